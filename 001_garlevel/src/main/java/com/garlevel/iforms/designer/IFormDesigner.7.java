package com.garlevel.iforms.designer;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;

import javax.faces.bean.ManagedBean;
import javax.faces.bean.SessionScoped;

/**
 * One designer instance lives per user session. The form definition and the override type set on
 * it persist between requests, and every setControlProperty call in that session reads them.
 */
@ManagedBean
@SessionScoped
public class IFormDesigner implements Serializable, IFormXMLTags {
    /**
     * Source of all global styles read below. It must be set, with its global style and the
     * sections in use non-null, before any property is copied.
     */
    private FormDef m_objFormDef;
    /**
     * Chooses which global style section is copied. Compared ignoring case against "frame",
     * "label", "input", the six input control types, "tab", "button" and "table".
     */
    private String m_strOverrideElementType;

    /*
     * Copies a named style property from the global form style onto a control's style, choosing the
     * source section by the element type that is being overridden.
     */
    public void setControlProperty(String propertytype, IControl component) {
        // Each call copies at most one property, and only the style section chosen by
        // m_strOverrideElementType is read. The type is matched ignoring case, so "Frame" and
        // "FRAME" behave alike. A type that matches no branch leaves the control unchanged. A null
        // m_strOverrideElementType throws before anything is copied, so set it before calling.
        // propertytype is also matched ignoring case. A null propertytype throws in every branch
        // that tests it.
        if (m_strOverrideElementType.equalsIgnoreCase("frame")) {
            if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("SectionBackColor")) {
                component.getM_objControlStyle().setM_strSectionBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionBackColor());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                // Setting the frame's control style also rewrites the control's font color, so
                // callers that apply "fontcolor" before "controlstyle" lose that font color. Apply
                // "controlstyle" first if the section font color should win.
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle());
                // The section style is read three times here and must not be null, or this throws
                // after the control style has already been assigned.
                if (m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style2")
                        || m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSectionStyle().equalsIgnoreCase("Style3")) {
                    // For Style2 or Style3 the font color takes the control's current back color,
                    // not the section's. If "backcolor" is applied after this call, the font color
                    // keeps the old back color. Every other style, including a blank one, forces
                    // the short hex "fff".
                    component.getM_objControlStyle().setM_strFontColor(component.getM_objControlStyle().getM_strBackColor());
                } else {
                    component.getM_objControlStyle().setM_strFontColor("fff");
                }
            } else if (propertytype.equalsIgnoreCase("removemargins")) {
                // Boolean properties are copied as they are. Nothing here checks or converts them.
                component.getM_objControlStyle().setM_bRemoveMargins(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().isM_bRemoveMargins());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("FormWidthType")) {
                component.getM_objControlStyle().setM_strFormWidthType(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormWidthType());
            } else if (propertytype.equalsIgnoreCase("FormWidth")) {
                component.getM_objControlStyle().setM_strFormWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormWidth());
            } else if (propertytype.equalsIgnoreCase("FormBackgroundColor")) {
                component.getM_objControlStyle().setM_strFormBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle()
                        .getM_strFormBackgroundColor());
            } else if (propertytype.equalsIgnoreCase("BGActiveColor")) {
                component.getM_objControlStyle().setM_strbgActiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgActiveColor());
            } else if (propertytype.equalsIgnoreCase("BGInactiveColor")) {
                component.getM_objControlStyle().setM_strbgInactiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgInactiveColor());
            } else if (propertytype.equalsIgnoreCase("MenuActiveColor")) {
                component.getM_objControlStyle().setM_strMenuActiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strMenuActiveColor());
            } else if (propertytype.equalsIgnoreCase("MenuInactiveColor")) {
                component.getM_objControlStyle().setM_strMenuInactiveColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strMenuInactiveColor());
            } else if (propertytype.equalsIgnoreCase("GradientColor1")) {
                component.getM_objControlStyle().setM_strGradientColor1(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientColor1());
            } else if (propertytype.equalsIgnoreCase("GradientColor2")) {
                component.getM_objControlStyle().setM_strGradientColor2(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientColor2());
            } else if (propertytype.equalsIgnoreCase("GradientPercent1")) {
                component.getM_objControlStyle().setM_strGradientPercent1(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientPercent1());
            } else if (propertytype.equalsIgnoreCase("GradientPercent2")) {
                component.getM_objControlStyle().setM_strGradientPercent2(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientPercent2());
            } else if (propertytype.equalsIgnoreCase("GradientAngles")) {
                component.getM_objControlStyle().setM_strGradientAngles(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strGradientAngles());
            } else if (propertytype.equalsIgnoreCase("FormVertical")) {
                component.getM_objControlStyle().setM_strFormVertical(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormVertical());
            } else if (propertytype.equalsIgnoreCase("FormHorizontal")) {
                component.getM_objControlStyle().setM_strFormHorizontal(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormHorizontal());
            } else if (propertytype.equalsIgnoreCase("TopPercent")) {
                component.getM_objControlStyle().setM_strTopPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strTopPercent());
            } else if (propertytype.equalsIgnoreCase("LeftPercent")) {
                component.getM_objControlStyle().setM_strLeftPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strLeftPercent());
            } else if (propertytype.equalsIgnoreCase("RightPercent")) {
                component.getM_objControlStyle().setM_strRightPercent(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strRightPercent());
            } else if (propertytype.equalsIgnoreCase("FitToContentHeight")) {
                component.getM_objControlStyle().setM_bFitToContentHeight(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_bFitToContentHeight());
            } else if (propertytype.equalsIgnoreCase("FormAllignments")) {
                component.getM_objControlStyle().setM_strFormAllignments(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormAllignments());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundColor")) {
                component.getM_objControlStyle().setM_strScreenBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strScreenBackgroundColor());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundImage")) {
                // The "ScreenBackgroundImage" property name maps to the selected background image
                // field, not a field with a matching name.
                component.getM_objControlStyle().setM_strSelectedBackgroundImg(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSelectedBackgroundImg());
            } else if (propertytype.equalsIgnoreCase("SelectedCarouselImages")) {
                component.getM_objControlStyle().setM_strSelectedCarouselImages(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strSelectedCarouselImages());
            } else if (propertytype.equalsIgnoreCase("ScreenBackgroundRadio")) {
                component.getM_objControlStyle().setM_strbgScreenRadio(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgScreenRadio());
            } else if (propertytype.equalsIgnoreCase("ScreenBgImgWidth")) {
                component.getM_objControlStyle().setM_strbgImageWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strbgImageWidth());
            } else if (propertytype.equalsIgnoreCase("FormBorderColor")) {
                component.getM_objControlStyle().setM_strFormBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormBorderColor());
            } else if (propertytype.equalsIgnoreCase("AddGradient")) {
                component.getM_objControlStyle().setM_bAddGradient(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_bAddGradient());
            } else if (propertytype.equalsIgnoreCase("FormBorderWidth")) {
                component.getM_objControlStyle().setM_strFormBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormBorderWidth());
            } else if (propertytype.equalsIgnoreCase("FormMaxWidth")) {
                component.getM_objControlStyle().setM_strFormMaxWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormMaxWidth());
            } else if (propertytype.equalsIgnoreCase("FormMinWidth")) {
                component.getM_objControlStyle().setM_strFormMinWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle().getM_strFormMinWidth());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("label")) {
            // Within the label section, the target fields depend on the control's own type. A
            // control of type "label" gets its main font and color fields. Any other control keeps
            // its main fields and receives the values in its label-specific fields instead.
            // getControlType() must not be null here.
            if (component.getControlType().equalsIgnoreCase("label")) {
                if (propertytype.equalsIgnoreCase("fontfamily")) {
                    component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily());
                } else if (propertytype.equalsIgnoreCase("fontsize")) {
                    component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize());
                } else if (propertytype.equalsIgnoreCase("fontweight")) {
                    component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight());
                } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                    component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
                } else if (propertytype.equalsIgnoreCase("backcolor")) {
                    component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
                } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                    component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle()
                            .getM_strCombinedFontWeight());
                }
            } else {
                if (propertytype.equalsIgnoreCase("fontfamily")) {
                    component.getM_objControlStyle().setM_strLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontFamily());
                } else if (propertytype.equalsIgnoreCase("fontsize")) {
                    component.getM_objControlStyle().setM_strLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontSize());
                } else if (propertytype.equalsIgnoreCase("fontweight")) {
                    component.getM_objControlStyle().setM_strLabelFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontWeight());
                } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                    component.getM_objControlStyle().setM_strLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strFontColor());
                } else if (propertytype.equalsIgnoreCase("backcolor")) {
                    component.getM_objControlStyle().setM_strLabelBackgroundColor(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle().getM_strBackColor());
                } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                    // For non-label controls, combined font weight is still written to the main
                    // combined weight field, unlike the other label properties above. A later
                    // input or table call that sets combined weight replaces it.
                    component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objLabelFormStyle()
                            .getM_strCombinedFontWeight());
                }
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("input")) {
            // The input section writes to the control's main fields whatever its type, except for
            // the font color and control style rules below.
            if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontWeight());
            } else if (!component.getControlType().equalsIgnoreCase("checkbox") && !component.getControlType().equalsIgnoreCase("radio")
                    && propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("alignment")) {
                // "alignment" copies the input section's font alignment into the control's text
                // alignment field.
                component.getM_objControlStyle().setM_strTextAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strFontAlignment());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strBorderWidth());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                // These tests are independent ifs rather than a chain, but the types are distinct,
                // so at most one applies. A control whose type is not one of these six keeps its
                // current control style.
                if (component.getControlType().equalsIgnoreCase("textbox")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox());
                }
                if (component.getControlType().equalsIgnoreCase("textarea")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea());
                }
                if (component.getControlType().equalsIgnoreCase("checkbox")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox());
                }
                if (component.getControlType().equalsIgnoreCase("combo")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox());
                }
                if (component.getControlType().equalsIgnoreCase("datepick")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick());
                }
                if (component.getControlType().equalsIgnoreCase("radio")) {
                    component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio());
                }
            } else if (propertytype.equalsIgnoreCase("dateformat")) {
                component.getM_objControlStyle().setM_strDateFormat(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateFormat());
            } else if (propertytype.equalsIgnoreCase("dateseparator")) {
                component.getM_objControlStyle().setM_strDateSeparator(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator());
            } else if (propertytype.equalsIgnoreCase("labelinputratio")) {
                component.getM_objControlStyle().setM_strLabelInputRatio(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strLabelInputRatio());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("disabledcombinedfontweight")) {
                // The disabled combined weight is stored in the same field as
                // "combinedfontweight". Whichever of the two is applied last decides the value the
                // control keeps.
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontFamily")) {
                component.getM_objControlStyle().setM_strInputLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontFamily());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontSize")) {
                component.getM_objControlStyle().setM_strInputLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontSize());
            } else if (propertytype.equalsIgnoreCase("InputLabelFontColor")) {
                component.getM_objControlStyle().setM_strInputLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelFontColor());
            } else if (propertytype.equalsIgnoreCase("InputLabelCombinedFontWeight")) {
                component.getM_objControlStyle().setM_strInputLabelCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("InputLabelAlignment")) {
                component.getM_objControlStyle().setM_strInputLabelAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelAlignment());
            } else if (propertytype.equalsIgnoreCase("InputLabelBackColor")) {
                component.getM_objControlStyle().setM_strInputLabelBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strInputLabelBackColor());
            } else if (propertytype.equalsIgnoreCase("DisabledFontFamily")) {
                component.getM_objControlStyle().setM_strdisabledFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontFamily());
            } else if (propertytype.equalsIgnoreCase("DisabledFontSize")) {
                component.getM_objControlStyle().setM_strdisabledFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontSize());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontSize")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontSize());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontColor")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontColor());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontFamily")) {
                component.getM_objControlStyle().setM_strDisabledLabelFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelFontFamily());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelCombinedFontWeight")) {
                component.getM_objControlStyle().setM_strDisabledLabelCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("DisabledFontColor")) {
                component.getM_objControlStyle().setM_strdisabledFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontColor());
            } else if (propertytype.equalsIgnoreCase("DisabledFontStyle")) {
                component.getM_objControlStyle().setM_strdisabledFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strdisabledFontstyle());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelFontWeight")) {
                component.getM_objControlStyle().setM_strdisabledLabelFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strdisabledLabelFontWeight());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelInputRatio")) {
                component.getM_objControlStyle().setM_strDisabledLabelInputRatio(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelInputRatio());
            } else if (propertytype.equalsIgnoreCase("DisabledLabelAlignment")) {
                component.getM_objControlStyle().setM_strDisabledLabelAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
                        .getM_strDisabledLabelAlignment());
            } else if (propertytype.equalsIgnoreCase("DisabledFontlayout")) {
                component.getM_objControlStyle().setM_strDisabledFontLayout(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDisabledFontLayout());
            } else if (propertytype.equalsIgnoreCase("AlignColon")) {
                component.getM_objControlStyle().setM_bAlignColon(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_bAlignColon());
            } else if (propertytype.equalsIgnoreCase("ColonAlignment")) {
                component.getM_objControlStyle().setM_strColonAlignment(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strColonAlignment());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("textbox")) {
                // The single-type branches from here through "checkbox" ignore propertytype
                // completely. Any call, whatever property is named, replaces the control style
                // with the one stored for that type. For example, with type "combo", asking for
                // "fontsize" still sets the combobox control style and changes no font size.
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextBox());
		} else if (m_strOverrideElementType.equalsIgnoreCase("textarea")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleTextarea());
		} else if (m_strOverrideElementType.equalsIgnoreCase("combo")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCombobox());
		} else if (m_strOverrideElementType.equalsIgnoreCase("datepick")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleDatepick());
		} else if (m_strOverrideElementType.equalsIgnoreCase("radio")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleRadio());
		} else if (m_strOverrideElementType.equalsIgnoreCase("checkbox")) {
                component.getM_objControlStyle()
                        .setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strControlStyleCheckbox());
        } else if (m_strOverrideElementType.equalsIgnoreCase("tab")) {
            // Tab properties come from the tab sheet style. Property names not listed here leave
            // the control unchanged.
            if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strControlStyle());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("ifontcolor")) {
                // "ifontcolor" is a separate property from "fontcolor" and writes its own field.
                component.getM_objControlStyle().setM_striFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_striFontColor());
            } else if (propertytype.equalsIgnoreCase("tabborderstyle")) {
                component.getM_objControlStyle().setM_strTabBorderStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabBorderStyle());
            } else if (propertytype.equalsIgnoreCase("tabType")) {
                component.getM_objControlStyle().setM_strTabType(m_objFormDef.getM_objGlobalFormStyle().getM_objTabSheetStyle().getM_strTabType());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("button")) {
            if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle());
                // Button font color is adjusted only when the button section's font color equals
                // "ffffff", ignoring case. A short form such as "fff" does not match, and the
                // control's font color is left as it was. With "ffffff", style2 gets "0072c6",
                // style1 gets "fff", and any other style leaves the font color untouched. The
                // section's font color and control style must both be non-null, or this throws
                // after the control style is set.
                if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor().equalsIgnoreCase("ffffff")) {
                    if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equalsIgnoreCase("style2"))
                        component.getM_objControlStyle().setM_strFontColor("0072c6");
                    else if (m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strControlStyle().equalsIgnoreCase("style1"))
                        component.getM_objControlStyle().setM_strFontColor("fff");
                }
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle()
                        .getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontstyle")) {
                component.getM_objControlStyle().setM_strFontstyle(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontstyle());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objButtonFormStyle().getM_strBorderWidth());
            }
        } else if (m_strOverrideElementType.equalsIgnoreCase("table")) {
            // Table header properties have their own header fields, except combined header weight,
            // which shares the main field.
            if (propertytype.equalsIgnoreCase("controlstyle")) {
                component.getM_objControlStyle().setM_strControlStyle(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strControlStyle());
            } else if (propertytype.equalsIgnoreCase("combinedfontweight")) {
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strCombinedFontWeight());
            } else if (propertytype.equalsIgnoreCase("combinedheaderfontweight")) {
                // Header combined weight goes into the main combined weight field, the same field
                // "combinedfontweight" writes. The call made last decides the result.
                component.getM_objControlStyle().setM_strCombinedFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle()
                        .getM_strCombinedHeaderFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontfamily")) {
                component.getM_objControlStyle().setM_strFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontFamily());
            } else if (propertytype.equalsIgnoreCase("headerfontfamily")) {
                component.getM_objControlStyle().setM_strHeaderFontFamily(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontFamily());
            } else if (propertytype.equalsIgnoreCase("headerfontsize")) {
                component.getM_objControlStyle().setM_strHeaderFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontSize());
            } else if (propertytype.equalsIgnoreCase("headerfontcolor")) {
                component.getM_objControlStyle().setM_strHeaderFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderFontColor());
            } else if (propertytype.equalsIgnoreCase("headerbackcolor")) {
                component.getM_objControlStyle().setM_strHeaderBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strHeaderBackColor());
            } else if (propertytype.equalsIgnoreCase("fontsize")) {
                component.getM_objControlStyle().setM_strFontSize(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontSize());
            } else if (propertytype.equalsIgnoreCase("fontweight")) {
                component.getM_objControlStyle().setM_strFontWeight(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontWeight());
            } else if (propertytype.equalsIgnoreCase("fontcolor")) {
                component.getM_objControlStyle().setM_strFontColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strFontColor());
            } else if (propertytype.equalsIgnoreCase("backcolor")) {
                component.getM_objControlStyle().setM_strBackColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBackColor());
            } else if (propertytype.equalsIgnoreCase("bordercolor")) {
                component.getM_objControlStyle().setM_strBorderColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderColor());
            } else if (propertytype.equalsIgnoreCase("borderwidth")) {
                component.getM_objControlStyle().setM_strBorderWidth(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strBorderWidth());
            } else if (propertytype.equalsIgnoreCase("altrowcolor")) {
                component.getM_objControlStyle().setM_strAltRowColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_strAltRowColor());
            } else if (propertytype.equalsIgnoreCase("altrowcolorcheck")) {
                component.getM_objControlStyle().setM_bAltRowColor(m_objFormDef.getM_objGlobalFormStyle().getM_objTableStyle().getM_bAltRowColor());
            }
        }
    }
}
