/*
 * Serves application-to-process mapping data from the application process map table. Most public
 * methods hand straight to the injected repository, and createApplicationProcess first gives
 * unsaved entries the next free id. Static helpers build SQL text: Replace swaps every match,
 * TO_NVARCHAR_STRING quotes a value by database type, and join/SQLJoin build a join clause that
 * puts the shared static withNoLock text after each alias. populateAndGetRSB and getMessage read
 * the PMMessages bundle through a static per-language cache. pmGetProcessMapping walks one
 * application's mapping rows process by process, runs count queries to know when each group is
 * complete, and returns the forward and reverse mappings as one XML string.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.dao.ApplicationProcess;
import com.garlevel.applicationBuilder.repository.ApplicationProcessRepository;
import com.garlevel.ibps.wimodel.ConnectionUtility;
import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.omni.jts.excp.JTSException;
import com.garlevel.omni.jts.excp.JTSSQLError;
import com.garlevel.omni.jts.srvr.ServerProperty;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.PropertyResourceBundle;
import java.util.ResourceBundle;

import javax.servlet.http.HttpServletRequest;
import javax.sql.DataSource;

import nu.xom.Attribute;
import nu.xom.Element;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONObject;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Service;

/**
 * Spring creates one shared instance of this service by default, so its synchronized method locks
 * across all requests, and the static fields are shared by every caller in the JVM.
 */
@Service
public class ApplicationProcessService implements Serializable {

    /**
     * Every read, delete, save and max-id lookup below goes through this repository.
     */
    @Autowired
    private ApplicationProcessRepository applicationProcessRepository;

    /**
     * Shared, mutable SQL fragment that SQLJoin appends after each alias. pmGetProcessMapping
     * overwrites it with a single space, and the value then stays a single space for every later
     * SQLJoin call in the JVM.
     */
    private static String withNoLock = " with(nolock) ";

    private static final String pmMessages = "PMMessages";
    /**
     * Column, table and XML names used by pmGetProcessMapping. The values padded with spaces are
     * SQL pieces that are joined by plain concatenation, and the padding keeps words apart.
     */
    private final String startEventInitiationList = "StartEventInitiationList";
    private final String applicationProcessMapTable = " ApplicationProcessMapTable ";
    private final String TableName = "TableName";
    private final String processName = "ProcessName";
    private final String QueueId = "QueueId";
    private final String QueueName = "QueueName";
    private final String andApplicationId = " and ApplicationId= ";
    private final String whereProcessdefId = " WHERE Processdefid= ";
    private final String mappingTypeCount = "SELECT count(MappingType) FROM ";
    private final String mappingType = " and MappingType= ";
    private final String andTableName = "and tableName=";
    private final String docTypeName = "DoctypeName";
    private final String columnName = "ColumnName";

    /**
     * Hands all three filters straight to the repository query.
     */
    public List<ApplicationProcess> getApplicationData(Integer appId, String processName, String queueName) {
        return applicationProcessRepository.getAppProcessData(appId, processName, queueName);
    }

    /**
     * Locking the shared instance means two calls can't both read the same maximum id before
     * either one has saved.
     */
    public synchronized List<ApplicationProcess> createApplicationProcess(List<ApplicationProcess> applicationProcess, String dBT) {


        // An empty list returns null, not an empty list. A null list throws NullPointerException
        // here.
        if (!applicationProcess.isEmpty()) {
            List<ApplicationProcess> savedApplicationProcess = new ArrayList<>();
            for (ApplicationProcess applicationProcessObj : applicationProcess) {
                // An id of 0 marks an entry that has not been saved yet. Entries that already have
                // an id keep it and are saved as they are.
                if (applicationProcessObj.getId() == 0) {
                    int id;
                    // dBT "1" picks the getMaxIdS lookup and any other value, including null,
                    // picks getMaxId. For example, a max of 41 gives the new entry 42. The max is
                    // read again for each new entry, after the previous entry has been saved.
                    if ("1".equals(dBT)) {
                        id = applicationProcessRepository.getMaxIdS() + 1;
                    } else {
                        id = applicationProcessRepository.getMaxId() + 1;
                    }

                    ApplicationLogger.writeConsoleLog(null, "InterfaceDesigner",
                            "Id generated from applicationProcessRepository" + id);
                    applicationProcessObj.setId(id);
                }
                // Collects what save returns, in input order, rather than the objects that were
                // passed in.
                savedApplicationProcess.add(applicationProcessRepository.save(applicationProcessObj));
            }
            return savedApplicationProcess;
        } else {
            return null;
        }

    }

    /**
     * Bulk delete of the rows whose ApplicationProcessMapId is in ids, done by the repository.
     */
    public void deleteByApplicationProcessMapId(List<Integer> ids) {
        applicationProcessRepository.deleteAllByApplicationProcessMapIdIn(ids);
    }

    /**
     * Removes one application's mappings for one process, limited to the given queue ids.
     */
    public void deleteApplicationProcess(int applicationid, int processdefid, List<Integer> queueidses) {
        applicationProcessRepository.deleteApplicationProcess1(applicationid, processdefid, queueidses);
    }

    /**
     * Returns raw column arrays, not entities, so callers read values by position.
     */
    public List<Object[]> getAllapplicationProcessesByApplicationId(int applicationId) {
        return applicationProcessRepository.findAllapplicationProcessesByApplicationId(applicationId);
    }

    /**
     * Like the method above, but from the repository's distinct-rows query.
     */
    public List<Object[]> getDistinctApplicationProcessByApplicationId(int applicationId) {
        return applicationProcessRepository.findDistinctapplicationProcessByApplicationId(applicationId);
    }

    /**
     * Replaces every match of toFind in src and returns "" when src is null. Each new search
     * starts just after the text that was put in. Example with "a'b'c", "'" and "''": the match at
     * 1 gives "a''b'c" and position 3, the match at 4 gives "a''b''c" and position 6, and then no
     * match is left.
     */
    public static String Replace(String src, String toFind, String toReplace) {
        int position = 0;
        if (src == null) {
            return "";
        }
        int i;
        do {
            i = src.indexOf(toFind, position);
            String sPreTemp = null;
            String sLastTemp = null;
            if (i != -1) {
                sPreTemp = src.substring(0, i);
                sLastTemp = src.substring(i + toFind.length());
                src = sPreTemp;
                src = src + toReplace;

                src = src + sLastTemp;
                // Moving past the inserted text keeps a replacement that itself contains toFind,
                // such as "''" for "'", from being matched again.
                position = i + toReplace.length();
            }
        } while (i != -1);
        return src;
    }

    /**
     * Turns a value into SQL text for the given dbType. Null or "" becomes " NULL ", with spaces
     * and no quotes. isConst true makes a quoted literal. isConst false returns the value
     * unquoted, sometimes wrapped in UPPER or UPPER(RTRIM(...)), for use as an expression.
     */
    public static String TO_NVARCHAR_STRING(String in, boolean isConst, int dbType) {
        StringBuilder outputXml = new StringBuilder(100);
        if ((in == null) || (in.equals(""))) {
            outputXml.append(" NULL ");
        } else {
            switch (dbType) {
                // With "O'Neil" as a constant this gives 'O' + char(39) + 'Neil'. As a
                // non-constant the quote is doubled instead.
                case 1:
                    if (isConst) {
                        outputXml.append("'");//single quote is replaced by ' + char(39) + '
                        outputXml.append(Replace(in, "'", "' + char(39) + '"));
                        outputXml.append("'");
                    } else {
                        outputXml.append(Replace(in, "'", "''"));
                    }
                    break;
                // Quotes are doubled inside plain quotes. A non-constant is wrapped in UPPER(...).
                case 3:
                    if (isConst) {
                        outputXml.append("'");
                        outputXml.append(Replace(in, "'", "''"));
                        outputXml.append("'");
                    } else {
                        outputXml.append("UPPER(");
                        outputXml.append(Replace(in, "'", "''"));
                        outputXml.append(")");
                    }
                    break;
                // Constants get an N prefix with doubled quotes, so "O'Neil" becomes N'O''Neil'. A
                // non-constant becomes UPPER(RTRIM(value) ).
                case 2:
                    if (isConst) {
                        outputXml.append("N'");
                        outputXml.append(Replace(in, "'", "''"));
                        outputXml.append("'");
                    } else {
                        outputXml.append("UPPER(RTRIM(");
                        outputXml.append(Replace(in, "'", "''"));
                        outputXml.append(") )");
                    }
                    break;
                // Constants get an N prefix, and each quote becomes ' || chr(39) || '. A
                // non-constant is wrapped like case 2, with doubled quotes.
                case 4:
                    if (isConst) {
                        outputXml.append("N'");
                        outputXml.append(Replace(in, "'", "' || chr(39) || '"));
                        outputXml.append("'");
                    } else {
                        outputXml.append("UPPER(RTRIM(");
                        outputXml.append(Replace(in, "'", "''"));
                        outputXml.append(") )");
                    }
                    break;
                // Any other dbType is handled exactly like case 1.
                default:
                    if (isConst) {
                        outputXml.append("'");//single quote is replaced by ' + char(39) + '
                        outputXml.append(Replace(in, "'", "' + char(39) + '"));
                        outputXml.append("'");
                    } else {
                        outputXml.append(Replace(in, "'", "''"));
                    }
                    break;
            }
        }

        return outputXml.toString();
    }

    /**
     * Passes the arguments to SQLJoin in a different order. Returns null whenever SQLJoin rejects
     * its input.
     */
    public static String join(int dbType, int joinType, String table1, String alias1, String table2, String alias2,
                              String[] columns1, String[] columns2) {
        String queryBuf = new String();
        queryBuf = SQLJoin(joinType, table1, alias1, table2, alias2, columns1, columns2, dbType);

        return queryBuf;

    }

    /**
     * Builds "table1 alias1 <joinType> table2 alias2 ON alias1.c = alias2.c AND ...", putting
     * withNoLock after each alias. For example, the call in pmGetProcessMapping, with withNoLock
     * set to a space, gives QUEUESTREAMTABLE qs JOIN QueueDefTable qd ON qs.QueueId = qd.QueueId,
     * with extra spaces between the words.
     */
    private static String SQLJoin(int joinType, String table1, String alias1, String table2, String alias2,
                                  String[] columns1, String[] columns2, int iDBType) {
        StringBuffer queryBuf = new StringBuffer(50);
        int noOfCols = 0;

        // Returns null when both table1 and alias1 are null or empty. If only table1 is missing,
        // the clause starts with alias1 alone.
        if (table1 == null)
            if (alias1 == null)
                return null;
        if ((table1 == null || table1.equals("")))
            if (alias1 == null || alias1.equals(""))
                return null;
        // Returns null when table2 is missing or empty, when either column list is null, or when
        // the lists differ in length, because the columns are paired by index.
        if (table2 == null)
            return null;
        if (table2.equals(""))
            return null;
        if (columns1 == null || columns2 == null)
            return null;
        if (columns1.length != columns2.length)
            return null;
        noOfCols = columns1.length;

        if (!(table1 == null || table1.equals("")))
            queryBuf.append(table1);

        // An alias that is missing or empty falls back to its table name. The column qualifiers
        // then use the table name itself.
        if (alias1 == null)
            alias1 = table1;
        else if (alias1.equals(""))
            alias1 = table1;

        if (alias2 == null)
            alias2 = table2;
        else if (alias2.equals(""))
            alias2 = table2;

        // table1
        queryBuf.append(" ");
        queryBuf.append(alias1 + withNoLock);
        queryBuf.append(" ");

        // join
        switch (joinType) {
            // 1 gives LEFT, 2 RIGHT and 4 FULL OUTER JOIN. 3 and every other value give a plain
            // inner JOIN.
            case 1:
                queryBuf.append(" LEFT OUTER JOIN ");
                break;
            case 2:
                queryBuf.append(" RIGHT OUTER JOIN ");
                break;
            case 4:
                queryBuf.append(" FULL OUTER JOIN ");
                break;
            case 3:
                queryBuf.append(" JOIN ");
                break;
            default:
                queryBuf.append(" JOIN ");
                break;

        }

        queryBuf.append(table2);
        queryBuf.append(" ");
        queryBuf.append(alias2 + withNoLock);
        queryBuf.append(" ");
        queryBuf.append(" ON ");

        // Writes one equality for each column pair. With columns {a,b} and {x,y} this gives t1.a =
        // t2.x AND t1.b = t2.y, with no AND after the last pair.
        for (int i = 0; i < columns1.length; i++) {
            queryBuf.append(alias1);
            queryBuf.append(".");
            queryBuf.append(columns1[i]);
            queryBuf.append(" = ");
            queryBuf.append(alias2);
            queryBuf.append(".");
            queryBuf.append(columns2[i]);

            if (i < (noOfCols - 1))
                queryBuf.append(" AND ");

        }

        return queryBuf.toString();
    }

    /**
     * Cache of loaded bundles, keyed by the language string as passed in. For blank input the key
     * is the default locale's string.
     */
    static HashMap rsbs = new HashMap();
    /**
     * Source of the single connection that pmGetProcessMapping opens and closes for each call.
     */
    @Autowired
    private DataSource dataSource;

    /**
     * Returns the PMMessages bundle for a language such as "fr" or "en_US". A missing bundle makes
     * getBundle throw MissingResourceException.
     */
    public static ResourceBundle populateAndGetRSB(String strLanguage) {
        ResourceBundle localrb = null;
        // Blank input always loads the default-locale bundle again and stores it in the cache
        // again.
        if ((strLanguage == null) || (strLanguage.isEmpty())) {
            localrb = PropertyResourceBundle.getBundle("PMMessages", Locale.getDefault());
            rsbs.put(Locale.getDefault().toString(), localrb);
        } else if (rsbs.containsKey(strLanguage.toLowerCase())) {
            localrb = (ResourceBundle) rsbs.get(strLanguage);
        } else if (strLanguage.indexOf("_") == -1) {
            localrb = PropertyResourceBundle.getBundle("PMMessages", new Locale(strLanguage));
            rsbs.put(strLanguage, localrb);
        } else {
            // "en_US" becomes Locale("en","US"), and anything after a second underscore is
            // ignored. The input needs text after the first underscore, because parts[1] is read.
            String[] parts = strLanguage.split("_");

            localrb = PropertyResourceBundle.getBundle("PMMessages", new Locale(parts[0], parts[1]));
            rsbs.put(strLanguage, localrb);
        }

        return localrb;
    }

    /**
     * Turns a code into its text from the bundle: 0 becomes PM_SUCCESS, 15 becomes
     * PM_INVALID_FILTER, and any other code becomes "Unknown" plus the number, such as
     * "Unknown804".
     */
    public static String getMessage(int iError, String strLanguage) {
        ResourceBundle localrb = populateAndGetRSB(strLanguage);
        String sErrMsg = "";
        String sKey = "";

        switch (iError) {
            case 0:
                sKey = "PM_SUCCESS";
                break;
            case 15:
                sKey = "PM_INVALID_FILTER";
                break;
            default:
                sKey = "Unknown" + iError;
        }

        if (sKey != null) {
            try {
                // Takes the message as UTF-8 bytes and decodes them with the server's configured
                // character set. When that set is UTF-8, the text comes back unchanged.
                sErrMsg = new String(localrb.getString(sKey).getBytes("UTF-8"),
                        ServerProperty.getReference().getCharacterSet());
            } catch (Exception ex) {
                // A missing key, an unsupported charset or any other failure returns the key
                // itself, so callers always get a non-null string.
                sErrMsg = sKey;
            }
        }
        return sErrMsg;
    }

    /**
     * Returns the application's mappings as a PMGetAppProcessMapping OUTPUT XML string. Each
     * process gets a forward and a reverse MappingInfo holding table and document groups plus its
     * initiating queues. A database error becomes JTSException code 15 and any other error becomes
     * code 804.
     */
    public String pmGetProcessMapping(HttpServletRequest request, ApplicationProcess appProcess) throws JTSException {
        int iMainCode = 0;
        String strQuery = "";
        ResultSet rs = null;
        Statement stmt = null;
        String sResult = "";
        int subCode = 0;
        int iDBSuccess = 0;
        String subject = "";
        String errType = "";
        String descr = "";
        String strCabName = "";
        PreparedStatement pstmt = null;
        IFormInputXml outPutXml = null;
        ResultSet rs1 = null;
        ResultSet rs2 = null;
        // Stays 1 unless a valid session supplies another database type. This value decides the
        // quoting style in every TO_NVARCHAR_STRING call below.
        int iDBType = 1;
        try {
            // Try-with-resources closes the connection when this block ends. Statements and result
            // sets are closed separately, both inside the block and in the finally below.
            try (Connection con = dataSource.getConnection()) {
                // The session is looked up with the Authorization header as the token. If the
                // token does not validate, strCabName stays "" and iDBType stays 1.
                String token = IFormUtility.TO_SANITIZE_STRING(request.getHeader("Authorization"), true);
                int appId;
                if (HazelCastUtility.validateToken(token)) {
                    JSONObject sessionInfo = ConnectionUtility.getSessionInfoFronInMemoryDB(token, token);
                    HashMap sessionData = (HashMap) sessionInfo.get("sessionData");
                    strCabName = String.valueOf(sessionData.get("cabinetName"));
                    // A dBT value that is not numeric throws NumberFormatException here, which the
                    // general catch turns into JTSException 804.
                    iDBType = Integer.parseInt(String.valueOf(sessionData.get("dBT")));
                }

                appId = appProcess.getApplicationId();

                outPutXml = new IFormInputXml();
                outPutXml.appendStartCallName("PMGetAppProcessMapping", "OUTPUT");
                Element MapInfo = null;
                Element MapInfo1 = null;
                Element tableMapInfo = null;
                Element tableRevMapInfo = null;
                Element docMapInfo = null;
                Element docMapInfo1 = null;
                Element eventInfo = new Element(this.startEventInitiationList);
                Element eventInfo1 = new Element(this.startEventInitiationList);
                Element fwdMapInfo = new Element("ForwardMapping");
                Element RevMapInfo = new Element("ReverseMapping");
                Element docRow = null;

                // Setting the shared field to a single space means the queries below, and the join
                // used later, contain no table hint.
                withNoLock = " ";
                // With appId 7 and iDBType 1, this gives ... where ApplicationId = '7' ORDER BY
                // Processdefid,TableName. Because of the ordering, a process's rows come one after
                // another and are grouped by table, which the per-process row counting below
                // relies on.
                strQuery = "select * from " + this.applicationProcessMapTable + withNoLock + "where ApplicationId = "
                        + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType) + " ORDER BY Processdefid,"
                        + this.TableName;
                pstmt = con.prepareStatement(strQuery);
                rs = pstmt.executeQuery();
                int procId = -1;
                String tableName = "";
                String procName = "";
                ArrayList tempArr = new ArrayList();
                ArrayList tempArr1 = new ArrayList();
                // Maps a process id to a one-element list holding that process's forward
                // MappingInfo. varRevMap does the same for reverse. Having an entry also marks
                // that the process has been seen.
                Map<Integer, List> varMap = new HashMap<Integer, List>();
                Map<Integer, List> varRevMap = new HashMap<Integer, List>();

                // These counters last across loop passes. totalNoOfRows is the process's row
                // count. fwdCount and revCount are the rows expected for the current table. The
                // Found counters count the rows already added to the open group, which closes when
                // its count reaches the expected value.
                int totalNoOfRows = 0;
                int fwdCount = 0;
                int revCount = 0;
                int fwdMapFound = 0;
                int revMapFound = 0;
                int docFwdCount = 0;
                int docRevCount = 0;
                int docFwdMapFound = 0;
                int docRevMapFound = 0;
                Element mapRow = null;
                int queueId = -1;
                // Counts the rows read for the current process. It is reset to 0 when the process
                // is finished.
                int loopCount = 0;
                String queueName = "";

                String oldDocTable = "";
                String currentDocTable = "";
                while ((rs != null) && (rs.next())) {
                    loopCount++;
                    tableName = rs.getString(this.TableName);
                    // Escaping the decimal text of an int leaves it as it is, so these parses give
                    // back the column value. The string columns are HTML-escaped before they are
                    // used as attribute values.
                    appId = Integer
                            .parseInt(StringEscapeUtils.escapeHtml4(String.valueOf(rs.getInt("ApplicationId"))));
                    procId = Integer
                            .parseInt(StringEscapeUtils.escapeHtml4(String.valueOf(rs.getInt("Processdefid"))));
                    procName = StringEscapeUtils.escapeHtml4(rs.getString(this.processName));
                    queueId = Integer
                            .parseInt(StringEscapeUtils.escapeHtml4(String.valueOf(rs.getInt("QueueId"))));
                    queueName = StringEscapeUtils.escapeHtml4(rs.getString(this.QueueName));
                    String mapType = StringEscapeUtils.escapeHtml4(rs.getString("MappingType"));
                    String docName = StringEscapeUtils.escapeHtml4(rs.getString(this.docTypeName));

                    // Only rows with a document type shift the current document table into
                    // oldDocTable before taking the new table.
                    if ((docName != null) && (!docName.equals(""))) {
                        oldDocTable = currentDocTable;

                        currentDocTable = tableName;
                    }

                    // number of mapping rows for this process and application
                    String strQuery1 = "SELECT count(" + this.TableName + ") FROM " + this.applicationProcessMapTable
                            + withNoLock + this.whereProcessdefId
                            + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType) + this.andApplicationId
                            + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType);

                    PreparedStatement pstmt1 = con.prepareStatement(strQuery1);
                    // If the count query fails, the statement is closed, any close failure is
                    // added as suppressed, and the original error is rethrown. On success the
                    // statement is closed just after the block. The same pattern wraps every query
                    // below.
                    try {
                        rs1 = pstmt1.executeQuery();
                        while ((rs1 != null) && (rs1.next())) {
                            totalNoOfRows = rs1.getInt(1);
                        }
                        if (rs1 != null) {
                            rs1.close();
                            rs1 = null;
                        }
                    } catch (Throwable throwable) {
                        try {
                            pstmt1.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }
                    pstmt1.close();
                    // Reaching a process that has no forward MappingInfo yet starts its forward
                    // table count from zero. The same happens for reverse on the next line.
                    if (!varMap.containsKey(procId)) {
                        fwdMapFound = 0;
                    }
                    if (!varRevMap.containsKey(procId)) {
                        revMapFound = 0;
                    }
                    // Counts this table's forward rows for the process. For example, it gives ...
                    // Processdefid= '12' and ApplicationId= '7' and MappingType= 'F'and
                    // tableName='T1'. The result tells the table branch when the group is
                    // complete.
                    String strQuery2 = this.mappingTypeCount + this.applicationProcessMapTable + withNoLock
                            + this.whereProcessdefId + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType)
                            + this.andApplicationId + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType)
                            + this.mappingType + TO_NVARCHAR_STRING("F", true, iDBType) + this.andTableName
                            + TO_NVARCHAR_STRING(String.valueOf(tableName), true, iDBType);
                    PreparedStatement pstmt11 = con.prepareStatement(strQuery2);
                    try {
                        rs1 = pstmt11.executeQuery();
                        while ((rs1 != null) && (rs1.next())) {
                            fwdCount = rs1.getInt(1);
                        }
                        if (rs1 != null) {
                            rs1.close();
                            rs1 = null;
                        }
                    } catch (Throwable throwable) {
                        try {
                            pstmt11.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }
                    pstmt11.close();
                    // Same count as above, for reverse ("R") rows of the same table.
                    String strQuery3 = this.mappingTypeCount + this.applicationProcessMapTable + withNoLock
                            + this.whereProcessdefId + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType)
                            + this.andApplicationId + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType)
                            + this.mappingType + TO_NVARCHAR_STRING("R", true, iDBType) + this.andTableName
                            + TO_NVARCHAR_STRING(String.valueOf(tableName), true, iDBType);
                    PreparedStatement pstmt12 = con.prepareStatement(strQuery3);
                    try {
                        rs1 = pstmt12.executeQuery();
                        while ((rs1 != null) && (rs1.next())) {
                            revCount = rs1.getInt(1);
                        }
                        if (rs1 != null) {
                            rs1.close();
                            rs1 = null;
                        }
                    } catch (Throwable throwable) {
                        try {
                            pstmt12.close();
                        } catch (Throwable throwable1) {
                            throwable.addSuppressed(throwable1);
                        }
                        throw throwable;
                    }
                    pstmt12.close();

                    // These two queries use the same conditions as the forward and reverse counts
                    // above, so docFwdCount and docRevCount get the same values as fwdCount and
                    // revCount for this row.
                    if ((docName != null) && (!docName.equals(""))) {
                        String strQuery4 = this.mappingTypeCount + this.applicationProcessMapTable + withNoLock
                                + this.whereProcessdefId + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType)
                                + this.andApplicationId + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType)
                                + this.mappingType + TO_NVARCHAR_STRING("F", true, iDBType) + this.andTableName
                                + TO_NVARCHAR_STRING(String.valueOf(tableName), true, iDBType);
                        PreparedStatement pstmt13 = con.prepareStatement(strQuery4);
                        try {
                            rs1 = pstmt13.executeQuery();
                            while ((rs1 != null) && (rs1.next())) {
                                docFwdCount = rs1.getInt(1);
                            }
                            if (rs1 != null) {
                                rs1.close();
                                rs1 = null;
                            }
                        } catch (Throwable throwable) {
                            try {
                                pstmt13.close();
                            } catch (Throwable throwable1) {
                                throwable.addSuppressed(throwable1);
                            }
                            throw throwable;
                        }
                        pstmt13.close();
                        String strQuery5 = this.mappingTypeCount + this.applicationProcessMapTable + withNoLock
                                + this.whereProcessdefId + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType)
                                + this.andApplicationId + TO_NVARCHAR_STRING(String.valueOf(appId), true, iDBType)
                                + this.andTableName + TO_NVARCHAR_STRING(String.valueOf(tableName), true, iDBType)
                                + this.mappingType + TO_NVARCHAR_STRING("R", true, iDBType);

                        PreparedStatement pstmt14 = con.prepareStatement(strQuery5);
                        try {
                            rs1 = pstmt14.executeQuery();
                            while ((rs1 != null) && (rs1.next())) {
                                docRevCount = rs1.getInt(1);
                            }
                            if (rs1 != null) {
                                rs1.close();
                                rs1 = null;
                            }
                        } catch (Throwable throwable) {
                            try {
                                pstmt14.close();
                            } catch (Throwable throwable1) {
                                throwable.addSuppressed(throwable1);
                            }
                            throw throwable;
                        }
                        pstmt14.close();
                    }
                    // The first forward row of a process creates its MappingInfo and records it in
                    // varMap. Later rows of the process add their groups to this same MapInfo.
                    if ((!varMap.containsKey(procId)) && (mapType.equals("F"))) {
                        tempArr = new ArrayList();
                        MapInfo = new Element("MappingInfo");
                        MapInfo.addAttribute(new Attribute("AppId", String.valueOf(appId)));
                        MapInfo.addAttribute(new Attribute("ProcessDefId", String.valueOf(procId)));
                        MapInfo.addAttribute(new Attribute("ProcessName", procName));
                        MapInfo.addAttribute(new Attribute("InitiateQueueId", String.valueOf(queueId)));
                        MapInfo.addAttribute(new Attribute("InitiateQueueName", queueName));

                        tempArr.add(MapInfo);

                        varMap.put(procId, tempArr);
                    }

                    // The same for the first reverse row, with MapInfo1 and varRevMap.
                    if ((!varRevMap.containsKey(procId)) && (mapType.equals("R"))) {
                        tempArr1 = new ArrayList();
                        MapInfo1 = new Element("MappingInfo");
                        MapInfo1.addAttribute(new Attribute("AppId", String.valueOf(appId)));
                        MapInfo1.addAttribute(new Attribute("ProcessDefId", String.valueOf(procId)));
                        MapInfo1.addAttribute(new Attribute("ProcessName", procName));
                        MapInfo1.addAttribute(new Attribute("InitiateQueueId", String.valueOf(queueId)));
                        MapInfo1.addAttribute(new Attribute("InitiateQueueName", queueName));

                        tempArr1.add(MapInfo1);
                        varRevMap.put(procId, tempArr1);

                    }
                    // A document type that is non-empty and not a single space makes the row a
                    // document mapping. Any other row goes to the table branch below.
                    if ((rs.getString(this.docTypeName) != null) && (!rs.getString(this.docTypeName).equals(""))
                            && (!rs.getString(this.docTypeName).equalsIgnoreCase(" "))) {
                        // doc

                        if ((docFwdMapFound == 0) && (rs.getString(this.docTypeName) != null)
                                && (!rs.getString(this.docTypeName).equals(""))
                                && (!rs.getString(this.docTypeName).equalsIgnoreCase(" "))
                                && (mapType.equals("F"))) {
                            docMapInfo = new Element("DocMappingInfo");
                            docMapInfo.addAttribute(new Attribute(this.TableName, tableName));
                        }

                        if ((docRevMapFound == 0) && (rs.getString(this.docTypeName) != null)
                                && (!rs.getString(this.docTypeName).equals(""))
                                && (!rs.getString(this.docTypeName).equalsIgnoreCase(" "))
                                && (mapType.equals("R"))) {
                            docMapInfo1 = new Element("DocMappingInfo");
                            docMapInfo1.addAttribute(new Attribute(this.TableName, tableName));
                        }

                        docRow = new Element("Mapping");

                        if (mapType.equals("F")) {
                            // In XOM, adding an attribute whose name is already present replaces
                            // the old one, so TableName shows the current row's table.
                            docMapInfo.addAttribute(new Attribute(this.TableName, tableName));
                        }

                        if (mapType.equals("R")) {
                            docMapInfo1.addAttribute(new Attribute(this.TableName, tableName));
                        }
                        // Unlike the escaped values above, these attribute values are taken
                        // straight from the result set.
                        docRow.addAttribute(new Attribute("ProcessDocName", rs.getString(this.docTypeName)));
                        docRow.addAttribute(new Attribute("DocId", String.valueOf(rs.getInt("DocId"))));
                        docRow.addAttribute(new Attribute(this.columnName, rs.getString(this.columnName)));

                        if (mapType.equals("F")) {
                            docMapInfo.appendChild(docRow);
                            docFwdMapFound++;

                        }

                        if (mapType.equals("R")) {
                            docMapInfo1.appendChild(docRow);
                            docRevMapFound++;

                        }

                        // Both sides of the OR require docFwdCount == docFwdMapFound, so the group
                        // closes once it holds the counted number of rows. For example, with a
                        // count of 3, the third forward document row adds the group to MapInfo and
                        // resets the counter.
                        if (((!currentDocTable.equals(oldDocTable)) && (docFwdCount == docFwdMapFound))
                                || ((currentDocTable.equals(oldDocTable)) && (docFwdCount == docFwdMapFound)))
                            if (docMapInfo != null) {
                                MapInfo.appendChild(docMapInfo);
                                docFwdMapFound = 0;
                                docMapInfo = null;
                            }
                        // The same closing rule for the reverse document group, which is added to
                        // MapInfo1.
                        if (((!currentDocTable.equals(oldDocTable)) && (docRevCount == docRevMapFound))
                                || ((currentDocTable.equals(oldDocTable)) && (docRevCount == docRevMapFound)))
                            if (docMapInfo1 != null) {
                                MapInfo1.appendChild(docMapInfo1);
                                docRevMapFound = 0;
                                docMapInfo1 = null;
                            }

                    } else {
                        // table
                        if ((fwdMapFound == 0) && (mapType.equals("F"))) {
                            tableMapInfo = new Element("TableMappingInfo");
                            tableMapInfo.addAttribute(new Attribute(this.TableName, tableName));
                        }
                        if ((revMapFound == 0) && (mapType.equals("R"))) {
                            tableRevMapInfo = new Element("TableMappingInfo");
                            tableRevMapInfo.addAttribute(new Attribute(this.TableName, tableName));
                        }

                        // Rows with a mapping type other than F or R add no row here.
                        if ((mapType.equals("F")) || (mapType.equals("R"))) {
                            mapRow = new Element("Mappings");
                            mapRow.addAttribute(new Attribute("ProcessVarNme", rs.getString("ProcessVarName")));
                            mapRow.addAttribute(new Attribute("ProcessVarId", String.valueOf(rs.getInt("ProcessVarId"))));
                            mapRow.addAttribute(new Attribute("VarFieldId", String.valueOf(rs.getInt("ProcessVarFieldId"))));
                            mapRow.addAttribute(new Attribute("ExtObjID1", String.valueOf(rs.getInt("ExtObjId"))));
                            mapRow.addAttribute(new Attribute(this.columnName, rs.getString(this.columnName)));

                            if (mapType.equals("F")) {
                                tableMapInfo.appendChild(mapRow);
                                fwdMapFound++;
                            }

                            if (mapType.equals("R")) {
                                tableRevMapInfo.appendChild(mapRow);
                                revMapFound++;
                            }

                        }

                        // With fwdCount 2, the first row sets fwdMapFound to 1 and the second to
                        // 2. The group is then added to MapInfo and the counter goes back to 0.
                        if (tableMapInfo != null && fwdCount == fwdMapFound) {
                            MapInfo.appendChild(tableMapInfo);
                            tableMapInfo = null;
                            fwdMapFound = 0;

                        }

                        if ((tableRevMapInfo != null && revCount == revMapFound)) {
                            MapInfo1.appendChild(tableRevMapInfo);
                            tableRevMapInfo = null;
                            revMapFound = 0;
                        }

                    }

                    // When every row of the process has been read, the process is finished. Its
                    // initiating queues are added and any open groups are flushed. For example, a
                    // process with 5 mapping rows is finished on its fifth row.
                    if (loopCount == totalNoOfRows) {
                        // Selects the queues in the process's queue streams whose queuetype is
                        // 'I'. The join clause comes from SQLJoin, so it is null if SQLJoin
                        // rejects its input.
                        String joinQuery = "select qd.QueueId, qd.QueueName from ";
                        String[] strColumns1 = {"QueueId"};
                        String[] strColumns2 = {"QueueId"};
                        String joinQuery1 = join(iDBType, 3, "QUEUESTREAMTABLE", "qs",
                                "QueueDefTable", "qd", strColumns1, strColumns2);

                        joinQuery1 = joinQuery1 + " where qs.processdefid="
                                + TO_NVARCHAR_STRING(String.valueOf(procId), true, iDBType) + " and qd.queuetype='I'";

                        joinQuery = joinQuery + joinQuery1;

                        PreparedStatement pstmt2 = con.prepareStatement(joinQuery);
                        try {
                            rs2 = pstmt2.executeQuery();
                            int tmpqueueId = -1;
                            String tmpqueueName = "";
                            Element eventList = null;
                            Element eventList1 = null;
                            // Each process gets new lists: the forward side uses
                            // StartEventInitiationList and the reverse side uses
                            // PM_StartEventList.
                            eventInfo = new Element(this.startEventInitiationList);
                            eventInfo1 = new Element("PM_StartEventList");
                            while ((rs2 != null) && (rs2.next())) {
                                tmpqueueId = rs2.getInt("QueueID");
                                tmpqueueName = rs2.getString(this.QueueName);

                                // Two separate StartEventData elements are made because a XOM node
                                // can have only one parent, and adding the same element to both
                                // lists would throw.
                                eventList = new Element("StartEventData");
                                eventList1 = new Element("StartEventData");

                                eventList.addAttribute(new Attribute(this.QueueId, String.valueOf(tmpqueueId)));
                                eventList.addAttribute(new Attribute(this.QueueName, String.valueOf(tmpqueueName)));

                                eventList1.addAttribute(new Attribute(this.QueueId, String.valueOf(tmpqueueId)));
                                eventList1.addAttribute(new Attribute(this.QueueName, String.valueOf(tmpqueueName)));
                                eventInfo.appendChild(eventList);
                                eventInfo1.appendChild(eventList1);
                            }

                            // A list is added only to a side that has a MappingInfo entry for this
                            // process.
                            if ((MapInfo != null) && (varMap.containsKey(procId))) {
                                MapInfo.appendChild(eventInfo);
                            }
                            if ((MapInfo1 != null) && (varRevMap.containsKey(procId))) {
                                MapInfo1.appendChild(eventInfo1);
                            }
                            if (rs2 != null) {
                                rs2.close();
                                rs2 = null;
                            }
                        } catch (Throwable throwable) {
                            try {
                                pstmt2.close();
                            } catch (Throwable throwable1) {
                                throwable.addSuppressed(throwable1);
                            }
                            throw throwable;
                        }
                        pstmt2.close();

                        // Adds any group that the count checks left open, so its rows still appear
                        // in the output.
                        if (tableMapInfo != null) {
                            MapInfo.appendChild(tableMapInfo);
                        }
                        if (docMapInfo != null) {
                            MapInfo.appendChild(docMapInfo);
                        }
                        if (tableRevMapInfo != null) {
                            MapInfo1.appendChild(tableRevMapInfo);
                        }
                        if (docMapInfo1 != null) {
                            MapInfo1.appendChild(docMapInfo1);
                        }

                        // Replaces the varMap entry with a new one-element list holding MapInfo.
                        // An entry is stored only if the process already had one.
                        if (MapInfo != null) {
                            tempArr = new ArrayList();

                            tempArr.add(MapInfo);
                            if (varMap.containsKey(procId)) {
                                varMap.remove(procId);
                                varMap.put(procId, tempArr);
                            }
                        }
                        if (MapInfo1 != null) {
                            tempArr1 = new ArrayList();
                            tempArr1.add(MapInfo1);
                            if (varRevMap.containsKey(procId)) {
                                varRevMap.remove(procId);
                                varRevMap.put(procId, tempArr1);
                            }
                        }

                        // Starting again from zero makes the next process's rows count against
                        // that process's own total.
                        loopCount = 0;
                    }
                }
                // HashMap iteration order is not guaranteed, so processes may appear in any order
                // under ForwardMapping and ReverseMapping.
                Iterator it = varMap.entrySet().iterator();
                while (it.hasNext()) {
                    Map.Entry pair = (Map.Entry) it.next();
                    List arr_mappingInfo = (List) pair.getValue();
                    for (int mapCount = 0; mapCount < arr_mappingInfo.size(); mapCount++) {
                        Element mappingRow = (Element) arr_mappingInfo.get(mapCount);
                        fwdMapInfo.appendChild(mappingRow);
                    }
                }
                // All forward MappingInfo elements are written out first, followed by all reverse
                // ones under ReverseMapping.
                outPutXml.appendXML(fwdMapInfo.toXML());
                Iterator it1 = varRevMap.entrySet().iterator();
                while (it1.hasNext()) {
                    Map.Entry pair = (Map.Entry) it1.next();
                    List arr_mappingRevInfo = (List) pair.getValue();
                    for (int mapCount = 0; mapCount < arr_mappingRevInfo.size(); mapCount++) {
                        Element mappingRow = (Element) arr_mappingRevInfo.get(mapCount);
                        RevMapInfo.appendChild(mappingRow);
                    }

                }
                outPutXml.appendXML(RevMapInfo.toXML());

                outPutXml.appendEndCallName("PMGetAppProcessMapping", "OUTPUT");
                // The result is set only once the whole output has been built. Any earlier failure
                // leaves through one of the catches.
                sResult = outPutXml.toString();

            }
        } catch (SQLException e) {
            // A database failure gives code 15. The subject is the PM_INVALID_FILTER text for the
            // default locale.
            ApplicationLogger.writeErrorLog(strCabName, "InterfaceViewer",
                    "Exception in ..." + e.getMessage(), e);

            iMainCode = 15;
            subCode = e.getErrorCode();
            subject = getMessage(iMainCode, "");
            errType = "FATAL";

            // Error code 0 with SQL state 08S01 uses the JTSSQLError text and the state. Any other
            // state with code 0 leaves descr empty, and a non-zero code uses the driver's message.
            if (e.getErrorCode() == 0) {
                if (e.getSQLState().equalsIgnoreCase("08S01")) {
                    descr = new JTSSQLError(e.getSQLState()).getMessage() + "(" + "SQL State : " + e.getSQLState()
                            + ")";
                }
            } else {
                descr = e.getMessage();
            }
            throw new JTSException(iMainCode, subject + " " + descr);
        } catch (Exception e) {
            ApplicationLogger.writeErrorLog(strCabName, "InterfaceViewer",
                    "Exception in ..." + e.getMessage(), e);
            subCode = 804;
            subject = getMessage(iMainCode, "");
            errType = "TEMPORARY";
            descr = e.toString();
            throw new JTSException(subCode, descr);
        } finally {
            // Closes whatever is still open when the method ends, including results left over from
            // a query that failed. Errors while closing are logged and never replace the exception
            // being thrown.
            try {
                if (rs != null) {
                    rs.close();
                }
                rs = null;
                if (rs1 != null) {
                    rs1.close();
                }
                rs1 = null;
            } catch (Exception e) {
                ApplicationLogger.writeErrorLog(strCabName, "InterfaceViewer",
                        "Exception in ..." + e.getMessage(), e);
            }

            try {
                if (stmt != null) {
                    stmt.close();
                }
                stmt = null;
                if (pstmt != null) {
                    pstmt.close();
                }
                pstmt = null;

                if (rs2 != null) {
                    rs2.close();
                    rs2 = null;
                }
            } catch (SQLException sqlex) {

                ApplicationLogger.writeErrorLog(strCabName, "InterfaceViewer",
                        "Exception in ..." + sqlex.getMessage(), sqlex);
            } catch (Exception exception) {
            }
        }

        return sResult;
    }


}
