/*
 * Exercises the application endpoints over HTTP as the designer whose token BuilderTest supplies:
 * saving, listing by category and status, reading, changing, publishing, deleting, validation
 * errors, paged search and status grouping. Each test builds its own category and applications
 * with a suffix from uniq(), so exact-list assertions hold only within that category or search
 * key. Answers arrive as raw maps and lists, and names() pulls one field from each row so that
 * order can be checked.
 */
package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

/** Applications (portals): /applications/..., /updateStatus/. */
class ApplicationsTest extends BuilderTest {

	@Test
	void designerMakesListsReadsChangesAndDeletesApplications() {
		// The suffix keeps this run's names apart, so containsExactly on the fresh category sees
		// only the two applications made here.
		String s = uniq();
		int cat = newCategory("apps" + s, "APPLICATION");
		int one = newApp("Alpha " + s, cat);
		int two = newApp("Beta " + s, cat);

		assertThat(names(getList("/applications/").getBody(), "applicationName")).contains("Alpha " + s, "Beta " + s);
		// containsExactly checks order as well as content: Alpha, then Beta.
		assertThat(names(getList("/applications/categories/" + cat).getBody(), "applicationName"))
				.containsExactly("Alpha " + s, "Beta " + s);
		Map<String, Object> read = get("/applications/" + one).getBody();
		assertThat(read).containsEntry("createdBy", "2").containsEntry("categoryName", "apps" + s);

		// A full application body with applicationId set makes the same POST that creates an
		// application change an existing one.
		Map<String, Object> changed = app("Beta " + s, cat);
		changed.put("applicationId", two);
		changed.put("description", "changed");
		assertThat(post("/applications/", changed).getBody()).containsEntry("description", "changed");
		// A successful publish answers status "0"; a refused one answers "1" with err_msg, as the
		// status test shows.
		ResponseEntity<Map> published = post("/updateStatus/", Map.of("applicationId", two, "applicationName", "Beta " + s));
		assertThat(published.getBody()).containsEntry("status", "0");
		assertThat(get("/applications/" + two).getBody()).containsEntry("status", "published");
		// Only Beta was published, so the category's published list holds exactly Beta.
		assertThat(names(getList("/applications/categories/published/" + cat).getBody(), "applicationName"))
				.containsExactly("Beta " + s);

		// ids are max+1 and the data objects of a deleted id stay in MDM, so only a lower id is deleted
		assertThat(post("/applications/" + one, null).getStatusCodeValue()).isEqualTo(200);
		// Reading a deleted id answers 400 rather than an empty body.
		assertThat(get("/applications/" + one).getStatusCodeValue()).isEqualTo(400);
		// the log keeps its creation (action 1) and its deletion (action 2)
		List<Map<String, Object>> logs = call(HttpMethod.POST, "/applicationLogs/", token, Map.of("userNames", List.of("2")), List.class).getBody();
		assertThat(logs).filteredOn(l -> ("Application Alpha " + s).equals(l.get("summary"))).extracting(l -> l.get("action"))
				.containsExactly("1", "2");
		// a name must start with a letter (@Pattern), and the status is draft or published (@RegexConstraint)
		Map<String, Object> wrong = app("1st " + s, cat);
		// An application carrying both mistakes shows how they are reported.
		wrong.put("status", "archived");
		// Both failures come back together in one error map keyed by field name.
		assertThat(post("/applications/", wrong).getBody()).containsKeys("applicationName", "status");
	}

	@Test
	void savingRejectsTakenEmptyOrLongNamesAndMissingCreator() {
		String s = uniq();
		int id = newApp("Taken " + s, 0);
		// Saving a second application under a name already taken answers error code 301 in the
		// body.
		assertThat(post("/applications/", app("Taken " + s, 0)).getBody()).containsEntry("error", "301");
		Map<String, Object> empty = app("Empty " + s, 0);
		empty.put("description", " ");
		// A description of one blank character counts as empty and gives 303.
		assertThat(post("/applications/", empty).getBody()).containsEntry("error", "303");
		// "H" plus 255 x characters is a 256-character name that starts with a letter, so only the
		// length check fails, giving 306.
		assertThat(post("/applications/", app("H" + "x".repeat(255), 0)).getBody()).containsEntry("error", "306");
		// createdBy is checked as not null before the caller's name replaces it
		Map<String, Object> noCreator = app("Anon " + s, 0);
		noCreator.remove("createdBy");
		// The validation error map is keyed by the field, here createdBy.
		assertThat(post("/applications/", noCreator).getBody()).containsKey("createdBy");
	}

	@Test
	void searchPagesAndSortsWithTheQueryOfTheCallersDatabase() {
		String s = uniq();
		// Both names share the prefix "Sort" plus the suffix, so the search key matches exactly
		// these two applications.
		newApp("Sort" + s + " A", 0);
		newApp("Sort" + s + " B", 0);
		// the session stand-in reports PostgreSQL (dBT 3): ILIKE, so a lower-case key finds the names
		Map<String, Object> desc = get("/applications/Name/descending/sort" + s + "/0").getBody();
		// totalCount counts every match of the key, here 2.
		assertThat(desc).containsEntry("totalCount", 2);
		assertThat(names((List<?>) desc.get("ApplicationView"), "applicationName")).containsExactly("Sort" + s + " B",
				"Sort" + s + " A");
		assertThat(names((List<?>) get("/applications/Name/ascending/sort" + s + "/0").getBody().get("ApplicationView"),
				"applicationName")).containsExactly("Sort" + s + " A", "Sort" + s + " B");
		// The key "sort<suffix> a" matches only the "A" application, so totalCount is 1 and page 1
		// lies past its single page.
		Map<String, Object> beyond = get("/applications/Name/ascending/sort" + s + " a/1").getBody();
		assertThat(beyond).containsEntry("totalCount", 1).containsEntry("err_Msg", "Invalid Page Number");
	}

	@Test
	void statusListsAndGroupingFollowPublishing() {
		String s = uniq();
		// A fresh category limits the per-category status lists below to these three applications.
		int cat = newCategory("status" + s, "APPLICATION");
		int draft = newApp("Draft " + s, cat);
		int pub = newApp("Pub " + s, cat);
		int blocked = newApp("Blocked " + s, cat);
		// Pub is published by id with an empty name, and the PUBLISHED list below shows that this
		// took effect.
		post("/updateStatus/", Map.of("applicationId", pub, "applicationName", ""));
		// a page bound to data (dataclass) without any data table blocks publishing and is named
		post("/interfaces/", page("Unbound " + s, blocked, "{\"children\":[{\"dataclass\":\"x\"}],\"TableList\":[]}"));
		Map<String, Object> refused = post("/updateStatus/", Map.of("applicationId", blocked, "applicationName", "")).getBody();
		// err_msg lists each blocking page name followed by a space; with one page it is "Unbound
		// <suffix> ".
		assertThat(refused).containsEntry("status", "1").containsEntry("err_msg", "Unbound " + s + " ");

		assertThat(names(getList("/applications/status/draft").getBody(), "applicationName"))
				.contains("Draft " + s, "Blocked " + s).doesNotContain("Pub " + s);
		// The status segment is matched regardless of case, since PUBLISHED finds the published
		// application.
		assertThat(names(getList("/applications/status/PUBLISHED").getBody(), "applicationName")).contains("Pub " + s);
		// Judged by the results, the segment 2 after the category selects published rows and 1
		// selects draft rows.
		assertThat(names(getList("/applications/categories/" + cat + "/2").getBody(), "applicationName"))
				.containsExactly("Pub " + s);
		// Draft rows come back as Blocked, then Draft, which is not their creation order.
		assertThat(names(getList("/applications/categories/" + cat + "/1").getBody(), "applicationName"))
				.containsExactly("Blocked " + s, "Draft " + s);
		List<?> groups = getList("/applications/status/").getBody();
		// The grouping answers exactly two groups, published before draft, each counting at least
		// one application.
		assertThat(names(groups, "status")).containsExactly("published", "draft");
		assertThat(((List<Map<String, Integer>>) groups).stream().allMatch(g -> g.get("count") >= 1)).isTrue();
	}
}
