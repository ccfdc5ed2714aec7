/*
 * Streams one control of the designer's current form to the browser as an XML file attachment.
 * After the bean is built, init copies the frame id and position indices from the request
 * parameters. downloadFile then looks up the designer bean and searches its FormDef's top-level
 * frames for one whose id matches. If none matches, it walks section, field, tab sheet and sheet
 * field by index. The control is serialised under a root element named after the frameid
 * parameter, with the form's group info added first.
 */
package com.garlevel.iforms;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.annotation.PostConstruct;
import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Element;

@ManagedBean
@RequestScoped
public class Download 
{
	/**
	 * Value of the "frameid" request parameter, compared case-insensitively with top-level frame
	 * ids and also used as the XML root element name.
	 */
	private String m_strFrameId;
	/**
	 * Zero-based position held as text, parsed only when no top-level frame id matches.
	 */
	private String m_strSectionIndex;
	private String m_strFieldIndex;
	private String m_strSheetIndex;
	private String m_strSheetFieldIndex;
	private String m_striFormUUID;

	public String getM_striFormUUID() {
        return m_striFormUUID;
    }

	public void setM_striFormUUID(String m_striFormUUID) {
        this.m_striFormUUID = m_striFormUUID;
    }
	
	public String getM_strFieldIndex() {
		return m_strFieldIndex;
	}



	public void setM_strFieldIndex(String m_strFieldIndex) {
		this.m_strFieldIndex = m_strFieldIndex;
	}



	public String getM_strSectionIndex() {
		return m_strSectionIndex;
	}



	public void setM_strSectionIndex(String m_strSectionIndex) {
		this.m_strSectionIndex = m_strSectionIndex;
	}



	public String getM_strSheetFieldIndex() {
		return m_strSheetFieldIndex;
	}



	public void setM_strSheetFieldIndex(String m_strSheetFieldIndex) {
		this.m_strSheetFieldIndex = m_strSheetFieldIndex;
	}



	public String getM_strSheetIndexIndex() {
		return m_strSheetIndex;
	}



	public void setM_strSheetIndexIndex(String m_strSheetIndexIndex) {
		this.m_strSheetIndex = m_strSheetIndexIndex;
	}



	/**
	 * Runs once per request after construction, before downloadFile. A field stays null when its
	 * parameter is missing from the request.
	 */
	@PostConstruct
	public void init()
	{
		m_strFrameId = FacesContext.getCurrentInstance()
				.getExternalContext()
				.getRequestParameterMap()
				.get("frameid");
		
		 m_strSectionIndex = FacesContext.getCurrentInstance()
					.getExternalContext()
					.getRequestParameterMap()
					.get("sectionid");
		 
		 m_strFieldIndex = FacesContext.getCurrentInstance()
					.getExternalContext()
					.getRequestParameterMap()
					.get("fieldid");
		 
		 m_strSheetIndex = FacesContext.getCurrentInstance()
					.getExternalContext()
					.getRequestParameterMap()
					.get("sheetid");
		 
		 m_strSheetFieldIndex = FacesContext.getCurrentInstance()
					.getExternalContext()
					.getRequestParameterMap()
					.get("sheetfieldid");
		 
		 m_striFormUUID = FacesContext.getCurrentInstance()
				.getExternalContext()
				.getRequestParameterMap()
				.get("iFormUUID");
	}
	
	/**
	 * The UTF-8 charset is set before getWriter, because charset changes made after the writer
	 * exists have no effect. The later switch to octet-stream makes the browser save the body as a
	 * file instead of showing it.
	 */
	public void downloadFile()
	{
		PrintWriter out;
		IFormDesigner m_objDesigner = null;
		try   
	    {
			HttpServletResponse httpServletResponse = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
			httpServletResponse.setContentType( "application/txt" );
			httpServletResponse.setCharacterEncoding("UTF-8");
	        out = httpServletResponse.getWriter(); 
	        httpServletResponse.setContentType( "APPLICATION/OCTET-STREAM");
	        FacesContext context = FacesContext.getCurrentInstance();
		    if(context != null) 
		    {
		      Application app = context.getApplication();
		      // The designer bean is found by its EL name. It supplies both the FormDef and the
		      // session used for error logging.
		      m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
		    }
		      
			FormDef m_objFormDef = m_objDesigner.getM_objFormDef();  
			if(m_objFormDef != null)
			{
				IControl frameObj = null; 
				// Searches in frame order, and the first case-insensitive id match wins.
				for(IControl eframe: ((ERootControl)m_objFormDef.getM_objRootControl()).getM_arrFrameControls())
			    {
					if(eframe.getControlId().equalsIgnoreCase(m_strFrameId))
					{
						frameObj = eframe;
						break;
					}
			    } 
				// Not a top-level frame: locate it inside a tab sheet by its indices
				if(frameObj == null)
				{
					// Example: sectionid=0, fieldid=2, sheetid=1, sheetfieldid=3 resolves to
					// control 3 of sheet 1 of the tab that is field 2 of frame 0. A missing or
					// non-numeric index throws NumberFormatException, which the IOException
					// handler below does not catch.
					IControl section = ((ERootControl)m_objFormDef.getM_objRootControl()).getM_arrFrameControls().get(Integer.parseInt(m_strSectionIndex));
					IControl frameRef = null;
					if(section.getControlType().equalsIgnoreCase("headerframe"))
						frameRef =  section;
					else
						frameRef =  section;

					ETabControl tabRef = (ETabControl)frameRef.getM_arrEControls().get(Integer.parseInt(m_strFieldIndex));
					ETabSheetControl tabsheetRef = (ETabSheetControl)tabRef.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetIndex));
					frameObj =  tabsheetRef.getM_arrEControls().get(Integer.parseInt(m_strSheetFieldIndex));
				}
				String fileName = "";
				// With label "Address" the file is "Address.xml", and an empty label falls back to
				// the control id.
				fileName = frameObj.getM_strControlLabel()+".xml";
			
             if("".equals(frameObj.getM_strControlLabel()))
            	 fileName = frameObj.getControlId()+".xml";
            
				try{
					// URLEncoder turns spaces into '+', so they are rewritten to %20, and encoded
					// parentheses are restored. Example: "My Form (1).xml" becomes
					// "My%20Form%20(1).xml".
					httpServletResponse.setHeader( "Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+","%20").replace("%28", "(").replace("%29", ")") +"");
				}
				catch(Exception ex){
					// If encoding fails, the error is logged under the session's cabinet name and
					// the file is still sent, only without this header.
					NGUtil.writeErrorLog(m_objDesigner.getIFormSession().getM_strCabinetName(),"IFormViewer", "Exception occured downloadfile in Download " + ex.getMessage(),  ex);
				}
				// The root is named from the request's frameid even when the control was found
				// through indices.
				Element element = new Element(m_strFrameId);
			    m_objFormDef.appendGroupInfo(element);
			    frameObj.appendControlElement(element);
			    String frameXMLString = element.toXML();

			    out.write(frameXMLString);
			}
		    // Flush and close also run when there is no FormDef, which sends an empty body.
		    out.flush();
		    out.close();
			// Tells JSF to skip the render phase, so no page markup is appended after the file.
			FacesContext.getCurrentInstance().responseComplete();
	    }
	    catch ( IOException ex )   
	    {
	    	// I/O errors from getWriter or from writing are only logged, and no response status is
	    	// set.
	    	NGUtil.writeErrorLog(m_objDesigner.getIFormSession().getM_strCabinetName(),"IFormViewer", "Exception occured downloadfile in Download" + ex.getMessage(),  ex);
	    }
	}
	public String getM_strFrameId() {
		return m_strFrameId;
	}



	public void setM_strFrameId(String m_strFrameId) {
		this.m_strFrameId = m_strFrameId;
	}

}
