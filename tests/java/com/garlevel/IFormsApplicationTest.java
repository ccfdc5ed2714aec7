package com.garlevel;

import static org.assertj.core.api.Assertions.assertThat;

import org.junit.jupiter.api.Test;
import org.springframework.http.ResponseEntity;

import com.garlevel.support.ProgramTest;

/** Boots the application the way IFormsApplication.main does and asks it over HTTP. */
class IFormsApplicationTest extends ProgramTest {

	@Test
	void startsAndAnswersHttp() {
		ResponseEntity<String> answer = rest.getForEntity("/", String.class);
		assertThat(answer.getStatusCodeValue()).isLessThan(500);
	}
}
