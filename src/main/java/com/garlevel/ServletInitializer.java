/*
 * Lets the application run as a WAR in an outside servlet container by registering
 * IFormsApplication as the configuration source, the same class main starts.
 */
package com.garlevel;

import org.springframework.boot.builder.SpringApplicationBuilder;
import org.springframework.boot.web.servlet.support.SpringBootServletInitializer;

public class ServletInitializer extends SpringBootServletInitializer {
	  @Override
	    protected SpringApplicationBuilder configure(SpringApplicationBuilder application) {
	        return application.sources(IFormsApplication.class);
	    }
	}
