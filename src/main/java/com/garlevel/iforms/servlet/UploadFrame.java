/*
 * Accepts an uploaded XML section definition, saves it in the iForm directory, parses its first
 * Frame or HeaderFrame element into a new section control and places it into the form that the
 * session's designer is editing. Request parameters decide where the section goes: into a tab
 * sheet, as a sub form frame for a button, as an advanced list view column frame layout, in place
 * of the first section, or appended to the root's sections. The section's controls, including
 * those in its tab sheets, in frames inside sheets and in button frames, are then renumbered from
 * the form's per-type id counters and registered in the form's control map. An old-to-new id map
 * then lets the uploaded GroupInfo be rebuilt against the new ids. Any failure restores the
 * section list and control map from snapshots, and the response is an HTML upload page.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.ECheckBoxControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.EDateTimeControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.EIframeControl;
import com.garlevel.iforms.controls.EImageControl;
import com.garlevel.iforms.controls.ELabelControl;
import com.garlevel.iforms.controls.EMapControl;
import com.garlevel.iforms.controls.ERadioControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.EVideoControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;
import com.rits.cloning.Cloner;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Random;
import java.util.ResourceBundle;
import java.util.UUID;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.xml.sax.XMLReader;

/**
 * GET and POST both run processRequest; the servlet declares no fields, so everything it changes
 * belongs to the IFormDesigner kept in the HTTP session.
 */
public class UploadFrame extends HttpServlet implements Serializable
{

	/**
	 * Precondition: the session must hold an IFormDesigner under the key iFormDesigner, because
	 * its form definition is read before any check. Only a multipart request changes the form and
	 * writes a response body; any other request only resolves and creates the upload directory.
	 */
	protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException
	{
		ResourceBundle resourceBundleService = ResourceBundle.getBundle("iferror", request.getLocale());
		// The ifgen bundle, resolved for the request locale, supplies the page direction, the LEFT
		// and RIGHT float values, the script Path and the UPLOAD and INVALID_FILE_UPLOAD texts
		// used by the pages written below.
		ResourceBundle resourceBundleGeneral = ResourceBundle.getBundle("ifgen", request.getLocale());
		response.setContentType("text/html");
		request.setCharacterEncoding("UTF-8");
        response.setCharacterEncoding("UTF-8");
		// ServletFileUpload treats only a POST with a multipart content type as multipart, so a
		// GET never reaches the upload branch.
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		IFormDesigner iformDesigner = (IFormDesigner) request.getSession().getAttribute("iFormDesigner");
		
		// Maps each control id as parsed from the file to the id it gets after renumbering; filled
		// while controls are renamed and read by parseGroupInfo to rewrite the control names
		// listed in GroupInfo.
		HashMap changeIdMap = new HashMap();
		FormDef m_objFormDef = iformDesigner.getM_objFormDef();
		// The form's control map; each renamed control is put in under both its new id and its
		// data class name, and the whole map is put back from a copy if the upload fails.
		HashMap m_objMap = m_objFormDef.getHmcontrols();
		// The form id prefixes the stored file name, so uploads for different forms do not share a
		// file name in the directory.
		String formId = iformDesigner.getM_objFormDef().getM_strFormId();
		HashMap requestParameterMap = new HashMap();
		String errorMessage = "";
		
		File frameFile = null;
		// the frame directory lies under the configured iForm location
		OFConfigurationLocator config = OFConfigurationLocator.getReference();
           String strApplicationPath = config.getPath("IFORM_Config_Location");
           
           // A missing setting, or the literal text null, leaves the path empty, so IFormDirectory
           // is resolved against the working directory; otherwise the path is trimmed and given a
           // trailing separator, e.g. /opt/cfg becomes /opt/cfg/.
           if(strApplicationPath!=null && !strApplicationPath.equalsIgnoreCase("null"))
           {
        	   strApplicationPath = strApplicationPath.trim();
        	   if(!strApplicationPath.endsWith(File.separator) && strApplicationPath.length()!=0)
        	   {
        		   strApplicationPath = strApplicationPath + File.separator;
        	   }
           }
           else
        	   strApplicationPath = "";

		File folder = new File(strApplicationPath + "IFormDirectory");
		// mkdir creates only the last level, so the configured base path must already exist for
		// IFormDirectory to be created.
		if (!folder.exists())
		{
			folder.mkdir();
		}
		if (isMultipart)
		{
			// DiskFileItemFactory with its default settings keeps small parts in memory and writes
			// larger ones to temporary files.
			FileItemFactory factory = new DiskFileItemFactory();
			ServletFileUpload upload = new ServletFileUpload(factory);
			// the form's sections and control map as they were, put back if the upload fails below
			ArrayList<IControl> frameControls = ((ERootControl) m_objFormDef.getM_objRootControl()).getM_arrFrameControls();
			// The copies hold the same control objects; the rollback restores which sections and
			// map entries exist, not changes made to the controls themselves.
			ArrayList<IControl> oldFrameControls = new ArrayList<IControl>(frameControls);
			HashMap oldMap = new HashMap(m_objMap);
			// Set only once the new section has been added to a tab sheet, so the rollback knows
			// which sheet list to take it out of.
			ArrayList<IControl> sheetControls = null;
			try
			{
				// Each part is either a file, which is written to disk, or a plain form field,
				// which is kept by name; if several file parts arrive, frameFile ends up as the
				// last one written.
				List<FileItem> multiparts = upload.parseRequest(request);

				for (FileItem item : multiparts)
				{
					if (!item.isFormField())
					{
						// Only the last path component of the client's file name is kept and the
						// form id is put in front, e.g. form F1 and dir/sec.xml give
						// IFormDirectory/F1_sec.xml.
						String name = new File(item.getName()).getName();
						frameFile = new File(strApplicationPath + "IFormDirectory" + File.separator + formId + "_" + name);
						// The canonical parent of the target must be the canonical upload
						// directory; a name that resolves anywhere else, for instance through ..
						// parts, raises an IOException and so leads to the rollback.
						File frameParent = frameFile.getCanonicalFile().getParentFile();
						if (frameParent == null || !frameParent.equals(folder.getCanonicalFile()))
						{
							throw new IOException("Invalid file name");
						}
						item.write(frameFile);
					}
					else
					{
						//getting values of all form fields
						requestParameterMap.put(item.getFieldName(), item.getString()); // creating map of field names and values
					}
				}
				// to check type of file
				MimeUtil2 mimeUtil = new MimeUtil2();
				mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");

				String strMimeType = mimeUtil.getMimeTypes(frameFile) + "";
				strMimeType = strMimeType.toUpperCase();
				//We no longer need to be detected so lets unregister it.
				mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
				//Below code returns FRAME node
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
				// external entities and DTDs of the uploaded file are not resolved
				xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
				xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
				xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
				// XOM builds the document through the configured SAX reader, so the reader
				// features set above apply while the uploaded file is parsed.
				Builder build = new Builder(xmlReader);
				Document doc = build.build(frameFile);
				Element rootNode = doc.getRootElement();
				Elements frames;
				// isHeaderFrame equal to Y, in any letter case, selects the HeaderFrame children
				// of the root element; any other value, or none, selects the Frame children.
				if (IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")) != null && "Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
				{
					frames = rootNode.getChildElements("HeaderFrame");
				}
				else
				{
					frames = rootNode.getChildElements("Frame");
				}
				// Only the first matching element is used; if there is none, get throws and the
				// upload is rolled back.
				Element frame = frames.get(0);
				int numofControls = 0;
				if (frame.getChildElements("Control") != null)
				{
					numofControls = frame.getChildElements("Control").size();                    
				}
				// When a target tab sheet is named through sectionIndex, tab controls are removed
				// from the frame element before it is parsed, so a section placed into a sheet
				// brings no tabs of its own.
				if (!"".equals(IFormUtility.escapeHtml4(request.getParameter("sectionIndex"))) && IFormUtility.escapeHtml4(request.getParameter("sectionIndex")) != null && !IFormUtility.escapeHtml4(request.getParameter("sectionIndex")).equalsIgnoreCase("undefined"))
				{
					// Runs from the last index down and fetches the children again on each step,
					// so removing child c never shifts the indexes still to be visited.
					for (int c = numofControls - 1; c >= 0; c--)
					{
						if ("tab".equals(frame.getChildElements("Control").get(c).getAttributeValue("ControlType")))
						{                            
							frame.removeChild(frame.getChildElements("Control").get(c));
						}                        
					}
				}
				IControl econtrol = null;
				String strType = "";
				IControl newframe;
				// The new section control comes from EControlUtility together with the form's id
				// counter map; for form type FF the type and the form name are passed as well.
				if (IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")) != null && "Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
				{
					if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
					{
						newframe = EControlUtility.getNewEControl("headerframe", m_objFormDef.getControlIdCounterMap(), "", "FF", iformDesigner.getM_strFormName());
					}
					else
					{
						newframe = EControlUtility.getNewEControl("headerframe", m_objFormDef.getControlIdCounterMap(), "", "", "");
					}
					((EControl) newframe).setIsHeaderSection(true);
				}
				else
				{
					if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
					{
						newframe = EControlUtility.getNewEControl("frame", m_objFormDef.getControlIdCounterMap(), "", "FF", iformDesigner.getM_strFormName());
					}
					else
					{
						newframe = EControlUtility.getNewEControl("frame", m_objFormDef.getControlIdCounterMap(), "", "", "");
					}
				}
				// The root control and the counter map are both taken from the form definition
				// being edited; newcontrolIdCounterMap only counts the uploaded section's
				// controls.
				ERootControl rootcontrol = (ERootControl) iformDesigner.getM_objFormDef().getM_objRootControl();
				HashMap<String, Integer> controlIdCounterMap = m_objFormDef.getControlIdCounterMap();
				HashMap<String, Integer> newcontrolIdCounterMap = new HashMap<String, Integer>();
				// For form type FF, the FormType and FormName attributes are added to the XML
				// element first, so parseControlElement reads them along with the uploaded
				// content.
				if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
				{
					Attribute ftype = new Attribute("FormType", iformDesigner.getM_strFormType());
					frame.addAttribute(ftype);
					Attribute fname = new Attribute("FormName", iformDesigner.getM_strFormName());
					frame.addAttribute(fname);
				}
				((EControl) newframe).parseControlElement(frame);
				//Apply style
				ISectionFormStyle istyle = m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle();
				// These six style values overwrite whatever parseControlElement set, so an
				// uploaded section takes the fonts and colours of the form's global section style.
				newframe.getM_objControlStyle().setM_strFontstyle(istyle.getM_strFontstyle());
				newframe.getM_objControlStyle().setM_strFontWeight(istyle.getM_strFontWeight());
				newframe.getM_objControlStyle().setM_strFontSize(istyle.getM_strFontSize());
				newframe.getM_objControlStyle().setM_strFontColor(istyle.getM_strFontColor());
				newframe.getM_objControlStyle().setM_strBackColor(istyle.getM_strBackColor());
				newframe.getM_objControlStyle().setM_strFontFamily(istyle.getM_strFontFamily());

				// An actionId of 5 selects the advanced list view case: the section id and the
				// control ids below then get the id of the designer's advanced list view column
				// frame layout object in front.
				String actionId = IFormUtility.escapeHtml4(request.getParameter("actionId"));
				String frameId = "";
				if ("Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
				{
					// The section id takes the counter minus one, e.g. a headerframe counter of 3
					// gives headerframe2; with actionId 5 and form type FF this becomes
					// formName_layoutId_headerframe2, because the FF prefix is added last.
					frameId = "headerframe" + (controlIdCounterMap.get("headerframe") - 1);
				}
				else
				{
					frameId = "frame" + (controlIdCounterMap.get("frame") - 1);
				}
				if (actionId != null && "5".equals(actionId))
					frameId = ((EControl) iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + frameId;
				if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
					frameId = iformDesigner.getM_strFormName() + "_" + frameId;
				((EControl) newframe).setM_strControlId(frameId);
				// The sheet placement needs a usable sectionIndex and a non-header upload; a
				// header frame never goes into a tab sheet.
				if (!"".equals(IFormUtility.escapeHtml4(request.getParameter("sectionIndex"))) && IFormUtility.escapeHtml4(request.getParameter("sectionIndex")) != null && !IFormUtility.escapeHtml4(request.getParameter("sectionIndex")).equalsIgnoreCase("undefined") && !"Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
				{
					// The three indexes are parsed only here; a missing or non-numeric fieldIndex
					// or sheetIndex throws NumberFormatException and ends in the rollback.
					int sectionIndex = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("sectionIndex")));
					int fieldIndex = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("fieldIndex")));
					int sheetIndex = Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("sheetIndex")));
					// sectionIndex picks a section of the root, fieldIndex a control of that
					// section, which must be a tab, and sheetIndex one of that tab's sheets; the
					// new section is appended to that sheet's controls.
					IControl section = ((ERootControl) m_objFormDef.getM_objRootControl()).getM_arrFrameControls().get(sectionIndex);
					IControl frameRef;
					if (section.getControlType().equalsIgnoreCase("headerframe"))
					{
						frameRef = (EHeaderFrameControl) section;
					}
					else
					{
						frameRef = (EFrameControl) section;
					}
					ETabControl tabRef = (ETabControl) frameRef.getM_arrEControls().get(fieldIndex);
					ETabSheetControl tabsheetRef = (ETabSheetControl) tabRef.getM_arrTabSheetControls().get(sheetIndex);
					tabsheetRef.getM_arrEControls().add(newframe);
					sheetControls = tabsheetRef.getM_arrEControls();
				}
				else
				{
					// uploaded for a button: the frame is marked as a sub form frame
					String buttonId = IFormUtility.escapeHtml4(request.getParameter("buttonId"));
					// A buttonId that is present, not empty and not the text undefined makes the
					// new section a sub form frame.
					if (buttonId != null && !buttonId.equalsIgnoreCase("undefined") && !buttonId.isEmpty())
					{
						Cloner cloner = new Cloner();
						if (IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")) != null && !IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")).isEmpty() && "Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
						{
							((EHeaderFrameControl) newframe).setIsSubFormFrame(true);
							// replaces the existing sub form header frame
							for (int i = 0; i < rootcontrol.getM_arrFrameControls().size(); i++)
							{
								// Only the first header frame already flagged as a sub form frame
								// is replaced; if there is none, the new header frame is not put
								// into the root list, though its controls are still renumbered and
								// registered below.
								if (rootcontrol.getM_arrFrameControls().get(i).getControlType().equalsIgnoreCase("headerframe") && ((EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(i)).isIsSubFormFrame())
								{
									rootcontrol.getM_arrFrameControls().set(i, newframe);
									break;
								}
							}
						}
						else
						{
							((EFrameControl) newframe).setIsSubFormFrame(true);

							// Both branches append to the root list; with actionId 5 the frame is
							// also flagged as an advanced list view column frame layout.
							if (actionId != null && "5".equals(actionId))
							{
								((EFrameControl) newframe).setIsAdvancedListViewColumFrameLayout(true);
								rootcontrol.getM_arrFrameControls().add(newframe);
								
							}
							else
							{
								// add in list.
								rootcontrol.getM_arrFrameControls().add(newframe);
								
							}
						}
					}
					else if (actionId != null && "5".equals(actionId))
					{
						((EFrameControl) newframe).setIsAdvancedListViewColumFrameLayout(true);
						// Without a button, an actionId of 5 also appends the frame with the
						// advanced list view flag set.
						rootcontrol.getM_arrFrameControls().add(newframe);
					}
					else
					{
						// The remaining case is an ordinary section, so the sub form flag is
						// cleared explicitly on either frame type.
						if (IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")) != null && !IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")).isEmpty() && "Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
						{
							((EHeaderFrameControl) newframe).setIsSubFormFrame(false);
						}
						else
						{
							((EFrameControl) newframe).setIsSubFormFrame(false);
						}
						// a header frame replaces the first section, a frame is appended
						if("Y".equalsIgnoreCase(IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame"))))
							rootcontrol.getM_arrFrameControls().set(0,newframe);
						else
							rootcontrol.getM_arrFrameControls().add(newframe);
					}
				}
				((EControl) newframe).setUploaded(true);

				// counts the controls of the uploaded section by type, so that they get ids not used yet
				newcontrolIdCounterMap.put("label", 0);
				newcontrolIdCounterMap.put("textbox", 0);
				newcontrolIdCounterMap.put("textarea", 0);
				newcontrolIdCounterMap.put("combo", 0);
				newcontrolIdCounterMap.put("button", 0);
				newcontrolIdCounterMap.put("checkbox", 0);
				newcontrolIdCounterMap.put("radio", 0);
				newcontrolIdCounterMap.put("iframe", 0);
				newcontrolIdCounterMap.put("datepick", 0);
				newcontrolIdCounterMap.put("image", 0);
				newcontrolIdCounterMap.put("table", 0);
				newcontrolIdCounterMap.put("tab", 0);
				// frame starts at one, so the frame ids handed out below stop at the counter minus
				// two, one below the counter minus one already used for the new section's own id.
				newcontrolIdCounterMap.put("frame", 1);
				newcontrolIdCounterMap.put("sheet", 0);
				newcontrolIdCounterMap.put("listbox", 0);
				newcontrolIdCounterMap.put("map", 0);
				newcontrolIdCounterMap.put("video", 0);
				newcontrolIdCounterMap.put("headerframe", 0);
				// A control whose type, or combo type, is not a key of this map makes get return
				// null, and the unboxing then throws into the rollback.
				newcontrolIdCounterMap.put("EmptyCell", 0);
				newcontrolIdCounterMap.put("EmptyRow", 0);
				newcontrolIdCounterMap.put("CustomControl", 0);

				// The list holds the section's direct controls followed by the frames of its
				// buttons and their controls, as gathered by addSubFormControls; tab sheet
				// contents are reached later through their tab.
				ArrayList<IControl> controlList = new ArrayList();
				controlList.addAll(newframe.getM_arrEControls());
				addSubFormControls(controlList, newframe);

				// Counting pass: works out how many ids of each type the section needs. A tab adds
				// one tab, one sheet per sheet, each control of each sheet, and the controls of
				// frames that sit inside sheets.
				for (int i = 0; i < controlList.size(); i++)
				{
					IControl frameControl = controlList.get(i);
					strType = frameControl.getControlType();
					// Combos are counted and later named under their combo type rather than under
					// combo.
					if (strType.equalsIgnoreCase("combo"))
					{
						strType = ((EComboControl) frameControl).getComboType();
					}
					if (strType.equalsIgnoreCase("tab"))
					{
						newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType) + 1);
						IControl tabControl = frameControl;
						for (int j = 0; j < ((ETabControl) tabControl).getM_arrTabSheetControls().size(); j++)
						{
							newcontrolIdCounterMap.put("sheet", newcontrolIdCounterMap.get("sheet") + 1);
							IControl sheet = ((ETabControl) tabControl).getM_arrTabSheetControls().get(j);
							for (int k = 0; k < ((ETabSheetControl) sheet).getM_arrEControls().size(); k++)
							{
								IControl sheetControl = sheet.getM_arrEControls().get(k);
								String sheetControlType = sheetControl.getControlType();
								if (sheetControlType.equalsIgnoreCase("combo"))
								{
									sheetControlType = ((EComboControl) sheetControl).getComboType();
								}
								newcontrolIdCounterMap.put(sheetControlType, newcontrolIdCounterMap.get(sheetControlType) + 1);
								// A frame inside a sheet is counted as a frame and its direct
								// controls are counted too; controls nested deeper are not
								// counted.
								if (sheetControlType.equalsIgnoreCase("frame"))
								{
									IControl sheetFrame = sheet.getM_arrEControls().get(k);
									for (int l = 0; l < ((EFrameControl) sheetFrame).getM_arrEControls().size(); l++)
									{
										IControl sheetFrameControl = ((EFrameControl) sheetFrame).getM_arrEControls().get(l);
										String sheetFrameControlType = sheetFrameControl.getControlType();
										if (sheetFrameControlType.equalsIgnoreCase("combo"))
										{
											sheetFrameControlType = ((EComboControl) sheetFrameControl).getComboType();
										}
										newcontrolIdCounterMap.put(sheetFrameControlType, newcontrolIdCounterMap.get(sheetFrameControlType) + 1);
									}
								}
							}
						}

					}
					else
					{
						newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType) + 1);
					}
				}
				// generate id for controls in the uploaded sections
				String controlId = "";
				// Numbering pass: walks the same structures as the counting pass and hands out ids
				// while using up each type's count.
				for (int i = 0; i < controlList.size(); i++)
				{
					econtrol = controlList.get(i);
					String oldId = econtrol.getControlId();
					strType = controlList.get(i).getControlType();
					if (strType.equalsIgnoreCase("combo"))
					{
						strType = ((EComboControl) controlList.get(i)).getComboType();
					}
					// The id is the form counter minus the remaining count, and the count then
					// drops by one: with a label counter of 10 and three labels counted, the
					// labels get label7, label8 and label9 in list order.
					controlId = strType + (controlIdCounterMap.get(strType) - newcontrolIdCounterMap.get(strType));
					if (actionId != null && "5".equals(actionId))
						controlId = ((EControl) iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + controlId;
					newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType) - 1);

					// The FF form name goes in front of any advanced list view prefix, the same
					// way as for the section id.
					if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
						controlId = iformDesigner.getM_strFormName() + "_" + controlId;

					if (strType.equalsIgnoreCase("label"))
					{
						((ELabelControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("textbox"))
					{
						((ETextControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("textarea"))
					{
						((ETextAreaControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("button"))
					{
						((EButtonControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("combo"))
					{
						((EComboControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("listbox"))
					{
						((EComboControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("datepick"))
					{
						((EDateTimeControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("radio"))
					{
						((ERadioControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("checkbox"))
					{
						((ECheckBoxControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("image"))
					{
						((EImageControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("iframe"))
					{
						((EIframeControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("table"))
					{
						((ETableControl) econtrol).setM_strControlId(controlId);
						// A table with column frame layouts also has its layout controls renamed:
						// through updateAdvancedListviewIds when its style marks an advanced list
						// view, otherwise only in the first layout, as tableId_gridId.
						List lstTableControls = ((ETableControl) econtrol).getM_arrColumFrameLayoutList();
						if (lstTableControls != null && !lstTableControls.isEmpty())
						{
							if (((ETableControl) econtrol).getM_objControlStyle().isM_bAdvancedListview())
							{	
								updateAdvancedListviewIds(econtrol, changeIdMap);
							}
							else
							{
								// only the controls of the first record
								IControl tableLayoutControl = (IControl) lstTableControls.get(0);
								for (int j = 0; j < tableLayoutControl.getM_arrEControls().size(); j++)
								{
									EControl tableControl = (EControl) tableLayoutControl.getM_arrEControls().get(j);
									String oldControlId = tableControl.getM_strControlId();
									// getGridId receives the control and the table model's column
									// info; each old id goes into changeIdMap so that group
									// entries can follow the rename.
									tableControl.setM_strControlId(econtrol.getControlId() + "_" + IFormUtility.getGridId(tableControl, ((ETableControl) econtrol).getObj_eTableModal().getM_arrColumnInfo()));
									// updating the control id in the map
									changeIdMap.put(oldControlId, tableControl.getM_strControlId());
								}
							}
						}
					}
					else if (strType.equalsIgnoreCase("tab"))
					{
						((ETabControl) econtrol).setControlIdCounterMap(controlIdCounterMap);
						IControl tabControl = (ETabControl) controlList.get(i);
						for (int j = 0; j < ((ETabControl) tabControl).getM_arrTabSheetControls().size(); j++)
						{
							// Sheets are numbered like other controls: with a sheet counter of 5
							// and two sheets counted, they become sheet3 and sheet4.
							String sheetId = "sheet" + (controlIdCounterMap.get("sheet") - newcontrolIdCounterMap.get("sheet"));
							if (actionId != null && "5".equals(actionId))
								sheetId = ((EControl) iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetId;
							IControl sheetControl = ((ETabControl) tabControl).getM_arrTabSheetControls().get(j);
							newcontrolIdCounterMap.put("sheet", newcontrolIdCounterMap.get("sheet") - 1);
							((ETabSheetControl) sheetControl).setControlIdCounterMap(controlIdCounterMap);
							if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
								sheetId = iformDesigner.getM_strFormName() + "_" + sheetId;
							((ETabSheetControl) sheetControl).setM_strControlId(sheetId);
							// The sheet is registered under its new id once setM_strControlId has run.
							m_objMap.put(sheetControl.getControlId(), sheetControl);
							// Each renamed control is also registered under its data class name,
							// so the map can be looked up by either key; the same pair of puts
							// follows each control below.
							m_objMap.put(sheetControl.getM_strDataClassName(), sheetControl);

							for (int k = 0; k < ((ETabSheetControl) sheetControl).getM_arrEControls().size(); k++)
							{
								String sheetFieldType = ((ETabSheetControl) sheetControl).getM_arrEControls().get(k).getControlType();
								if (sheetFieldType.equalsIgnoreCase("combo"))
								{
									sheetFieldType = ((EComboControl) ((ETabSheetControl) sheetControl).getM_arrEControls().get(k)).getComboType();
								}
								String sheetFieldId = "";
								IControl sheetField = ((ETabSheetControl) sheetControl).getM_arrEControls().get(k);
								String sheetFieldOldId = sheetField.getControlId();
								// Sheet controls draw from the same per-type counters as the
								// section's direct controls, so their numbers fall within the
								// range reserved by the counting pass.
								sheetFieldId = sheetFieldType + (controlIdCounterMap.get(sheetFieldType) - newcontrolIdCounterMap.get(sheetFieldType));

								if (actionId != null && "5".equals(actionId))
									sheetFieldId = ((EControl) iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetFieldId;
								newcontrolIdCounterMap.put(sheetFieldType, newcontrolIdCounterMap.get(sheetFieldType) - 1);

								if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
									sheetFieldId = iformDesigner.getM_strFormName() + "_" + sheetFieldId;

								if (sheetFieldType.equalsIgnoreCase("label"))
								{
									((ELabelControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("textbox"))
								{
									((ETextControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("textarea"))
								{
									((ETextAreaControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("button"))
								{
									((EButtonControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("combo"))
								{
									((EComboControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("listbox"))
								{
									((EComboControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("datepick"))
								{
									((EDateTimeControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("radio"))
								{
									((ERadioControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("checkbox"))
								{
									((ECheckBoxControl) sheetField).setM_strControlId(sheetFieldId);
								}
								else if (sheetFieldType.equalsIgnoreCase("image"))
								{
									((EImageControl) sheetField).setM_strControlId(sheetFieldId);
								}

								else if (sheetFieldType.equalsIgnoreCase("iframe"))
								{
									((EIframeControl) sheetField).setM_strControlId(sheetFieldId);
								}

								else if (sheetFieldType.equalsIgnoreCase("table"))
								{
									((ETableControl) sheetField).setM_strControlId(sheetFieldId);

									// The same table handling as for a direct control, applied to
									// a table placed in a sheet.
									List lstTableControls = ((ETableControl) sheetField).getM_arrColumFrameLayoutList();

									if (lstTableControls != null && !lstTableControls.isEmpty())
									{
										if (((ETableControl) sheetField).getM_objControlStyle().isM_bAdvancedListview())
										{
											updateAdvancedListviewIds(sheetField, changeIdMap);
										}
										else
										{
											// only the controls of the first record
											IControl tableLayoutControl = (IControl) lstTableControls.get(0);
											for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++)
											{
												EControl tableControl = (EControl) tableLayoutControl.getM_arrEControls().get(count);
												String oldControlId = tableControl.getM_strControlId();
												tableControl.setM_strControlId(sheetField.getControlId() + "_"
														+ IFormUtility.getGridId(tableControl, ((ETableControl) sheetField).getObj_eTableModal().getM_arrColumnInfo()));
												// updating the control id in the map
												changeIdMap.put(oldControlId, tableControl.getM_strControlId());
											}
										}
									}
								}

								else if (sheetFieldType.equalsIgnoreCase("EmptyCell") || sheetFieldType.equalsIgnoreCase("EmptyRow"))
								{
									((EControl) sheetField).setM_strControlId(sheetFieldId);
								}

								else if (sheetFieldType.equalsIgnoreCase("CustomControl"))
								{
									((EControl) sheetField).setM_strControlId(sheetFieldId);

								}

								else if (sheetFieldType.equalsIgnoreCase("frame"))
								{
									((EFrameControl) sheetField).setM_strControlId(sheetFieldId);
									// A frame inside a sheet gets its own controls renamed from
									// the shared counters; each one is registered and recorded in
									// changeIdMap before the frame itself is registered.
									for (int l = 0; l < ((EFrameControl) sheetField).getM_arrEControls().size(); l++)
									{
										IControl sheetFrameField = sheetField.getM_arrEControls().get(l);
										String CtrlOldId = sheetFrameField.getControlId();
										String sheetFrameFieldType = ((EFrameControl) sheetField).getM_arrEControls().get(l).getControlType();
										if (sheetFrameFieldType.equalsIgnoreCase("combo"))
										{
											sheetFrameFieldType = ((EComboControl) sheetFrameField).getComboType();
										}

										// Combo controls in a frame of a tab sheet are mapped
										// to their combo type here, as in the counting pass.
										String sheetFrameFieldId = sheetFrameFieldType + (controlIdCounterMap.get(sheetFrameFieldType) - newcontrolIdCounterMap.get(sheetFrameFieldType));
										if (actionId != null && "5".equals(actionId))
											sheetFrameFieldId = ((EControl) iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetFrameFieldId;
										// The decrement follows the id computation, as in the
										// other passes, so the next control of this type gets the
										// next higher number.
										newcontrolIdCounterMap.put(sheetFrameFieldType, newcontrolIdCounterMap.get(sheetFrameFieldType) - 1);
										if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF"))
											sheetFrameFieldId = iformDesigner.getM_strFormName() + "_" + sheetFrameFieldId;

										if (sheetFrameFieldType.equalsIgnoreCase("label"))
										{
											((ELabelControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("textbox"))
										{
											((ETextControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("textarea"))
										{
											((ETextAreaControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("button"))
										{
											((EButtonControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("combo"))
										{
											((EComboControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("listbox"))
										{
											((EComboControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("datepick"))
										{
											((EDateTimeControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("radio"))
										{
											((ERadioControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("checkbox"))
										{
											((ECheckBoxControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("image"))
										{
											((EImageControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}

										else if (sheetFrameFieldType.equalsIgnoreCase("iframe"))
										{
											((EIframeControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										else if (sheetFrameFieldType.equalsIgnoreCase("table"))
										{
											((ETableControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);

											// The same table handling again, for a table inside a
											// frame of a sheet.
											List lstTableControls = ((ETableControl) sheetFrameField).getM_arrColumFrameLayoutList();

											if (lstTableControls != null && !lstTableControls.isEmpty())
											{
												if (((ETableControl) sheetFrameField).getM_objControlStyle().isM_bAdvancedListview())
												{
													updateAdvancedListviewIds(sheetFrameField, changeIdMap);
												}
												else
												{
													// only the controls of the first record
													IControl tableLayoutControl = (IControl) lstTableControls.get(0);
													for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++)
													{
														EControl tableControl = (EControl) tableLayoutControl.getM_arrEControls().get(count);
														String oldControlId = tableControl.getM_strControlId();
														tableControl.setM_strControlId(sheetFrameField.getControlId() + "_"
																+ IFormUtility.getGridId(tableControl, ((ETableControl) sheetFrameField).getObj_eTableModal().getM_arrColumnInfo()));
														// updating the control id in the map
														changeIdMap.put(oldControlId, tableControl.getM_strControlId());
													}
												}
											}
										}

										else if (sheetFrameFieldType.equalsIgnoreCase("EmptyCell") || sheetFrameFieldType.equalsIgnoreCase("EmptyRow"))
										{
											((EControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}

										else if (sheetFrameFieldType.equalsIgnoreCase("CustomControl"))
										{
											((EControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
										}
										m_objMap.put(sheetFrameField.getControlId(), sheetFrameField);
										m_objMap.put(sheetFrameField.getM_strDataClassName(), sheetFrameField);
										//Update map for ListView control
										if (((EControl) sheetFrameField).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
										{
											// A control labelled ListView also has its inner
											// controls added to the map by
											// addListViewControlsToMap.
											m_objFormDef.addListViewControlsToMap(sheetFrameField, m_objMap);
										}
										changeIdMap.put(CtrlOldId, sheetFrameField.getControlId());
									}
								}
								// The sheet control is registered only after any nested frame's
								// controls, and its old id is recorded for parseGroupInfo.
								m_objMap.put(sheetField.getControlId(), sheetField);
								m_objMap.put(sheetField.getM_strDataClassName(), sheetField);
								//Update map for ListView control
								if (((EControl) sheetField).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
								{
									m_objFormDef.addListViewControlsToMap(sheetField, m_objMap);
								}
								changeIdMap.put(sheetFieldOldId, sheetField.getControlId());
							}
						}
						((ETabControl) econtrol).setM_strControlId(controlId);

					}
					else if (strType.equalsIgnoreCase("map"))
					{
						((EMapControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("video"))
					{
						((EVideoControl) econtrol).setM_strControlId(controlId);
					}
					else if (strType.equalsIgnoreCase("headerframe"))
					{
						((EHeaderFrameControl) econtrol).setM_strControlId(controlId);						
					}
					else if (strType.equalsIgnoreCase("frame"))
					{
						((EFrameControl) econtrol).setM_strControlId(controlId);
						
					}
					else if (strType.equalsIgnoreCase("EmptyCell") || strType.equalsIgnoreCase("EmptyRow"))
					{
						((EControl) econtrol).setM_strControlId(controlId);
					}

					else if (strType.equalsIgnoreCase("CustomControl"))
					{
						((EControl) econtrol).setM_strControlId(controlId);

					}
					
					
					// The control is registered under its new id only after the type-specific
					// setter has run; the old-to-new pair then goes into changeIdMap for
					// parseGroupInfo.
					m_objMap.put(econtrol.getControlId(), econtrol);
					m_objMap.put(econtrol.getM_strDataClassName(), econtrol);
					//Update map for ListView control
					if (((EControl) econtrol).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
					{
						m_objFormDef.addListViewControlsToMap(econtrol, m_objMap);
					}
					changeIdMap.put(oldId, econtrol.getControlId());
				}
				// updates the group ids of the uploaded controls
				parseGroupInfo(rootNode.getFirstChildElement("GroupInfo"),m_objFormDef,changeIdMap);
				// Success page: the saved file path goes into the framefilename field and
				// isHeaderFrame is echoed back, both escaped, and clickRefresh runs on load.
				PrintWriter out = response.getWriter();
				out.print("<html xmlns='http://www.w3.org/1999/xhtml' dir=\"" + resourceBundleGeneral.getString("HTML_DIR") + "\">");
				out.print("<meta http-equiv='X-UA-Compatible' content='IE=EmulateIE8,EmulateIE9,EmulateIE10,EmulateIE11' />");
				out.print("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
				out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script><script type='text/javascript' src='/iforms/resources/"
                        + resourceBundleGeneral.getString("Path") + "scripts/constants.js'></script></head>");
				out.print("<body onload=\"clickRefresh();\">");
				out.print("<input id='framefilename' type='text' value=\"" + IFormUtility.escapeHtml4(String.valueOf(frameFile)) + "\" style='width: 64%; float:" + resourceBundleGeneral.getString("LEFT") + "'/>");
				out.print("<input id='isHeaderFrame' style='display:none;' type='text' value='" + IFormUtility.escapeHtml4(request.getParameter("isHeaderFrame")) + "' style='float:" + resourceBundleGeneral.getString("RIGHT") + "'/>");
				out.print("</body></html>");
				out.close();
			}
			catch (Exception ex)
			{
				// Any failure anywhere above ends here; a partly added section is taken out of the
				// form definition again.
				errorMessage = resourceBundleGeneral.getString("INVALID_FILE_UPLOAD");
				// The root's list object is refilled in place rather than replaced, because the
				// form definition keeps its reference to that list.
				frameControls.clear();
				frameControls.addAll(oldFrameControls);
				m_objMap.clear();
				m_objMap.putAll(oldMap);
				// A section put into a tab sheet was appended last to that sheet's list, so
				// removing the last element takes it out again; restoring the root list cannot
				// undo that nested change.
				if (sheetControls != null)
					sheetControls.remove(sheetControls.size() - 1);
			}
			// The upload page is written after the try block; after a failure it shows
			// errorMessage in red and in a hidden errorMessage input, next to a file input and a
			// submit button.
			PrintWriter out = response.getWriter();
			out.print("<html xmlns='http://www.w3.org/1999/xhtml' dir=\"" + resourceBundleGeneral.getString("HTML_DIR") + "\">");
			out.print("<meta http-equiv='X-UA-Compatible' content='IE=EmulateIE8,EmulateIE9,EmulateIE10,EmulateIE11' />");
			out.print("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
			out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script><script type='text/javascript' src='/iforms/resources/"
                    + resourceBundleGeneral.getString("Path") + "scripts/constants.js'></script></head>");
			out.print("<body onload=\"clickRefresh();\">");
			out.print("<form method='POST' enctype='multipart/form-data'>");
			out.print("<h5 id=\"frameerrmsg1\" style=\"margin:10px;color:red\">" + errorMessage + "</h5>");
			out.print("<input id='errorMessage' type='text' style=\"display:none;\" value='" + errorMessage + "'/>");
			out.print("<input type='file'" + " onchange='removeFrameErrMsg()' name='framefilename' id='framefilename'  value=\"" + IFormUtility.escapeHtml4(String.valueOf(frameFile)) + "\" style=\"float:" + resourceBundleGeneral.getString("LEFT") + "\"/>");
			out.print("<input type='submit' id='framefilesubmit' name='framefilesubmit' value='" + resourceBundleGeneral.getString("UPLOAD") + "' style=\"float:" + resourceBundleGeneral.getString("RIGHT") + "\"/>");
			out.print("</body></html>");
			out.close();
		}
	}

	
	/**If the ctrl's GroupId is not present in the GroupInfo element,then remove grouping*/
	private void removeGroupIdFromCtrl(IControl primitiveCtrl, Element groupInfo)
	{
		// A control keeps its group id only when some Group element with that Id lists a child
		// whose name attribute equals the control id; otherwise its group id is cleared. The
		// search stops at the first match.
		Elements groups = groupInfo.getChildElements("Group");
		boolean isValidGpId = false;
		for (int gp = 0; gp < groups.size(); gp++)
		{
			Element group = groups.get(gp);
			if (isValidGpId)
			{
				break;
			}
			// Every child element of the matching group is checked, not only Control elements, and
			// each needs a name attribute.
			if (primitiveCtrl.getM_strGroupId().equals(group.getAttribute("Id").getValue()))
			{
				Elements gpCtrls = group.getChildElements();
				for (int gpic = 0; gpic < gpCtrls.size(); gpic++)
				{
					if (gpCtrls.get(gpic).getAttribute("name").getValue().equals(primitiveCtrl.getControlId()))
					{
						isValidGpId = true;
						break;
					}
				}
			}
		}
		if (!isValidGpId)
		{
			((EControl) primitiveCtrl).setM_strGroupId("");
		}
	}

	/**
	 * Checks grouping for a single control, or, for a frame or header frame, for each of its
	 * controls and for the controls of their tab sheets; the tab control itself is not checked,
	 * and sheet entries that are not ETabSheetControl are skipped.
	 */
	private void removeInvalidGrouping(IControl ictrl, Element groupInfo)
	{
		if (!"frame".equals(ictrl.getControlType()) && !"headerframe".equals(ictrl.getControlType()))
		{
			removeGroupIdFromCtrl(ictrl, groupInfo);
		}
		else
		{
			ArrayList<IControl> arrCtr = ictrl.getM_arrEControls();
			for (int ic = 0; ic < arrCtr.size(); ic++)
			{
				IControl ctrl = arrCtr.get(ic);
				if ("tab".equals(ctrl.getControlType()))
				{
					List<IControl> tabSheets = ((ETabControl) ctrl).getM_arrTabSheetControls();
					for (int tabs = 0; tabs < tabSheets.size(); tabs++)
					{
						if (tabSheets.get(tabs) instanceof ETabSheetControl)
						{
							ETabSheetControl tabSheet = (ETabSheetControl) tabSheets.get(tabs);
							ArrayList<IControl> arrCtrls = tabSheet.getM_arrEControls();
							for (int tabCtrls = 0; tabCtrls < arrCtrls.size(); tabCtrls++)
							{
								removeGroupIdFromCtrl(arrCtrls.get(tabCtrls), groupInfo);
							}
						}
					}
				}
				else
				{
					removeGroupIdFromCtrl(ctrl, groupInfo);
				}
			}
		}
	}
	/**
	 * Rebuilds groups from the uploaded GroupInfo: each Group gets a fresh Group plus UUID id, its
	 * control names are translated through changeIdMap, and it is added to the form's group map
	 * only when each listed control exists and still carries the group's old id.
	 */
	private void parseGroupInfo(Element parent,FormDef obFormDef,HashMap changeIdMap)
	{
		// A null parent, when the file has no GroupInfo element, leaves the form's groups as they
		// are.
		if (parent != null)
		{
			Elements groupElems = parent.getChildElements("Group");
			if (groupElems != null)
			{
				for (int groupCount = 0; groupCount < groupElems.size(); groupCount++)
				{
					String groupId = groupElems.get(groupCount).getAttribute("Id").getValue();
					Elements controlElems = groupElems.get(groupCount).getChildElements("Control");
					//adding Map for dynamic Groups
					LinkedHashMap hmcontrolInfo = new LinkedHashMap();
					IControl objControl = null;
					//new groupId is given for the section.
					Random randomGenerator = new Random();
					// The random UUID gives each rebuilt group an id of its own, separate from the
					// ids of groups already in the form.
					String newGroupId = "Group" + UUID.randomUUID();
					//used for removing the group entry if at least one control is not present in section
					boolean isGroupAdded = false;
					// A Group without Control children leaves isGroupAdded false and is not
					// registered.
					for (int grpEleCount = 0; grpEleCount < controlElems.size(); grpEleCount++)
					{
						isGroupAdded = true;
						try
						{
							// If reading an attribute or looking up the control throws, the
							// exception is swallowed and the loop goes on with isGroupAdded still
							// true from the line above.
							String value = controlElems.get(grpEleCount).getAttribute("value").getValue();
							String controlname = controlElems.get(grpEleCount).getAttribute("name").getValue();
							//UPDATE ID
							if (changeIdMap.get(controlname) != null)
							{
								// Names of renamed controls are replaced by their new ids, e.g.
								// label3 becomes label8 when that rename was recorded; names not
								// in the map are kept.
								controlname = changeIdMap.get(controlname).toString();
							}
							// hmcontrolInfo keeps the listed order and maps each control name to
							// its value attribute.
							hmcontrolInfo.put(controlname, value);
							objControl = obFormDef.getFormField(controlname);
							// the group is dropped if a control is missing or has another group id
							if (objControl == null || "".equals(((EControl) objControl).getM_strGroupId()))
							{
								isGroupAdded = false;
								break;
							}
							// The group id is compared with the Id read from the file, so a
							// control regrouped by an earlier group in this loop no longer
							// matches.
							if (((EControl) objControl).getM_strGroupId().equals(groupId))
							{
								isGroupAdded = true;
							}
							else
							{
								isGroupAdded = false;
								break;
							}
							((EControl) objControl).setM_strGroupId(newGroupId);
							// The first listed control is flagged as first and, when there are two
							// or more, the last listed one as last; a group with a single control
							// only gets the first flag.
							if (grpEleCount == 0)
							{
								((EControl) objControl).setbGroupFirstCtrl(true);
							}
							else if (grpEleCount == (controlElems.size() - 1))
							{
								((EControl) objControl).setbGroupLastCtrl(true);
							}
						}
						catch (Exception e)
						{
						}
					}
					if (isGroupAdded)//if the controls of the group are present with the same groupId
					{
						obFormDef.getObjGroupInfoMap().put(newGroupId, hmcontrolInfo);
					}
				}
			}
		}
	}

	/**
	 * Handles the HTTP <code>GET</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// A GET is never multipart for ServletFileUpload, so it only prepares the upload directory
		// and gets an empty response.
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP <code>POST</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
		// Uploads arrive here as multipart POST requests.
		processRequest(request, response);
	}

	/**
	 * Returns a short description of the servlet.
	 *
	 * @return a String containing servlet description
	 */
	@Override
	public String getServletInfo() {
		return "Short description";
	}

	public void updateControlId(IControl econtrol, HashMap<String, Integer> controlIdCounterMap)
	{
	}

	/**
	 * Renames each column frame layout of an advanced list view table, and the controls inside it,
	 * through getAdvancedListviewControlID, recording each old id in changeIdMap; tabs are
	 * followed into their sheets and into frames in those sheets, and ListView controls met on the
	 * way also get grid ids.
	 */
	public void updateAdvancedListviewIds(IControl control, HashMap changeIdMap)
	{
		
		String tempID = "";
		ETableControl tableControl = (ETableControl) control;
		List listFrames = tableControl.getM_arrColumFrameLayoutList();
		// The table id is read once, and each nested id below is derived from it, not from its
		// renamed parent.
		String tableControlId = control.getControlId();
		for (IControl eframe : ((ETableControl) control).getM_arrColumFrameLayoutList())
		{
			tempID = eframe.getControlId();
			((EControl) eframe).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
			// updating the control id in the map
			changeIdMap.put(tempID, eframe.getControlId());

			for (IControl efield : ((EFrameControl) eframe).getM_arrEControls())
			{
				//Update Tab controls also
				if (efield.getControlType().equals("tab"))
				{
					// The tab, each of its sheets and each control in a sheet are renamed; a frame
					// in a sheet has its own controls renamed too.
					tempID = efield.getControlId();
					((EControl) efield).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
					changeIdMap.put(tempID, efield.getControlId());
					for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls())
					{
						tempID = etab.getControlId();
						((EControl) etab).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
						changeIdMap.put(tempID, etab.getControlId());
						for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls())
						{
							if (etabsheet.getControlType().equals("frame"))
							{
								tempID = etabsheet.getControlId();
								((EControl) etabsheet).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
								changeIdMap.put(tempID, etabsheet.getControlId());
								for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls())
								{
									tempID = etabFrame.getControlId();
									((EControl) etabFrame).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
									changeIdMap.put(tempID, etabFrame.getControlId());

									// ListView inside a frame of a tab sheet
									if (((EControl) etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
									{
										updateAdvancedListviewGridIds(etabFrame, changeIdMap);
									}
								}

							}
							else
							{
								tempID = etabsheet.getControlId();
								((EControl) etabsheet).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
								changeIdMap.put(tempID, etabsheet.getControlId());
								if (((EControl) etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
								{
									updateAdvancedListviewGridIds(etabsheet, changeIdMap);
								}
							}
						}
					}
				}
				else
				{
					// Any control that is not a tab is renamed directly.
					tempID = efield.getControlId();
					((EControl) efield).setM_strControlId(getAdvancedListviewControlID(tableControlId, tempID));
					// updating the control id in the map
					changeIdMap.put(tempID, efield.getControlId());
					//update Grid Ids
					if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
					{
						updateAdvancedListviewGridIds(efield, changeIdMap);
					}
				}
			}
		}
	}

	/**
	 * Renames the controls of a table's first column frame layout to tableId_gridId and records
	 * each change; the control must be an ETableControl, which is how ListView controls are
	 * handled here.
	 */
	public void updateAdvancedListviewGridIds(IControl control, HashMap changeIdMap)
	{
		List lstTableControls = ((ETableControl) control).getM_arrColumFrameLayoutList();

		if (lstTableControls != null && !lstTableControls.isEmpty())
		{
			// only the controls of the first record
			IControl tableLayoutControl = (IControl) lstTableControls.get(0);
			for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++)
			{
				EControl tableControl = (EControl) tableLayoutControl.getM_arrEControls().get(count);
				String oldControlId = tableControl.getM_strControlId();
				tableControl.setM_strControlId(control.getControlId() + "_" + IFormUtility.getGridId(tableControl, ((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()));
				// updating the control id in the map
				changeIdMap.put(oldControlId, tableControl.getM_strControlId());
			}
		}

	}

	/**
	 * Replaces the part before the first underscore with the table id, or adds the table id in
	 * front when there is no underscore: (table4, frame2_label1) gives table4_label1, and (table4,
	 * frame2) gives table4_frame2.
	 */
	public String getAdvancedListviewControlID(String tableId, String oldId)
	{
		if (oldId.indexOf("_") != -1)
		{
			return (tableId + oldId.substring(oldId.indexOf("_")));
		}
		else
		{
			return tableId + "_" + oldId;
		}

	}

	//Adds to controlList the frames of the buttons in the frame or in its tab sheets, with their controls.
	public void addSubFormControls(ArrayList<IControl> controlList, IControl newframe)
	{
		// Looks at buttons placed directly in the frame, in its tab sheets, and in frames inside
		// those sheets; buttons nested deeper are not visited.
		for (int i = 0; i < newframe.getM_arrEControls().size(); i++)
		{
			if (newframe.getM_arrEControls().get(i).getControlType().equalsIgnoreCase("tab"))
			{
				ETabControl tabControl = (ETabControl) newframe.getM_arrEControls().get(i);
				for (int j = 0; j < tabControl.getM_arrTabSheetControls().size(); j++)
				{
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(j);
					for (int k = 0; k < tabSheetControl.getM_arrEControls().size(); k++)
					{
						IControl tabSheetFrameControl = tabSheetControl.getM_arrEControls().get(k);
						if (tabSheetFrameControl.getControlType().equalsIgnoreCase("frame"))
						{
							for (int t = 0; t < tabSheetFrameControl.getM_arrEControls().size(); t++)
							{
								if (tabSheetFrameControl.getM_arrEControls().get(t).getControlType().equalsIgnoreCase("button"))
								{
									EButtonControl buttonControl = (EButtonControl) tabSheetFrameControl.getM_arrEControls().get(t);
									addButtonFrameList(controlList, buttonControl);

								}
							}
						}
						else if (tabSheetFrameControl.getControlType().equalsIgnoreCase("button"))
						{
							EButtonControl buttonControl = (EButtonControl) tabSheetFrameControl;
							addButtonFrameList(controlList, buttonControl);

						}
					}

				}
			}
			// This test is separate from the tab test above, so each control is checked both as a
			// tab and as a button.
			if (newframe.getM_arrEControls().get(i).getControlType().equalsIgnoreCase("button"))
			{
				EButtonControl buttonControl = (EButtonControl) newframe.getM_arrEControls().get(i);
				addButtonFrameList(controlList, buttonControl);
			}
		}
	}

	//Adds the frames of the button and their controls to controlList
	public void addButtonFrameList(ArrayList<IControl> controlList, EButtonControl buttonControl)
	{
		// Each frame of the button is added before its direct controls; controls nested deeper
		// inside those frames are not added.
		for (int j = 0; j < buttonControl.getFrameList().size(); j++)
		{
			IControl eFrame = buttonControl.getFrameList().get(j);
			controlList.add(buttonControl.getFrameList().get(j));
			for (int k = 0; k < eFrame.getM_arrEControls().size(); k++)
			{
				controlList.add(eFrame.getM_arrEControls().get(k));
			}
		}
	}
}
