/*
 * Maps workdesk attributes by name without regard to case: the typed put, get and containsKey all
 * upper-case the key, so "amount" and "AMOUNT" find the same entry.
 */
package com.garlevel.webclientcodebase.model;

import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;

import java.io.Serializable;
import java.util.LinkedHashMap;

public class WiAttribHashMap extends LinkedHashMap implements Serializable {

    @Override
    public Object get(Object key) {
        // String.valueOf turns a null key into "NULL". Entries added through the inherited
        // put(Object, Object) keep their original case.
        String key1 = (String.valueOf(key)).toUpperCase();
        return super.get(key1);
    }

    @Override
    public boolean containsKey(Object key) {
        return super.containsKey((String.valueOf(key)).toUpperCase());
    }

    public void put(String varName, WorkdeskAttribute workdeskAttribute) {
        String key1 = (varName).toUpperCase();
        super.put(key1, workdeskAttribute);
    }
}
