package com.garlevel.configuration;

import com.garlevel.datasource.util.DataSourceRouter;
import com.garlevel.datasource.util.DataSourceUtility;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.apache.catalina.Context;
import org.apache.catalina.startup.Tomcat;
import org.apache.tomcat.util.descriptor.web.ContextResource;
import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
import org.springframework.boot.web.embedded.tomcat.TomcatServletWebServerFactory;
import org.springframework.boot.web.embedded.tomcat.TomcatWebServer;
import org.springframework.context.annotation.Bean;
import org.springframework.context.annotation.Configuration;
import org.springframework.data.jpa.repository.config.EnableJpaRepositories;
import org.springframework.orm.jpa.JpaTransactionManager;
import org.springframework.orm.jpa.LocalContainerEntityManagerFactoryBean;
import org.springframework.orm.jpa.vendor.HibernateJpaVendorAdapter;
import org.springframework.transaction.PlatformTransactionManager;
import org.springframework.transaction.annotation.EnableTransactionManagement;

/**
 * Stands in for the DataSource and JPA auto-configuration IFormsApplication excludes: one Hikari
 * pool per cabinet of ngdbini/Server.xml behind DataSourceRouter, which DataSourceInterceptor and
 * CabinetDBContextHolder point at the request's cabinet; JPA over that router for the entities and
 * repositories of applicationBuilder and reusableCustomCode.
 * Table and column names go to the database as the entities write them (no camel case to
 * underscore rewrite), unquoted, so they meet the unquoted names of the native queries. Hibernate
 * never changes the schema: db/schema.sql creates it.
 */
@Configuration
@EnableTransactionManagement
@EnableJpaRepositories(basePackages = { "com.garlevel.applicationBuilder.repository",
		"com.garlevel.reusableCustomCode.repository" }, entityManagerFactoryRef = "entityManagerFactory", transactionManagerRef = "transactionManager")
public class DataSourceConfiguration {

	// Returned as DataSource, so entityManagerFactory below receives the router rather than a
	// single pool.
	@Bean
	public DataSource dataSource() {
		DataSourceRouter dataSourceRouter = new DataSourceRouter();
		// This is the same map postProcessContext reads, so the router and the JNDI resources
		// cover the same cabinets.
		dataSourceRouter.initDatasource(DataSourceUtility.getHashMap());
		return dataSourceRouter;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean entityManagerFactory = new LocalContainerEntityManagerFactoryBean();
		entityManagerFactory.setDataSource(dataSource);
		// Entities live in the dao and dto packages, not in the repository packages of
		// @EnableJpaRepositories. A new entity package must be added here too.
		entityManagerFactory.setPackagesToScan("com.garlevel.applicationBuilder.dao", "com.garlevel.reusableCustomCode.dto");
		entityManagerFactory.setJpaVendorAdapter(new HibernateJpaVendorAdapter());

		Map<String, Object> jpaProperties = new HashMap<String, Object>();
		// session dBT 3 picks the PostgreSQL queries
		jpaProperties.put("hibernate.dialect", "org.hibernate.dialect.PostgreSQL10Dialect");
		jpaProperties.put("hibernate.hbm2ddl.auto", "none");
		jpaProperties.put("hibernate.physical_naming_strategy", PhysicalNamingStrategyStandardImpl.class.getName());
		// the routed pools are only known per request, so no connection is opened at start-up
		jpaProperties.put("hibernate.temp.use_jdbc_metadata_defaults", "false");
		// entities are checked where controllers ask for it (@Valid), not again when saved
		jpaProperties.put("javax.persistence.validation.mode", "none");
		entityManagerFactory.setJpaPropertyMap(jpaProperties);
		return entityManagerFactory;
	}

	/**
	 * The container's JNDI data sources that NGOneDBConnection looks up for form SQL
	 * (DataSourceUrl "java:comp/env/jdbc/" + cabinet name): one Hikari pool per cabinet of
	 * ngdbini/Server.xml, on the connection settings DataSourceRouter uses.
	 */
	@Bean
	public TomcatServletWebServerFactory tomcatServletWebServerFactory() {
		return new TomcatServletWebServerFactory() {
			@Override
			protected TomcatWebServer getTomcatWebServer(Tomcat tomcat) {
				// Embedded Tomcat runs with naming off. Without this, java:comp/env lookups find
				// none of the resources added in postProcessContext.
				tomcat.enableNaming();
				return super.getTomcatWebServer(tomcat);
			}

			@Override
			protected void postProcessContext(Context context) {
				DataSourceUtility.getHashMap().forEach((cabName, cabinet) -> {
					ContextResource resource = new ContextResource();
					// The name is lower-cased, so "Cab1" is bound as "jdbc/cab1" and lookups must
					// use the lower-case name. The databaseName below keeps the name as given.
					resource.setName("jdbc/" + cabName.toLowerCase());
					resource.setType(DataSource.class.getName());
					resource.setProperty("factory", "com.zaxxer.hikari.HikariJNDIFactory");
					// The DB type is compared ignoring case, and a null type throws at start-up.
					// Other types get the database appended: driver URL "U" for cabinet "Cab1"
					// becomes "U;databaseName=Cab1;encrypt=false".
					resource.setProperty("jdbcUrl", cabinet.getM_strDBType().equalsIgnoreCase("postgres") || cabinet.getM_strDBType().equalsIgnoreCase("oracle")
							? cabinet.getM_strDriverUrl() : cabinet.getM_strDriverUrl() + ";databaseName=" + cabName + ";encrypt=false");
					resource.setProperty("username", cabinet.getM_strUserName());
					resource.setProperty("password", cabinet.getM_strUserCrd());
					resource.setProperty("driverClassName", cabinet.getM_strDriverName());
					context.getNamingResources().addResource(resource);
				});
			}
		};
	}

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
