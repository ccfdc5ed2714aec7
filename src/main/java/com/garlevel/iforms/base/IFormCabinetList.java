/*
 * Loads cabinet connection settings from a properties source into a static, ordered map keyed by
 * cabinet name, and answers cabinet lookups and configuration reads against it. Each reader fills
 * the map lazily when it finds it empty. A cabinet lookup that misses forces one more full reload
 * before it returns null. The two readCabinetList overloads parse the same entry format and differ
 * only in which IFormConfiguration.getCabList variant supplies the properties. Configuration reads
 * go to a cabinet-scoped source only when the loaded entry is flagged for multitenancy.
 */
package com.garlevel.iforms.base;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormConfiguration;

import java.io.Serializable;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Properties;
import java.util.StringTokenizer;

import javax.servlet.http.HttpServletRequest;

/**
 * Keeps one cabinet registry per class loader, keyed by cabinet name and shared by every caller. A
 * reload clears the map and then refills it while holding the class lock, and the lookups in this
 * class take the same lock, so they do not see it empty or only partly filled.
 */
public class IFormCabinetList implements Serializable {
   /**
    * Shared by every static method here, with insertion order following the enumeration order of
    * the properties that were read. The static synchronized methods and the block in getConfValue
    * all lock on IFormCabinetList.class.
    */
   private static LinkedHashMap<Object, Object> m_hmCabinetList = new LinkedHashMap();

   /**
    * Loads the map if it is empty, tries the name, and on a miss reloads once and tries again. A
    * name that is still absent, or a null name, gives null. Each such miss costs one full reload,
    * or two when the map started empty. The reloads are reentrant calls on the lock this method
    * already holds.
    */
   public static synchronized IFormCabinetInfo GetCabinetDetails(HttpServletRequest request, String strCabinetName) {
      IFormCabinetInfo objIFormCabinetInfo = null;
      if (m_hmCabinetList.isEmpty()) {
         readCabinetList(request, true);
      }

      if (m_hmCabinetList.containsKey(strCabinetName)) {
         objIFormCabinetInfo = (IFormCabinetInfo)m_hmCabinetList.get(strCabinetName);
      }

      if (objIFormCabinetInfo == null) {
         readCabinetList(request, true);
         if (m_hmCabinetList.containsKey(strCabinetName)) {
            objIFormCabinetInfo = (IFormCabinetInfo)m_hmCabinetList.get(strCabinetName);
         }
      }

      return objIFormCabinetInfo;
   }

   /**
    * Same two-step lookup as the request overload, but the reloads read through
    * IFormConfiguration.getCabList() with no request.
    */
   public static synchronized IFormCabinetInfo GetCabinetDetails(String strCabinetName) {
      IFormCabinetInfo objIFormCabinetInfo = null;
      if (m_hmCabinetList.isEmpty()) {
         readCabinetList(true);
      }

      if (m_hmCabinetList.containsKey(strCabinetName)) {
         objIFormCabinetInfo = (IFormCabinetInfo)m_hmCabinetList.get(strCabinetName);
      }

      if (objIFormCabinetInfo == null) {
         readCabinetList(true);
         if (m_hmCabinetList.containsKey(strCabinetName)) {
            objIFormCabinetInfo = (IFormCabinetInfo)m_hmCabinetList.get(strCabinetName);
         }
      }

      return objIFormCabinetInfo;
   }

   public IFormCabinetList[] getCabinetList() {
      return m_hmCabinetList.values().toArray(new IFormCabinetList[m_hmCabinetList.size()]);
   }

   /**
    * Returns the shared map itself, not a copy, and does so without taking the class lock.
    */
   public static HashMap getM_hmCabinetList() {
      return m_hmCabinetList;
   }

   /**
    * Rebuilds the registry. With bRefreshFlag false the properties stay empty, so the call only
    * clears the map. Only keys containing "$JTS" are read, and the cabinet name is the text before
    * the first occurrence, so "Sales$JTS" yields "Sales".
    */
   public static synchronized void readCabinetList(boolean bRefreshFlag) {
      String strCabinetName = "";

      try {
         Properties propsCabFile = new Properties();
         if (bRefreshFlag) {
            propsCabFile = IFormConfiguration.getCabList();
         }

         // The map is cleared only after the properties are obtained, so a failure fetching them
         // keeps the old entries. A failure while parsing, such as NoSuchElementException from a
         // short value, is logged by the outer catch and leaves just the entries put so far.
         m_hmCabinetList.clear();
         String strJtsList = "";
         String strCabEntry = "";
         Enumeration ePropNames = propsCabFile.propertyNames();

         while(ePropNames.hasMoreElements()) {
            strCabEntry = String.valueOf(ePropNames.nextElement());
            if (strCabEntry != null && strCabEntry.indexOf("$JTS") != -1) {
               strCabinetName = strCabEntry.substring(0, strCabEntry.indexOf("$JTS"));
               strJtsList = propsCabFile.getProperty(strCabEntry);
               // Entry value: IP$Port$SiteID$SiteName$VolID$VolName$Encoding$ServerType
               StringTokenizer jtsTok = new StringTokenizer(strJtsList, "$");
               // A blank value gives no tokens and is skipped. A value with one to seven tokens
               // makes a later nextToken throw, which ends the whole pass.
               if (jtsTok.hasMoreTokens()) {
                  String strIP = jtsTok.nextToken();
                  int iPort = 1099;
                  int iSiteID = 1;
                  int iVolID = 1;
                  String strJtsPort = jtsTok.nextToken();

                  // A port that is not an integer, for example "abc", falls back to 1099 and is
                  // logged, and the entry is still loaded.
                  try {
                     iPort = Integer.parseInt(strJtsPort);
                  } catch (NumberFormatException e) {
                     iPort = 1099;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  // Site and volume IDs fall back to 1 in the same way.
                  try {
                     iSiteID = Integer.parseInt(jtsTok.nextToken());
                  } catch (NumberFormatException e) {
                     iSiteID = 1;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  String strSiteName = jtsTok.nextToken();

                  try {
                     iVolID = Integer.parseInt(jtsTok.nextToken());
                  } catch (NumberFormatException e) {
                     iVolID = 1;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  String strVolName = jtsTok.nextToken();
                  String enc = jtsTok.nextToken();
                  // Read from a separate property whose key is the bare cabinet name, e.g.
                  // "Sales", with "mssql" as the default; it consumes no token.
                  String strCabType = propsCabFile.getProperty(strCabinetName, "mssql");
                  String srvType = jtsTok.nextToken();
                  // Comes from the property "<name>$Multitenancy". Only "Y" or "y" turns it on;
                  // any other value, or no property at all, leaves it off.
                  String strMultitenancy = propsCabFile.getProperty(strCabinetName + "$Multitenancy", "N");
                  boolean bMultitenancy = false;
                  if (strMultitenancy.equalsIgnoreCase("Y")) {
                     bMultitenancy = true;
                  }

                  IFormCabinetInfo objCab = new IFormCabinetInfo(strIP, String.valueOf(iPort), strSiteName, strVolName, strCabinetName, srvType, iSiteID, iVolID, bMultitenancy, strCabType);
                  objCab.setM_strEncoding(enc);
                  // Keys "Sales$JTS" and "Sales$JTSX" both yield "Sales", so the later one read
                  // replaces the earlier entry but keeps its insertion position.
                  m_hmCabinetList.put(strCabinetName, objCab);
               }
            }
         }
      } catch (Exception ex) {
         ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "Exception in method IFormCabinetList:readCabinetList()..." + ex.getMessage(), ex);
      }

   }

   /**
    * Parses exactly as readCabinetList(boolean) does; only the source of the properties differs,
    * being taken from IFormConfiguration.getCabList(request).
    */
   public static synchronized void readCabinetList(HttpServletRequest request, boolean bRefreshFlag) {
      String strCabinetName = "";

      try {
         Properties propsCabFile = new Properties();
         if (bRefreshFlag) {
            propsCabFile = IFormConfiguration.getCabList(request);
         }

         m_hmCabinetList.clear();
         String strJtsList = "";
         String strCabEntry = "";
         Enumeration ePropNames = propsCabFile.propertyNames();

         while(ePropNames.hasMoreElements()) {
            strCabEntry = String.valueOf(ePropNames.nextElement());
            if (strCabEntry != null && strCabEntry.indexOf("$JTS") != -1) {
               strCabinetName = strCabEntry.substring(0, strCabEntry.indexOf("$JTS"));
               strJtsList = propsCabFile.getProperty(strCabEntry);
               StringTokenizer jtsTok = new StringTokenizer(strJtsList, "$");
               if (jtsTok.hasMoreTokens()) {
                  String strIP = jtsTok.nextToken();
                  int iPort = 1099;
                  int iSiteID = 1;
                  int iVolID = 1;
                  String strJtsPort = jtsTok.nextToken();

                  try {
                     iPort = Integer.parseInt(strJtsPort);
                  } catch (NumberFormatException e) {
                     iPort = 1099;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  try {
                     iSiteID = Integer.parseInt(jtsTok.nextToken());
                  } catch (NumberFormatException e) {
                     iSiteID = 1;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  String strSiteName = jtsTok.nextToken();

                  try {
                     iVolID = Integer.parseInt(jtsTok.nextToken());
                  } catch (NumberFormatException e) {
                     iVolID = 1;
                     ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "NumberFormatException in method IFormCabinetList:readCabinetList()..." + e.getMessage(), e);
                  }

                  String strVolName = jtsTok.nextToken();
                  String enc = jtsTok.nextToken();
                  String strCabType = propsCabFile.getProperty(strCabinetName, "mssql");
                  String srvType = jtsTok.nextToken();
                  String strMultitenancy = propsCabFile.getProperty(strCabinetName + "$Multitenancy", "N");
                  boolean bMultitenancy = false;
                  if (strMultitenancy.equalsIgnoreCase("Y")) {
                     bMultitenancy = true;
                  }

                  IFormCabinetInfo objCab = new IFormCabinetInfo(strIP, String.valueOf(iPort), strSiteName, strVolName, strCabinetName, srvType, iSiteID, iVolID, bMultitenancy, strCabType);
                  objCab.setM_strEncoding(enc);
                  m_hmCabinetList.put(strCabinetName, objCab);
               }
            }
         }
      } catch (Exception ex) {
         ApplicationLogger.writeErrorLog(strCabinetName, "InterfaceViewer", "Exception in method IFormCabinetList:readCabinetList()..." + ex.getMessage(), ex);
      }

   }

   /**
    * Reads a global setting. Any exception from the configuration layer yields defaultValue
    * instead.
    */
   public static String getConfValue(String iniKey, String defaultValue) {
      String strValue = "";

      try {
         strValue = IFormConfiguration.getConfValue(iniKey, defaultValue);
      } catch (Exception e) {
         strValue = defaultValue;
      }

      return strValue;
   }

   /**
    * Uses the cabinet-scoped setting for cabinets flagged for multitenancy and the global setting
    * for all others, including names not in the registry. Unlike GetCabinetDetails, a miss here
    * does not trigger a reload.
    */
   public static String getConfValue(HttpServletRequest request, String strCabName, String iniKey, String defaultValue) {
      String strValue = "";
      IFormCabinetInfo objCab = null;
      // The lock covers only the lazy load and the map read. The configuration call below runs
      // unlocked, using the entry captured here.
      synchronized (IFormCabinetList.class) {
         if (m_hmCabinetList.isEmpty()) {
            readCabinetList(request, true);
         }

         objCab = (IFormCabinetInfo)m_hmCabinetList.get(strCabName);
      }
      if (objCab != null && objCab.isM_bMultitenancy()) {
         try {
            // A failure here falls back to defaultValue, not to the global value.
            strValue = IFormConfiguration.getConfValue(strCabName, iniKey, defaultValue);
         } catch (Exception e) {
            strValue = defaultValue;
         }
      } else {
         try {
            strValue = IFormConfiguration.getConfValue(iniKey, defaultValue);
         } catch (Exception e) {
            strValue = defaultValue;
         }
      }

      return strValue;
   }
}
