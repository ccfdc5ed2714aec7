/*
 * Reads and writes workdesk models, general data and session info for the ConnectionUtility
 * callers by delegating every store and fetch to HazelCastUtility's REST calls, each authorised by
 * the caller's token. Fetched values come back as generic structures, so the readers turn them
 * into JSON text and bind that text to the target type with Jackson. The general-data reader first
 * looks up session info to find the cabinet name for its error logs. Failures are logged rather
 * than thrown, and a failed read yields null. The only shared state is the lazily created
 * InMemoryDataBase handle.
 */
package com.garlevel.ibps.wimodel;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonMappingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.ibpscache.InMemoryDataBase;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;

import java.io.Serializable;
import java.util.HashMap;

import org.json.simple.JSONObject;
import org.json.simple.JSONValue;

public class ConnectionUtility implements Serializable  {

	/**
	 * Created on first use by getConnectionObject and shared by all callers afterwards.
	 */
	private static InMemoryDataBase  inMemoryDBObj = null;
	private static final String exceptionGetGeneralDataInDb = "Exception in getGeneralDataFromInMemoryDB() in ConnectionUtility...";
	private static final String exceptionGetSessionDataInDb = "Exception in getSessionInfoFronInMemoryDB() in ConnectionUtility...";

	/**
	 * Synchronized so that concurrent first calls create only one handle; the held value is
	 * whatever getInMemoryDataBaseObject returns on the new instance.
	 */
	public static synchronized Object getConnectionObject() {
		if (inMemoryDBObj == null) {
			inMemoryDBObj = new InMemoryDataBase();
			inMemoryDBObj = inMemoryDBObj.getInMemoryDataBaseObject();
		}
		return inMemoryDBObj;
	}

	public static boolean setWDModelInMemoryDB(WorkdeskModel wdmodel, String wdModelKey, String token) {
		// Returns true whatever happens, because SetDataToInMemoryDB logs failures instead of
		// throwing them.
		boolean success = true;
		HazelCastUtility.SetDataToInMemoryDB(wdModelKey, wdmodel, token);
		return success;
	}

	public static WorkdeskModel getWDModelInMemoryDB(String wdmodelKey, String token) {
		return (WorkdeskModel) HazelCastUtility.GetDataFromInMemoryDB(wdmodelKey, token);
	}

	public static boolean setGeneralDataFromInMemoryDB(String generalDataKey, WDGeneralData objGeneralData,String token) {
		boolean success = true;
		HazelCastUtility.SetDataToInMemoryDB(generalDataKey, objGeneralData, token);
		return success;
	}

	public static WDGeneralData getGeneralDataFromInMemoryDB(String generalDataKey, String token) {
		ObjectMapper objectMapper = new ObjectMapper();
		WDGeneralData objGeneralData = null;
		String cabName = null;
		try {
			// The session info is stored under the token itself as its key; cabName is used only
			// to tag the error logs, and the general data is fetched whether or not the token
			// validates.
			if(HazelCastUtility.validateToken(token)) {
				JSONObject sessionInfo = getSessionInfoFronInMemoryDB(token, token);
				if(sessionInfo != null) {
					HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
					cabName = String.valueOf(sessionData.get("cabinetName"));
				}
			}
			// The stored value arrives as a generic map, so it is written out as JSON and bound to
			// WDGeneralData; a failed fetch gives null, which serialises to "null" and binds to a
			// null result.
			String jsonStr = JSONValue.toJSONString(HazelCastUtility.GetDataFromInMemoryDB(generalDataKey, token));
			objGeneralData = objectMapper.readValue(jsonStr, WDGeneralData.class);
		}catch (JsonMappingException e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetGeneralDataInDb + e.getMessage(), e);
		} catch (JsonProcessingException e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetGeneralDataInDb + e.getMessage(), e);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetGeneralDataInDb + e.getMessage(), e);
		}
		return objGeneralData;
	}

	public static JSONObject getSessionInfoFronInMemoryDB(String sessionkey, String token) {
		ObjectMapper objectMapper = new ObjectMapper();
		JSONObject sessionInfo = null;
		String cabName = null;
		// Any failure, including a session without a "sessionData" map, is logged and returns
		// whatever sessionInfo held at that moment, so a partly read result can still be returned.
		try {
			String jsonStr = JSONValue.toJSONString(HazelCastUtility.GetDataFromInMemoryDB(sessionkey, token));
			sessionInfo = objectMapper.readValue(jsonStr, JSONObject.class);
			if(sessionInfo != null) {
				HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
				cabName = String.valueOf(sessionData.get("cabinetName"));
			}
		}
		catch (JsonMappingException e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetSessionDataInDb + e.getMessage(), e);
		} catch (JsonProcessingException e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetSessionDataInDb + e.getMessage(), e);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", exceptionGetSessionDataInDb + e.getMessage(), e);
		}
		return sessionInfo;
	}
}
