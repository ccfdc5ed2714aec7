package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;

@ManagedBean
@SessionScoped
public class IFormDesigner  implements Serializable, IFormXMLTags{
	private FormDef m_objFormDef;				//Instance data : FormDef object.
	private String m_strOverrideElementType;
	private String m_strPropertytype;
	private boolean m_bIsChanged= false;

	/*	Returns the field type based on the passed Octavo field type.
	 *
	 *	The getDataFieldType method maps Octavo field type to the
	 *  form definition field types.
	 *
	 *	@param	iType Octavo field type that is to be mapped to the
	 *			appropriate form definition field type.
	 *	@return	Returns the field type based on the passed Octavo field type.
	 */
	public String getDataFieldType(String iType)
	{
		// Codes not listed here, and "10" and "18", all map to "Text". A null iType throws
		// NullPointerException.
		if (iType.equals("2"))
		{
			return "ExtObjId";
		}
		else if (iType.equals("3"))
		{
			return "Integer";
		}
		else if (iType.equals("4"))
		{
			return "Long";
		}
		else if (iType.equals("6"))
		{
			return "Float";
		}
		else if (iType.equals("8"))
		{
			return "Date";
		}
		else if (iType.equals("10"))
		{
			return "Text";
		}
		else if (iType.equals("11"))
		{
			return "Complex";
		}
		else if (iType.equals("12"))
		{
			return "Boolean";
		}
		else if (iType.equals("15"))
		{
			return "ShortDate";
		}
		else if (iType.equals("18"))
		{
			return "Text";
		}
		else
		{
			return "Text";
		}
	}

	/*	Generates the Sub Form Buffer and write it to the Temp file after the form
	 *  to generate the contents of the new sub form to be saved.
	 * @param		None.
	 *	@return		None.	*/

	public void generateSubFormBufferXml()
	{
		FileOutputStream fosProcess = null;
		try
		{
			// saveSubForm runs first so the session's sub form object is up to date before it is
			// serialised.
			saveSubForm();
			HttpSession session = ((HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest()).getSession();
			IControl control= (IControl) session.getAttribute("SubFormObject");
			// The sub form is stored in the session under "SubFormObject"; when that attribute is
			// missing, control is null and the call below throws, which is only logged.
			Element eformbufferRoot = new Element("SubFormBuffer");
			control.appendControlElement(eformbufferRoot);
			m_objFormDef.appendGroupInfo(eformbufferRoot);
			//generate the xml of the sub form and write it to a temp file used for temporary storage of the subform buffer.
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			// A missing path or the literal text "null" makes the temp directory relative to the
			// process working directory.
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";
			}
			else
			{
				strApplicationPath = strApplicationPath.trim();
				// A separator is appended only when one is missing and the path is not empty, so
				// "/cfg" and "/cfg/" both give "/cfg/iformstemp".
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 // mkdir creates only the last directory level, and its result is not checked; if
	        	 // the parent is missing, createNewFile below fails and the error is only logged.
	        	 formDir.mkdir();
	        }
	        // The file name is keyed by the user index, so each user has one sub form buffer file
	        // per temp directory and a new call replaces the previous one.
	        File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_subformbuffer" + ".xml");
	        // The old file is deleted and recreated so no bytes from a longer earlier buffer
	        // remain after writing.
	        if (f.exists())
	        {
	        	f.delete();
	        }
	        f.createNewFile();
			fosProcess = new FileOutputStream(f);
			// Written as UTF-8 bytes so that updateElementOnSave can parse the file back with a
			// XOM Builder.
			fosProcess.write(eformbufferRoot.toXML().getBytes("UTF-8"));
			fosProcess.flush();
			// The stream is closed here and again in finally; closing a FileOutputStream a second
			// time has no effect.
			fosProcess.close();
		}catch (Exception ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
		}
        finally
        {
        	try
        	{
    			if (fosProcess != null)
    			{
    				fosProcess.close();
    			}
        	}catch(IOException ex)
        	{
                NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
        	}
        }
	}


	/*	Generates the Form Xml and write it to the Temp file after the form
	 * 	modifications have been made in the FormDefBuilder.
	 *
	 *	The generateFormBufferXml method writes the form buffer of the
	 * 	FormDef object to a temporary file under the location given by the
	 * 	IFORM_Config_Location configuration path.
	 *
	 *	@param		None.
	 *	@return		None.
	 */
	public void generateFormBufferXml()
	{
		FileOutputStream fosProcess = null;
		try
		{
			OFConfigurationLocator config = OFConfigurationLocator.getReference();
			String strApplicationPath = config.getPath("IFORM_Config_Location");
			if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
			{
				strApplicationPath = "";
			}
			else
			{
				strApplicationPath = strApplicationPath.trim();
				if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
					strApplicationPath += File.separator;
			}
			File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 formDir.mkdir();
	        }
	        // This is the same per-user "_formbuffer.xml" path that updateElementOnSave reads
	        // back.
	        File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_formbuffer" + ".xml");
	        if (f.exists())
	        {
	        	f.delete();
	        }
	        // The fragment map is populated before getFormBuffer so the written buffer reflects
	        // current fragments.
	        populateFragmentMap();
	        f.createNewFile();
			fosProcess = new FileOutputStream(f);
			fosProcess.write(m_objFormDef.getFormBuffer(getIFormSession()).getBytes("UTF-8"));
			fosProcess.flush();
			fosProcess.close();
		}catch (Exception ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);
		}
        finally
        {
        	try
        	{
        		if (fosProcess != null)
        		{
        			fosProcess.close();
        		}
        	}catch(IOException ex)
        	{
        	}
        }
	}


	/*	Reloads the FormDef object on save.
	 *  The updateElementOnSave method reads the saved form buffer file, if it
	 *  exists, and rebuilds the FormDef object from its root element.
	 *	@param	None.
	 *	@return	None.
	 */

	public void updateElementOnSave()
	{
		//update the object from the saved intermediate xml
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
		String strApplicationPath = config.getPath("IFORM_Config_Location");
		if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null"))
		{
			strApplicationPath = "";
		}
		else
		{
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0)
				strApplicationPath += File.separator;
		}
		 File formDir = new File(strApplicationPath + "iformstemp");
	        if (!formDir.isDirectory())
	        {
	        	 formDir.mkdir();
	        }
	    File f = new File(formDir + File.separator + getIFormSession().getM_strUserIndex() + "_formbuffer" + ".xml");
		// When the file is absent or fails to parse, m_objFormDef keeps its previous value and no
		// error is reported.
		if(f != null && f.exists())
		{
			try
			{
				//Builder is a tree builder that constructs tree or more precisely a tree of Element and Document nodes using callbacks from a SAX2 parser.
				Builder build = new Builder();
				//Document is a root node of every XOM tree and therefore unique in every document tree.
				Document doc = build.build(f);
				//Element is a node that represents an XML element.
				Element rootNode = doc.getRootElement();
				// The whole FormDef is replaced, so anything held in memory that was not written
				// to the buffer file is lost.
				m_objFormDef = new FormDef(rootNode);
			} catch (Exception e)
			{
			}
		}
	}
	/*	Marks the form as changed and regenerates the form buffer file.
	 *	@param	None.
	 *	@return	None.
	 */
	public void overrideProperty()
	{
		// The changed flag is set before the buffer is written and stays set even if writing
		// fails.
		this.m_bIsChanged =true;
		//get the ERootControl object
		ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		//store the generated intermediate xml of the page in a file
		generateFormBufferXml();
	}


    /**
     * Applies m_strPropertytype through setControlProperty to every control under the root whose
     * type matches m_strOverrideElementType. m_strOverrideElementType must be non-null, or the
     * equalsIgnoreCase calls with it as receiver throw NullPointerException.
     */
    public void overridePropertyJava()
    {
    	ERootControl rootcontrol = (ERootControl) m_objFormDef.getM_objRootControl();
		try{

		// Each top-level entry is cast to EHeaderFrameControl when its type is "headerframe" and
		// to EFrameControl otherwise; any other class in this list throws ClassCastException,
		// which the NumberFormatException handler does not catch.
		for (int root=0;root<rootcontrol.getM_arrFrameControls().size();root++){
      IControl eFrame;
      if(((IControl)rootcontrol.getM_arrFrameControls().get(root)).getControlType().equalsIgnoreCase("headerframe"))
      {
          eFrame = (EHeaderFrameControl)rootcontrol.getM_arrFrameControls().get(root);
      }
      else
      {
         eFrame = (EFrameControl)rootcontrol.getM_arrFrameControls().get(root);
      }

              // Matching is case-insensitive against m_strOverrideElementType, so a frame or
              // header frame whose type equals it gets the property set before its children are
              // visited.
              if (eFrame.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
             setControlProperty(this.m_strPropertytype,eFrame);
         }
		//iterate through each control of the frame
		for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++)
		{
			// Only "tab" children are descended into; inside a tab sheet only "frame" children are
			// descended into again. Controls nested deeper than a frame inside a tab sheet are
			// never visited.
			if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("tab"))
			{
				//get the enext tab control
				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);


              if (eTab.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
             setControlProperty(this.m_strPropertytype,eTab);
         }
				for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++)
				{
					ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
					//iterate through each TabSheetControl
					for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++)
					{
						if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase("frame"))
						{
							EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);

                                                     if (tabFrameControl.getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
            setControlProperty(this.m_strPropertytype,tabFrameControl);
        }
							//iterate through each control of the Frame tag
							for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++)
							{

                                                                if (((IControl) tabFrameControl.getM_arrEControls().get(frame)).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
            setControlProperty(this.m_strPropertytype,(IControl) tabFrameControl.getM_arrEControls().get(frame));
            }


                                                        }
						}
						else
						{


                                        if (((IControl) eSheet.getM_arrEControls().get(sheet)).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
                        setControlProperty(this.m_strPropertytype, (IControl)eSheet.getM_arrEControls().get(sheet));
                        }


                     }
					}
				}
			}
			else
			{

				 // "input" and "label" act as group names rather than control types at frame
				 // level: "input" matches textbox, textarea, combo, datepick, checkbox and radio,
				 // and "label" matches those plus label. Inside tab sheets the type is compared
				 // literally, so a group name there matches only a control whose own type is that
				 // name.
				 if(this.m_strOverrideElementType.equalsIgnoreCase("input")){


                             if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("textbox")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("textarea")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("combo")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("datepick")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("checkbox")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("radio")){
            setControlProperty(this.m_strPropertytype, (IControl)eFrame.getM_arrEControls().get(Oframe));
            }
			 }else if(this.m_strOverrideElementType.equalsIgnoreCase("label")){
                      if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("textbox")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("textarea")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("combo")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("datepick")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("checkbox")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("radio")||((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase("label"))
            {
                  setControlProperty(this.m_strPropertytype, (IControl)eFrame.getM_arrEControls().get(Oframe));
            }
			 }else
			 {
			    if (((IControl) eFrame.getM_arrEControls().get(Oframe)).getControlType().equalsIgnoreCase(this.m_strOverrideElementType)){
                setControlProperty(this.m_strPropertytype, (IControl)eFrame.getM_arrEControls().get(Oframe));
                }
			 }
		  }
		}
		}
		}
		catch (NumberFormatException ex)
		{
            NGUtil.writeErrorLog(getIformSession().getM_strCabinetName(), "IFormDesigner", "NumberFormatException in method IFormDesigner:removeFrame()..." + ex.getMessage(), ex);

		}
    }


}
