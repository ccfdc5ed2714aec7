package com.garlevel.iforms.xmlapi;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

/**
  * @Description : This class is used to work with the InputXML (Xml Tool Kit Implementation) <br>
 * Class Name : IFormInputXml<br>
 **/
public class IFormInputXml implements Serializable {
    /**
     * Accumulates the request text in call order. No escaping or well-formedness check is done, so
     * callers must append start, body and end in sequence.
     */
    StringBuffer inputXml = new StringBuffer();

    /**
     * This method appends the XML header, the opening call tag and the Option tag to the InputXML. <br>
     *
     * @param callName Name of function call for which InputXML is getting generated
     * @param strOption Suffix of the call tag name, for example Input
     */
    public void appendStartCallName(String callName, String strOption) {
        // The root element name is callName plus "_" plus strOption, so "NGODisconnectCabinet"
        // with "Input" gives the root NGODisconnectCabinet_Input. Option always repeats callName.
        inputXml.append("<?xml version=\"1.0\"?><");
        inputXml.append(callName);
        inputXml.append("_");
        inputXml.append(strOption);
        inputXml.append("><Option>");
        inputXml.append(callName);
        inputXml.append("</Option>");
    }

    /**
     * This method is used to complete the call InputXML.
     * @param callName Name of function call for which InputXML is getting generated
     * @param strOption Suffix of the call tag name, for example Input
     */
    public void appendEndCallName(String callName, String strOption) {
        // This must use the same callName and strOption as appendStartCallName, or the root tag is
        // left unclosed.
        inputXml.append("</");
        inputXml.append(callName);
        inputXml.append("_");
        inputXml.append(strOption);
        inputXml.append(">");
    }

    /**
     *This method is used to append the tagName and tagValue to the InputXML.
     * @param tagName Name of the tag
     * @param tagValue Value of the tag
     */
    public void appendTagAndValue(String tagName, String tagValue) {
        // A null value drops the whole element, not just its content. An empty string still
        // produces an empty element.
        if (tagValue != null) {
            inputXml.append("<");
            inputXml.append(tagName);
            inputXml.append(">");
            // The value is inserted verbatim, so "<", "&" or similar characters in it change the
            // XML structure.
            inputXml.append(tagValue);
            inputXml.append("</");
            inputXml.append(tagName);
            inputXml.append(">");
        }
    }

    /**
     * This method appends the given XML to the InputXML as it is.
     * @param strXML XML to be appended.
     */
    public void appendXML(String strXML) {
        inputXml.append(strXML);
    }

    /**
     * This method is simply append the value of partialXML to the inputXML
     * @param partialXml do not contain header and footer of the XML
     */
    public void appendTagAndValue(String partialXml) {
        if (partialXml != null) {
            inputXml.append(partialXml);
        }
    }
    
    /**
     * This method is for appending Start Tag.
     * @param strTagName tagename to be appended
     */
    public void appendTagStart(String strTagName) {
        inputXml.append("<");
        inputXml.append(strTagName);
        inputXml.append(">");
    }

    /**
     * This method is for appending End Tag.
     * @param strTagName tagename to be appended
     */
    public void appendTagEnd(String strTagName) {
        inputXml.append("</");
        inputXml.append(strTagName);
        inputXml.append(">");
    }

    /**
     * This method is for setting the created InputXML.
     * @param strXml XML to be set
     */
    public void setXml(String strXml) {
        // This replaces everything appended so far.
        inputXml = new StringBuffer(strXml);
    }

    
    /**
     * This method is for retrieving InputXML.
     * @return the InputXML built so far
     */
    @Override
    public String toString() {
        return inputXml.toString();
    }

    /**
     * This method builds a list of strParentTag elements, taking the tag names from strTagVal
     * and the values from strActualVal, both split by the separators in genRSB.
     * 
     * @param strParentTag
     * @param strTagVal
     * @param strActualVal
     * @param genRSB
     * @return returnXml which holding result of  generateXmlList.
     * @throws Exception
     */
    public static String generateXmlList(String strParentTag, String strTagVal, String strActualVal, ResourceBundle genRSB) throws Exception {
        StringBuffer returnXml = new StringBuffer();
        String[] strTagList;
        int nCount = 0;
        StringTokenizer tempToken;
        StringTokenizer actualToken;
        String tempVal;
        String separator1 = genRSB.getString("SEPERATOR1");
        String separator2 = genRSB.getString("SEPERATOR2");

        // The separators are returned as tokens, so an empty field between two separators is
        // written as an empty value under its own tag name.
        tempToken = new StringTokenizer(strTagVal, separator1);
        strTagList = new String[tempToken.countTokens()];
        nCount = 0;

        while (tempToken.hasMoreTokens()) {
            strTagList[nCount++] = tempToken.nextToken();
        }
        tempToken = new StringTokenizer(strActualVal, separator1);

        while (tempToken.hasMoreTokens()) {
            tempVal = tempToken.nextToken();
            actualToken = new StringTokenizer(tempVal, separator2, true);
            nCount = 0;
            boolean bPrevSep = true;
            returnXml.append("<");
            returnXml.append(strParentTag);
            returnXml.append(">");

            while (actualToken.hasMoreTokens()) {
                String strValue = actualToken.nextToken();
                boolean bSep = separator2.indexOf(strValue) >= 0;
                if (bSep && !bPrevSep) {
                    bPrevSep = true;
                    continue;
                }
                bPrevSep = bSep;
                if (bSep) {
                    strValue = "";
                }
                returnXml.append("<");
                // Values are paired with tag names by position. A record with more values than tag
                // names throws ArrayIndexOutOfBoundsException.
                returnXml.append(strTagList[nCount]);
                returnXml.append(">");
                returnXml.append(strValue);
                returnXml.append("</");
                returnXml.append(strTagList[nCount]);
                returnXml.append(">");
                nCount++;
            }
            // Each separator1 record becomes one strParentTag element. With tags "A" and "B", the
            // record "1" and "2" (split by separator2) gives an element holding A=1 and B=2.
            returnXml.append("</");
            returnXml.append(strParentTag);
            returnXml.append(">");
        }
        return returnXml.toString();
    }
}
