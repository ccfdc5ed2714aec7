// Stand-in for the vendor's web-security helper SECUtility, written from its only caller PortalLoginBean:
// getEncryptionUtility gives the login page's RSA helper (the project's RSAEncryptionUtility), one per web
// application, kept as a ServletContext attribute.
package com.garlevel.ibps.security.xss;

import com.garlevel.iforms.login.RSAEncryptionUtility;

import javax.servlet.ServletContext;

public class SECUtility {

	private static final String ENCRYPTION_UTILITY_ATTRIBUTE = "SEC_RSA_ENCRYPTION_UTILITY";

	public static RSAEncryptionUtility getEncryptionUtility(ServletContext context) {
		synchronized (context) {
			Object utility = context.getAttribute(ENCRYPTION_UTILITY_ATTRIBUTE);
			if (!(utility instanceof RSAEncryptionUtility)) {
				utility = new RSAEncryptionUtility();
				context.setAttribute(ENCRYPTION_UTILITY_ATTRIBUTE, utility);
			}
			return (RSAEncryptionUtility) utility;
		}
	}
}
