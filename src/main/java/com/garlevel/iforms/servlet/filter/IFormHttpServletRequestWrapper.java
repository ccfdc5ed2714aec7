package com.garlevel.iforms.servlet.filter;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletRequestWrapper;

/**
 * The request as passed on by HttpSessionWrapperFilter when EnableHttpSessionWrapper is Y. It
 * forwards everything to the wrapped request.
 */
public class IFormHttpServletRequestWrapper extends HttpServletRequestWrapper {

	/**
	 * HttpServletRequestWrapper throws IllegalArgumentException if request is null.
	 */
	public IFormHttpServletRequestWrapper(HttpServletRequest request) {
		super(request);
	}

}
