package com.garlevel.iforms.xmlapi;

import java.io.Serializable;

/**
 * Reads tag values out of an XML call or answer text. Values are returned as they stand in the
 * text, so escaped characters stay escaped.
 */
public class IFormXmlResponse implements Serializable {

	private final String m_strXml;

	public IFormXmlResponse(String xml) {
		m_strXml = xml == null ? "" : xml;
	}

	/**
	 * Text between the first &lt;tag&gt; (or &lt;tag ...&gt;) and its closing tag; "" when the tag
	 * is missing, empty or self-closing.
	 */
	public String getVal(String tag) {
		return getVal(m_strXml, tag);
	}

	/**
	 * Removes every &lt;tag&gt;...&lt;/tag&gt; (and self-closing &lt;tag/&gt;) from xml.
	 */
	public String removeTagAndValue(String xml, String tag) {
		// A null or empty xml argument means the text held by this object is used instead.
		if (xml == null || xml.isEmpty())
			xml = m_strXml;
		StringBuilder out = new StringBuilder();
		int from = 0;
		int[] range;
		while ((range = findElement(xml, tag, from)) != null) {
			out.append(xml, from, range[0]);
			// range[3] always lies past from, so the loop advances and ends.
			from = range[3];
		}
		out.append(xml.substring(from));
		return out.toString();
	}

	@Override
	public String toString() {
		return m_strXml;
	}

	static String getVal(String xml, String tag) {
		int[] range = findElement(xml, tag, 0);
		if (range == null)
			return "";
		return xml.substring(range[1], range[2]);
	}

	/**
	 * Finds the element from position from: {start of start tag, start of value, end of value, end
	 * of element}, or null.
	 */
	static int[] findElement(String xml, String tag, int from) {
		String open = "<" + tag;
		int pos = from;
		// The character after "<tag" must be '>', '/' or whitespace, so with tag "Name" the
		// element "<NameList>" is passed over.
		while ((pos = xml.indexOf(open, pos)) != -1) {
			int after = pos + open.length();
			if (after >= xml.length())
				return null;
			char c = xml.charAt(after);
			if (c == '>' || c == '/' || Character.isWhitespace(c)) {
				int gt = xml.indexOf('>', after);
				if (gt == -1)
					return null;
				if (xml.charAt(gt - 1) == '/')
					return new int[] { pos, gt + 1, gt + 1, gt + 1 };
				String close = "</" + tag + ">";
				// The first closing tag ends the element, so a nested element with the same name
				// cuts the value short.
				int end = xml.indexOf(close, gt + 1);
				if (end == -1)
					return null;
				return new int[] { pos, gt + 1, end, end + close.length() };
			}
			pos = after;
		}
		return null;
	}

}
