// Stand-in for the vendor's imaging-library DecodeParam, written from ZoneDefinitionBean and DownloadPDF:
// which page (1-based) NIPLJ.decodeToImage decodes. The second argument (128 or 0 from the callers) is
// kept but changes nothing in this stand-in.
package com.garlevel.niplj.codec;

public class DecodeParam {

	private final int m_iPage;

	private final int m_iOptions;

	public DecodeParam(int iPage, int iOptions) {
		m_iPage = iPage;
		m_iOptions = iOptions;
	}

	public int getPage() {
		return m_iPage;
	}

	public int getOptions() {
		return m_iOptions;
	}
}
