/*
 * Builds a form definition for display from an XML file chosen by the incoming request. init works
 * out a path from request parameters and the session. When FormDir is given it picks a stored form
 * under the servlet's Forms folder; otherwise it picks a per-user buffer file in an iformstemp
 * folder under the configured location. It then records mobile mode and locale and calls
 * populateSavedFormData, which parses the file into a FormDef and copies those two values into it,
 * so they must be set before that call.
 */
package com.garlevel.iforms.viewer;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.xom.parser.XOMadapter;
import com.rits.cloning.Cloner;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.io.StringReader;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

import org.apache.commons.io.FilenameUtils;

@SuppressWarnings("unchecked")
public class IFormViewer implements java.io.Serializable { 

	private String m_strProcessDefId = "";
	private String m_strFormName = "New Form";
	private String m_strFormId = "";
	private String m_strMobileMode = "";
	private FormDef m_objFormDef;
	private Locale objLocale;
	private boolean m_bIsEncrypted = false;
	private ArrayList<DataObjectInterface> m_objMainTable;
	/**
	 * Shared by all instances and created on first use by getObjectClone.
	 */
	private static Cloner objCloner;		

	private Object getObjectClone(Object o)
	{
		if(objCloner == null)
			objCloner = new Cloner();
		return objCloner.deepClone(o);
	}


	public ArrayList<DataObjectInterface> getM_objMainTable() {
		return m_objMainTable;
	}

	public void setM_objMainTable(ArrayList<DataObjectInterface> m_objMainTable) {
		this.m_objMainTable = m_objMainTable;
	}

	@SuppressWarnings({ "rawtypes", "unused" })
	public void retainMainTableData(ArrayList selectedMainTables)
	{
		// The stored list is a deep copy, so later edits to the caller's data objects do not reach
		// this viewer.
		this.m_objMainTable = (ArrayList<DataObjectInterface>) getObjectClone(selectedMainTables);
	}

	public void init(HttpServletRequest request)
	{

		String xmlPathDir = null;
		if( request.getParameter("FormName") != null ) 
		{
			try {
				// FormName is URL-decoded as UTF-8, HTML-escaped and sanitized before being joined
				// to FormDir; if decoding throws, xmlPathDir stays null.
				String formName = IFormUtility.TO_SANITIZE_STRING( IFormUtility.escapeHtml4(java.net.URLDecoder.decode(request.getParameter("FormName"), "UTF-8")), true );
				xmlPathDir =IFormUtility.TO_SANITIZE_STRING(request.getParameter("FormDir"), true) + java.io.File.separator+formName; 
			} catch (Exception e) {}
		} 

		if( request.getParameter("FormName") == null )
		{
			xmlPathDir = IFormUtility.TO_SANITIZE_STRING(request.getParameter("FormDir"), true); 
		}
			
		// A FormPath session attribute overrides whatever path the parameters gave.
		if( (request.getSession(false)).getAttribute("FormPath")!=null)
		{
			xmlPathDir= IFormUtility.TO_SANITIZE_STRING(String.valueOf((request.getSession(false)).getAttribute("FormPath")), true);
		}
		String userIndex = IFormUtility.TO_SANITIZE_STRING(IFormUtility.escapeHtml4(request.getParameter("userIndex")), true);
		String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		// A null value or the text "null" gives an empty prefix; otherwise a trailing separator is
		// added, so "/opt/cfg" yields "/opt/cfg/iformstemp".
		if(strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null"))
		{
			strApplicationPath = strApplicationPath.trim();
			if(!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() !=0)
				strApplicationPath += File.separator;
		}
		else
			strApplicationPath = "";
		java.io.File formDir = new java.io.File(strApplicationPath + "iformstemp");
		
		// mkdir creates only the last folder level, so the configured parent must already exist.
		if (!formDir.isDirectory()) {
			formDir.mkdir();
		}
		File f = null;

		if (IFormUtility.escapeHtml4(request.getParameter("FormDir")) != null) {				
			// Normalizing and then canonicalizing resolves ".." segments and links before the
			// Forms prefix test below.
			xmlPathDir = FilenameUtils.normalize(xmlPathDir);
			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + xmlPathDir));
			
			File f1 = p.toFile();
			try {
				absolutePath = f1.getCanonicalPath();
				// a form directory is read only inside the forms folder
				if (!absolutePath.startsWith(new File(request.getSession().getServletContext().getRealPath("/"), "Forms").getCanonicalPath() + File.separator))
					absolutePath = "";
			} catch (IOException e){ absolutePath = ""; }
			// An empty absolutePath names no existing file, so populateSavedFormData then loads
			// nothing and m_objFormDef keeps its previous value.
			f = new File(FilenameUtils.normalize("" + absolutePath));
		}

		else if (userIndex != null) {
			// The buffer file is named from userIndex, so index 42 reads
			// iformstemp/42_formbuffer.xml.
			String XMLFileName = formDir + java.io.File.separator + userIndex + "_formbuffer.xml";
			XMLFileName = FilenameUtils.normalize(XMLFileName);

			String absolutePath = "";
			Path p = Paths.get(FilenameUtils.normalize("" + XMLFileName));
			
			File f1 = p.toFile();
			try {
				absolutePath = f1.getCanonicalPath();
			} catch (IOException e){}
			f = new File(FilenameUtils.normalize("" + absolutePath));
		} 
		else {
			// userIndex is null here, and string concatenation turns it into the name
			// null_formbuffer.xml.
			String XMLFileName = formDir + java.io.File.separator + userIndex
					+ "_formbuffer.xml";
			XMLFileName = FilenameUtils.normalize(FilenameUtils.normalize("" + XMLFileName));

			String absolutePath = "";
			Path p = Paths.get(XMLFileName);

			File f1 = p.toFile();
			try {
				absolutePath = f1.getCanonicalPath();
			} catch (IOException e) {
			}
			f = new File(FilenameUtils.normalize("" + absolutePath));
		}
			
		
		if (IFormUtility.escapeHtml4(request.getParameter("mobileMode")) != null )
		{
			m_strMobileMode = IFormUtility.escapeHtml4(request.getParameter("mobileMode"));
		}

		if(request.getLocale() != null)
		{
			this.setObjLocale(request.getLocale());
		}
		
		
		// The session is looked up under a key that IFormUtility derives from the request, and it
		// may be null when nothing is stored under that key.
		IFormSession objIFormSession = (IFormSession)request.getSession().getAttribute( IFormUtility.getIFormSessionUID(request) );
		populateSavedFormData(f,objIFormSession);
			
	}

	public String getM_strMobileMode() {
		return m_strMobileMode;
	}

	public void setM_strMobileMode(String m_strMobileMode) {
		this.m_strMobileMode = m_strMobileMode;
	}

	/**
	 * Reads and parses f only when it exists; any failure while reading or parsing is logged, and
	 * m_objFormDef is then left unchanged.
	 */
	public void populateSavedFormData(File f, IFormSession m_objFormSession)
	{
		RandomAccessFile rad = null;
		if(f != null && f.exists()){
			try{
				new Builder();
				Document docFIeldValueBag = null;
				// Mode "rws" opens the file for writing as well as reading, so a read-only file
				// fails here and the failure is logged.
				rad = new RandomAccessFile(f, "rws");
		
				// The buffer is sized from the file length so readFully fills it with the whole
				// file in one call.
				byte[] b = new byte[(int) f.length()];
		
				rad.readFully(b);
				docFIeldValueBag = new XOMadapter().convert( new StringReader( new String(b,"UTF-8") ) );
				Element rootNode = docFIeldValueBag.getRootElement();
		
				// Locale and mobile mode are copied into the new FormDef at this point, so calling
				// the viewer's setters afterwards does not change it.
				m_objFormDef = new FormDef(rootNode, m_objFormSession);
				m_objFormDef.setObjLocale(this.objLocale);
				m_objFormDef.setM_strMobileMode(this.m_strMobileMode);
		
			}catch( Exception e ){
				ApplicationLogger.printStackTrace(e);
			}finally
			{
				// A failure to close is ignored, so it cannot hide an earlier parse error that was
				// already logged.
				if(rad != null)
				{
					try {
						rad.close();
					} catch (IOException e) {
						rad = null;
					}
				}
			}
		}
	}
	public IFormViewer() {
		super();
	}
	private static final String trustedPath = "";
	
	public String getM_strFormName() {
		return m_strFormName;
	}
	public void setM_strFormName(String m_strFormName) {
		this.m_strFormName = m_strFormName;
	}
	public String getM_strFormId() {
		return m_strFormId;
	}
	public void setM_strFormId(String m_strFormId) {
		this.m_strFormId = m_strFormId;
	}
	public FormDef getM_objFormDef() {
		return m_objFormDef;
	}
	public void setM_objFormDef(FormDef m_objFormDef) {
		this.m_objFormDef = m_objFormDef;
	}

	public String getM_strProcessDefId() {
		return m_strProcessDefId;
	}

	public void setM_strProcessDefId(String m_strProcessDefId) {
		this.m_strProcessDefId = m_strProcessDefId;
	}

	public Locale getObjLocale() {
		return objLocale;
	}

	public void setObjLocale(Locale objLocale) {
		this.objLocale = objLocale;
	}


	public boolean isM_bIsEncrypted() {
		return m_bIsEncrypted;
	}

	public void setM_bIsEncrypted(boolean m_bIsEncrypted) {
		this.m_bIsEncrypted = m_bIsEncrypted;
	}
	
	
}
