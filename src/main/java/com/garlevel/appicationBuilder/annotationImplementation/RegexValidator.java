/*
 * Bean Validation check for fields marked with RegexConstraint. initialize keeps the annotation's
 * regex key, and each isValid call looks up the pattern under that key in regex.properties and
 * tests the value against it.
 */
package com.garlevel.appicationBuilder.annotationImplementation;

import com.garlevel.applicationBuilder.util.PropertyReader;
import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.util.regex.Pattern;

import javax.validation.ConstraintValidator;
import javax.validation.ConstraintValidatorContext;

public class RegexValidator implements ConstraintValidator<RegexConstraint, String>{
	private String regexName;
	@Override
	public void initialize(RegexConstraint annotation) {
		regexName = annotation.regex();
	}
	
	
	@Override
	public boolean isValid(String value, ConstraintValidatorContext context) {
		
		String regex= PropertyReader.read(regexName,"regex.properties");
		
		// null or blank input is validated as a single space
		if(value==null || "".equalsIgnoreCase(value.trim())){
			value=" ";
		}
		 Pattern.matches(regex, value);
		 
		// Pattern.matches must match the whole input, so a null or blank value passes only if the
		// pattern accepts a single space.
		return Pattern.matches(regex, value);
	}
	
	
	

}
