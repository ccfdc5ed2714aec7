package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.api.IFormAPI;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.viewer.service.ApplicationViewService;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;
import javax.sql.DataSource;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class ApplicationViewServiceImpl implements ApplicationViewService, Serializable {
	
			@Autowired
			DataSource dataSource;

	@Override
	public ResponseEntity<JSONObject> reloadTabSheet(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
		            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
		            cabName =String.valueOf(sessionData.get("cabinetName"));
					}
			}	
			WorkdeskModel objWorkdeskModel = null;
			HashMap<String, List<List<String>>> map = new HashMap<String, List<List<String>>>();
			objWorkdeskModel =(WorkdeskModel)request.getSession().getAttribute(appViewDto.getM_strwdModelKey());		
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute((IFormUtility.getIFormSessionUID(objGeneralData)));
			IFormViewer formviewer =(IFormViewer)request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
			ETabControl tabControl = (ETabControl) IFormUtility.getFormField(appViewDto.getControlId(), formviewer);	
			ETabSheetControl tabSheetObj = (ETabSheetControl) tabControl.getM_arrTabSheetControls().get(Integer.parseInt(appViewDto.getSheetIndex()));
			Iterator iter = tabSheetObj.getM_arrQueueVar().keySet().iterator();
			try {					
				while (iter.hasNext()) {
					String variable = String.valueOf(iter.next());
					IFormUtility.getVariableData(variable, objIFormSession, objWorkdeskModel);
					if ("N".equals(appViewDto.getReloadTab()))
						formviewer.getM_objFormDef().getM_objUnloadedVariables().remove(variable);
				}
			} catch (Exception e) {
				ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in while rendering tab html" + e.getMessage(), e);
			}
			JSONObject sheetJson = CommonUtility.getControlJson(formviewer.getM_objFormDef().getJsonForm(),appViewDto.getSheetID());
			JSONArray elementArray =(JSONArray) sheetJson.get("children");
			ObjectPopulationUtil objUtil = new ObjectPopulationUtil();
			sheetJson.put("children",objUtil.rePopulationOfTabSheet(objIFormSession,objWorkdeskModel,elementArray,formviewer.getM_objFormDef(),tabSheetObj));
			resJSON.put("sheetJson", sheetJson);
			resJSON.put("status", "0");
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in refreshFrame ApplicationView: refreshFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}
	
	@Override
	public ResponseEntity<JSONObject> getSessionId(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
					JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
					if (sessionInfo != null) {
						HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
			            cabName =String.valueOf(sessionData.get("cabinetName"));
				}
			}					
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			if(objGeneralData != null) {
				resJSON.put("SessionId", objGeneralData.getM_strDMSSessionId());
			}
			else {
				resJSON.put("SessionId", "");
			}			
			resJSON.put("status", "0");			
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in refreshFrame ApplicationView: refreshFrame()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}

	@Override
	public ResponseEntity<JSONObject> executeServerEvent(ApplicationViewDto appViewDto, HttpServletRequest request,HttpSession session, HttpServletResponse response) {
		JSONObject resJSON = new JSONObject();
		String cabName = null;
		try {						
			String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
			if(HazelCastUtility.validateToken(token)){
				JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
				if (sessionInfo != null) {
		            HashMap sessionData = (HashMap)sessionInfo.get("sessionData");
		            cabName =String.valueOf(sessionData.get("cabinetName"));
					}
			}
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(appViewDto.getM_strgeneralDataKey());	
			resJSON = IFormAPI.executeServerEvent(appViewDto.getFromEvent(), appViewDto.getControlName(), appViewDto.getEventType(), appViewDto.getEventData(), request, response, objGeneralData, appViewDto.getM_strwdModelKey());			
			resJSON.put("status", "0");
		}catch(Exception ex){
			resJSON.put("err_Msg",ex.getMessage());
			ApplicationLogger.writeErrorLog(cabName,"InterfaceViewer","Exception in executeServerEvent ApplicationView: executeServerEvent()..." + ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON,HttpStatus.INTERNAL_SERVER_ERROR);
		}	
		return new ResponseEntity<JSONObject>(resJSON,HttpStatus.OK);
	}

	public List<List<String>> getDataFromDataSource(String pQuery,IFormSession objIFormSession) {
		List<List<String>> lsData = new ArrayList<>();		
		ResultSet objResultSet = null;
		try {
			try (Connection objConnection = dataSource.getConnection();
					Statement objStatement = objConnection.createStatement()) {
					objResultSet = objStatement.executeQuery(pQuery);
					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();
					List<String> lstColdata=null;
				while (objResultSet.next()) {	
					lstColdata= new ArrayList<>();	
					for (int col = 1; col <= NumOfCol; col++) {
						if(objResultSet.getString(col)==null)
						lstColdata.add("");
						else if((objMetaData.getColumnType(col)==Types.TIMESTAMP))
						lstColdata.add(IFormUtility.dateDBtoLocal(objResultSet.getString(col),objIFormSession.getM_strDateFormat(),"/"));
						else 
						lstColdata.add(objResultSet.getString(col));	
					}	
				lsData.add(lstColdata);																
				}				
			}
		} catch (Exception e) {
			ApplicationLogger.printStackTrace(e);
		}
		return lsData;
	}	
}
