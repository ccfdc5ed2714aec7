/*
 * Routes JDBC calls to a per-cabinet Hikari pool chosen by the cabinet info of the current thread.
 * initDatasource builds one pool for each map entry and keeps only the pools that can open a test
 * connection. It registers those pools with Spring's routing data source and then resolves them.
 * Lookup matches the thread's IFormCabinetInfo object against the map keys.
 */
package com.garlevel.datasource.util;

import com.garlevel.iforms.base.IFormCabinetInfo;
import com.zaxxer.hikari.HikariConfig;
import com.zaxxer.hikari.HikariDataSource;

import java.io.Serializable;
import java.sql.Connection;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.springframework.jdbc.datasource.lookup.AbstractRoutingDataSource;

public class DataSourceRouter extends AbstractRoutingDataSource implements Serializable {

	/**
	 * Returns the object itself as the key, so it must be equal to one of the IFormCabinetInfo
	 * keys stored in initDatasource.
	 */
	protected Object determineCurrentLookupKey() {
		return CabinetDBContextHolder.getClientDatabase();
	}

	public void initDatasource(HashMap<String, IFormCabinetInfo> dataSourceMap) {		

		Map<Object, Object> dataSourceTargetMap = new HashMap<Object, Object>();
		Iterator<String> iter = dataSourceMap.keySet().iterator();
		HikariDataSource dataSource = null;
		while (iter.hasNext()) {
			String cabName = String.valueOf(iter.next());
			IFormCabinetInfo objCabinet = dataSourceMap.get(cabName);
			HikariConfig config = new HikariConfig();
			
			if(objCabinet.getM_strDBType().equalsIgnoreCase("postgres") || objCabinet.getM_strDBType().equalsIgnoreCase("oracle")) {
				config.setJdbcUrl(objCabinet.getM_strDriverUrl());
			}else {
				config.setJdbcUrl(objCabinet.getM_strDriverUrl()+";databaseName="+cabName+";encrypt=false");
			}
			config.setUsername(objCabinet.getM_strUserName());
			config.setPassword(objCabinet.getM_strUserCrd());
			config.setDriverClassName(objCabinet.getM_strDriverName());
			// If the configured pool sizes are not positive, they fall back to a maximum of 5 and
			// a minimum idle of 1.
			if(objCabinet.getM_iMaxDBCon() > 0) {
				config.setMaximumPoolSize(objCabinet.getM_iMaxDBCon());
			}else {
				config.setMaximumPoolSize(5); 
			}

			if(objCabinet.getM_iMinDBCon() > 0) {
				config.setMinimumIdle(objCabinet.getM_iMinDBCon());
			}else {
				config.setMinimumIdle(1);
			}
			
			// link DataSourceRouter with Datasource
			dataSource = new HikariDataSource(config);
			// Opens a connection and closes it at once as a check; if it fails, the cabinet is
			// left out of the routing map and the loop goes on.
			try (Connection conn = dataSource.getConnection()) {
				dataSourceTargetMap.put(objCabinet, dataSource);
			}catch (Exception ex) {
				continue;
			}
		}

		this.setTargetDataSources(dataSourceTargetMap);
		// dataSource holds the pool from the last loop pass, whether or not its check passed, and
		// HashMap order decides which pass is last.
		if(dataSource != null) {
			this.setDefaultTargetDataSource(dataSource);
		}

		// Spring resolves the target map only in afterPropertiesSet, so routing sees no pools
		// until this call.
		this.afterPropertiesSet();
	}

}
