package com.garlevel.applicationBuilder;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;

/** Per-application INI, the audit log, process/queue mapping, artifact and survey rights, cabinet connection. */
class ApplicationSettingsTest extends BuilderTest {

	@Test
	void applicationIniIsWrittenReadAndOverwritten() {
		int app = newApp("Ini " + uniq(), 0);
		call(HttpMethod.POST, "/updateApplicationIni", token,
				Map.of("id", app, "content", List.of(Map.of("theme", "blue", "lang", "en"), Map.of("footer", "x"))), List.class);
		List<Map<String, Object>> read = call(HttpMethod.POST, "/getApplicationIni", token, Map.of("applicationId", app), List.class)
				.getBody();
		assertThat(names(read, "controlLabel")).containsExactly("footer", "lang", "theme");
		call(HttpMethod.POST, "/updateApplicationIni", token, Map.of("id", app, "content", List.of(Map.of("theme", "red"))), List.class);
		read = call(HttpMethod.POST, "/getApplicationIni", token, Map.of("applicationId", app), List.class).getBody();
		assertThat(read).contains(Map.of("applicationId", app, "controlLabel", "theme", "contentValue", "red")).hasSize(3);
		// control characters fail @RegexConstraint on the label
		assertThat(post("/getApplicationIni", Map.of("applicationId", app, "controlLabel", "a\u0001b")).getBody())
				.containsKey("controlLabel");
	}

	@Test
	void logEntriesAreSavedAndFilteredByUserAndDay() {
		String user = "user" + uniq();
		assertThat(post("/applicationLog/", Map.of("action", "1", "userName", user, "summary", "made",
				"loggedTime", "2026-01-10T10:00:00.000+00:00")).getBody()).containsEntry("userName", user);
		post("/applicationLog/", Map.of("action", "2", "userName", user, "summary", "removed", "loggedTime", "2026-01-12T10:00:00.000+00:00"));
		assertThat(names(logs(Map.of("userNames", List.of(user))), "summary")).containsExactly("made", "removed");
		// the same start and end date is one day; other dates are a range
		assertThat(names(logs(Map.of("userNames", List.of(user), "startDate", "2026-01-10", "endDate", "2026-01-10")), "summary"))
				.containsExactly("made");
		assertThat(names(logs(Map.of("userNames", List.of(user), "startDate", "2026-01-11", "endDate", "2026-01-13")), "summary"))
				.containsExactly("removed");
		assertThat(names(logs(Map.of("userNames", List.of(user), "endDate", "2026-01-11")), "summary")).containsExactly("made");
		assertThat(post("/applicationLog/", Map.of("action", "drop;table", "userName", user, "summary", "x")).getBody())
				.containsKey("action");
	}

	private List<?> logs(Map<String, Object> filter) {
		return call(HttpMethod.POST, "/applicationLogs/", token, filter, List.class).getBody();
	}

	@Test
	void processAndQueueMappingIsSavedListedDeletedAndGivenAsXml() {
		int app = newApp("Mapped " + uniq(), 0);
		Map<String, Object> intro = Map.of("applicationId", app, "processdefid", 7, "processName", "Loan", "queueId", 70, "queueName",
				"Intro", "tableName", "loan_ext", "processVarName", "amount", "processVarId", 3, "columnName", "amt", "mappingType", "F");
		Map<String, Object> review = new java.util.HashMap<>(intro);
		review.putAll(Map.of("queueId", 71, "queueName", "Review", "mappingType", "R"));
		List<Map<String, Object>> saved = call(HttpMethod.POST, "/applicationProcesss/", token, List.of(intro, review), List.class)
				.getBody();
		assertThat(getList("/applicationProcess/" + app + "/Loan/Intro").getBody()).hasSize(1);
		assertThat(names(getList("/applicationprocess/" + app).getBody(), "queueName")).containsExactlyInAnyOrder("Intro", "Review");

		String xml = call(HttpMethod.POST, "/getApplicationMapping", token, Map.of("applicationId", app), String.class).getBody();
		assertThat(xml).contains("<ForwardMapping><MappingInfo AppId=\"" + app + "\"", "InitiateQueueName=\"Intro\"",
				"<ReverseMapping><MappingInfo", "InitiateQueueName=\"Review\"", "ColumnName=\"amt\"");

		post("/applicationprocess/deleteQueueId/", Map.of("applicationId", app, "processList",
				List.of(Map.of("processDefId", 7, "queueList", List.of(Map.of("queueId", 70))))));
		assertThat(names(getList("/applicationprocess/" + app).getBody(), "queueName")).containsExactly("Review");
		post("/applicationprocess/deleteids/", Map.of("idList", List.of(saved.get(1).get("id"))));
		assertThat(getList("/applicationprocess/" + app).getBody()).isEmpty();
		assertThat(get("/applicationprocess/not-a-number").getStatusCodeValue()).isEqualTo(400);
		// a mapping saved without its type (forward or reverse) cannot be given as XML: an error, not an empty answer
		call(HttpMethod.POST, "/applicationProcesss/", token, List.of(Map.of("applicationId", app, "processdefid", 7, "processName", "Loan",
				"queueId", 70, "queueName", "Intro", "tableName", "loan_ext", "processVarName", "amount", "processVarId", 3, "columnName", "amt")),
				List.class);
		assertThat(call(HttpMethod.POST, "/getApplicationMapping", token, Map.of("applicationId", app), String.class).getStatusCodeValue())
				.isEqualTo(400);
	}

	@Test
	void mappingsAreReadOnlyWithASession() {
		String s = uniq();
		int app = newApp("Unread " + s, 0);
		call(HttpMethod.POST, "/applicationProcesss/", token, List.of(Map.of("applicationId", app, "processdefid", 7, "processName", "Loan",
				"queueId", 70, "queueName", "Intro" + s, "tableName", "loan_ext", "processVarName", "amount", "processVarId", 3, "columnName", "amt",
				"mappingType", "F")), List.class);
		assertThat(getList("/applicationProcess/" + app + "/Loan/Intro" + s).getBody()).hasSize(1);
		// as saving and deleting them, reading an application's mappings needs the caller's token
		assertThat(rest.getForEntity("/applicationProcess/" + app + "/Loan/Intro" + s, List.class).getBody()).isNull();
		assertThat(rest.getForEntity("/applicationprocess/" + app, List.class).getBody()).isNull();
	}

	@Test
	void rightsComeFromTheCabinetForApplicationsAndSurveys() {
		String s = uniq();
		int app = newApp("Righted " + s, 0);
		List<Map<String, Object>> artifacts = (List<Map<String, Object>>) get("/checkArtifactRights").getBody().get("artifacts");
		assertThat(artifacts).anySatisfy(a -> assertThat(a).containsEntry("id", String.valueOf(app))
				.containsEntry("name", "Righted " + s).containsEntry("type", "draft"));
		assertThat(post("/checkArtifactRights", Map.of("id", String.valueOf(app), "name", "righted " + s)).getStatusCodeValue())
				.isEqualTo(200);
		assertThat(post("/checkArtifactRights", Map.of("id", String.valueOf(app), "name", "someone else")).getStatusCodeValue())
				.isEqualTo(403);
		assertThat(post("/checkArtifactRights", Map.of("id", "x", "name", "x")).getStatusCodeValue()).isEqualTo(500);

		Map<?, ?> survey = (Map<?, ?>) post("/survey/", Map.of("surveyname", "Survey " + s, "surveydescription", "d",
				"createdby", "client", "lastmodifiedby", "client")).getBody().get("body");
		String surveyId = String.valueOf(survey.get("surveyid"));
		assertThat((List<?>) get("/checkSurveyRights").getBody().get("artifacts")).anySatisfy(
				a -> assertThat((Map<String, Object>) a).containsEntry("id", surveyId).containsEntry("artifactType", "survey"));
		assertThat(post("/checkSurveyRights", Map.of("id", surveyId, "name", "Survey " + s)).getStatusCodeValue()).isEqualTo(200);
		assertThat(post("/checkSurveyRights", Map.of("id", surveyId, "name", "other")).getStatusCodeValue()).isEqualTo(403);
		call(HttpMethod.DELETE, "/survey/" + surveyId, token, null, String.class);

		// once the cabinet session behind the token has ended, the rights cannot be read: an error, not an empty list
		Map<?, ?> session = (Map<?, ?>) rest.getForObject("http://127.0.0.1:8090/HazelcastServer/hazelcast/get/" + token, Map.class).get("value");
		rest.postForObject("http://127.0.0.1:8090/callbroker", "<NGODisconnectCabinet_Input><Option>NGODisconnectCabinet</Option><UserDBId>"
				+ session.get("userDBId") + "</UserDBId></NGODisconnectCabinet_Input>", String.class);
		assertThat(get("/checkArtifactRights").getStatusCodeValue()).isEqualTo(500);
		assertThat(get("/checkSurveyRights").getStatusCodeValue()).isEqualTo(500);
	}

	@Test
	void connectionLogsIntoTheCabinetOrAnswersZero() {
		Map<String, Object> login = new java.util.HashMap<>(Map.of("cabinetName", "ifcab", "userName", "designer", "authCode",
				"designer351", "ip", "127.0.0.1", "port", 8090));
		assertThat(call(HttpMethod.POST, "/connection/", token, login, String.class).getBody()).matches("-?[1-9][0-9]*");
		login.put("authCode", "wrong");
		assertThat(call(HttpMethod.POST, "/connection/", token, login, String.class).getBody()).isEqualTo("0");
	}
}
