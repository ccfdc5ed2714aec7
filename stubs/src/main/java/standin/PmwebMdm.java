// Stands in for the process modeler web API (/pmweb/...) and the MDM data-object REST API
// (/mdm-rest/app/...). Answers come from stubs/standin-data/pmweb.json and mdm.json; data object
// definitions saved through it are kept as JSON in the table standin_data_object, their rows in one
// table per data object, both in the local PostgreSQL (XmlApi.connect()), where the rows of mdm.json
// are loaded at start, as are pmweb.json's processes into the process tables PROCESSDEFTABLE / pmwprocessdeftable.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicLong;

@SuppressWarnings("unchecked")
public class PmwebMdm {

	final Map<String, Object> pm;
	/** dataObjects: list of definitions (id, name, alias_name, parent_id, columns, constraints ...) */
	final List<Map<String, Object>> dataObjects;
	final List<Map<String, Object>> picklists;
	final List<Map<String, Object>> associations = new ArrayList<>();
	final List<Map<String, Object>> categories = new ArrayList<>();
	final AtomicLong seq = new AtomicLong(1000);

	PmwebMdm(File dataDir) throws IOException {
		pm = StandInServer.JSON.readValue(new File(dataDir, "pmweb.json"), Map.class);
		Map<String, Object> mdm = StandInServer.JSON.readValue(new File(dataDir, "mdm.json"), Map.class);
		dataObjects = (List<Map<String, Object>>) mdm.get("dataObjects");
		picklists = (List<Map<String, Object>>) mdm.get("picklists");
		// the rows of mdm.json go into the data objects' tables; a row whose key is there already stays as it is
		try (Connection con = XmlApi.connect()) {
			for (Map<String, Object> d : dataObjects) {
				createTable(d);
				for (Map<String, Object> row : ((Map<String, List<Map<String, Object>>>) mdm.get("rows")).getOrDefault(String.valueOf(d.get("name")), List.of())) {
					write(con, d, row, false);
				}
			}
			// the definitions saved through the stand-in (saveDO), kept as JSON in its own table; one replaces mdm.json's of its name
			try (Statement st = con.createStatement()) {
				st.execute("CREATE TABLE IF NOT EXISTS standin_data_object (id bigint PRIMARY KEY, definition text NOT NULL)");
				try (ResultSet rs = st.executeQuery("SELECT id, definition FROM standin_data_object ORDER BY id")) {
					while (rs.next()) {
						Map<String, Object> d = StandInServer.JSON.readValue(rs.getString(2), Map.class);
						dataObjects.remove(findDO(null, d.get("name")));
						dataObjects.add(d);
						createTable(d);
						seq.set(Math.max(seq.get(), rs.getLong(1)));
					}
				}
			}
		} catch (Exception e) {
			System.err.println("data object tables not loaded: " + e.getMessage());
		}
		// the processes of pmweb.json in the tables the program reads them from by name and id: registered ones in
		// PROCESSDEFTABLE, local ones in pmwprocessdeftable (its flags "N", as the program reads them into chars); a row
		// already there stays as it is
		try (Connection con = XmlApi.connect()) {
			for (Map<String, Object> p : processes()) {
				run(con, "R".equals(p.get("ProcessState"))
						? "INSERT INTO PROCESSDEFTABLE (ProcessDefId, VersionNo, ProcessName) SELECT ?, 1, ? WHERE NOT EXISTS (SELECT 1 FROM PROCESSDEFTABLE WHERE ProcessDefId = ?)"
						: "INSERT INTO pmwprocessdeftable (ProcessDefId, ProcessName, ProcessShared, FormViewerApp, ISSecureFolder) SELECT ?, ?, 'N', 'N', 'N' WHERE NOT EXISTS (SELECT 1 FROM pmwprocessdeftable WHERE ProcessDefId = ?)",
						List.of(p.get("ProcessDefId"), p.get("ProcessName"), p.get("ProcessDefId")));
			}
		} catch (Exception e) {
			System.err.println("process tables not loaded: " + e.getMessage());
		}
	}

	// ---- process modeler ----

	List<Map<String, Object>> processes() {
		return (List<Map<String, Object>>) pm.get("processes");
	}

	Map<String, Object> process(String id) {
		for (Map<String, Object> p : processes()) {
			if (String.valueOf(p.get("ProcessDefId")).equals(id)) {
				return p;
			}
		}
		return null;
	}

	void pmweb(HttpExchange ex) throws IOException {
		String[] p = StandInServer.tail(ex, "/pmweb/").split("/");
		Map<String, Object> out = new LinkedHashMap<>();
		if (p[0].equals("getprocesslist") && p.length >= 3) {
			List<Map<String, Object>> list = new ArrayList<>();
			for (Map<String, Object> proc : processes()) {
				if (String.valueOf(proc.get("ProcessState")).equalsIgnoreCase(p[1])
						&& ("-1".equals(p[2]) || String.valueOf(proc.get("ProcessDefId")).equals(p[2]))) {
					Map<String, Object> e = new LinkedHashMap<>();
					e.put("ProcessDefId", String.valueOf(proc.get("ProcessDefId")));
					e.put("ProcessName", proc.get("ProcessName"));
					e.put("ProcessState", proc.get("ProcessState"));
					list.add(e);
				}
			}
			out.put("Processes", list);
		} else if (p[0].equals("openprocess") && p.length >= 4 && process(p[1]) != null) {
			Map<String, Object> proc = process(p[1]);
			Map<String, Object> open = new LinkedHashMap<>();
			open.put("ProcessDefId", String.valueOf(proc.get("ProcessDefId")));
			open.put("ProcessName", proc.get("ProcessName"));
			open.put("ProcessState", proc.get("ProcessState"));
			open.put("Variable", proc.get("Variables"));
			out.put("OpenProcess", open);
		} else if (p[0].equals("taskTemplateVar") && p.length >= 4 && process(p[1]) != null) {
			List<Object> tasks = new ArrayList<>();
			for (Map<String, Object> t : (List<Map<String, Object>>) process(p[1]).get("Tasks")) {
				if (String.valueOf(t.get("TaskId")).equals(p[3])) {
					tasks.add(t);
				}
			}
			out.put("Tasks", tasks);
		} else if (p[0].equals("globalTemplateVar") && p.length >= 2) {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> t : (List<Map<String, Object>>) pm.get("globalTemplates")) {
				if (String.valueOf(t.get("GlobalTemplateId")).equals(p[1])) {
					list.add(t);
				}
			}
			out.put("GlobalTemplates", list);
		} else if (p[0].equals("globalCatalogMethods") && p.length >= 2) {
			Map<String, Object> proc = process(p[1]);
			out.put("Status", proc == null ? 1 : 0);
			if (proc != null) {
				out.put("Methods", proc.get("Methods"));
			}
		} else if (p[0].equals("validateObject")) {
			// A form that a workstep of its process uses cannot be removed: answered 409.
			Map<String, Object> in = StandInServer.jsonBody(ex);
			Map<String, Object> proc = process(String.valueOf(in.get("processId")));
			List<Object> used = proc == null ? List.of() : (List<Object>) proc.getOrDefault("FormAssociations", List.of());
			boolean associated = used.stream().anyMatch(f -> String.valueOf(f).equals(String.valueOf(in.get("objectId"))));
			out.put("Status", associated ? 1 : 0);
			StandInServer.sendJson(ex, associated ? 409 : 200, out);
			return;
		} else {
			StandInServer.send(ex, 404, "text/plain", "unknown path");
			return;
		}
		StandInServer.sendJson(ex, 200, out);
	}

	// ---- MDM ----

	Map<String, Object> findDO(Object id, Object name) {
		for (Map<String, Object> d : dataObjects) {
			String sid = String.valueOf(id);
			if ((id != null && !sid.isEmpty() && !"-1".equals(sid) && String.valueOf(d.get("id")).equals(sid))
					|| (name != null && String.valueOf(d.get("name")).equalsIgnoreCase(String.valueOf(name)))) {
				return d;
			}
		}
		return null;
	}

	/** The name of an application's root data object: its first data object, as "dataobjects" lists them; "" without one. */
	synchronized String rootName(String appId) {
		for (Map<String, Object> d : dataObjects) {
			if (String.valueOf(appId).equals(String.valueOf(d.get("parent_id")))) {
				return String.valueOf(d.get("name"));
			}
		}
		return "";
	}

	static Map<String, Object> reply(int maincode, String description, Object data) {
		Map<String, Object> status = new LinkedHashMap<>();
		status.put("maincode", maincode);
		status.put("description", description);
		Map<String, Object> out = new LinkedHashMap<>();
		out.put("status", status);
		if (data != null) {
			out.put("data", data);
		}
		return out;
	}

	Map<String, Object> summary(Map<String, Object> d) {
		Map<String, Object> s = new LinkedHashMap<>();
		for (String k : new String[] { "id", "name", "alias_name", "description", "arr_type_do", "parent_id" }) {
			s.put(k, d.get(k));
		}
		return s;
	}

	/** Creates or replaces a data object from a definition body, with its table; answers its id and name. */
	synchronized Map<String, Object> saveDO(Map<String, Object> in) throws Exception {
		Map<String, Object> d = findDO(in.get("id"), in.get("name"));
		if (d == null) {
			d = new LinkedHashMap<>();
			d.put("id", seq.incrementAndGet());
			dataObjects.add(d);
		}
		for (Map.Entry<String, Object> e : in.entrySet()) {
			if (!e.getKey().equals("id") && !e.getKey().equals("opr")) {
				d.put(e.getKey(), e.getValue());
			}
		}
		if (in.get("object_id") != null) {
			d.put("parent_id", String.valueOf(in.get("object_id")));
		}
		d.putIfAbsent("alias_name", d.get("name"));
		createTable(d);
		try (Connection con = XmlApi.connect()) {
			run(con, "INSERT INTO standin_data_object (id, definition) VALUES (?, ?) ON CONFLICT (id) DO UPDATE SET definition = EXCLUDED.definition",
					List.of(Long.parseLong(String.valueOf(d.get("id"))), StandInServer.JSON.writeValueAsString(d)));
		}
		Map<String, Object> saved = new LinkedHashMap<>();
		saved.put("id", d.get("id"));
		saved.put("name", d.get("name"));
		return saved;
	}

	synchronized void mdm(HttpExchange ex) throws IOException {
		String op = StandInServer.tail(ex, "/mdm-rest/app/");
		Map<String, Object> in = StandInServer.jsonBody(ex);
		Map<String, Object> out;
		switch (op) {
		case "gettabledefinition": {
			Map<String, Object> d = findDO(in.get("id"), in.get("name"));
			out = d == null ? reply(18, "data object not found", null) : reply(0, "Success", d);
			break;
		}
		case "dataobjects": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> d : dataObjects) {
				if (in.get("parent_id") == null || String.valueOf(in.get("parent_id")).equals(String.valueOf(d.get("parent_id")))) {
					list.add(summary(d));
				}
			}
			out = list.isEmpty() ? reply(18, "no data object", null) : reply(0, "Success", Map.of("data_objects", list));
			break;
		}
		case "gettabledata": {
			Map<String, Object> d = findDO(in.get("id"), in.get("name"));
			if (d == null) {
				out = reply(18, "data object not found", null);
				break;
			}
			// the rows of the table that match the filter, one more than the batch to tell whether a next batch is there
			List<Object> values = new ArrayList<>(), found = new ArrayList<>();
			int batch = in.get("batchsize") == null ? -1 : Integer.parseInt(String.valueOf(in.get("batchsize")));
			try {
				for (Map<String, Object> r : select(d, where(d, (Map<String, Object>) in.get("filter"), values), values, batch < 0 ? -1 : batch + 1, "D".equals(in.get("sort_order")))) {
					found.add(Map.of("values", r));
				}
			} catch (Exception e) {
				out = reply(-1, e.getMessage(), null);
				break;
			}
			batch = batch < 0 ? found.size() : batch;
			Map<String, Object> data = new LinkedHashMap<>();
			data.put("records", List.of(Map.of("name", d.get("name"), "rows", found.subList(0, Math.min(batch, found.size())))));
			data.put("enable_prev", false);
			data.put("enable_next", found.size() > batch);
			data.put("batch_info", new LinkedHashMap<>());
			out = reply(0, "Success", data);
			break;
		}
		case "acttabledata": {
			// Each record carries its columns as name/value pairs; rows are upserted on the key field.
			List<Object> generated = new ArrayList<>();
			try (Connection con = XmlApi.connect()) {
				con.setAutoCommit(false);
				writeRecords(con, in, generated);
				con.commit();
			} catch (Exception e) {
				out = reply(-1, e.getMessage(), null);
				break;
			}
			out = reply(0, "Success", Map.of("name", String.valueOf(in.get("name")), "autogenerated_records", generated));
			break;
		}
		case "validate": {
			Map<String, Object> d = findDO(null, in.get("do_id"));
			out = d == null ? reply(0, "Success", null) : reply(7020, "data object already exists", Map.of("do_index", d.get("id")));
			break;
		}
		case "actcategory":
			in.put("id", seq.incrementAndGet());
			categories.add(in);
			out = reply(0, "Success", Map.of("id", in.get("id")));
			break;
		case "import_do":
		case "acttabledefinition":
			try {
				out = reply(0, "Success", saveDO(in));
			} catch (Exception e) {
				out = reply(-1, e.getMessage(), null);
			}
			break;
		case "getdefaultdsmapping": {
			Map<String, Object> data = new LinkedHashMap<>(in);
			data.put("data_source_mapping", Map.of("basic_field_mapping", Map.of("tables", List.of(Map.of("tablename", String.valueOf(in.get("name")).toLowerCase())))));
			out = reply(0, "Success", data);
			break;
		}
		case "setassocinfo":
			associations.add(in);
			out = reply(0, "Success", null);
			break;
		case "del_assoc_relation":
			associations.removeIf(a -> String.valueOf(a.get("dataobject_id")).equals(String.valueOf(in.get("dataobject_id"))));
			out = reply(0, "Success", null);
			break;
		case "export": {
			List<Object> list = new ArrayList<>();
			for (Map<String, Object> d : dataObjects) {
				if (String.valueOf(in.get("objectid")).equals(String.valueOf(d.get("parent_id")))) {
					list.add(d);
				}
			}
			out = reply(0, "Success", Map.of("tables", list));
			break;
		}
		case "getpicklistinstance":
		case "exportpicklistinstance":
		case "validatepicklistinstance": {
			List<String> ids = new ArrayList<>();
			if (in.get("picklist_instance_id") != null) {
				ids.add(String.valueOf(in.get("picklist_instance_id")));
			}
			for (Object o : (List<Object>) in.getOrDefault("picklist_instance_ids", List.of())) {
				ids.add(String.valueOf(o));
			}
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> p : picklists) {
				if (ids.contains(String.valueOf(p.get("picklist_instance_id")))) {
					found.add(p);
				}
			}
			if (op.equals("getpicklistinstance")) {
				out = found.isEmpty() ? reply(18, "picklist not found", null) : reply(0, "Success", found.get(0));
			} else {
				out = found.size() == ids.size() ? reply(0, "Success", Map.of("picklist_instances", found))
						: reply(18, "picklist not found", Map.of("picklist_instances", found));
			}
			break;
		}
		case "importpicklistinstance":
			for (Map<String, Object> p : (List<Map<String, Object>>) in.getOrDefault("picklist_instances", List.of())) {
				picklists.removeIf(q -> String.valueOf(q.get("picklist_instance_id")).equals(String.valueOf(p.get("picklist_instance_id"))));
				picklists.add(p);
			}
			out = reply(0, "Success", Map.of("picklist_instances", in.getOrDefault("picklist_instances", List.of())));
			break;
		default:
			StandInServer.send(ex, 404, "text/plain", "unknown path");
			return;
		}
		StandInServer.sendJson(ex, 200, out);
	}

	/** The data objects that name d in their parent_do (rel_do_id), as a child table or doc list refers to its parent. */
	List<Map<String, Object>> children(Map<String, Object> d) {
		List<Map<String, Object>> out = new ArrayList<>();
		for (Map<String, Object> c : dataObjects) {
			if (foreignKey(c, d) != null) {
				out.add(c);
			}
		}
		return out;
	}

	/** The child's field (base_do_field) that holds the parent's key, or null when child does not refer to parent. */
	static String foreignKey(Map<String, Object> child, Map<String, Object> parent) {
		for (Object o : (List<Object>) child.getOrDefault("parent_do", List.of())) {
			Map<String, Object> p = (Map<String, Object>) o;
			if (String.valueOf(p.get("rel_do_id")).equals(String.valueOf(parent.get("id")))) {
				List<Map<String, Object>> rel = (List<Map<String, Object>>) p.getOrDefault("relations", List.of());
				return rel.isEmpty() ? "" : String.valueOf(rel.get(0).get("base_do_field"));
			}
		}
		return null;
	}

	/**
	 * The records of a table element ({name, records: [{status, columns: [{name, value}], childrecords: [table element], hashid}]})
	 * written to its data object's table: status 3 deletes the row of the record's key, other records are upserted on the key
	 * field; the insertion order id a row got is answered with the record's hashid. A saved record (status 2 or 3) that names no key
	 * field (a row the program built itself, as a document of a document list) is the row that holds all its values, when there is one.
	 */
	void writeRecords(Connection con, Map<String, Object> table, List<Object> generated) throws Exception {
		Map<String, Object> d = findDO(table.get("id"), table.get("name"));
		if (d == null) {
			throw new IllegalArgumentException("data object not found: " + table.get("name"));
		}
		for (Map<String, Object> rec : (List<Map<String, Object>>) table.getOrDefault("records", List.of())) {
			Map<String, Object> row = new LinkedHashMap<>();
			for (Map<String, Object> c : (List<Map<String, Object>>) rec.getOrDefault("columns", List.of())) {
				row.put(String.valueOf(c.get("name")), c.get("value"));
			}
			boolean keyed = row.keySet().stream().anyMatch(k -> k.equalsIgnoreCase(String.valueOf(keyField(d))));
			Object held = keyed || "4".equals(String.valueOf(rec.get("status"))) ? null : held(con, d, row);
			if ("3".equals(String.valueOf(rec.get("status")))) {
				if (keyed) {
					delete(con, d, row);
				} else if (held != null) {
					run(con, "DELETE FROM " + ident(d.get("name")) + " WHERE insertionorderid = CAST(? AS bigint)", List.of(held));
				}
			} else {
				Object key = held != null ? held : write(con, d, row, true);
				if (rec.get("hashid") != null) {
					Map<String, Object> g = new LinkedHashMap<>();
					g.put("hashid", rec.get("hashid"));
					g.put("insertionorderid", key);
					generated.add(g);
				}
			}
			for (Map<String, Object> child : (List<Map<String, Object>>) rec.getOrDefault("childrecords", List.of())) {
				writeRecords(con, child, generated);
			}
		}
	}

	// ---- the data objects' tables in the local PostgreSQL ----

	/** A table or column name as a quoted identifier, in lower case as the program's unquoted SQL names it. */
	static String ident(Object name) {
		return "\"" + String.valueOf(name).toLowerCase().replace("\"", "\"\"") + "\"";
	}

	static List<Map<String, Object>> columns(Map<String, Object> d) {
		return (List<Map<String, Object>>) d.getOrDefault("columns", List.of());
	}

	/** The column of d's definition with that name (in any case), or null. */
	static Map<String, Object> column(Map<String, Object> d, Object name) {
		for (Map<String, Object> c : columns(d)) {
			if (name != null && String.valueOf(c.get("name")).equalsIgnoreCase(String.valueOf(name))) {
				return c;
			}
		}
		return null;
	}

	/** As column, but a name that d's definition does not have is refused. */
	static Map<String, Object> checked(Map<String, Object> d, Object name) {
		Map<String, Object> c = column(d, name);
		if (c == null) {
			throw new IllegalArgumentException("no column " + name + " in " + d.get("name"));
		}
		return c;
	}

	/** The SQL type of a definition's column type: 2 Integer, 3 Long, 4 Float, 5 Date, 7 Currency, 8 Boolean, 9 shortDate; the others are text. */
	static String sqlType(Map<String, Object> c) {
		switch (String.valueOf(c.get("type"))) {
		case "2":
			return "integer";
		case "3":
			return "bigint";
		case "4":
			return "double precision";
		case "5":
			return "timestamp";
		case "7":
			return "numeric";
		case "8":
			return "boolean";
		case "9":
			return "date";
		default:
			return "text";
		}
	}

	/** A column as CREATE TABLE declares it: text of a length as varchar, currency with its precision, an auto-generated number as identity. */
	static String declaration(Map<String, Object> c) {
		String type = sqlType(c), length = String.valueOf(c.get("length")), precision = String.valueOf(c.get("precision"));
		if (type.equals("text") && length.matches("[1-9]\\d*")) {
			type = "varchar(" + length + ")";
		} else if (type.equals("numeric") && length.matches("[1-9]\\d*")) {
			type += "(" + length + ", " + (precision.matches("\\d+") ? precision : "0") + ")";
		} else if (type.equals("bigint") || type.equals("integer")) {
			type += Boolean.TRUE.equals(c.get("auto_generated_enabled")) ? " GENERATED BY DEFAULT AS IDENTITY" : "";
		}
		return ident(c.get("name")) + " " + type;
	}

	/**
	 * Creates d's table if it is not there (the columns of its definition, the key field as primary key) and adds the columns it lacks;
	 * every data object has the column insertionorderid, numbered as its rows are inserted, which the program reads from each row.
	 */
	static void createTable(Map<String, Object> d) throws Exception {
		if (column(d, "insertionorderid") == null) {
			d.put("columns", new ArrayList<>(columns(d)));
			columns(d).add(Map.of("id", columns(d).size() + 1, "name", "insertionorderid", "alias", "insertionorderid", "type", "3", "auto_generated_enabled", true));
		}
		List<String> columns = new ArrayList<>();
		for (Map<String, Object> c : columns(d)) {
			columns.add(declaration(c));
		}
		Map<String, Object> key = column(d, keyField(d));
		if (key != null) {
			columns.add("PRIMARY KEY (" + ident(key.get("name")) + ")");
		}
		try (Connection con = XmlApi.connect(); Statement st = con.createStatement()) {
			st.execute("CREATE TABLE IF NOT EXISTS " + ident(d.get("name")) + " (" + String.join(", ", columns) + ")");
			for (Map<String, Object> c : columns(d)) {
				st.execute("ALTER TABLE " + ident(d.get("name")) + " ADD COLUMN IF NOT EXISTS " + declaration(c));
			}
		}
	}

	/** A value as it is bound to CAST(? AS type): an empty value of a column that is not text is null. */
	static Object value(Map<String, Object> c, Object v) {
		return v == null || (!sqlType(c).equals("text") && String.valueOf(v).isEmpty()) ? null : String.valueOf(v);
	}

	/**
	 * Inserts a row (column name -> value) into d's table; a row whose key is there already is updated (replace) or left as
	 * it is; an auto-generated column without a value gets its next number. Answers the row's insertion order id, null when no row was written.
	 */
	static Object write(Connection con, Map<String, Object> d, Map<String, Object> row, boolean replace) throws Exception {
		List<String> names = new ArrayList<>(), marks = new ArrayList<>(), sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			Map<String, Object> c = checked(d, e.getKey());
			if (Boolean.TRUE.equals(c.get("auto_generated_enabled")) && value(c, e.getValue()) == null) {
				continue;
			}
			names.add(ident(c.get("name")));
			marks.add("CAST(? AS " + sqlType(c) + ")");
			sets.add(ident(c.get("name")) + " = EXCLUDED." + ident(c.get("name")));
			values.add(value(c, e.getValue()));
		}
		Map<String, Object> key = column(d, keyField(d));
		String sql = "INSERT INTO " + ident(d.get("name")) + " (" + String.join(", ", names) + ") VALUES (" + String.join(", ", marks) + ")";
		if (key != null && names.contains(ident(key.get("name")))) {
			sql += " ON CONFLICT (" + ident(key.get("name")) + ") DO " + (replace ? "UPDATE SET " + String.join(", ", sets) : "NOTHING");
		}
		try (PreparedStatement ps = con.prepareStatement(sql + " RETURNING insertionorderid")) {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** The insertion order id of a row of d's table that holds every value of the row (compared as text), or null. */
	static Object held(Connection con, Map<String, Object> d, Map<String, Object> row) throws Exception {
		List<String> conditions = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			Map<String, Object> c = checked(d, e.getKey());
			conditions.add("CAST(" + ident(c.get("name")) + " AS text) IS NOT DISTINCT FROM ?");
			values.add(value(c, e.getValue()));
		}
		try (PreparedStatement ps = con.prepareStatement("SELECT insertionorderid FROM " + ident(d.get("name")) + " WHERE "
				+ (conditions.isEmpty() ? "false" : String.join(" AND ", conditions)) + " ORDER BY insertionorderid LIMIT 1")) {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			try (ResultSet rs = ps.executeQuery()) {
				return rs.next() ? rs.getString(1) : null;
			}
		}
	}

	/** The row's value of d's key field, which it must have. */
	static Object keyValue(Map<String, Object> d, Map<String, Object> row) {
		for (Map.Entry<String, Object> e : row.entrySet()) {
			if (e.getKey().equalsIgnoreCase(keyField(d))) {
				return e.getValue();
			}
		}
		throw new IllegalArgumentException("no value of the key field of " + d.get("name"));
	}

	/** Sets the row's other columns on the row of d's table that has the row's key; answers the rows changed. */
	static int update(Connection con, Map<String, Object> d, Map<String, Object> row) throws Exception {
		List<String> sets = new ArrayList<>();
		List<Object> values = new ArrayList<>();
		for (Map.Entry<String, Object> e : row.entrySet()) {
			Map<String, Object> c = checked(d, e.getKey());
			if (!e.getKey().equalsIgnoreCase(keyField(d))) {
				sets.add(ident(c.get("name")) + " = CAST(? AS " + sqlType(c) + ")");
				values.add(value(c, e.getValue()));
			}
		}
		values.add(String.valueOf(keyValue(d, row)));
		return run(con, "UPDATE " + ident(d.get("name")) + " SET " + String.join(", ", sets) + " WHERE CAST(" + ident(checked(d, keyField(d)).get("name")) + " AS text) = ?", values);
	}

	/** Deletes the row of d's table that has the row's key; answers the rows deleted. */
	static int delete(Connection con, Map<String, Object> d, Map<String, Object> row) throws Exception {
		return run(con, "DELETE FROM " + ident(d.get("name")) + " WHERE CAST(" + ident(checked(d, keyField(d)).get("name")) + " AS text) = ?",
				List.of(String.valueOf(keyValue(d, row))));
	}

	static int run(Connection con, String sql, List<Object> values) throws Exception {
		try (PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			return ps.executeUpdate();
		}
	}

	/**
	 * The WHERE clause (values added to values) of a filter as the program sends it: {name, prefix} keeps the rows whose column
	 * starts with prefix; {conditions: [{col_name, operator, value}]} keeps the rows that meet every condition with a column
	 * name (operator 3: equal, 7: contains), compared as text. "" for no filter.
	 */
	static String where(Map<String, Object> d, Map<String, Object> filter, List<Object> values) {
		List<String> conditions = new ArrayList<>();
		if (filter != null && filter.get("name") != null && !String.valueOf(filter.get("name")).isEmpty()) {
			conditions.add("CAST(" + ident(checked(d, filter.get("name")).get("name")) + " AS text) LIKE ?");
			values.add(like(filter.get("prefix")) + "%");
		}
		for (Map<String, Object> c : filter == null ? List.<Map<String, Object>>of() : (List<Map<String, Object>>) filter.getOrDefault("conditions", List.of())) {
			if (c.get("col_name") == null || String.valueOf(c.get("col_name")).isEmpty()) {
				continue;
			}
			String op = String.valueOf(c.get("operator"));
			if (!op.equals("3") && !op.equals("7") || !"0".equals(String.valueOf(c.getOrDefault("logical_op", "0")))) {
				throw new IllegalArgumentException("filter operator " + op + " / logical_op " + c.get("logical_op") + " not supported");
			}
			conditions.add("CAST(" + ident(checked(d, c.get("col_name")).get("name")) + " AS text) " + (op.equals("3") ? "= ?" : "LIKE ?"));
			values.add(op.equals("3") ? String.valueOf(c.get("value")) : "%" + like(c.get("value")) + "%");
		}
		return String.join(" AND ", conditions);
	}

	static String like(Object v) {
		return String.valueOf(v).replace("\\", "\\\\").replace("%", "\\%").replace("_", "\\_");
	}

	/** The rows (column name -> text) of d's table that meet where, in key order, at most limit of them (all when limit < 0). */
	static List<Map<String, Object>> select(Map<String, Object> d, String where, List<Object> values, int limit, boolean descending) throws Exception {
		Map<String, Object> key = column(d, keyField(d));
		String sql = "SELECT * FROM " + ident(d.get("name")) + (where.isEmpty() ? "" : " WHERE " + where)
				+ (key == null ? "" : " ORDER BY " + ident(key.get("name")) + (descending ? " DESC" : "")) + (limit < 0 ? "" : " LIMIT ?");
		List<Map<String, Object>> rows = new ArrayList<>();
		try (Connection con = XmlApi.connect(); PreparedStatement ps = con.prepareStatement(sql)) {
			for (int i = 0; i < values.size(); i++) {
				ps.setObject(i + 1, values.get(i));
			}
			if (limit >= 0) {
				ps.setInt(values.size() + 1, limit);
			}
			try (ResultSet rs = ps.executeQuery()) {
				while (rs.next()) {
					Map<String, Object> row = new LinkedHashMap<>();
					for (Map<String, Object> c : columns(d)) {
						row.put(String.valueOf(c.get("name")), rs.getString(String.valueOf(c.get("name")).toLowerCase()));
					}
					rows.add(row);
				}
			}
		}
		return rows;
	}

	static String keyField(Map<String, Object> d) {
		try {
			Map<String, Object> kf = (Map<String, Object>) ((Map<String, Object>) d.get("constraints")).get("KeyField");
			Map<String, Object> def = ((List<Map<String, Object>>) kf.get("definition")).get(0);
			return String.valueOf(((List<Map<String, Object>>) def.get("fields")).get(0).get("name"));
		} catch (RuntimeException e) {
			return null;
		}
	}
}
