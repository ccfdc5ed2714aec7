/*
 * Streams one control of the designer's current form as an XML attachment, choosing it only by
 * position in the control tree. No init hook reads request parameters, so every index field is
 * filled only through its setter, and the setters must run before downloadFile. downloadFile goes
 * from section to field and, where indices are given, on to tab sheet, sheet field and a field
 * inside that nested frame. It stops at the first index that is null or "undefined". The control
 * reached is written under a root element named after its own id, with the form's group info added
 * first.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.designer.IFormDesigner;

import java.io.IOException;
import java.io.PrintWriter;
import java.net.URLEncoder;

import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.RequestScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletResponse;

import nu.xom.Element;

@ManagedBean
@RequestScoped
public class DownloadControl 
{
	private String m_strFrameId;
	private String m_strSectionIndex;
	private String m_strFieldIndex;
	private String m_strSheetIndex;
	private String m_strSheetFieldIndex;
	private String m_striFormUUID;
	private String m_strControlType;
	/**
	 * Position of a control inside a frame that sits on a tab sheet. It is read only when both the
	 * sheet and sheet-field indices are present too.
	 */
	private String m_strSheetFrameFieldIndex;
	
	public String getM_strSheetFrameFieldIndex() {
		return m_strSheetFrameFieldIndex;
	}

	public void setM_strSheetFrameFieldIndex(String m_strSheetFrameFieldIndex) {
		this.m_strSheetFrameFieldIndex = m_strSheetFrameFieldIndex;
	}

	public String getM_strControlType() {
		return m_strControlType;
	}

	public void setM_strControlType(String m_strControlType) {
		this.m_strControlType = m_strControlType;
	}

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
	 * The charset is fixed before getWriter so the writer encodes UTF-8. The content type then
	 * becomes octet-stream, so the browser downloads the XML.
	 */
	public void downloadFile()
	{
		
		PrintWriter out;
		try   
	    {
			HttpServletResponse httpServletResponse = (HttpServletResponse)FacesContext.getCurrentInstance().getExternalContext().getResponse();
			httpServletResponse.setContentType( "application/txt" );
			httpServletResponse.setCharacterEncoding( "UTF-8" );
	        // The writer is obtained before the type switches to octet-stream; the character
	        // encoding is set to UTF-8 first.
	        out = httpServletResponse.getWriter(); 
	        httpServletResponse.setContentType( "APPLICATION/OCTET-STREAM");
	        FacesContext context = FacesContext.getCurrentInstance();
		    IFormDesigner m_objDesigner = null;
		    if(context != null) 
		    {
		      Application app = context.getApplication();
		      m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
		    }
			FormDef m_objFormDef = m_objDesigner.getM_objFormDef();  
			if(m_objFormDef != null)
			{
				EControl frameObj = null;
				
				// Section and field indices are required. A null or non-numeric value throws
				// NumberFormatException, which the IOException handler does not catch.
				IControl section = ((ERootControl)m_objFormDef.getM_objRootControl()).getM_arrFrameControls().get(Integer.parseInt(m_strSectionIndex));
				IControl frameRef;
				
				// The casts demand that a header frame be an EHeaderFrameControl and any other
				// section an EFrameControl. Otherwise ClassCastException is thrown.
				if(section.getControlType().equalsIgnoreCase("headerframe"))
					frameRef = (EHeaderFrameControl) section;
				else
					frameRef = (EFrameControl)section;

				frameObj = (EControl)frameRef.getM_arrEControls().get(Integer.parseInt(m_strFieldIndex));
				// Descend into tab sheet, sheet field and nested frame field as far as indices are given
				if(m_strSheetIndex != null && !m_strSheetIndex.equals("undefined"))
				{
					ETabControl tabRef = (ETabControl)frameObj;
					ETabSheetControl tabsheetRef = (ETabSheetControl)tabRef.getM_arrTabSheetControls().get(Integer.parseInt(m_strSheetIndex));
					frameObj =  tabsheetRef;
					
					if(m_strSheetFieldIndex != null && !m_strSheetFieldIndex.equals("undefined"))
					{
						frameObj =  (EControl)tabsheetRef.getM_arrEControls().get(Integer.parseInt(m_strSheetFieldIndex));
						
						if(m_strSheetFrameFieldIndex != null && !m_strSheetFrameFieldIndex.equals("undefined"))
						{
							// Needs the sheet field to be an EFrameControl, or the cast fails.
							EFrameControl tabFrameRef = (EFrameControl) frameObj;
							frameObj =  (EControl)tabFrameRef.getM_arrEControls().get(Integer.parseInt(m_strSheetFrameFieldIndex));
						}
					}
				}
				if(m_strControlType != null && "tab".equals(m_strControlType))
				{
					
				}
				
				String fileName = "";
				// The label is used as is, so an empty label yields ".xml".
				fileName = frameObj.getM_strControlLabel()+".xml";
				
				try{
					// Encoded spaces ('+') become %20 and parentheses stay literal. Example: "Tab
					// (A).xml" becomes "Tab%20(A).xml".
					httpServletResponse.setHeader( "Content-Disposition", "attachment; filename*=UTF-8''" + URLEncoder.encode(fileName, "UTF-8").replace("+","%20").replace("%28", "(").replace("%29", ")") +"");
				}
				catch(Exception ex){
				}
				// Unlike the frameid-based naming, the root element takes the resolved control's
				// own id.
				Element element = new Element(frameObj.getControlId());
				m_objFormDef.appendGroupInfo(element);
				frameObj.appendControlElement(element);
				String frameXMLString = element.toXML();
	
				out.write(frameXMLString);
			}
		    // Also runs when there is no FormDef, which gives an empty download.
		    out.flush();
		    out.close();
		    // Stops JSF from rendering a page after the streamed file.
		    FacesContext.getCurrentInstance().responseComplete();
	    }
	    catch ( IOException ex )   
	    {
	    }
	}

	public String getM_strFrameId() {
		return m_strFrameId;
	}

	public void setM_strFrameId(String m_strFrameId) {
		this.m_strFrameId = m_strFrameId;
	}


}
