package com.garlevel.iforms.controls;
import com.garlevel.iforms.IButtonFormStyle;
import com.garlevel.iforms.IFormStyle;
import com.garlevel.iforms.IGlobalFormStyle;
import com.garlevel.iforms.IInputFormStyle;
import com.garlevel.iforms.ILabelFormStyle;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.ITabSheetStyle;
import com.garlevel.iforms.ITableStyle;
import com.garlevel.iforms.designer.IFormDesigner;
import java.io.Serializable;
import java.io.StringReader;
import java.util.Iterator;
import java.util.List;
import java.util.Set;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

import org.apache.commons.lang3.StringUtils;
import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;

// Theme designer bean: reorders, removes and refreshes carousel images and
// applies font weight and style settings to the form style objects.
@ManagedBean
@SessionScoped

public class IThemeDesigner implements Serializable {

    private IFormDesigner m_objDesigner = null;
    private String m_strscrollPosFrame = "";
    private boolean m_bSystemTheme = false;

    private String m_ioldImageposition;
    private String m_inewImageposition;
    private String m_ideleteimageindex;
    private String jsonCarouselImage;

    /**
     * Replaces the whole global style with a new instance, discarding every font and carousel
     * setting made before.
     */
    public void resetFormStyle() {

        IGlobalFormStyle objGlobal = new IGlobalFormStyle();
        m_objDesigner.getM_objFormDef().setM_objGlobalFormStyle(objGlobal);

    }

    public void resetImagePosition() {

        // Positions are compared as strings before parsing, so "1" and "01" are not treated as the
        // same position; equal strings skip the move entirely.
        if (getM_ioldImageposition().equals(getM_inewImageposition())) {
            return;
        }

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();

        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();

        // Both positions must be integer strings within the list bounds; a null, blank or
        // non-numeric value throws NumberFormatException, and an out-of-range index throws before
        // either list is changed.
        int oldPosition = Integer.parseInt(getM_ioldImageposition());
        int newPosition = Integer.parseInt(getM_inewImageposition());

        String oldImage = lscarouselimage.get(oldPosition);
        // Removing first shifts later items left, so newPosition is an index into the shortened
        // list; moving index 0 to 2 in [a,b,c,d] gives [b,c,a,d].
        lscarouselimage.remove(oldPosition);
        lscarouselimage.add(newPosition, oldImage);

        // An empty list never overwrites the joined string, so the last "<"-joined value stays in
        // place when the list is emptied.
        if (!lscarouselimage.isEmpty()) {
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

        List<String> lscarouselimageTemp = objiFormStyle.getM_lscarouselimageTemp();

        // The temp list is moved with the same indices and the image read from the main list, so
        // both lists must hold the same order for the move to keep them matched.
        lscarouselimageTemp.remove(oldPosition);
        lscarouselimageTemp.add(newPosition, oldImage);

    }

    public void removeImage() {

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();
        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();

        // The same index is removed from both lists, so the temp list must be at least as long as
        // the main list, or the second removal throws after the first has already taken effect.
        int deletedImageIndex = Integer.parseInt(getM_ideleteimageindex());
        lscarouselimage.remove(deletedImageIndex);

        // Removing the last image leaves the previous joined string unchanged, because the join
        // only runs on a non-empty list.
        if (!lscarouselimage.isEmpty()) {
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

        List<String> lscarouselimageTemp = objiFormStyle.getM_lscarouselimageTemp();

        lscarouselimageTemp.remove(deletedImageIndex);

    }

    public void updateImageGrid() {

        IFormStyle objiFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();
        List<String> lscarouselimage = objiFormStyle.getM_lscarouselimage();
        // The list is cleared before parsing, so a bad or empty JSON string still wipes the
        // current images while the temp list is left as it was.
        lscarouselimage.clear();

        JSONParser jSONParser = new JSONParser();
        JSONObject jsonObj = null;

        try {
            // A null string makes the StringReader throw, and parse failures or a non-object root
            // also land in the catch; all of these leave jsonObj null.
            jsonObj = (JSONObject) jSONParser.parse(new StringReader(jsonCarouselImage));
        } catch (Exception ex) {
        }

        // Unparsable input leaves the image list empty
        if (jsonObj != null) {
            // Images are added in the key-set order of the parsed JSONObject, which is not tied to
            // the order of keys in the input text.
            Set<Object> set = jsonObj.keySet();
            Iterator<Object> iterator = set.iterator();
            while (iterator.hasNext()) {
                Object obj = iterator.next();
                // Every value is stored by its toString form, so numbers or nested objects become
                // their text.
                String selectedValue = jsonObj.get(obj).toString();
                lscarouselimage.add(selectedValue);
            }
        }

        if (!lscarouselimage.isEmpty()) {
            // Images are joined with "<" into the selected-images string, so "a.png" and "b.png"
            // give "a.png<b.png".
            objiFormStyle.setM_strSelectedCarouselImages(StringUtils.join(lscarouselimage, "<"));
        }

    }

    /**
     * @return the m_objDesigner
     */
    public IFormDesigner getM_objDesigner() {
        return m_objDesigner;
    }

    /**
     * @param m_objDesigner the m_objDesigner to set
     */
    public void setM_objDesigner(IFormDesigner m_objDesigner) {
        this.m_objDesigner = m_objDesigner;
    }

    /**
     * @return the m_strscrollPosFrame
     */
    public String getM_strscrollPosFrame() {
        return m_strscrollPosFrame;
    }

    /**
     * @param m_strscrollPosFrame the m_strscrollPosFrame to set
     */
    public void setM_strscrollPosFrame(String m_strscrollPosFrame) {
        this.m_strscrollPosFrame = m_strscrollPosFrame;
    }

    /**
     * @return the m_bSystemTheme
     */
    public boolean isM_bSystemTheme() {
        return m_bSystemTheme;
    }

    /**
     * @param m_bSystemTheme the m_bSystemTheme to set
     */
    public void setM_bSystemTheme(boolean m_bSystemTheme) {
        this.m_bSystemTheme = m_bSystemTheme;
    }

    /**
     * Maps weight and style codes to a label and stores it on the style object chosen by
     * controlType; "1" means regular or upright and "2" means bold or italic.
     */
    public void renderCombinedFontWeight(String fontWeight, String fontStyle, String fontFamily, String controlType) {

        String combinedStyle = "";
        // A null or empty code counts as "1", so passing both as null gives "Regular".
        if (fontWeight == null || fontWeight.equals("")) {
            fontWeight = "1";
        }
        if (fontStyle == null || fontStyle.equals("")) {
            fontStyle = "1";
        }

        // Any other code, such as "3", leaves combinedStyle empty, and that empty value is still
        // written to the target style.
        if (fontWeight.equals("2") && fontStyle.equals("1")) {
            combinedStyle = "Bold";
        } else if (fontWeight.equals("2") && fontStyle.equals("2")) {
            combinedStyle = "Bold Italic";
        } else if (fontWeight.equals("1") && fontStyle.equals("1")) {
            combinedStyle = "Regular";
        } else if (fontWeight.equals("1") && fontStyle.equals("2")) {
            combinedStyle = "Regular Italic";
        }

        // controlType must not be null; an unknown type matches no branch and nothing is stored.
        if (controlType.equals("Label")) {

            ILabelFormStyle m_objLabelStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objLabelFormStyle();

            m_objLabelStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Header")) {
            IFormStyle m_objFormStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objFormStyle();

            m_objFormStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Section")) {
            ISectionFormStyle m_objISectionStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objSectionFormStyle();

            m_objISectionStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Input")) {
            IInputFormStyle m_objInputStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle();

            m_objInputStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("InputDisabled")) {
            IInputFormStyle m_objInputStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objInputFormStyle();

            m_objInputStyle.setM_strDisabledCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Tabs")) {
            ITabSheetStyle m_objTabStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTabSheetStyle();

            m_objTabStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Button")) {

            IButtonFormStyle m_objIButtonStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objButtonFormStyle();

            m_objIButtonStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("Table")) {
            ITableStyle m_objTableStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();

            m_objTableStyle.setM_strCombinedFontWeight(combinedStyle);
        } else if (controlType.equals("TableHeader")) {
            ITableStyle m_objTableStyle = this.m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();

            m_objTableStyle.setM_strCombinedHeaderFontWeight(combinedStyle);
        }

    }

    /**
     * @return the m_ioldImageposition
     */
    public String getM_ioldImageposition() {
        return m_ioldImageposition;
    }

    /**
     * @param m_ioldImageposition the m_ioldImageposition to set
     */
    public void setM_ioldImageposition(String m_ioldImageposition) {
        this.m_ioldImageposition = m_ioldImageposition;

    }

    /**
     * @return the m_inewImageposition
     */
    public String getM_inewImageposition() {
        return m_inewImageposition;
    }

    /**
     * @param m_inewImageposition the m_inewImageposition to set
     */
    public void setM_inewImageposition(String m_inewImageposition) {
        this.m_inewImageposition = m_inewImageposition;
    }

    /**
     * @return the m_ideleteimageindex
     */
    public String getM_ideleteimageindex() {
        return m_ideleteimageindex;
    }

    /**
     * @param m_ideleteimageindex the m_ideleteimageindex to set
     */
    public void setM_ideleteimageindex(String m_ideleteimageindex) {
        this.m_ideleteimageindex = m_ideleteimageindex;
    }

    /**
     * @return the jsonCarouselImage
     */
    public String getJsonCarouselImage() {
        return jsonCarouselImage;
    }

    /**
     * @param jsonCarouselImage the jsonCarouselImage to set
     */
    public void setJsonCarouselImage(String jsonCarouselImage) {
        this.jsonCarouselImage = jsonCarouselImage;

    }

}
