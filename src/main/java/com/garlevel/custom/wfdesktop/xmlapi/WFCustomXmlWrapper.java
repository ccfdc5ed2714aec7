/*
 * Sends a request XML through WFCustomCallBroker and always returns XML. If the call throws, it
 * builds an output document instead, carrying the request's EngineName and an Exception block with
 * MainCode and Description. processInputXml and processOutputXml return their argument unchanged;
 * every request and every result, including built error XML, passes through them. The two execute
 * overloads differ only in passing selServer on to the broker.
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import com.garlevel.custom.wfdesktop.exception.WFException;

import java.io.Serializable;

public class WFCustomXmlWrapper implements Serializable {

	/**
	 * Tag names used to read the engine name from the request and to build the error response.
	 */
	private static final String engineName = "EngineName";
	private static final String output = "Output";
	private static final String exception = "Exception";
	private static final String mainCode = "MainCode";
	private static final String description = "Description";
	private static final String wfGeneral = "WFGeneral";

	public static String processInputXml(String strInputXML) {
		return strInputXML;
	}

	public static String processOutputXml(String strOutputXML) {
		return strOutputXML;
	}

	/**
	 * strOption is passed with "Output" to appendStartCallName and appendEndCallName, and those
	 * two calls wrap the error document only when the broker throws WFException. Start, tag and
	 * end calls must stay paired, so that Exception wraps MainCode and Description and the call
	 * name wraps the whole document.
	 */
	public static String execute(String strInputXML, String strJtsIp, int nJtsPort, int nDebug,
			String strOption) {
		strInputXML = processInputXml(strInputXML);
		String strOutputXml = "";
		try {
			strOutputXml = WFCustomCallBroker.execute(strInputXML, strJtsIp, nJtsPort, nDebug);
		} catch (WFException wf) {
			// EngineName is read from the request, since no response exists when the call fails.
			WFCustomXmlResponse wfXmlResponse = new WFCustomXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal(engineName);
			WFCustomInputXml wfInputXml = new WFCustomInputXml();
			wfInputXml.appendStartCallName(strOption, output);
			wfInputXml.appendTagAndValue(engineName, strEngineName);
			wfInputXml.appendTagStart(exception);
			wfInputXml.appendTagAndValue(mainCode, wf.getMainCode());
			wfInputXml.appendTagAndValue(description, wf.getDescription());
			wfInputXml.appendTagEnd(exception);
			wfInputXml.appendEndCallName(strOption, output);
			strOutputXml = wfInputXml.toString();
		} catch (Exception e) {
			WFCustomXmlResponse wfXmlResponse = new WFCustomXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal(engineName);
			WFCustomInputXml wfInputXml = new WFCustomInputXml();
			wfInputXml.appendStartCallName(wfGeneral, output);
			wfInputXml.appendTagAndValue(engineName, strEngineName);
			wfInputXml.appendTagStart(exception);
			wfInputXml.appendTagAndValue(mainCode, "4001");
			wfInputXml.appendTagAndValue(description, e.getMessage());
			wfInputXml.appendTagEnd(exception);
			wfInputXml.appendEndCallName(wfGeneral, output);
			strOutputXml = wfInputXml.toString();
		}
		strOutputXml = processOutputXml(strOutputXml);
		return strOutputXml;
	}

	/**
	 * Works the same as the overload above, but selServer is passed to the broker.
	 */
	public static String execute(String strInputXML, String strJtsIp, int nJtsPort, int nDebug,
			String strOption, String selServer) {
		strInputXML = processInputXml(strInputXML);
		String strOutputXml = "";
		try {
			strOutputXml = WFCustomCallBroker.execute(strInputXML, strJtsIp, nJtsPort, nDebug, selServer);
		} catch (WFException wf) {
			WFCustomXmlResponse wfXmlResponse = new WFCustomXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal(engineName);
			WFCustomInputXml wfInputXml = new WFCustomInputXml();
			wfInputXml.appendStartCallName(strOption, output);
			wfInputXml.appendTagAndValue(engineName, strEngineName);
			wfInputXml.appendTagStart(exception);
			wfInputXml.appendTagAndValue(mainCode,wf.getMainCode());
			wfInputXml.appendTagAndValue(description, wf.getDescription());
			wfInputXml.appendTagEnd(exception);
			wfInputXml.appendEndCallName(strOption, output);
			strOutputXml = wfInputXml.toString();
		} catch (Exception e) {
			WFCustomXmlResponse wfXmlResponse = new WFCustomXmlResponse(strInputXML);
			String strEngineName = wfXmlResponse.getVal(engineName);
			WFCustomInputXml wfInputXml = new WFCustomInputXml();
			wfInputXml.appendStartCallName(wfGeneral, output);
			wfInputXml.appendTagAndValue(engineName, strEngineName);
			wfInputXml.appendTagStart(exception);
			wfInputXml.appendTagAndValue(mainCode, "4001");
			wfInputXml.appendTagAndValue(description, e.getMessage());
			wfInputXml.appendTagEnd(exception);
			wfInputXml.appendEndCallName(wfGeneral, output);
			strOutputXml = wfInputXml.toString();
		}
		strOutputXml = processOutputXml(strOutputXml);
		return strOutputXml;
	}
}
