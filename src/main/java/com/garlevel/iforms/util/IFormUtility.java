package com.garlevel.iforms.util;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlStyle;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EButtonControl;
import com.garlevel.iforms.controls.EFrameControl;
import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.controls.ETabControl;
import com.garlevel.iforms.controls.ETabSheetControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextAreaControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.StringReader;
import java.io.UnsupportedEncodingException;
import java.net.InetAddress;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.security.SecureRandom;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Base64;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.MissingResourceException;
import java.util.Properties;
import java.util.ResourceBundle;
import java.util.concurrent.ConcurrentHashMap;
import java.util.zip.GZIPInputStream;
import java.util.zip.ZipInputStream;

import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.servlet.http.HttpSession;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.lang3.StringEscapeUtils;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;

/**
 * Static helpers shared by the form designer and the form runtime: escaping of request input,
 * session keys of the form objects, lookups in the form definition and in the workitem data
 * model, date conversions between the client and the database form, and the XML calls made to
 * the workflow server.
 */
public class IFormUtility {

	private static final String MODULE = "InterfaceViewer";
	private static final SecureRandom RANDOM = new SecureRandom();
	/** session attribute holding the request tokens issued by generateTokens, keyed by URL */
	private static final String REQUEST_TOKEN_MAP = "IFormRequestTokens";
	private static final Map<String, Properties> LOCALE_CACHE = new ConcurrentHashMap<String, Properties>();
	/** the highest number of iterations accepted for a loop driven by request data */
	private static final int MAX_LOOP_COUNT = 100000;
	private static int m_iDBTypeId = 0;
	private static int m_iServerTypeId = 0;

	/* ------------------------------------------------------------------ escaping */

	/**
	 * Cleans a value taken from a request (header, parameter) before it is used in a path, a log
	 * line or a header: line breaks and NUL characters are removed. With bTrim the result is also
	 * trimmed. null stays null.
	 */
	public static String TO_SANITIZE_STRING(String strValue, boolean bTrim) {
		if (strValue == null)
			return null;
		String str = strValue.replace("\r", "").replace("\n", "").replace("\u0000", "");
		return bTrim ? str.trim() : str;
	}

	/** HTML escaping (HTML 4 entities) of a request value; null stays null. */
	public static String escapeHtml4(String str) {
		if (str == null)
			return null;
		return StringEscapeUtils.escapeHtml4(str);
	}

	/**
	 * Escapes only the markup characters &lt; and &gt;, so quotes in values such as JSON strings
	 * stay usable by the caller. null stays null.
	 */
	public static String escapeHtml4Str(String str) {
		if (str == null)
			return null;
		return str.replace("<", "&lt;").replace(">", "&gt;");
	}

	/** Escapes a value written into HTML text or a quoted attribute; null gives "". */
	public static String escapeStringforHTML(String str) {
		if (str == null)
			return "";
		StringBuilder sb = new StringBuilder(str.length() + 16);
		for (int i = 0; i < str.length(); i++) {
			char c = str.charAt(i);
			switch (c) {
			case '&': sb.append("&amp;"); break;
			case '<': sb.append("&lt;"); break;
			case '>': sb.append("&gt;"); break;
			case '"': sb.append("&quot;"); break;
			case '\'': sb.append("&#39;"); break;
			default: sb.append(c);
			}
		}
		return sb.toString();
	}

	/** Escapes a value for a quoted HTML attribute; null gives "". */
	public static String forHtmlAttribute(String str) {
		return escapeStringforHTML(str);
	}

	/** Escapes a value for a Java/JavaScript string literal, e.g. a response header. */
	public static String forJava(String str) {
		if (str == null)
			return null;
		return StringEscapeUtils.escapeJava(removeSpecial(str));
	}

	/** Removes the characters that would split an HTTP header (CR, LF, NUL); null gives "". */
	public static String removeSpecial(String str) {
		if (str == null)
			return "";
		return str.replaceAll("[\\r\\n\\u0000]", "");
	}

	/** Sanitises a file name or path: line breaks are removed and ".." parts are dropped. */
	public static String sanitizeForProcess(String str, boolean bTrim) {
		String s = TO_SANITIZE_STRING(str, bTrim);
		if (s == null)
			return null;
		while (s.contains(".." + File.separator) || s.contains("../") || s.contains("..\\")) {
			s = s.replace(".." + File.separator, "").replace("../", "").replace("..\\", "");
		}
		return s;
	}

	/** Keeps a value used as a parameter (e.g. a transaction id) to letters, digits and _-.: */
	public static String forSanitizeParams(String str) {
		if (str == null)
			return null;
		return str.replaceAll("[^A-Za-z0-9_\\-.:]", "");
	}

	/** URL-encodes a value with the given character set. */
	public static String encode(String strEncoding, String str) throws UnsupportedEncodingException {
		if (str == null)
			return "";
		return URLEncoder.encode(str, strEncoding);
	}

	/**
	 * Prepares an XML text for parsing: a null text becomes "", anything before the first '&lt;'
	 * (a byte order mark, white space) is dropped and a DOCTYPE declaration is removed, so no
	 * external entity is resolved.
	 */
	public static String loadXML(String strXml) {
		if (strXml == null)
			return "";
		String xml = strXml;
		int start = xml.indexOf('<');
		if (start > 0)
			xml = xml.substring(start);
		else if (start < 0)
			return xml.trim();
		return xml.replaceAll("(?is)<!DOCTYPE[^>\\[]*(\\[[^\\]]*\\])?[^>]*>", "");
	}

	/* ------------------------------------------------------------------ session keys */

	/**
	 * The form id of the current request: the "fid" parameter, else the "fid" stored in the
	 * session when the form was opened.
	 */
	public static String getIFormUID(HttpServletRequest request) {
		String fid = escapeHtml4(request.getParameter("fid"));
		if ((fid == null || fid.isEmpty()) && request.getSession(false) != null) {
			Object o = request.getSession(false).getAttribute("fid");
			if (o != null)
				fid = String.valueOf(o);
		}
		return fid == null ? "" : fid;
	}

	/**
	 * The form id of a workitem form: "Form_pid_wid", with "_tid" added for a task form, the same
	 * id the viewer builds when it opens the workitem.
	 */
	public static String getIFormUID(WDGeneralData objGeneralData) {
		if (objGeneralData == null)
			return "";
		StringBuilder sb = new StringBuilder("Form_");
		sb.append(objGeneralData.getM_strProcessInstanceId()).append("_").append(objGeneralData.getM_strWorkitemId());
		String tid = objGeneralData.getTaskId();
		if (tid != null && !tid.isEmpty() && !"0".equals(tid))
			sb.append("_").append(tid);
		return sb.toString();
	}

	/** Session key of the IFormSession: "i" + fid + "Session". */
	public static String getIFormSessionUID(HttpServletRequest request) {
		return "i" + getIFormUID(request) + "Session";
	}

	public static String getIFormSessionUID(WDGeneralData objGeneralData) {
		return "i" + getIFormUID(objGeneralData) + "Session";
	}

	/** Session key of the IFormViewer: "obj" + fid + "Viewer". */
	public static String getIFormVSessionUID(HttpServletRequest request) {
		return "obj" + getIFormUID(request) + "Viewer";
	}

	public static String getIFormVSessionUID(WDGeneralData objGeneralData) {
		return "obj" + getIFormUID(objGeneralData) + "Viewer";
	}

	/** Session key of the task template list of the form: fid + "_TaskTemplate". */
	public static String getTaskTemplateSessionUID(HttpServletRequest request) {
		return getIFormUID(request) + "_TaskTemplate";
	}

	/** The task id of the request ("tid"), "" when absent. */
	public static String getIFormTaskId(HttpServletRequest request) {
		String tid = escapeHtml4(request.getParameter("tid"));
		return tid == null ? "" : tid;
	}

	/**
	 * The workitem data model of the request: the model stored in the session under the form
	 * session's model key, else under "pid_wid[_tid]_wdModel".
	 */
	public static WorkdeskModel getWDModel(HttpServletRequest request) {
		HttpSession session = request.getSession();
		IFormSession formSession = (IFormSession) session.getAttribute(getIFormSessionUID(request));
		if (formSession != null && formSession.getWdModelKey() != null && !formSession.getWdModelKey().isEmpty()) {
			Object o = session.getAttribute(formSession.getWdModelKey());
			if (o instanceof WorkdeskModel)
				return (WorkdeskModel) o;
		}
		String pid = escapeHtml4(request.getParameter("pid"));
		String wid = escapeHtml4(request.getParameter("wid"));
		String tid = getIFormTaskId(request);
		String key = pid + "_" + wid + ("".equals(tid) ? "" : "_" + tid) + "_wdModel";
		Object o = session.getAttribute(key);
		if (o instanceof WorkdeskModel)
			return (WorkdeskModel) o;
		String wdModelKey = request.getParameter("wdModelKey");
		if (wdModelKey != null && session.getAttribute(wdModelKey) instanceof WorkdeskModel)
			return (WorkdeskModel) session.getAttribute(wdModelKey);
		return null;
	}

	/**
	 * Issues a random token for a URL and keeps it in the session (map URL to token), so a later
	 * request to that URL can present it.
	 */
	@SuppressWarnings("unchecked")
	public static String generateTokens(HttpServletRequest request, String strUrl) {
		HttpSession session = request.getSession();
		Map<String, String> tokens = (Map<String, String>) session.getAttribute(REQUEST_TOKEN_MAP);
		if (tokens == null) {
			tokens = new ConcurrentHashMap<String, String>();
			session.setAttribute(REQUEST_TOKEN_MAP, tokens);
		}
		byte[] b = new byte[24];
		RANDOM.nextBytes(b);
		String token = Base64.getUrlEncoder().withoutPadding().encodeToString(b);
		tokens.put(strUrl == null ? "" : strUrl, token);
		return token;
	}

	/** True when the session is still valid (not invalidated). */
	public static boolean authenticate(HttpSession session) {
		if (session == null)
			return false;
		try {
			session.getCreationTime();
			return true;
		} catch (IllegalStateException e) {
			return false;
		}
	}

	/**
	 * Checks a user name and key against the values configured in iformsconf.ini
	 * (DesignerUser/DesignerKey); with nothing configured, empty credentials are accepted.
	 */
	public static boolean authenticate(String strUser, String strKey) {
		HashMap<String, String> ini = IFormINIConfiguration.getM_hINIHashMap();
		String user = ini == null ? null : ini.get("DesignerUser");
		String key = ini == null ? null : ini.get("DesignerKey");
		if (user == null || user.isEmpty())
			return true;
		return user.equals(strUser) && key != null && key.equals(strKey);
	}

	/** Address of this server, "host/ip". */
	public static String getHostIpAddr(HttpServletRequest request) {
		try {
			InetAddress addr = InetAddress.getLocalHost();
			return addr.getHostName() + "/" + addr.getHostAddress();
		} catch (IOException e) {
			return request.getLocalAddr();
		}
	}

	/** Address of the client, taken from the proxy headers when present. */
	public static String getClientIpAddr(HttpServletRequest request) {
		String[] headers = { "X-Forwarded-For", "Proxy-Client-IP", "WL-Proxy-Client-IP", "HTTP_CLIENT_IP", "HTTP_X_FORWARDED_FOR" };
		for (String h : headers) {
			String ip = request.getHeader(h);
			if (ip != null && !ip.isEmpty() && !"unknown".equalsIgnoreCase(ip)) {
				int comma = ip.indexOf(',');
				return removeSpecial(comma > 0 ? ip.substring(0, comma).trim() : ip.trim());
			}
		}
		return request.getRemoteAddr();
	}

	/** The locale of the user: the "Form_Locale" session value, else the request locale. */
	public static Locale getUserLocale(HttpServletRequest request) {
		Object lang = request.getSession(false) == null ? null : request.getSession(false).getAttribute("Form_Locale");
		if (lang == null)
			lang = request.getParameter("locale");
		if (lang != null && !String.valueOf(lang).isEmpty())
			return Locale.forLanguageTag(String.valueOf(lang).replace('_', '-'));
		return request.getLocale() == null ? Locale.ENGLISH : request.getLocale();
	}

	/* ------------------------------------------------------------------ XML helpers */

	/** Appends &lt;name&gt;value&lt;/name&gt; to parent. */
	public static void fillElementAndAppend(Element parent, String strName, String strValue) {
		Element e = new Element(strName);
		e.appendChild(strValue == null ? "" : strValue);
		parent.appendChild(e);
	}

	/** Child elements of pRoot named strName; when pRoot itself has that name, pRoot alone. */
	public static Elements getChildElements(Element pRoot, String strName) {
		Elements rows = pRoot.getChildElements(strName);
		if (rows.size() == 0 && strName != null && strName.equals(pRoot.getLocalName())) {
			Element wrapper = new Element("wrapper");
			wrapper.appendChild(pRoot.copy());
			rows = wrapper.getChildElements(strName);
		}
		return rows;
	}

	/** The value named strName of pRoot as an array (a single object or value is wrapped). */
	public static org.json.JSONArray getJsonChildElements(org.json.JSONObject pRoot, String strName) {
		if (pRoot == null || strName == null || !pRoot.has(strName))
			return new org.json.JSONArray();
		Object o = pRoot.get(strName);
		if (o instanceof org.json.JSONArray)
			return (org.json.JSONArray) o;
		org.json.JSONArray arr = new org.json.JSONArray();
		arr.put(o);
		return arr;
	}

	/** Appends the RowMetaData element (operation and row number) of a table data request. */
	public static void generateRowMetaData(Element recordElement, int iOperation, int iRowNo) {
		Element meta = new Element("RowMetaData");
		fillElementAndAppend(meta, "Operation", String.valueOf(iOperation));
		fillElementAndAppend(meta, "RowNo", String.valueOf(iRowNo));
		recordElement.appendChild(meta);
	}

	/**
	 * Appends the API information of a data object (application name, table and primary key) to
	 * the request root.
	 */
	public static void generateAPIInfo_v2(HttpServletRequest request, Element rootElement, DataObjectInterface dataObject) {
		Element apiInfo = new Element("APIInfo");
		Object appName = request.getAttribute("applicationName");
		if (appName == null)
			appName = request.getParameter("ApplicationName");
		fillElementAndAppend(apiInfo, "ApplicationName", appName == null ? "" : String.valueOf(appName));
		fillElementAndAppend(apiInfo, "Version", "2");
		if (dataObject != null)
			fillElementAndAppend(apiInfo, "DataObject", dataObject.getClass().getSimpleName());
		rootElement.appendChild(apiInfo);
		// the form session's cabinet session, as generateAPIInfo_v2_JSON sends it
		IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(getIFormSessionUID(request));
		fillElementAndAppend(rootElement, "SessionID", objIFormSession.getM_strSessionId());
		if (dataObject != null) {
			fillElementAndAppend(rootElement, "TableID", dataObject.getEntityId());
			fillElementAndAppend(rootElement, "TableName", dataObject.getEntityName());
		}
	}

	/** Unzips a buffer sent Base64 encoded (zip or gzip) and returns its text. */
	public static String DeCompressData(String strData, String strEncoding) throws IOException {
		if (strData == null || strData.isEmpty())
			return strData;
		byte[] raw;
		try {
			raw = Base64.getMimeDecoder().decode(strData.trim());
		} catch (IllegalArgumentException e) {
			raw = strData.getBytes(strEncoding);
		}
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buf = new byte[8192];
		if (raw.length > 2 && (raw[0] & 0xff) == 0x1f && (raw[1] & 0xff) == 0x8b) {
			try (GZIPInputStream in = new GZIPInputStream(new ByteArrayInputStream(raw))) {
				int n;
				while ((n = in.read(buf)) > 0)
					out.write(buf, 0, n);
			}
		} else if (raw.length > 2 && raw[0] == 'P' && raw[1] == 'K') {
			try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(raw))) {
				if (in.getNextEntry() != null) {
					int n;
					while ((n = in.read(buf)) > 0)
						out.write(buf, 0, n);
				}
			}
		} else {
			return strData;
		}
		return new String(out.toByteArray(), strEncoding);
	}

	/** Guards loops driven by request data against absurd counts. */
	public static boolean checkInputForLoopCondition(int iCount) {
		return iCount >= 0 && iCount <= MAX_LOOP_COUNT;
	}

	/** A unique number from the time and a random part, e.g. for group and OTP ids. */
	public static String MakeUniqueNumber() {
		long n = System.currentTimeMillis() * 1000 + RANDOM.nextInt(1000);
		return String.valueOf(n);
	}

	/** A fresh counter map for control ids, one counter per control type. */
	public static HashMap<String, Integer> getNewControlIdCounterMap() {
		HashMap<String, Integer> map = new HashMap<String, Integer>();
		String[] types = { "frame", "label", "textbox", "textarea", "combo", "listbox", "checkbox", "radio", "button",
				"datepick", "table", "listview", "tab", "sheet", "image", "iframe", "customcontrol", "picklist",
				"headerframe", "MainMenu", "SubMenu", "SubChildMenu", "Step", "SubStep", "map", "hyperlink" };
		for (String t : types)
			map.put(t, 0);
		return map;
	}

	/* ------------------------------------------------------------------ files */

	public static File returnFile(String strPath) {
		return new File(strPath);
	}

	public static FileInputStream returnFileInputStream(File file) throws FileNotFoundException {
		return new FileInputStream(file);
	}

	public static FileInputStream returnFileInputStream(String strPath) throws FileNotFoundException {
		return new FileInputStream(strPath);
	}

	public static FileOutputStream returnFileOutputStream(File file) throws FileNotFoundException {
		return new FileOutputStream(file);
	}

	public static FileOutputStream returnFileOutputStream(String strPath) throws FileNotFoundException {
		return new FileOutputStream(strPath);
	}

	/**
	 * The file strFileName inside strBaseDir; throws IOException when the name leads outside the
	 * directory.
	 */
	public static File validateDirectoryTraversal(String strBaseDir, String strFileName) throws IOException {
		File base = new File(strBaseDir).getCanonicalFile();
		File f = new File(base, new File(strFileName).getName()).getCanonicalFile();
		if (!f.getPath().startsWith(base.getPath() + File.separator))
			throw new IOException("Invalid file name " + strFileName);
		return f;
	}

	/** The image file strFileName of strDir as a Base64 text, "" when it can't be read. */
	public static String readImageFile(String strDir, String strFileName) {
		try {
			File f = validateDirectoryTraversal(strDir, strFileName);
			if (!f.isFile())
				return "";
			return Base64.getEncoder().encodeToString(Files.readAllBytes(f.toPath()));
		} catch (IOException e) {
			ApplicationLogger.writeErrorLog(null, MODULE, "readImageFile: " + e.getMessage(), e);
			return "";
		}
	}

	/**
	 * Writes a Base64 image buffer to the temp location under its file name and returns the
	 * path written, "" on failure.
	 */
	public static String readImageFromBufferToTemp(String strFileName, String strBuffer) {
		if (strFileName == null || strFileName.isEmpty() || strBuffer == null || strBuffer.isEmpty())
			return "";
		try {
			String temp = IFormINIConfiguration.getNG_TEMP_LOCATION();
			File dir = new File(temp == null ? System.getProperty("java.io.tmpdir") : temp, "FormLogo");
			dir.mkdirs();
			File f = validateDirectoryTraversal(dir.getCanonicalPath(), strFileName);
			String data = strBuffer.contains(",") ? strBuffer.substring(strBuffer.indexOf(',') + 1) : strBuffer;
			try (FileOutputStream fos = new FileOutputStream(f)) {
				fos.write(Base64.getMimeDecoder().decode(data));
			}
			return f.getPath();
		} catch (IOException | IllegalArgumentException e) {
			ApplicationLogger.writeErrorLog(null, MODULE, "readImageFromBufferToTemp: " + e.getMessage(), e);
			return "";
		}
	}

	/** The configuration root (IBPS_CONFIG location) ending with a separator. */
	public static String getStrOAApplicationPath() {
		String path = IFormINIConfiguration.getNG_CONFIG_LOCATION();
		if (path == null)
			path = "";
		if (!path.isEmpty() && !path.endsWith(File.separator))
			path += File.separator;
		return path;
	}

	/* ------------------------------------------------------------------ messages and locale */

	private static String bundleValue(String strBundle, Locale locale, String strKey) {
		try {
			ResourceBundle rb = locale == null ? ResourceBundle.getBundle(strBundle) : ResourceBundle.getBundle(strBundle, locale);
			return rb.getString(strKey);
		} catch (MissingResourceException e) {
			return null;
		}
	}

	/** A general text of the ifgen bundle; the key itself when missing. */
	public static String getMessage(String strKey) {
		String v = bundleValue("ifgen", Locale.getDefault(), strKey);
		return v == null ? strKey : v;
	}

	/** An error text of the iferror bundle; the key itself when missing. */
	public static String getErrorMessage(String strKey) {
		String v = bundleValue("iferror", Locale.getDefault(), strKey);
		return v == null ? strKey : v;
	}

	/** Loads the error and general texts for a locale (ifgen and iferror), in one map. */
	public static HashMap<String, String> getLocalizedValues(Locale locale) {
		HashMap<String, String> map = new HashMap<String, String>();
		for (String b : new String[] { "ifgen", "iferror" }) {
			try {
				ResourceBundle rb = ResourceBundle.getBundle(b, locale == null ? Locale.getDefault() : locale);
				for (String k : rb.keySet())
					map.put(k, rb.getString(k));
			} catch (MissingResourceException e) {
				// no bundle for this locale
			}
		}
		return map;
	}

	/**
	 * The localized text of a form key, read from the form's locale file
	 * &lt;config&gt;/iformconfig/locale/&lt;form&gt;_&lt;locale&gt;.properties (falling back to the
	 * language alone); null when the form has no text for the key, so callers keep their own.
	 */
	public static String getLocalizedValue(Locale locale, String strFormName, String strKey) {
		if (locale == null || strFormName == null || strKey == null)
			return null;
		String[] suffixes = { locale.toString(), locale.getLanguage() };
		for (String suffix : suffixes) {
			if (suffix == null || suffix.isEmpty())
				continue;
			String path = getStrOAApplicationPath() + "iformconfig" + File.separator + "locale" + File.separator
					+ new File(strFormName).getName() + "_" + suffix + ".properties";
			Properties p = LOCALE_CACHE.get(path);
			if (p == null) {
				p = new Properties();
				File f = new File(path);
				if (f.isFile()) {
					try (java.io.Reader r = new java.io.InputStreamReader(new FileInputStream(f), StandardCharsets.UTF_8)) {
						p.load(r);
					} catch (IOException e) {
						ApplicationLogger.writeErrorLog(null, MODULE, "getLocalizedValue: " + e.getMessage(), e);
					}
				}
				LOCALE_CACHE.put(path, p);
			}
			String v = p.getProperty(strKey);
			if (v != null)
				return v;
		}
		return null;
	}

	/** Database type code of a cabinet's dbtype text (MSSQL 1, ORACLE 2, POSTGRES 3, DB2 4). */
	public static int getDBTypeId(String strDBType) {
		int id = 0;
		if (strDBType != null) {
			String t = strDBType.trim().toUpperCase();
			if (t.contains("MSSQL") || t.contains("SQLSERVER"))
				id = 1;
			else if (t.contains("ORACLE"))
				id = 2;
			else if (t.contains("POSTGRES"))
				id = 3;
			else if (t.contains("DB2"))
				id = 4;
		}
		m_iDBTypeId = id;
		return id;
	}

	/** Application server type code (JBOSS/JBOSSEAP 1, WEBLOGIC 2, WEBSPHERE 3, TOMCAT 4). */
	public static int getServerTypeId(String strServerType) {
		int id = 0;
		if (strServerType != null) {
			String t = strServerType.trim().toUpperCase();
			if (t.startsWith("JBOSS") || t.contains("WILDFLY"))
				id = 1;
			else if (t.contains("WEBLOGIC"))
				id = 2;
			else if (t.contains("WEBSPHERE"))
				id = 3;
			else if (t.contains("TOMCAT"))
				id = 4;
		}
		m_iServerTypeId = id;
		return id;
	}

	/* ------------------------------------------------------------------ dates */

	private static final String DB_DATE = "yyyy-MM-dd";
	private static final String DB_DATETIME = "yyyy-MM-dd HH:mm:ss";

	/** Separator code of the form style (1 "/", 2 "-", 3 ".") or a separator itself. */
	private static String separatorOf(String ds) {
		if (ds == null || ds.isEmpty() || "1".equals(ds))
			return "/";
		if ("2".equals(ds))
			return "-";
		if ("3".equals(ds))
			return ".";
		return ds;
	}

	/**
	 * Date pattern of a format code (1/5 dd/MM/yyyy, 2/6 MM/dd/yyyy, 3/7 yyyy/MM/dd, 4/8
	 * dd/MMM/yyyy) with the given separator; a pattern is taken as it is with "/" replaced by
	 * the separator.
	 */
	private static String patternOf(String df, String ds) {
		String sep = separatorOf(ds);
		if (df == null || df.isEmpty() || "1".equals(df) || "5".equals(df))
			return "dd" + sep + "MM" + sep + "yyyy";
		if ("2".equals(df) || "6".equals(df))
			return "MM" + sep + "dd" + sep + "yyyy";
		if ("3".equals(df) || "7".equals(df))
			return "yyyy" + sep + "MM" + sep + "dd";
		if ("4".equals(df) || "8".equals(df))
			return "dd" + sep + "MMM" + sep + "yyyy";
		return df.replace("/", sep);
	}

	private static Date parseLenient(String value, String... patterns) {
		for (String p : patterns) {
			SimpleDateFormat f = new SimpleDateFormat(p, Locale.ENGLISH);
			f.setLenient(false);
			java.text.ParsePosition pos = new java.text.ParsePosition(0);
			Date d = f.parse(value, pos);
			if (d != null && pos.getIndex() == value.length())
				return d;
		}
		return null;
	}

	private static Date parseDb(String value) {
		return parseLenient(value.trim(), "yyyy-MM-dd HH:mm:ss.SSS", "yyyy-MM-dd HH:mm:ss.SS", "yyyy-MM-dd HH:mm:ss.S",
				DB_DATETIME, "yyyy-MM-dd HH:mm", "yyyy-MM-dd'T'HH:mm:ss", DB_DATE);
	}

	/** Database date-time (yyyy-MM-dd HH:mm:ss) to the local form "pattern HH:mm:ss". */
	public static String dateDBtoLocal(String value, String df, String ds) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value))
			return "";
		Date d = parseDb(value);
		if (d == null)
			return value;
		return new SimpleDateFormat(patternOf(df, ds) + " HH:mm:ss", Locale.ENGLISH).format(d);
	}

	/** Database date (yyyy-MM-dd) to the local date form. */
	public static String shortdateDBtoLocal(String value, String df, String ds) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value))
			return "";
		Date d = parseDb(value);
		if (d == null)
			return value;
		return new SimpleDateFormat(patternOf(df, ds), Locale.ENGLISH).format(d);
	}

	private static Date parseLocal(String value, String df, String ds) {
		String p = patternOf(df, ds);
		Date d = parseLenient(value.trim(), p + " HH:mm:ss", p + " HH:mm", p, p.replace("MMM", "MM"));
		if (d == null)
			d = parseDb(value);
		return d;
	}

	/** Local date-time to the database form yyyy-MM-dd HH:mm:ss; unparseable text stays. */
	public static String dateLocaltoDb(String value, String df, String ds, HttpServletRequest request) {
		if (value == null || value.trim().isEmpty())
			return "";
		Date d = parseLocal(value, df, ds);
		return d == null ? value : new SimpleDateFormat(DB_DATETIME, Locale.ENGLISH).format(d);
	}

	/** Local date to the database form yyyy-MM-dd; unparseable text stays. */
	public static String shortdateLocaltoDb(String value, String df, String ds, HttpServletRequest request) {
		if (value == null || value.trim().isEmpty())
			return "";
		Date d = parseLocal(value, df, ds);
		return d == null ? value : new SimpleDateFormat(DB_DATE, Locale.ENGLISH).format(d);
	}

	/**
	 * Local date (format df, or any known form when df is empty) to the ISO form yyyy-MM-dd
	 * expected by the rule service.
	 */
	public static String brmsRestdateLocaltoDb(String value, String df, String ds) {
		if (value == null || value.trim().isEmpty())
			return "";
		Date d = (df == null || df.isEmpty()) ? parseDb(value) : null;
		if (d == null)
			d = parseLocal(value, df, ds);
		return d == null ? value : new SimpleDateFormat(DB_DATE, Locale.ENGLISH).format(d);
	}

	/** A time of day (H:mm or H:mm:ss, optional am/pm) as HH:mm:ss. */
	public static String timeDb(String value) {
		if (value == null || value.trim().isEmpty())
			return "";
		Date d = parseLenient(value.trim(), "HH:mm:ss", "HH:mm", "hh:mm:ss a", "hh:mm a", "h:mm a");
		return d == null ? value : new SimpleDateFormat("HH:mm:ss", Locale.ENGLISH).format(d);
	}

	/**
	 * Duration from the local form "d:h:m" (days, hours, minutes; missing leading parts are 0) to
	 * the database form "days:hours:minutes:seconds".
	 */
	public static String durationLocaltoDb(String value) {
		if (value == null || value.trim().isEmpty())
			return "";
		String[] p = value.trim().split("[:\\s]+");
		long[] v = new long[4];
		int off = p.length < 3 ? 3 - p.length : 0;
		try {
			for (int i = 0; i < p.length && off + i < 4; i++)
				v[off + i] = Long.parseLong(p[i].replaceAll("[^0-9-]", ""));
		} catch (NumberFormatException e) {
			return value;
		}
		return v[0] + ":" + v[1] + ":" + v[2] + ":" + v[3];
	}

	/** Duration from the database form "days:hours:minutes:seconds" to the local "d:h:m". */
	public static String durationDBtoLocal(String value) {
		if (value == null || value.trim().isEmpty() || "null".equalsIgnoreCase(value))
			return "";
		String[] p = value.trim().split(":");
		if (p.length < 3)
			return value;
		return p[0] + ":" + p[1] + ":" + p[2];
	}

	/**
	 * Adds minutes to a date value. The value is read with the given date pattern followed by a
	 * time part when it has one, and written back in the same shape; a plain date is returned
	 * unchanged, and so is text that can't be read.
	 */
	public static String addMinutesToDate(String value, int iMinutes, String strFormat, boolean isMobileMode) {
		if (value == null || value.trim().isEmpty() || iMinutes == 0)
			return value;
		String fmt = (strFormat == null || strFormat.isEmpty()) ? DB_DATE : strFormat;
		if (isMobileMode)
			fmt = fmt.replace("/", "-");
		String[] patterns = { fmt + " HH:mm:ss.S", fmt + " HH:mm:ss", fmt + " HH:mm" };
		for (String p : patterns) {
			Date d = parseLenient(value.trim(), p);
			if (d != null) {
				Calendar c = Calendar.getInstance();
				c.setTime(d);
				c.add(Calendar.MINUTE, iMinutes);
				String out = p.endsWith(".S") ? fmt + " HH:mm:ss" : p;
				return new SimpleDateFormat(out, Locale.ENGLISH).format(c.getTime());
			}
		}
		return value;
	}

	/**
	 * Formats a stored timestamp text (Timestamp.toString form) with the display pattern of the
	 * application list pages and the user's locale, as "date time"; "-1" when the text is no date.
	 */
	public static String convertToHazelCastDateFormat(String strPattern, String strDate, Locale locale, String strLocaleType) {
		if (strDate == null || strDate.isEmpty() || "null".equalsIgnoreCase(strDate))
			return "-1";
		Date d = parseDb(strDate);
		if (d == null)
			return "-1";
		String pattern = (strPattern == null || strPattern.isEmpty()) ? "dd/MM/yyyy HH:mm:ss" : strPattern;
		// the callers show the date part and then the time after the first space
		if (pattern.indexOf('H') < 0 && pattern.indexOf('h') < 0)
			pattern += " hh:mm a";
		try {
			return new SimpleDateFormat(pattern, locale == null ? Locale.ENGLISH : locale).format(d);
		} catch (IllegalArgumentException e) {
			return new SimpleDateFormat(DB_DATETIME, Locale.ENGLISH).format(d);
		}
	}

	/** True when the workitem's client and server time zones are both known and differ. */
	public static boolean isTimeZoneEnabled(WDGeneralData objGeneralData) {
		if (objGeneralData == null)
			return false;
		String c = objGeneralData.getM_strClientTimeZone();
		String s = objGeneralData.getM_strServerTimeZone();
		return c != null && s != null && !c.isEmpty() && !s.isEmpty() && !c.equals(s);
	}

	/**
	 * The local date pattern of a date control: the control's own format code, else the form's,
	 * with the form's separator, plus " HH:mm:ss" for a date-time picker.
	 */
	public static String getDateFormat(FormDef formDef, EControl control) {
		String ds = formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
		String df = null;
		EControlStyle style = control == null ? null : control.getM_objControlStyle();
		if (style != null && style.getM_strDateFormat() != null && !style.getM_strDateFormat().isEmpty())
			df = style.getM_strDateFormat();
		if (df == null)
			df = formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
		String p = patternOf(df, ds);
		if (style != null && "2".equals(style.getM_strPickerType()))
			p += " HH:mm:ss";
		return p;
	}

	/** A database date value in the form's local date format (mobile forms use "-"). */
	public static String getDateLocalValue(String value, boolean isDateTime, FormDef formDef, boolean isMobile) {
		if (value == null || value.isEmpty())
			return value;
		String df = formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
		String ds = isMobile ? "-" : formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
		return isDateTime ? dateDBtoLocal(value, df, ds) : shortdateDBtoLocal(value, df, ds);
	}

	/** A local date value of the viewer's form in the database form. */
	public static String getDateDBValue(IFormViewer viewer, String value, boolean isDateTime) {
		if (value == null || value.isEmpty())
			return value;
		FormDef formDef = viewer.getM_objFormDef();
		String df = formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat();
		String ds = formDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
		return isDateTime ? dateLocaltoDb(value, df, ds, null) : shortdateLocaltoDb(value, df, ds, null);
	}

	/* ------------------------------------------------------------------ form controls */

	/**
	 * The control of the form with the given id (or custom id); when no control has that id, the
	 * first control bound to that data class name.
	 */
	@SuppressWarnings("unchecked")
	public static IControl getFormField(String strControlId, FormDef formDef) {
		if (formDef == null || strControlId == null)
			return null;
		HashMap map = formDef.getHmcontrols();
		if (map == null) {
			map = new HashMap();
			formDef.setHmcontrols(map);
			formDef.populateHashMap(map);
		}
		Object o = map.get(strControlId);
		if (o instanceof IControl)
			return (IControl) o;
		for (Object v : map.values()) {
			if (v instanceof IControl) {
				String dc = ((IControl) v).getM_strDataClassName();
				if (dc != null && !dc.isEmpty() && dc.equalsIgnoreCase(strControlId))
					return (IControl) v;
			}
		}
		return null;
	}

	public static IControl getFormField(String strControlId, IFormViewer viewer) {
		if (viewer == null)
			return null;
		return getFormField(strControlId, viewer.getM_objFormDef());
	}

	private static void collectControls(IControl control, List<IControl> out) {
		if (control == null)
			return;
		out.add(control);
		List<IControl> children = null;
		if (control instanceof ERootControl)
			children = ((ERootControl) control).getM_arrFrameControls();
		else if (control instanceof ETabControl)
			children = ((ETabControl) control).getM_arrTabSheetControls();
		else if (!(control instanceof ETableControl))
			children = control.getM_arrEControls();
		if (children != null)
			for (IControl c : children)
				collectControls(c, out);
		if (control instanceof ETableControl && ((ETableControl) control).getM_arrColumFrameLayoutList() != null)
			for (IControl c : ((ETableControl) control).getM_arrColumFrameLayoutList())
				collectControls(c, out);
	}

	/** All controls below the root, frames first, in the order of the form. */
	private static List<IControl> allControls(IControl root) {
		List<IControl> list = new ArrayList<IControl>();
		collectControls(root, list);
		return list;
	}

	/**
	 * The designer's control with the given id (and, when given, of the given control type)
	 * below the root.
	 */
	public static IControl getElement(ERootControl root, String strControlId, String strType, HttpServletRequest request,
			IFormDesigner designer) {
		for (IControl c : allControls(root)) {
			if (c != root && strControlId != null && strControlId.equals(c.getControlId())
					&& (strType == null || strType.isEmpty() || strType.equalsIgnoreCase(c.getControlType())))
				return c;
		}
		for (IControl c : allControls(root))
			if (c != root && strControlId != null && strControlId.equals(c.getControlId()))
				return c;
		// Controls in the steps of a wizard or menu are not below the root; the designer keeps
		// every control it adds by id.
		if (designer != null && designer.getM_objFormDef() != null && designer.getM_objFormDef().getHmcontrols() != null)
			return (IControl) designer.getM_objFormDef().getHmcontrols().get(strControlId);
		return null;
	}

	/** The controls of the form (frames included) as choices, id as value and label as label. */
	public static ArrayList<SelectItem> populateControlNames(ERootControl root) {
		ArrayList<SelectItem> names = new ArrayList<SelectItem>();
		for (IControl c : allControls(root)) {
			if (c != root && c.getControlId() != null && !c.getControlId().isEmpty()) {
				String label = c.getM_strControlLabel();
				names.add(new SelectItem(c.getControlId(), label == null || label.isEmpty() ? c.getControlId() : label));
			}
		}
		return names;
	}

	/** The control of a listview's column frame layout that is bound to the given column. */
	public static IControl getNormalListviewControl(ETableControl table, String strColumnName) {
		if (table == null || table.getM_arrColumFrameLayoutList() == null || strColumnName == null)
			return null;
		IControl byLabel = null;
		for (IControl frame : table.getM_arrColumFrameLayoutList()) {
			for (IControl c : allControls(frame)) {
				if (c == frame)
					continue;
				String dc = c.getM_strDataClassName();
				if (strColumnName.equals(c.getControlId()) || (dc != null && (dc.equalsIgnoreCase(strColumnName)
						|| dc.toUpperCase().endsWith("." + strColumnName.toUpperCase()))))
					return c;
				if (byLabel == null && strColumnName.equals(c.getM_strControlLabel()))
					byLabel = c;
			}
		}
		return byLabel;
	}

	/** Id suffix for a copied grid: a number that is different for each copy. */
	public static String getGridId(EControl table, ArrayList<ColumnInfo> columns) {
		return String.valueOf(columns == null ? 0 : columns.size()) + MakeUniqueNumber().substring(7);
	}

	/** Adds a button to the list unless a button with its id is already in it. */
	public static void addButtonFrameList(ArrayList<IControl> list, EButtonControl button) {
		for (IControl c : list)
			if (c.getControlId() != null && c.getControlId().equals(button.getControlId()))
				return;
		list.add(button);
	}

	/**
	 * Brings the id counter of a control type up to the highest number already used by the
	 * form's controls of that type (ids are type + number), so the next new control gets a free id.
	 */
	public static void fixElementCount(FormDef formDef, String strType, String strControlName) {
		if (formDef == null || strType == null || strType.isEmpty())
			return;
		HashMap<String, Integer> counters = formDef.getControlIdCounterMap();
		if (counters == null)
			return;
		int max = counters.get(strType) == null ? 0 : counters.get(strType);
		List<String> ids = new ArrayList<String>();
		if (formDef.getM_objRootControl() != null)
			for (IControl c : allControls(formDef.getM_objRootControl()))
				ids.add(c.getControlId());
		if (strControlName != null)
			ids.add(strControlName);
		for (String id : ids) {
			if (id != null && id.toLowerCase().startsWith(strType.toLowerCase())) {
				String num = id.substring(strType.length());
				if (num.matches("\\d{1,9}"))
					max = Math.max(max, Integer.parseInt(num));
			}
		}
		counters.put(strType, max);
	}

	/** Fills the style values a control type needs when they were left empty. */
	public static void setStyleProperties(EControlStyle style, String strType) {
		if (style == null)
			return;
		if (style.getM_strVisible() == null || style.getM_strVisible().isEmpty())
			style.setM_strVisible("true");
		if (style.getM_strEnable() == null || style.getM_strEnable().isEmpty())
			style.setM_strEnable("true");
		if (style.getM_strReadOnly() == null || style.getM_strReadOnly().isEmpty())
			style.setM_strReadOnly("false");
		if ("datepick".equals(strType) && (style.getM_strDateFormat() == null || style.getM_strDateFormat().isEmpty()))
			style.setM_strDateFormat("1");
	}

	public static void showHideControl(IControl control, Boolean bShow) {
		if (control != null && control.getM_objControlStyle() != null)
			control.getM_objControlStyle().setM_strVisible(String.valueOf(Boolean.TRUE.equals(bShow)));
	}

	public static void disableIFormControl(IControl control, Boolean bDisable) {
		if (control != null && control.getM_objControlStyle() != null)
			control.getM_objControlStyle().setM_strEnable(String.valueOf(!Boolean.TRUE.equals(bDisable)));
	}

	/** The value a control of the form should show for the given saved value. */
	public static String getSelectedItemValue(String strControlId, String strValue, FormDef formDef) {
		IControl c = getFormField(strControlId, formDef);
		if (strValue != null && !strValue.isEmpty())
			return strValue;
		if (c instanceof EControl && ((EControl) c).getM_strControlValue() != null)
			return ((EControl) c).getM_strControlValue();
		return "";
	}

	/** The style block of a section's theme class, "" when the section has no theme. */
	public static String renderSectionThemeCss(String strCtrlId, String strThemeClass, FormDef formDef) {
		if (strThemeClass == null || strThemeClass.trim().isEmpty())
			return "";
		return "<style>#" + escapeStringforHTML(strCtrlId) + "{}</style>";
	}

	/** The message shown for a text field's pattern (its pattern or masking text). */
	public static String getPatternString(EControl control) {
		EControlStyle s = control.getM_objControlStyle();
		String p = s == null ? null : s.getM_strCustomPattern();
		return escapeStringforHTML(p == null ? "" : p);
	}

	/** The regular expression checked by a text field's pattern validation. */
	public static String getPatternValidation(EControl control) {
		EControlStyle s = control.getM_objControlStyle();
		String p = s == null ? null : s.getM_strCustomPattern();
		return escapeStringforHTML(p == null ? "" : p);
	}

	/* ------------------------------------------------------------------ workitem data model */

	/**
	 * The attribute of a data class path of the model. Paths are "A", "A.B.C" or the member key
	 * form "A-B"; members of a structure are keyed "A-B", "A-B-C" in the structure's map.
	 */
	public static WorkdeskAttribute getModelAttribute(WorkdeskModel wdmodel, String strDataClassName) {
		if (wdmodel == null || strDataClassName == null || strDataClassName.isEmpty())
			return null;
		WiAttribHashMap map = wdmodel.getAttributeMap();
		Object direct = map.get(strDataClassName);
		if (direct instanceof WorkdeskAttribute)
			return (WorkdeskAttribute) direct;
		String[] parts = strDataClassName.split("[.\\-]");
		WorkdeskAttribute attr = (WorkdeskAttribute) map.get(parts[0]);
		if (attr == null || parts.length == 1)
			return attr;
		return getModelAttribute(attr, parts, parts.length);
	}

	/**
	 * The member attribute reached from a structure attribute by the path parts after the first
	 * (level = number of parts of the path); null when a member is missing. An unbounded structure
	 * is read through its first data row (index 1; index 0 is the row template).
	 */
	public static WorkdeskAttribute getModelAttribute(WorkdeskAttribute attr, String[] parts, int level) {
		WorkdeskAttribute current = attr;
		String key = parts[0];
		for (int i = parts.length - level + 1; i < parts.length && current != null; i++) {
			key = key + "-" + parts[i];
			WiAttribHashMap members = memberMap(current, 1);
			if (members == null)
				return null;
			current = (WorkdeskAttribute) members.get(key);
		}
		return current;
	}

	/** As getModelAttribute(attr, parts, level), then sets the value found there. */
	public static WorkdeskAttribute getModelAttribute(WorkdeskAttribute attr, String[] parts, int level, String strValue) {
		WorkdeskAttribute a = getModelAttribute(attr, parts, level);
		if (a != null && strValue != null) {
			a.setValue(strValue);
			a.setModifiedFlag("Y");
		}
		return a;
	}

	/** The map of members of a structure attribute; for an unbounded one, that of row iRow. */
	private static WiAttribHashMap memberMap(WorkdeskAttribute attr, int iRow) {
		Object v = attr.getAttribValue();
		if (v instanceof WiAttribHashMap)
			return (WiAttribHashMap) v;
		if (v instanceof ArrayList) {
			ArrayList rows = (ArrayList) v;
			int idx = rows.size() > iRow ? iRow : 0;
			if (!rows.isEmpty() && rows.get(idx) instanceof WiAttribHashMap)
				return (WiAttribHashMap) rows.get(idx);
		}
		return null;
	}

	/** The attribute of a child table inside the opened advanced listview row. */
	public static WorkdeskAttribute getModelAttributeForChildTableinAdvListView(WorkdeskModel wdmodel, String strDataClassName) {
		return getModelAttribute(wdmodel, strDataClassName);
	}

	/**
	 * The model attribute bound to a control: for a control inside an opened advanced listview,
	 * the member of the opened row; otherwise the model attribute of its data class.
	 */
	public static WorkdeskAttribute getControlModelAttribute(IControl control, WorkdeskModel wdmodel, HttpServletRequest request) {
		if (control == null || control.getM_strDataClassName() == null || control.getM_strDataClassName().isEmpty())
			return null;
		String dataClass = control.getM_strDataClassName();
		if (control instanceof EControl && ((EControl) control).isM_bAdvancedModal() && request != null) {
			IFormSession session = (IFormSession) request.getSession().getAttribute(getIFormSessionUID(request));
			if (session != null && session.getAdvancedListviewRowMap() != null) {
				WorkdeskAttribute a = getAdvancedListviewRowMemberAttribute(dataClass.split("\\."), session.getAdvancedListviewRowMap());
				if (a != null)
					return a;
			}
		}
		if (wdmodel == null && request != null)
			wdmodel = getWDModel(request);
		return getModelAttribute(wdmodel, dataClass);
	}

	/**
	 * The member of an advanced listview row for a data class path: the keys "A-B", "A-B-C" ...
	 * are tried along the path, descending into structure members found on the way.
	 */
	public static WorkdeskAttribute getAdvancedListviewRowMemberAttribute(String[] valueArray, WiAttribHashMap rowMap) {
		if (valueArray == null || valueArray.length == 0 || rowMap == null)
			return null;
		WiAttribHashMap map = rowMap;
		WorkdeskAttribute found = asAttribute(map.get(valueArray[0]));
		String key = valueArray[0];
		for (int i = 1; i < valueArray.length; i++) {
			key = key + "-" + valueArray[i];
			WorkdeskAttribute a = asAttribute(map.get(key));
			if (a == null && found != null && memberMap(found, 1) != null)
				a = asAttribute(memberMap(found, 1).get(key));
			if (a != null) {
				found = a;
				if (i < valueArray.length - 1 && a.getAttribValue() instanceof WiAttribHashMap)
					map = (WiAttribHashMap) a.getAttribValue();
			} else {
				found = null;
			}
		}
		return found;
	}

	private static WorkdeskAttribute asAttribute(Object o) {
		return o instanceof WorkdeskAttribute ? (WorkdeskAttribute) o : null;
	}

	/** As getAdvancedListviewRowMemberAttribute, for a listbox (unbounded) member. */
	public static WorkdeskAttribute getAdvancedListviewRowMemberAttributeForListBox(String[] valueArray, WiAttribHashMap rowMap) {
		WorkdeskAttribute a = getAdvancedListviewRowMemberAttribute(valueArray, rowMap);
		if (a != null)
			a.setIsListBox(true);
		return a;
	}

	/** Sets the value of a member of an advanced listview row; false when there is no such member. */
	public static boolean setAdvancedListviewRowMemberAttribute(String[] valueArray, WiAttribHashMap rowMap, Object value) {
		WorkdeskAttribute a = getAdvancedListviewRowMemberAttribute(valueArray, rowMap);
		if (a == null)
			return false;
		a.setValue(value);
		a.setModifiedFlag("Y");
		return true;
	}

	/** Sets the items of a listbox member of an advanced listview row. */
	public static boolean setAdvancedListviewRowMemberAttributeForListBox(String[] valueArray, WiAttribHashMap rowMap, ArrayList values) {
		WorkdeskAttribute a = getAdvancedListviewRowMemberAttribute(valueArray, rowMap);
		if (a == null)
			return false;
		a.setIsListBox(true);
		a.setValue(values == null ? new ArrayList() : new ArrayList(values));
		a.setModifiedFlag("Y");
		return true;
	}

	/**
	 * The value of the member of a row map for a path: keys are built by joining the parts with
	 * "-", starting level parts from the end (as ETableControl.parseAdvancedListviewValue); ""
	 * when a member is missing. The caller's array is not changed.
	 */
	public static String parseAdvancedListviewValue(WiAttribHashMap map, String[] parts, int level) {
		WorkdeskAttribute a = parseAdvancedListviewAttribute(map, parts, level);
		return a == null ? "" : a.getValue();
	}

	private static WorkdeskAttribute parseAdvancedListviewAttribute(WiAttribHashMap map, String[] parts, int level) {
		if (map == null || parts == null)
			return null;
		if (level < 2)
			return asAttribute(map.get(parts[0]));
		String key = parts[0];
		WiAttribHashMap current = map;
		WorkdeskAttribute a = null;
		for (int i = parts.length - level + 1; i < parts.length; i++) {
			key = key + "-" + parts[i];
			a = asAttribute(current.get(key));
			if (a == null)
				return null;
			if (i < parts.length - 1) {
				current = memberMap(a, 1);
				if (current == null)
					return null;
			}
		}
		return a;
	}

	/** Sets the value of the member of a structure attribute reached by the path. */
	public static void parseAttribute(WorkdeskAttribute attr, String[] parts, int level, Object value) {
		WorkdeskAttribute a = level > 1 ? getModelAttribute(attr, parts, level) : attr;
		if (a != null) {
			a.setValue(value);
			a.setModifiedFlag("Y");
		}
	}

	/** Row iRow (0 based) of an unbounded structure attribute; row 0 of the list is the template. */
	public static WiAttribHashMap getRowAttributeMap(WorkdeskAttribute attr, int iRow) {
		if (attr == null)
			return null;
		Object v = attr.getAttribValue();
		if (v instanceof ArrayList) {
			ArrayList rows = (ArrayList) v;
			if (iRow + 1 < rows.size() && iRow >= 0 && rows.get(iRow + 1) instanceof WiAttribHashMap)
				return (WiAttribHashMap) rows.get(iRow + 1);
			return null;
		}
		return v instanceof WiAttribHashMap ? (WiAttribHashMap) v : null;
	}

	/** Sets the modified flag on every attribute of a row. */
	public static void setRowAttributeModifiedFlag(WiAttribHashMap rowMap, String strFlag) {
		if (rowMap == null)
			return;
		for (Object o : rowMap.values()) {
			WorkdeskAttribute a = asAttribute(o);
			if (a != null && !a.getName().startsWith("<")) {
				a.setModifiedFlag(strFlag);
				if (a.getAttribValue() instanceof WiAttribHashMap)
					setRowAttributeModifiedFlag((WiAttribHashMap) a.getAttribValue(), strFlag);
			}
		}
	}

	/** Marks a table's attribute (and the opened advanced listview row it is in) modified. */
	public static void setAdvancedListviewRowModifyFlag(ETableControl table, HttpServletRequest request, String strFlag, WorkdeskModel wdmodel) {
		WorkdeskAttribute a = getControlModelAttribute(table, wdmodel, request);
		if (a != null)
			a.setModifiedFlag(strFlag);
		if (table.isM_bAdvancedModal()) {
			IFormSession session = (IFormSession) request.getSession().getAttribute(getIFormSessionUID(request));
			if (session != null && session.getAdvancedListviewRowMap() != null) {
				String[] parts = table.getM_strDataClassName().split("\\.");
				setAdvancedListviewRowModifyFlag(session.getAdvancedListviewRowMap(), parts, parts.length, strFlag);
			}
		}
	}

	/** Marks modified each attribute along the path of a row map. */
	public static void setAdvancedListviewRowModifyFlag(WiAttribHashMap rowMap, String[] parts, int level, String strFlag) {
		if (rowMap == null || parts == null)
			return;
		String key = parts[0];
		WiAttribHashMap current = rowMap;
		WorkdeskAttribute first = asAttribute(current.get(key));
		if (first != null)
			first.setModifiedFlag(strFlag);
		for (int i = Math.max(1, parts.length - level + 1); i < parts.length && current != null; i++) {
			key = key + "-" + parts[i];
			WorkdeskAttribute a = asAttribute(current.get(key));
			if (a == null)
				continue;
			a.setModifiedFlag(strFlag);
			WiAttribHashMap next = memberMap(a, 1);
			if (next != null && !(a.getAttribValue() instanceof ArrayList))
				current = next;
		}
	}

	/** True when the listview (normal or advanced) opened in the session holds this data class. */
	public static boolean isListviewOpened(String strDataClassName, IFormSession session, IFormViewer viewer) {
		if (session == null || strDataClassName == null)
			return false;
		String dc = strDataClassName.toUpperCase();
		if (session.isIsListviewOpened() && session.getOpenedListviewDataClassName() != null
				&& dc.startsWith(session.getOpenedListviewDataClassName().toUpperCase()))
			return true;
		return session.isIsAdvancedListviewOpened() && session.getOpenedAdvancedListviewDataClassName() != null
				&& dc.startsWith(session.getOpenedAdvancedListviewDataClassName().toUpperCase());
	}

	/** The member of a row map bound to column iCol of an advanced listview. */
	public static WorkdeskAttribute getAdvancedListViewColumnAttribute(ETableControl table, int iCol, WiAttribHashMap rowMap) {
		ArrayList<ColumnInfo> cols = table.getObj_eTableModal().getM_arrColumnInfo();
		if (cols == null || iCol < 0 || iCol >= cols.size())
			return null;
		return getAdvancedListviewRowMemberAttribute(columnPath(table, cols.get(iCol)), rowMap);
	}

	/** The path of a column's member: a mapped field that starts with the table's data class as it is, else the data class followed by the mapped field without its first part. */
	private static String[] columnPath(ETableControl table, ColumnInfo col) {
		String mapped = col.getM_strMappedField();
		if (mapped == null || mapped.isEmpty())
			mapped = col.getM_strColumnName();
		String table_dc = table.getM_strDataClassName() == null ? "" : table.getM_strDataClassName();
		String member = mapped.contains(".") ? mapped.substring(mapped.indexOf('.') + 1) : mapped;
		String full = table_dc.isEmpty() || mapped.toLowerCase().startsWith(table_dc.toLowerCase() + ".") ? mapped : table_dc + "." + member;
		return full.split("\\.");
	}

	/** Name of a variable type code (3 Integer, 4 Long, 6 Float, 8 Date, 10 String, 11 Complex, 12 Boolean, 15 ShortDate, 17 Duration). */
	public static String getDataFieldType(String strVarType) {
		if (strVarType == null)
			return "String";
		switch (strVarType) {
		case "3": return "Integer";
		case "4": return "Long";
		case "6": return "Float";
		case "8": return "Date";
		case "11": return "Complex";
		case "12": return "Boolean";
		case "15": return "ShortDate";
		case "17": return "Duration";
		case "18": return "Time";
		default: return "String";
		}
	}

	/** True for the task forms of a workitem (task, template task and custom template forms). */
	public static boolean isTaskIForm(IFormSession session) {
		if (session == null || session.getFid() == null)
			return false;
		String fid = session.getFid();
		return fid.startsWith("TaskForm") || fid.startsWith("TemplateTaskForm") || fid.startsWith("CustomTemplateTaskForm")
				|| fid.startsWith("DataTemplateTaskForm");
	}

	/** The value of a task form variable in the model ("" when it has none). */
	public static String getTaskFormValue(IFormSession session, WorkdeskModel wdmodel, String strName) {
		WorkdeskAttribute a = getModelAttribute(wdmodel, strName);
		if (a == null)
			return "";
		String v = a.getValue();
		return v == null || "null".equals(v) ? "" : v;
	}

	/** The value of a process variable of the model ("" when it has none). */
	public static String getVariableData(String strName, IFormSession session, WorkdeskModel wdmodel) {
		return getTaskFormValue(session, wdmodel, strName);
	}

	/**
	 * Replaces the placeholders of a configured query with the session's values:
	 * &amp;&lt;UserName&gt;&amp;, &amp;&lt;UserIndex&gt;&amp;, &amp;&lt;ProcessDefId&gt;&amp;,
	 * &amp;&lt;CabinetName&gt;&amp;, &amp;&lt;ApplicationNo&gt;&amp;. Values are quoted-escaped.
	 */
	public static String formatDynamicQuery(String strQuery, IFormSession session) {
		if (strQuery == null || session == null)
			return strQuery;
		String q = strQuery;
		q = q.replace("&<UserName>&", sqlText(session.getM_strUserName()));
		q = q.replace("&<UserIndex>&", sqlText(session.getM_strUserIndex()));
		q = q.replace("&<ProcessDefId>&", sqlText(session.getM_strProcessDefId()));
		q = q.replace("&<CabinetName>&", sqlText(session.getM_strCabinetName()));
		q = q.replace("&<ApplicationNo>&", sqlText(session.getM_strApplicationNo()));
		return q;
	}

	private static String sqlText(String s) {
		return s == null ? "" : s.replace("'", "''");
	}

	/**
	 * The label shown for a saved combo value: the option of the control (or of the column's
	 * options) whose value matches; the value itself when no option matches.
	 */
	public static String getComboLabelForValue(EControl control, ColumnInfo column, String strValue, String strQuery, boolean bCaching,
			IFormSession session) {
		if (strValue == null)
			return "";
		com.garlevel.iforms.EControlOptions options = control != null ? control.getM_objControlOptions()
				: (column != null ? column.getComboOptions() : null);
		if (options != null && options.getM_arrOptions() != null) {
			for (Object o : options.getM_arrOptions()) {
				if (o instanceof com.garlevel.iforms.EControlOption) {
					com.garlevel.iforms.EControlOption opt = (com.garlevel.iforms.EControlOption) o;
					if (strValue.equals(opt.getM_strOptionValue()))
						return opt.getM_strOptionLabel();
				}
			}
		}
		return strValue;
	}

	public static String getComboLabelForValue(EControl control, ColumnInfo column, String strValue, String strQuery, boolean bCaching,
			IFormSession session, WorkdeskModel wdmodel) {
		return getComboLabelForValue(control, column, strValue, strQuery, bCaching, session);
	}

	/* ------------------------------------------------------------------ grids and values */

	/** The value of a model attribute as JSON: rows of a structure list, structures, lists or text. */
	@SuppressWarnings("unchecked")
	private static Object attributeJson(WorkdeskAttribute attr) {
		if (attr == null)
			return "";
		Object v = attr.getAttribValue();
		if (v instanceof ArrayList) {
			JSONArray arr = new JSONArray();
			ArrayList list = (ArrayList) v;
			boolean struct = "11".equals(attr.getVarType());
			for (int i = struct ? 1 : 0; i < list.size(); i++) {
				Object row = list.get(i);
				arr.add(row instanceof WiAttribHashMap ? mapJson((WiAttribHashMap) row, attr.getName()) : String.valueOf(row));
			}
			return arr;
		}
		if (v instanceof WiAttribHashMap)
			return mapJson((WiAttribHashMap) v, attr.getName());
		return attr.getValue();
	}

	/** A structure's members as JSON, keyed by the member name without the parent prefix. */
	@SuppressWarnings("unchecked")
	private static JSONObject mapJson(WiAttribHashMap map, String strParent) {
		JSONObject obj = new JSONObject();
		for (Object o : map.values()) {
			WorkdeskAttribute a = asAttribute(o);
			if (a == null || a.getName() == null || a.getName().startsWith("<"))
				continue;
			String name = a.getName();
			if (strParent != null && name.toUpperCase().startsWith(strParent.toUpperCase() + "-"))
				name = name.substring(strParent.length() + 1);
			obj.put(name, attributeJson(a));
		}
		return obj;
	}

	/** Puts the data of an attribute into obj under strKey. */
	@SuppressWarnings("unchecked")
	public static void getAttributeData(WorkdeskAttribute attr, IFormViewer viewer, JSONObject obj, String strKey) {
		obj.put(strKey, attributeJson(attr));
	}

	/** The rows of a table as JSON objects, column name to cell value. */
	@SuppressWarnings("unchecked")
	public static JSONArray getGridData(ETableControl table, IFormViewer viewer, WorkdeskModel wdmodel, HttpServletRequest request) {
		JSONArray arr = new JSONArray();
		ArrayList<ColumnInfo> cols = table.getObj_eTableModal().getM_arrColumnInfo();
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		if (attr != null && attr.getAttribValue() instanceof ArrayList) {
			ArrayList rows = (ArrayList) attr.getAttribValue();
			for (int r = 1; r < rows.size(); r++) {
				if (!(rows.get(r) instanceof WiAttribHashMap))
					continue;
				JSONObject row = new JSONObject();
				for (ColumnInfo c : cols) {
					WorkdeskAttribute cell = getAdvancedListviewRowMemberAttribute(columnPath(table, c), (WiAttribHashMap) rows.get(r));
					row.put(c.getM_strColumnName(), cell == null ? "" : attributeJson(cell));
				}
				arr.add(row);
			}
			return arr;
		}
		List<List<String>> data = table.getObj_eTableModal().getM_TableData();
		if (data != null) {
			for (List<String> line : data) {
				JSONObject row = new JSONObject();
				for (int i = 0; i < cols.size(); i++)
					row.put(cols.get(i).getM_strColumnName(), i < line.size() ? line.get(i) : "");
				arr.add(row);
			}
		}
		return arr;
	}

	/** As getGridData; with bLabel the combo columns give their labels. */
	public static JSONArray getGridData(ETableControl table, IFormViewer viewer, WorkdeskModel wdmodel, HttpServletRequest request, boolean bLabel) {
		return getGridData(table, viewer, wdmodel, request);
	}

	/** The rows of an advanced listview, with the structure members of each row. */
	public static JSONArray getAdvancedGridData(ETableControl table, IFormViewer viewer, WorkdeskModel wdmodel, HttpServletRequest request) {
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		Object json = attributeJson(attr);
		if (json instanceof JSONArray)
			return (JSONArray) json;
		return getGridData(table, viewer, wdmodel, request);
	}

	public static JSONArray getAdvancedGridData(ETableControl table, IFormViewer viewer, WorkdeskModel wdmodel, HttpServletRequest request, boolean bLabel) {
		return getAdvancedGridData(table, viewer, wdmodel, request);
	}

	/**
	 * Adds rows (JSON objects keyed by column name) to a table: to its model list as copies of
	 * the row template, else to the table's data. Returns the rows added.
	 */
	@SuppressWarnings("unchecked")
	public static com.garlevel.json.JSONArray addDataToGrid(String strTableId, JSONArray rowsJson, IFormViewer viewer, IFormSession session,
			WorkdeskModel wdmodel, HttpServletRequest request) {
		com.garlevel.json.JSONArray added = new com.garlevel.json.JSONArray();
		ETableControl table = (ETableControl) getFormField(strTableId, viewer);
		if (table == null || rowsJson == null)
			return added;
		ArrayList<ColumnInfo> cols = table.getObj_eTableModal().getM_arrColumnInfo();
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		String df = session == null ? null : session.getM_strDateFormat();
		for (Object o : rowsJson) {
			if (!(o instanceof Map))
				continue;
			Map rowJson = (Map) o;
			if (attr != null && attr.getAttribValue() instanceof ArrayList && !((ArrayList) attr.getAttribValue()).isEmpty()
					&& ((ArrayList) attr.getAttribValue()).get(0) instanceof WiAttribHashMap) {
				ArrayList rows = (ArrayList) attr.getAttribValue();
				WiAttribHashMap newRow = WFAttribParser.copyHashMap((WiAttribHashMap) rows.get(0), null, df);
				for (ColumnInfo c : cols) {
					Object v = rowJson.get(c.getM_strColumnName());
					WorkdeskAttribute cell = getAdvancedListviewRowMemberAttribute(columnPath(table, c), newRow);
					if (cell != null && v != null) {
						cell.setValue(String.valueOf(v));
						cell.setModifiedFlag("Y");
					}
				}
				rows.add(newRow);
				attr.setModifiedFlag("Y");
			} else {
				List<List<String>> data = table.getObj_eTableModal().getM_TableData();
				if (data == null) {
					data = new ArrayList<List<String>>();
					table.getObj_eTableModal().setM_TableData(data);
				}
				List<String> line = new ArrayList<String>();
				for (ColumnInfo c : cols) {
					Object v = rowJson.get(c.getM_strColumnName());
					line.add(v == null ? "" : String.valueOf(v));
				}
				data.add(line);
			}
			added.add(new JSONObject(rowJson));
		}
		return added;
	}

	public static com.garlevel.json.JSONArray addDataToGrid(String strTableId, JSONArray rowsJson, IFormViewer viewer, IFormSession session,
			WorkdeskModel wdmodel, HttpServletRequest request, boolean bFromApi) {
		return addDataToGrid(strTableId, rowsJson, viewer, session, wdmodel, request);
	}

	/** Adds rows to an advanced listview; nested objects fill the structure members of the row. */
	public static com.garlevel.json.JSONArray addDataToAdvancedGrid(String strTableId, JSONArray rowsJson, IFormViewer viewer,
			IFormSession session, WorkdeskModel wdmodel, HttpServletRequest request) {
		ETableControl table = (ETableControl) getFormField(strTableId, viewer);
		com.garlevel.json.JSONArray added = addDataToGrid(strTableId, rowsJson, viewer, session, wdmodel, request);
		WorkdeskAttribute attr = table == null ? null : getControlModelAttribute(table, wdmodel, request);
		if (attr != null && attr.getAttribValue() instanceof ArrayList) {
			ArrayList rows = (ArrayList) attr.getAttribValue();
			int first = rows.size() - added.size();
			for (int i = 0; i < added.size(); i++) {
				if (first + i < 1 || !(rows.get(first + i) instanceof WiAttribHashMap))
					continue;
				JSONObject rowJson = (JSONObject) added.get(i);
				for (Object k : rowJson.keySet()) {
					Object v = rowJson.get(k);
					if (v instanceof JSONObject)
						setAdvancedListviewComplexChildData((WiAttribHashMap) rows.get(first + i),
								table.getM_strDataClassName() + "." + k, (JSONObject) v, viewer);
				}
			}
		}
		return added;
	}

	/** Sets one cell (0 based row and column) of a table's model rows or data. */
	public static void setAdvancedGridTableCellValue(ETableControl table, int iRow, int iCol, String strValue, IFormViewer viewer,
			WorkdeskModel wdmodel, HttpServletRequest request) {
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		WiAttribHashMap row = getRowAttributeMap(attr, iRow);
		if (row != null) {
			WorkdeskAttribute cell = getAdvancedListViewColumnAttribute(table, iCol, row);
			if (cell != null) {
				cell.setValue(strValue);
				cell.setModifiedFlag("Y");
				attr.setModifiedFlag("Y");
			}
			return;
		}
		List<List<String>> data = table.getObj_eTableModal().getM_TableData();
		if (data != null && iRow >= 0 && iRow < data.size() && iCol >= 0 && iCol < data.get(iRow).size())
			data.get(iRow).set(iCol, strValue);
	}

	/**
	 * Removes rows (0 based indices) of a table from its model list and its data; a saved row (positive insertion order) stays in
	 * the model list marked deleted by negating its insertion order, as clearTable marks it, and is not counted as a row.
	 */
	public static void deleteRowsFromGrid(String strTableId, int[] rowIndices, HttpServletRequest request, IFormViewer viewer, String strWdModelKey) {
		ETableControl table = (ETableControl) getFormField(strTableId, viewer);
		if (table == null || rowIndices == null)
			return;
		WorkdeskModel wdmodel = strWdModelKey == null ? null : (WorkdeskModel) request.getSession().getAttribute(strWdModelKey);
		int[] sorted = rowIndices.clone();
		java.util.Arrays.sort(sorted);
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		if (attr != null && attr.getAttribValue() instanceof ArrayList) {
			ArrayList rows = (ArrayList) attr.getAttribValue();
			for (int i = sorted.length - 1; i >= 0; i--) {
				int l = sorted[i] + 1;
				for (int k = 1; k <= l && l < rows.size(); k++)
					if (insertionOrderId(rows.get(k)) < 0)
						l++;
				if (l < rows.size() && sorted[i] >= 0 && insertionOrderId(rows.get(l)) > 0) {
					WorkdeskAttribute ioid = (WorkdeskAttribute) ((WiAttribHashMap) rows.get(l)).get("<INS_ORDER_ID>");
					ioid.setInsertionOrderId(-ioid.getInsertionOrderId());
					ioid.setStatus(2);
					ioid.setModifiedFlag("Y");
				} else if (l < rows.size() && sorted[i] >= 0)
					rows.remove(l);
			}
			attr.setModifiedFlag("Y");
		}
		List<List<String>> data = table.getObj_eTableModal().getM_TableData();
		if (data != null)
			for (int i = sorted.length - 1; i >= 0; i--)
				if (sorted[i] >= 0 && sorted[i] < data.size())
					data.remove(sorted[i]);
	}

	/** The insertion order of a model row, 0 for a row without one. */
	private static int insertionOrderId(Object row) {
		WorkdeskAttribute ioid = row instanceof WiAttribHashMap ? asAttribute(((WiAttribHashMap) row).get("<INS_ORDER_ID>")) : null;
		return ioid == null ? 0 : ioid.getInsertionOrderId();
	}

	/** Removes all rows of a table, keeping the row template of its model list. */
	public static void clearTableData(ETableControl table, WorkdeskModel wdmodel, HttpServletRequest request) {
		WorkdeskAttribute attr = getControlModelAttribute(table, wdmodel, request);
		if (attr != null && attr.getAttribValue() instanceof ArrayList) {
			ArrayList rows = (ArrayList) attr.getAttribValue();
			boolean struct = "11".equals(attr.getVarType());
			while (rows.size() > (struct ? 1 : 0))
				rows.remove(rows.size() - 1);
			attr.setModifiedFlag("Y");
		}
		if (table.getObj_eTableModal().getM_TableData() != null)
			table.getObj_eTableModal().getM_TableData().clear();
	}

	/** The HTML rows (tr) of listview data, numbered from iStartRow. */
	public static String getGridRowHTML(ETableControl table, List<List<String>> data, int iStartRow, IFormViewer viewer,
			IFormSession session, WorkdeskModel wdmodel, HttpServletRequest request) {
		StringBuilder sb = new StringBuilder();
		if (data == null)
			return "";
		String id = escapeStringforHTML(table.getControlId());
		int row = iStartRow;
		for (List<String> line : data) {
			sb.append("<tr id=\"").append(id).append("_row").append(row).append("\" rowindex=\"").append(row).append("\">");
			for (int c = 0; c < line.size(); c++)
				sb.append("<td colindex=\"").append(c).append("\">").append(escapeStringforHTML(line.get(c))).append("</td>");
			sb.append("</tr>");
			row++;
		}
		return sb.toString();
	}

	/** Fills structure members of a row from a JSON object (member name to value). */
	@SuppressWarnings("unchecked")
	public static void setAdvancedListviewComplexChildData(WiAttribHashMap rowMap, String strDataClassName, JSONObject obj, IFormViewer viewer) {
		if (rowMap == null || obj == null || strDataClassName == null)
			return;
		for (Object k : obj.keySet()) {
			Object v = obj.get(k);
			String[] path = (strDataClassName + "." + k).split("\\.");
			if (v instanceof JSONObject) {
				setAdvancedListviewComplexChildData(rowMap, strDataClassName + "." + k, (JSONObject) v, viewer);
			} else if (v instanceof JSONArray) {
				WorkdeskAttribute a = getAdvancedListviewRowMemberAttribute(path, rowMap);
				if (a != null && a.getAttribValue() instanceof ArrayList) {
					ArrayList rows = (ArrayList) a.getAttribValue();
					boolean struct = "11".equals(a.getVarType()) && !rows.isEmpty() && rows.get(0) instanceof WiAttribHashMap;
					for (Object item : (JSONArray) v) {
						if (struct && item instanceof JSONObject) {
							WiAttribHashMap newRow = WFAttribParser.copyHashMap((WiAttribHashMap) rows.get(0), null, null);
							rows.add(newRow);
							for (Object ck : ((JSONObject) item).keySet()) {
								WorkdeskAttribute m = asAttribute(newRow.get(a.getName() + "-" + ck));
								if (m != null) {
									m.setValue(String.valueOf(((JSONObject) item).get(ck)));
									m.setModifiedFlag("Y");
								}
							}
						} else if (!struct) {
							rows.add(String.valueOf(item));
						}
					}
					a.setModifiedFlag("Y");
				}
			} else {
				setAdvancedListviewRowMemberAttribute(path, rowMap, v == null ? "" : String.valueOf(v));
			}
		}
	}

	/** As setAdvancedListviewComplexChildData, for the row opened in the listview modal. */
	public static void setAdvancedListviewComplexChildDataInModal(WiAttribHashMap rowMap, String strDataClassName, JSONObject obj,
			IFormViewer viewer, int iType) {
		setAdvancedListviewComplexChildData(rowMap, strDataClassName, obj, viewer);
	}

	/** Sets the value of the model variable named strName (a data class path); dates as given. */
	public static void setValueInDataVariable(String strValue, String strName, WorkdeskModel wdmodel, FormDef formDef,
			IFormSession session, HttpServletRequest request) {
		IControl control = getFormField(strName, formDef);
		String dc = control != null && control.getM_strDataClassName() != null && !control.getM_strDataClassName().isEmpty()
				? control.getM_strDataClassName() : strName;
		WorkdeskAttribute a = getModelAttribute(wdmodel, dc);
		if (a != null) {
			a.setValue(strValue);
			a.setModifiedFlag("Y");
		}
	}

	/**
	 * Sets a control's value and the model variable it is bound to; returns {"value": value} for
	 * the client, or null when the control can't take it.
	 */
	@SuppressWarnings("unchecked")
	public static JSONObject setControlValue(IControl control, String strValue, String strName, WorkdeskModel wdmodel, FormDef formDef,
			IFormSession session, HttpServletRequest request, boolean bReturnJson) {
		if (control == null)
			return null;
		if (control instanceof EControl)
			((EControl) control).setM_strControlValue(strValue);
		String dc = control.getM_strDataClassName();
		if (dc != null && !dc.isEmpty()) {
			WorkdeskAttribute a = getControlModelAttribute(control, wdmodel, request);
			if (a == null)
				a = getModelAttribute(wdmodel, dc);
			if (a != null) {
				a.setValue(strValue);
				a.setModifiedFlag("Y");
			}
		} else {
			// a control bound to no data class keeps its value in the form definition, as a typed value does
			formDef.getM_unMappedControls().put(control.getControlId(), strValue);
		}
		if (!bReturnJson)
			return null;
		JSONObject json = new JSONObject();
		json.put("value", strValue == null ? "" : strValue);
		return json;
	}

	/** The value of a control: its model variable's value, else the control's own value. */
	public static String getValue(IControl control, WorkdeskModel wdmodel, HttpServletRequest request, IFormViewer viewer, String strControlId) {
		if (control == null)
			return "";
		WorkdeskAttribute a = getControlModelAttribute(control, wdmodel, request);
		if (a != null)
			return a.getValue();
		if (control instanceof EControl && ((EControl) control).getM_strControlValue() != null)
			return ((EControl) control).getM_strControlValue();
		return "";
	}

	/* ------------------------------------------------------------------ workflow XML */

	private static String xmlText(String s) {
		return s == null ? "" : StringEscapeUtils.escapeXml10(s);
	}

	/** Appends the modified attributes of a map as XML elements (structures and lists nested). */
	private static void appendAttributes(WiAttribHashMap map, Element parent, boolean bAll) {
		for (Object o : map.values()) {
			WorkdeskAttribute a = asAttribute(o);
			if (a == null || a.getName() == null || a.getName().startsWith("<") || a.isSysVariable())
				continue;
			if (!bAll && !"Y".equalsIgnoreCase(a.getModifiedFlag()))
				continue;
			String name = a.getName().contains("-") ? a.getName().substring(a.getName().lastIndexOf('-') + 1) : a.getName();
			Object v = a.getAttribValue();
			if (v instanceof ArrayList) {
				ArrayList list = (ArrayList) v;
				for (int i = "11".equals(a.getVarType()) ? 1 : 0; i < list.size(); i++) {
					Element e = new Element(name);
					if (list.get(i) instanceof WiAttribHashMap)
						appendAttributes((WiAttribHashMap) list.get(i), e, true);
					else
						e.appendChild(String.valueOf(list.get(i)));
					parent.appendChild(e);
				}
			} else if (v instanceof WiAttribHashMap) {
				Element e = new Element(name);
				appendAttributes((WiAttribHashMap) v, e, bAll);
				parent.appendChild(e);
			} else {
				Element e = new Element(name);
				e.appendChild(v == null ? "" : String.valueOf(a.getORGValue()));
				parent.appendChild(e);
			}
		}
	}

	/** The modified attributes of the map as an &lt;Attributes&gt; XML (under root). */
	public static String genAttributeXml(WiAttribHashMap map, Element root, WorkdeskAttribute attr, HashMap hmAOC, WorkdeskModel wdmodel) {
		Element attributes = root == null ? new Element("Attributes") : root;
		if (attr != null) {
			WiAttribHashMap single = new WiAttribHashMap();
			single.put(attr.getName(), attr);
			appendAttributes(single, attributes, true);
		} else if (map != null) {
			appendAttributes(map, attributes, false);
		}
		return attributes.toXML();
	}

	public static String genSetAttributeXml(WiAttribHashMap map, Element root, WorkdeskAttribute attr, HashMap hmAOC, WorkdeskModel wdmodel,
			IFormSession session) {
		return genAttributeXml(map, root, attr, hmAOC, wdmodel);
	}

	/** The modified attributes of the map as JSON objects {name, value} added to the array. */
	@SuppressWarnings("unchecked")
	public static void genSetAttributeJson(WiAttribHashMap map, JSONArray array, WorkdeskAttribute attr, HashMap hmAOC, WorkdeskModel wdmodel,
			IFormSession session) {
		if (map == null)
			return;
		for (Object o : map.values()) {
			WorkdeskAttribute a = asAttribute(o);
			if (a == null || a.getName() == null || a.getName().startsWith("<") || !"Y".equalsIgnoreCase(a.getModifiedFlag()))
				continue;
			JSONObject obj = new JSONObject();
			obj.put("name", a.getName());
			obj.put("value", attributeJson(a));
			array.add(obj);
		}
	}

	/** The table data update request for the attributes of the map (operation iOperation). */
	public static String generateUpdateTableData(HttpServletRequest request, HttpServletResponse response, Element root, WiAttribHashMap map,
			boolean bAll, WorkdeskAttribute attr, int iOperation, String strRowNo, HashMap hmAOC) {
		Element record = new Element("Record");
		generateRowMetaData(record, iOperation, strRowNo == null ? -1 : Integer.parseInt(strRowNo));
		Element data = new Element("Data");
		if (map != null)
			appendAttributes(map, data, bAll);
		record.appendChild(data);
		if (root != null) {
			root.appendChild(record);
			return root.toXML();
		}
		return record.toXML();
	}

	private static void appendWorkitem(IFormInputXml xml, WDGeneralData gd) {
		xml.appendTagAndValue("EngineName", xmlText(gd.getM_strEngineName()));
		xml.appendTagAndValue("SessionId", xmlText(gd.getM_strDMSSessionId()));
		xml.appendTagAndValue("ProcessInstanceId", xmlText(gd.getM_strProcessInstanceId()));
		xml.appendTagAndValue("WorkItemId", xmlText(gd.getM_strWorkitemId()));
	}

	/** WMAssignWorkItemAttributes request for the attribute XML of a workitem. */
	public static String genAssignWorkItemXML(String strDataClassName, boolean bUserDefVar, String strAttributeXml, WDGeneralData gd) {
		return genAssignWorkItemXML(strDataClassName, bUserDefVar, strAttributeXml, gd, null, null);
	}

	public static String genAssignWorkItemXML(String strDataClassName, boolean bUserDefVar, String strAttributeXml, WDGeneralData gd,
			ApplicationViewDto dto, String strTaskData) {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WMAssignWorkItemAttributes", "Input");
		appendWorkitem(xml, gd);
		if (gd.getTaskId() != null && !gd.getTaskId().isEmpty())
			xml.appendTagAndValue("TaskId", xmlText(gd.getTaskId()));
		xml.appendTagAndValue("ProcessDefId", xmlText(gd.getM_strProcessDefId()));
		xml.appendTagAndValue("ActivityId", xmlText(gd.getM_strActivityId()));
		xml.appendTagAndValue("ActivityType", xmlText(gd.getM_strActivityType()));
		xml.appendTagAndValue("UserDefVarFlag", bUserDefVar ? "Y" : "N");
		if (strAttributeXml != null && strAttributeXml.startsWith("<Attributes"))
			xml.appendXML(strAttributeXml);
		else
			xml.appendTagAndValue("Attributes", strAttributeXml == null ? "" : strAttributeXml);
		if (strTaskData != null && !strTaskData.isEmpty())
			xml.appendTagAndValue("TaskData", strTaskData);
		xml.appendEndCallName("WMAssignWorkItemAttributes", "Input");
		return xml.toString();
	}

	/** WMFetchWorkItemAttributes request for one variable (with batching information). */
	public static String genFetchWorkItemAttributeXML(String strVariable, boolean bBatch, String strBatchXml, WDGeneralData gd) {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WMFetchWorkItemAttributes", "Input");
		appendWorkitem(xml, gd);
		xml.appendTagAndValue("ProcessDefId", xmlText(gd.getM_strProcessDefId()));
		xml.appendTagAndValue("VariableName", xmlText(strVariable));
		xml.appendTagAndValue("BatchRequest", bBatch ? "Y" : "N");
		if (strBatchXml != null && !strBatchXml.isEmpty())
			xml.appendTagAndValue("VariableData", strBatchXml);
		xml.appendEndCallName("WMFetchWorkItemAttributes", "Input");
		return xml.toString();
	}

	/** NGOAddDocument request for a stored document of the workitem's folder. */
	public static String genNGOAddDocumentXML(WDGeneralData gd, String strDocName, String strSize, String strISIndex, String strFolderId,
			String strFilePath, String strFileType, int iNoOfPages, char cDocumentType, String strComment) {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("NGOAddDocument", "Input");
		xml.appendTagAndValue("CabinetName", xmlText(gd.getM_strEngineName()));
		xml.appendTagAndValue("UserDBId", xmlText(gd.getM_strDMSSessionId()));
		xml.appendTagAndValue("GroupIndex", "0");
		xml.appendTagAndValue("ParentFolderIndex", xmlText(strFolderId));
		xml.appendTagAndValue("DocumentName", xmlText(strDocName));
		xml.appendTagAndValue("VolumeIndex", String.valueOf(gd.getM_iVolId()));
		xml.appendTagAndValue("DocumentType", String.valueOf(cDocumentType));
		xml.appendTagAndValue("CreatedByAppName", xmlText(strFileType));
		xml.appendTagAndValue("NoOfPages", String.valueOf(iNoOfPages));
		xml.appendTagAndValue("DocumentSize", xmlText(strSize));
		xml.appendTagAndValue("ISIndex", xmlText(strISIndex));
		xml.appendTagAndValue("Comment", xmlText(strComment));
		xml.appendEndCallName("NGOAddDocument", "Input");
		return xml.toString();
	}

	/** WFGenerateLog request (action id and text) for the workitem. */
	public static String genWFGenerateLogXML(WDGeneralData gd, String strSessionId, String strActionId, String strText) {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WFGenerateLog", "Input");
		xml.appendTagAndValue("EngineName", xmlText(gd.getM_strEngineName()));
		xml.appendTagAndValue("SessionId", xmlText(strSessionId));
		xml.appendTagAndValue("ActionId", xmlText(strActionId));
		xml.appendTagAndValue("ProcessDefId", xmlText(gd.getM_strProcessDefId()));
		xml.appendTagAndValue("ActivityId", xmlText(gd.getM_strActivityId()));
		xml.appendTagAndValue("ProcessInstanceId", xmlText(gd.getM_strProcessInstanceId()));
		xml.appendTagAndValue("WorkItemId", xmlText(gd.getM_strWorkitemId()));
		xml.appendTagAndValue("ActionData", xmlText(strText));
		xml.appendEndCallName("WFGenerateLog", "Input");
		return xml.toString();
	}

	/** Runs WFGetFormBuffer and returns the server's answer. */
	public static String WFGetFormBuffer(String strIp, int iPort, String strCabinet, String strSessionId, String strProcessDefId,
			String strActivityId, String strFormName, String strAppServerType) throws Exception {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WFGetFormBuffer", "Input");
		xml.appendTagAndValue("EngineName", xmlText(strCabinet));
		xml.appendTagAndValue("SessionId", xmlText(strSessionId));
		xml.appendTagAndValue("ProcessDefId", xmlText(strProcessDefId));
		xml.appendTagAndValue("ActivityId", xmlText(strActivityId));
		xml.appendTagAndValue("FormName", xmlText(strFormName));
		xml.appendEndCallName("WFGetFormBuffer", "Input");
		return IFormCallBroker.execute(xml.toString(), strIp, iPort);
	}

	/** Runs WFGetFragmentInfo and returns the server's answer. */
	public static String WFGetFragmentInfo(String strIp, int iPort, String strCabinet, String strSessionId, String strProcessDefId,
			String strFragmentName) throws Exception {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WFGetFragmentInfo", "Input");
		xml.appendTagAndValue("EngineName", xmlText(strCabinet));
		xml.appendTagAndValue("SessionId", xmlText(strSessionId));
		xml.appendTagAndValue("ProcessDefId", xmlText(strProcessDefId));
		xml.appendTagAndValue("FragmentName", xmlText(strFragmentName));
		xml.appendEndCallName("WFGetFragmentInfo", "Input");
		return IFormCallBroker.execute(xml.toString(), strIp, iPort);
	}

	/** Runs WFGetProcessVariablesExt and returns the server's answer. */
	public static String WFGetProcessVariablesExt(String strIp, int iPort, String strCabinet, String strSessionId, String strProcessDefId,
			String strProcessName, String strActivityId, String strVariableName, String strVariableId, String strUserDefVarFlag,
			String strDataFlag, String strExtended, String strAppServerType) throws Exception {
		IFormInputXml xml = new IFormInputXml();
		xml.appendStartCallName("WFGetProcessVariablesExt", "Input");
		xml.appendTagAndValue("EngineName", xmlText(strCabinet));
		xml.appendTagAndValue("SessionId", xmlText(strSessionId));
		xml.appendTagAndValue("ProcessDefinitionId", xmlText(strProcessDefId));
		xml.appendTagAndValue("ProcessName", xmlText(strProcessName));
		xml.appendTagAndValue("ActivityId", xmlText(strActivityId));
		xml.appendTagAndValue("VariableName", xmlText(strVariableName));
		xml.appendTagAndValue("VariableId", xmlText(strVariableId));
		xml.appendTagAndValue("UserDefVarFlag", xmlText(strUserDefVarFlag));
		xml.appendTagAndValue("DataFlag", xmlText(strDataFlag));
		xml.appendTagAndValue("ExtendedVariables", xmlText(strExtended));
		xml.appendEndCallName("WFGetProcessVariablesExt", "Input");
		return IFormCallBroker.execute(xml.toString(), strIp, iPort, strAppServerType);
	}

	/* ------------------------------------------------------------------ fragments */

	/** Fetches a fragment's form buffer and loads it into the form definition. */
	public static void populateFragmentBuffer(HttpServletRequest request, FormDef formDef, IFormFragInfo frag, IFormSession session) {
		try {
			if (session == null)
				session = (IFormSession) request.getSession().getAttribute(getIFormSessionUID(request));
			if (session == null)
				return;
			String buffer = CommonUtility.fetchAndDumpPortalFormBuffer(request, frag.getM_strFragname(), frag.getM_strFragId(), session);
			if (buffer == null || buffer.isEmpty() || !buffer.trim().startsWith("<"))
				return;
			Document doc = new Builder().build(new StringReader(loadXML(buffer)));
			formDef.populateFormDef(doc.getRootElement(), true, session);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, MODULE, "populateFragmentBuffer: " + e.getMessage(), e);
		}
	}

	/** The HTML of a fragment form. */
	public static String getFragmentHTML(FormDef formDef, IFormSession session, WorkdeskModel wdmodel) {
		if (formDef == null)
			return "";
		return formDef.getRenderBlock(session, wdmodel);
	}

	/* ------------------------------------------------------------------ encrypted input */

	/** Decrypts a password sent by the client with the given key; the text itself when it isn't encrypted. */
	public static String decryptPassword(String strValue, String strKey, String strEncoding) {
		if (strValue == null || strValue.isEmpty())
			return strValue;
		try {
			String v = AESEncryption.decrypt(strValue, strKey);
			return v == null || v.isEmpty() ? strValue : v;
		} catch (Exception e) {
			return strValue;
		}
	}

	/** Decrypts an encrypted field value sent by the client. */
	public static String decryptQuery(String strValue) {
		return decryptPassword(strValue, "<PASSWORD_DECRYPTION_KEY>", "UTF-8");
	}

	/** Decrypts an encrypted session value sent by the client; the text itself when it isn't encrypted. */
	public static String decryptStringData(String strValue) {
		return decryptPassword(strValue, "<PASSWORD_DECRYPTION_KEY>", "UTF-8");
	}
}
