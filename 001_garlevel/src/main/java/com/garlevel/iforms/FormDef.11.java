package com.garlevel.iforms;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.HashMap;
import java.util.HashSet;

import org.apache.commons.io.FilenameUtils;

public class FormDef implements Serializable
{
	private IControl m_objRootControl;
	private HashSet<String> m_objUnloadedVariables = new HashSet<>();

	//-----------------------------------------------------------------------
	//	Function : populateHashMap
	//	Description: Traverses the object model and populates the object map
	//-----------------------------------------------------------------------

	public void populateHashMap(HashMap m_objMap)
	{
		String parentDataClassName;
		int count = 0;
		// Each top level frame is registered under its control id and its custom control id; a
		// later put with the same key replaces the earlier control, so the last control visited
		// wins.
		for (IControl eframe : ((ERootControl) m_objRootControl).getM_arrFrameControls()) {
			m_objMap.put(eframe.getControlId(), eframe);
			m_objMap.put(eframe.getM_objControlStyle().getM_strCustomControlId(), eframe);
			ERootControl eroot = (ERootControl) m_objRootControl;
			// count follows the loop position, so this reads the same frame as eframe; header
			// frames keep their children in EHeaderFrameControl and are cast accordingly, all
			// others are cast to EFrameControl.
			if (eroot.getM_arrFrameControls().get(count).getControlType().equalsIgnoreCase("headerframe")) {
				for (IControl efield : ((EHeaderFrameControl) eframe).getM_arrEControls()) {
					if (efield.getControlType() == "tab") {
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);

						for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
							m_objMap.put(etab.getControlId(), etab);

							for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
								if (etabsheet.getControlType() == "frame") {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
											etabsheet);
									for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
										m_objMap.put(etabFrame.getControlId(), etabFrame);

										// A field is reachable by three keys: control id, data
										// class name and the data class name with dots turned to
										// underscores, e.g. "Order.Amount" also as "Order_Amount".
										m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName().replace(".", "_"),
												etabFrame);
										// The part before the first dot names the parent variable,
										// e.g. "Order.Amount" gives "Order"; a name with no dot is
										// used whole. It is queued on the enclosing frame and
										// recorded in m_objUnloadedVariables.
										parentDataClassName = etabFrame.getM_strDataClassName().split("\\.")[0];
										((EFrameControl) etabsheet).getM_arrQueueVar().put(parentDataClassName, 1);
										m_objUnloadedVariables.add(parentDataClassName);
										// Empty custom ids are skipped so that controls without
										// one do not overwrite each other under the empty key.
										if (!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
											m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(),
													etabFrame);
										// List views and advance list views carry inner controls
										// that are registered by addListViewControlsToMap.
										if (((EControl) etabFrame).getM_strControlTypeLabel()
												.equalsIgnoreCase("listView")
												|| ((EControl) etabFrame)
														.getM_strControlTypeLabel()
														.equalsIgnoreCase("advancelistView"))
											addListViewControlsToMap(etabFrame, m_objMap);
										// Buttons may open a subform whose fields are added to the
										// same map by populateSubFormFields.
										if (etabFrame.getControlType().equalsIgnoreCase("button"))
											populateSubFormFields(etabFrame, m_objMap);
									}
								} else {
									// A control placed directly on a tab sheet is queued on the
									// sheet itself rather than on a frame.
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName().replace(".", "_"), etabsheet);
									parentDataClassName = etabsheet.getM_strDataClassName().split("\\.")[0];
									((ETabSheetControl) etab).getM_arrQueueVar().put(parentDataClassName, 1);
									m_objUnloadedVariables.add(parentDataClassName);
									if (!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
										m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
												etabsheet);
									if (((EControl) etabsheet).getM_strControlTypeLabel()
											.equalsIgnoreCase("listView")
											|| ((EControl) etabsheet).getM_strControlTypeLabel()
													.equalsIgnoreCase("advancelistView"))
										addListViewControlsToMap(etabsheet, m_objMap);
									if (etabsheet.getControlType().equalsIgnoreCase("button"))
										populateSubFormFields(etabsheet, m_objMap);
								}
							}
						}
					} else {
						// Unlike the frame branches, header frame fields also queue their full
						// data class name in addition to the parent name, and the custom id lookup
						// follows that.
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_strDataClassName(), efield);

						parentDataClassName = efield.getM_strDataClassName().split("\\.")[0];
						((EHeaderFrameControl) eframe).getM_arrQueueVar().put(parentDataClassName, 1);
						m_objUnloadedVariables.add(parentDataClassName);
						((EHeaderFrameControl) eframe).getM_arrQueueVar().put(efield.getM_strDataClassName(), 1);
						m_objMap.put(efield.getM_strDataClassName().replace(".", "_"), efield);
						if (!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
							m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")
								|| ((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("advancelistView"))
							addListViewControlsToMap(efield, m_objMap);
						if (efield.getControlType().equalsIgnoreCase("button"))
							populateSubFormFields(efield, m_objMap);
					}
				}
			} else {
				for (IControl efield : ((EFrameControl) eframe).getM_arrEControls()) {
					if (efield.getControlType() == "tab") {

						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						for (IControl etab : ((ETabControl) efield).getM_arrTabSheetControls()) {
							for (IControl etabsheet : ((ETabSheetControl) etab).getM_arrEControls()) {
								// Here the tab sheet is registered inside the child loop, so a
								// sheet with no child controls is never put in the map.
								m_objMap.put(etab.getControlId(), etab);
								if (etabsheet.getControlType() == "frame") {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
											etabsheet);
									for (IControl etabFrame : ((EFrameControl) etabsheet).getM_arrEControls()) {
										m_objMap.put(etabFrame.getControlId(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName(), etabFrame);

										m_objMap.put(etabFrame.getM_strDataClassName().replace(".", "_"),
												etabFrame);

										parentDataClassName = etabFrame.getM_strDataClassName().split("\\.")[0];
										((EFrameControl) etabsheet).getM_arrQueueVar().put(parentDataClassName, 1);
										m_objUnloadedVariables.add(parentDataClassName);
										if (!"".equals(etabFrame.getM_objControlStyle().getM_strCustomControlId()))
											m_objMap.put(etabFrame.getM_objControlStyle().getM_strCustomControlId(),
													etabFrame);
										if (((EControl) etabFrame).getM_strControlTypeLabel()
												.equalsIgnoreCase("listView")
												|| ((EControl) etabFrame)
														.getM_strControlTypeLabel()
														.equalsIgnoreCase("advancelistView"))
											addListViewControlsToMap(etabFrame, m_objMap);
										if (etabFrame.getControlType().equalsIgnoreCase("button"))
											populateSubFormFields(etabFrame, m_objMap);
									}
								} else {
									m_objMap.put(etabsheet.getControlId(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName(), etabsheet);
									m_objMap.put(etabsheet.getM_strDataClassName().replace(".", "_"), etabsheet);
									parentDataClassName = etabsheet.getM_strDataClassName().split("\\.")[0];
									((ETabSheetControl) etab).getM_arrQueueVar().put(parentDataClassName, 1);
									m_objUnloadedVariables.add(parentDataClassName);
									if (!"".equals(etabsheet.getM_objControlStyle().getM_strCustomControlId()))
										m_objMap.put(etabsheet.getM_objControlStyle().getM_strCustomControlId(),
												etabsheet);
									if (((EControl) etabsheet).getM_strControlTypeLabel()
											.equalsIgnoreCase("listView")
											|| ((EControl) etabsheet).getM_strControlTypeLabel()
													.equalsIgnoreCase("advancelistView"))
										addListViewControlsToMap(etabsheet, m_objMap);
									if (etabsheet.getControlType().equalsIgnoreCase("button"))
										populateSubFormFields(etabsheet, m_objMap);
								}
							}
						}
					} else {
						m_objMap.put(efield.getControlId(), efield);
						m_objMap.put(efield.getM_strDataClassName(), efield);
						m_objMap.put(efield.getM_strDataClassName().replace(".", "_"), efield);
						parentDataClassName = efield.getM_strDataClassName().split("\\.")[0];
						((EFrameControl) eframe).getM_arrQueueVar().put(parentDataClassName, 1);
						m_objUnloadedVariables.add(parentDataClassName);
						if (!"".equals(efield.getM_objControlStyle().getM_strCustomControlId()))
							m_objMap.put(efield.getM_objControlStyle().getM_strCustomControlId(), efield);
						if (((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("listView")
								|| ((EControl) efield).getM_strControlTypeLabel().equalsIgnoreCase("advancelistView"))
							addListViewControlsToMap(efield, m_objMap);
						if (efield.getControlType().equalsIgnoreCase("button"))
							populateSubFormFields(efield, m_objMap);

					}
				}
			}
			// Must stay in step with the for-each position, since the header frame check reads the
			// frame list by this index.
			count++;
		}
	}
	
	/**
	 * Writes fileBuffer to a file under folderPath, then runs the configured Python script on it
	 * and blocks until the script ends.
	 */
	private void createSectionSpecificHTMLFile(File folderPath, String filePath, String fileBuffer )
			throws InterruptedException {
		try {
			// Normalizing collapses "." and ".." segments before the name is resolved against
			// folderPath.
			filePath = FilenameUtils.normalize(filePath);
			File filePathObj = new File(folderPath, filePath);

			// Create the HTML file first in case it does not exist yet
			filePathObj.createNewFile();

			// Now write the complete HTML to it
			try (FileOutputStream fosProcess = new FileOutputStream ( filePathObj.getCanonicalPath() )) 
			{
				// getBytes uses the platform default charset, so the file encoding depends on the
				// running JVM.
				fosProcess.write(fileBuffer.toString().getBytes());
				fosProcess.flush();
			} 

			// Once the file is created, launch the Python program on it.
			// Read the Python Path and the Python File Path from the INI file
			String pythonLocation = (String) IFormINIConfiguration.getM_hINIHashMap().get("PythonLocation");
			String pythonScriptLocation = (String) IFormINIConfiguration.getM_hINIHashMap()
					.get("PythonScriptLocation");

			// Execute the Python Script here
			String filePathObjName = IFormUtility.sanitizeForProcess(filePathObj.getName(),true);
			// Keeps only the text before the first dot, e.g. "section1.html" becomes "section1",
			// and passes it in quotes as the last script argument.
			filePathObjName = filePathObjName.split("\\.")[0];
			// Arguments are joined with spaces: interpreter, script, absolute HTML path, output
			// folder and base name.
			String path = pythonLocation + " " + pythonScriptLocation + " " + filePathObj.getAbsolutePath() + " "
					+ folderPath + " \"" + filePathObjName + "\"";
			path = IFormUtility.sanitizeForProcess(path,true);
	
			// exec splits the command on whitespace, so a path containing spaces reaches the
			// script as several arguments.
			Process p = Runtime.getRuntime().exec(path);
			// Waits for the script to finish; its output streams are not read. An interrupt is
			// passed to the caller as InterruptedException, while IO failures are only logged.
			p.waitFor();

		} catch (IOException ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",ex.getMessage(), ex);
		}
	}
	
	/**
	 * Builds the opening HTML of the preview page up to the inner content div; the caller appends
	 * the body and must close the open div, body and html tags.
	 */
	private String getHTMLHeaderScripts(String contextPath ,IFormSession formsession) {
		
		// contextPath prefixes every stylesheet link, so it should carry no trailing slash, e.g.
		// "/iforms" gives "/iforms/components/viewer/...".
		String staticHTML = " <!DOCTYPE html>"+
							"<html dir=LTR >"+
							  "<head>"+
								"<title>Preview</title>"+
				          "<meta name='viewport' content='width=device-width, initial-scale=1.0'>"+
				         
				          "<link type='text/css' rel='stylesheet' href='"+contextPath
				          +"/components/viewer/resources/bootstrap/css/bootstrap.css'> "+
				          
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datepicker.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/en_us/css/ifomstyle.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-multiselect.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datepicker.min.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/en_us/css/floating-labels.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/bootstrap-datetimepicker.css'>"+
				          "<link type='text/css' rel='stylesheet' href='"+contextPath+
				          "/components/viewer/resources/bootstrap/css/jquery.datetimepicker.css'>"+
				
				          "<style>.affix { top: 0;width: 100%;}.affix + .affix_padding { padding-top:50px; }"+
				          ".formStyle{ font-style: Normal;font-weight: Bold;font-size: 18px;\t\t\t"+
				          " color: #000000;background-color: #ffffff;border-color:ffffff;font-family:Calibri;}"+
				          ".headerstyle{font-style: Normal;font-weight: Bold;font-size: 18px;color: #000000;background-color: #ffffff;border-color:ffffff;font-family:Calibri;}"+
				          ".labelStyle{ word-break:break-word;font-style: Normal;font-weight: Bold;\t\t  font-size: 14px;color: #000000;background-color: #ffffff;font-family:Calibri;}"+
				          ".inputStyle{font-style: Normal;font-weight: Normal;font-size: 14px;\t\t\t"+
				           " color: #000000;background-color: #FFFFFF;"+
				           "font-family:Calibri;border:1px solid;border-color:#ccc;}"+
				          ".inputStyle::-ms-clear {display: none;}"+
				          ".picklistStyle{ background-color: #ffffff;}"+
				          ".buttonStyle{font-style: Normal;padding:0px 8px;border-radius:3px;outline:none;font-weight: Bold;font-size: 16px;color: #ffffff; background-color: #0072c6;font-family:Calibri;border:1px solid;border-color:#ccc;-webkit-transition-duration: 0.4s;     transition-duration: 0.4s;}\t\t\t"+
				          ".sectionStyle{ color: #ffffff;background-color: #0072c6;border-bottom-width:1px;border-top-left-radius:2px; border-top-right-radius:2px;}\t\t\t"+
				          ".sectionStyleOuter{}"+
				          ".tableStyle{font-style: Normal;font-weight: Bold;font-size: 14px; color: #000000;background-color: #efefef;font-family:Calibri;border:1px solid !important;border-color:#ccc !important;text-align:center!important ;}"+
				          ".nav-tab-viewer>li>a.tabtheme2{background-color: #ffffff;}\t\t\t"+
				          ".nav-tab-viewer>li>a.tabtheme4{  background-color: #ffffff;padding-top:6.5px !important;border-top: 0px solid #ccc;border-right: 0px solid #ccc;\t\t\tborder-bottom: 0px solid #ccc;border-left: 0px solid #ccc;}"+
				          ".nav-tab-viewer>li.active>a.tabtheme4{ background-color: #0072c6;}"+
				          "ul.tabtheme4{ \t\t\t background-color: #ffffff;height:32px;}"+
				          ".tabButtons.tabtheme4{ background-color:#ffffff66;border-color:#000000;color:#000000;}\t\t\t"+
				          ".scrtabs-tab-scroll-arrow>span{ background-color:transparent;color:#000000;}"+
				          ".iformTabControl.tabtheme4>.scrtabs-tab-container{ background-color: #ffffff;}\t\t\t"+
				          ".nav-tab-viewer>li.active>div.tabtheme4Tabs{ display:block;background-color:#000000;}"+
				          ".nav-tab-viewer>li>div.tabtheme4Tabs{ display:none}\t\t\t"+
				          ".nav-tab-viewer>li.active>a.tabtheme2{ background-color: #0072c6;}"+
				          ".tabs-style-tzoid nav ul li.active a::after{ background-color: #0072c6;}\t\t\t"+
				          ".tabs-style-tzoid nav ul li.active a{ color: #000000;}"+
				          ".tabs-style-tzoid nav ul li a{ color: #000000;}"+
				          ".tabs-style-tzoid nav ul li a::after{ background-color: #ffffff;}"+
				          ".tabhyperlink{}"+
				          ".nav-tab-viewer>li.active>a, .nav-tab-viewer>li.active>a:focus, .nav-tab-viewer>li.active>a:hover{ border-bottom: 2px solid #0072c6; color: #000000 !important;}"+
				          ".nav-tab-viewer>li>a{ color: #000000 !important;}"+
				          ".tabStyle{font-style: Normal;font-weight: Bold;font-size: 14px;\t\t\t\t  font-family:Calibri;}"+
				          ".themeStyle{ color: #0072c6;;}"+
				          ".disabledInputStyle{ font-style: Normal; font-weight: Bold; font-size: 14px;color: #000000;\t\t\t  font-family:Calibri;height:1px;word-break: break-all;}"+
				          ".disabledInputStyle::-ms-clear {display: none;}"+
				          ".disabledInputStyleTextWrap{ font-style: Normal; font-weight: Bold; font-size: 14px;color: #000000;\t\t\t  font-family:Calibri;height:auto;word-break: break-all;white-space:nowrap;overflow:hidden;text-overflow:ellipsis;}"+
				          ".disabledInputStyleTextWrap::-ms-clear {display: none;}"+
				          ".disabledInputLinkStyle{font-style: Normal;font-weight: Bold;font-size: 14px;color: #000000;font-family:Calibri;word-break: break-all;}"+
				          ".disabledInputLabelStyle{text-align:left} "+formsession.getM_objFormViewer().getM_objFormDef().getRenderCSS() +"</style>"+
								"</head>"+
							  
								"<body style='overflow:auto;'> "+
							
				            "<div id='oforms_iform'>"+
				            "<div style='width: 100%;text-align:center' class='affix_padding'></div>"+
				            "<div class='row row-last'><div class='col-md-12 col-sm-12 col-xs-12' style=''>";
		
		
		return staticHTML;
	}

	/**
	 * Returns the live map, so callers that change counts change this form's state directly.
	 */
	public HashMap<String, Integer> getControlIdCounterMap() {
		return controlIdCounterMap;
	}

	public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap) {
		this.controlIdCounterMap = controlIdCounterMap;
	}

	/**
	 * Field initializer runs initializecontrolIdCounterMap, which assigns this same field and
	 * returns it, so every new FormDef starts with all control type counters at 1.
	 */
	private HashMap<String, Integer> controlIdCounterMap = initializecontrolIdCounterMap();
	
	/**
	 * Resets every known control type counter to 1 and replaces the current map, so any counts
	 * held so far are discarded; keys are case sensitive, e.g. "Step" and "step" are different
	 * entries.
	 */
	public HashMap<String, Integer> initializecontrolIdCounterMap() {
		controlIdCounterMap = new HashMap<String, Integer> ();
		controlIdCounterMap.put("label", 1);
		controlIdCounterMap.put("textbox", 1);
		controlIdCounterMap.put("textarea", 1);
		controlIdCounterMap.put("combo", 1);
		controlIdCounterMap.put("button", 1);
		controlIdCounterMap.put("checkbox", 1);
		controlIdCounterMap.put("radio", 1);
		controlIdCounterMap.put("iframe", 1);
		controlIdCounterMap.put("datepick", 1);
		controlIdCounterMap.put("image", 1);
		controlIdCounterMap.put("table", 1);
		controlIdCounterMap.put("tab", 1);
		controlIdCounterMap.put("frame", 1);
		controlIdCounterMap.put("sheet", 1);
		controlIdCounterMap.put("listbox", 1);
		controlIdCounterMap.put("map", 1);
		controlIdCounterMap.put("video", 1);
		controlIdCounterMap.put("headerframe", 1);
		controlIdCounterMap.put("EmptyCell", 1);
		controlIdCounterMap.put("EmptyRow", 1);
		controlIdCounterMap.put("CustomControl", 1);
		controlIdCounterMap.put("paragraph", 1);
		controlIdCounterMap.put("toggle", 1);
		controlIdCounterMap.put("imagecarousel", 1);
		controlIdCounterMap.put("Step", 1);
		controlIdCounterMap.put("SubStep", 1);
		controlIdCounterMap.put("MainMenu", 1);
		controlIdCounterMap.put("SubMenu", 1);
		controlIdCounterMap.put("SubChildMenu", 1);	
		return controlIdCounterMap;
	}
	
}
