/*
 * Opens JDBC connections from a DataSource found by JNDI name, and closes them after undoing any
 * transaction still open. getDBConnection builds the name from the configured DataSourceUrl prefix
 * plus the lowercased, sanitized database name. It needs a nonzero cabinet count from the shared
 * ServerProperty and returns an auto-commit connection, or null when the lookup finds nothing.
 * closeDBConnection rolls back rather than commits, and turns auto-commit back on before closing.
 */
package com.garlevel.iforms.db;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.srvr.ServerProperty;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;

import javax.naming.Context;
import javax.naming.InitialContext;
import javax.naming.NamingException;
import javax.sql.DataSource;

public class NGOneDBConnection
{
	/**
	 * Shared server settings, fetched once when the class loads; getDBConnection reads the cabinet
	 * count and the JNDI prefix from them.
	 */
	private static ServerProperty srvrProp = ServerProperty.getReference();
	/**
	 * Returns null, not an exception, when the lookup fails or yields null. Throws -1040 when no
	 * naming context can be built, -1039 when the cabinet count is 0, and -1003 when opening the
	 * connection fails. strDatabaseName must be non-null, because it is lowercased first.
	 */
	public static Connection getDBConnection(String strDatabaseName, String strCallName) throws JTSException
	{
		// Lowercasing before the lookup makes the name case-insensitive for callers; for example,
		// "CabA" and "caba" resolve to the same resource.
		strDatabaseName = IFormUtility.TO_SANITIZE_STRING(strDatabaseName.toLowerCase(), true);
		Connection conn = null;
		Context ctx = null;
		DataSource ds = null;
		try
		{
			 ctx = new InitialContext();
		}
		catch(NamingException e)
		{
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "getDBConnection "+strDatabaseName, e);			
			throw new JTSException (-1040, new JTSSQLError("-1040").getMessage());
		}
		// This check runs only after the context is built, so a naming failure is reported as
		// -1040 even when no cabinet is configured.
		if(srvrProp.getNoOfCabinet() == 0)
			{throw new JTSException (-1039, new JTSSQLError("-1039").getMessage());
		}
		else
		{
			try
			{
				// The prefix and the name are joined with no separator added, so any separator
				// must already be part of the DataSourceUrl value; for example, "java:/" plus
				// "cab1" gives "java:/cab1".
				ds = (DataSource) ctx.lookup(srvrProp.getIniValue("DataSourceUrl")+strDatabaseName);
			}
			catch(NamingException ne)
			{
				// A lookup failure is only logged; ds stays null and the next check turns it into
				// a null return.
				ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "getDBConnection "+strDatabaseName, ne);
			}
			if(ds==null)
				return null;
			try
			{
				conn = ds.getConnection();
				// Auto-commit is forced on so that every connection starts in the mode
				// closeDBConnection restores.
				conn.setAutoCommit(true);
			}
			catch(SQLException e)
			{
				ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "getDBConnection "+strDatabaseName, e);			
				throw new JTSException(-1003, e.getMessage());
			}
		}
		return conn;
	}

	/**
	 * A null conn does nothing. Open work is always rolled back, never committed, before close. A
	 * SQLException is logged and rethrown as -1003, after the finally block has tried the cleanup
	 * once more.
	 */
	public static void closeDBConnection(Connection conn, String strCallName) throws JTSException
	{
		try
		{
			if ( conn != null)
			{
				// The product name is compared case-insensitively. For SQL Server, open work is
				// found on the server side through @@Trancount, so transactions begun by SQL
				// statements are caught even while auto-commit is on.
				if(conn.getMetaData().getDatabaseProductName().equalsIgnoreCase("Microsoft SQL Server"))
				{
                    Statement stmt = conn.createStatement();
                    ResultSet rs = null;
                    int tranCount = 0, sp_ID = 0;
                    rs = stmt.executeQuery("SELECT @@Trancount, @@SPID ");
                    if(rs != null)
                    {
                        if(rs.next())
                        {
                            tranCount = rs.getInt(1);
                            sp_ID = rs.getInt(2);
                            if(tranCount > 0)
                            {
                                // ROLLBACK TRAN undoes every nesting level at once, so this one
                                // statement clears a count of 1, 2 or more.
                                stmt.execute("ROLLBACK TRAN");
                            	if (!conn.getAutoCommit())	
									conn.setAutoCommit(true);
                                ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "Rolled back ");
                            }
                        }
                        rs.close();
                    }
                    stmt.close();
                }
                else
                {
                    // Other databases rely on the JDBC flag alone: work can be pending only when
                    // auto-commit was turned off.
                    if(!conn.getAutoCommit())
                    {
	                    conn.rollback();
						conn.setAutoCommit(true);                          
                    }
                }
				conn.close();
				// Clearing the local reference tells the finally block that the close succeeded,
				// so it skips the second pass.
				conn = null;
			}
		}
		catch (SQLException e)
		{
			ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Rolled back ", e);
			throw new JTSException(-1003, e.getMessage());
		}
		finally
		{
			// conn is still set here only when the try block threw before closing. This repeats
			// the same rollback and close, but only logs its own SQLException, so the caller sees
			// the -1003 thrown from the catch block.
			if ( conn != null)
			{
				try
				{
					if(conn.getMetaData().getDatabaseProductName().equalsIgnoreCase("Microsoft SQL Server"))
					{
						Statement stmt = conn.createStatement();
	                    ResultSet rs = null;
	                    int tranCount = 0, sp_ID = 0;
	                    rs = stmt.executeQuery("SELECT @@Trancount, @@SPID ");
	                    if(rs != null)
	                    {
	                        if(rs.next())                                   
	                        {
	                            tranCount = rs.getInt(1);
	                            sp_ID = rs.getInt(2);
	                            if(tranCount > 0)
	                            {
	                                stmt.execute("ROLLBACK TRAN");
	                            	if (!conn.getAutoCommit())
										conn.setAutoCommit(true);
										ApplicationLogger.writeConsoleLog(null,"InterfaceViewer", "Rolled back ");
	                            }
	                        }
	                        rs.close();
	                    }
	                    stmt.close();
	                }
	                else
	                {
	                    if(!conn.getAutoCommit())
	                    {
		                    conn.rollback();
							conn.setAutoCommit(true);                          
	                    }
	                }
					conn.close();
					conn = null;
				}
				catch (SQLException se)
				{
					conn = null;
                    ApplicationLogger.writeErrorLog(null,"InterfaceViewer", "Rolled back ", se);
				}
			}
		}
	}
}
