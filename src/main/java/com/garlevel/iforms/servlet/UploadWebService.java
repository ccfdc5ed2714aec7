/*
 * Accepts a multipart upload of an XML file for the form held in the session's iFormDesigner,
 * saves it under IFormDirectory beside the configured IFORM_Config_Location, and answers with a
 * small HTML page. The saved file is parsed with a SAX reader that has external entities and
 * external DTD loading switched off. clearXML blanks the text of every leaf element, and the
 * result is converted to JSON. That JSON and the eventType, rowNumber and eventIndex request
 * parameters are written HTML-escaped into hidden inputs, and the page's onload calls
 * closeCWSWindow. GET and POST both run processRequest.
 */
package com.garlevel.iforms.servlet;

import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.json.JSONArray;
import com.garlevel.omni.jts.ofweb.util.OFConfigurationLocator;

import eu.medsea.mimeutil.MimeUtil2;

import java.io.File;
import java.io.IOException;
import java.io.PrintWriter;
import java.io.Serializable;
import java.util.HashMap;
import java.util.List;
import java.util.ResourceBundle;

import javax.servlet.ServletException;
import javax.servlet.http.HttpServlet;
import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;
import javax.xml.parsers.SAXParserFactory;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.fileupload.FileItem;
import org.apache.commons.fileupload.FileItemFactory;
import org.apache.commons.fileupload.disk.DiskFileItemFactory;
import org.apache.commons.fileupload.servlet.ServletFileUpload;
import org.apache.commons.lang3.StringEscapeUtils;
import org.json.JSONException;
import org.json.XML;
import org.json.simple.JSONObject;
import org.xml.sax.XMLReader;

public class UploadWebService extends HttpServlet implements Serializable {

    /**
     * The session must already hold an iFormDesigner attribute, because its form id prefixes the
     * saved file name. A request that is not multipart skips the whole branch below and gets no
     * body written.
     */
    protected void processRequest(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {

        ResourceBundle errorRSB = ResourceBundle.getBundle("iferror", request.getLocale());
        // Looked up for the request's locale; its "Path" entry becomes part of the constants.js
        // script URL in the response.
        ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", request.getLocale());

        boolean isMultipart = ServletFileUpload.isMultipartContent(request);

        IFormDesigner iformDesigner = (IFormDesigner) request.getSession().getAttribute("iFormDesigner");
        String formId = iformDesigner.getM_objFormDef().getM_strFormId();

        HashMap requestParameterMap = new HashMap();
        File CWSXMLFile = null;

        OFConfigurationLocator config = OFConfigurationLocator.getReference();
        String strApplicationPath = config.getPath("IFORM_Config_Location");
        // The literal string "null" counts as no setting. For example " /opt/cfg " becomes
        // "/opt/cfg/" where the separator is "/", while a blank or missing value leaves the prefix
        // empty, so IFormDirectory resolves against the working directory.
        if (strApplicationPath != null && !strApplicationPath.equalsIgnoreCase("null")) {
            strApplicationPath = strApplicationPath.trim();
            if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
                strApplicationPath += File.separator;
            }
        } else {
            strApplicationPath = "";
        }

        File folder = new File(strApplicationPath + "IFormDirectory");
        if (!folder.exists()) {
            // mkdir creates only the last path level, so the configured parent directory has to
            // exist already.
            folder.mkdir();
        }

        if (isMultipart) {
            // Create a factory for disk-based file items
            FileItemFactory factory = new DiskFileItemFactory();
            // Create a new file upload handler
            ServletFileUpload upload = new ServletFileUpload(factory);
            try {
                // Parse the request
                List<FileItem> multiparts = upload.parseRequest(request);
                // Each file part reassigns CWSXMLFile, so with several files the last one written
                // is the one parsed below. Ordinary fields go into requestParameterMap.
                for (FileItem item : multiparts) {
                    if (!item.isFormField()) {
                        String name = new File(item.getName()).getName();
                        // new File(...).getName() keeps only the final name segment. With form id
                        // "F1" and upload "cws.xml", the result is IFormDirectory/F1_cws.xml.
                        CWSXMLFile = new File(strApplicationPath + "IFormDirectory" + File.separator + formId + "_" + name);
                        item.write(CWSXMLFile);
                    } else {
                        requestParameterMap.put(item.getFieldName(), item.getString());
                    }
                }

                MimeUtil2 mimeUtil = new MimeUtil2();
                // The magic-number detector is registered only for this lookup and removed again
                // afterwards.
                mimeUtil.registerMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");
                String strMimeType = mimeUtil.getMimeTypes(CWSXMLFile) + "";
                strMimeType = strMimeType.toUpperCase();
                mimeUtil.unregisterMimeDetector("eu.medsea.mimeutil.detector.MagicMimeMimeDetector");

                // Parser that does not resolve external entities or DTDs
                SAXParserFactory parserFactory = SAXParserFactory.newInstance();
                parserFactory.setNamespaceAware(true);
                XMLReader xmlReader = parserFactory.newSAXParser().getXMLReader();
                // These three features stop the parser from fetching or reading anything outside
                // the uploaded file while XOM builds the document.
                xmlReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                xmlReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                xmlReader.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                Builder build = new Builder(xmlReader);
                Document doc = build.build(CWSXMLFile);
                Element rootElement = doc.getRootElement();

                JSONArray contentArr = new JSONArray();
                JSONObject rootObj = new JSONObject();
                rootObj.put("xmltagname", rootElement.getLocalName());

                for (int i = 0; i < rootElement.getChildElements().size(); i++) {
                    JSONObject childrenObj = new JSONObject();
                }
                // Only the tag structure survives into the JSON: <a><b>5</b></a> becomes
                // <a><b></b></a> before conversion.
                clearXML(doc.getRootElement());

                String XMLString = doc.getRootElement().toXML();
                String jsonString = "";
                try {
                    // If the conversion throws, jsonString keeps its empty value and the hidden
                    // input carries an empty string.
                    org.json.JSONObject xmlJSONObj = XML.toJSONObject(XMLString);
                    jsonString = xmlJSONObj.toString();
                } catch (JSONException je) {
                }

                String eventType = StringEscapeUtils.escapeHtml4(request.getParameter("eventType"));
                String rowNumber = StringEscapeUtils.escapeHtml4(request.getParameter("rowNumber"));
                String eventIndex = StringEscapeUtils.escapeHtml4(request.getParameter("eventIndex"));

                PrintWriter out = response.getWriter();
                out.print("<html>");
                out.print("<head><script type='text/javascript' src='/iforms/resources/scripts/ifgeneral.js'></script><script type='text/javascript' src='/iforms/resources/" + genRSB.getString("Path") + "scripts/constants.js'></script></head>");
                out.print("<body onload=\"closeCWSWindow()\">");
                out.print("<input name='eventType' id='eventType' type='hidden' value='" + eventType + "'/>");
                out.print("<input name='rowNumber' id='rowNumber' type='hidden' value='" + rowNumber + "'/>");
                out.print("<input name='eventIndex' id='eventIndex' type='hidden' value='" + eventIndex + "'/>");
                // escapeHtml4 leaves apostrophes unchanged, so they become &#39; to keep the
                // single-quoted value attribute intact. The id CWSJsonObj is how page scripts can
                // locate the JSON.
                out.print("<input id='CWSJsonObj' style='display:none;' type='text' value='" + StringEscapeUtils.escapeHtml4(jsonString).replace("'", "&#39;") + "'/>");

                out.print("</body></html>");
                out.close();

            } catch (Exception ex) {
                // Any failure while parsing, writing or converting is wrapped in a
                // ServletException, leaving the container to produce the error response.
                throw new ServletException(ex);
            }

        }
    }

    /**
     * Recurses depth-first. Only elements without child elements lose their content, which is
     * replaced by a single empty text node. Their attributes stay, and so do branch elements along
     * with any text mixed into them.
     */
    public void clearXML(Element element) {
        Elements elements = element.getChildElements();
        if (elements.size() == 0) {
            element.removeChildren();
            element.appendChild("");
        } else {
            for (int i = 0; i < elements.size(); i++) {
                clearXML(elements.get(i));
            }
        }
    }

    /**
     * True exactly when the element has at least one child element, the same test clearXML uses to
     * decide whether to recurse.
     */
    public boolean isBounded(Element e) {
        if (e.getChildElements().size() == 0) {
            return false;
        }
        return true;
    }

    /**
     * GET and POST go through the same processRequest path.
     */
    @Override
    protected void doGet(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    protected void doPost(HttpServletRequest request, HttpServletResponse response) throws ServletException, IOException {
        processRequest(request, response);
    }

    @Override
    public String getServletInfo() {
        return "Short description";
    }
}
