/*
 * Keeps the cabinet info of the current thread, which DataSourceRouter reads as its routing key.
 * set rejects null through Spring's Assert. clear and unload both remove the value, so a pooled
 * thread does not carry one request's cabinet into the next.
 */
package com.garlevel.datasource.util;

import com.garlevel.iforms.base.IFormCabinetInfo;

import java.io.Serializable;

import org.springframework.util.Assert;

public class CabinetDBContextHolder implements Serializable  {
	 /**
	  * Each thread sees only the value it set itself.
	  */
	 private static final ThreadLocal<IFormCabinetInfo> CONTEXT = new ThreadLocal<IFormCabinetInfo>();

	    public static void set(IFormCabinetInfo clientDatabase) {
	        Assert.notNull(clientDatabase, "clientDatabase cannot be null");
	        CONTEXT.set(clientDatabase);
	    }

	    public static IFormCabinetInfo getClientDatabase() {return CONTEXT.get();}

	    public static void clear() {
	        CONTEXT.remove();
	    }

	    public void unload() {
	        CONTEXT.remove();
	    }
}
