/*
 * Wraps a request so parameter values read through getParameter, getParameterValues and
 * getParameterMap all pass through stripXSS. Parameter names are left as they are. getParameterMap
 * builds on getParameterValues, so all three give the same stripped values.
 */
package com.garlevel.iforms.servlet.filter;

import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Vector;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * Strips the restricted fragments (iformconfig/xssinvalidconf.properties, e.g. "&lt;script",
 * "javascript:") from request parameter values, ignoring case. Stripping repeats until none is
 * left, so a fragment split by another one does not survive.
 */
public class XSSRequestWrapper extends HttpServletRequestWrapper {

	private final Vector restrictedElements;

	public XSSRequestWrapper(HttpServletRequest request, Vector restrictedElements) {
		super(request);
		// A null list becomes empty, so stripXSS then returns values unchanged.
		this.restrictedElements = restrictedElements == null ? new Vector() : restrictedElements;
	}

	@Override
	public String getParameter(String name) {
		return stripXSS(super.getParameter(name));
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = super.getParameterValues(name);
		if (values == null)
			return null;
		String[] out = new String[values.length];
		for (int i = 0; i < values.length; i++)
			out[i] = stripXSS(values[i]);
		return out;
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		// Keeps the wrapped map's name order; each call builds a new map.
		Map<String, String[]> out = new LinkedHashMap<>();
		for (String name : super.getParameterMap().keySet())
			out.put(name, getParameterValues(name));
		return Collections.unmodifiableMap(out);
	}

	private String stripXSS(String value) {
		if (value == null)
			return null;
		boolean changed = true;
		while (changed) {
			changed = false;
			for (Object element : restrictedElements) {
				// Elements are matched by their String.valueOf text. Empty ones are skipped, since
				// an empty fragment is found at index 0 and would loop forever.
				String fragment = element == null ? "" : String.valueOf(element);
				if (fragment.isEmpty())
					continue;
				int idx = value.toLowerCase(Locale.ROOT).indexOf(fragment.toLowerCase(Locale.ROOT));
				while (idx != -1) {
					// Example: with "<script", "<scr<scriptipt>" first loses its inner "<script",
					// which leaves "<script>"; the next search removes that, leaving ">".
					value = value.substring(0, idx) + value.substring(idx + fragment.length());
					changed = true;
					idx = value.toLowerCase(Locale.ROOT).indexOf(fragment.toLowerCase(Locale.ROOT));
				}
			}
		}
		return value;
	}

}
