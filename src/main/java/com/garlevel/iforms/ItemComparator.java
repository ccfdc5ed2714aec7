/*
 * Orders control options by their label text, using a mode fixed at construction: 1 sorts
 * ascending, 2 descending, and any other value leaves all options equal.
 */
package com.garlevel.iforms;

import java.io.Serializable;
import java.util.Comparator;

public class ItemComparator implements Comparator<EControlOption>, Serializable {

    private int m_objOrder;

    public ItemComparator(int pOrder){
        m_objOrder = pOrder;
    }

    @Override
    public int compare(EControlOption pItem1,EControlOption pItem2)
    {
        switch (m_objOrder)
        {
            // ascending by label
            case 1:
                // String.compareTo compares by character code, so upper case sorts before lower
                // case.
                return pItem1.getM_strOptionLabel().compareTo(pItem2.getM_strOptionLabel());
            // descending by label
            case 2:
                return pItem2.getM_strOptionLabel().compareTo(pItem1.getM_strOptionLabel());
            default:
                // Reports every pair as equal, so a stable sort keeps the input order.
                return 0;
        }
    }
}
