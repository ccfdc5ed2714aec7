/*
 * Drives the category endpoints as the designer: save, list by kind, read, change, delete, the
 * numbered error codes for bad input, and the per-category counts of applications, surveys and
 * templates. Categories carry a unique suffix, and the counting test also makes applications and a
 * survey in categories of its own.
 */
package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;

/** Categories and the counts of applications, surveys and templates per category. */
class CategoriesTest extends BuilderTest {

	@Test
	void designerMakesListsReadsChangesAndDeletesCategories() {
		String s = uniq();
		int one = newCategory("one" + s, "APPLICATION");
		int two = newCategory("two" + s, "APPLICATION");
		// The kind in the path is lower case while the categories were saved as APPLICATION, and
		// both still appear.
		assertThat(names(getList("/categories/category/application").getBody(), "categoryname")).contains("one" + s, "two" + s);
		assertThat(get("/categories/" + one).getBody()).containsEntry("createdBy", "2").containsEntry("category", "APPLICATION");

		// Carrying categoryid makes this save a change to category one rather than a new category.
		Map<String, Object> changed = Map.of("categoryid", one, "categoryname", "one" + s, "description", "changed",
				"category", "APPLICATION");
		assertThat(post("/categories/", changed).getBody()).containsEntry("description", "changed");
		// the same name within the same kind is refused
		assertThat(post("/categories/", Map.of("categoryname", "two" + s, "description", "again", "category", "APPLICATION"))
				.getBody()).containsEntry("error", "601");

		// Deleting is a POST to the id path with no body.
		post("/categories/" + two, null);
		// Reading a deleted category answers 400.
		assertThat(get("/categories/" + two).getStatusCodeValue()).isEqualTo(400);
		post("/categories/" + one, null);
	}

	@Test
	void savingChecksNameLengthAndEmptyFields() {
		// A name of 66 characters is over the limit and gives 603.
		assertThat(post("/categories/", Map.of("categoryname", "c".repeat(66), "description", "d", "category", "SURVEY"))
				.getBody()).containsEntry("error", "603");
		// A name of one blank character gives 602.
		assertThat(post("/categories/", Map.of("categoryname", " ", "description", "d", "category", "SURVEY")).getBody())
				.containsEntry("error", "602");
		// The name is valid and unique, so only the 256-character description fails, giving 604.
		assertThat(post("/categories/", Map.of("categoryname", "long" + uniq(), "description", "d".repeat(256), "category",
				"SURVEY")).getBody()).containsEntry("error", "604");
	}

	@Test
	void countsPerCategoryCoverApplicationsSurveysAndTemplates() {
		String s = uniq();
		int apps = newCategory("capp" + s, "APPLICATION");
		int app1 = newApp("Counted " + s, apps);
		int app2 = newApp("Counted Too " + s, apps);
		List<Map<String, Object>> appCounts = getList("/categories/applications/").getBody();
		// Count rows are keyed by category id; the two applications in the fresh category give
		// applicationcount 2.
		assertThat(appCounts).anySatisfy(c -> assertThat(c).containsEntry("categoryid", apps).containsEntry("applicationcount", 2));

		int surveys = newCategory("csur" + s, "SURVEY");
		Map<String, Object> survey = post("/survey/", Map.of("surveyname", "Counted " + s, "surveydescription", "d",
				"createdby", "client", "lastmodifiedby", "client", "categoryid", surveys)).getBody();
		// The survey endpoint wraps the saved survey under "body", which is where surveyid is read
		// from.
		int surveyId = (Integer) ((Map<?, ?>) survey.get("body")).get("surveyid");
		// the survey list is searched by the caller's database query (ILIKE for PostgreSQL): a key in other case finds it
		List<Map<String, Object>> surveyCounts = getList("/categories/survey/Name/ASC/CSUR" + s).getBody();
		// The key matches only this run's survey category, so a single row comes back with
		// surveycount 1.
		assertThat(surveyCounts).singleElement().satisfies(c -> assertThat(c).containsEntry("surveycount", 1));

		int templates = newCategory("ctpl" + s, "TEMPLATE");
		List<Map<String, Object>> templateCounts = getList("/categories/templates/Name/ascending/ctpl" + s).getBody();
		// A template category with no templates still appears, with templateCount 0.
		assertThat(templateCounts).singleElement().satisfies(c -> assertThat(c).containsEntry("categoryid", templates)
				.containsEntry("templateCount", 0));

		// The survey is deleted before the categories are removed.
		call(org.springframework.http.HttpMethod.DELETE, "/survey/" + surveyId, token, null, String.class);
		// Only the survey and template categories are removed here.
		for (int id : new int[] { surveys, templates })
			post("/categories/" + id, null);
	}
}
