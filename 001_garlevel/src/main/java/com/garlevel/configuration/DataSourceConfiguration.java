package com.garlevel.configuration;

import com.garlevel.datasource.util.DataSourceRouter;
import com.garlevel.datasource.util.DataSourceUtility;

import java.util.HashMap;
import java.util.Map;

import javax.persistence.EntityManagerFactory;
import javax.sql.DataSource;

import org.hibernate.boot.model.naming.PhysicalNamingStrategyStandardImpl;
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

	@Bean
	public DataSource dataSource() {
		DataSourceRouter dataSourceRouter = new DataSourceRouter();
		dataSourceRouter.initDatasource(DataSourceUtility.getHashMap());
		return dataSourceRouter;
	}

	@Bean
	public LocalContainerEntityManagerFactoryBean entityManagerFactory(DataSource dataSource) {
		LocalContainerEntityManagerFactoryBean entityManagerFactory = new LocalContainerEntityManagerFactoryBean();
		entityManagerFactory.setDataSource(dataSource);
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

	@Bean
	public PlatformTransactionManager transactionManager(EntityManagerFactory entityManagerFactory) {
		return new JpaTransactionManager(entityManagerFactory);
	}
}
