// Stand-in for the vendor's imaging-library RandomInputStream, written from ProcessAppMapping and
// ZoneDefinitionBean: an input stream over a document held in memory whose read position can be set.
package com.garlevel.niplj.io;

import java.io.InputStream;

public class RandomInputStream extends InputStream {

	private final byte[] m_byteData;

	private int m_iPosition;

	public RandomInputStream(byte[] data) {
		m_byteData = data == null ? new byte[0] : data;
	}

	public void setCurrentPosition(long lPosition) {
		m_iPosition = (int) Math.max(0, Math.min(lPosition, m_byteData.length));
	}

	/** The whole content, whatever the read position (used by the other imaging stand-ins). */
	public byte[] getBytes() {
		return m_byteData;
	}

	@Override
	public int read() {
		return m_iPosition < m_byteData.length ? (m_byteData[m_iPosition++] & 0xFF) : -1;
	}

	@Override
	public int read(byte[] b, int off, int len) {
		if (len == 0)
			return 0;
		if (m_iPosition >= m_byteData.length)
			return -1;
		int n = Math.min(len, m_byteData.length - m_iPosition);
		System.arraycopy(m_byteData, m_iPosition, b, off, n);
		m_iPosition += n;
		return n;
	}

	@Override
	public int available() {
		return m_byteData.length - m_iPosition;
	}
}
