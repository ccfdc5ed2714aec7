/*
 * Registers DataSourceInterceptor as a Spring MVC interceptor for every request path, so its
 * per-request work runs on each call to a controller.
 */
package com.garlevel.datasource.util;

import java.io.Serializable;

import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.stereotype.Component;
import org.springframework.web.servlet.config.annotation.InterceptorRegistry;
import org.springframework.web.servlet.config.annotation.WebMvcConfigurer;

@Component
public class InterceptorConfigurer implements WebMvcConfigurer ,Serializable{
	
	@Autowired
	private DataSourceInterceptor dataSourceInterceptor;

	@Override
	public void addInterceptors(InterceptorRegistry registry) {
		registry.addInterceptor(dataSourceInterceptor).addPathPatterns("/**");
		WebMvcConfigurer.super.addInterceptors(registry); 
	}
	
}
