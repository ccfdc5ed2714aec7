// Stand-in for the vendor's cmgr XMLParser, written from DataSourceUtility: a tag-text reader over an XML
// string. A value is the raw text between <Tag ...> and the matching </Tag> (nested markup kept, entities
// left as they are); getFirstValueOf/getNextValueOf walk the occurrences of a tag in order.
package com.garlevel.omni.jts.cmgr;

public class XMLParser {

	private final String m_strXml;

	private int m_iNextPos;

	public XMLParser(String strXml) {
		m_strXml = strXml == null ? "" : strXml;
	}

	/** Number of elements named strTag. */
	public int getNoOfFields(String strTag) {
		int count = 0;
		int[] found = find(strTag, 0);
		while (found != null) {
			count++;
			found = find(strTag, found[2]);
		}
		return count;
	}

	/** Value of the first element named strTag, "" if there is none. */
	public String getValueOf(String strTag) {
		int[] found = find(strTag, 0);
		return found == null ? "" : m_strXml.substring(found[0], found[1]);
	}

	public String getFirstValueOf(String strTag) {
		m_iNextPos = 0;
		return getNextValueOf(strTag);
	}

	/** Value of the next element named strTag after the one last returned, "" when there are no more. */
	public String getNextValueOf(String strTag) {
		int[] found = find(strTag, m_iNextPos);
		if (found == null)
			return "";
		m_iNextPos = found[2];
		return m_strXml.substring(found[0], found[1]);
	}

	/** Finds the element strTag at or after iFrom: {start of value, end of value, position after the element}. */
	private int[] find(String strTag, int iFrom) {
		String open = "<" + strTag;
		String close = "</" + strTag + ">";
		int pos = iFrom;
		while (true) {
			int start = m_strXml.indexOf(open, pos);
			if (start < 0)
				return null;
			int after = start + open.length();
			if (after >= m_strXml.length())
				return null;
			char c = m_strXml.charAt(after);
			if (c == '>' || Character.isWhitespace(c) || c == '/') {
				int gt = m_strXml.indexOf('>', after);
				if (gt < 0)
					return null;
				if (m_strXml.charAt(gt - 1) == '/')
					return new int[] { gt + 1, gt + 1, gt + 1 };
				int end = m_strXml.indexOf(close, gt + 1);
				if (end < 0)
					return null;
				return new int[] { gt + 1, end, end + close.length() };
			}
			pos = after;
		}
	}
}
