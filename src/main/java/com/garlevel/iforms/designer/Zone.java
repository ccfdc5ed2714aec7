/*
 * Holds a named rectangle as the JSON entries name, left, top, width and height, so it serialises
 * as a JSON object. It is built either from an explicit position and size or from a two-corner
 * coordinate string, which updateCoordinates turns into a top-left corner and a non-negative size.
 */
package com.garlevel.iforms.designer;

import com.garlevel.json.JSONObject;

import java.io.Serializable;

public class Zone extends JSONObject implements Serializable {

    protected Zone(String pName, int pLeft, int pTop, int pWidth, int pHeight) {
        this.setName(pName);
        this.setLeft(pLeft);
        this.setTop(pTop);
        this.setWidth(pWidth);
        this.setHeight(pHeight);
    }

    protected Zone(String pName, String pCords) {
        this.setName(pName);
        this.updateCoordinates(pCords);
    }

    /**
     * The getters read each entry back through toString and parse it, so they work whether the
     * value was stored as a number or as numeric text.
     */
    public int getHeight() {
        return Integer.parseInt(this.get("height").toString());
    }

    public void setHeight(int pHeight) {
        this.put("height", pHeight);
    }

    public int getLeft() {
        return Integer.parseInt(this.get("left").toString());
    }

    public void setLeft(int pLeft) {
        this.put("left", pLeft);
    }

    public int getTop() {
        return Integer.parseInt(this.get("top").toString());
    }

    public void setTop(int pTop) {
        this.put("top", pTop);
    }

    public int getWidth() {
        return Integer.parseInt(this.get("width").toString());
    }

    public void setWidth(int pWidth) {
        this.put("width", pWidth);
    }

    public String getName() {
        return this.get("name").toString();
    }

    public void setName(String pName) {
        this.put("name", pName);
    }

    // Coordinates are "x1,y1,x2,y2"; the zone is normalised so left/top is the smaller corner
    public void updateCoordinates(String pCords) {
        // Fewer than four parts throws ArrayIndexOutOfBoundsException, and a non-integer part
        // throws NumberFormatException, possibly after left and top were already updated.
        String strCords[] = pCords.split(",");
        this.setLeft(Integer.parseInt(strCords[0]));
        this.setTop(Integer.parseInt(strCords[1]));
        int iX2 = Integer.parseInt(strCords[2]);
        int iY2 = Integer.parseInt(strCords[3]);
        // Example: "30,40,10,50" sets left 30 and top 40. Since 30 is not below 10, width becomes
        // 20 and left becomes 10; since 40 is below 50, height becomes 10. Equal values give a
        // size of 0.
        if (this.getLeft() < iX2) {
            this.setWidth(iX2 - this.getLeft());
        } else {
            this.setWidth(this.getLeft() - iX2);
            this.setLeft(iX2);
        }
        if (this.getTop() < iY2) {
            this.setHeight(iY2 - this.getTop());
        } else {
            this.setHeight(this.getTop() - iY2);
            this.setTop(iY2);
        }
    }
}
