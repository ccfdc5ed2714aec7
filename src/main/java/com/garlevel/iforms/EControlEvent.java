/*
 * Wraps a list of IFormEventInfo entries that starts empty; the getter returns the stored list
 * itself, so adding to that list changes this object.
 */
package com.garlevel.iforms;

import com.garlevel.iforms.base.IFormEventInfo;

import java.io.Serializable;
import java.util.ArrayList;

public class EControlEvent implements Serializable {

    private ArrayList<IFormEventInfo> m_arrIFormEventInfo = new ArrayList<IFormEventInfo>();

    public ArrayList<IFormEventInfo> getM_arrIFormEventInfo() {
        return m_arrIFormEventInfo;
    }

    public void setM_arrIFormEventInfo(ArrayList<IFormEventInfo> m_arrIFormEventInfo) {
        this.m_arrIFormEventInfo = m_arrIFormEventInfo;
    }
}
