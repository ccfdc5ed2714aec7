package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.io.ByteArrayInputStream;
import java.util.List;
import java.util.Map;
import java.util.zip.ZipInputStream;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** Interfaces (pages) of an application: /interfaces/..., /interfacesbyname/, /download/interfaces/, /interface/homePage/. */
class InterfacesTest extends BuilderTest {

	@Test
	void designerMakesListsReadsChangesDownloadsAndDeletesPages() throws Exception {
		String s = uniq();
		int app = newApp("H10 Pages " + s, 0);
		int home = newPage("Home", app);
		int about = newPage("About", app);
		assertThat(names(getList("/interfaces/" + app).getBody(), "formName")).containsExactlyInAnyOrder("Home", "About");
		assertThat(get("/interfaces/" + app + "/" + home).getBody()).containsEntry("formName", "Home").containsEntry("createdby",
				"2");
		assertThat(get("/interfacesbyname/" + app + "/About").getBody()).containsEntry("formId", about);

		Map<String, Object> renamed = new java.util.HashMap<>(page("Start", app, "{\"children\":[{\"id\":\"t1\"}]}"));
		renamed.put("formId", home);
		renamed.put("deviceType", "A");
		assertThat(post("/interfaces/", renamed).getBody()).containsEntry("formName", "Start");
		assertThat(post("/interfaces/", page("About", app, "{\"children\":[]}")).getBody()).containsEntry("error", "402");

		byte[] zip = call(HttpMethod.GET, "/download/interfaces/" + app + "/" + home, token, null, byte[].class).getBody();
		try (ZipInputStream in = new ZipInputStream(new ByteArrayInputStream(zip))) {
			assertThat(in.getNextEntry().getName()).isEqualTo("Start.json");
			assertThat(new String(in.readAllBytes(), "UTF-8")).contains("t1");
		}
		Map<?, ?> imported = (Map<?, ?>) upload("/interfaces/", zip, "Start.zip", Map.of("formName", "Copy", "existingFormId", String.valueOf(app)))
				.getBody().get("body");
		assertThat(imported.get("formName")).isEqualTo("Copy");
		assertThat((String) imported.get("formBuffer")).contains("t1");

		assertThat(call(HttpMethod.POST, "/interfaces/" + app + "/" + about, token, null, Integer.class).getBody()).isEqualTo(1);
		assertThat(names(getList("/interfaces/" + app).getBody(), "formName")).containsExactlyInAnyOrder("Start", "Copy");
		assertThat(post("/interfaces/" + app + "/" + 999999, null).getStatusCodeValue()).isEqualTo(400);
		// a form buffer that is no JSON fails @RegexConstraint(JsonRegex)
		assertThat(post("/interfaces/", page("Broken", app, "no json")).getBody()).containsKey("formBuffer");
		// a later application keeps the deleted id from being handed out again (ids are max+1)
		newApp("H10 Pages After " + s, 0);
		post("/applications/" + app, null);
		assertThat(getList("/interfaces/" + app).getBody()).isEmpty();
	}

	@Test
	void pageListSearchesSortsAndPages() {
		String s = uniq();
		int app = newApp("H10 Paged " + s, 0);
		for (String name : new String[] { "Beta", "Alpha", "Gamma" })
			newPage(name, app);
		Map<String, Object> desc = get("/interfaces/" + app + "/Name/descending/ /0").getBody();
		assertThat(desc).containsEntry("totalCount", 3);
		assertThat(names((List<?>) desc.get("InterfaceView"), "formName")).containsExactly("Gamma", "Beta", "Alpha");
		assertThat((List<Map<String, Object>>) desc.get("InterfaceView"))
				.allSatisfy(v -> assertThat((String) v.get("modifyDateString")).contains(" at "));
		// PostgreSQL session (dBT 3): the search is case-insensitive
		assertThat(names((List<?>) get("/interfaces/" + app + "/Name/ascending/ALP/0").getBody().get("InterfaceView"), "formName"))
				.containsExactly("Alpha");
		assertThat(get("/interfaces/" + app + "/Name/ascending/ /1").getBody()).containsEntry("err_Msg", "Invalid Page Number");
	}

	@Test
	void homePageOpensTheDefaultPageOfTheApplication() {
		String s = uniq();
		int app = newApp("H10 Home " + s, 0);
		int page = newPage("Landing", app);
		Map<String, Object> withDefault = app("H10 Home " + s, 0);
		withDefault.put("applicationId", app);
		withDefault.put("defaultFormId", page);
		post("/applications/", withDefault);
		ResponseEntity<Map> opened = get("/interface/homePage/H10 Home " + s);
		assertThat(opened.getBody()).containsEntry("formId", page).containsEntry("existingFormId", app).containsEntry("islogin", "N");
	}
}
