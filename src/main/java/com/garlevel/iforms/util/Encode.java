/*
 * Escapes text for output in pages: as a map, any lookup returns the key itself, passed through
 * preProcessor and then HTML-escaped, while static helpers escape for HTML text, attributes or
 * JavaScript.
 */
package com.garlevel.iforms.util;

import java.io.Serializable;
import java.util.HashMap;

import javax.annotation.ManagedBean;

import org.apache.commons.lang3.StringEscapeUtils;

@ManagedBean
public class Encode extends HashMap implements Serializable {

    @Override
    public Object get(final Object key) {
        // Stored map contents are ignored and a null key becomes the text "null"; because
        // preProcessor is public and overridable, a subclass can rewrite the key before it is
        // escaped.
        String strKey = String.valueOf(key);
        strKey = preProcessor(strKey);
        return IFormUtility.escapeHtml4(strKey);
    }

    public String preProcessor(String value) {
        return value;
    }

    public static String forJava(String str) {
        return str;
    }

    public static String forHtmlContent(String str) {
        return escapeHtmlText(str);
    }

    public static String forHtml(String str) {
        return escapeHtmlText(str);
    }

    public static String forJavaScript(String str) {
        return StringEscapeUtils.escapeEcmaScript(str);
    }

    public static String forCssUrl(String str) {
        return str;
    }

    public static String forUriComponent(String str) {
        return str;
    }

    public static String forHtmlAttribute(String str) {
        return escapeHtmlText(str);
    }

    /**
     * Null stays null; escapeHtml4 leaves apostrophes as they are, so they are replaced
     * afterwards, e.g. "it's <b>" becomes "it&#x27;s &lt;b&gt;".
     */
    private static String escapeHtmlText(String str) {
        if (str == null) {
            return null;
        }
        return StringEscapeUtils.escapeHtml4(str).replace("'", "&#x27;");
    }

    public static String forCDATA(String str) {
        return str;
    }
}
