/*
 * Keeps one shared JDBC connection in a static instance that getObject creates on first use. The
 * constructor opens the connection through getConnection, which reads the driver class, URL, user
 * name and password from a properties file under the working directory and returns null if any
 * step throws. On later calls, getObject checks the held connection and opens a new one when it is
 * null or closed. Failures are only printed, so callers must check getConn for null.
 */
package com.garlevel.iforms.user;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.SQLException;
import java.util.Properties;

public final class DBConnection {

  /**
   * Set by the first getObject call and reused after that; it is public, so other code can also
   * replace it.
   */
  public static DBConnection dbconnection;

  public Connection conn;

  public DBConnection() {
    System.out.println("Attempting DBConnection :::");
    // A new instance's field starts as null, so this branch runs every time an instance is built.
    if (conn == null) {
      System.out.println("Connection was null :::");
      conn = getConnection();
      if (conn == null)
        System.out.println("Failed in obatin database connection");
    }
  }

  public static DBConnection getObject() {
    System.out.println("DBConnection getObject :::" + dbconnection);
    if (dbconnection == null) {
      dbconnection = new DBConnection();
      return dbconnection;
    } else {
      // A null or closed connection is replaced by a new getConnection result, which may itself be
      // null and is stored anyway.
      if (!dbconnection.checkConnection(dbconnection.conn)) {
        dbconnection.conn = dbconnection.reConnect();
      }
      System.out.println("DBConnection getObject return:::" + dbconnection);
      return dbconnection;
    }
  }

  // Reads the database settings from Resources/config.properties under the working directory
  public Connection getConnection() {
    Connection con = null;
    try {

      System.out.println("Creating Connection :::");
      String currentdir = System.getProperty("user.dir");
      // For example, with user.dir set to /opt/app this becomes
      // /opt/app/Resources/config.properties.
      String finaldir = currentdir + File.separator + "Resources" + File.separator + "config.properties";

      InputStream is = new FileInputStream(finaldir);
      Properties prop = new Properties(); // variable for config.properties

      prop.load(is);

      String databasedriverclass = prop.getProperty("DatabaseDriverClass");

      String databasedriversource = prop.getProperty("DatabaseDriverSource");

      String dbusername = prop.getProperty("DbUserName");

      String dbpassword = prop.getProperty("DbPassword");

      System.out.println("inputs :::" + databasedriverclass + ":::::databasedriversource::::" + databasedriversource + ":::::dbusername::::" + dbusername);

      // A missing or null class name throws here and ends in the catch below.
      Class.forName(databasedriverclass);

      con = DriverManager.getConnection(databasedriversource, dbusername, dbpassword);

    } catch (Exception e) {
      // A missing file, unknown driver or refused login all end here, and the method returns null.
      System.out.println("Exception occurred while getting database connection" + e);
    }
    return con;
  }

  public Connection getConn() {
    return conn;
  }

  public Connection reConnect() {
    return getConnection();
  }

  public boolean checkConnection(Connection con) {
    try {
      // Both a null reference and a closed connection count as unusable, which makes getObject
      // reconnect.
      if (con == null || con.isClosed()) {
        return false;
      } else {
        return true;
      }

    } catch (SQLException ex) {
      System.out.println("Exception occurred while checing the connection status" + ex);
      return false;
    }
  }

  public void closeConnection() {
    try {
      if (!conn.isClosed()) {
        conn.close();
      }

    } catch (SQLException ex) {
      System.out.println("Exception occurred while checing the connection status" + ex);
      ex.printStackTrace();
    }
  }

}
