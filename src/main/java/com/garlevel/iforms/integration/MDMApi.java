/*
 * Builds requests for a master-data server and returns its raw replies without parsing them,
 * except to decide whether a definition reply is cached. Table listing, definition, data and
 * document-table creation go as XML through IFormCallBroker. Update, data and definition lookups
 * also have REST variants that send JSON to the configured GatewayUri with user, locale, tenant
 * and session headers. Every method is static and reads cabinet, session and user fields from the
 * passed IFormSession. The only shared state is the table-definition map held by AppTasks, which
 * both definition methods read and fill under the same key.
 */
package com.garlevel.iforms.integration;

import com.garlevel.iforms.controls.util.IntegrationConstants;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.MicroServiceSupportCommonUtility;
import com.garlevel.iforms.webapp.AppTasks;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormRestCallBroker;

import java.io.Serializable;
import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

public class MDMApi implements IntegrationConstants, Serializable{
	
	/**
	 * Asks for one batch of up to 200 tables in ascending order, with empty LastValue and Prefix,
	 * so no paging position or name filter is sent; the broker's raw reply is returned.
	 */
	public static String getTableList( IFormSession iformSession)  throws Exception{
		
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("CF_GetTablesList", "Input");
		wfInputXml.appendTagAndValue("CabinetName", iformSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", iformSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("FromApplication", "iForm");
		wfInputXml.appendTagAndValue("TableType", "3");
		wfInputXml.appendTagAndValue("MainCode", "0");
		wfInputXml.appendTagAndValue("SortOrder", "ASC");
		wfInputXml.appendTagAndValue("LastValue", "");
		wfInputXml.appendTagAndValue("BatchSize", "200");
		wfInputXml.appendTagAndValue("Prefix", "");
		wfInputXml.appendEndCallName("CF_GetTablesList", "Input");
		
		// Sends straight to the cabinet's server address; the port string is parsed here, so a
		// non-numeric port throws NumberFormatException before any call is made.
		return IFormCallBroker.execute(wfInputXml.toString(), iformSession.getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(iformSession.getM_objIFormCabinetInfo().getM_strServerPort()));
		
	}
	
	/**
	 * Any flag other than "2", or no application name, always calls the server; only a successful
	 * reply overwrites the cached entry.
	 */
	public static String getTableDefinition(IFormSession iformSession,DataObjectInterface dateObject, String flag) throws Exception {
		// The cache is keyed by cabinet, entity id and entity name, as the request names them.
		String strCacheKey = iformSession.getM_strCabinetName() + "#" + dateObject.getEntityId() + "#" + dateObject.getEntityName();
		// Serve the cached definition when an application is set and flag is "2"
		if(iformSession.getM_strApplicationName() != null && !("".equals(iformSession.getM_strApplicationName())) && (AppTasks.getM_objTableDefMap().get(strCacheKey) != null) && "2".equals(flag)) {
			// Example: cabinet "cab", id "12" and name "Orders" give key "cab#12#Orders"; a hit
			// returns the stored reply with no server call.
			return AppTasks.getM_objTableDefMap().get(strCacheKey);
		} else {
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("CF_GetTableDefinition", "Input");
		wfInputXml.appendTagAndValue("CabinetName", iformSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", iformSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("TableID", dateObject.getEntityId());
		wfInputXml.appendTagAndValue("TableName", dateObject.getEntityName());
		wfInputXml.appendTagAndValue("Status", "1");
		wfInputXml.appendTagAndValue("OpFrom", "opentable");
		wfInputXml.appendTagAndValue("FromApplication", "iForm");
		wfInputXml.appendEndCallName("CF_GetTableDefinition", "Input");
		// Unlike getTableList, this passes the whole session to executeWrapper instead of an
		// explicit address and port.
		String outPutXML= IFormCallBroker.executeWrapper(wfInputXml.toString(),iformSession);
		// Only successful replies are cached
		if(outPutXML != null && outPutXML.contains("<MainCode>0</MainCode>")) {
			// getTableDefinitionService writes to this same map with the same key format, so a
			// flag "2" hit in either method may return a reply stored by the other, XML or JSON.
			AppTasks.getM_objTableDefMap().put(strCacheKey, outPutXML);
		}
		return outPutXML;
		}
	}
	
	/**
	 * Creates a companion table listing documents for one entity: ten text columns, a primary key
	 * on DocIndex and a foreign key from DoclistID to the entity's primary key. tableObj must be a
	 * FormEntity or the casts throw ClassCastException.
	 */
	public static String createDocTableMDM(IFormSession iformSession,String appId, DataObjectInterface tableObj) throws  Exception{
		
		IFormInputXml wfInputXml = new IFormInputXml();
		
		wfInputXml.appendStartCallName("CF_AddTable", "Input"); 
		wfInputXml.appendTagAndValue("SessionID", iformSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("UserIndex", iformSession.getM_strUserIndex()); 
		wfInputXml.appendTagAndValue("CabinetName", iformSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("ApprovalStatus", "1"); 
		// Example: alias "Loan" and appId "7" give "Loan_DocListTable_7", used as both table name
		// and alias.
		wfInputXml.appendTagAndValue("TableName", (((FormEntity)tableObj).getEntityAliasName()+"_DocListTable_"+appId));
		wfInputXml.appendTagAndValue("TableScope", "2");
		wfInputXml.appendTagAndValue("TableAliasName", (((FormEntity)tableObj).getEntityAliasName()+"_DocListTable_"+appId)); 
		wfInputXml.appendTagAndValue("IsImport", "N");
		wfInputXml.appendTagAndValue("Description", "Created by " + iformSession.getM_strUserName());
		wfInputXml.appendTagAndValue("IsViewAttached",   "0");
		wfInputXml.appendTagAndValue("ViewName", "");
		wfInputXml.appendTagAndValue("ViewMapData", "");
		// Fixed rights block with no group ACL entries.
		wfInputXml.appendXML("<CFRights><AttachRight>N</AttachRight><AccessType>I</AccessType><UserGroupACLs /></CFRights>");
		
		StringBuffer columnData = new StringBuffer("");
		
		// Each pass writes one column whose name is chosen by the index; only DoclistID (4) and
		// DocIndex (5) are marked mandatory.
		for (int i = 0; i < 10; i++) {
			columnData.append("<Column>");
			if(i==0){
				columnData.append("<Name>DocType</Name><IsMandatory>N</IsMandatory>");
			} 
			if(i==1){
				columnData.append("<Name>DocName</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==2){
				columnData.append("<Name>DocSize</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==3){
				columnData.append("<Name>DocComment</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==4){
				columnData.append("<Name>DoclistID</Name><IsMandatory>Y</IsMandatory>");
			}
			if(i==5){
				columnData.append("<Name>DocIndex</Name><IsMandatory>Y</IsMandatory>");
			}
			if(i==6) {
				columnData.append("<Name>DocControlID</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==7){
				columnData.append("<Name>NoOfPageInDoc</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==8){
				columnData.append("<Name>Latitude</Name><IsMandatory>N</IsMandatory>");
			}
			if(i==9){
				columnData.append("<Name>Longitude</Name><IsMandatory>N</IsMandatory>");
			}
			
			
			// DocComment gets length 4000; every other column gets 255.
			if(i==3) {
				columnData.append("<Type>1</Type><DefaultValue /><Length>4000</Length><Alias /><ColumnID>0</ColumnID><Status>4</Status>");
			}else {
				columnData.append("<Type>1</Type><DefaultValue /><Length>255</Length><Alias /><ColumnID>0</ColumnID><Status>4</Status>");
			}
			columnData.append("<IsUnique>N</IsUnique><Filter>N</Filter><IsIdentity>N</IsIdentity><IsNonModifiable>N</IsNonModifiable><IsHidden>N</IsHidden><IsReadOnly>N</IsReadOnly>");
			// The picklist definition is written entity-escaped, so it travels as text inside
			// CustomPickListData rather than as nested elements.
			columnData.append("<ExtraColDetails><IsTrimData>N</IsTrimData></ExtraColDetails><SeqName /><HookRequired>N</HookRequired><CustomPickListData>&lt;PickListDefinition&gt;");
			columnData.append("&lt;CPLFlag&gt;N&lt;/CPLFlag&gt;&lt;MultipleSelection&gt;N&lt;/MultipleSelection&gt;&lt;SeperatorSelection&gt;N&lt;/SeperatorSelection&gt;");
			columnData.append("&lt;MultipleValues&gt;N&lt;/MultipleValues&gt;&lt;Seperator&gt;,&lt;/Seperator&gt;");
			columnData.append("&lt;DisableManualInput&gt;N&lt;/DisableManualInput&gt;&lt;QueryString&gt;&lt;/QueryString&gt;&lt;CPLDefinition&gt;&lt;/CPLDefinition&gt;&lt;/PickListDefinition&gt;");
			columnData.append("</CustomPickListData></Column>");
		}
		
		wfInputXml.appendXML("<Columns>"+columnData+"</Columns>");
		// This append opens Indices and the next one closes it, so the two must stay in this
		// order; index names are "PK_" or "FK_" plus 15 random characters plus "_1".
		wfInputXml.appendXML("<Indices><Index><IndexId>0</IndexId><Name>PK_"+getRandomString(15)+"_1</Name><Type>1</Type>"
				+ "<RefTableName/><RefColoumnName /><Components>DocIndex</Components><IndexStatus>4</IndexStatus>"
				+ "<OldStatus>-1</OldStatus></Index>");
		// The foreign key ties DoclistID to the primary key column of the table named by the
		// entity alias.
		wfInputXml.appendXML("<Index><IndexId>1</IndexId><Name>FK_"+getRandomString(15)+"_1</Name><Type>3</Type>"
				+ "<RefTableName>"+(((FormEntity)tableObj).getEntityAliasName())+"</RefTableName>"
				+ "<RefColoumnName>"+((FormEntity)tableObj).getM_strPrimaryKey()+"</RefColoumnName>"
				+ "<Components>DoclistID</Components>"
				+ "<IndexStatus>4</IndexStatus>"
				+ "<OldStatus>-1</OldStatus></Index></Indices>");
		wfInputXml.appendEndCallName("CF_AddTable", "Input");
		return IFormCallBroker.execute(wfInputXml.toString(), iformSession.getM_objIFormCabinetInfo().getM_strServerIP(), Integer.parseInt(iformSession.getM_objIFormCabinetInfo().getM_strServerPort()));
	}
	
	/**
	 * Returns up to length characters drawn from the ten digits and 26 uppercase letters; zero or
	 * negative length gives an empty string.
	 */
	public static String getRandomString(int length) {
		String ALPHA_NUM = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ";
		
		StringBuffer sb = new StringBuffer(length);
		for (int i = 0; i < length; i++) 
		{
			SecureRandom  secureRandomGenerator = null;

			try {
				try {
					// A generator is requested for every character; the SUN provider is tried
					// first, then any provider offering SHA1PRNG.
					secureRandomGenerator = SecureRandom.getInstance("SHA1PRNG", "SUN");
				} catch (Exception err) {
					secureRandomGenerator = SecureRandom.getInstance("SHA1PRNG");
				}
			} catch (Exception err) {
			}
			
			// If neither lookup succeeded, this character is skipped, so the result can be shorter
			// than length.
			if(secureRandomGenerator!=null) {
				// nextDouble is in [0,1), so ndx is 0 to 35; for example 0.5 * 36 = 18 selects
				// 'I'.
				int ndx = (int) (secureRandomGenerator.nextDouble() * ALPHA_NUM.length());
				sb.append(ALPHA_NUM.charAt(ndx));
			}
		}
		
		return sb.toString();
			
	}
	
	
	/**
	 * Fetches rows of the entity filtered on primaryKeyColumn, with primaryKeyValue sent as the
	 * filter's Prefix.
	 */
	public static String getTableData(IFormSession iformSession, DataObjectInterface dataObject, String primaryKeyColumn, String primaryKeyValue) throws Exception{
		
		IFormInputXml wfInputXml = new IFormInputXml();
		wfInputXml.appendStartCallName("CF_GetTableData", "Input");
		wfInputXml.appendTagAndValue("CabinetName", iformSession.getM_strCabinetName());
		wfInputXml.appendTagAndValue("SessionID", iformSession.getM_strSessionId());
		wfInputXml.appendTagAndValue("TableID", dataObject.getEntityId());
		wfInputXml.appendTagAndValue("TableName", dataObject.getEntityName());
		// The session's batch size is used unless it is the empty string, in which case 2000 rows
		// are requested.
		if(!("".equals(iformSession.getNoOfRecordFetched()))){
			wfInputXml.appendTagAndValue("BatchSize",  iformSession.getNoOfRecordFetched());			
		} else{
			wfInputXml.appendTagAndValue("BatchSize", "2000");
		}
		
		wfInputXml.appendTagAndValue("DataStatus", "3");
		wfInputXml.appendTagAndValue("OrderBy", "1");
		wfInputXml.appendTagAndValue("OpFrom", "opentable");
		wfInputXml.appendTagAndValue("FromApplication", "iForm");
		// Both filter values are escaped because they are concatenated into the XML string here.
		wfInputXml.appendXML("<Filter><Name>"+escapeXmlText(primaryKeyColumn)+"</Name><Prefix>"+escapeXmlText(primaryKeyValue)+"</Prefix><FilterType>1</FilterType><LastValue></LastValue></Filter>");
		wfInputXml.appendTagAndValue("SortOrder", "ASC");
		wfInputXml.appendTagAndValue("Action", "0");
		wfInputXml.appendEndCallName("CF_GetTableData", "Input");
		return IFormCallBroker.executeWrapper(wfInputXml.toString(),iformSession);
		
	}
	
	
	/**
	 * Replaces the five XML special characters with entities, e.g. a<b&c becomes a&lt;b&amp;c;
	 * other characters are copied and null stays null.
	 */
	private static String escapeXmlText(String value) {
		if (value == null) {
			return null;
		}
		StringBuilder sb = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char c = value.charAt(i);
			switch (c) {
				case '&': sb.append("&amp;"); break;
				case '<': sb.append("&lt;"); break;
				case '>': sb.append("&gt;"); break;
				case '"': sb.append("&quot;"); break;
				case '\'': sb.append("&apos;"); break;
				default: sb.append(c);
			}
		}
		return sb.toString();
	}
	
	/**
	 * Passes caller-built XML to the broker unchanged; its content and escaping are the caller's
	 * responsibility.
	 */
	public static String updateTableData(IFormSession iformSession, String inputXML) throws  Exception{
		return IFormCallBroker.executeWrapper(inputXML,iformSession);
		
	}
	
	/**
	 * PUTs caller-built JSON to GatewayUri plus /mdm-operation-service-context/mdm/update, with
	 * the user index, locale tag, cabinet as tenant and session id as Authorization.
	 */
	public static String updateTableDataService(IFormSession objIFormSession, String inputJSON) throws Exception{
		
		String httpMethod = "PUT";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("UserId", objIFormSession.getM_strUserIndex());
		// toLanguageTag turns, for example, the locale en_US into "en-US".
		headers.put("Accept-Language", (objIFormSession.getObjLocale()).toLanguageTag());
		headers.put("Tenant-Id", objIFormSession.getM_strCabinetName());
		headers.put("Authorization", objIFormSession.getM_strSessionId());
		Map<String, String> queryParams = new HashMap<String, String>();
		Map<String, String> pathParams = new HashMap<String, String>();
		StringBuilder uri = new StringBuilder();
		uri.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
		uri.append("/mdm-operation-service-context/mdm");
		uri.append("/update");
		return IFormRestCallBroker.executeWrapper(inputJSON, uri.toString(), httpMethod, headers, queryParams, pathParams, objIFormSession);
	}
	
	/**
	 * Uses the same four headers as updateTableDataService, but POSTs a body built by
	 * MicroServiceSupportCommonUtility from the entity and filter values to the getTableData
	 * endpoint.
	 */
	public static String getTableDataService(IFormSession iformSession, DataObjectInterface dataObject, String primaryKeyColumn, String primaryKeyValue) throws Exception {
		String inputJSON = MicroServiceSupportCommonUtility.getTableDataRequest(iformSession, dataObject, primaryKeyColumn, primaryKeyValue);
		String httpMethod = "POST";
		Map<String, String> headers = new HashMap<String, String>();
		headers.put("UserId", iformSession.getM_strUserIndex());
		headers.put("Accept-Language", (iformSession.getObjLocale()).toLanguageTag());
		headers.put("Tenant-Id", iformSession.getM_strCabinetName());
		headers.put("Authorization", iformSession.getM_strSessionId());
		Map<String, String> queryParams = new HashMap<String, String>();
		Map<String, String> pathParams = new HashMap<String, String>();
		StringBuilder url = new StringBuilder();
		url.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
		url.append("/mdm-operation-service-context/mdm");
		url.append("/getTableData");
		return IFormRestCallBroker.executeWrapper(inputJSON, url.toString(), httpMethod, headers, queryParams, pathParams, iformSession);
	}
	
	/**
	 * REST counterpart of getTableDefinition, with the same cache key and the same rule for when
	 * the cache is used.
	 */
	public static String getTableDefinitionService(IFormSession iformSession,DataObjectInterface dataObject, String flag) throws Exception {
		String strCacheKey = iformSession.getM_strCabinetName() + "#" + dataObject.getEntityId() + "#" + dataObject.getEntityName();
		// Serve the cached definition when an application is set and flag is "2"
		if(iformSession.getM_strApplicationName() != null && !("".equals(iformSession.getM_strApplicationName())) && (AppTasks.getM_objTableDefMap().get(strCacheKey) != null) && "2".equals(flag)) {
			return AppTasks.getM_objTableDefMap().get(strCacheKey);
		} else {
			String wfInputJson = MicroServiceSupportCommonUtility.getTableDefinitionJSONInput(dataObject);
			
			String httpMethod = "POST";
			Map<String, String> headers = new HashMap<String, String>();
			headers.put("UserId", iformSession.getM_strUserIndex());
			headers.put("Accept-Language", (iformSession.getObjLocale()).toLanguageTag());
			headers.put("Tenant-Id", iformSession.getM_strCabinetName());
			headers.put("Authorization", iformSession.getM_strSessionId());
			Map<String, String> queryParams = new HashMap<String, String>();
			Map<String, String> pathParams = new HashMap<String, String>();
			StringBuilder uri = new StringBuilder();
			uri.append(IFormINIConfiguration.getM_hINIHashMap().get("GatewayUri"));
			uri.append("/mdm-definition-service-context/mdmDef");
			uri.append("/getTableDefinition");
			
			String strOutputJSON = IFormRestCallBroker.executeWrapper(wfInputJson, uri.toString(), httpMethod, headers, queryParams, pathParams, iformSession);
			// A reply that is not JSON text makes this constructor throw, so nothing is cached or
			// returned.
			JSONObject outputJson = new JSONObject(strOutputJSON);
			// optInt yields 0 when MainCode is absent or not a number, so such a reply is also
			// treated as successful and cached.
			Integer mainCode = outputJson.optInt("MainCode");
			// Only successful responses are cached
			if(mainCode != null && mainCode.equals(0)) {
				AppTasks.getM_objTableDefMap().put(strCacheKey, strOutputJSON);
			}
			return strOutputJSON;
		}
	}
	
}
