package com.garlevel.standin;

import static org.assertj.core.api.Assertions.assertThat;

import java.util.List;
import java.util.Map;
import java.util.UUID;

import org.junit.jupiter.api.Test;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;

import com.garlevel.ibps.wimodel.HazelCastUtility;
import com.garlevel.support.ProgramTest;

/** Each stand-in server answers a request made through the program. */
class StandInThroughProgramTest extends ProgramTest {

	@Test
	void theSessionServerIssuesATokenThatItThenValidates() {
		String token = rest.postForEntity("/viewform/generateJWTToken", Map.of("SessionId", "h16-" + UUID.randomUUID()), String.class).getBody();
		assertThat(token).matches("[0-9a-f]{64}");
		// the check every REST handler makes: the issued token passes, a made-up one does not
		assertThat(HazelCastUtility.validateToken(token)).isTrue();
		assertThat(HazelCastUtility.validateToken(token + "x")).isFalse();
	}

	@Test
	void theProcessModelerListsItsProcesses() {
		ResponseEntity<Map> answer = call(HttpMethod.POST, "/Process/B/-1/Name/ascending/o/0", designerToken(), null, Map.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		assertThat(answer.getBody().toString()).contains("LoanRequest").contains("AccountOpening");
	}

	@Test
	void theMdmServerGivesTheDataObjectsOfAnApplication() {
		// application 1 has a document list data object in the MDM data, application 987654 none
		ResponseEntity<Map> answer = call(HttpMethod.POST, "/idesign/getDocumentTableData", designerToken(), Map.of("applicationId", 1, "m_strControlName", " "), Map.class);
		assertThat(answer.getStatusCodeValue()).isEqualTo(200);
		assertThat((List<?>) answer.getBody().get("documentTableData")).isNotEmpty();
		ResponseEntity<Map> none = call(HttpMethod.POST, "/idesign/getDocumentTableData", designerToken(), Map.of("applicationId", 987654, "m_strControlName", " "), Map.class);
		assertThat((List<?>) none.getBody().get("documentTableData")).isEmpty();
	}

	@Test
	void theAppServerLogsIntoTheCabinetOnlyWithTheRightPassword() {
		Map<String, Object> good = Map.of("cabinetName", "ifcab", "userName", "designer", "authCode", "designer351", "ip", "127.0.0.1", "port", 8090);
		String sessionId = rest.postForEntity("/connection/", good, String.class).getBody();
		assertThat(sessionId).matches("[1-9][0-9]*");

		Map<String, Object> wrong = Map.of("cabinetName", "ifcab", "userName", "designer", "authCode", "wrong", "ip", "127.0.0.1", "port", 8090);
		assertThat(rest.postForEntity("/connection/", wrong, String.class).getBody()).isEqualTo("0");
	}
}
