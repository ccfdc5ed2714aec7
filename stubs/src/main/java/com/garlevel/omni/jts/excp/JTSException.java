// Stand-in for the vendor's JTSException (error of the database/server layer), written from its callers
// NGOneDBConnection, DatabaseUtil, applicationBuilderUtil and ApplicationProcessService: a checked exception
// carrying a numeric error code and a message.
package com.garlevel.omni.jts.excp;

public class JTSException extends Exception {

	private final int m_iErrorCode;

	public JTSException(int iErrorCode, String strMessage) {
		super(strMessage);
		m_iErrorCode = iErrorCode;
	}

	public int getErrorCode() {
		return m_iErrorCode;
	}
}
