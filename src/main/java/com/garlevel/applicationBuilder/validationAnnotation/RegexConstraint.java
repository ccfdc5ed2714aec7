package com.garlevel.applicationBuilder.validationAnnotation;

import com.garlevel.appicationBuilder.annotationImplementation.RegexValidator;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

import javax.validation.Constraint;
import javax.validation.Payload;

/**
 * Checks a String field against the pattern stored under the key regex in regex.properties
 * (see RegexValidator).
 */
@Documented
@Constraint(validatedBy = RegexValidator.class)
@Target({ ElementType.FIELD })
@Retention(RetentionPolicy.RUNTIME)
public @interface RegexConstraint {

	String message() default "Validation Failed, Invalid Data";

	// Has no default, so every use of the annotation must supply it.
	String regex();

	// Bean Validation requires groups and payload on every constraint annotation, even when they
	// are left empty.
	Class<?>[] groups() default {};

	Class<? extends Payload>[] payload() default {};
}
