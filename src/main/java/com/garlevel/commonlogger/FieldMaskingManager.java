/*
 * Removes configured sensitive elements from XML log payloads before they are written. The
 * constructor runs once at class load and reads MaskingFieldsInfo.xml from the logger config
 * directory. It fills two static maps from transaction name to element names, one for input
 * payloads and one for output payloads, and sets a global on/off switch. The one-argument
 * doMasking takes the transaction and direction from the payload's root element, picks the
 * matching list and removes matching elements from a XOM tree. When that throws, it and the
 * two-argument overload both fall back to string searches over an upper-cased copy. Payloads that
 * fail the entry checks or match no configured transaction come back unchanged.
 */
package com.garlevel.commonlogger;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.StringTokenizer;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;

import org.apache.commons.io.FilenameUtils;
import org.xml.sax.XMLReader;
import org.xml.sax.helpers.XMLReaderFactory;

public class FieldMaskingManager {

    /**
     * Maps a transaction name to the element names to strip from input payloads. A transaction
     * gets an entry only when its Name is non-empty and its field list yields at least one token,
     * and a repeated Name replaces the earlier list. Both maps are declared above instance, so
     * they already exist when the constructor, run by instance's initializer, fills them.
     */
    private static final HashMap<String, ArrayList<String>> maskedInputFieldsInfoMap = new HashMap<>();
    /**
     * Same shape as the input map, consulted for payloads classed as output.
     */
    private static final HashMap<String, ArrayList<String>> maskedOutputFieldsInfoMap = new HashMap<>();

    // singleton instance
    private static final FieldMaskingManager instance = new FieldMaskingManager();

    // switch of masking
    private static boolean bDoMasking;

    /**
     * Runs exactly once, from the static instance initializer, so the configuration is read at
     * class load and never reloaded.
     */
    private FieldMaskingManager() {
        // If the locator has no config location, the concatenation yields a path beginning with
        // "null", the file is not found, and the catch below leaves masking off.
        String configFile = NGLogConfigLocator.getSharedInstance().getConfigLocation() + File.separator + "MaskingFieldsInfo.xml";

        // Every failure, including a missing file or malformed XML, is swallowed by the catch
        // below, so the class still initializes and lookups simply find fewer or no entries.
        try {
            XMLReader xerces = XMLReaderFactory.createXMLReader();
            // Non-validating XOM builder over a SAX reader from the platform factory.
            Builder parser = new Builder(xerces, false);
            Document document = parser.build(new File(FilenameUtils.normalize(configFile)));

            // Masking is on only when DoMasking reads Y in either case. bDoMasking has no
            // initializer, so this assignment made during class initialization is not reset
            // afterwards. If the DoMasking element is absent, the null element throws here and
            // masking stays false.
            bDoMasking = document.getRootElement().getFirstChildElement("DoMasking").getValue().equalsIgnoreCase("Y");

            Elements transactions = document.getRootElement().getFirstChildElement("Transactions").getChildElements("Transaction");
            Element transaction;
            String transactionName;
            String inputFields;
            String outputFields;
            // Each Transaction needs Name, InputFields and OutputFields children. A missing one
            // throws, which ends loading at that transaction while keeping the entries already
            // stored.
            for (int i = 0; i < transactions.size(); i++) {
                transaction = transactions.get(i);

                transactionName = transaction.getFirstChildElement("Name").getValue();
                transactionName = (transactionName == null) ? "" : transactionName.trim();

                inputFields = transaction.getFirstChildElement("InputFields").getValue();
                inputFields = (inputFields == null) ? "" : inputFields.trim();

                outputFields = transaction.getFirstChildElement("OutputFields").getValue();
                outputFields = (outputFields == null) ? "" : outputFields.trim();

                // Unnamed transactions are skipped entirely, even when they list fields.
                if (transactionName.equals("")) {
                    continue;
                }

                if (!inputFields.equals("")) {
                    ArrayList<String> tempArrayList = new ArrayList<>();
                    // StringTokenizer drops empty tokens between adjacent commas, and each token
                    // is trimmed. Example: "PIN, CVV ,,Pwd" becomes [PIN, CVV, Pwd]. Case is kept
                    // because matching later ignores case.
                    StringTokenizer tokenizer = new StringTokenizer(inputFields, ",", false);
                    while (tokenizer.hasMoreTokens()) {
                        tempArrayList.add(tokenizer.nextToken().trim());
                    }
                    // A value made only of commas, such as ",,,", yields no tokens and therefore
                    // no entry.
                    if (tempArrayList.size() > 0) {
                        maskedInputFieldsInfoMap.put(transactionName, tempArrayList);
                    }
                }

                if (!outputFields.equals("")) {
                    // Same parsing as for input fields, stored in the output map.
                    ArrayList<String> tempArrayList = new ArrayList<>();
                    StringTokenizer tokenizer = new StringTokenizer(outputFields, ",", false);
                    while (tokenizer.hasMoreTokens()) {
                        tempArrayList.add(tokenizer.nextToken().trim());
                    }
                    if (tempArrayList.size() > 0) {
                        maskedOutputFieldsInfoMap.put(transactionName, tempArrayList);
                    }
                }
            }
        } catch (Throwable e) {
            // do not handle at all
        }
    }

    /**
     * Returns the one instance built at class load; the maps and switch it relies on are static.
     */
    public static FieldMaskingManager getSharedInstance() {
        return instance;
    }

    // **************************************** overloaded doMasking method to mask configured fields
    public String doMasking(String dataXML) {
        // Work is done only when masking is switched on and the text contains "<", ">" and "</";
        // otherwise the input is returned as is.
        if (bDoMasking && dataXML != null && !dataXML.equals("") && dataXML.indexOf("<") != -1 && dataXML.indexOf(">") != -1 && dataXML.indexOf("</") != -1) {

            try {
                boolean bInputXML = true;

                // external entities are not resolved while parsing log data
                XMLReader dataReader = XMLReaderFactory.createXMLReader();
                dataReader.setFeature("http://xml.org/sax/features/external-general-entities", false);
                dataReader.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                // Parses the whole string with a null base URI. Input that is not well-formed
                // throws and sends control to the string-search fallback in the catch.
                Document document = new Builder(dataReader).build(dataXML, null);
                Element rootElement = document.getRootElement();
                String rootElementName = rootElement.getLocalName();

                String transaction;
                // Direction and transaction come from the root's local name. Acct_Input gives
                // transaction Acct looked up in the input map, and Acct_Output gives Acct looked
                // up in the output map. The text before the first occurrence of the suffix is
                // used, and a name containing both suffixes counts as input.
                if (rootElementName.contains("_Input")) {
                    transaction = rootElementName.substring(0, rootElementName.indexOf("_Input")).trim();
                } else if (rootElementName.contains("_Output")) {
                    transaction = rootElementName.substring(0, rootElementName.indexOf("_Output")).trim();
                    bInputXML = false;
                } else {
                    // Without either suffix the whole root name is the transaction. It counts as
                    // output only when the root has an Exception child that itself has a MainCode
                    // child.
                    transaction = rootElementName.trim();

                    // if it is 'Output' or 'Exception' XML, then there would be 'Exception' node as child
                    if (rootElement.getFirstChildElement("Exception") != null) {

                        // if it is 'Output' or 'Exception' XML, then there would be 'MainCode' node under 'Exception' node
                        if (rootElement.getFirstChildElement("Exception").getFirstChildElement("MainCode") != null) {
                            bInputXML = false;
                        }
                    }
                }

                // If the transaction is not configured in maskedInputFieldsInfoMap
                // Set the log as it is, break & return
                // Here, we can not say for Input as well as Output
                ArrayList<String> maskedFieldsList;
                // Only one map is consulted, so a transaction configured only for input is left
                // untouched in its output payloads.
                if (bInputXML) {
                    maskedFieldsList = maskedInputFieldsInfoMap.get(transaction);
                } else {
                    maskedFieldsList = maskedOutputFieldsInfoMap.get(transaction);
                }

                // No entry means nothing to mask, and the original string is returned rather than
                // the reparsed tree.
                if (maskedFieldsList == null) {
                    return dataXML;
                }

                // maskFields compares element names with list entries ignoring case.
                maskFields(document, rootElement, maskedFieldsList);

                // The result is the tree after removals, serialized by XOM rather than edited in
                // the original text.
                return document.toXML();
            } catch (Throwable th) {
                // do nothing
                // if above XOM code does not work, use the following code

                try {
                    // Fallback after parsing or masking threw. The same transaction and direction
                    // rules are applied to the raw text.
                    boolean bInputXML = true;

                    int startIndex;
                    // The declaration check ignores case. When a declaration is present, the
                    // search for the root's "<" starts at "?>" so the declaration itself is
                    // skipped; without one, the first "<" is taken.
                    if (dataXML.toUpperCase().indexOf("<?XML") != -1) {
                        startIndex = dataXML.indexOf("<", dataXML.indexOf("?>"));
                    } else {
                        startIndex = dataXML.indexOf("<", 0);
                    }

                    int endIndex = dataXML.indexOf(">", startIndex);
                    // The root name is everything between that "<" and the next ">", so any
                    // attributes on the root become part of it.
                    String rootElementName = dataXML.substring(startIndex + 1, endIndex);

                    String transaction;
                    if (rootElementName.contains("_Input")) {
                        transaction = rootElementName.substring(0, rootElementName.indexOf("_Input")).trim();
                    } else if (rootElementName.contains("_Output")) {
                        transaction = rootElementName.substring(0, rootElementName.indexOf("_Output")).trim();
                        bInputXML = false;
                    } else {
                        transaction = rootElementName.trim();

                        // if it is 'Output' or 'Exception' XML, then there would be 'Exception' node as child
                        if (dataXML.indexOf("<Exception>") > 0) {
                            // if it is 'Output' or 'Exception' XML, then there would be 'MainCode' node under 'Exception' node
                            if (dataXML.indexOf("<MainCode>") > 0) {
                                bInputXML = false;
                            }
                        }
                    }

                    // If the transaction is not configured in maskedInputFieldsInfoMap
                    // Set the log as it is, break & return
                    // Here, we can not say for Input as well as Output
                    ArrayList<String> maskedFieldsList;
                    if (bInputXML) {
                        maskedFieldsList = maskedInputFieldsInfoMap.get(transaction);
                    } else {
                        maskedFieldsList = maskedOutputFieldsInfoMap.get(transaction);
                    }

                    if (maskedFieldsList == null) {
                        return dataXML;
                    }

                    // do no case sensitive
                    StringBuilder dataXMLBuilder = new StringBuilder(dataXML);
                    // The upper-cased twin is used only for searching. Every deletion is applied
                    // to both builders at the same offsets, so positions found in the twin stay
                    // valid in the original.
                    StringBuilder tempDataXMLBuilder = new StringBuilder(dataXML.toUpperCase());

                    for (int i = 0; i < maskedFieldsList.size(); i++) {
                        String tagName = maskedFieldsList.get(i).toUpperCase();
                        // Repeats until no opening tag of this name remains, or the one found has
                        // no closing tag after it, so every occurrence of each listed name is
                        // stripped. Searches restart from 0 because deletions shift offsets.
                        do {
                            // Tag names are upper-cased to match the upper-cased text, so config
                            // case does not matter.
                            startIndex = tempDataXMLBuilder.indexOf("<" + tagName + ">", 0);
                            if (startIndex == -1) {
                                // An opening tag with attributes, such as "<PIN id=", is matched
                                // only when no bare "<PIN>" remains.
                                startIndex = tempDataXMLBuilder.indexOf("<" + tagName + " ", 0);
                            }

                            // Only a match after position 0 is removed, so a root element whose
                            // own tag is listed is kept.
                            if (startIndex > 0) {
                                endIndex = tempDataXMLBuilder.indexOf("</" + tagName + ">", startIndex);

                                if (endIndex > 0) {
                                    // Removes from the opening tag through the closing tag, whose
                                    // length is the tag name plus 3 for "</" and ">". Example with
                                    // PIN in "<a><PIN>1234</PIN></a>": the start is 3, the closing
                                    // tag is at 12, and deleting 3 to 18 leaves "<a></a>".
                                    dataXMLBuilder.delete(startIndex, endIndex + (tagName.length() + 3));
                                    tempDataXMLBuilder.delete(startIndex, endIndex + (tagName.length() + 3));
                                }
                            }
                        } while (startIndex > 0 && endIndex > 0);

                    }

                    return dataXMLBuilder.toString();
                } catch (Throwable thw) {
                    // do nothing
                }
                // Reached only when the fallback itself threw; the payload is returned unmasked.
                return dataXML;
            }
        } else {
            return dataXML;
        }
    }

    /**
     * Recursively removes child elements whose local name matches a list entry ignoring case,
     * descending only into kept elements.
     */
    private void maskFields(Document document, Element element, ArrayList< String> maskedFieldsList) {
        String elementName;
        Element childElement;
        // The child list is fetched once before the loop, so removing a child does not shift the
        // indexes the loop walks.
        Elements childElements = element.getChildElements();
        for (int i = 0; i < childElements.size(); i++) {
            childElement = childElements.get(i);
            elementName = childElement.getLocalName().toUpperCase();
            // remove the masked element, otherwise look into its children
            if (containsIgnoreCase(maskedFieldsList, elementName)) {
                element.removeChild(childElement);
            } else {
                // Recursion depth follows the element nesting depth of the payload.
                maskFields(document, childElement, maskedFieldsList);
            }
        }
    }

    /**
     * Linear, case-insensitive scan of the configured list; an empty list gives false.
     */
    private static boolean containsIgnoreCase(ArrayList<String> list, String name) {
        for (String entry : list) {
            if (entry.equalsIgnoreCase(name)) {
                return true;
            }
        }
        return false;
    }

    // ****************************************** overloaded doMasking method to mask tags under option tags
    public String doMasking(String dataXML, ArrayList<String> encryptedDataList) {
        // Same entry guard as the one-argument overload.
        if (bDoMasking && dataXML != null && !dataXML.equals("") && dataXML.indexOf("<") != -1 && dataXML.indexOf(">") != -1 && dataXML.indexOf("</") != -1) {

            try {
                String tempdataXML = dataXML;
                String strOption = "<Option>";
                strOption = tempdataXML.substring(tempdataXML.indexOf(strOption) + strOption.length(), tempdataXML.indexOf(strOption));
                maskFields(dataXML, maskedInputFieldsInfoMap, strOption);
                return dataXML;
            } catch (Throwable th) {
                // do nothing
                // if above code does not work, use the following code

                try {
                    // Same string-search procedure as the one-argument fallback: transaction and
                    // direction come from the raw root tag, then every listed element is deleted
                    // from both builders.
                    boolean bInputXML = true;

                    int startIndex;
                    if (dataXML.toUpperCase().indexOf("<?XML") != -1) {
                        startIndex = dataXML.indexOf("<", dataXML.indexOf("?>"));
                    } else {
                        startIndex = dataXML.indexOf("<", 0);
                    }

                    int endIndex = dataXML.indexOf(">", startIndex);
                    String rootElementName = dataXML.substring(startIndex + 1, endIndex);

                    String transaction;
                    if (rootElementName.contains("_Input")) {
                        transaction = rootElementName.substring(0, rootElementName.indexOf("_Input")).trim();
                    } else if (rootElementName.contains("_Output")) {
                        transaction = rootElementName.substring(0, rootElementName.indexOf("_Output")).trim();
                        bInputXML = false;
                    } else {
                        transaction = rootElementName.trim();

                        // if it is 'Output' or 'Exception' XML, then there would be 'Exception' node as child
                        if (dataXML.indexOf("<Exception>") > 0) {
                            // if it is 'Output' or 'Exception' XML, then there would be 'MainCode' node under 'Exception' node
                            if (dataXML.indexOf("<MainCode>") > 0) {
                                bInputXML = false;
                            }
                        }
                    }

                    // If the transaction is not configured in maskedInputFieldsInfoMap
                    // Set the log as it is, break & return
                    // Here, we can not say for Input as well as Output
                    ArrayList<String> maskedFieldsList;
                    if (bInputXML) {
                        maskedFieldsList = maskedInputFieldsInfoMap.get(transaction);
                    } else {
                        maskedFieldsList = maskedOutputFieldsInfoMap.get(transaction);
                    }

                    if (maskedFieldsList == null) {
                        return dataXML;
                    }

                    // do no case sensitive
                    StringBuilder dataXMLBuilder = new StringBuilder(dataXML);
                    // Kept in step with dataXMLBuilder so that offsets found here apply to the
                    // original-case text.
                    StringBuilder tempDataXMLBuilder = new StringBuilder(dataXML.toUpperCase());

                    for (int i = 0; i < maskedFieldsList.size(); i++) {
                        String tagName = maskedFieldsList.get(i).toUpperCase();
                        do {
                            startIndex = tempDataXMLBuilder.indexOf("<" + tagName + ">", 0);
                            if (startIndex == -1) {
                                startIndex = tempDataXMLBuilder.indexOf("<" + tagName + " ", 0);
                            }

                            if (startIndex > 0) {
                                endIndex = tempDataXMLBuilder.indexOf("</" + tagName + ">", startIndex);

                                if (endIndex > 0) {
                                    // Deletes opening tag through closing tag, as in the
                                    // one-argument overload.
                                    dataXMLBuilder.delete(startIndex, endIndex + (tagName.length() + 3));
                                    tempDataXMLBuilder.delete(startIndex, endIndex + (tagName.length() + 3));
                                }
                            }
                        } while (startIndex > 0 && endIndex > 0);

                    }
                    return dataXMLBuilder.toString();
                } catch (Throwable thw) {
                    // do nothing
                }
                // Reached only when the fallback threw; the payload is returned unmasked.
                return dataXML;
            }
        } else {
            return dataXML;
        }
    }

    private void maskFields(String dataXML, HashMap maskedFieldsMap, String strOption) {
        int iCount = 0;
        String strRemoveTag = "";
        String strTempXML = "";

        if (maskedFieldsMap.containsKey(strOption)) {
            ArrayList listTags = (ArrayList) maskedFieldsMap.get(strOption);
            for (iCount = 0; iCount < listTags.size(); iCount++) {
                strRemoveTag = (String) listTags.get(iCount);
                strTempXML = dataXML;
                if (dataXML.indexOf("<" + strRemoveTag + ">") != -1 && dataXML.indexOf("</" + strRemoveTag + ">") != -1) {
                    strTempXML = dataXML.substring(0, dataXML.indexOf("<" + strRemoveTag + ">"));
                    strTempXML = strTempXML + dataXML.substring(dataXML.indexOf("</" + strRemoveTag + ">") + ("</" + strRemoveTag + ">").length(), dataXML.length());
                }
                dataXML = strTempXML;
            }
        }
    }
}
