// Stand-in for the vendor's document-server client error JPISException, written from DocumentUpload,
// docDownload, IFormHandler, ProcessAppMapping and ApplicationViewServiceImpl: a checked exception with a
// numeric error code and a message.
package ISPack.ISUtil;

public class JPISException extends Exception {

	private final int m_nErrorCode;

	public JPISException(int nErrorCode, String strMessage) {
		super(strMessage);
		m_nErrorCode = nErrorCode;
	}

	public JPISException(int nErrorCode, String strMessage, Throwable cause) {
		super(strMessage, cause);
		m_nErrorCode = nErrorCode;
	}

	public int getErrorCode() {
		return m_nErrorCode;
	}
}
