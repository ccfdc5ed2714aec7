package com.garlevel;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.boot.test.context.SpringBootTest;
import org.springframework.boot.test.web.client.TestRestTemplate;
import org.springframework.http.ResponseEntity;

/** Boots the application the way IFormsApplication.main does and asks it over HTTP. */
@SpringBootTest(classes = IFormsApplication.class, webEnvironment = SpringBootTest.WebEnvironment.RANDOM_PORT)
class IFormsApplicationTest {

	@Autowired
	private TestRestTemplate rest;

	@Test
	void startsAndAnswersHttp() {
		ResponseEntity<String> answer = rest.getForEntity("/", String.class);
		assertThat(answer.getStatusCodeValue()).isLessThan(500);
	}
}
