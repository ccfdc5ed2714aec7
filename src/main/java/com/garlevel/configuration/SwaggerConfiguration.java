/*
 * Declares an empty public class with no fields, methods or annotations.
 */
package com.garlevel.configuration;

public class SwaggerConfiguration {
	}
