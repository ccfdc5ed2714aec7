// Stand-in for the vendor's JTSSQLError (message text for a database error code), written from its callers
// NGOneDBConnection (codes "-1039", "-1040") and ApplicationProcessService (SQL state "08S01").
package com.garlevel.omni.jts.excp;

import java.util.HashMap;

public class JTSSQLError {

	private static final HashMap<String, String> MESSAGES = new HashMap<String, String>();

	static {
		MESSAGES.put("-1003", "Database error");
		MESSAGES.put("-1039", "No cabinet is configured");
		MESSAGES.put("-1040", "Naming context could not be created");
		MESSAGES.put("08S01", "Communication link failure with the database");
	}

	private final String m_strCode;

	public JTSSQLError(String strCode) {
		m_strCode = strCode;
	}

	public String getMessage() {
		String strMessage = MESSAGES.get(m_strCode);
		return strMessage != null ? strMessage : "Database error " + m_strCode;
	}
}
