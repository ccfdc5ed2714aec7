// Stands in for the workflow/document app server's XML API, reached at POST /callbroker (body = the
// <Call>_Input XML). Answers <Call>_Output with Status, MainCode and Exception/MainCode, plus the
// fields each caller reads, built from the input; OA_ExecuteQuery runs on the local PostgreSQL.
// Every call but the logins and NGOManageToken runs only under a session id that NGOConnectCabinet (or
// the session stand-in) opened, so one without a session id is refused too; a call it does not handle
// answers an error.
package standin;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.Statement;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.atomic.AtomicLong;

import javax.xml.parsers.DocumentBuilderFactory;

public class XmlApi {

	/** UserDBId -> user name of the open cabinet sessions */
	static final Map<String, String> SESSIONS = new ConcurrentHashMap<>();
	/** UserDBIds of those sessions that NGOConnectCabinet opened (the others: the session stand-in's) */
	static final java.util.Set<String> CONNECTED = ConcurrentHashMap.newKeySet();
	static final AtomicLong SEQ = new AtomicLong(100);
	/** ProcessInstanceId -> attribute XML of the work item */
	final Map<String, String> workitems = new ConcurrentHashMap<>();
	/** ProcessDefId$FormId -> form buffer saved through PMSaveForm / PMSaveTaskForm */
	final Map<String, String> forms = new ConcurrentHashMap<>();
	final Map<String, String> tokens = new ConcurrentHashMap<>();
	final PmwebMdm mdm;

	XmlApi(PmwebMdm mdm) {
		this.mdm = mdm;
	}

	static String openSession(String user) {
		String id = String.valueOf(Math.abs(UUID.randomUUID().getMostSignificantBits() % 1000000000L));
		SESSIONS.put(id, user);
		// the session server's record of the session, which a process client reads under the session id: the keys
		// getFormJson and createModel read (createGeneralData takes userName/userIndex too), and the cabinet of
		// sessionData that every reader of a session record reads
		StandInServer.HZ_STORE.put(id, Map.of("CabinetName", StandInServer.cabinet(), "DMSSessionId", id, "userName", user,
				"userIndex", StandInServer.USERS.getProperty(user + ".index", "1"), "sessionData", Map.of("cabinetName", StandInServer.cabinet())));
		return id;
	}

	static String connected(String id) {
		CONNECTED.add(id);
		return id;
	}

	static String esc(Object v) {
		return v == null ? "" : String.valueOf(v).replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;");
	}

	static String tag(String name, Object value) {
		return "<" + name + ">" + esc(value) + "</" + name + ">";
	}

	static String in(Element root, String name) {
		NodeList l = root.getElementsByTagName(name);
		return l.getLength() == 0 ? "" : l.item(0).getTextContent().trim();
	}

	static String inner(Element root, String name) throws Exception {
		NodeList l = root.getElementsByTagName(name);
		if (l.getLength() == 0) {
			return "";
		}
		StringBuilder sb = new StringBuilder();
		javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty("omit-xml-declaration", "yes");
		java.io.StringWriter w = new java.io.StringWriter();
		t.transform(new javax.xml.transform.dom.DOMSource(l.item(0)), new javax.xml.transform.stream.StreamResult(w));
		sb.append(w);
		return sb.toString();
	}

	static String output(String call, int code, String error, String body) {
		StringBuilder sb = new StringBuilder("<?xml version=\"1.0\"?><").append(call).append("_Output>");
		sb.append(tag("Option", call)).append(tag("Status", code)).append(tag("MainCode", code));
		sb.append("<Exception>").append(tag("MainCode", code)).append(tag("SubErrorCode", 0));
		sb.append(tag("TypeOfError", code == 0 ? "" : "USER")).append(tag("Subject", error)).append("</Exception>");
		if (code != 0) {
			sb.append(tag("Error", error));
		}
		return sb.append(body).append("</").append(call).append("_Output>").toString();
	}

	String call(String xml) throws Exception {
		DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
		Document doc = f.newDocumentBuilder().parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)));
		Element r = doc.getDocumentElement();
		String call = r.getTagName().replaceAll("_Input$", "");
		String now = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date());
		String session = session(r);
		// NGOManageToken names no session: its TokenValue is the session a token is asked for (checked below) or a token
		if (!call.equals("NGOConnectCabinet") && !call.equals("NGOChangeUserPassword") && !call.equals("NGOManageToken") && !SESSIONS.containsKey(session)) {
			return output(call, -1000, "Invalid session", "");
		}
		switch (call) {
		case "NGOConnectCabinet": {
			String user = in(r, "UserName");
			if (!StandInServer.checkUser(user, in(r, "UserPassword"))) {
				return output(call, -50127, "Invalid user name or password", tag("LeftLoginAttempts", 3));
			}
			if ("Y".equals(in(r, "UserExist")) && CONNECTED.stream().anyMatch(id -> user.equals(SESSIONS.get(id)))) {
				// the user holds a session this call opened: only a forced login (UserExist "N") opens another
				return output(call, -50167, "User already connected", "");
			}
			String index = StandInServer.USERS.getProperty(user + ".index", "1");
			String name = StandInServer.USERS.getProperty(user + ".personalName", user);
			if ("Y".equals(StandInServer.USERS.getProperty(user + ".passwordExpired"))) {
				// a session that serves only to change the password
				return output(call, -50223, "Password expired", tag("UserDBId", connected(openSession(user))) + tag("LoginUserIndex", index)
						+ tag("UserPasswordExpire", "Y"));
			}
			return output(call, 0, "", tag("UserDBId", connected(openSession(user))) + tag("LoginUserIndex", index)
					+ tag("UserPasswordExpire", "N") + tag("PasswordExpiryDaysLeft", 90)
					+ "<Cabinet>" + tag("CabinetName", in(r, "CabinetName")) + tag("CabinetType", "postgres")
					+ tag("LoginUserIndex", index) + tag("PersonalName", name) + tag("LastLoginTime", now) + "</Cabinet>");
		}
		case "NGODisconnectCabinet":
			SESSIONS.remove(in(r, "UserDBId"));
			return output(call, 0, "", "");
		case "NGOChangeUserPassword": {
			String user = in(r, "Name");
			if (!StandInServer.checkUser(user, in(r, "OldPassword"))) {
				return output(call, -50127, "Invalid user name or password", "");
			}
			StandInServer.USERS.setProperty(user, in(r, "Password"));
			StandInServer.USERS.remove(user + ".passwordExpired");
			return output(call, 0, "", "");
		}
		case "NGOGetUserProperty": {
			String user = SESSIONS.getOrDefault(in(r, "UserDBId"), in(r, "UserName"));
			return output(call, 0, "", "<User>" + tag("Index", StandInServer.USERS.getProperty(user + ".index", in(r, "UserIndex")))
					+ tag("Name", user) + tag("PersonalName", StandInServer.USERS.getProperty(user + ".personalName", user))
					+ tag("FamilyName", StandInServer.USERS.getProperty(user + ".familyName", "")) + tag("UserImageData", "") + "</User>");
		}
		case "NGOManageToken": {
			// "G" issues a token for the session id given as TokenValue; other flags return the
			// session id a token was issued for.
			String value = in(r, "TokenValue");
			if ("G".equals(in(r, "ActionFlag"))) {
				if (!SESSIONS.containsKey(value)) {
					return output(call, -1000, "Invalid session", "");
				}
				String token = UUID.randomUUID().toString();
				tokens.put(token, value);
				return output(call, 0, "", tag("TokenValue", token));
			}
			return tokens.containsKey(value) ? output(call, 0, "", tag("TokenValue", tokens.get(value)))
					: output(call, -1, "Invalid token", "");
		}
		case "WFUploadWorkItem": {
			String id = "WI-" + in(r, "ProcessDefId") + "-" + SEQ.incrementAndGet();
			workitems.put(id, inner(r, "Attributes"));
			return output(call, 0, "", tag("ProcessInstanceId", id) + tag("URN", id) + tag("WorkItemId", 1));
		}
		case "WMAssignWorkItemAttributes": {
			// the variables sent replace those of the same name; the work item keeps the others
			String id = in(r, "ProcessInstanceId").isEmpty() ? in(r, "ProcessInstanceID") : in(r, "ProcessInstanceId");
			workitems.put(id, assign(workitems.get(id), inner(r, "Attributes")));
			return output(call, 0, "", tag("ProcessInstanceId", id));
		}
		case "WMFetchWorkItemAttributes": {
			// the variable's rows (along the element path of VariableData) that match its FilterXML
			String id = in(r, "ProcessInstanceId").isEmpty() ? in(r, "ProcessInstanceID") : in(r, "ProcessInstanceId");
			String attrs = workitems.get(id);
			Element stored = attrs == null || attrs.isEmpty() ? null : parse(attrs);
			if (stored == null || child(stored, in(r, "VariableName")) == null) {
				return output(call, 18, attrs == null ? "No such work item" : "No such variable", "");
			}
			NodeList data = r.getElementsByTagName("VariableData");
			return output(call, 0, "", tag("ProcessInstanceId", id) + "<Attributes>" + fetch(stored, in(r, "VariableName"),
					data.getLength() == 0 ? null : first((Element) data.item(0))) + "</Attributes>");
		}
		case "WFGetWorkitemDataExt": {
			String id = in(r, "ProcessInstanceId").isEmpty() ? in(r, "ProcessInstanceID") : in(r, "ProcessInstanceId");
			String attrs = workitems.get(id);
			Map<String, Object> p = mdm.process(id.replaceAll("^WI-|-\\d+$", ""));
			// the work item as the viewer reads it (Workitem): its process from the id WFUploadWorkItem gave it; no
			// activity or assignment is kept here; its Attributes the values of the process's variables, typed as defined
			return attrs == null ? output(call, 18, "No such work item", "")
					: output(call, 0, "", tag("ProcessInstanceId", id) + "<Workitem>" + tag("ProcessInstanceId", id) + tag("WorkitemId",
							in(r, "WorkitemId")) + tag("ProcessDefId", id.replaceAll("^WI-|-\\d+$", "")) + tag("ActivityId", "")
							+ tag("AssignmentType", "") + "</Workitem><Attributes>" + (attrs.isEmpty() || p == null ? ""
							: variables((List<?>) p.get("Variables"), null, parse(attrs))) + "</Attributes>");
		}
		case "WFReturnRightsForObjectType":
			return output(call, 0, "", "<Objects>" + rights(in(r, "ObjectType")) + "</Objects>");
		case "OA_ExecuteQuery":
			return query(call, in(r, "Query"), in(r, "ExecutionType"));
		case "OA_ValidateSession":
			// a session is valid while the session NGOConnectCabinet opened for the user is open
			return in(r, "UserName").equals(SESSIONS.get(in(r, "UserDBId"))) ? output(call, 0, "", "") : output(call, -1000, "Invalid session", "");
		case "WFGetProcessVariablesExt": {
			// the variables the process modeler keeps for the process (pmweb.json), as templates of a work item's attributes
			Map<String, Object> p = mdm.process(in(r, "ProcessDefinitionId"));
			return p == null ? output(call, 18, "No such process", "")
					: output(call, 0, "", "<Attributes>" + variables((List<?>) p.get("Variables"), null, null) + "</Attributes>");
		}
		case "PMSaveForm":
		case "PMSaveTaskForm":
			forms.put(in(r, "ProcessDefId") + "$" + in(r, "FormId"), inner(r, "FormBuffer"));
			return output(call, 0, "", tag("FormId", in(r, "FormId")));
		case "PMGetForm": {
			String buffer = forms.get(in(r, "ProcessDefId") + "$" + in(r, "FormId"));
			return buffer == null ? output(call, 18, "No such form", "") : output(call, 0, "", buffer);
		}
		case "CF_GetTableDefinition": {
			Map<String, Object> d = mdm.findDO(in(r, "TableID"), in(r, "TableName"));
			return d == null ? output(call, 18, "No such table", "") : output(call, 0, "", definition(d, null));
		}
		case "CF_GetTablesList": {
			StringBuilder sb = new StringBuilder("<Tables>");
			for (Map<String, Object> d : mdm.dataObjects) {
				sb.append("<Table>").append(tag("TableID", d.get("id"))).append(tag("TableName", d.get("name")))
						.append(tag("TableAliasName", d.get("alias_name"))).append("</Table>");
			}
			return output(call, 0, "", sb + "</Tables>");
		}
		case "CF_GetTableData": {
			// rows whose Filter column starts with the Filter prefix, with the rows of the tables that refer to them
			Map<String, Object> d = mdm.findDO(in(r, "TableID"), in(r, "TableName"));
			Element filter = (Element) r.getElementsByTagName("Filter").item(0);
			List<Object> values = new ArrayList<>();
			try {
				return d == null ? output(call, 18, "No such table", "") : output(call, 0, "", tableData(d, PmwebMdm.select(d, PmwebMdm.where(d,
						filter == null ? null : Map.of("name", in(filter, "Name"), "prefix", in(filter, "Prefix")), values), values, -1, false)));
			} catch (Exception e) {
				return output(call, -1, e.getMessage(), "");
			}
		}
		case "CF_UpdateTableData": {
			// each Record (RowMetaData/Operation or Status): 4 inserts its Columns as a new row, 2 sets them on the row of its
			// key column's value, 3 deletes that row
			Map<String, Object> d = mdm.findDO(in(r, "TableID"), in(r, "TableName"));
			if (d == null) {
				return output(call, 18, "No such table", "");
			}
			int changed = 0;
			try (Connection con = connect()) {
				con.setAutoCommit(false);
				for (Node n = r.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (!(n instanceof Element) || !((Element) n).getTagName().equals("Record")) {
						continue;
					}
					Element rec = (Element) n;
					String op = in(rec, "Operation").isEmpty() ? in(rec, "Status") : in(rec, "Operation");
					Map<String, Object> row = new java.util.LinkedHashMap<>();
					NodeList columns = rec.getElementsByTagName("Column");
					for (int i = 0; i < columns.getLength(); i++) {
						row.put(in((Element) columns.item(i), "Name"), in((Element) columns.item(i), "Value"));
					}
					if (!op.matches("[234]")) {
						return output(call, -1, "Operation " + op + " not supported", "");
					}
					int done = op.equals("4") ? (PmwebMdm.write(con, d, row, false) == null ? 0 : 1)
							: op.equals("2") ? PmwebMdm.update(con, d, row) : PmwebMdm.delete(con, d, row);
					if (done == 0) {
						return output(call, 18, op.equals("4") ? "Record already exists" : "No such record", "");
					}
					changed += done;
				}
				con.commit();
			} catch (Exception e) {
				return output(call, -1, e.getMessage(), "");
			}
			return output(call, 0, "", tag("TableID", d.get("id")) + tag("UpdatedRows", changed));
		}
		case "CF_AddTable": {
			// a table of Columns (Name, Type, Length) and Indices (Type 1: primary key on Components; Type 3: Components refer
			// to RefColoumnName of RefTableName) becomes a data object with its table
			if (mdm.findDO(null, in(r, "TableName")) != null) {
				return output(call, -1, "Table already exists", "");
			}
			List<Object> cols = new ArrayList<>(), parents = new ArrayList<>();
			Map<String, Object> def = new java.util.LinkedHashMap<>(Map.of("name", in(r, "TableName"), "alias_name", in(r, "TableAliasName"),
					"description", in(r, "Description"), "columns", cols, "parent_do", parents));
			NodeList columns = r.getElementsByTagName("Column"), indices = r.getElementsByTagName("Index");
			for (int i = 0; i < columns.getLength(); i++) {
				Element c = (Element) columns.item(i);
				cols.add(Map.of("id", i + 1, "name", in(c, "Name"), "alias", in(c, "Alias"), "type", in(c, "Type"), "length", in(c, "Length")));
			}
			for (int i = 0; i < indices.getLength(); i++) {
				Element x = (Element) indices.item(i);
				Map<String, Object> ref = mdm.findDO(null, in(x, "RefTableName"));
				if (in(x, "Type").equals("1")) {
					def.put("constraints", Map.of("KeyField", Map.of("type", 1, "definition", List.of(Map.of("fields", List.of(Map.of("name", in(x, "Components"))))))));
				} else if (in(x, "Type").equals("3") && ref == null) {
					return output(call, 18, "No such table: " + in(x, "RefTableName"), "");
				} else if (in(x, "Type").equals("3")) {
					parents.add(Map.of("rel_do_id", ref.get("id"), "relations",
							List.of(Map.of("base_do_field", in(x, "Components"), "mapped_do_field", in(x, "RefColoumnName")))));
				}
			}
			try {
				Map<String, Object> saved = mdm.saveDO(def);
				return output(call, 0, "", tag("TableID", saved.get("id")) + tag("TableName", saved.get("name")));
			} catch (Exception e) {
				return output(call, -1, e.getMessage(), "");
			}
		}
		case "NGOAddDocument": {
			// the document server keeps the document, a copy of the image its ISIndex ("<image>#<volume>#") names,
			// under its own index, from which /isdoc/get/<DocumentIndex> reads it back
			String image = in(r, "ISIndex").replaceAll("#.*", "");
			if (!image.matches("\\d+") || !new File(StandInServer.docDir, image).isFile()) {
				return output(call, 18, "No such image", "");
			}
			long index = StandInServer.DOC_SEQ.incrementAndGet();
			Files.copy(new File(StandInServer.docDir, image).toPath(), new File(StandInServer.docDir, String.valueOf(index)).toPath());
			return output(call, 0, "", "<Document>" + tag("DocumentIndex", index) + tag("ISIndex", in(r, "ISIndex"))
					+ tag("DocumentName", in(r, "DocumentName")) + "</Document>");
		}
		case "WFGetFormBuffer":
			return formBuffer(call, in(r, "ProcessDefId"), in(r, "FormName"));
		case "WFInvokeWebService": {
			// the web service answers its input parameters back as its output attributes
			StringBuilder sb = new StringBuilder("<Response><Attributes>");
			NodeList params = r.getElementsByTagName("InParams");
			for (Node n = params.getLength() == 0 ? null : params.item(0).getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element) {
					sb.append(named((Element) n));
				}
			}
			return output(call, 0, "", sb.append("</Attributes></Response>").toString());
		}
		default:
			// The other calls the code sends (WFAddToMailQueue, NGOAddUser, WFGetFragmentInfo, WFGetTemplateForTask, ...) are not served here.
			return output(call, -1, "The stand-in does not serve " + call, "");
		}
	}

	static Element parse(String xml) throws Exception {
		return DocumentBuilderFactory.newInstance().newDocumentBuilder().parse(new ByteArrayInputStream(xml.getBytes(StandardCharsets.UTF_8)))
				.getDocumentElement();
	}

	/** An element's variable name: its UserDefinedName, else its tag. */
	static String name(Element e) {
		return e.hasAttribute("UserDefinedName") ? e.getAttribute("UserDefinedName") : e.getTagName();
	}

	static Element first(Element e) {
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element) {
				return (Element) n;
			}
		}
		return null;
	}

	static Element child(Element parent, String name) {
		for (Node n = parent.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (n instanceof Element && name(((Element) n)).equalsIgnoreCase(name)) {
				return (Element) n;
			}
		}
		return null;
	}

	/** The stored Attributes with each variable of the assigned ones put in place of the one of its name. */
	static String assign(String stored, String assigned) throws Exception {
		if (stored == null || stored.isEmpty() || assigned.isEmpty()) {
			return stored == null || stored.isEmpty() ? assigned : stored;
		}
		Element old = parse(stored), given = parse(assigned);
		for (Element v = first(given); v != null; v = first(given)) {
			Element same = child(old, name(v));
			Node copy = old.getOwnerDocument().importNode(v, true);
			if (same == null) {
				old.appendChild(copy);
			} else {
				old.replaceChild(copy, same);
			}
			given.removeChild(v);
		}
		return xml(old);
	}

	static String xml(Element e) throws Exception {
		javax.xml.transform.Transformer t = javax.xml.transform.TransformerFactory.newInstance().newTransformer();
		t.setOutputProperty("omit-xml-declaration", "yes");
		java.io.StringWriter w = new java.io.StringWriter();
		t.transform(new javax.xml.transform.dom.DOMSource(e), new javax.xml.transform.stream.StreamResult(w));
		return w.toString();
	}

	/**
	 * The variable's elements holding, of the rows named by the request's element path (the elements
	 * below the variable down to the one with the FilterXML; without one, the variable's own
	 * elements are its rows), those its filters keep: VarName is a member of the row (by itself, or
	 * last in its mapped name <main>.<child>.<member> as the search of all columns sends it), Operator 3
	 * compares equal, 7 as a pattern with '*', LogicalOperator 2 joins the next filter with "or", any
	 * other with "and". Every element carries its UserDefinedName and each row its InsertionOrderId
	 * (its position when it has none) as the program reads them; a variable that names a data object is
	 * numbered as its data object (see number).
	 */
	String fetch(Element attributes, String variable, Element request) throws Exception {
		Element copy = (Element) attributes.cloneNode(true);
		List<String> path = new ArrayList<>();
		Element filters = null;
		for (Element e = request; e != null; ) {
			if (!path.isEmpty() || !name(e).equalsIgnoreCase(variable)) {
				path.add(name(e));
			}
			filters = child(e, "FilterXML");
			Element next = null;
			for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && n.getFirstChild() instanceof Element && !((Element) n).getTagName().equals("FilterXML")) {
					next = (Element) n;
				}
			}
			e = filters == null ? next : null;
		}
		for (Element v = first(copy), after; v != null; v = after) {
			after = (Element) next(v);
			if (!name(v).equalsIgnoreCase(variable)) {
				copy.removeChild(v);
			}
		}
		path.add(0, variable);
		List<Element> rows = new ArrayList<>(List.of(copy));
		for (String step : path) {
			List<Element> found = new ArrayList<>();
			for (Element p : rows) {
				for (Node n = p.getFirstChild(); n != null; n = n.getNextSibling()) {
					if (n instanceof Element && name((Element) n).equalsIgnoreCase(step)) {
						found.add((Element) n);
					}
				}
			}
			rows = found;
		}
		int position = 0, count = rows.size();
		for (Element row : rows) {
			position++;
			if (filters != null && !keeps(row, filters)) {
				row.getParentNode().removeChild(row);
				continue;
			}
			Element ioi = child(row, "InsertionOrderId");
			row.setAttribute("InsertionOrderId", row.hasAttribute("InsertionOrderId") ? row.getAttribute("InsertionOrderId")
					: ioi != null && ioi.getTextContent().trim().matches("[1-9][0-9]*") ? ioi.getTextContent().trim() : String.valueOf(position));
			row.setAttribute("MinInsertionOrderId", "1");
			row.setAttribute("MaxInsertionOrderId", String.valueOf(count));
		}
		NodeList all = copy.getElementsByTagName("*");
		StringBuilder sb = new StringBuilder();
		for (int i = 0; i < all.getLength(); i++) {
			((Element) all.item(i)).setAttribute("UserDefinedName", name((Element) all.item(i)));
		}
		for (Element v = first(copy); v != null; v = (Element) next(v)) {
			Map<String, Object> d = mdm.findDO(null, name(v));
			if (d != null) {
				number(v, d);
			}
			sb.append(xml(v));
		}
		return sb.toString();
	}

	/**
	 * A variable bound to a data object, numbered as the process variable of that data object is
	 * (as the program's own WFGetProcessVariablesExt_Output for an application numbers it):
	 * VariableId the data object's id, VarFieldId 1 for the structure and 2, 3 ... for its columns
	 * in their order; each row of a child data object numbered as that data object.
	 */
	void number(Element e, Map<String, Object> d) {
		List<?> columns = (List<?>) d.getOrDefault("columns", List.of());
		e.setAttribute("VariableId", String.valueOf(d.get("id")));
		e.setAttribute("VarFieldId", "1");
		for (Element c = first(e); c != null; c = (Element) next(c)) {
			for (Map<String, Object> child : mdm.children(d)) {
				if (name(c).equalsIgnoreCase(String.valueOf(child.get("name")))) {
					number(c, child);
				}
			}
			for (int i = 0; i < columns.size(); i++) {
				if (name(c).equalsIgnoreCase(String.valueOf(((Map<?, ?>) columns.get(i)).get("name")))) {
					c.setAttribute("VariableId", String.valueOf(d.get("id")));
					c.setAttribute("VarFieldId", String.valueOf(i + 2));
				}
			}
		}
	}

	static Node next(Element e) {
		Node n = e.getNextSibling();
		while (n != null && !(n instanceof Element)) {
			n = n.getNextSibling();
		}
		return n;
	}

	static boolean keeps(Element row, Element filters) {
		Boolean kept = null;
		String join = "0";
		for (Node n = filters.getFirstChild(); n != null; n = n.getNextSibling()) {
			if (!(n instanceof Element)) {
				continue;
			}
			Element f = (Element) n;
			Element member = child(row, in(f, "VarName").replaceAll(".*\\.", ""));
			String value = member == null ? "" : member.getTextContent().trim(), wanted = in(f, "VarValue");
			boolean match = "7".equals(in(f, "Operator"))
					? value.toLowerCase().matches(java.util.regex.Pattern.quote(wanted.toLowerCase()).replace("*", "\\E.*\\Q"))
					: value.equalsIgnoreCase(wanted);
			kept = kept == null ? match : "2".equals(join) ? kept || match : kept && match;
			join = in(f, "LogicalOperator");
		}
		return kept == null || kept;
	}

	/** A table definition as the program reads it: Columns, Indices (IndexType 1 primary key, 3 foreign key) and the RefrencedTables that refer to it. */
	String definition(Map<String, Object> d, String foreignKey) {
		StringBuilder sb = new StringBuilder(tag("TableID", d.get("id")) + tag("TableName", d.get("name")) + tag("TableAliasName", d.get("alias_name")) + "<Columns>");
		for (Object o : (List<?>) d.getOrDefault("columns", List.of())) {
			Map<?, ?> c = (Map<?, ?>) o;
			sb.append("<Column>").append(tag("ColumnID", c.get("id"))).append(tag("ColumnName", c.get("name"))).append(tag("Alias", c.get("alias")))
					.append(tag("ColumnType", c.get("type"))).append(tag("ColumnLength", c.get("length"))).append(tag("IsIdentity", 0)).append("</Column>");
		}
		sb.append("</Columns><Indices>");
		String key = PmwebMdm.keyField(d);
		if (key != null) {
			sb.append("<Index>").append(tag("IndexType", 1)).append(tag("Components", key)).append("</Index>");
		}
		if (foreignKey != null) {
			sb.append("<Index>").append(tag("IndexType", 3)).append(tag("Components", foreignKey)).append("</Index>");
		}
		sb.append("</Indices><RefrencedTables>");
		for (Map<String, Object> child : mdm.children(d)) {
			sb.append("<table>").append(definition(child, PmwebMdm.foreignKey(child, d))).append("</table>");
		}
		return sb.append("</RefrencedTables>").toString();
	}

	/** Rows as the program reads them: Records/Data/Row/Column/Value in column order, then per row and child table a RefrencedTableData with the child rows whose foreign key is the row's key. */
	String tableData(Map<String, Object> d, List<Map<String, Object>> rows) throws Exception {
		StringBuilder data = new StringBuilder("<Data>"), refs = new StringBuilder();
		String key = PmwebMdm.keyField(d);
		for (Map<String, Object> row : rows) {
			data.append("<Row>");
			for (Object o : (List<?>) d.getOrDefault("columns", List.of())) {
				Object name = ((Map<?, ?>) o).get("name");
				data.append("<Column>").append(tag("Name", name)).append(tag("Value", row.get(String.valueOf(name)))).append("</Column>");
			}
			data.append("</Row>");
			for (Map<String, Object> child : mdm.children(d)) {
				String fk = PmwebMdm.foreignKey(child, d);
				List<Map<String, Object>> childRows = fk.isEmpty() ? List.of() : PmwebMdm.select(child, "CAST("
						+ PmwebMdm.ident(PmwebMdm.checked(child, fk).get("name")) + " AS text) = ?", List.of(String.valueOf(row.get(key))), -1, false);
				refs.append("<RefrencedTableData>").append(tableData(child, childRows)).append("</RefrencedTableData>");
			}
		}
		return tag("TableID", d.get("id")) + tag("TotalFetched", rows.size()) + "<Records>" + data + "</Data>" + refs + "</Records>";
	}

	/** A parameter with its real name as the tag (the caller may write it as Attribute with UserDefinedName), its text and members. */
	static String named(Element e) {
		String name = e.hasAttribute("UserDefinedName") ? e.getAttribute("UserDefinedName") : e.getTagName();
		StringBuilder sb = new StringBuilder("<").append(name).append(">");
		for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
			sb.append(n instanceof Element ? named((Element) n) : n.getNodeType() == Node.TEXT_NODE ? esc(n.getNodeValue()) : "");
		}
		return sb.append("</").append(name).append(">").toString();
	}

	/**
	 * Variables named by their VariableName, Type "23" and their type, ids "VariableId#VarFieldId"; a structure's members (11) inside it.
	 * With the work item's stored attributes: each of their values of these variables (one element a row, numbered as fetch
	 * numbers rows), a value no variable defines left out, as the work item's data answers them.
	 */
	@SuppressWarnings("unchecked")
	static String variables(List<?> list, Object parentId, Element stored) {
		StringBuilder sb = new StringBuilder();
		for (Object o : list == null ? List.of() : list) {
			Map<String, Object> v = (Map<String, Object>) o;
			Object id = parentId == null ? v.get("VariableId") : parentId, fieldId = parentId == null ? "0" : v.get("VariableId");
			Map<?, ?> mappings = (Map<?, ?>) ((Map<?, ?>) v.getOrDefault("RelationAndMapping", Map.of())).get("Mappings");
			List<Element> values = new ArrayList<>();
			for (Node n = stored == null ? null : stored.getFirstChild(); n != null; n = n.getNextSibling()) {
				if (n instanceof Element && name((Element) n).equalsIgnoreCase(String.valueOf(v.get("VariableName")))) {
					values.add((Element) n);
				}
			}
			int position = 0;
			for (Element value : stored == null ? java.util.Collections.singletonList((Element) null) : values) {
				Element ioi = value == null ? null : child(value, "InsertionOrderId");
				position++;
				sb.append("<").append(v.get("VariableName")).append(" Type=\"23").append(v.get("VariableType")).append("\" Length=\"")
						.append(v.getOrDefault("VariableLength", 0)).append("\" Unbounded=\"").append(v.getOrDefault("Unbounded", "N"))
						.append("\" VariableId=\"").append(id).append("\" VarFieldId=\"").append(fieldId).append("\"")
						.append(value == null || !"Y".equals(v.get("Unbounded")) ? "" : " InsertionOrderId=\"" + (ioi != null && ioi.getTextContent().trim()
								.matches("[1-9][0-9]*") ? ioi.getTextContent().trim() : position) + "\" MinInsertionOrderId=\"1\" MaxInsertionOrderId=\"" + values.size() + "\"").append(">")
						.append(mappings != null ? variables((List<?>) mappings.get("Mapping"), id, value) : value == null ? "" : esc(value.getTextContent().trim()))
						.append("</").append(v.get("VariableName")).append(">");
			}
		}
		return sb.toString();
	}

	/** The session id a call runs under, in the tag its caller names it by. */
	static String session(Element r) {
		for (String name : new String[] { "UserDBId", "SessionID", "SessionId", "DMSSessionId", "userDBId" }) {
			if (!in(r, name).isEmpty()) {
				return in(r, name);
			}
		}
		return "";
	}

	/** The form buffer of a registered-process form saved through /process/registered/form (WFFORM_TABLE). */
	static String formBuffer(String call, String processDefId, String formName) {
		try (Connection con = connect();
				PreparedStatement st = con.prepareStatement("SELECT FormBuffer FROM WFFORM_TABLE WHERE ProcessDefId = ? AND FormName = ?")) {
			st.setInt(1, Integer.parseInt(processDefId));
			st.setString(2, formName);
			try (ResultSet rs = st.executeQuery()) {
				return !rs.next() ? output(call, 18, "No such form", "") : output(call, 0, "", "<FormInterface><Definition><Form>"
						+ tag("FormName", formName) + tag("FormBuffer", rs.getString(1)) + "</Form></Definition></FormInterface>");
			}
		} catch (Exception e) {
			return output(call, -1, e.getMessage(), "");
		}
	}

	/** Every application (APP) or survey (SURVEY) of the cabinet, with the rights string from users.properties. */
	String rights(String type) {
		String sql = "SURVEY".equalsIgnoreCase(type) ? "SELECT surveyid, surveyname FROM surveytable"
				: "SELECT ApplicationID, ApplicationName FROM ApplicationListTable";
		StringBuilder sb = new StringBuilder();
		try (Connection con = connect(); Statement st = con.createStatement(); ResultSet rs = st.executeQuery(sql)) {
			while (rs.next()) {
				sb.append("<Object>").append(tag("ObjectId", rs.getString(1))).append(tag("ObjectName", rs.getString(2)))
						.append(tag("RightString", StandInServer.USERS.getProperty("rights", "11111111111111111111"))).append("</Object>");
			}
		} catch (Exception e) {
			System.err.println("rights query failed: " + e.getMessage());
		}
		return sb.toString();
	}

	static Connection connect() throws Exception {
		return DriverManager.getConnection(System.getProperty("standin.jdbc.url", "jdbc:postgresql://127.0.0.1:5432/iforms"),
				System.getProperty("standin.jdbc.user", "iforms"), System.getProperty("standin.jdbc.password", "iforms"));
	}

	/** Answers the QueryResult/Table th,tr layout for a result set, UpdatedRows otherwise. */
	static String query(String call, String sql, String type) {
		try (Connection con = connect(); Statement st = con.createStatement()) {
			boolean hasResult = st.execute(sql);
			if (!hasResult) {
				return output(call, 0, "", tag("UpdatedRows", st.getUpdateCount()));
			}
			try (ResultSet rs = st.getResultSet()) {
				ResultSetMetaData md = rs.getMetaData();
				StringBuilder sb = new StringBuilder("<QueryResult><Table><th>");
				for (int i = 1; i <= md.getColumnCount(); i++) {
					sb.append("<td>").append(tag("Name", md.getColumnLabel(i))).append(tag("Type", md.getColumnType(i))).append("</td>");
				}
				sb.append("</th>");
				while (rs.next()) {
					sb.append("<tr>");
					for (int i = 1; i <= md.getColumnCount(); i++) {
						sb.append(tag("td", rs.getString(i)));
					}
					sb.append("</tr>");
				}
				return output(call, 0, "", sb.append("</Table></QueryResult>").toString());
			}
		} catch (Exception e) {
			return output(call, -1, e.getMessage(), "");
		}
	}
}
