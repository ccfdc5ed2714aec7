// Stands in for the process modeler web API (/pmweb/...) and the MDM data-object REST API
// (/mdm-rest/app/...). Answers come from stubs/standin-data/pmweb.json and mdm.json; what is saved
// is kept in memory.
package standin;

import com.sun.net.httpserver.HttpExchange;

import java.io.File;
import java.io.IOException;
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
	/** rows per data object name (lower case) */
	final Map<String, List<Map<String, Object>>> rows = new LinkedHashMap<>();
	final List<Map<String, Object>> picklists;
	final List<Map<String, Object>> associations = new ArrayList<>();
	final List<Map<String, Object>> categories = new ArrayList<>();
	final AtomicLong seq = new AtomicLong(1000);

	PmwebMdm(File dataDir) throws IOException {
		pm = StandInServer.JSON.readValue(new File(dataDir, "pmweb.json"), Map.class);
		Map<String, Object> mdm = StandInServer.JSON.readValue(new File(dataDir, "mdm.json"), Map.class);
		dataObjects = (List<Map<String, Object>>) mdm.get("dataObjects");
		picklists = (List<Map<String, Object>>) mdm.get("picklists");
		((Map<String, List<Map<String, Object>>>) mdm.get("rows")).forEach((k, v) -> rows.put(k.toLowerCase(), v));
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

	/** Creates or replaces a data object from a definition body; answers its id and name. */
	synchronized Map<String, Object> saveDO(Map<String, Object> in) {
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
			Map<String, Object> filter = (Map<String, Object>) in.get("filter");
			List<Object> found = new ArrayList<>();
			for (Map<String, Object> r : rows.getOrDefault(String.valueOf(d.get("name")).toLowerCase(), List.of())) {
				if (filter == null || filter.get("name") == null || String.valueOf(filter.get("name")).isEmpty()
						|| String.valueOf(r.get(String.valueOf(filter.get("name")))).startsWith(String.valueOf(filter.get("prefix")))) {
					found.add(Map.of("values", r));
				}
			}
			int batch = in.get("batchsize") == null ? found.size() : Integer.parseInt(String.valueOf(in.get("batchsize")));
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
			Map<String, Object> d = findDO(in.get("id"), in.get("name"));
			String table = String.valueOf(d == null ? in.get("name") : d.get("name")).toLowerCase();
			List<Map<String, Object>> target = rows.computeIfAbsent(table, k -> new ArrayList<>());
			String key = keyField(d);
			for (Map<String, Object> rec : (List<Map<String, Object>>) in.getOrDefault("records", List.of())) {
				Map<String, Object> row = new LinkedHashMap<>();
				for (Map<String, Object> c : (List<Map<String, Object>>) rec.getOrDefault("columns", List.of())) {
					row.put(String.valueOf(c.get("name")), c.get("value"));
				}
				target.removeIf(r -> key != null && row.get(key) != null && String.valueOf(row.get(key)).equals(String.valueOf(r.get(key))));
				target.add(row);
			}
			out = reply(0, "Success", in);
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
			out = reply(0, "Success", saveDO(in));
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
