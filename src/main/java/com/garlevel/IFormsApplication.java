/*
 * Spring Boot entry point, used both from main and as a WAR. It excludes the DataSource and
 * Hibernate JPA auto-configuration, so no datasource or entity manager is built automatically. It
 * also turns on AspectJ proxies and scans for servlet components annotated with the servlet API.
 */
package com.garlevel;

import org.springframework.boot.SpringApplication;
import org.springframework.boot.autoconfigure.EnableAutoConfiguration;
import org.springframework.boot.autoconfigure.SpringBootApplication;
import org.springframework.boot.autoconfigure.jdbc.DataSourceAutoConfiguration;
import org.springframework.boot.autoconfigure.orm.jpa.HibernateJpaAutoConfiguration;
import org.springframework.boot.web.servlet.ServletComponentScan;
import org.springframework.context.annotation.EnableAspectJAutoProxy;

@SpringBootApplication
@EnableAspectJAutoProxy
@ServletComponentScan
@EnableAutoConfiguration(exclude = { HibernateJpaAutoConfiguration.class,DataSourceAutoConfiguration.class })
public class IFormsApplication{
	public static void main(String[] args) {
		SpringApplication.run(IFormsApplication.class, args);
	}
	
}
