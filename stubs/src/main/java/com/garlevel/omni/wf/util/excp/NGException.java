// Stand-in for the vendor's NGException (error of the call-broker client), written from WFCustomCallBroker:
// a checked exception with a numeric error code (getErrCode) and a message.
package com.garlevel.omni.wf.util.excp;

public class NGException extends Exception {

	private final int m_iErrCode;

	public NGException(int iErrCode, String strMessage) {
		super(strMessage);
		m_iErrCode = iErrCode;
	}

	public NGException(int iErrCode, String strMessage, Throwable cause) {
		super(strMessage, cause);
		m_iErrCode = iErrCode;
	}

	public int getErrCode() {
		return m_iErrCode;
	}
}
