package com.garlevel.iforms.designer.serviceImp;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.EHeaderFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.ByteArrayInputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;
import org.springframework.web.multipart.MultipartFile;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

	private IFormDesigner designerObj;

	@Override
	public ResponseEntity<JSONObject> populateSubformFromJson(JSONObject populateJsonData,
			HttpServletRequest request) {
		try {
			JSONObject testJson = null;
			JSONObject populateInside = (JSONObject) ((JSONObject) JSONValue.parse(populateJsonData.toJSONString()))
					.get("populateInside");
			if (populateInside != null) {
				Integer elementIndex = null;
				Integer frameIndex = null;
				Integer sheetElementIndex = null;
				Integer sheetIndex = null;
				Integer sheetFrameElementIndex = null;
				Integer stepIndex = null;
				Integer subStepIndex = null;
				Integer subChildMenuIndex = null;
				if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
						&& !populateInside.get("elementIndex").equals("")) {
					elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
				}
				if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
						&& !populateInside.get("frameIndex").equals("")) {
					frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
				}
				if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
						&& !populateInside.get("sheetElementIndex").equals("")) {
					sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
				}
				if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
						&& !populateInside.get("sheetId").equals("")) {
					sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
				}
				if (populateInside.containsKey("sheetFrameElementIndex")
						&& populateInside.get("sheetFrameElementIndex") != null
						&& !populateInside.get("sheetFrameElementIndex").equals("")) {
					sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
				}
				if (populateInside.containsKey("stepIndex") && populateInside.get("stepIndex") != null
						&& !populateInside.get("stepIndex").equals("")) {
					stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
				}
				if (populateInside.containsKey("subStepIndex") && populateInside.get("subStepIndex") != null
						&& !populateInside.get("subStepIndex").equals("")) {
					subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
				}
				if (populateInside.containsKey("subChildMenuIndex") && populateInside.get("subChildMenuIndex") != null
						&& !populateInside.get("subChildMenuIndex").equals("")) {
					subChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));

				}
				EButtonControl btnControl = null;
				IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
						String.valueOf(populateJsonData.get("formId")));

				Menu menuObj = getMenuObject(String.valueOf(stepIndex), String.valueOf(subStepIndex),
						String.valueOf(subChildMenuIndex), m_designerObj);
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				IControl eFrame;
				if (menuObj != null) {
					if (((IControl) menuObj.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					}
				} else {
					if (((IControl) rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType()
							.equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					}
				}
				if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(sheetIndex);
					if (sheetFrameElementIndex != null
							&& !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
								.get(sheetElementIndex);
						btnControl = (EButtonControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);
					} else {
						btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
					}
				} else {
					btnControl = (EButtonControl) eFrame.getM_arrEControls().get(elementIndex);
				}

				if (btnControl != null) {
					JSONObject populateElem = (JSONObject) ((JSONObject) JSONValue.parse(populateJsonData.toJSONString()))
							.get("populateElem");
					if (populateElem != null) {
						if (btnControl.getFrameList().size() > 0) {
							btnControl.getFrameList();
							btnControl.getFrameList().clear();
						}
						ObjectPopulationUtil objUtil = new ObjectPopulationUtil();

						testJson = objUtil.populateSubFormFrameFromJSON(populateElem, btnControl,
								designerObj.getM_objFormDef(), true);
					}
				}
			}

			return new ResponseEntity<JSONObject>(testJson, HttpStatus.OK);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in gettableDefinition..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(populateJsonData, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<JSONObject> populateSubformFromJsonInFile(MultipartFile file, String populateInsideJson,
			HttpServletRequest request) {
		JSONObject populateElem = null;
		String FileContent = "";
		String userIndex = "";
		String cabName = "";

		try {
		String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
		if (HazelCastUtility.validateToken(token)) {
			JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
			HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
			cabName = String.valueOf(sessionData.get("cabinetName"));
			userIndex = String.valueOf(sessionData.get("userId"));
		}

			byte[] buffer = new byte[1024];

			ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(file.getBytes()));

			// get the zipped file list entry
			ZipEntry ze = zis.getNextEntry();

			while (ze != null) {
				ze.getName();
				int read = zis.read(buffer, 0, 1024);
				if (read >= 0) {
					while (read >= 0) {
						if (buffer.length >= read) {
							String temp = new String(buffer, 0, read);
							FileContent = FileContent + temp;
						}
						read = zis.read(buffer, 0, 1024);
					}
				}
				ze = zis.getNextEntry();
			}

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabName, "AddComboOptionOnSetValue",
					"exception in populateJsonfrom " + ex.getMessage(), ex);
		}
		try {
			JSONObject testJson = null;
			JSONParser objParser = new JSONParser();
			JSONObject populateInside = (JSONObject) objParser.parse(populateInsideJson);
			if (populateInside != null) {
				Integer elementIndex = null;
				Integer frameIndex = null;
				Integer sheetElementIndex = null;
				Integer sheetIndex = null;
				Integer sheetFrameElementIndex = null;
				Integer stepIndex = null;
				Integer subStepIndex = null;
				Integer subChildMenuIndex = null;
				if (populateInside.containsKey("elementIndex") && populateInside.get("elementIndex") != null
						&& !populateInside.get("elementIndex").equals("")) {
					elementIndex = Integer.parseInt(String.valueOf(populateInside.get("elementIndex")));
				}
				if (populateInside.containsKey("frameIndex") && populateInside.get("frameIndex") != null
						&& !populateInside.get("frameIndex").equals("")) {
					frameIndex = Integer.parseInt(String.valueOf(populateInside.get("frameIndex")));
				}
				if (populateInside.containsKey("sheetElementIndex") && populateInside.get("sheetElementIndex") != null
						&& !populateInside.get("sheetElementIndex").equals("")) {
					sheetElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetElementIndex")));
				}
				if (populateInside.containsKey("sheetId") && populateInside.get("sheetId") != null
						&& !populateInside.get("sheetId").equals("")) {
					sheetIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetId")));
				}
				if (populateInside.containsKey("sheetFrameElementIndex")
						&& populateInside.get("sheetFrameElementIndex") != null
						&& !populateInside.get("sheetFrameElementIndex").equals("")) {
					sheetFrameElementIndex = Integer.parseInt(String.valueOf(populateInside.get("sheetFrameElementIndex")));
				}
				if (populateInside.containsKey("stepIndex") && populateInside.get("stepIndex") != null
						&& !populateInside.get("stepIndex").equals("")) {
					stepIndex = Integer.parseInt(String.valueOf(populateInside.get("stepIndex")));
				}
				if (populateInside.containsKey("subStepIndex") && populateInside.get("subStepIndex") != null
						&& !populateInside.get("subStepIndex").equals("")) {
					subStepIndex = Integer.parseInt(String.valueOf(populateInside.get("subStepIndex")));
				}
				if (populateInside.containsKey("subChildMenuIndex") && populateInside.get("subChildMenuIndex") != null
						&& !populateInside.get("subChildMenuIndex").equals("")) {
					subChildMenuIndex = Integer.parseInt(String.valueOf(populateInside.get("subChildMenuIndex")));

				}
				EButtonControl btnControl = null;

				IFormDesigner m_designerObj = getDesignerSessionObjFromId(request,
						String.valueOf(populateInside.get("formId")));

				Menu menuObj = getMenuObject(String.valueOf(stepIndex), String.valueOf(subStepIndex),
						String.valueOf(subChildMenuIndex), m_designerObj);
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				IControl eFrame;
				if (menuObj != null) {
					if (((IControl) menuObj.getM_arrFrameControls().get(frameIndex)).getControlType().equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(frameIndex);
					}
				} else {
					if (((IControl) rootcontrol.getM_arrFrameControls().get(frameIndex)).getControlType()
							.equalsIgnoreCase("headerframe")) {
						eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					} else {
						eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(frameIndex);
					}
				}
				if (sheetIndex != null && !"".equalsIgnoreCase(sheetIndex + "")) {
					ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(elementIndex);
					ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(sheetIndex);
					if (sheetFrameElementIndex != null
							&& !"".equalsIgnoreCase(sheetFrameElementIndex + "")) {
						EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls()
								.get(sheetElementIndex);
						btnControl = (EButtonControl) frameControl.getM_arrEControls().get(sheetFrameElementIndex);
					} else {
						btnControl = (EButtonControl) tabSheetControl.getM_arrEControls().get(sheetElementIndex);
					}
				} else {
					btnControl = (EButtonControl) eFrame.getM_arrEControls().get(elementIndex);
				}

				if (btnControl != null) {
					populateElem = (JSONObject) objParser.parse(FileContent);
					if (populateElem != null) {
						if (btnControl.getFrameList().size() > 0) {
							btnControl.getFrameList();
							btnControl.getFrameList().clear();
						}
						ObjectPopulationUtil objUtil = new ObjectPopulationUtil();

						testJson = objUtil.populateSubFormFrameFromJSON(populateElem, btnControl,
								designerObj.getM_objFormDef(), true);
					}
				}
			}

			return new ResponseEntity<JSONObject>(testJson, HttpStatus.OK);

		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceDesigner",
					"Exception in gettableDefinition..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(populateElem, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	@Override
	public ResponseEntity<com.garlevel.json.JSONObject> saveAdvanceListview(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
		com.garlevel.json.JSONObject eleJSON = new com.garlevel.json.JSONObject();
		String cabName = CommonUtility.validateToken(request.getHeader("Authorization"));
		try {

			IFormDesigner m_designerObj = getDesignerSessionObj(request, designerInfo);
			Menu menuObj = getMenuObject(designerInfo, m_designerObj);
			IControl eFrame;
			if (menuObj != null) {
				if (((IControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe"))
					eFrame = (EHeaderFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				else
					eFrame = (EFrameControl) menuObj.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			} else {
				ERootControl rootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objRootControl();
				if (((IControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()))).getControlType().equalsIgnoreCase("headerframe"))
					eFrame = (EHeaderFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
				else
					eFrame = (EFrameControl) rootcontrol.getM_arrFrameControls().get(Integer.parseInt(designerInfo.getM_strFrameIndex()));
			}
			if (designerInfo.getM_strSheetId() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetId())) {
				ETabControl tabControl = (ETabControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ETabSheetControl tabSheetControl = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(designerInfo.getM_strSheetId()));
				if (designerInfo.getM_strSheetFrameElementIndex() != null && !"".equalsIgnoreCase(designerInfo.getM_strSheetFrameElementIndex())) {
					EFrameControl frameControl = (EFrameControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ETableControl tableControl = (ETableControl) frameControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetFrameElementIndex()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
				} else {
					ETableControl tableControl = (ETableControl) tabSheetControl.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strSheetElementId()));
					ArrayList<IControl> m_arrFrameControls = (ArrayList) m_designerObj.getM_objFormDef().getM_objSubRootControl().getM_arrFrameControls();
					tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
				}
			} else {
				ETableControl tableControl = (ETableControl) eFrame.getM_arrEControls().get(Integer.parseInt(designerInfo.getM_strElementIndex()));
				ERootControl subrootcontrol = (ERootControl) m_designerObj.getM_objFormDef().getM_objSubRootControl();
				ArrayList<IControl> m_arrFrameControls =subrootcontrol.getM_arrFrameControls();
				tableControl.setM_arrColumFrameLayoutList(m_arrFrameControls);
			}

			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.OK);
		} catch (Exception ex) {
			eleJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName, "InterfaceDesigner",
					"Exception in saveAdvanceListview IFormDesigner: saveAdvanceListview()..." + ex.getMessage(), ex);
			return new ResponseEntity<com.garlevel.json.JSONObject>(eleJSON, HttpStatus.INTERNAL_SERVER_ERROR);

		}
	}

	public String getVarType(String type) {
		if (type.equalsIgnoreCase("1"))
			return "String";
		else if (type.equalsIgnoreCase("2"))
			return "Integer";
		else if (type.equalsIgnoreCase("3"))
			return "Long";
		else if (type.equalsIgnoreCase("4"))
			return "Float";
		else if (type.equalsIgnoreCase("5"))
			return "Date";
		else if (type.equalsIgnoreCase("6"))
			return "Binary Data";
		else if (type.equalsIgnoreCase("7"))
			return "Currency";
		else if (type.equalsIgnoreCase("8"))
			return "Boolean";
		else if (type.equalsIgnoreCase("9"))
			return "shortDate";
		else if (type.equalsIgnoreCase("10"))
			return "NText";
		else if (type.equalsIgnoreCase("11"))
			return "Text";
		else if (type.equalsIgnoreCase("12"))
			return "Nvarchar";
		else if (type.equalsIgnoreCase("13"))
			return "PhoneNumber";
		else if (type.equalsIgnoreCase("14"))
			return "Email";
		else
			return type;
	}

}
