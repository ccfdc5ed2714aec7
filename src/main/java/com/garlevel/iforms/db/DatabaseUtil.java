/*
 * Runs SQL queries, DML statements and stored procedure calls for a session's cabinet. It uses
 * either a local JDBC connection or, when the INI setting RemoteDataSource is Y, an
 * OA_ExecuteQuery XML request sent through IFormCallBroker whose XML reply is then parsed. Public
 * entry points first rewrite the query (the $locale$ and #$#username#$# placeholders,
 * formatDynamicQuery, TO_SANITIZE_STRING), then branch on isRemoteDS. The remote branch builds
 * input XML with a generateXML_* helper and hands the reply to a parse helper, which yields a map
 * of HeaderList and DataList or an updated-row count. Most public methods log and swallow failures
 * and return an empty list, null or -1, while the WithException variants rethrow. A static JCS
 * region, created on the first getCachedData call, keeps query results under a hash of cabinet,
 * optional user name and query text.
 */
package com.garlevel.iforms.db;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.util.applicationBuilderUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.Constant;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.srvr.NGDBConnection;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;
import java.sql.CallableStatement;
import java.sql.Connection;
import java.sql.Date;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Timestamp;
import java.sql.Types;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.jcs.JCS;
import org.apache.jcs.access.exception.CacheException;

/**
 * Holds only static members, and the cache field is the only state shared between calls. Each
 * method that opens a JDBC connection also closes its statement, result set and connection in its
 * own finally block.
 */
@SuppressWarnings({ "rawtypes", "unused" })
public class DatabaseUtil implements Serializable, IFormXMLTags {
	// Null until the first getCachedData call obtains region NGCache, after which it is shared by
	// every session. setData and getData use it directly and expect it to be set already.
	private static JCS jcsCache = null;
	
	/***
	 * Builds the OA_ExecuteQuery input XML for a query executed with the session's credentials.
	 * @param pQuery
	 * @param objIFormSession
	 * @param flag
	 * */

	private static String generateXML_GetQueryData(String pQuery, IFormSession objIFormSession, String flag) {
		// Uses ExecutionType Q and carries cabinet, user index, session id and user name from the
		// session. The Query text is inserted exactly as given, and callers in this class sanitize
		// it first. Read paths pass flag 1 and save paths pass flag 2.
		IFormInputXml inxml = new IFormInputXml();
		inxml.appendStartCallName("OA_ExecuteQuery", "Input");
		inxml.appendTagAndValue("CabinetName", objIFormSession.getM_strCabinetName());
		inxml.appendTagAndValue("UserId", objIFormSession.getM_strUserIndex());
		inxml.appendTagAndValue("UserDBId", objIFormSession.getM_strSessionId());
		inxml.appendTagAndValue("UserName", objIFormSession.getM_strUserName());
		inxml.appendTagAndValue("Flag", flag);
		inxml.appendTagAndValue("ExecutionType", "Q");
		inxml.appendTagAndValue("Query", pQuery);
		inxml.appendEndCallName("OA_ExecuteQuery", "Input");
		return inxml.toString();
	}
	
	private static String generateXML_GetQueryDataWithoutSession(String pQuery, String cabinetName, String sessionId, String flag) {
		// Identifies the caller only by cabinet name and the given session id, with no UserId or
		// UserName tags, for callers that have no usable session object.
		IFormInputXml inxml = new IFormInputXml();
		inxml.appendStartCallName("OA_ExecuteQuery", "Input");
		inxml.appendTagAndValue("CabinetName", cabinetName);
		inxml.appendTagAndValue("UserDBId", sessionId);
		inxml.appendTagAndValue("Flag", flag);
		inxml.appendTagAndValue("ExecutionType", "Q");
		inxml.appendTagAndValue("Query", pQuery);
		inxml.appendEndCallName("OA_ExecuteQuery", "Input");
		return inxml.toString();
	}
	
	private static String generateXML_GetStoredProcedureData(String pQuery, IFormSession objIFormSession, String flag) {
		// Differs from generateXML_GetQueryData only in ExecutionType P. Here pQuery is not SQL
		// but the ProcedureName and InputParams fragment built by
		// getDataFromRemoteStoredProcedure.
		IFormInputXml inxml = new IFormInputXml();
		inxml.appendStartCallName("OA_ExecuteQuery", "Input");
		inxml.appendTagAndValue("CabinetName", objIFormSession.getM_strCabinetName());
		inxml.appendTagAndValue("UserId", objIFormSession.getM_strUserIndex());
		inxml.appendTagAndValue("UserDBId", objIFormSession.getM_strSessionId());
		inxml.appendTagAndValue("UserName", objIFormSession.getM_strUserName());
		inxml.appendTagAndValue("Flag", flag);
		inxml.appendTagAndValue("ExecutionType", "P");
		inxml.appendTagAndValue("Query", pQuery);
		inxml.appendEndCallName("OA_ExecuteQuery", "Input");
		return inxml.toString();
	}

	/***
	 * This function is to check if the App is Remotely deployed or not i.e. the Database is at remote location
	 * */
	private static boolean isRemoteDS() {
		// A missing key gives null, and equalsIgnoreCase(null) is false, so any value other than Y
		// or y, including an absent key, selects the local JDBC path.
		return ("Y".equalsIgnoreCase(IFormINIConfiguration.getM_hINIHashMap().get("RemoteDataSource"))) ? true
				: false;
	}

	/***
	 * Escapes a value for use inside a single quoted SQL string literal
	 * @param value
	 * */
	private static String escapeSqlLiteral(String value) {
		// Doubles every single quote so the value stays inside one SQL literal, e.g. it's becomes
		// it''s. It is used only on the session user name that replaces the #$#username#$#
		// placeholder.
		return value == null ? null : value.replace("'", "''");
	}
	
	/***
	 * When the App is deployed remotely, this function parses the output XML of the remote query or procedure call
	 * @param outXML
	 * @param objIFormSession
	 * @param action
	 * */
	private static HashMap parseDataFromRemoteDS(String outXML, IFormSession objIFormSession, String action)
			throws Exception {
		// Both lists go into the map up front, so a non-zero Status or an unparsable reply still
		// returns a map with empty HeaderList and DataList. datList collects output-parameter
		// values in place of rows.
		List<List<String>> lsData = new ArrayList<List<String>>();
		List<String> headerList = new ArrayList<String>();
		List<Object> datList = new ArrayList<Object>();
		 
		HashMap hm = new HashMap();
		hm.put("DataList", lsData);
		hm.put("HeaderList", headerList);
		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(outXML);
		// Status must parse as an integer, otherwise NumberFormatException reaches the caller. Any
		// non-zero status returns the map with its empty lists.
		if (Integer.parseInt(xmlParser.getValueOf("Status")) == 0) {
			Document doc = null;
			try {
				// The reply passes through IFormUtility.loadXML before XOM parsing. A parse
				// failure is only logged and leaves doc null, so the empty map is returned.
				doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outXML)));
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
			}
			if (doc != null) {
				Element root = doc.getRootElement();

				if (root.getChildElements("QueryResult") != null) {
					List<String> lstColdata = null;
					// Get Output XML.
					Element queryResult = root.getChildElements("QueryResult").get(0);
					Element tableElement = queryResult.getChildElements("Table").get(0);
					Element thead = tableElement.getChildElements("th").get(0);

					// The header list keeps the td order, and the row loop below takes the ic-th
					// header td as the type of the ic-th cell of each row.
					for (int ih = 0; ih < thead.getChildElements("td").size(); ih++) {
						headerList.add(
								thead.getChildElements("td").get(ih).getChildElements("Name").get(0).getValue());
					}

					Elements tRows = tableElement.getChildElements("tr");
					for (int ir = 0; ir < tRows.size(); ir++) {

						// A null action or ProcedureWithOutputParam selects output-parameter mode,
						// where every Output element of every row goes into one flat datList in
						// document order with no per-row grouping. Callers in this class pass
						// either an empty string, which selects row mode, or
						// ProcedureWithOutputParam.
						if (action == null || action.equalsIgnoreCase("ProcedureWithOutputParam")) {
							// Fill output parameter values in list.
							Elements tDs = tRows.get(ir).getChildElements("Output");
							for (int ic = 0; ic < tDs.size(); ic++) {
								Element td = tDs.get(ic);
								datList.add(td.getValue());
							}
						} else {
							lstColdata = new ArrayList<String>();
							// Fill Column Data in list.
							Elements tDs = tRows.get(ir).getChildElements("td");
							for (int ic = 0; ic < tDs.size(); ic++) {
								Element theadtd = thead.getChildElements("td").get(ic);
							
								Element td = tDs.get(ic);
								// Types.TIMESTAMP is compared as its decimal string. A column
								// whose header Type holds that JDBC code is converted by
								// dateDBtoLocal into the session date format with / as separator,
								// and all other cells are copied as text.
								if (theadtd.getChildElements("Type").get(0).getValue()
										.equals(String.valueOf(Types.TIMESTAMP))) {
									lstColdata.add(IFormUtility.dateDBtoLocal(td.getValue(),
											objIFormSession.getM_strDateFormat(), "/"));
								} else {
									lstColdata.add(td.getValue());
								}
							}
							lsData.add(lstColdata);
						}
					}

					// Mirrors the mode test above. A non-null action other than
					// ProcedureWithOutputParam publishes the row lists, while null or
					// ProcedureWithOutputParam publishes the flat output values, replacing the
					// DataList put in earlier.
					if (action != null && !action.equalsIgnoreCase("ProcedureWithOutputParam")) {
						hm.put("DataList", lsData);
					} else {
						hm.put("DataList", datList);
					}

					hm.put("HeaderList", headerList);
				}
			}
		}
		return hm;
	}
	
	/***
	 * Saves the specified Database Query in datasource 
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static int saveDataInDataSourceWithException(String pQuery, IFormSession objIFormSession) throws Exception{
		// formatDynamicQuery runs before TO_SANITIZE_STRING, so whatever the dynamic formatting
		// inserts is also sanitized. The logged text is the final statement that runs.
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from saveDataInDataSource " + pQuery);
		PreparedStatement pstmt = null;
		Connection con = null;
		// Stays -1 when no local connection is returned, since then no statement runs. The remote
		// path returns the parsed UpdatedRows value, which is also -1 for a non-zero Status.
		int updatedCount = -1;
		try {
			if(isRemoteDS()) {
				updatedCount = saveDataInRemoteDataSource(pQuery, objIFormSession, "2");				
			}else {
				con = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");				
				if (null != con) {									
					// The statement is prepared with no bound parameters, so the SQL text must
					// already be complete. executeUpdate gives the affected-row count.
					pstmt=con.prepareStatement(pQuery);  
					updatedCount=pstmt.executeUpdate();  
				}
			}			
		} catch (SQLException sqlEx) {			
			// Closes the statement and releases the connection through NGDBConnection before
			// closing it, then nulls both so the finally block skips them. A failure while closing
			// is only logged, and the original SQLException is still rethrown.
			try{
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (con != null) {
					NGDBConnection.closeDBConnection(con, "");
					con.close();
					con = null;
				}
			}catch(SQLException  ignored){
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored+ "\nError in Query:" + pQuery, ignored);	
			} catch (JTSException jtse) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", jtse + "\nError in Query:" + pQuery, jtse);				
			}			
			
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
			throw sqlEx;
		} catch (Exception ex) {			
			// Same cleanup for any other failure, including errors from the remote call or reply
			// parsing. The exception is logged and rethrown unchanged.
			try{
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (con != null) {
					NGDBConnection.closeDBConnection(con, "");
					con.close();
					con = null;
				}
			}catch(SQLException  ignored){
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored+ "\nError in Query:" + pQuery, ignored);	
			} catch (JTSException jtse) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", jtse + "\nError in Query:" + pQuery, jtse);				
			}			
			
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
			throw ex;
		} finally {
			// On success the statement and connection are closed here with plain JDBC close. A
			// close failure at this point propagates to the caller, since the method declares
			// throws Exception.
			if (pstmt != null) {
				pstmt.close();
			}
			if (con != null) {
				con.close();
			}
		}
		return updatedCount;
		 
	}

	/***
	 * Loads the list containing List of Query Data Results from datasource 
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static List<List<String>> getDataFromDataSourceWithException(String pQuery, IFormSession objIFormSession) throws Exception{
		// Stays empty when the session has no locale, and then the $locale$ placeholder below is
		// left in the query untouched.
		String locale = "";

		if (objIFormSession.getObjLocale() != null) {
			locale = objIFormSession.getObjLocale().toString().trim();
		}

		// The placeholder becomes an underscore plus the locale text, e.g. with locale en_US the
		// name LABELS$locale$ becomes LABELS_en_US.
		if (pQuery.contains("$locale$") && !locale.isEmpty()) {
			pQuery = pQuery.replace("$locale$", "_" + locale);
		}
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from getDataFromDataSource " + pQuery);
		List<List<String>> lsData = new ArrayList<List<String>>();
		Connection objConnection = null;
		Statement objStatement = null;
		ResultSet objResultSet = null;
		// The user name goes in after formatDynamicQuery and before sanitizing, with its single
		// quotes doubled by escapeSqlLiteral.
		if (pQuery.contains("#$#username#$#")) {
			pQuery = pQuery.replace("#$#username#$#", escapeSqlLiteral(objIFormSession.getM_strUserName()));
		}

		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);

		// An empty cabinet name returns the empty list without opening a connection or calling the
		// remote service.
		if (objIFormSession.getM_strCabinetName().equalsIgnoreCase("")
				|| objIFormSession.getM_strCabinetName() == null) {
			return lsData;
		}
		
		try {			
			if (isRemoteDS()) {
				// The remote path uses parseDataFromRemoteDS in row mode, so TIMESTAMP columns
				// arrive converted to the session date format. The local path returns plain
				// getString text.
				lsData =  (List<List<String>>) getDataFromRemoteDataSource(pQuery, objIFormSession, "1").get("DataList");
			} else {
				objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
				if (null != objConnection) {								
					objStatement = objConnection.createStatement();
					objResultSet = objStatement.executeQuery(pQuery);
					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();
					List<String> lstColdata = null;				
					// Each row becomes a list of getString values in column order, with SQL NULL
					// mapped to an empty string so callers never get null cells. A query with no
					// rows gives an empty list.
					while (objResultSet.next()) {
						lstColdata = new ArrayList<String>();
						for (int col = 1; col <= NumOfCol; col++) {
							if (objResultSet.getString(col) == null) {
								lstColdata.add("");
							} else {
								lstColdata.add(objResultSet.getString(col));
							}
						}
						lsData.add(lstColdata);
					}
				}				
			}			
		} catch (SQLException sqlEx) {
			// Each resource is closed in its own try so one failing close does not skip the rest,
			// and the connection is released through NGDBConnection before close. The error is
			// then logged and rethrown.
			try {
				try {
					if (objResultSet != null)
						objResultSet.close();
				} catch (Exception e) {}
	
				try {
					if (objStatement != null) {
						objStatement.close();
						objStatement = null;
					}
				} catch (Exception e) {}
	
				try {
					if (objConnection != null) {
						NGDBConnection.closeDBConnection(objConnection, "");
						objConnection.close();
					}
				} catch (Exception e) {}
			} catch(Exception ignored) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored+ "\nError in Query:" + pQuery, ignored);	
			}
			
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
			throw sqlEx;
		} catch (Exception ex) {
			// Same cleanup for non-SQL failures, such as a remote call or XML parse error, which
			// is then rethrown.
			try {
				try {
					if (objResultSet != null)
						objResultSet.close();
				} catch (Exception e) {}
	
				try {
					if (objStatement != null)
						objStatement.close();
				} catch (Exception e) {}
	
				try {
					if (objConnection != null) {
						NGDBConnection.closeDBConnection(objConnection, "");
						objConnection.close();
					}
				} catch (Exception e) {}
			} catch(Exception ignored) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored+ "\nError in Query:" + pQuery, ignored);	
			}
			
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
			throw ex;
		} finally {
			// Runs after success and failure alike. Close errors here are swallowed, so they never
			// replace the result or the exception being rethrown.
			try {
				if (objResultSet != null)
					objResultSet.close();
			} catch (Exception e) {}
			try {
				if (objStatement != null)
					objStatement.close();
			} catch (Exception e) {}
			try {
				if (objConnection != null)
					objConnection.close();
			} catch (Exception e) {}
		}

		return lsData;
	}
	
	/***
	 * When the App is deployed remotely, this function being called from <code>getDataFromRemoteDataSourceWithoutSession</code> to parse output XML of API call
	 * @param outXML
	 * @param cabinetName
	 * */
	private static HashMap parseDataFromRemoteDSWithoutSession(String outXML, String cabinetName) throws Exception{
		// Unlike parseDataFromRemoteDS, there is no output-parameter mode and no TIMESTAMP
		// conversion: every cell is copied as raw text. Errors are logged against the given
		// cabinet name rather than a session.
		List<List<String>> lsData = new ArrayList<List<String>>();
		List<String> headerList = new ArrayList<String>();
		HashMap hm = new HashMap();
		hm.put("DataList", lsData);
		hm.put("HeaderList", headerList);
		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(outXML);
		// A non-numeric Status throws NumberFormatException, and a non-zero one returns the map
		// with empty lists.
		if (Integer.parseInt(xmlParser.getValueOf("Status")) == 0) {
			Document doc = null;
			try {
				doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outXML)));
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabinetName, "InterfaceViewer", ex.getMessage(), ex);
			}
			if (doc != null) {
				Element root = doc.getRootElement();

				if (root.getChildElements("QueryResult") != null) {
					List<String> lstColdata = null;
					// Get Output XML.
					Element queryResult = root.getChildElements("QueryResult").get(0);
					Element tableElement = queryResult.getChildElements("Table").get(0);
					Element thead = tableElement.getChildElements("th").get(0);

					for (int ih = 0; ih < thead.getChildElements("td").size(); ih++) {
						headerList.add(
								thead.getChildElements("td").get(ih).getChildElements("Name").get(0).getValue());
					}

					Elements tRows = tableElement.getChildElements("tr");
					for (int ir = 0; ir < tRows.size(); ir++) {
						lstColdata = new ArrayList<String>();
						// Fill Column Data in list.
						Elements tDs = tRows.get(ir).getChildElements("td");
						for (int ic = 0; ic < tDs.size(); ic++) {
							Element td = tDs.get(ic);
							lstColdata.add(td.getValue());
						}
						lsData.add(lstColdata);
					}
					hm.put("DataList", lsData);
					hm.put("HeaderList", headerList);

				}
			}
		}
		return hm;
	}

	/***
	 * When the App is deployed remotely, when executing DML queries, this function being called from <code>saveDataInRemoteDataSourceWithoutSession</code> to parse output XML of API call
	 * @param outXML
	 * @param cabinetName
	 * */
	private static int getUpdatedRowCountFromRemoteDSWithoutSession(String outXML, String cabinetName) throws Exception {

		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(outXML);
		// Stays -1 unless Status is 0 and the reply parses. In that case the count is the integer
		// text of the first UpdatedRows child of the root.
		int updatedCount = -1;
		if (Integer.parseInt(xmlParser.getValueOf("Status")) == 0) {
			Document doc = null;
			try {
				doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outXML)));
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabinetName, "InterfaceViewer", ex.getMessage(), ex);
			}
			if (doc != null) {
				Element root = doc.getRootElement();

				if (root.getChildElements("UpdatedRows") != null) {
					// Get Output XML.
					Element rowCountEle = root.getChildElements("UpdatedRows").get(0);
					updatedCount = Integer.parseInt(rowCountEle.getValue());
				}
			}
		}

		return updatedCount;
	}
	
	/***
	 * When the App is deployed remotely, when executing DML queries, this function being called from <code>saveDataInRemoteDataSource</code> to parse output XML of API call
	 * @param outXML
	 * @param objIFormSession
	 * */
	private static int getUpdatedRowCountFromRemoteDS(String outXML, IFormSession objIFormSession) throws Exception {

		IFormXMLParser xmlParser = new IFormXMLParser();
		xmlParser.SetInputXML(outXML);
		// Same parsing as getUpdatedRowCountFromRemoteDSWithoutSession, but errors are logged
		// against the session's cabinet. A non-zero Status or an unparsable reply returns -1.
		int updatedCount = -1;
		if (Integer.parseInt(xmlParser.getValueOf("Status")) == 0) {
			Document doc = null;
			try {
				doc = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(outXML)));
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
			}
			if (doc != null) {
				Element root = doc.getRootElement();

				if (root.getChildElements("UpdatedRows") != null) {
					// Get Output XML.
					Element rowCountEle = root.getChildElements("UpdatedRows").get(0);
					updatedCount = Integer.parseInt(rowCountEle.getValue());
				}
			}
		}

		return updatedCount;
	}

	/***
	 * When the App is deployed remotely and no session used, execute the Loading of Query data from remote DB call
	 * @param pQuery
	 * @param cabinetName
	 * @param sessionId
	 * @param flag
	 * @param appServerAddress
	 * @param appServerPort
	 * @param objIFormSession
	 * */
	@SuppressWarnings({  "unchecked" })
	private static HashMap getDataFromRemoteDataSourceWithoutSession(String pQuery, String cabinetName,
			String sessionId, String flag, String appServerAddress, int appServerPort, IFormSession objIFormSession) throws Exception {
		// The request names the caller only by cabinetName and sessionId, but the call itself
		// still goes through IFormCallBroker.executeWrapper with objIFormSession. The reply is
		// parsed without a session, so no date conversion happens.
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		
		String inputXML = generateXML_GetQueryDataWithoutSession(pQuery, cabinetName, sessionId, flag);
		String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
		
		return parseDataFromRemoteDSWithoutSession(outXmlGetForm, cabinetName);
	}
	
	/***
	 * When the App is deployed remotely, load the data for the specified query from the remote DB
	 * @param pQuery
	 * @param objIFormSession
	 * @param flag
	 * */
	@SuppressWarnings({ "unchecked" })
	public static HashMap getDataFromRemoteDataSource(String pQuery, IFormSession objIFormSession, String flag)
			throws Exception {
		// The reply is parsed in row mode because the action is an empty string, so a returned map
		// holds both HeaderList and DataList. Failures propagate to the caller.
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		
		String inputXML = generateXML_GetQueryData(pQuery, objIFormSession, flag);
		String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
		
		return parseDataFromRemoteDS(outXmlGetForm, objIFormSession, "");
	}

	@SuppressWarnings("unused")
	private static int saveDataInRemoteDataSourceWithoutSession(String pQuery, String cabinetName, String sessionId,
			String appServerAddress, int appServerPort, String flag, IFormSession objIFormSession) throws Exception {
		// Builds the same session-less request as the read path, but with the caller's flag, and
		// reads back the UpdatedRows count instead of rows.
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		String inputXML = generateXML_GetQueryDataWithoutSession(pQuery, cabinetName, sessionId, flag);
		String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
		
		return getUpdatedRowCountFromRemoteDSWithoutSession(outXmlGetForm, cabinetName);
	}
	
	/***
	 * When the App is deployed remotely, fire the Update/Delete/Insert queries call to remote DB
	 * @param pQuery
	 * @param objIFormSession
	 * @param flag
	 * */
	@SuppressWarnings("unchecked")
	private static int saveDataInRemoteDataSource(String pQuery, IFormSession objIFormSession, String flag)
			throws Exception {
		// Sends the session-bound request with the given flag and returns the UpdatedRows count,
		// or -1 when the reply has a non-zero Status.
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		String inputXML = generateXML_GetQueryData(pQuery, objIFormSession, flag);
		String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
		return getUpdatedRowCountFromRemoteDS(outXmlGetForm, objIFormSession);
	}

	/***
	 * When the App is deployed remotely and no session used, fires the call for any query and returns list of results 
	 * @param pQuery
	 * @param cabinetName
	 * @param sessionId
	 * @param appServerAddress
	 * @param appServerPort
	 * @param objIFormSession
	 * */

	public static List<List<String>> getDataFromDataSourceWithoutSession(String pQuery, String cabinetName,
			String sessionId, String appServerAddress, int appServerPort, IFormSession objIFormSession) {
		// Always goes to the remote service with flag 1, whatever RemoteDataSource says. Any
		// failure is logged and the empty list returned, so callers cannot tell a failed call from
		// a query with no rows.
		List<List<String>> lsData = new ArrayList<List<String>>();
		try {
			pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
			lsData = (List<List<String>>) getDataFromRemoteDataSourceWithoutSession(pQuery, cabinetName, sessionId,
					"1", appServerAddress, appServerPort, objIFormSession).get("DataList");
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabinetName, "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		}

		return lsData;

	}

	/***
	 * Loads the query data from the remote or the local datasource, as configured
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static List<List<String>> getDataFromDataSource(String pQuery, IFormSession objIFormSession) {
		// Same rewriting and reading as getDataFromDataSourceWithException (locale,
		// formatDynamicQuery, user name, then sanitize), but every error is logged and swallowed
		// instead of rethrown.
		String locale = "";

		if (objIFormSession.getObjLocale() != null) {
			locale = objIFormSession.getObjLocale().toString().trim();
		}
		if (pQuery.contains("$locale$") && !locale.isEmpty()) {
			pQuery = pQuery.replace("$locale$", "_" + locale);
		}
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from getDataFromDataSource " + pQuery);
		List<List<String>> lsData = new ArrayList<List<String>>();
		Connection objConnection = null;
		Statement objStatement = null;
		ResultSet objResultSet = null;
		if (pQuery.contains("#$#username#$#")) {
			pQuery = pQuery.replace("#$#username#$#", escapeSqlLiteral(objIFormSession.getM_strUserName()));
		}

		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);

		if (objIFormSession.getM_strCabinetName().equalsIgnoreCase("")
				|| objIFormSession.getM_strCabinetName() == null) {
			return lsData;
		}
		// A failure partway through reading leaves the rows read so far in lsData, and those are
		// returned. A failure before the first row gives the empty list.
		try {
			if (isRemoteDS()) {
				lsData = (List<List<String>>) getDataFromRemoteDataSource(pQuery, objIFormSession, "1").get("DataList");
			} else {
				objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
				if (null != objConnection) {								
					objStatement = objConnection.createStatement();
					objResultSet = objStatement.executeQuery(pQuery);
					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();
					List<String> lstColdata = null;				
					while (objResultSet.next()) {
						lstColdata = new ArrayList<String>();
						for (int col = 1; col <= NumOfCol; col++) {
							if (objResultSet.getString(col) == null) {
								lstColdata.add("");
							} else {
								lstColdata.add(objResultSet.getString(col));
							}
						}
						lsData.add(lstColdata);
					}
				}				
			}			
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		} finally {
			// Each close is tried separately and its errors ignored. The connection is released
			// through NGDBConnection before it is closed.
			try {
				if (objResultSet != null) {
					objResultSet.close();
					objResultSet = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objStatement != null) {
					objStatement.close();
					objStatement = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objConnection != null) {
					NGDBConnection.closeDBConnection(objConnection, "");
					objConnection.close();
					objConnection = null;
				}
			} catch (Exception e) {}
		}

		return lsData;
	}
	
	/***
	 * Loads the query data using the bind values described in the condition XML
	 * @param pQuery
	 * @param pCondition
	 * @param objIFormSession
	 * @return
	 */
	public static List<List<String>> getDataFromDataSource(String pQuery, String pCondition,
			IFormSession objIFormSession) {
		// Always uses the local connection, whatever RemoteDataSource says. It applies no locale,
		// dynamic formatting or user-name substitution, only TO_SANITIZE_STRING on pQuery.
		List<List<String>> lsData = new ArrayList<List<String>>();
		Connection objConnection = null;
		Statement objStatement = null;
		ResultSet objResultSet = null;
		int childCount = 0;
		PreparedStatement prepStmt = null;
		String strColType = null;
		String strValue = null;

		try {

			objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
			
			// Without a connection the empty list is returned, and the finally block finds nothing
			// to close.
			if (null == objConnection) {
				return lsData;
			}
			objStatement = objConnection.createStatement();
			Builder parser = new Builder();
			Document docInput;
			String strCondition = pCondition;
			// Normalizes entity escaping before parsing: existing &amp; is unescaped, &lt; and
			// &gt; are parked in marker strings, every remaining & is escaped, then the markers
			// are restored. Example: a &amp; b & c &lt; d becomes a & b & c $$$* d, then a &amp; b
			// &amp; c $$$* d, then a &amp; b &amp; c &lt; d, so bare and pre-escaped ampersands
			// both parse.
			strCondition = strCondition.replace("&amp;", "&");
			strCondition = strCondition.replace("&lt;", "$$$*");
			strCondition = strCondition.replace("&gt;", "###");
			strCondition = strCondition.replace("&", "&amp;");
			strCondition = strCondition.replace("$$$*", "&lt;");
			strCondition = strCondition.replace("###", "&gt;");
			docInput = new XOMadapter().convert(new StringReader(strCondition));
			Element rootNode = docInput.getRootElement();
			// getChildCount counts every child node, text nodes included, so it acts only as a
			// guard. The binding loop itself walks the Column elements.
			childCount = rootNode.getChildCount();

			pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);

			// pQuery must hold one ? per Column element in the same order, since the j-th Column
			// binds parameter j + 1.
			prepStmt = objConnection.prepareStatement(pQuery);

			if (childCount > 0) {
				for (int j = 0; j < rootNode.getChildElements("Column").size(); j++) {
					Element columnEle = rootNode.getChildElements("Column").get(j);
					if (columnEle != null) {
						Element attType = columnEle.getFirstChildElement("Type");
						if (attType != null) {
							strColType = attType.getValue();
						}
						Element attValue = columnEle.getFirstChildElement("Value");
						if (attValue != null) {
							strValue = attValue.getValue();
						}
						// The Type text picks the setter case-insensitively, and any other name,
						// Text included, binds as a string. Date values must match dd/MM/yyyy and
						// DateTime values dd/MM/yyyy HH:mm:ss in English. A value that fails to
						// parse aborts the query, which yields the empty list.
						if (strColType.equalsIgnoreCase("Integer")) {
					    	prepStmt.setInt(j + 1, Integer.parseInt(strValue));
					    } else if (strColType.equalsIgnoreCase("Long")) {
					    	prepStmt.setLong(j + 1, Long.parseLong(strValue));
					    } else if (strColType.equalsIgnoreCase("Double")) {
					    	prepStmt.setDouble(j + 1, Double.parseDouble(strValue));
					    }  else if (strColType.equalsIgnoreCase("Float")) {
					    	prepStmt.setFloat(j + 1, Float.parseFloat(strValue));
						} else if (strColType.equalsIgnoreCase("Boolean")) {
							prepStmt.setBoolean(j + 1, Boolean.parseBoolean(strValue));
						} else if (strColType.equalsIgnoreCase("Date")) {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strValue);
							prepStmt.setDate(j + 1, new java.sql.Date(dt.getTime()));
						} else if (strColType.equalsIgnoreCase("DateTime")) {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strValue);
							prepStmt.setTimestamp(j + 1, DatabaseUtil.convertJavaDateTimeToSqlDateTime(dt));
						} else {
							prepStmt.setString(j + 1, strValue);
						}
					}
				}
			}
			
			// executeQuery expects a statement that produces a result set. A statement that does
			// not raises SQLException, which is logged and gives the empty list.
			objResultSet = prepStmt.executeQuery();

			ResultSetMetaData objMetaData = objResultSet.getMetaData();
			int NumOfCol = objMetaData.getColumnCount();
			List<String> lstColdata1 = null;

			if (lsData == null) {
				lsData = new ArrayList<List<String>>();
			}
			// Rows are collected as in the other query methods, with SQL NULL turned into an empty
			// string.
			while (objResultSet.next()) {
				lstColdata1 = new ArrayList<String>();
				for (int col = 1; col <= NumOfCol; col++) {
					if (objResultSet.getString(col) == null) {
						lstColdata1.add("");
					} else {
						lstColdata1.add(objResultSet.getString(col));
					}

				}
				lsData.add(lstColdata1);
			}

		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx.getMessage(), sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
		} finally {
			try {
				if (objResultSet != null) {
					objResultSet.close();
					objResultSet = null;
				}
			} catch (Exception e) {}
			
			try {
				if (prepStmt != null) {
					prepStmt.close();
					prepStmt = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objStatement != null) {
					objStatement.close();
					objStatement = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objConnection != null) {
					NGDBConnection.closeDBConnection(objConnection, "");
					objConnection.close();
					objConnection = null;
				}
			} catch (Exception e) {}
		}

		return lsData;
	}
	
	/***
	 * Returns map containing headers and column data for query
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static HashMap<String, List> getDataWithHeaders(String pQuery, IFormSession objIFormSession,
			boolean caching) {
		String locale = "";

		if (objIFormSession.getObjLocale() != null) {
			locale = objIFormSession.getObjLocale().toString().trim();
		}
		if (pQuery.contains("$locale$") && !locale.isEmpty()) {
			pQuery = pQuery.replace("$locale$", "_" + locale);
		}
		// The query is fully rewritten and sanitized here, then run once locally only to read
		// column labels. The rows come from a second call that takes this same text through
		// getCachedData or getDataFromDataSource.
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);

		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer","query executed from getDataWithHeaders " + pQuery);
		// After an empty cabinet name or a failure, the returned map may lack one or both keys, so
		// callers must check for HeaderList and DataList.
		HashMap objMap = new HashMap();
		List headerList = new ArrayList();
		List lsData = new ArrayList();
		Connection objConnection = null;
		Statement objStatement = null;
		ResultSet objResultSet = null;

		if (objIFormSession.getM_strCabinetName().equalsIgnoreCase("")
				|| objIFormSession.getM_strCabinetName() == null) {
			return objMap;
		}
		try {
			if (isRemoteDS()) {
				// Remote mode ignores the caching flag and returns the map from
				// getDataFromRemoteDataSource as it is, already holding both keys.
				objMap = getDataFromRemoteDataSource(pQuery, objIFormSession, "1");
			} else {
				objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
				if (null != objConnection) {								
					objStatement = objConnection.createStatement();
					objResultSet = objStatement.executeQuery(pQuery);
					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();
					// getColumnLabel returns the alias from an AS clause when one is given, so
					// headers follow the aliases rather than the base column names.
					for (int col = 1; col <= NumOfCol; col++) {
						headerList.add(objMetaData.getColumnLabel(col));
					}

					objMap.put("HeaderList", headerList);
					// The result set above is used only for its metadata. Rows are fetched by a
					// separate call on its own connection, taken from the JCS cache when caching
					// is true.
					if (caching)
						lsData = getCachedData(pQuery, objIFormSession);
					else
						lsData = getDataFromDataSource(pQuery, objIFormSession);

					objMap.put("DataList", lsData);
				}
			}			
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		} finally {
			try {
				if (objResultSet != null) {
					objResultSet.close();
					objResultSet = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objStatement != null) {
					objStatement.close();
					objStatement = null;
				}
			} catch (Exception e) {}
			
			try {
				if (objConnection != null) {
					NGDBConnection.closeDBConnection(objConnection, "");
					objConnection.close();
					objConnection = null;
				}
			} catch (Exception e) {}
		}

		return objMap;
	}

	@SuppressWarnings("unused")
	public static int saveDataInDataSourceWithoutSession(String pQuery, String cabinetName, String DMSSessionId,
			String appServerAddress, int appServerPort, IFormSession objIFormSession) {

		// Always uses the remote path with flag 2, whatever RemoteDataSource says. A result of -1
		// means the call failed or the reply had a non-zero Status.
		int updatedCount = -1;
		try {
			pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
			updatedCount = saveDataInRemoteDataSourceWithoutSession(pQuery, cabinetName, DMSSessionId, appServerAddress,
					appServerPort, "2", objIFormSession);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(cabinetName, "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		}
		return updatedCount;

	}
	
	/***
	 * Saves the specified Database Query in datasource 
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static int saveDataInDataSource(String pQuery, IFormSession objIFormSession) {
		// Same flow as saveDataInDataSourceWithException, but failures are only logged and the
		// method returns -1 instead of throwing.
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from saveDataInDataSource " + pQuery);
		PreparedStatement pstmt = null;
		Connection con = null;
		int updatedCount = -1;
		try {
			if (isRemoteDS()) {
				updatedCount = saveDataInRemoteDataSource(pQuery, objIFormSession, "2");
			} else {
				con = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");												
				if (null != con) {									
					pstmt=con.prepareStatement(pQuery);  
					updatedCount=pstmt.executeUpdate();  
				}
			}		
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		} finally {
			// The connection is handed back through NGDBConnection.closeDBConnection before close.
			// Close failures are logged and do not change the returned count.
			try {
				if (pstmt != null) {
					pstmt.close();
					pstmt = null;
				}
				if (con != null) {
					NGDBConnection.closeDBConnection(con, "");
					con.close();
					con = null;
				}
			}catch(SQLException  ignored){
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored+ "\nError in Query:" + pQuery, ignored);	
			} catch (JTSException jtse) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", jtse + "\nError in Query:" + pQuery, jtse);				
			}
			
		}
		return updatedCount;
		 
	}

	/***
	 * Cache the Query Data results in Cache map
	 * @param pKey
	 * @param pData
	 */
	public static void setData(String pKey, List<List<String>> pData) {
		try {
			// The key is stored exactly as passed, while getData hashes its argument before
			// lookup, so callers must pass the already-hashed form, as getCachedData does. Any
			// cache error, including a region that was never created, is swallowed and the data is
			// not cached.
			jcsCache.put(pKey, pData);
		} catch (CacheException e) {

		} catch (Exception e) {

		}
	}

	/***
	 * Fetch Cached Query Data results from Cache map
	 * @param pKey
	 * @return
	 */
	public static List<List<String>> getData(String pKey) {
		// The lookup key is the decimal string of the upper-cased key's hashCode, so keys that
		// differ only in letter case share one entry. A miss returns null.
		return (List<List<String>>) jcsCache.get(String.valueOf(pKey.toUpperCase().hashCode()));

	}
	
	/***
	 * Loads the cached query data
	 * @param pQuery
	 * @param objIFormSession
	 * @return
	 */
	public static List<List<String>> getCachedData(String pQuery, IFormSession objIFormSession) {
		String locale = "";
		if (objIFormSession.getObjLocale() != null) {
			locale = objIFormSession.getObjLocale().toString().trim();
		}

		if (pQuery.contains("$locale$") && !locale.isEmpty()) {
			pQuery = pQuery.replace("$locale$", "_" + locale);
		}
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from getCachedData " + pQuery);
		try {
			// The region is created once, on the first call, and then shared by every session. A
			// failure to create it is only logged.
			if (jcsCache == null)
				jcsCache = JCS.getInstance("NGCache");
		} catch (CacheException e) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", e + "\nError in Query:" + pQuery, e);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		}

		// The key joins the cabinet, then the user name only when the query still holds the
		// #$#username#$# placeholder, then the query, e.g. CAB|user1|SELECT .... Queries that
		// depend on the user get one entry per user, while others are shared across the cabinet's
		// users.
		String cacheKey = objIFormSession.getM_strCabinetName() + "|"
				+ (pQuery.contains("#$#username#$#") ? objIFormSession.getM_strUserName() + "|" : "") + pQuery;
		List<List<String>> lsData = getData(cacheKey);

		// A null or empty cached list counts as a miss, so empty results are reloaded on every
		// call. getDataFromDataSource repeats the rewriting, substitutes the user name and runs
		// the query, and the result is stored under the hashed key that getData looks up.
		if (lsData == null || lsData.isEmpty()) {
			lsData = DatabaseUtil.getDataFromDataSource(pQuery, objIFormSession);
			setData(String.valueOf(cacheKey.toUpperCase().hashCode()), lsData);
		}
		return lsData;
	}
	
	// Remote call for a procedure without output parameters. Each Type:value string in pParamList
	// becomes an InputParam element, the fragment is sent with ExecutionType P, and the reply is
	// parsed in row mode. Returns null after logging any Error or Exception.
	private static HashMap getDataFromRemoteStoredProcedure(String pProcName, List pParamList,
			IFormSession objIFormSession, String flag) {
		
		try {
			StringBuilder queryData = new StringBuilder();
			queryData.append("<ProcedureName>").append(pProcName).append("</ProcedureName>");
			queryData.append("<InputParams>");
			
			for (int param = 1; param <= pParamList.size(); param++) {
				// Each entry's toString must have the form Type:value, split at the first colon.
				// For example, Integer:42 gives type Integer and value 42, and Text:a:b gives
				// value a:b. An entry with no colon throws, and the whole call returns null.
				String strParam = pParamList.get(param - 1).toString().trim();
				String strParamType = strParam.substring(0, strParam.indexOf(":")).trim();

				Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParamType);
				String strParamValue = strParam.substring(strParam.indexOf(":") + 1);

				// Integer and Number are both sent as Number. A type that matches none of these
				// cases adds no InputParam element.
				switch (objDataType) {
					case Integer:
					case Number: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Number").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Text: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Text").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Long: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Long").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Float: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Float").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Date: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Date").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case DateTime: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("DateTime").append("</Type>").append("</InputParam>");
						break;
					}
				}
			}
			queryData.append("</InputParams>");
					
			String inputXML = generateXML_GetStoredProcedureData(queryData.toString(), objIFormSession, flag);
			// Both the full request and the full reply are written to the console log.
			ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "Input xml passes to omniapp_ejb for getDataFromStoredProcedure : " + inputXML);
			String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
			ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "Output XMl : " + outXmlGetForm);
			return parseDataFromRemoteDS(outXmlGetForm, objIFormSession, "");			
		} catch (Error | Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
		}
		return null;
	}

	/***
	 * Loads the data from stored procedure
	 * @param pProcName
	 * @param pParamList
	 * @param objIFormSession
	 * @return
	 */
	public static List<List<String>> getDataFromStoredProcedure(String pProcName, List pParamList, IFormSession objIFormSession) {
		// Stays null when no local connection is returned or a local failure happens before the
		// result set is read, so callers must handle a null return as well as an empty list.
		List<List<String>> lsData = null;
		Connection objConnection = null;
		ResultSet objResultSet = null;
		CallableStatement callStmt = null;
		try {			
			if (isRemoteDS()) {
				// On the remote path an empty list is set first. If
				// getDataFromRemoteStoredProcedure returns null, the resulting
				// NullPointerException is logged and that empty list is returned.
				if (lsData == null) {
					lsData = new ArrayList<List<String>>();
				}
				lsData =  (List<List<String>>) getDataFromRemoteStoredProcedure(pProcName, pParamList, objIFormSession, "1").get("DataList");				
			} else {
				objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
				if (objConnection == null) {
					return lsData;
				}
				
				// Builds the JDBC escape call with one ? per list entry. For three entries the
				// text grows from {call P to {call P (?,? and then {call P (?,?,? and ends as
				// {call P (?,?,?) }. One entry gives {call P (?) }, and an empty list gives {call
				// P }.
				String strStmt = "{call " + pProcName;
				for (int i = 0; i < pParamList.size(); i++) {
					if (i == 0) {
						strStmt = strStmt + " (?";
					}
					if (i < pParamList.size() - 1) {
						strStmt = strStmt + ",?";
					} else {
						strStmt = strStmt + ")";
					}
				}
				strStmt = strStmt + " }";
				callStmt = objConnection.prepareCall(strStmt);
		
				// Parameters are bound in list order from the same Type:value form as the remote
				// variant. Date and DateTime values must match dd/MM/yyyy and dd/MM/yyyy HH:mm:ss,
				// and a type with no case below leaves that parameter unbound.
				for (int param = 1; param <= pParamList.size(); param++) {
					String strParam = pParamList.get(param - 1).toString().trim();
					String strParamType = strParam.substring(0, strParam.indexOf(":")).trim();
		    
					Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParamType);
					String strParamValue = strParam.substring(strParam.indexOf(":") + 1);
		    
					switch (objDataType) {
						case Integer:
						case Number: {
							callStmt.setInt(param, Integer.parseInt(strParamValue));
							break;
						}
						case Text: {
							callStmt.setString(param, strParamValue);
							break;
						}
						case Long: {
							callStmt.setLong(param, Long.parseLong(strParamValue));
							break;
						}
						case Float: {
							callStmt.setFloat(param, Float.parseFloat(strParamValue));
							break;
						}
						case Date: {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strParamValue);
							// Dates go through convertJavaDateToSqlDate, which keeps the parsed
							// milliseconds just as the direct java.sql.Date construction in the
							// condition-based methods does.
							callStmt.setDate(param, DatabaseUtil.convertJavaDateToSqlDate(dt));
							break;
						}
						case DateTime: {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strParamValue);
							callStmt.setTimestamp(param, DatabaseUtil.convertJavaDateTimeToSqlDateTime(dt));
							break;
						}
					}		  
				}
		
				// The procedure must return a result set, whose rows are collected below.
				objResultSet = callStmt.executeQuery();
		
				ResultSetMetaData metaData = objResultSet.getMetaData();
				int columnCount = metaData.getColumnCount();
		
				List<String> lstColdata = null;
		
				if (lsData == null) {
					lsData = new ArrayList<List<String>>();
				}
		
				// Unlike the query methods, SQL NULL cells stay null here rather than becoming
				// empty strings.
				while (objResultSet.next()) {
					lstColdata = new ArrayList<String>();
					for (int col = 1; col <= columnCount; col++) {
						lstColdata.add(objResultSet.getString(col));
					}
					lsData.add(lstColdata);
				}
			}					
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Procedure:" + pProcName, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
		} finally {
			try {
				if (objResultSet != null) {
					objResultSet.close();
					objResultSet = null;
				}
				if (callStmt != null) {
					callStmt.close();
					callStmt = null;
				}
				if (objConnection != null) {
					NGDBConnection.closeDBConnection(objConnection, "");
					objConnection.close();
					objConnection = null;
				}
			} catch (SQLException ignored) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ignored + "\nError in Procedure:" + pProcName, ignored);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
			}
		}

		return lsData;
	}
	
	// Remote call for a procedure with output parameters. Input entries use the Type:value form,
	// output entries are bare type names sent as OutputParam elements with empty values, and the
	// reply is parsed in output-parameter mode. DataList then holds the returned values in order,
	// not rows, and the method returns null after logging any failure.
	private static HashMap getDataFromRemoteStoredProcedure(String pProcName, List pInputParamList, List pOutputParamList, IFormSession objIFormSession, String flag) {
		
		try {
			StringBuilder queryData = new StringBuilder();
			queryData.append("<ProcedureName>").append(pProcName).append("</ProcedureName>");
			queryData.append("<InputParams>");
			
			for (int param = 1; param <= pInputParamList.size(); param++) {
				String strParam = pInputParamList.get(param - 1).toString().trim();
				String strParamType = strParam.substring(0, strParam.indexOf(":")).trim();

				Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParamType);
				String strParamValue = strParam.substring(strParam.indexOf(":") + 1);

				switch (objDataType) {
					case Integer:
					case Number: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Number").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Text: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Text").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Long: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Long").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Float: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Float").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case Date: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("Date").append("</Type>")
						.append("</InputParam>");
						break;
					}
					case DateTime: {
						queryData.append("<InputParam><Value>").append(strParamValue).append("</Value>").append("<Type>").append("DateTime").append("</Type>").append("</InputParam>");
						break;
					}
				}
			}
			
			// Output parameters are sent for every entry of the list
			for (int outParam = 0; outParam < pOutputParamList.size(); outParam++) {
				String strParam = pOutputParamList.get(outParam).toString().trim();
				Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParam);
		    
				switch (objDataType) {
					case Integer:
					case Number: {
						queryData.append("<OutputParam><Value>").append("").append("</Value>").append("<Type>").append("Number").append("</Type>").append("</OutputParam>");
						break;
					}
					case Text: {
						queryData.append("<OutputParam><Value>").append("").append("</Value>").append("<Type>").append("Text").append("</Type>").append("</OutputParam>");
						break;
					}
					case Long: {
						queryData.append("<OutputParam><Value>").append("").append("</Value>").append("<Type>").append("Long").append("</Type>").append("</OutputParam>");
						break;
					}
					case Float: {
						queryData.append("<OutputParam><Value>").append("").append("</Value>").append("<Type>").append("Float").append("</Type>").append("</OutputParam>");
						break;
					}
				}
			}
			queryData.append("</InputParams>");
					
			String inputXML = generateXML_GetStoredProcedureData(queryData.toString(), objIFormSession, flag);
			ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "Input xml passes to omniapp_ejb for getDataFromStoredProcedure : " + inputXML);
			String outXmlGetForm = IFormCallBroker.executeWrapper(inputXML, objIFormSession);
			return parseDataFromRemoteDS(outXmlGetForm, objIFormSession, "ProcedureWithOutputParam");			
		} catch (Error | Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
		}
		return null;
	}

	/***
	 * Loads the data from the procedure which has out parameter
	 * @param pProcName
	 * @param pInputParamList
	 * @param pOutputParamList
	 * @param objIFormSession
	 * @return
	 */
	public static List<Object> getDataFromStoredProcedure(String pProcName, List pInputParamList, List pOutputParamList, IFormSession objIFormSession) {
		// Starts as an empty list, so a missing connection or a failure before the first output is
		// read returns it empty. A remote call that returns null makes the get throw, which is
		// logged and leaves the list empty.
		List<Object> lsData = new ArrayList<Object>();
		Connection objConnection = null;
		ResultSet objResultSet = null;
		CallableStatement callStmt = null;
		try {
			if (isRemoteDS()) {
				lsData =  (List<Object>) getDataFromRemoteStoredProcedure(pProcName, pInputParamList, pOutputParamList, objIFormSession, "1").get("DataList");
			}else {
				objConnection = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");
				if (objConnection == null) {
					return lsData;
				}
				
				String strStmt = "{call " + pProcName;
				// Inputs come first and outputs last in both the placeholders and totalParamList,
				// so with n inputs and m outputs the outputs sit at positions n + 1 to n + m.
				// Example: inputs [Text:abc] and outputs [Integer, Text] give {call P (?,?,?) },
				// with abc bound at 1 and outputs registered at 2 and 3.
				List<String> totalParamList = new ArrayList<String>();
				totalParamList.addAll(pInputParamList);
				totalParamList.addAll(pOutputParamList);
				int totalParamsCount = totalParamList.size();
				for (int i = 0; i < totalParamsCount; i++) {
					if (i == 0) {
						strStmt = strStmt + " (?";
					}
					if (i < totalParamsCount - 1) {
						strStmt = strStmt + ",?";
					} else {
						strStmt = strStmt + ")";
					}
				}
				strStmt = strStmt + " }";
				callStmt = objConnection.prepareCall(strStmt);
		
				for (int param = 1; param <= pInputParamList.size(); param++) {
					// Only the first pInputParamList.size() entries are parsed as Type:value
					// pairs. Output entries hold just a type name and are handled by the next two
					// loops.
					String strParam = totalParamList.get(param - 1).toString().trim();
					String strParamType = strParam.substring(0, strParam.indexOf(":")).trim();
		    
					Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParamType);
					String strParamValue = strParam.substring(strParam.indexOf(":") + 1);
		    
					switch (objDataType) {
						case Integer:
						case Number: {
							callStmt.setInt(param, Integer.parseInt(strParamValue));
							break;
						}
						case Text: {
							callStmt.setString(param, strParamValue);
							break;
						}
						case Long: {
							callStmt.setLong(param, Long.parseLong(strParamValue));
							break;
						}
						case Float: {
							callStmt.setFloat(param, Float.parseFloat(strParamValue));
							break;
						}
						case Date: {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strParamValue);
							callStmt.setDate(param, DatabaseUtil.convertJavaDateToSqlDate(dt));
							break;
						}
						case DateTime: {
							java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
							java.util.Date dt = formatter.parse(strParamValue);
							callStmt.setTimestamp(param, DatabaseUtil.convertJavaDateTimeToSqlDateTime(dt));
							break;
						}
					}
				}
		   
				// Output types map to INTEGER, VARCHAR, BIGINT and FLOAT. A Date or DateTime
				// output matches no case and is left unregistered.
				for (int outParam = pInputParamList.size() + 1; outParam <= totalParamsCount; outParam++) {
					String strParam = totalParamList.get(outParam - 1).toString().trim();
		    
					Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParam);
		    
					switch (objDataType) {
						case Integer:
						case Number: {
							callStmt.registerOutParameter(outParam, Types.INTEGER);
							break;
						}
						case Text: {
							callStmt.registerOutParameter(outParam, Types.VARCHAR);
							break;
						}
						case Long: {
							callStmt.registerOutParameter(outParam, Types.BIGINT);
							break;
						}
						case Float: {
							callStmt.registerOutParameter(outParam, Types.FLOAT);
							break;
						}
					}
				}
		    
				// executeUpdate is used because the results come back through the output
				// parameters rather than a result set.
				callStmt.executeUpdate();		   
				
				// Each output is read with the getter matching its type, in declaration order, and
				// an output type with no case adds null. Primitive results are boxed, so the list
				// holds Integer, String, Long or Float objects.
				for (int index = pInputParamList.size() + 1; index <= totalParamsCount; index++) {
					String strParamType = totalParamList.get(index - 1).toString().trim();
		    
					Constant.Data_Type objDataType = Constant.Data_Type.getEnum(strParamType);
		    
					Object output = null;
					switch (objDataType) {
						case Integer:
						case Number: {
							output = callStmt.getInt(index);
							break;
						}
						case Text: {
							output = callStmt.getString(index);
							break;
						}
						case Long: {
							output = callStmt.getLong(index);
							break;
						}
						case Float: {
							output = callStmt.getFloat(index);
							break;
						}
					}
					lsData.add(output);
				}
			}
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Procedure:" + pProcName, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
		} finally {
			try {
				if (objResultSet != null) {
					objResultSet.close();
					objResultSet = null;
				}
				if (callStmt != null) {
					callStmt.close();
					callStmt = null;
				}
				if (objConnection != null) {
					NGDBConnection.closeDBConnection(objConnection, "");
					objConnection.close();
					objConnection = null;
				}
			} catch (SQLException sqlex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlex + "\nError in Procedure:" + pProcName, sqlex);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Procedure:" + pProcName, ex);
			}
		}
		return lsData;
	}

	// Keeps the full epoch milliseconds of the given date, time of day included. A null date
	// throws NullPointerException.
	public static Date convertJavaDateToSqlDate(java.util.Date date) {
		return new Date(date.getTime());
	}

	// Carries the same epoch milliseconds, so the time of day parsed from dd/MM/yyyy HH:mm:ss
	// survives into the Timestamp.
	public static Timestamp convertJavaDateTimeToSqlDateTime(java.util.Date date) {
		return new Timestamp(date.getTime());
	} 
	
	/***
	 * Saves the specific data in datasource
	 * @param pQuery
	 * @param objIFormSession
	 * @param pCondition
	 * @return
	 */
	public static int saveDataInDataSource(String pQuery, IFormSession objIFormSession, String pCondition) {
		// Differs from the two-argument save in three ways: values are bound from the condition
		// XML, the condition passes through IFormUtility.loadXML before parsing, and in archival
		// mode the local connection comes from the session's archival cabinet.
		pQuery = IFormUtility.formatDynamicQuery(pQuery, objIFormSession);
		pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
		ApplicationLogger.writeConsoleLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", "query executed from saveDataInDataSource " + pQuery);
		PreparedStatement prepStmt = null;
		Connection con = null;
		int updatedCount = -1;
		String strColType = "";
		String strValue = "";
		try {
			if (isRemoteDS()) {
				// The remote path sends only pQuery; pCondition is read only on the local path.
				updatedCount = saveDataInRemoteDataSource(pQuery, objIFormSession, "2");
			} else {
				if (objIFormSession.isIsArchivalMode()) {
					con = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strArchivalCabinet(), "");	
				}else {
					con = applicationBuilderUtil.getDBConnection(objIFormSession.getM_strCabinetName(), "");					   
				}											
				if (null != con) {									
					Builder parser = new Builder();
					Document docInput;
					String strCondition = pCondition;
					// Same entity normalization as the condition-based getDataFromDataSource,
					// applied before loadXML and XOM parsing.
					strCondition = strCondition.replace("&amp;", "&");
					strCondition = strCondition.replace("&lt;", "$$$*");
					strCondition = strCondition.replace("&gt;", "###");
					strCondition = strCondition.replace("&", "&amp;");
					strCondition = strCondition.replace("$$$*", "&lt;");
					strCondition = strCondition.replace("###", "&gt;");
					docInput = new XOMadapter().convert(new StringReader(IFormUtility.loadXML(strCondition)));
					Element rootNode = docInput.getRootElement();
					int childCount = rootNode.getChildCount();
					pQuery = IFormUtility.TO_SANITIZE_STRING(pQuery, true);
					prepStmt = con.prepareStatement(pQuery );
					if (childCount > 0) {
						for (int j = 0; j < rootNode.getChildElements("Column").size(); j++) {
							Element columnEle = rootNode.getChildElements("Column").get(j);
							if (columnEle != null) {
								Element attType = columnEle.getFirstChildElement("Type");
								if (attType != null) {
									strColType = attType.getValue();
								}
								Element attValue = columnEle.getFirstChildElement("Value");
								if (attValue != null) {
									strValue = attValue.getValue();
								}
								// The j-th Column binds parameter j + 1 with the setter its Type
								// names. strColType and strValue carry over between iterations, so
								// a Column lacking Type or Value reuses the previous one, and a
								// first Column lacking both binds an empty string through
								// setString.
								if (strColType.equalsIgnoreCase("Integer")) {
									prepStmt.setInt(j + 1, Integer.parseInt(strValue));
								} else if (strColType.equalsIgnoreCase("Long")) {
									prepStmt.setLong(j + 1, Long.parseLong(strValue));
								} else if (strColType.equalsIgnoreCase("Double")) {
									prepStmt.setDouble(j + 1, Double.parseDouble(strValue));
								} else if (strColType.equalsIgnoreCase("Float")) {
									prepStmt.setFloat(j + 1, Float.parseFloat(strValue));
								} else if (strColType.equalsIgnoreCase("Boolean")) {
									prepStmt.setBoolean(j + 1, Boolean.parseBoolean(strValue));
								} else if (strColType.equalsIgnoreCase("Date")) {
									java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
									java.util.Date dt = formatter.parse(strValue);
									prepStmt.setDate(j + 1, new java.sql.Date(dt.getTime()));
								} else if (strColType.equalsIgnoreCase("DateTime")) {
									java.text.DateFormat formatter = new java.text.SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.ENGLISH);
									java.util.Date dt = formatter.parse(strValue);
									prepStmt.setTimestamp(j + 1, DatabaseUtil.convertJavaDateTimeToSqlDateTime(dt));
								} else {
									prepStmt.setString(j + 1, strValue);
								}
							}
						}
					}
					
					updatedCount = prepStmt.executeUpdate();  
				}

			}
		} catch (SQLException sqlEx) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", sqlEx + "\nError in Query:" + pQuery, sqlEx);
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", ex + "\nError in Query:" + pQuery, ex);
		} finally {
			// The statement and connection are closed in separate tries, so a failure closing the
			// statement still lets the connection be released. Only connection-close errors are
			// logged.
			try {
				if (prepStmt != null) {
					prepStmt.close();
				}
			} catch (Exception e) {}
			try {
				if (con != null) {
					NGDBConnection.closeDBConnection(con,"");
					con.close();
				}
			} catch (Exception e) {
				ApplicationLogger.writeErrorLog(objIFormSession.getM_strCabinetName(), "InterfaceViewer", e + "\nError in closing connection:" + e.getMessage(), e);
			}
		}
		return updatedCount;
	}
}
