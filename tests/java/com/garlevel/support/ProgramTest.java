package com.garlevel.support;

import java.io.File;
import java.net.Socket;
import java.util.Map;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.MediaType;
import org.springframework.http.ResponseEntity;

import com.garlevel.IFormsApplication;

/**
 * Base of the tests that run the program as bin/start joins it: IFormsApplication on a random
 * port with the configuration folder config/, PostgreSQL from bin/db, and the stand-in servers
 * of stubs/ on 127.0.0.1:8090 (started here when nothing listens there yet).
 */
@SpringBootTest(classes = IFormsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
public abstract class ProgramTest {

	static {
		// A static block runs once, when the class loads and before the Spring context starts, so
		// the property is set before the application reads its configuration.
		System.setProperty("iforms.config.root", new File("config").getAbsolutePath());
		try (Socket socket = new Socket("127.0.0.1", 8090)) {
			// the stand-ins are already up
		} catch (Exception notRunning) {
			try {
				standin.StandInServer.main(new String[0]);
			} catch (Exception e) {
				throw new IllegalStateException("stand-in servers could not start", e);
			}
		}
	}

	@Autowired
	protected TestRestTemplate rest;

	/** A token the session stand-in issues for a user of stubs/standin-data/users.properties. */
	protected static String login(String user, String password) {
		ResponseEntity<Map> answer = new TestRestTemplate().postForEntity(
				"http://127.0.0.1:8090/HazelcastServer/hazelcast/authenticate", Map.of("userName", user, "password", password), Map.class);
		// TestRestTemplate doesn't throw on an error status, so a failed login gives null instead
		// of an exception.
		return answer.getStatusCode().is2xxSuccessful() ? String.valueOf(answer.getBody().get("jwtToken")) : null;
	}

	protected String designerToken() {
		return login("designer", "designer351");
	}

	/** Headers with the caller's token, as the front end sends them. */
	protected static HttpHeaders auth(String token) {
		HttpHeaders headers = new HttpHeaders();
		// The token goes in as it is, with no scheme prefix.
		headers.set("Authorization", token);
		headers.setContentType(MediaType.APPLICATION_JSON);
		return headers;
	}

	protected <T> ResponseEntity<T> call(HttpMethod method, String path, String token, Object body, Class<T> type) {
		return rest.exchange(path, method, new HttpEntity<>(body, auth(token)), type);
	}
}
