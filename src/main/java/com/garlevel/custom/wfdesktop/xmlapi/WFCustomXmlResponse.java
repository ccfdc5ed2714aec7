package com.garlevel.custom.wfdesktop.xmlapi;

import java.io.Serializable;

/**
 * Reads tag values and lists out of an XML call or answer text of the custom desktop calls.
 * Values are returned as they stand in the text.
 */
public class WFCustomXmlResponse implements Serializable {

	private final String xmlString;

	public WFCustomXmlResponse(String xml) {
		xmlString = xml == null ? "" : xml;
	}

	/**
	 * Text between the first &lt;tag&gt; (or &lt;tag ...&gt;) and its closing tag; "" when the tag
	 * is missing, empty or self-closing.
	 */
	public String getVal(String tag) {
		// range holds the "<tag" position, the content start, the content end, and the position
		// just past the closing tag.
		int[] range = findElement(xmlString, tag, 0);
		if (range == null)
			return "";
		return xmlString.substring(range[1], range[2]);
	}

	/**
	 * Removes every &lt;tag&gt;...&lt;/tag&gt; from xml; an empty xml means this response's own
	 * text.
	 */
	public String removeTagAndValue(String xml, String tag) {
		if (xml == null || xml.isEmpty())
			xml = xmlString;
		StringBuilder out = new StringBuilder();
		int from = 0;
		int[] range;
		// Each search resumes after the removed element, e.g. "a<P>x</P>b<P>y</P>" with tag P
		// gives "ab".
		while ((range = findElement(xml, tag, from)) != null) {
			out.append(xml, from, range[0]);
			from = range[3];
		}
		out.append(xml.substring(from));
		return out.toString();
	}

	/**
	 * The elementTag entries inside the first &lt;listStartTag&gt;; an empty list when it is
	 * missing.
	 */
	public WFCustomXmlList createList(String listStartTag, String elementTag) {
		int initPos = xmlString.indexOf("<" + listStartTag + ">");
		if (initPos == -1)
			return new WFCustomXmlList("", elementTag, 0, 0);
		initPos = initPos + 2 + listStartTag.length();
		int lastPos = xmlString.indexOf("</" + listStartTag + ">", initPos);
		// An unclosed list runs to the end of the text.
		if (lastPos == -1)
			lastPos = xmlString.length();
		return new WFCustomXmlList(xmlString, elementTag, initPos, lastPos);
	}

	@Override
	public String toString() {
		return xmlString;
	}

	private static int[] findElement(String xml, String tag, int from) {
		String open = "<" + tag;
		int pos = from;
		while ((pos = xml.indexOf(open, pos)) != -1) {
			int after = pos + open.length();
			if (after >= xml.length())
				return null;
			char c = xml.charAt(after);
			// The name must end right after the tag text, so tag "Password" does not match
			// "<PasswordHint>".
			if (c == '>' || c == '/' || Character.isWhitespace(c)) {
				int gt = xml.indexOf('>', after);
				if (gt == -1)
					return null;
				// A self-closing "<tag/>" gives empty content and consumes nothing more.
				if (xml.charAt(gt - 1) == '/')
					return new int[] { pos, gt + 1, gt + 1, gt + 1 };
				String close = "</" + tag + ">";
				// The first closing tag ends the element, so a nested element of the same name
				// cuts it short.
				int end = xml.indexOf(close, gt + 1);
				// With no closing tag the search stops, and removeTagAndValue keeps the rest of
				// the text as it is.
				if (end == -1)
					return null;
				return new int[] { pos, gt + 1, end, end + close.length() };
			}
			pos = after;
		}
		return null;
	}

}
