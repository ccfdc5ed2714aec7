/*
 * Each static method replaces a null or empty cabinet name with the fallback "TransactionFree" and
 * then passes its arguments, otherwise unchanged, to the NGLogger method of the same name. The
 * class holds no fields, so calls share no state and can run in any order. The overloads that take
 * two inputs make two NGLogger calls in a row, input1 first and then input2. The XML and JSON
 * groups follow the same pattern, with and without an encrypted-data list.
 */
package com.garlevel.commonlogger;

import java.util.ArrayList;

/**
 * Because of the annotation, the compiler warns any code that still calls this class, but every
 * method still works and forwards as before.
 */
@Deprecated
public class NGUtil {

    public static void writeXmlLog(String strCabinet, String strModule, String input1) {
        // Trace: null gives "TransactionFree", "" gives "TransactionFree", and " " stays " "
        // because a blank string is not empty. The null test runs first, so equals is never called
        // on a null reference.
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeXmlLog(strCabinet, strModule, input1);
    }

    /**
     * The inputs go out as two separate calls, so two entries are produced, in the order input1
     * then input2. A null input is passed on as it is, with no check here.
     */
    public static void writeXmlLog(String strCabinet, String strModule, String input1, String input2) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeXmlLog(strCabinet, strModule, input1);
        NGLogger.writeXmlLog(strCabinet, strModule, input2);
    }
    
    /**
     * The same list object goes to both calls. It is a raw ArrayList, so the compiler does not
     * check its element type, and any list the caller passes reaches NGLogger as given.
     */
    public static void writeXmlLog(String strCabinet, String strModule, String input1, String input2, ArrayList encryptedDataList) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeXmlLog(strCabinet, strModule, input1, encryptedDataList);
        NGLogger.writeXmlLog(strCabinet, strModule, input2, encryptedDataList);
    }

    /**
     * Only the cabinet gets a fallback. A null or empty subModule or message passes through
     * untouched.
     */
    public static void writeServiceXmlLog(String strCabinet, String strModule, String subModule, String message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeServiceXmlLog(strCabinet, strModule, subModule, message);
        message = null;
    }

    public static void writeConsoleLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeConsoleLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeServiceConsoleLog(String strCabinet, String strModule, String subModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeServiceConsoleLog(strCabinet, strModule, subModule, message);
        message = null;
    }

    public static void writeErrorLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeErrorLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeServiceErrorLog(String strCabinet, String strModule, String subModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeServiceErrorLog(strCabinet, strModule, subModule, message);
        message = null;
    }

    /**
     * Java picks the overload from the static argument types at compile time. For example,
     * writeErrorLog(c, m, ex) with three arguments resolves to the Object overload above, so the
     * exception is sent as the message and not as t.
     */
    public static void writeErrorLog(String strCabinet, String strModule, Object message, Throwable t) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeErrorLog(strCabinet, strModule, message, t);
        message = null;
    }

    /**
     * This is the service variant of the Throwable overload. It adds subModule between the module
     * and the message and keeps the same cabinet fallback.
     */
    public static void writeServiceErrorLog(String strCabinet, String strModule, String subModule, Object message, Throwable t) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeServiceErrorLog(strCabinet, strModule, subModule, message, t);
        message = null;
    }

    /**
     * The time and size threshold methods below take an Object message and differ only in which
     * NGLogger method they call.
     */
    public static void writeTimeThresholdLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeTimeThresholdLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeSizeThresholdLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeSizeThresholdLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeQueryLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeQueryLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeTransactionLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeTransactionLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeUserXmlLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeUserXmlLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeUserConsoleLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeUserConsoleLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeApiXmlLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeApiXmlLog(strCabinet, strModule, message);
        message = null;
    }

    public static void writeApiConsoleLog(String strCabinet, String strModule, Object message) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeApiConsoleLog(strCabinet, strModule, message);
        message = null;
    }

    /**
     * The JSON methods mirror the XML group above, one call per input.
     */
    public static void writeJSONLog(String strCabinet, String strModule, String input1) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeJSONLog(strCabinet, strModule, input1);
    }

    public static void writeJSONLog(String strCabinet, String strModule, String input1, String input2) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeJSONLog(strCabinet, strModule, input1);
        NGLogger.writeJSONLog(strCabinet, strModule, input2);
    }
    
    /**
     * As with the XML version, both JSON calls get the same encryptedDataList, input1 first and
     * then input2.
     */
    public static void writeJSONLog(String strCabinet, String strModule, String input1, String input2, ArrayList encryptedDataList) {
        strCabinet = (strCabinet == null || strCabinet.equals("")) ? "TransactionFree" : strCabinet;
        NGLogger.writeJSONLog(strCabinet, strModule, input1, encryptedDataList);
        NGLogger.writeJSONLog(strCabinet, strModule, input2, encryptedDataList);
    }
}
