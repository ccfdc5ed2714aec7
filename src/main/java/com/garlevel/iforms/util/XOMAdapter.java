/*
 * Parses XML from a string, file, reader or byte stream into a XOM Document. Every overload wraps
 * its input and funnels into the InputSource version, which builds a DOM with a new parser per
 * call and converts it with DOMConverter.
 */
package com.garlevel.iforms.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;
import java.io.StringReader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nu.xom.Document;
import nu.xom.converters.DOMConverter;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XOMAdapter {
	public Document convert(final String xml) throws Exception {
		// The String and File overloads close what they open; the Reader and InputStream overloads
		// leave closing to the caller.
		try (final StringReader sr = new StringReader(xml)) {
			return convert(sr);
		}
	}

	public Document convert(final File file) throws Exception {
		try (final InputStream in = new FileInputStream(file)) {
			return convert(in);
		}
	}

	public Document convert(final Reader reader) throws Exception {

		final InputSource inputSource = new InputSource(reader);
		return convert(inputSource);

	}

	public Document convert(final InputStream in) throws Exception {

		// From bytes the parser detects the encoding itself, whereas a Reader supplies already
		// decoded characters.
		final InputSource inputSource = new InputSource(in);
		return convert(inputSource);
	}

	public Document convert(final InputSource inputSource) throws Exception {

		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();
		// DOCTYPE declarations are rejected outright and external general and parameter entities
		// are not loaded, so input cannot pull in outside content.
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities", false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities", Boolean.FALSE);

		final DocumentBuilder docBuilder = documentBuilderFactory.newDocumentBuilder();

		docBuilder.setErrorHandler(new ErrorHandler());

		final org.w3c.dom.Document domDoc = docBuilder.parse(inputSource);

		return DOMConverter.convert(domDoc);
	}

	// Silently ignores all parser warnings and errors
	private static class ErrorHandler implements org.xml.sax.ErrorHandler {

		@Override
		public void warning(SAXParseException ex) throws SAXException {

		}

		@Override
		public void fatalError(SAXParseException ex) throws SAXException {

		}

		@Override
		public void error(SAXParseException ex) throws SAXException {

		}

	}

}
