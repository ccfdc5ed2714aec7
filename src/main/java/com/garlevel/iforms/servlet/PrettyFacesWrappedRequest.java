package com.garlevel.iforms.servlet;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Enumeration;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * A request whose parameters are the wrapped request's parameters plus the given ones (e.g. the
 * form fields of a parsed multipart body); a given parameter wins over a request parameter of the
 * same name.
 */
public class PrettyFacesWrappedRequest extends HttpServletRequestWrapper {

	private final Map<String, String[]> parameters;

	public PrettyFacesWrappedRequest(HttpServletRequest request, Map<String, ?> extraParameters) {
		super(request);
		// Starts from a copy of the wrapped request's map, so putting the given parameters over it
		// leaves the wrapped request unchanged and replaces same-named request parameters.
		Map<String, String[]> merged = new HashMap<>(request.getParameterMap());
		if (extraParameters != null) {
			for (Map.Entry<String, ?> e : extraParameters.entrySet()) {
				Object v = e.getValue();
				if (v instanceof String[])
					merged.put(e.getKey(), (String[]) v);
				else if (v != null)
					merged.put(e.getKey(), new String[] { String.valueOf(v) });
			}
		}
		parameters = Collections.unmodifiableMap(merged);
	}

	@Override
	public String getParameter(String name) {
		String[] values = parameters.get(name);
		// An empty array is treated like a missing name.
		return values == null || values.length == 0 ? null : values[0];
	}

	@Override
	public String[] getParameterValues(String name) {
		String[] values = parameters.get(name);
		// Callers get a clone, so changing the returned array does not change the stored values.
		return values == null ? null : values.clone();
	}

	@Override
	public Map<String, String[]> getParameterMap() {
		return parameters;
	}

	@Override
	public Enumeration<String> getParameterNames() {
		return Collections.enumeration(parameters.keySet());
	}

}
