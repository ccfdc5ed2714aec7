// Stand-in for the vendor's NGDBConnection, written from DatabaseUtil, IFormPicklistCommandParameterInfo,
// PMWTaskFormTableController and ApplicationViewServiceImpl: hands out a JDBC connection to a cabinet's
// database and takes it back. The cabinet's driver, URL, user and password come from Server.xml through
// DataSourceUtility (IFormCabinetInfo), with the URL built the same way as DataSourceRouter builds it.
package com.garlevel.omni.jts.srvr;

import com.garlevel.datasource.util.DataSourceUtility;
import com.garlevel.iforms.base.IFormCabinetInfo;
import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.excp.JTSSQLError;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;

public class NGDBConnection {

	/** Returns null when the cabinet is not configured in Server.xml. */
	public static Connection getDBConnection(String strCabinetName, String strCallName) throws JTSException {
		if (strCabinetName == null)
			return null;
		String strKey = strCabinetName.toLowerCase();
		IFormCabinetInfo objCabinet = DataSourceUtility.getHashMap().get(strKey);
		if (objCabinet == null)
			return null;
		String strUrl = objCabinet.getM_strDriverUrl();
		String strDBType = objCabinet.getM_strDBType();
		if (!"postgres".equalsIgnoreCase(strDBType) && !"oracle".equalsIgnoreCase(strDBType))
			strUrl = strUrl + ";databaseName=" + strKey + ";encrypt=false";
		try {
			if (objCabinet.getM_strDriverName() != null && !objCabinet.getM_strDriverName().isEmpty())
				Class.forName(objCabinet.getM_strDriverName());
			Connection conn = DriverManager.getConnection(strUrl, objCabinet.getM_strUserName(),
					objCabinet.getM_strUserCrd());
			conn.setAutoCommit(true);
			return conn;
		} catch (ClassNotFoundException e) {
			throw new JTSException(-1003, new JTSSQLError("-1003").getMessage() + ": " + e.getMessage());
		} catch (SQLException e) {
			throw new JTSException(-1003, e.getMessage());
		}
	}

	/** Rolls back an open transaction and closes the connection; null is ignored. */
	public static void closeDBConnection(Connection conn, String strCallName) throws JTSException {
		if (conn == null)
			return;
		try {
			if (!conn.isClosed()) {
				if (!conn.getAutoCommit()) {
					conn.rollback();
					conn.setAutoCommit(true);
				}
				conn.close();
			}
		} catch (SQLException e) {
			throw new JTSException(-1003, e.getMessage());
		}
	}
}
