package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONArray;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileWriter;
import java.io.Serializable;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Properties;
import java.util.UUID;
import javax.servlet.http.HttpServletRequest;
import org.apache.commons.io.FilenameUtils;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Spring service behind the form designer: frame and tab-sheet edits on a step's menu, tile
 * groups, the regex config and custom theme files. Each request rebuilds its designer object from
 * the request and designerInfo; the designerObj field is read only by the error log in
 * getRegexJson.
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	
	private IFormDesigner designerObj;

	/**
	 * Removes the frame at M_strFrameIndex from the step's menu and drops its entries from the
	 * form's control map. A non-numeric index lands in the NumberFormatException handler as a 500.
	 * Any other exception, an out-of-range index included, is not caught here.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteFrameInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		
	    com.garlevel.json.JSONObject eleJSON =  new com.garlevel.json.JSONObject();
	    String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			if (m_designerObj != null)
            {
            	Menu menuObj = getMenuObject(designerInfo, m_designerObj);
                if (menuObj != null)
                {
                	// A header frame is cast as EHeaderFrameControl and any other type as
                	// EFrameControl, so the frame list may only hold those two kinds. Both are
                	// read through IControl afterwards.
                	IControl eFrame;
                	if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
                		eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	else {
                		eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	// Walks tabs, their sheets and the frames inside those sheets, but no step in
                	// the walk changes anything. Controls nested inside the frame stay in the
                	// control map after the delete.
                	if(eFrame.getM_arrEControls().size() > 0) {
                		for (int Oframe = 0; Oframe < eFrame.getM_arrEControls().size(); Oframe++) {
                			if (eFrame.getM_arrEControls().get(Oframe).getControlType().equalsIgnoreCase("tab")) {
                				ETabControl eTab = (ETabControl) eFrame.getM_arrEControls().get(Oframe);
                				if (eTab.getM_arrTabSheetControls().size() > 0) {
                					 for (int i = 0; i < eTab.getM_arrTabSheetControls().size(); i++) {
                						 ETabSheetControl eSheet = (ETabSheetControl) eTab.getM_arrTabSheetControls().get(i);
                						 if (eSheet.getM_arrEControls().size() > 0) {
                							 for (int sheet = 0; sheet < eSheet.getM_arrEControls().size(); sheet++) {
                		                        if (eSheet.getM_arrEControls().get(sheet).getControlType().equalsIgnoreCase("frame")) {
                		                        	EFrameControl tabFrameControl = (EFrameControl) eSheet.getM_arrEControls().get(sheet);
                		                        	if (tabFrameControl.getM_arrEControls().size() > 0) {
                		                        		for (int frame = 0; frame < tabFrameControl.getM_arrEControls().size(); frame++) {
                		                        		}
                		                        	} 
                		                      }
                							 }
                						 }
                					 }
                				}
                			}
                		}
                	}
                	// The id is read before the frame is removed because the response must return
                	// the id of the frame that was deleted.
                	String frameId = menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId();
                	// The control map holds the frame under its control id and also under its
                	// custom control id, so both keys are removed. This must happen before the
                	// list removal, while the index still points at this frame.
                	m_designerObj.getM_objFormDef().getHmcontrols().remove(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlId());
                	m_designerObj.getM_objFormDef().getHmcontrols().remove(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getM_objControlStyle().getM_strCustomControlId());
                	// Removing by int index shifts every later frame down by one, so frame indexes
                	// the client holds beyond this one are off by one after the call.
                	menuObj.getM_arrFrameControls().remove(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
                	eleJSON.put("id", frameId);
                	eleJSON.put("status","0");
                	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
                }
                else
                {
                	eleJSON.put("status","-1");
                	eleJSON.put("err_Msg", "Invalid Step Index");
                    return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
                }
            }
            else
            {
            	
            	eleJSON.put("status","-1");
            	eleJSON.put("err_Msg", "Invalid Session");
            	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
            }
		}
		catch (NumberFormatException ex) {
			eleJSON.put("status","-1");
        	eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in deleteFrame IFormDesigner: deleteFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	
	/**
	 * Appends a new tab sheet to the tab control at M_strElementIndex inside frame
	 * M_strFrameIndex. The new sheet becomes the only rendered sheet, and the client gets back its
	 * id and zero-based sheetIndex.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTabSheetControlInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON =  new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
            IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
            if (m_designerObj != null)
            {
                Menu menuObj = getMenuObject(designerInfo, m_designerObj);
                if (menuObj != null)
                {
                	IControl eFrame;
                	if(menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex())).getControlType().equalsIgnoreCase("headerframe")) {
                		eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                	else {
                		eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
                	}
                    ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
                    IControl tabSheetControl;
                    // Only form type "FF" passes its type and form name to the control factory;
                    // every other type passes empty strings. The shared counter map from the form
                    // definition is passed either way, so ids keep counting up across calls.
                    if("FF".equals(m_designerObj.getM_strFormType()))
					{
                    	tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),"FF",m_designerObj.getM_strFormName());
					}
					else
					{
						tabSheetControl = EControlUtility.getNewEControl(designerInfo.getM_strElementType(), m_designerObj.getM_objFormDef().getControlIdCounterMap(), designerInfo.getM_strControlName(),"","");
					}
                    ((ETabSheetControl)tabSheetControl).setSheetIndex(String.valueOf(tabControl.getM_arrTabSheetControls().size()));
					((ETabSheetControl)tabSheetControl).setM_strControlLabel(((ETabSheetControl)tabSheetControl).getM_strControlId());
					// In action "5" the id gets the column-frame-layout control's id as a prefix.
					// The label is set again so it matches the prefixed id.
					if(m_designerObj.getStrAction() != null && "5".equals(m_designerObj.getStrAction())) {
						((EControl) tabSheetControl).setM_strControlId(((EControl)m_designerObj.getM_objAdvancedListViewColumnFrameLayoutObject()).getM_strControlId() + "_" +  ((EControl) tabSheetControl).getM_strControlId());
						((ETabSheetControl)tabSheetControl).setM_strControlLabel(((EControl)tabSheetControl).getM_strControlId());
					}
					// Every existing sheet is switched off first so that only the new sheet has
					// M_bRenderTabSheet true.
					for(IControl objSheet : tabControl.getM_arrTabSheetControls()){
						((ETabSheetControl)objSheet).setM_bRenderTabSheet(false);
					}
					((ETabSheetControl)tabSheetControl).setM_bRenderTabSheet(true);
					tabControl.getM_arrTabSheetControls().add(tabSheetControl);
					// The sheet is stored in the control map under its final id, which is the
					// prefixed id when action "5" applied. The sheet must be added to the map
					// after any renaming, or the key would not match the id.
					m_designerObj.getM_objFormDef().getHmcontrols().put(tabSheetControl.getControlId(), tabSheetControl);
                    
					// Equals the sheetIndex set above, read again after the add.
					String m_currentTabIndex = String.valueOf(tabControl.getM_arrTabSheetControls().size()-1);
					com.garlevel.json.JSONObject iconJSON = new com.garlevel.json.JSONObject();
					iconJSON .put("name", "");
					iconJSON .put("file", "");
					
					eleJSON.put("id", ((EControl) tabSheetControl).getM_strControlId());
					eleJSON.put("elem_type", designerInfo.getM_strElementType());
					eleJSON.put("sheetIndex", m_currentTabIndex);
					eleJSON.put("tabChildName", ((EControl) tabSheetControl).getM_strControlId());
					// The client gets fixed defaults: a column layout of 4, no children and an
					// empty icon.
					eleJSON.put("ColumnLayout", "4");
					eleJSON.put("children", new JSONArray());
					eleJSON.put("icon", iconJSON);
					
					return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
                    
                }
                else
                {
                	eleJSON.put("status","-1");
                	eleJSON.put("err_Msg", "Invalid Step Index");
                    return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
                }
            }
            else
            {
            	
            	eleJSON.put("status","-1");
            	eleJSON.put("err_Msg", "Invalid Session");
            	return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.BAD_REQUEST);
            }
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in addTabSheetControl IFormDesigner: addTabSheetControl()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * @return the regex json from the properties file.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> getRegexJson() {
		// Returns every key and value from regexconf.properties under the configured config
		// location as a flat JSON object.
		com.garlevel.json.JSONObject responseJSON = new com.garlevel.json.JSONObject();
		String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		File regexFile = new File(sAppPath + File.separator + "iformconfig" + File.separator + "regexconf.properties");
		// The stream opens before exists() is checked, so a missing file raises
		// FileNotFoundException and returns 500 from that handler, not 404.
		try (FileInputStream fis = new FileInputStream(regexFile);) {
			if (!(regexFile.exists())) {
				return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.NOT_FOUND);
			}
			Properties prop = new Properties();
			prop.load(fis);
			for (String key : prop.stringPropertyNames()) {
				responseJSON.put(key, prop.getProperty(key));
			}
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.OK);
		} catch (FileNotFoundException fnfe) {
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}

		catch (Exception e) {
			// Uses the designerObj field for the cabinet name. That field is never assigned in the
			// code shown, so this handler can itself throw.
			ApplicationLogger.writeErrorLog(this.designerObj.getIformSession().getM_strCabinetName(),
					"InterfaceDesigner",
					"Exception in getRegexJson IFormDesigner: getRegexJson()..." + e.getMessage(), e);
			return new ResponseEntity<com.garlevel.json.JSONObject>(responseJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}
	/**
	 * Builds a tile group with a random "TileGroup" id and adds tileCount child elements. A count
	 * of 0 defaults to 3, and a negative count adds none.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElement(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("attr", new com.garlevel.json.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strControlName());
			eleJSON.put("id", "TileGroup"+UUID.randomUUID());
			JSONArray TileArray = new JSONArray();
			int tileCount =designerInfo.getM_iTileCount();
			if(tileCount == 0) {
				tileCount =3;
			}
			if(tileCount>0) {
				for(int i = 0; i<tileCount ; i++) {
					com.garlevel.json.JSONObject tempBodyJSON = new  com.garlevel.json.JSONObject();
				    ResponseEntity<com.garlevel.json.JSONObject> tempJSON;
				    // The request decides where each tile goes. With both a sheet id and a sheet
				    // element id the tile goes into a frame inside a tab sheet. With only a sheet
				    // id it goes into the tab sheet. Otherwise it is added as a plain element.
				    if(designerInfo.getM_strSheetId() != null && designerInfo.getM_strSheetElementId() != null)
				    {
				    	tempJSON = this.addNewElementToTabSheetFrame(designerInfo,request);
				    	// Only the position keys from the last tile's response remain, because
				    	// each iteration overwrites them.
				    	if(((com.garlevel.json.JSONObject) tempJSON.getBody()).containsKey("sheetFrameElementIndex"))
				    		eleJSON.put("sheetFrameElementIndex", ((com.garlevel.json.JSONObject) tempJSON.getBody()).get("sheetFrameElementIndex"));
				    }
				    else if(designerInfo.getM_strSheetId() != null)
				    {
				    	tempJSON = this.addNewElementToTabSheet(designerInfo,request);
				    	if(((com.garlevel.json.JSONObject) tempJSON.getBody()).containsKey("sheetIndex"))
				    		eleJSON.put("sheetIndex", ((com.garlevel.json.JSONObject) tempJSON.getBody()).get("sheetIndex"));
				    	if(((com.garlevel.json.JSONObject) tempJSON.getBody()).containsKey("elementIndex"))
				    		eleJSON.put("elementIndex", ((com.garlevel.json.JSONObject) tempJSON.getBody()).get("elementIndex"));
				    	if(((com.garlevel.json.JSONObject) tempJSON.getBody()).containsKey("sheetElementIndex"))
				    		eleJSON.put("sheetElementIndex", ((com.garlevel.json.JSONObject) tempJSON.getBody()).get("sheetElementIndex"));
				    }
				    else
				    {
				    	tempJSON = this.addElement(designerInfo,request);
				    }
					
					// A tile whose add did not return 200 is left out of tileContents without any
					// error, so the array can be shorter than tileCount.
					if (tempJSON.getStatusCodeValue() == 200) {
						tempBodyJSON = (com.garlevel.json.JSONObject) tempJSON.getBody();
						TileArray.add(tempBodyJSON);
					}
					
				}
			}
			eleJSON.put("tileContents", TileArray);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		
	}
	/**
	 * The in-step variant of addTileElement. It echoes the step, sub-step and sub-child-menu
	 * indexes and uses the same tile-count rules.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> addTileElementInStep(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			eleJSON.put("frameIndex", designerInfo.getM_strFrameIndex());
			eleJSON.put("controlName", designerInfo.getM_strControlName());
			eleJSON.put("style", new com.garlevel.json.JSONObject());
			eleJSON.put("attr", new com.garlevel.json.JSONObject());
			eleJSON.put("elem_type", designerInfo.getM_strControlName());
			eleJSON.put("id", "TileGroup"+UUID.randomUUID());
			eleJSON.put("isSubForm", designerInfo.isIsSubForm());
			eleJSON.put("isAdvanceListview", designerInfo.isIsAdvanceListview());
			eleJSON.put("stepIndex", designerInfo.getM_strStepIndex());
			eleJSON.put("subStepIndex", designerInfo.getM_strSubStepIndex());
			eleJSON.put("subChildMenuIndex", designerInfo.getM_strSubChildMenuIndex());
			JSONArray TileArray = new JSONArray();
			int tileCount =designerInfo.getM_iTileCount();
			if(tileCount == 0) {
				tileCount =3;
			}
			if(tileCount>0) {
				for(int i = 0; i<tileCount ; i++) {
					com.garlevel.json.JSONObject tempBodyJSON = new  com.garlevel.json.JSONObject();
					// Unlike addTileElement, this loop ignores the status code, so error bodies
					// from addElementInStep also go into tileContents.
					ResponseEntity<com.garlevel.json.JSONObject> tempJSON = addElementInStep(designerInfo,request);
					tempBodyJSON = (com.garlevel.json.JSONObject) tempJSON.getBody();
					TileArray.add(tempBodyJSON);		
				}
			}
			eleJSON.put("tileContents", TileArray);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		}
		catch(Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner","Exception in addElement IFormDesigner: addElement()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	/**
	 * Writes the whole theme JSON to Themes/Custom/<themeName>.json under the config location,
	 * creating the folder and the file if needed. An existing theme with the same name is
	 * overwritten.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> saveTheme(JSONObject themeData, final HttpServletRequest request) {
		JSONObject eleJSON = new JSONObject();
		
		// The theme name is sanitized before it becomes part of a file path. A missing themeName
		// turns into the text "null" through String.valueOf.
		String fileName = (IFormUtility.TO_SANITIZE_STRING(String.valueOf(themeData.get("themeName")),true));
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			// The path joins sAppPath and "Themes" with no separator, so the config location must
			// already end with one.
			File objINIFile = new File(sAppPath + "Themes" + File.separator + "Custom");
			if(!objINIFile.exists()){
				objINIFile.mkdirs();
			}
			String XMLFileName = sAppPath + "Themes" + File.separator + "Custom" + File.separator + fileName + ".json";
			XMLFileName=FilenameUtils.normalize(XMLFileName);
			String absolutePath = "";
			// Normalizing and then canonicalizing resolves "." and ".." segments, so the file
			// written is the resolved canonical path.
			Path p =Paths.get(FilenameUtils.normalize(""+XMLFileName));
			File f = p.toFile();
			absolutePath = f.getCanonicalPath();
			objINIFile = new File(FilenameUtils.normalize(""+absolutePath));
			if(!objINIFile.exists()){
				boolean isCreated = objINIFile.createNewFile();
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme File Created " + isCreated);
			}
			try (FileWriter fWriter = new FileWriter(objINIFile)){
				fWriter.write(themeData.toString());
				fWriter.flush();
			}
		
		}catch(Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner", "Exception in saving theme "+ ex.getMessage(), ex);
			return new ResponseEntity(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
		return new ResponseEntity(eleJSON, HttpStatus.OK);
	}
	/**
	 * Deletes Themes/Custom/<themeName>.json, using the same name sanitizing and path building as
	 * saveTheme. Both a missing file and a failed delete return 500 with an empty body.
	 */
	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> deleteTheme(final com.garlevel.json.JSONObject themeData, final HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {
			String fileName = IFormUtility.TO_SANITIZE_STRING(String.valueOf(themeData.get("themeName")), true);
			String sAppPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();
			File objINIFile = new File(
					sAppPath + "Themes" + File.separator + "Custom" + File.separator + fileName + ".json");
			if (!objINIFile.exists()) {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Not Deleted ");
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
			}
			boolean deleteTheme = objINIFile.delete();
	
			if (!deleteTheme) {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Not Deleted " + deleteTheme);
				return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
			} else {
				ApplicationLogger.writeConsoleLog("", "IFormDesigner", "Theme Deleted " + deleteTheme);
			}
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "IFormDesigner",
					"Exception in delete theme" + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	
		return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
	}
}
