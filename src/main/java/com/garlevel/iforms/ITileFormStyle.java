/*
 * Holds a tile form's display settings as plain strings, in four groups: the tile box, its title,
 * its content text and its buttons, plus one boolean that turns the title on or off. The
 * constructor fills every string field, and every string setter stores an empty string in place of
 * null, so a string getter never returns null. Values are stored as given, with no check on format
 * or range.
 */
package com.garlevel.iforms;

import java.io.Serializable;

public class ITileFormStyle implements Serializable {
    /**
     * Named preset for the tile box; it starts as "Style1".
     */
    private String m_strTileStyle;

    private String m_strTileBackColor;
    private String m_strTileBorderColor;
    /**
     * Kept as text, so units and syntax are whatever the caller supplies, for example "2px" or
     * "2".
     */
    private String m_strTileBorderWidth;

    /**
     * Returns the flag as stored; being a primitive it cannot be null and starts as true.
     */
    public boolean isM_strShowTitle() {
        return m_strShowTitle;
    }

    /**
     * Unlike the string setters there is no null branch, since a primitive boolean cannot be null.
     */
    public void setM_strShowTitle(boolean m_strShowTitle) {
        this.m_strShowTitle = m_strShowTitle;
    }

    private boolean m_strShowTitle;
    /**
     * Takes a preset name like the tile and button styles rather than a free value, and also
     * starts as "Style1".
     */
    private String m_strTitlePlacement;
    private String m_strTitleFontFamily;
    private String m_strTitleFontSize;
    private String m_strTitleFontColor;
    private String m_strContentFontFamily;
    private String m_strContentFontSize;
    /**
     * Content text has font family, size and colour, but no weight or style the way the buttons
     * do.
     */
    private String m_strContentFontColor;

    /**
     * Button settings repeat the tile box and text groups in one place and add font weight and
     * font style.
     */
    private String m_strBtnStyle;
    private String m_strBtnBackColor;
    private String m_strBtnBorderColor;
    private String m_strBtnBorderWidth;
    private String m_strBtnFontFamily;
    private String m_strBtnFontSize;
    private String m_strBtnFontColor;
    private String m_strBtnFontWeight;
    private String m_strBtnFontStyle;

    /**
     * Gives the three preset fields "Style1", the title flag true and every other string field an
     * empty string, so no string field of a new instance is null.
     */
    public ITileFormStyle(){
        m_strTileStyle = "Style1";
        m_strTileBackColor = "";
        m_strTileBorderColor = "";
        m_strTileBorderWidth = "";

        m_strShowTitle = true;
        m_strTitlePlacement = "Style1";
        m_strTitleFontFamily = "";
        m_strTitleFontSize = "";
        m_strTitleFontColor = "";

        m_strContentFontFamily = "";
        m_strContentFontSize = "";
        m_strContentFontColor = "";

        m_strBtnStyle = "Style1";
        m_strBtnBackColor = "";
        m_strBtnBorderColor = "";
        m_strBtnBorderWidth = "";
        m_strBtnFontFamily = "";
        m_strBtnFontSize = "";
        m_strBtnFontColor = "";
        m_strBtnFontWeight = "";
        m_strBtnFontStyle = "";
    }

    public String getM_strTileStyle() {
        return m_strTileStyle;
    }

    /**
     * A null argument stores "" rather than restoring "Style1", so clearing the style and
     * resetting it to its default give different values.
     */
    public void setM_strTileStyle(String pTileStyle) {
        if(pTileStyle != null){
            this.m_strTileStyle = pTileStyle;
        }else{
            this.m_strTileStyle = "";
        }
    }

    public String getM_strTileBackColor() {
        return m_strTileBackColor;
    }

    public void setM_strTileBackColor(String pTileBackColor) {
        if(pTileBackColor != null){
            this.m_strTileBackColor = pTileBackColor;
        }else{
            this.m_strTileBackColor = "";
        }
    }

    public String getM_strTileBorderColor() {
        return m_strTileBorderColor;
    }

    public void setM_strTileBorderColor(String pTileBorderColor) {
        if(pTileBorderColor != null){
            this.m_strTileBorderColor = pTileBorderColor;
        }else{
            this.m_strTileBorderColor = "";
        }
    }

    public String getM_strTileBorderWidth() {
        return m_strTileBorderWidth;
    }

    /**
     * Any string is accepted, including an empty one or one that is not a valid width.
     */
    public void setM_strTileBorderWidth(String pTileBorderWidth) {
        if(pTileBorderWidth != null){
            this.m_strTileBorderWidth = pTileBorderWidth;
        }else{
            this.m_strTileBorderWidth = "";
        }
    }

    public String getM_strTitlePlacement() {
        return m_strTitlePlacement;
    }

    /**
     * As with the tile style, passing null leaves "" here, not the "Style1" preset set by the
     * constructor.
     */
    public void setM_strTitlePlacement(String pTitlePlacement) {
        if(pTitlePlacement != null){
            this.m_strTitlePlacement = pTitlePlacement;
        }else{
            this.m_strTitlePlacement = "";
        }
    }

    public String getM_strTitleFontFamily() {
        return m_strTitleFontFamily;
    }

    public void setM_strTitleFontFamily(String pTitleFontFamily) {
        if(pTitleFontFamily != null){
            this.m_strTitleFontFamily = pTitleFontFamily;
        }else{
            this.m_strTitleFontFamily = "";
        }
    }

    public String getM_strTitleFontSize() {
        return m_strTitleFontSize;
    }

    /**
     * Size is kept as text; this object does not parse it or convert its units.
     */
    public void setM_strTitleFontSize(String pTitleFontSize) {
        if(pTitleFontSize != null){
            this.m_strTitleFontSize = pTitleFontSize;
        }else{
            this.m_strTitleFontSize = "";
        }
    }

    public String getM_strTitleFontColor() {
        return m_strTitleFontColor;
    }

    public void setM_strTitleFontColor(String pTitleFontColor) {
        if(pTitleFontColor != null){
            this.m_strTitleFontColor = pTitleFontColor;
        }else{
            this.m_strTitleFontColor = "";
        }
    }

    public String getM_strContentFontFamily() {
        return m_strContentFontFamily;
    }

    public void setM_strContentFontFamily(String pContentFontFamily) {
        if(pContentFontFamily != null){
            this.m_strContentFontFamily = pContentFontFamily;
        }else{
            this.m_strContentFontFamily = "";
        }
    }

    public String getM_strContentFontSize() {
        return m_strContentFontSize;
    }

    /**
     * Null becomes "", which getM_strContentFontSize then returns in place of null.
     */
    public void setM_strContentFontSize(String pContentFontSize) {
        if(pContentFontSize != null){
            this.m_strContentFontSize = pContentFontSize;
        }else{
            this.m_strContentFontSize = "";
        }
    }

    public String getM_strContentFontColor() {
        return m_strContentFontColor;
    }

    public void setM_strContentFontColor(String pContentFontColor) {
        if(pContentFontColor != null){
            this.m_strContentFontColor = pContentFontColor;
        }else{
            this.m_strContentFontColor = "";
        }
    }

    public String getM_strBtnStyle() {
        return m_strBtnStyle;
    }

    /**
     * Passing null clears the button preset to "" instead of reverting it to "Style1".
     */
    public void setM_strBtnStyle(String pBtnStyle) {
        if(pBtnStyle != null){
            this.m_strBtnStyle = pBtnStyle;
        }else{
            this.m_strBtnStyle = "";
        }
    }

    public String getM_strBtnBackColor() {
        return m_strBtnBackColor;
    }

    public void setM_strBtnBackColor(String pBtnBackColor) {
        if(pBtnBackColor != null){
            this.m_strBtnBackColor = pBtnBackColor;
        }else{
            this.m_strBtnBackColor = "";
        }
    }

    public String getM_strBtnBorderColor() {
        return m_strBtnBorderColor;
    }

    public void setM_strBtnBorderColor(String pBtnBorderColor) {
        if(pBtnBorderColor != null){
            this.m_strBtnBorderColor = pBtnBorderColor;
        }else{
            this.m_strBtnBorderColor = "";
        }
    }

    public String getM_strBtnBorderWidth() {
        return m_strBtnBorderWidth;
    }

    /**
     * Same null rule as setM_strTileBorderWidth, applied to the button border.
     */
    public void setM_strBtnBorderWidth(String pBtnBorderWidth) {
        if(pBtnBorderWidth != null){
            this.m_strBtnBorderWidth = pBtnBorderWidth;
        }else{
            this.m_strBtnBorderWidth = "";
        }
    }

    public String getM_strBtnFontFamily() {
        return m_strBtnFontFamily;
    }

    public void setM_strBtnFontFamily(String pBtnFontFamily) {
        if(pBtnFontFamily != null){
            this.m_strBtnFontFamily = pBtnFontFamily;
        }else{
            this.m_strBtnFontFamily = "";
        }
    }

    public String getM_strBtnFontSize() {
        return m_strBtnFontSize;
    }

    public void setM_strBtnFontSize(String pBtnFontSize) {
        if(pBtnFontSize != null){
            this.m_strBtnFontSize = pBtnFontSize;
        }else{
            this.m_strBtnFontSize = "";
        }
    }

    public String getM_strBtnFontColor() {
        return m_strBtnFontColor;
    }

    public void setM_strBtnFontColor(String pBtnFontColor) {
        if(pBtnFontColor != null){
            this.m_strBtnFontColor = pBtnFontColor;
        }else{
            this.m_strBtnFontColor = "";
        }
    }

    public String getM_strBtnFontWeight() {
        return m_strBtnFontWeight;
    }

    /**
     * Weight is free text; a numeric weight and a keyword are both stored unchanged.
     */
    public void setM_strBtnFontWeight(String pBtnFontWeight) {
        if(pBtnFontWeight != null){
            this.m_strBtnFontWeight = pBtnFontWeight;
        }else{
            this.m_strBtnFontWeight = "";
        }
    }

    public String getM_strBtnFontStyle() {
        return m_strBtnFontStyle;
    }

    /**
     * Last button setting; as with every other string setter, null is turned into "" before it is
     * stored.
     */
    public void setM_strBtnFontStyle(String pBtnFontStyle) {
        if(pBtnFontStyle != null){
            this.m_strBtnFontStyle = pBtnFontStyle;
        }else{
            this.m_strBtnFontStyle = "";
        }
    }
}
