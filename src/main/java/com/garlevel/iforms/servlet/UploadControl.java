/*
 * Accepts a multipart upload of an XML file that describes one form control, rebuilds that
 * control, inserts it into the form definition that the designer keeps in the HTTP session, and
 * answers with a small HTML upload page. processRequest saves the file parts under IFormDirectory
 * and parses the last one saved. From its first Control element it builds a tab, table, ListView
 * or button control, then places it with uploadFormControl, or with uploadSubForm for buttons,
 * following the index query parameters. It then renumbers the new control tree from the form's
 * per-type ID counters and registers the renamed controls in the form's control map. Old-to-new ID
 * pairs are collected in a map that parseGroupInfo and the advanced list view helpers use to
 * rebuild control groups.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.EControl;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.ITabSheetStyle;
import com.garlevel.iforms.ITableStyle;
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

import eu.medsea.mimeutil.MimeUtil2;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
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

/**
 * Holds no fields of its own; everything a request reads or changes lives in local variables or in
 * the IFormDesigner stored in the session.
 */
public class UploadControl extends HttpServlet implements Serializable {

	/**
	 * Processes requests for both HTTP
	 * <code>GET</code> and
	 * <code>POST</code> methods.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	protected void processRequest(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
                ResourceBundle.getBundle("iferror", request.getLocale());
                // Localized strings for the response page and for the error text come from the
                // ifgen bundle for the request's locale: HTML_DIR, Path, LEFT, RIGHT, UPLOAD and
                // INVALID_FILE_UPLOAD.
                ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", request.getLocale());
		response.setContentType("text/html");

		
		// The request encoding has to be set before anything reads the body, that is before
		// parseRequest or getParameter further down; set after that point it has no effect.
		request.setCharacterEncoding("UTF-8");
		response.setCharacterEncoding("UTF-8");
		
		
		// Check that we have a file upload request
		boolean isMultipart = ServletFileUpload.isMultipartContent(request);
		// The designer object must already be in the session under iFormDesigner; without it the
		// next statement throws a NullPointerException, and since that happens before the try
		// block it is not wrapped in a ServletException.
		IFormDesigner iformDesigner = (IFormDesigner) request.getSession().getAttribute("iFormDesigner");
		// Maps each replaced control ID to its new ID as controls are renamed below;
		// parseGroupInfo later uses it to translate the control names listed in the uploaded
		// GroupInfo.
		HashMap changeIdMap = new HashMap();
		FormDef m_objFormDef =  iformDesigner.getM_objFormDef();
		// Form-wide lookup map; uploaded controls are put in it twice, once under their control ID
		// and once under their data class name.
		HashMap m_objMap = m_objFormDef.getHmcontrols();
		String formId = iformDesigner.getM_objFormDef().getM_strFormId();
		// Collects the plain, non-file multipart fields by field name.
		HashMap requestParameterMap = new HashMap();
		String errorMessage = "";
		// Set by the file parts in the loop below; if several files are sent, the last one written
		// is the one parsed, and if none is sent it stays null and the file read further down
		// fails.
		File frameFile = null;
		 OFConfigurationLocator config = OFConfigurationLocator.getReference();
		 // Base directory from the configuration under the key IFORM_Config_Location; it is
		 // normalised next so that file names can be appended to it directly.
		 String strApplicationPath = config.getPath("IFORM_Config_Location");
				
		// A missing value, or the literal text null in any letter case, becomes the empty string,
		// so IFormDirectory is then resolved against the process's working directory; otherwise
		// the value is trimmed and given a trailing separator, so /opt/conf becomes /opt/conf/
		// where the separator is a slash.
		if ((strApplicationPath == null) || (strApplicationPath.equalsIgnoreCase("null"))) {
			strApplicationPath = "";
		} else {
			strApplicationPath = strApplicationPath.trim();
			if (!strApplicationPath.endsWith(File.separator)
					&& (strApplicationPath.length() != 0)) {
				strApplicationPath = strApplicationPath + File.separator;
			}
		}
		 
		// Upload target directory; mkdir creates only the last level, so the configured base
		// directory has to exist already for it to be created.
		File folder = new File(strApplicationPath + "IFormDirectory");
		
		if(!folder.exists()){
		    folder.mkdir();
		}
		
		// Only multipart requests are processed; any other request gets a response with the
		// content type set and an empty body.
		if (isMultipart) {
			// Create a factory for disk-based file items
			FileItemFactory factory = new DiskFileItemFactory();

			// Create a new file upload handler
			ServletFileUpload upload = new ServletFileUpload(factory);
                        // Declared outside the try so that the finally block can close it if
                        // reading fails midway.
                        BufferedReader reader = null;
			try {
				// Parse the request
				List<FileItem> multiparts = upload.parseRequest(request);

				// Each part is either a file, written to disk, or a form field, stored by name.
				for(FileItem item : multiparts){
					if(!item.isFormField()){
						// Only the last path segment of the client-supplied file name is kept, so
						// dir/ctl.xml becomes ctl.xml; since it is saved as formId_ctl.xml, a
						// later upload with the same name for the same form replaces the earlier
						// file.
						String name = new File(item.getName()).getName();
						frameFile = new File(strApplicationPath + "IFormDirectory" + File.separator + formId + "_" +name);
						item.write(frameFile);	
					} else {
						requestParameterMap.put(item.getFieldName(),item.getString());
					}
                                        
				}
				// Determine the content type of the uploaded file
				MimeUtil2 mimeUtil = new MimeUtil2();
				// The magic-number detector is registered just for this one lookup and removed
				// again right after it.
				mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
				// getMimeTypes returns a collection; concatenating it with an empty string yields
				// its string form, which is then upper-cased.
				String strMimeType = mimeUtil.getMimeTypes(frameFile)+"";
				strMimeType = strMimeType.toUpperCase();
				mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
				
				// Parser that rejects document type declarations, so no external entities are resolved
				SAXParserFactory parserFactory = SAXParserFactory.newInstance();
				parserFactory.setNamespaceAware(true);
				parserFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
				// The XOM Builder takes the XMLReader configured above, so the document built from
				// it is parsed with doctype declarations rejected.
				Builder build = new Builder(parserFactory.newSAXParser().getXMLReader());
				// FileReader decodes with the platform default charset, not with the UTF-8 set on
				// the request.
				reader = new BufferedReader(new FileReader(frameFile));
                                String line = null;
                                StringBuilder stringBuilder = new StringBuilder();
                                String ls = System.getProperty("line.separator");
				// The file text is rebuilt line by line, with the system line separator appended
				// after every line including the last.
				while((line = reader.readLine()) != null) {
					stringBuilder.append(line);
					stringBuilder.append(ls);
				}
				// Removes the final character, which is the whole trailing separator when it is
				// one character long; with a two-character separator only its second character
				// goes. An empty file leaves the builder empty, so this call gets index -1 and
				// throws StringIndexOutOfBoundsException, which the catch below wraps in a
				// ServletException.
				stringBuilder.deleteCharAt(stringBuilder.length() - 1);
                                // Closed once reading is done; the finally block closes it again,
                                // which has no effect on an already closed BufferedReader.
                                reader.close();

				// The text passes through IFormUtility.loadXML before XOM parses it; the root
				// element then supplies the Control child and the optional GroupInfo child read
				// below.
				Document doc = build.build(new StringReader(IFormUtility.loadXML(stringBuilder.toString())));
				Element rootNode = doc.getRootElement();

				// Only the first Control child is used; a document without one skips building,
				// placement and renumbering and ends with the invalid-upload message.
				Element control = rootNode.getFirstChildElement("Control");
				String controlType = null;
				// Stays true unless placement fails or no Control element exists; it decides
				// whether the error message is shown and whether control group info is parsed.
				boolean uploadFlag = true;
                                IControl uploadedControl = null;

				if(control != null){

					// The ControlType attribute selects one of four build branches: tab, table,
					// ListView or button; any other value leaves newControl null.
					controlType = control.getAttribute("ControlType").getValue();
					IControl newControl = null;
                                        String strType = controlType;
					// These indices are read with getParameter, which for a multipart body sees
					// the query-string values; the page written at the end places them in the
					// form's action URL, where the next upload can read them the same way.
					String sectionIndex = IFormUtility.escapeHtml4(request.getParameter("sectionIndex"));
					String fieldIndex = IFormUtility.escapeHtml4(request.getParameter("fieldIndex"));
					String sheetIndex = IFormUtility.escapeHtml4(request.getParameter("sheetIndex"));
					String sheetFieldIndex = IFormUtility.escapeHtml4(request.getParameter("sheetFieldIndex"));
					String sheetFrameFieldIndex = IFormUtility.escapeHtml4(request.getParameter("sheetFrameFieldIndex"));
					String iFormUUID = IFormUtility.escapeHtml4(request.getParameter("iFormUUID"));
					String buttonId = IFormUtility.escapeHtml4(request.getParameter("buttonId"));
					String actionId = IFormUtility.escapeHtml4(request.getParameter("actionId"));
					// The form's per-type ID counters, read after getNewEControl to derive the new
					// control's number.
					HashMap<String, Integer> counterIdMap = m_objFormDef.getControlIdCounterMap();

					if("tab".equals(controlType)){
						// For FF form types, compared ignoring case, the factory gets FF and the
						// form name; other forms pass empty strings.
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							newControl =  EControlUtility.getNewEControl("tab",counterIdMap,"","FF", iformDesigner.getM_strFormName());
						} else {
							newControl = EControlUtility.getNewEControl("tab",counterIdMap,"","","");
						}
						// FF forms also get FormName and FormType attributes on the XML element,
						// added before parseControlElement so the parsed control receives them.
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							Attribute fname = new Attribute("FormName",iformDesigner.getM_strFormName());
							Attribute ftype =  new Attribute("FormType",iformDesigner.getM_strFormType());
							control.addAttribute(ftype);
							control.addAttribute(fname);
						}
						((EControl)newControl).parseControlElement(control);

						// Apply the global tab sheet font style to the uploaded control
						
						ITabSheetStyle istyle = m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle();
	                  
						((ETabControl)newControl).getM_objControlStyle().setM_strFontstyle(istyle.getM_strFontstyle());
						((ETabControl)newControl).getM_objControlStyle().setM_strFontWeight(istyle.getM_strFontWeight());
						((ETabControl)newControl).getM_objControlStyle().setM_strFontSize(istyle.getM_strFontSize());
						((ETabControl)newControl).getM_objControlStyle().setM_strFontColor(istyle.getM_strFontColor());
						((ETabControl)newControl).getM_objControlStyle().setM_strBackColor(istyle.getM_strBackColor());
						((ETabControl)newControl).getM_objControlStyle().setM_strFontFamily(istyle.getM_strFontFamily());
						

						// The number is the tab counter minus one as it stands after
						// getNewEControl, so a counter of 3 gives tab2; this ID is provisional,
						// because the renumbering loop further down sets the tab's ID again.
						String controlId = "tab"+(counterIdMap.get("tab")-1);
						// With actionId 5 the ID is prefixed with the ID of the designer's
						// advanced list view column frame layout object, and for FF forms the form
						// name is prefixed after that and so ends up outermost: form F, layout L
						// and tab2 give F_L_tab2.
						if (actionId != null && "5".equals(actionId)){
							controlId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + controlId;
						}							
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							controlId = iformDesigner.getM_strFormName()+ "_" +controlId;
						}
						((ETabControl)newControl).setM_strControlId(controlId);
					}else if("table".equals(controlType)){
						// Same creation and FF attribute steps as in the tab branch, here for a
						// table, whose style is then taken from the global table style including
						// the header font settings.
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							newControl =  EControlUtility.getNewEControl("table",counterIdMap,"","FF", iformDesigner.getM_strFormName());
						} else {
							newControl =  EControlUtility.getNewEControl("table",counterIdMap,"","","");
						}
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							Attribute fname = new Attribute("FormName",iformDesigner.getM_strFormName());
							Attribute ftype =  new Attribute("FormType",iformDesigner.getM_strFormType());
							control.addAttribute(ftype);
							control.addAttribute(fname);
						}
						((EControl)newControl).parseControlElement(control);

						// Apply the global table font style to the uploaded control
						
						ITableStyle istyle = m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle();
						((ETableControl)newControl).getM_objControlStyle().setM_strFontstyle(istyle.getM_strFontstyle());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontWeight(istyle.getM_strFontWeight());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontSize(istyle.getM_strFontSize());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontColor(istyle.getM_strFontColor());
						((ETableControl)newControl).getM_objControlStyle().setM_strBackColor(istyle.getM_strBackColor());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontFamily(istyle.getM_strFontFamily());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontFamily(istyle.getM_strHeaderFontFamily());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontSize(istyle.getM_strHeaderFontSize());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontColor(istyle.getM_strHeaderFontColor());
	                 
	                    
						// Provisional table ID from the table counter minus one, prefixed in the
						// same order as for tabs.
						String controlId = "table"+(counterIdMap.get("table")-1);
						if (actionId != null && "5".equals(actionId)){
							controlId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + controlId;
						}	 
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							controlId = iformDesigner.getM_strFormName()+ "_" +controlId;
						}
						((ETableControl)newControl).setM_strControlId(controlId);
						// The column frame layout list holds the table's cell layout; when it has
						// entries, the controls inside get IDs derived from the table's ID.
						List lstTableControls = ((ETableControl)newControl).getM_arrColumFrameLayoutList();
						if( lstTableControls != null && !lstTableControls.isEmpty() ){
							// Advanced list views have the contents of their layout frames renamed
							// by updateAdvancedListviewIds; plain tables rename only the controls
							// of the first layout entry.
							if(((ETableControl)newControl).getM_objControlStyle().isM_bAdvancedListview()){
                                                            updateAdvancedListviewIds(newControl,changeIdMap); 
								
							}else{
								IControl tableLayoutControl = (IControl)lstTableControls.get(0);
								// Unbacked group IDs are cleared before the grid controls are
								// renamed, because removeGroupIdFromCtrl matches each control's
								// current ID against the names listed in GroupInfo, and those
								// names are the IDs from before the upload.
								if(rootNode.getChildElements("GroupInfo")!=null && rootNode.getChildElements("GroupInfo").size()>0)
										removeInvalidGrouping(tableLayoutControl,rootNode.getFirstChildElement("GroupInfo"));
								for (int j = 0; j < tableLayoutControl.getM_arrEControls().size(); j++) {
									EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(j));
									String oldControlId = tableControl.getM_strControlId();
									// The new ID is the table's ID, an underscore and the grid ID
									// that IFormUtility.getGridId derives from the control and the
									// table's column info; the old ID is recorded so that group
									// info naming it can be translated.
									tableControl.setM_strControlId(newControl.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) newControl).getObj_eTableModal().getM_arrColumnInfo()));
									changeIdMap.put(oldControlId, tableControl.getM_strControlId());
								}
							}
						}
					}
                                        else if("ListView".equals(controlType)){
                                                // ListView uploads are created through the ListView
                                                // factory type but are then styled, named and
                                                // handled as an ETableControl, exactly like the
                                                // table branch.
                                                if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							newControl =  EControlUtility.getNewEControl("ListView",counterIdMap,"","FF", iformDesigner.getM_strFormName());
						} else {
							newControl =  EControlUtility.getNewEControl("ListView",counterIdMap,"","","");
						}
                                                if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							Attribute fname = new Attribute("FormName",iformDesigner.getM_strFormName());
							Attribute ftype =  new Attribute("FormType",iformDesigner.getM_strFormType());
							control.addAttribute(ftype);
							control.addAttribute(fname);
						}
                                                ((EControl)newControl).parseControlElement(control);
                                                ITableStyle istyle = m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle();
						((ETableControl)newControl).getM_objControlStyle().setM_strFontstyle(istyle.getM_strFontstyle());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontWeight(istyle.getM_strFontWeight());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontSize(istyle.getM_strFontSize());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontColor(istyle.getM_strFontColor());
						((ETableControl)newControl).getM_objControlStyle().setM_strBackColor(istyle.getM_strBackColor());
						((ETableControl)newControl).getM_objControlStyle().setM_strFontFamily(istyle.getM_strFontFamily());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontFamily(istyle.getM_strHeaderFontFamily());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontSize(istyle.getM_strHeaderFontSize());
						((ETableControl)newControl).getM_objControlStyle().setM_strHeaderFontColor(istyle.getM_strHeaderFontColor());
                                                // The ListView's number comes from the table
                                                // counter, so ListViews and tables draw from one
                                                // numbering sequence.
                                                String controlId = "table"+(counterIdMap.get("table")-1);
						if (actionId != null && "5".equals(actionId)){
							controlId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + controlId;
						}	 
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							controlId = iformDesigner.getM_strFormName()+ "_" +controlId;
						}
						((ETableControl)newControl).setM_strControlId(controlId);
                                                   // Same grid renaming as for tables, including the
                                                   // group cleanup that has to run before the renaming.
                                                   List lstTableControls = ((ETableControl)newControl).getM_arrColumFrameLayoutList();
						if( lstTableControls != null && !lstTableControls.isEmpty() ){
							if(((ETableControl)newControl).getM_objControlStyle().isM_bAdvancedListview()){
                                                            updateAdvancedListviewIds(newControl,changeIdMap); 
								
							}else{
								IControl tableLayoutControl = (IControl)lstTableControls.get(0);
								if(rootNode.getChildElements("GroupInfo")!=null && rootNode.getChildElements("GroupInfo").size()>0)
										removeInvalidGrouping(tableLayoutControl,rootNode.getFirstChildElement("GroupInfo"));
								for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++) {
									EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(count));
									String oldControlId = tableControl.getM_strControlId();
									tableControl.setM_strControlId(newControl.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) newControl).getObj_eTableModal().getM_arrColumnInfo()));
									changeIdMap.put(oldControlId, tableControl.getM_strControlId());
								}
							}
						}
                                        }else if("button".equals(controlType)){
                                                // A button upload carries a sub-form; the new button
                                                // is parsed so that uploadSubForm can copy that
                                                // sub-form onto a button already on the form.
                                                if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							newControl =  EControlUtility.getNewEControl("button",counterIdMap,"","FF", iformDesigner.getM_strFormName());
						} else {
							newControl = EControlUtility.getNewEControl("button",counterIdMap,"","","");
						}
                                                ((EButtonControl)newControl).setControlIdCounterMap(counterIdMap);
                                                 if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							Attribute fname = new Attribute("FormName",iformDesigner.getM_strFormName());
							Attribute ftype =  new Attribute("FormType",iformDesigner.getM_strFormType());
							control.addAttribute(ftype);
							control.addAttribute(fname);
						}
                                                ((EControl)newControl).parseControlElement(control);
                                        }


					// The target section is chosen by sectionIndex from the root control's frame
					// list; a non-numeric value makes parseInt throw, and the catch below wraps
					// that in a ServletException.
					IControl frameObj = ((ERootControl)iformDesigner.getM_objFormDef().getM_objRootControl()).getM_arrFrameControls().get(Integer.parseInt(IFormUtility.escapeHtml4(request.getParameter("sectionIndex"))));


					EControl frameRef = null;
					// Sections are either header frames or ordinary frames; both are used through
					// their EControl view from here on.
					if(frameObj.getControlType().equals("headerframe")){
						frameRef = (EHeaderFrameControl)frameObj;
					} else {
						frameRef = (EFrameControl)frameObj;
					}


					// Buttons update an existing button's sub-form through uploadSubForm,
					// everything else is inserted as a new child through uploadFormControl; both
					// return false when the indices do not lead to an allowed target.
					if("button".equals(controlType)){
						uploadFlag = uploadSubForm(frameRef,newControl,sectionIndex,fieldIndex,sheetIndex,sheetFieldIndex,sheetFrameFieldIndex,iFormUUID,buttonId);
					} else {
						uploadFlag = uploadFormControl(frameRef,newControl,controlType,sectionIndex,fieldIndex,sheetIndex,sheetFieldIndex,sheetFrameFieldIndex,iFormUUID,buttonId);
					}


					// The renumbering below runs whether or not placement succeeded.
					HashMap<String, Integer> controlIdCounterMap = m_objFormDef.getControlIdCounterMap();
					// Counts how many controls of each type the uploaded tree holds; each known
					// type is seeded with zero so the increments below find a value, and a type
					// missing from this list throws a NullPointerException when it is counted.
					HashMap<String, Integer> newcontrolIdCounterMap = new HashMap<String, Integer>();
					((EControl)newControl).setUploaded(true);

					newcontrolIdCounterMap.put("label",0);
					newcontrolIdCounterMap.put("textbox",0);
					newcontrolIdCounterMap.put("textarea",0);
					newcontrolIdCounterMap.put("combo",0);
					newcontrolIdCounterMap.put("button",0);
					newcontrolIdCounterMap.put("checkbox",0);
					newcontrolIdCounterMap.put("radio",0);
					newcontrolIdCounterMap.put("iframe",0);
					newcontrolIdCounterMap.put("datepick",0);
					newcontrolIdCounterMap.put("image",0);
					newcontrolIdCounterMap.put("table",0);
					newcontrolIdCounterMap.put("tab",0);
					newcontrolIdCounterMap.put("frame",0);
					newcontrolIdCounterMap.put("sheet",0);
					newcontrolIdCounterMap.put("listbox",0);
					newcontrolIdCounterMap.put("CustomControl",0);
					newcontrolIdCounterMap.put("map",0);
					newcontrolIdCounterMap.put("video",0);
					newcontrolIdCounterMap.put("headerframe",0);
					newcontrolIdCounterMap.put("EmptyCell",0);
					newcontrolIdCounterMap.put("EmptyRow",0);

					// Top-level controls to renumber: for a button, the list that
					// IFormUtility.addButtonFrameList fills from it; for any other upload, just
					// the new control.
					ArrayList<IControl> controlList = new ArrayList<IControl>();
					if("button".equals(controlType)){
						IFormUtility.addButtonFrameList(controlList, (EButtonControl)newControl);
					}else{
						controlList.add(newControl);
					}

					// First pass, counting only: a tab counts itself, each of its sheets, each
					// control on each sheet and each child of a frame on a sheet, while any other
					// top-level control counts once under its own type.
					for(int i=0;i<controlList.size();i++){

						IControl frameControl = controlList.get(i);
						strType = frameControl.getControlType();
						// Combos are counted under their combo type, so a combo whose combo type
						// is listbox uses the listbox counter.
						if(strType.equalsIgnoreCase("combo")){
							strType = ((EComboControl)frameControl).getComboType();
						}

						if(strType.equalsIgnoreCase("tab")){
							newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType)+1);

							IControl tabControl = frameControl;

							for(int j=0;j<((ETabControl)tabControl).getM_arrTabSheetControls().size();j++){
								newcontrolIdCounterMap.put("sheet",newcontrolIdCounterMap.get("sheet")+1);

								IControl sheet = ((ETabControl)tabControl).getM_arrTabSheetControls().get(j);

								for(int k=0;k<((ETabSheetControl) sheet).getM_arrEControls().size() ;k++){
									IControl sheetControl = sheet.getM_arrEControls().get(k);
									String sheetControlType = sheetControl.getControlType();
									if(sheetControlType.equalsIgnoreCase("combo")){
										sheetControlType = ((EComboControl)sheetControl).getComboType();
									}

									newcontrolIdCounterMap.put(sheetControlType, newcontrolIdCounterMap.get(sheetControlType)+1);

									if(sheetControlType.equalsIgnoreCase("frame")){

										IControl sheetFrame = sheet.getM_arrEControls().get(k);

										for(int l=0;l<((EFrameControl) sheetFrame).getM_arrEControls().size();l++){
											IControl sheetFrameControl =  ((EFrameControl) sheetFrame).getM_arrEControls().get(l);
											String sheetFrameControlType = sheetControl.getControlType();
											if(sheetFrameControlType.equalsIgnoreCase("combo")){
												sheetFrameControlType = ((EComboControl)sheetFrameControl).getComboType();
											}

											// Children of a frame on a sheet are counted under
											// their own control type.
											newcontrolIdCounterMap.put(sheetFrameControl.getControlType(), newcontrolIdCounterMap.get(sheetFrameControl.getControlType())+1);
										}
									}
								}
							}
						} else {
							newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType)+1);
						}
					}

					// Second pass: the N uploaded controls of one type take the numbers from the
					// form counter minus N up to the counter minus one, in list order.
					String controlId = "";
					IControl econtrol = null;
					for(int i=0; i<controlList.size();i++){
						econtrol = controlList.get(i);
						String oldId = econtrol.getControlId();
						strType = controlList.get(i).getControlType();
						if(strType.equalsIgnoreCase("combo")){
							strType = ((EComboControl)controlList.get(i)).getComboType();
						}
						// The number is the form counter minus the count still left for this type;
						// with a textbox counter of 7 and 3 textboxes counted, the first gets
						// textbox4, the left count then drops to 2, and the next two get textbox5
						// and textbox6.
						controlId = strType + (controlIdCounterMap.get(strType) - newcontrolIdCounterMap.get(strType));
						// Prefixes follow the same order as in the build branches: the list view
						// layout ID first, then the FF form name outermost.
						if (actionId != null && "5".equals(actionId)){
							controlId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + controlId;
						}	
						newcontrolIdCounterMap.put(strType, newcontrolIdCounterMap.get(strType)-1);
						if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
							controlId = iformDesigner.getM_strFormName()+ "_" + controlId;
						}	

						// The new ID is applied by casting to the class that matches the type; a
						// type matched by none of these branches keeps its old ID but is still
						// registered and recorded below.
						if(strType.equalsIgnoreCase("label")){
							((ELabelControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("textbox")){
							((ETextControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("textarea")){
							((ETextAreaControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("button")){
							((EButtonControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("combo")){
							((EComboControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("listbox")){
							((EComboControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("datepick")){
							((EDateTimeControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("radio")){
							((ERadioControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("checkbox")){
							((ECheckBoxControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("image")){
							((EImageControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("iframe")){
							((EIframeControl) econtrol).setM_strControlId(controlId);
						}else if(strType.equalsIgnoreCase("table")){
							((ETableControl) econtrol).setM_strControlId(controlId);
							// A renamed table has its grid controls renamed again from its final
							// ID, with each old ID recorded as before.
							List lstTableControls = ((ETableControl) econtrol).getM_arrColumFrameLayoutList();
	                         if( lstTableControls != null && !lstTableControls.isEmpty() ){
	                        	 if(((ETableControl) econtrol).getM_objControlStyle().isM_bAdvancedListview()){
                                     updateAdvancedListviewIds(econtrol,changeIdMap); 
	 								
	 							}else{
		                             IControl tableLayoutControl = (IControl)lstTableControls.get(0);
		                             for (int j = 0; j < tableLayoutControl.getM_arrEControls().size(); j++) {
		                                  EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(j));
		                                  String oldControlId = tableControl.getM_strControlId();
		                                  tableControl.setM_strControlId(econtrol.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) econtrol).getObj_eTableModal().getM_arrColumnInfo()));
		                                  changeIdMap.put(oldControlId, tableControl.getM_strControlId());
		                             }
	 							}
	                         }
						}else if(strType.equalsIgnoreCase("tab")){
							((ETabControl) econtrol).setControlIdCounterMap(controlIdCounterMap);

							// A tab's sheets and their fields are renumbered before the tab's own
							// ID is set at the end of this branch.
							IControl tabControl = (ETabControl)controlList.get(i);
							for(int j=0;j<((ETabControl)tabControl).getM_arrTabSheetControls().size();j++){

								// Sheet IDs use the same counter-minus-remaining formula, applied
								// to the sheet counters.
								String sheetId =  "sheet" + (controlIdCounterMap.get("sheet") - newcontrolIdCounterMap.get("sheet"));
								if (actionId != null && "5".equals(actionId)){
									sheetId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetId;
								}


								IControl sheetControl = ((ETabControl)tabControl).getM_arrTabSheetControls().get(j);
								m_objMap.put(sheetControl.getControlId(),sheetControl);
								m_objMap.put(sheetControl.getM_strDataClassName(),sheetControl);

								// The remaining sheet count drops before the sheet's fields are
								// handled, so the next sheet gets the next number up.
								newcontrolIdCounterMap.put("sheet", newcontrolIdCounterMap.get("sheet")-1);
								((ETabSheetControl) sheetControl).setControlIdCounterMap(controlIdCounterMap);
								if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
									sheetId = iformDesigner.getM_strFormName()+ "_" + sheetId;
								}	
								((ETabSheetControl) sheetControl).setM_strControlId(sheetId);							


								// Each field on the sheet gets a new ID the same way; tables also
								// have their grid controls renamed and frames have each child
								// renamed, then the field is registered and its old ID recorded.
								for(int k=0;k<((ETabSheetControl) sheetControl).getM_arrEControls().size();k++){

									String sheetFieldType = ((ETabSheetControl) sheetControl).getM_arrEControls().get(k).getControlType();
									if(sheetFieldType.equalsIgnoreCase("combo")){
										sheetFieldType = ((EComboControl)((ETabSheetControl) sheetControl).getM_arrEControls().get(k)).getComboType();
									}

									String sheetFieldId = "";

									IControl sheetField = ((ETabSheetControl) sheetControl).getM_arrEControls().get(k);
									String sheetFieldOldId = sheetField.getControlId();
									sheetFieldId = sheetFieldType +  (controlIdCounterMap.get(sheetFieldType) - newcontrolIdCounterMap.get(sheetFieldType));

									if (actionId != null && "5".equals(actionId)){
										sheetFieldId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetFieldId;
									}

									newcontrolIdCounterMap.put(sheetFieldType,newcontrolIdCounterMap.get(sheetFieldType)-1);

									if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
										sheetFieldId = iformDesigner.getM_strFormName()+ "_" + sheetFieldId;
									}	

									if(sheetFieldType.equalsIgnoreCase("label")){
										((ELabelControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("textbox")){
										((ETextControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("textarea")){
										((ETextAreaControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("button")){
										((EButtonControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("combo")){
										((EComboControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("listbox")){
										((EComboControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("datepick")){
										((EDateTimeControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("radio")){
										((ERadioControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("checkbox")){
										((ECheckBoxControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("image")){
										((EImageControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("iframe")){
										((EIframeControl) sheetField).setM_strControlId(sheetFieldId);
									}else if(sheetFieldType.equalsIgnoreCase("table")){
										((ETableControl) sheetField).setM_strControlId(sheetFieldId);
										List lstTableControls = ((ETableControl) sheetField).getM_arrColumFrameLayoutList();
					         if( lstTableControls != null && !lstTableControls.isEmpty() ){
					        	 if(((ETableControl) sheetField).getM_objControlStyle().isM_bAdvancedListview()){
		                                     updateAdvancedListviewIds(sheetField,changeIdMap); 
			 								
			 							}else{
				                             IControl tableLayoutControl = (IControl)lstTableControls.get(0);
				                             for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++) {
				                                  EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(count));
				                                  String oldControlId = tableControl.getM_strControlId();
				                                  tableControl.setM_strControlId(sheetField.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) sheetField).getObj_eTableModal().getM_arrColumnInfo()));
				                                  changeIdMap.put(oldControlId, tableControl.getM_strControlId());
				                             }
			 							}
			         }
									}else if(sheetFieldType.equalsIgnoreCase("frame")){
										((EFrameControl) sheetField).setM_strControlId(sheetFieldId);

										// Children of a frame on a sheet take their number from
										// the counter for their plain control type, with the same
										// prefixes as every other level.
										for(int l=0; l < ((EFrameControl) sheetField).getM_arrEControls().size();l++){
											IControl sheetFrameField = sheetField.getM_arrEControls().get(l);
											String CtrlOldId = sheetFrameField.getControlId();

											String sheetFrameFieldType = ((EFrameControl) sheetField).getM_arrEControls().get(l).getControlType();
											String sheetFrameFieldId =  sheetFrameFieldType + (controlIdCounterMap.get(sheetFrameFieldType) - newcontrolIdCounterMap.get(sheetFrameFieldType));
											if (actionId != null && "5".equals(actionId)){
												sheetFrameFieldId = ((EControl)iformDesigner.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" + sheetFrameFieldId;
											}

											newcontrolIdCounterMap.put(sheetFrameFieldType, newcontrolIdCounterMap.get(sheetFrameFieldType)-1);
											if (iformDesigner.getM_strFormType().equalsIgnoreCase("FF")){
												sheetFrameFieldId = iformDesigner.getM_strFormName()+ "_" + sheetFrameFieldId;
											}
											if(sheetFrameFieldType.equalsIgnoreCase("label")){
												((ELabelControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("textbox")){
												((ETextControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("textarea")){
												((ETextAreaControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("button")){
												((EButtonControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("combo")){
												((EComboControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("listbox")){
												((EComboControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("datepick")){
												((EDateTimeControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("radio")){
												((ERadioControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("checkbox")){
												((ECheckBoxControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("image")){
												((EImageControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("iframe")){
												((EIframeControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
											}else if(sheetFrameFieldType.equalsIgnoreCase("table")){
												((ETableControl) sheetFrameField).setM_strControlId(sheetFrameFieldId);
												List lstTableControls = ((ETableControl) sheetFrameField).getM_arrColumFrameLayoutList();
							         if( lstTableControls != null && !lstTableControls.isEmpty() ){
							        	 if(((ETableControl) sheetFrameField).getM_objControlStyle().isM_bAdvancedListview()){
				                                     updateAdvancedListviewIds(sheetFrameField,changeIdMap); 
					 								
					 							}else{
						                             IControl tableLayoutControl = (IControl)lstTableControls.get(0);
						                             for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++) {
						                                  EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(count));
						                                  String oldControlId = tableControl.getM_strControlId();
						                                  tableControl.setM_strControlId(sheetFrameField.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) sheetFrameField).getObj_eTableModal().getM_arrColumnInfo()));
						                                  changeIdMap.put(oldControlId, tableControl.getM_strControlId());
						                             }
					 							}
							         }


											}
											// Registered under the final ID; controls whose type
											// label is ListView also have their inner controls
											// added through addListViewControlsToMap.
											m_objMap.put(sheetFrameField.getControlId(),sheetFrameField);
											m_objMap.put(sheetFrameField.getM_strDataClassName(),sheetFrameField);
                                                                                        if(((EControl)sheetFrameField).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                                                                                             m_objFormDef.addListViewControlsToMap(sheetFrameField, m_objMap);
                                                                                        }
											// Records the frame child's old-to-new pair for
											// parseGroupInfo.
											changeIdMap.put(CtrlOldId,sheetFrameField.getControlId());
										}
									}

									// Each sheet field is registered under its new ID and data
									// class name once its own children are done.
									m_objMap.put(sheetField.getControlId(),sheetField);
									m_objMap.put(sheetField.getM_strDataClassName(),sheetField);
                                                                        if(((EControl)sheetField).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                                                                                             m_objFormDef.addListViewControlsToMap(sheetField, m_objMap);
                                                                                        }

									changeIdMap.put(sheetFieldOldId,sheetField.getControlId());
								}

							}
							((ETabControl)econtrol).setM_strControlId(controlId);
						}
                                                else if(strType.equalsIgnoreCase("map")){
                                                         ((EMapControl)econtrol).setM_strControlId(controlId);
                                                 }
                                                else if(strType.equalsIgnoreCase("video")){
                                                    ((EVideoControl)econtrol).setM_strControlId(controlId);
                                                }
						else if(strType.equalsIgnoreCase("headerframe")){
                                                       ((EHeaderFrameControl)econtrol).setM_strControlId(controlId);
                                                }
						else if(strType.equalsIgnoreCase("frame")){
							((EFrameControl) econtrol).setM_strControlId(controlId);
						}

						// Each top-level control in the list, whether or not a branch above
						// matched its type, is registered under its ID and data class name, and
						// its old-to-new pair is recorded.
						m_objMap.put(econtrol.getControlId(),econtrol);
						m_objMap.put(econtrol.getM_strDataClassName(),econtrol);
                                                if(((EControl)econtrol).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                                                                                             m_objFormDef.addListViewControlsToMap(econtrol, m_objMap);
                                                                                        }
						changeIdMap.put(oldId, econtrol.getControlId());
					}
                                        // Kept for the ListView group-info step below, which needs
                                        // the control's final ID.
                                        uploadedControl = newControl;
				}else{
					// No Control element: nothing was built, and the invalid-upload message is
					// shown.
					uploadFlag = false;
				}
				if(!uploadFlag){
					errorMessage = genRSB.getString("INVALID_FILE_UPLOAD");
				}

				// Groups are rebuilt from the uploaded GroupInfo even when placement failed; with
				// no GroupInfo element getFirstChildElement returns null and parseGroupInfo does
				// nothing.
				parseGroupInfo(rootNode.getFirstChildElement("GroupInfo"), m_objFormDef, changeIdMap);
				// uploadFlag is tested first, so controlType, which is null when there was no
				// Control element, is read only after a control was built; a button's groups come
				// from Control/SubFormXML/ControlGroupsInfo and are registered for the control the
				// designer has open, and a missing element on that path throws and is wrapped
				// below.
				if(uploadFlag && controlType.equals("button")){
					Element ControlGroupInfo = rootNode.getFirstChildElement("Control").getFirstChildElement("SubFormXML").getFirstChildElement("ControlGroupsInfo");
					m_objFormDef.parseControlGroupInfo(ControlGroupInfo,"subform",iformDesigner.getOpenedControlId());
				}
                                // ListView group info comes from
                                // Control/ListViewFrameLayoutXML/ControlGroupsInfo and is
                                // registered under the uploaded ListView's final ID.
                                if(uploadFlag && controlType.equals("ListView")){
					Element ControlGroupInfo = rootNode.getFirstChildElement("Control").getFirstChildElement("ListViewFrameLayoutXML").getFirstChildElement("ControlGroupsInfo");
					m_objFormDef.parseControlGroupInfo(ControlGroupInfo,"advancedlistview",uploadedControl.getControlId());
				}

				// Response page: it loads the client scripts, calls clickControlUploadRefresh on
				// load and shows a fresh upload form with any error message.
				PrintWriter out = response.getWriter();
				out.print("<html xmlns='http://www.w3.org/1999/xhtml' dir=\"" + genRSB.getString("HTML_DIR") + "\">");
				out.print("<head>");
				out.print("<meta http-equiv='X-UA-Compatible' content='IE=EmulateIE8,EmulateIE9,EmulateIE10,EmulateIE11' />");
				out.print("<meta http-equiv='Content-Type' content='text/html; charset=UTF-8' />");
				out.print("<script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script><script type='text/javascript' src='/iforms/resources/" + genRSB.getString("Path") + "scripts/constants.js'></script><script type='text/javascript' src='/iforms/resources/bootstrap/js/jquery.min.js'/></script></head>");
				out.print("<body onload=\"clickControlUploadRefresh();\">");

				// The form posts back to this servlet with the index parameters copied,
				// HTML-escaped, into the query string, so the next multipart upload can read them
				// with getParameter.
				out.print("<form method='POST' name='uploadframe' action='/iforms/UploadControl?sectionIndex=" +IFormUtility.escapeHtml4(request.getParameter("sectionIndex"))+"&amp;fieldIndex="+IFormUtility.escapeHtml4(request.getParameter("fieldIndex"))+"&amp;sheetIndex="+IFormUtility.escapeHtml4(request.getParameter("sheetIndex"))+"&amp;sheetFieldIndex="+IFormUtility.escapeHtml4(request.getParameter("sheetFieldIndex"))+"&amp;iFormUUID="+IFormUtility.escapeHtml4(request.getParameter("iFormUUID"))+"&amp;buttonId="+IFormUtility.escapeHtml4(request.getParameter("buttonId"))+"'  enctype='multipart/form-data'>");
				out.print("<h5 id=\"frameerrmsg\" style=\"margin:10px;color:red\">"+ errorMessage+"</h5>");
				out.print("<input id='errorMessage' type='text' style=\"display:none;\" value='" + errorMessage + "'/>");
				// Puts the server-side path of the saved file in the input's value attribute,
				// HTML-escaped.
				out.print("<input type='file' onchange='removeFrameErrMsg()' name='framefilename' id='framefilename'  value=\"" + IFormUtility.escapeHtml4(String.valueOf(frameFile)) + "\" style=\"float:" + genRSB.getString("LEFT") + "\"/>");
				// Echoes the uploaded control type in a hidden field; String.valueOf turns a null
				// type into the text null.
				out.print("<input type='hidden' name='controlType' id='controlType'  value=\"" + IFormUtility.escapeHtml4(String.valueOf(controlType)) + "\"/>");
				out.print("<input type='submit' id='framefilesubmit' name='framefilesubmit' value='"+genRSB.getString("UPLOAD")+"' style=\"float:" + genRSB.getString("RIGHT") + "\"/>");
				out.print("</body></html>");

				out.close();

			}catch(Exception ex){
				// Any failure, from parsing the upload to writing the page, is rethrown as a
				// ServletException with the original as its cause.
				throw new ServletException(ex);
			}finally
			{
                            // Runs on success and on failure; on success the reader was already
                            // closed after reading, and this second close has no effect.
                            if(reader!=null)   reader.close();
			}
		}
	}

	/**
	 * Finds an existing button through the index path and copies the uploaded button's sub-form
	 * name and frame list onto it, returning true only when such a button is found. The path is
	 * either a section field that is a button, or a tab field, then a sheet, then a sheet field
	 * that is a button or a frame whose indexed child has control type button. A null index or the
	 * literal undefined, in any case, ends the search with false, and an out-of-range index
	 * throws.
	 */
	private boolean uploadSubForm(EControl frameRef,
			IControl newControl, String sectionIndex, String fieldIndex,
			String sheetIndex, String sheetFieldIndex,
			String sheetFrameFieldIndex, String iFormUUID, String buttonId) {

		if ((sectionIndex != null)&&(!sectionIndex.equalsIgnoreCase("undefined"))){

			if ((fieldIndex != null)&&(!fieldIndex.equalsIgnoreCase("undefined"))){
				int ifieldIndex = Integer.parseInt(fieldIndex);

				// The target field decides the path: a button is updated directly, a tab leads
				// into one of its sheets, and any other field type ends with false.
				EControl frameControlRef = (EControl)frameRef.getM_arrEControls().get(ifieldIndex);

				if (frameControlRef instanceof EButtonControl){
					EButtonControl buttonControl = (EButtonControl)frameRef.getM_arrEControls().get(ifieldIndex);
					buttonControl.setSubFormName(((EButtonControl)newControl).getSubFormName());
					buttonControl.setFrameList(((EButtonControl)newControl).getFrameList());
					return true;
				} else if (frameControlRef instanceof ETabControl){
					// sheetIndex is parsed without the undefined check the other indices get, so a
					// tab target needs a numeric sheet index.
					int isheetIndex = Integer.parseInt(sheetIndex);
					ETabControl tabRef = (ETabControl)frameRef.getM_arrEControls().get(ifieldIndex);
					ETabSheetControl tabsheetRef = (ETabSheetControl)tabRef.getM_arrTabSheetControls().get(isheetIndex);

					if ((sheetFieldIndex != null)&&(!sheetFieldIndex.equalsIgnoreCase("undefined"))){
						int isheetFieldIndex = Integer.parseInt(sheetFieldIndex);

						EControl sheetControl = (EControl)tabsheetRef.getM_arrEControls().get(isheetFieldIndex);
						// Inside a sheet, a frame leads one level further to its indexed child,
						// while a button is updated directly.
						if (sheetControl instanceof EFrameControl){
							if ((sheetFrameFieldIndex != null)&&(!sheetFrameFieldIndex.equalsIgnoreCase("undefined"))){
								int isheetFrameFieldIndex = Integer.parseInt(sheetFrameFieldIndex);
								EControl sheetFrameControl = (EControl)((EFrameControl)sheetControl).getM_arrEControls().get(isheetFrameFieldIndex);

								if ("button".equals(sheetFrameControl.getControlType())){
									EButtonControl buttonControl = (EButtonControl)sheetFrameControl;
									buttonControl.setSubFormName(((EButtonControl)newControl).getSubFormName());
									buttonControl.setFrameList(((EButtonControl)newControl).getFrameList());
									return true;
								}
							}
						} else if (sheetControl instanceof EButtonControl){
							EButtonControl buttonControl = (EButtonControl)sheetControl;
							buttonControl.setSubFormName(((EButtonControl)newControl).getSubFormName());
							buttonControl.setFrameList(((EButtonControl)newControl).getFrameList());
							return true;
						}
					}
				}
			}
		}


		return false;
	}


	/**
	 * Keeps a control's group ID only when a Group element whose Id equals it lists the control's
	 * current ID in the name attribute of one of its children; otherwise the group ID is set to
	 * the empty string.
	 */
	private void removeGroupIdFromCtrl(IControl primitiveCtrl,Element groupInfo){
		Element group =null;
		
		Elements groups = groupInfo.getChildElements("Group");
		
		boolean isValidGpId = false;
		
		for(int gp =0;gp<groups.size();gp++){
			group = groups.get(gp);
			// Checked at the top of the next iteration, so the loop ends right after the group
			// that contained the match.
			if(isValidGpId)
				break;
		  if(primitiveCtrl.getM_strGroupId().equals(group.getAttribute("Id").getValue())){
			  Elements gpCtrls = group.getChildElements();
			  for(int gpic=0;gpic<gpCtrls.size();gpic++){
				  if(gpCtrls.get(gpic).getAttribute("name").getValue().equals(primitiveCtrl.getControlId())){
					  isValidGpId = true;
					  break;
				  }
			  }
		  }
		}
		if(!isValidGpId){
			((EControl)primitiveCtrl).setM_strGroupId("");
		}
		
	}
	
	/**
	 * Clears group IDs that the uploaded GroupInfo does not back. A frame or header frame is
	 * walked one level: its tabs are opened sheet by sheet and the controls on each sheet checked,
	 * and its other children are checked directly, so children of a frame on a sheet are not
	 * visited. Any other control is checked by itself.
	 */
	private void removeInvalidGrouping(IControl ictrl, Element groupInfo){
		ArrayList<IControl> arrCtr;
		if(!"frame".equals(ictrl.getControlType()) && !"headerframe".equals(ictrl.getControlType())){
			removeGroupIdFromCtrl(ictrl,groupInfo);
		}
		else{
			arrCtr = ictrl.getM_arrEControls();
			for(int ic = 0;ic<arrCtr.size();ic++){
				IControl ctrl = arrCtr.get(ic);
				if("tab".equals(ctrl.getControlType())){
					List<IControl> tabSheets = ((ETabControl)ctrl).getM_arrTabSheetControls();
					for(int tabs=0;tabs<tabSheets.size();tabs++){
						if(tabSheets.get(tabs) instanceof ETabSheetControl){
							ETabSheetControl tabSheet = (ETabSheetControl) tabSheets.get(tabs);
							ArrayList<IControl> arrCtrls = tabSheet.getM_arrEControls();
							for(int tabCtrls = 0 ; tabCtrls < arrCtrls.size(); tabCtrls++){
								removeGroupIdFromCtrl(arrCtrls.get(tabCtrls),groupInfo);
							}
						}
						
					}
				}
				else{
					removeGroupIdFromCtrl(ctrl,groupInfo);
				}
				
			}
		}
	}

	/**
	 * Adds the new control as a child of the target and returns true, or returns false when the
	 * indices do not lead to an allowed place. With no field index it is appended to the section
	 * frame; with a field index that points at a tab it goes either to the indexed sheet, when no
	 * sheet field index is given, or to the indexed frame on that sheet. A tab is rejected inside
	 * a tab sheet and inside a frame on one.
	 */
	private boolean uploadFormControl(EControl frameRef,
			IControl newControl, String controlType, String sectionIndex,
			String fieldIndex, String sheetIndex, String sheetFieldIndex,
			String sheetFrameFieldIndex, String iFormUUID, String buttonId) {

		// sectionIndex is only checked for presence here, since the caller already used it to
		// choose frameRef.
		if ((sectionIndex != null)&&(!sectionIndex.equalsIgnoreCase("undefined"))){

			if ((fieldIndex != null)&&(!fieldIndex.equalsIgnoreCase("undefined"))){
				int ifieldIndex = Integer.parseInt(fieldIndex);

				// Only a tab field can receive a control; any other field type falls through to
				// the final false.
				String frameControlType = frameRef.getM_arrEControls().get(ifieldIndex).getControlType();

				if (frameControlType.equals("tab")){
					int isheetIndex = Integer.parseInt(sheetIndex);
					ETabControl tabRef = (ETabControl)frameRef.getM_arrEControls().get(ifieldIndex);
					ETabSheetControl tabsheetRef = (ETabSheetControl)tabRef.getM_arrTabSheetControls().get(isheetIndex);

					if ((sheetFieldIndex != null)&&(!sheetFieldIndex.equalsIgnoreCase("undefined"))){
						int isheetFieldIndex = Integer.parseInt(sheetFieldIndex);

						EControl sheetControl = (EControl)tabsheetRef.getM_arrEControls().get(isheetFieldIndex);
						if (sheetControl instanceof EFrameControl){
							if (("tab".equals(controlType)))
								return false;
							// With a frame-field index the method adds nothing and ends with
							// false; without one the control is appended to the frame.
							if ((sheetFrameFieldIndex != null)&&(!sheetFrameFieldIndex.equalsIgnoreCase("undefined"))){
								int isheetFrameFieldIndex = Integer.parseInt(sheetFrameFieldIndex);
								EControl sheetFrameControl = (EControl)((EFrameControl)sheetControl).getM_arrEControls().get(isheetFrameFieldIndex);

							} else {
								((EFrameControl)sheetControl).getM_arrEControls().add(newControl);
								return true;
							}
						} else {
							if ("tab".equals(controlType)){
								return false;
							} 
						}
					} else {
						if ("tab".equals(controlType)){
							return false;
						}
						tabsheetRef.getM_arrEControls().add(newControl);
						return true;
					}
				}
			} else {
				// No field index: the control goes to the end of the section's own child list.
				frameRef.getM_arrEControls().add(newControl);
				return true;
			}
		}
		return false;
	}

	/**
	 * Gives the groups of the uploaded controls new group ids and registers
	 * the rebuilt group info in the form definition.
	 * 
	 * @param parent GroupInfo element of the uploaded XML
	 * @param obFormDef form definition
	 * @param changeIdMap map from the old control ids to the new ones
	 **/
	
	private void parseGroupInfo(Element parent,FormDef obFormDef,HashMap changeIdMap)
	{
		if(parent!=null)
		{	
			// Each Group child is translated separately, so one dropped group does not affect the
			// others.
			Elements groupElems = parent.getChildElements("Group");
			
			if(groupElems!=null)
			{	
				for(int groupCount = 0; groupCount < groupElems.size(); groupCount++)
				{
					String groupId = groupElems.get(groupCount).getAttribute("Id").getValue();
					Elements controlElems = groupElems.get(groupCount).getChildElements("Control");
					LinkedHashMap<String, String> hmcontrolInfo = new LinkedHashMap<String, String>();
					IControl objControl = null;
					// Each uploaded group gets a fresh ID, Group followed by a random UUID,
					// instead of reusing the uploaded group's ID.
					String newGroupId="Group"+UUID.randomUUID();
					// Reset to true for each control and cleared when a control cannot be mapped,
					// is not on the form or no longer carries the old group ID; a group whose flag
					// is still true after its last control is registered, which includes a group
					// with no Control children, registered with an empty map.
					boolean isGroupAdded = true;
					for(int grpEleCount = 0; grpEleCount < controlElems.size(); grpEleCount++)
					{
						isGroupAdded = true;
						// An exception inside this block is swallowed and the loop moves on to the
						// next control with the flag left true.
						try
						{	
							String value=controlElems.get(grpEleCount).getAttribute("value").getValue();
							String controlname=controlElems.get(grpEleCount).getAttribute("name").getValue();
							// A name missing from changeIdMap belongs to a control that was not
							// renamed in this upload, so the whole group is dropped.
							if(changeIdMap.get(controlname)==null){
								isGroupAdded = false;
								break;
							}
							controlname = changeIdMap.get(controlname).toString();
							hmcontrolInfo.put(controlname, value);
							// The form field is looked up by its new ID, which is why the name is
							// translated before this call.
							objControl=obFormDef.getFormField(controlname);
							if(objControl == null){
								isGroupAdded = false;
								break;
							}
							// The first control is marked first and the last marked last, before
							// the group check below; because of the else, a one-control group gets
							// only the first flag, and a three-control group gets flags on indices
							// 0 and 2.
							if(grpEleCount==0){
								((EControl)objControl).setbGroupFirstCtrl(true);
							}else if(grpEleCount==(controlElems.size()-1)){
								((EControl)objControl).setbGroupLastCtrl(true);
							}
						    // A control whose group ID was cleared by removeInvalidGrouping, or
						    // that belongs to another group, fails this check and drops the group;
						    // controls handled earlier in the loop keep the new group ID already
						    // set on them.
						    if(!((EControl)objControl).getM_strGroupId().equals(groupId))
							{	
								
								isGroupAdded = false;
								break;
							}else{
								((EControl)objControl).setM_strGroupId(newGroupId);
							}
						}catch(Exception ex){}
					}
					
					// Registers the control-name-to-value map of the group under its new ID in the
					// form's group map.
					if(isGroupAdded){
						obFormDef.getObjGroupInfoMap().put(newGroupId, hmcontrolInfo);
					}


				}
			}
		}
	}
	
	
	// <editor-fold defaultstate="collapsed" desc="HttpServlet methods. Click on the + sign on the left to edit the code.">
	/**
	 * Handles the HTTP
	 * <code>GET</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doGet(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// GET and POST run the same processing.
		processRequest(request, response);
	}

	/**
	 * Handles the HTTP
	 * <code>POST</code> method.
	 *
	 * @param request servlet request
	 * @param response servlet response
	 * @throws ServletException if a servlet-specific error occurs
	 * @throws IOException if an I/O error occurs
	 */
	@Override
	protected void doPost(HttpServletRequest request, HttpServletResponse response)
			throws ServletException, IOException {
		// Same delegation as for GET, so the upload form's POST and a plain GET reach one code
		// path.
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
	}// </editor-fold>


	public void updateControlId(IControl econtrol, HashMap<String, Integer> controlIdCounterMap) {
	}

	/**
	 * Renames the contents of an advanced list view so that their IDs start with the table's ID,
	 * recording each old-to-new pair. For each frame in the column frame layout list it renames
	 * the frame and then each field; a tab field is renamed and each control on each of its sheets
	 * is renamed, with frames on a sheet also having their children renamed, while the sheets keep
	 * their IDs. Controls whose type label is ListView also get their grid controls renamed
	 * through updateAdvancedListviewGridIds.
	 */
	public void updateAdvancedListviewIds(IControl control, HashMap changeIdMap) {
            String tempID="";
            ETableControl tableControl = (ETableControl)control;
            tableControl.getM_arrColumFrameLayoutList();
            // Read once so that each nested ID is rebased on the same table ID.
            String tableControlId = control.getControlId();
            for (IControl eframe : ((ETableControl)control).getM_arrColumFrameLayoutList()){
                tempID = eframe.getControlId();
                ((EControl)eframe).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                changeIdMap.put(tempID, eframe.getControlId());
                // Each layout entry is cast to EFrameControl when its fields are walked.
                for (IControl efield : ((EFrameControl)eframe).getM_arrEControls() ){
                    if (efield.getControlType().equals("tab")){

                        tempID = efield.getControlId();
                        ((EControl)efield).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                        changeIdMap.put(tempID, efield.getControlId());
                        for (IControl etab : ((ETabControl)efield).getM_arrTabSheetControls()){
                            for (IControl etabsheet : ((ETabSheetControl)etab).getM_arrEControls()){
                                if(etabsheet.getControlType().equals("frame")){
                                    tempID = etabsheet.getControlId();
                                    ((EControl)etabsheet).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                                    changeIdMap.put(tempID, etabsheet.getControlId());
                                    for(IControl etabFrame : ((EFrameControl)etabsheet).getM_arrEControls()){
                                        tempID = etabFrame.getControlId();
                                        ((EControl)etabFrame).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                                        changeIdMap.put(tempID, etabFrame.getControlId());
                                        if(((EControl)etabFrame).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                                            updateAdvancedListviewGridIds(etabFrame,changeIdMap);
                                        }

                                    }
                                }else{
                                    tempID = etabsheet.getControlId();
                                    ((EControl)etabsheet).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                                    changeIdMap.put(tempID, etabsheet.getControlId());
                                    if(((EControl)etabsheet).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                                       updateAdvancedListviewGridIds(etabsheet,changeIdMap);
                                    }
                                }
                            }
                        }
                    }else{
                        tempID = efield.getControlId();
                        ((EControl)efield).setM_strControlId(getAdvancedListviewControlID(tableControlId,tempID));
                        changeIdMap.put(tempID, efield.getControlId());
                        if(((EControl)efield).getM_strControlTypeLabel().equalsIgnoreCase("ListView")){
                            updateAdvancedListviewGridIds(efield,changeIdMap);
                        }
                    }
                }


        }


    }

    /**
     * Renames the controls of a list view's first layout entry to its ID, an underscore and the
     * grid ID from its column info, as the table branch in processRequest does; a null or empty
     * layout list leaves everything unchanged.
     */
    public void updateAdvancedListviewGridIds(IControl control, HashMap changeIdMap){
        List lstTableControls = ((ETableControl)control).getM_arrColumFrameLayoutList();
        if( lstTableControls != null && !lstTableControls.isEmpty() ){
            IControl tableLayoutControl = (IControl)lstTableControls.get(0);
            for (int count = 0; count < tableLayoutControl.getM_arrEControls().size(); count++) {
                EControl tableControl = (EControl)(tableLayoutControl.getM_arrEControls().get(count));
                String oldControlId = tableControl.getM_strControlId();
                tableControl.setM_strControlId(control.getControlId()+ "_" + IFormUtility.getGridId(tableControl,((ETableControl) control).getObj_eTableModal().getM_arrColumnInfo()));
                changeIdMap.put(oldControlId, tableControl.getM_strControlId());
            }
        }
    }

    public String getAdvancedListviewControlID(String tableId, String oldId){
        // Keeps everything from the first underscore of the old ID and puts the table ID in front,
        // so table3 with old ID table1_label2 gives table3_label2; an old ID without an underscore
        // makes indexOf return -1, and substring then throws StringIndexOutOfBoundsException.
        return tableId+oldId.substring(oldId.indexOf("_"));
    }
}
