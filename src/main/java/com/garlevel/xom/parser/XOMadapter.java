/*
 * Parses XML with the JDK DocumentBuilder into a DOM tree, then turns that tree into a XOM
 * Document with DOMConverter. The String, File, Reader and InputStream overloads each wrap their
 * input and pass it to convert(InputSource). They return null on any exception. Only
 * convert(InputSource) lets its exceptions through.
 */
package com.garlevel.xom.parser;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.Reader;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import nu.xom.Document;
import nu.xom.converters.DOMConverter;

import org.xml.sax.InputSource;
import org.xml.sax.SAXException;
import org.xml.sax.SAXParseException;

public class XOMadapter {

	public XOMadapter() {
	}

	public Document convert(String xml) {
		// The string is taken as the system identifier of the document
		InputSource inputSource = new InputSource(xml);
		Document xomDoc = null;
		try {
			xomDoc = convert(inputSource);
		} catch (Exception e) {
			return null;
		}
		return xomDoc;
	}

	/**
	 * The stream is closed in the finally block whether or not parsing succeeds. If the file
	 * cannot be opened, the method returns null before any parsing.
	 */
	public Document convert(File inputFile) {
		InputStream in;
		try {
			in = new FileInputStream(inputFile);
			try {
				return convert(in);
			}  finally  {				
				if(in != null)in.close();			
			}
		} catch (Exception e) {
			return null;
		} 
	} 

	public Document convert(Reader reader) {
		InputSource inputSource = new InputSource(reader);
		Document xomDoc = null;
		try {
			xomDoc = convert(inputSource);
		} catch (Exception e) {
			return null;
		}
		return xomDoc;
	}

	public Document convert(InputStream in) {
		InputSource inputSource = new InputSource(in);
		Document xomDoc = null;
		try {
			xomDoc = convert(inputSource);
		} catch (Exception e) {
			return null;
		}
		return xomDoc;
	}

	public Document convert(InputSource inputSource) throws Exception {

		org.w3c.dom.Document domDoc = null;
		DocumentBuilderFactory documentBuilderFactory = DocumentBuilderFactory.newInstance();

		// Any input with a DOCTYPE fails to parse, so the catching overloads return null for it. A
		// parser that does not support one of these features makes setFeature throw before any
		// parsing.
		documentBuilderFactory.setFeature("http://apache.org/xml/features/disallow-doctype-decl",true);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-general-entities",false);
		documentBuilderFactory.setFeature("http://xml.org/sax/features/external-parameter-entities",false);

		DocumentBuilder docBuilder;
		docBuilder = documentBuilderFactory.newDocumentBuilder();
		docBuilder.setErrorHandler(new ErrorHandler());
		domDoc = docBuilder.parse(inputSource);
		return DOMConverter.convert(domDoc);
	}

	/**
	 * All three callbacks are left empty, so no warning or error is reported through this handler.
	 */
	private static class ErrorHandler implements org.xml.sax.ErrorHandler {
		public void warning(SAXParseException ex) throws SAXException {
		}
		public void fatalError(SAXParseException ex) throws SAXException {
		}
		public void error(SAXParseException ex) throws SAXException {
		}

	}
}
