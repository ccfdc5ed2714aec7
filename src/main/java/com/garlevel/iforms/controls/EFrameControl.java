/*
 * Builds a form section (frame) that holds an ordered list of child controls. It renders the
 * section as nested HTML for the viewer, writes it out as a Frame XML element, and reads it back
 * from designer JSON or form XML. Parsing from XML creates each child through EControlUtility and
 * appends it to m_arrEControls. getRenderBlock then walks that list in the same order and wraps
 * each child's own markup in a grid column div, whose width comes from the frame's column layout
 * and the child's merge count. When the frame is shown inside a table's modal, rendering reads
 * column metadata and row data from obj_tableControl at rowIndex, so both must be set before
 * rendering.
 */
package com.garlevel.iforms.controls;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.ISectionFormStyle;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.controls.util.EControlUtility;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.ResourceBundle;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

import org.json.simple.JSONObject;
import org.springframework.stereotype.Component;

/**
 * Child controls live in m_arrEControls in insertion order. That order is used unchanged for the
 * rendered columns and for the child elements written to XML, so reordering the list reorders both
 * outputs.
 */
@Component
public class EFrameControl extends EControl implements Serializable {

    private boolean isListViewColumFrameLayout = false;// advanced table
    private boolean isAdvancedListViewColumFrameLayout = false;// advanced table
    /**
     * When true and subFormButton is non-null, rendering passes subFormButton to every child whose
     * type is "table" before that child renders itself.
     */
    private boolean isSubFormFrame = false;
    /**
     * Keys are queue variable names tied to this frame. When data on demand is "Y", rendering
     * fetches each key that the form still lists as unloaded. The Integer values are not read by
     * this class.
     */
    private HashMap<String, Integer> m_arrQueueVar = new HashMap();
    private EButtonControl subFormButton;
    /**
     * When true, the header is written with state "collapsed" and the body is hidden, even if the
     * configured frame state says expanded.
     */
    private boolean refreshCollapsedFrame = false;
    /**
     * Reset at the start of every getRenderBlock call and set to true only when the frame is
     * configured expanded. It therefore reports whether the last render produced the child
     * controls.
     */
    private boolean m_bStateExpanded = false;
    /**
     * A single queue variable that is fetched only when data on demand is "Y" and m_arrQueueVar is
     * empty. The empty string means there is nothing to fetch.
     */
    private String m_strDataOnDemandQVar = "";
    private HashSet<String> m_arrRemovedObj = new HashSet();

    public HashSet<String> getM_arrRemovedObj() {
        return m_arrRemovedObj;
    }

    public void setM_arrRemovedObj(HashSet<String> m_arrRemovedObj) {
        this.m_arrRemovedObj = m_arrRemovedObj;
    }

    /**
     * Field initializers, including controlIdCounterMap declared further down, run before this
     * body. m_arrEControls has no initializer, so this assignment is what makes the child list
     * non-null before any parsing or rendering uses it.
     */
    public EFrameControl() {
        m_arrEControls = new ArrayList();
        super.setM_strControlType("Frame");
        super.setM_strControlLabel("Section");
        super.setM_strControlTypeLabel("Frame");
        super.setM_strTitle("SECTION");
        this.fillDefaultStyle();
    }

    /**
     * Passed to EControlUtility.getEControl for every child parsed from XML, so all children of
     * one frame share a single counter map. A map installed through setControlIdCounterMap before
     * parsing is the one those calls receive.
     */
    private HashMap<String, Integer> controlIdCounterMap = new HashMap();
    private ArrayList<IControl> m_arrEControls;
    private String m_controlSize;

    private boolean uploaded;
    /**
     * Row position in the modal table's data, kept as a string and passed to Integer.parseInt
     * during rendering, so it must be numeric when set. Null means the modal children are rendered
     * with empty values.
     */
    private String rowIndex;

    public void setSectionTitle(String m_strSectionTitle) {
        this.m_strSectionTitle = m_strSectionTitle;
    }

    public void setuploaded(boolean b) {
        this.uploaded = b;
    }

    public boolean getuploaded() {
        return this.uploaded;
    }

    /**
     * Source of column definitions and row data for modal rendering. It must be set whenever a
     * modal child is a combo or any non-button control, because rendering dereferences it without
     * a null check.
     */
    private ETableControl obj_tableControl;

    private String m_strSectionTitle = "";

    /**
     * Returns the whole section markup. A non-modal frame gets an outer div; if it has a label, it
     * also gets a clickable header, then a body div, then a row div. A modal frame gets a bare div
     * plus the row div. Children are rendered only when the frame is not configured collapsed. The
     * closing tags mirror the opening ones: two are always appended (row, then body or bare div),
     * and a third closes the outer panel when the frame is not modal.
     */
    @Override
    public StringBuilder getRenderBlock(final FormDef objFormDef,
            IFormSession objIFormSession,
            final WorkdeskModel objWorkdeskModel) {
        ResourceBundle.getBundle("ifgen", objFormDef.getObjLocale());
        final StringBuilder strFrameHtml = new StringBuilder();
        // A non-empty custom control id replaces the generated id everywhere below: element ids,
        // theme CSS selector and the localization lookup.
        String ctrlId = this.getM_strControlId();
        if (!"".equals(this.getM_objControlStyle().getM_strCustomControlId())) {
            ctrlId = this.getM_objControlStyle().getM_strCustomControlId();
        }
        String sectionTheme = this.getM_objControlStyle().getM_strSectionTheme();

        // Theme CSS is placed ahead of the section markup only when a theme name is set and the
        // utility returns non-empty CSS for this id and theme.
        if (sectionTheme != null && !"".equals(sectionTheme)
                && !"".equals(IFormUtility.renderSectionThemeCss(ctrlId,
                sectionTheme, objFormDef))) {
            strFrameHtml.append(IFormUtility.renderSectionThemeCss(ctrlId,
                    sectionTheme, objFormDef)); // section theme CSS
        }

        // The localized label is looked up by form alias and the effective id, and replaces the
        // label when one exists. This changes the later empty-label tests, which decide between a
        // headed section and a bare container.
        final String localizedValue = IFormUtility.getLocalizedValue(
                objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(),
                ctrlId);
        if (localizedValue != null) {
            this.setM_strControlLabel(localizedValue);
        }
        // Header styling, collapse icons and body padding apply only to non-modal frames; a modal
        // frame falls through to a plain div.
        if (!super.isM_bModal()) {
            // Section-BackColor
            String backcolor = this.getM_objControlStyle()
                    .getM_strSectionBackColor();
            // An empty per-frame section back color falls back to the global section style's
            // value; the result colours the body div.
            if (this.getM_objControlStyle().getM_strSectionBackColor().equalsIgnoreCase("")) {
                backcolor = objFormDef.getM_objGlobalFormStyle()
                        .getM_objSectionFormStyle().getM_strSectionBackColor();
            }
            String controlStyle = "Style1";
            String fillColor = "ffffff!important";
            // An empty per-frame control style takes both the style name and the icon colour from
            // the global section style; otherwise both come from this frame. This keeps the two
            // values from being mixed between sources.
            if (this.getM_objControlStyle().getM_strControlStyle()
                    .equalsIgnoreCase("")) {
                controlStyle = objFormDef.getM_objGlobalFormStyle()
                        .getM_objSectionFormStyle().getM_strSectionStyle();
                fillColor = objFormDef.getM_objGlobalFormStyle()
                        .getM_objSectionFormStyle().getM_strFontColor();
            } else {
                controlStyle = this.getM_objControlStyle().getM_strControlStyle();
                fillColor = this.getM_objControlStyle().getM_strFontColor();
            }
            // An empty icon colour falls back by style: Style2 and Style3 get "000000", Style1 and
            // Style4 get "ffffff!important". Any other style name keeps the empty value. The
            // result follows "#" in the SVG stroke attribute, for example stroke="#000000".
            if ("".equals(fillColor) && (controlStyle.equalsIgnoreCase("Style2") || controlStyle.equalsIgnoreCase("Style3"))) {
                fillColor = "000000";
            } else if ("".equals(fillColor) && (controlStyle.equalsIgnoreCase("Style1") || controlStyle.equalsIgnoreCase("Style4"))) {
                fillColor = "ffffff!important";
            }
            // Border CSS comes from the frame's own style first; Style4 and Style2 then replace it
            // with a zero-width border.
            String stylecssborder = EControlHelper.getHTML(this,
                    "BorderColor");

            if (controlStyle.equalsIgnoreCase("Style4")
                    || controlStyle.equalsIgnoreCase("Style2")) {
                stylecssborder = "border:0px !important;";
            }
            String stylecss = "";
            // Style3 headers get a fixed background and a fixed 9px padding, written as
            // "padding:9px;".
            if (controlStyle.equalsIgnoreCase("Style3")) {
                stylecss = "background-color: #ffffff!important;";
                int padding = 9;
                if (!"".equals(objFormDef.getM_objGlobalFormStyle()
                        .getM_objSectionFormStyle().getM_strFontSize())) {
                }
                stylecss = stylecss + "padding:" + padding + "px;";
            }
            // Style2 headers use a fixed background with a 2px bottom border in the frame's back
            // colour, or the global back colour when the frame's is empty. For example, "336699"
            // gives "border-bottom: 2px solid #336699;". Style2 and Style3 are exclusive, so this
            // never mixes with the Style3 padding.
            if (controlStyle.equalsIgnoreCase("Style2")) {
                String bgcolor = this.getM_objControlStyle().getM_strBackColor();
                if (bgcolor.equalsIgnoreCase("")) {
                    bgcolor = objFormDef.getM_objGlobalFormStyle()
                            .getM_objSectionFormStyle().getM_strBackColor();
                }
                stylecss = "background-color: #ffffff!important"
                        + ";border-bottom: 2px solid #" + bgcolor + ";";
                stylecss = stylecss + " padding-left:0px !important;";
            }
            // A non-empty label produces a header plus a collapsible body. An empty label produces
            // a headerless container whose body is always visible.
            if (!"".equalsIgnoreCase(this.getM_strControlLabel())) {
                String display = "display:block;";
                // FrameHide only hides the outer div with display:none; the full markup, including
                // children, is still generated.
                if (this.getM_objControlStyle().isM_bFrameHide()) {
                    display = "display:none;";
                }
                // The header div's onclick calls toggleSection with the header element itself; the
                // outer div carries the effective id that the icon's id is derived from.
                strFrameHtml.append("<div style=\"")
                        .append(stylecssborder)
                        .append(display)
                        .append("\" id=\"")
                        .append(ctrlId)
                        .append(
                        "\" class=\"panel panel-default FrameControl sectionStyleOuter\">")
                        .append(
                        "<div onclick=\"toggleSection(this);\"class=\"sectionStyle");
                // Only non-Style3 headers get the labelheight30 class.
                if (!controlStyle.equalsIgnoreCase("Style3")) {
                    strFrameHtml.append(" labelheight30\"");
                } else {
                    strFrameHtml.append(" \"");
                }

                strFrameHtml
                        .append(" style=\"").append(stylecss).append(" word-break: break-all;")
                        .append("white-space: nowrap; overflow: hidden; text-overflow: ellipsis; ")
                        .append(EControlHelper.getHTML(this, "FontSize"))
                        .append(EControlHelper.getHTML(this, "FontWeight"))
                        .append(EControlHelper.getHTML(this, "FontStyle"))
                        .append(EControlHelper.getHTML(this, "FontFamily"))
                        .append(EControlHelper.getHTML(this, "FontColor"));
                // Only empty, Style1 and Style4 styles take the BackColor CSS in the header.
                // Style2 and Style3 already fixed their background inside stylecss.
                if (controlStyle.equalsIgnoreCase("")
                        || controlStyle.equalsIgnoreCase("Style1") || controlStyle.equalsIgnoreCase("Style4")) {
                    strFrameHtml
                            .append(EControlHelper.getHTML(this, "BackColor"));
                }

                strFrameHtml.append("\"");
                // refreshCollapsedFrame forces state="collapsed"; otherwise the state attribute
                // takes the FrameState value from the helper.
                if (this.isRefreshCollapsedFrame()) {
                    strFrameHtml.append("state=\"")
                            .append("collapsed\"");
                } else {
                    strFrameHtml
                            .append("state=\"").append(EControlHelper.getHTML(this, "FrameState"))
                            .append("\"");
                }
                // painted="true" marks frames configured expanded, whose children are produced in
                // this same call. Collapsed frames leave the body row empty and get no such
                // attribute.
                if (!this.getM_objControlStyle().isM_bFrameCollapsed()) {
                    strFrameHtml.append(" painted=\"true\"");
                }
                strFrameHtml.append(">");
                // Three header variants are possible. If the helper reports collapsed, the body is
                // hidden and the chevron points down. If refreshCollapsedFrame is set, the output
                // is the same hidden body and downward chevron. Otherwise the body is visible and
                // the chevron is rotated 180 degrees.
                if (EControlHelper.getHTML(this, "FrameState").equalsIgnoreCase(
                        "collapsed")) {
                    strFrameHtml
                            .append(this.getM_strControlLabel())
                            .append(
                            "<svg class=\"frame-collapse-expand\" class=\"collapseIcon\" width=\"16px\" id=\"")
                            .append(ctrlId)
                            .append("_img\" ")
                            .append(
                            " height=\"16px\" viewBox=\"0 0 16 16\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                            + "    <g stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\">\n"
                            + "        <polyline id=\"Path-3\" stroke=\"#" + fillColor + "\" points=\"2 5 8 11 14 5\"></polyline>\n"
                            + "    </g>\n"
                            + "</svg>").append("</div>");

                    // Style2 and Style4 bodies drop left and right padding. Grid layout uses zero
                    // top padding with a 15px margin; the other layouts use 12px top padding. All
                    // four body variants carry the section back colour.
                    if (!controlStyle.equalsIgnoreCase("Style2") && !controlStyle.equalsIgnoreCase("Style4")) {
                        if (this.getM_objControlStyle().isM_bGridLayout()) {
                            strFrameHtml
                                    .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-bottom:0px;padding-top:0px;margin:15px;")
                                    .append("background-color:#")
                                    .append(backcolor).append("\">");
                        } else {
                            strFrameHtml
                                    .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-bottom:0px;padding-top:12px;")
                                    .append("background-color:#")
                                    .append(backcolor).append("\">");
                        }
                    } else {
                        if (this.getM_objControlStyle().isM_bGridLayout()) {
                            strFrameHtml
                                    .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-left:0px;padding-right:0px;padding-bottom:0px;padding-top:0px;margin:15px;")
                                    .append("background-color:#")
                                    .append(backcolor).append("\">");
                        } else {
                            strFrameHtml
                                    .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-left:0px;padding-right:0px;padding-bottom:0px;padding-top:12px;")
                                    .append("background-color:#")
                                    .append(backcolor).append("\">");
                        }
                    }

                } else {
                    // Reached when the helper does not report collapsed but a refresh asked for
                    // collapsing, so the body is hidden regardless of the stored state.
                    if (this.isRefreshCollapsedFrame()) {
                        strFrameHtml
                                .append(this.getM_strControlLabel())
                                .append(
                                "<svg class=\"frame-collapse-expand\" class=\"collapseIcon\" width=\"16px\" id=\"")
                                .append(ctrlId)
                                .append("_img\" ")
                                .append(
                                " height=\"16px\" viewBox=\"0 0 16 16\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                                + "    <g stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\">\n"
                                + "        <polyline id=\"Path-3\" stroke=\"#" + fillColor + "\" points=\"2 5 8 11 14 5\"></polyline>\n"
                                + "    </g>\n"
                                + "</svg>").append("</div>");
                        if (!controlStyle.equalsIgnoreCase("Style2") && !controlStyle.equalsIgnoreCase("Style4")) {
                            if (this.getM_objControlStyle().isM_bGridLayout()) {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-bottom:0px;padding-top:0px;margin:15px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            } else {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-bottom:0px;padding-top:12px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            }
                        } else {
                            if (this.getM_objControlStyle().isM_bGridLayout()) {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-right:0px;padding-left:0px;padding-bottom:0px;padding-top:0px;margin:15px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            } else {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"display:none;padding-right:0px;padding-left:0px;padding-bottom:0px;padding-top:12px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            }
                        }

                    } else {
                        // The transform translates to the icon centre (8,8), scales by -1 on both
                        // axes and translates back. This flips the downward chevron polyline to
                        // point up for an expanded section.
                        strFrameHtml
                                .append(this.getM_strControlLabel())
                                .append(
                                "<svg class=\"frame-collapse-expand\" class=\"collapseIcon\" width=\"16px\" id=\"")
                                .append(ctrlId)
                                .append("_img\" ")
                                .append(
                                " height=\"16px\" viewBox=\"0 0 16 16\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\">\n"
                                + "    <g stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\">\n"
                                + "        <polyline id=\"Path-3\" stroke=\"#" + fillColor + "\"" + " transform=\"translate(8.000000, 8.000000) scale(-1, -1) translate(-8.000000, -8.000000) \" points=\"2 5 8 11 14 5\"></polyline>\n"
                                + "    </g>\n"
                                + "</svg>").append("</div>");
                        // Same padding choices as the collapsed variants, but without
                        // display:none, so the body is shown.
                        if (!controlStyle.equalsIgnoreCase("Style2") && !controlStyle.equalsIgnoreCase("Style4")) {
                            if (this.getM_objControlStyle().isM_bGridLayout()) {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-bottom:0px;padding-top:0px;margin:15px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            } else {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-bottom:0px;padding-top:12px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            }
                        } else {
                            if (this.getM_objControlStyle().isM_bGridLayout()) {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-left:0px;padding-right:0px;padding-bottom:0px;padding-top:0px;margin:15px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            } else {
                                strFrameHtml
                                        .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-left:0px;padding-right:0px;padding-bottom:0px;padding-top:12px;")
                                        .append("background-color:#")
                                        .append(backcolor).append("\">");
                            }
                        }
                    }
                }
            } else {
                // A headerless section gets no theme classes, border, colours or state attributes.
                // Only the grid-layout choice changes its body padding.
                strFrameHtml.append("<div id=\"").append(ctrlId).append("\" class=\"")
                        .append("FrameControl\">");
                if (this.getM_objControlStyle().isM_bGridLayout()) {
                    strFrameHtml
                            .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-bottom:0px;padding-top:0px;margin:15px;\">");

                } else {
                    strFrameHtml
                            .append("<div class=\"panel-body sectionInnerStyle\" style=\"padding-bottom:0px;padding-top:12px;\">");

                }
            }
        } else {
            // Modal frames emit a bare div; the second of the two unconditional closing tags below
            // closes it.
            strFrameHtml.append("<div>");
        }
        // The base column class comes from the frame layout. "1" and any unlisted value give full
        // width. For example, "3" gives col-md-4, which is three controls per row on medium
        // screens under the 12-column grid. Each child may later widen this through its merge
        // count.
        String strColCSS = "col-md-12 col-sm-12 col-xs-12";
        if (this.getM_objControlStyle().getM_strLayout()
                .equalsIgnoreCase("2")) {
            strColCSS = "col-md-6 col-sm-6 col-xs-12";
        } else if (this.getM_objControlStyle().getM_strLayout()
                .equalsIgnoreCase("3")) {
            strColCSS = "col-md-4 col-sm-6 col-xs-12";
        } else if (this.getM_objControlStyle().getM_strLayout()
                .equalsIgnoreCase("4")) {
            strColCSS = "col-md-3 col-sm-6 col-xs-12";
        } else if (this.getM_objControlStyle().getM_strLayout()
                .equalsIgnoreCase("6")) {
            strColCSS = "col-md-2 col-sm-3 col-xs-6";
        } else if (this.getM_objControlStyle().getM_strLayout()
                .equalsIgnoreCase("12")) {
            strColCSS = "col-md-1 col-sm-2 col-xs-4";
        }
        // Grid layout adds display-flex to the row that holds the child columns.
        if (this.getM_objControlStyle().isM_bGridLayout()) {
            strFrameHtml.append("<div class=\"row row-last display-flex \">");
        } else {
            strFrameHtml.append("<div class=\"row row-last\">");
        }
        String groupId = "";
        String tileGroupId = "";
        // set when the last control of a tile group has been opened
        boolean isGroupClosed = false;
        // Reset on every render so that isM_bStateExpanded reflects only this call.
        m_bStateExpanded = false;
        // A frame configured collapsed skips both data loading and child rendering, so its body
        // row is emitted empty. Its children appear only when the frame is rendered again in an
        // expanded state.
        if (!this.getM_objControlStyle().isM_bFrameCollapsed()) {
            m_bStateExpanded = true;
            try {

                // data on demand: load the associated queue variables that are not loaded yet
                if ("Y".equals(this.getM_objControlStyle()
                        .getM_strGetDataonDemand())) {
                    // Only keys still present in the form's unloaded-variable set are fetched;
                    // variables that are already loaded are skipped.
                    Iterator iter = this.getM_arrQueueVar().keySet().iterator();
                    while (iter.hasNext()) {
                        String key = String.valueOf(iter.next());
                        if (objFormDef.getM_objUnloadedVariables().contains(key)) {
                            IFormUtility.getVariableData(key, objIFormSession,
                                    objWorkdeskModel);
                        }
                    }
                    // The single data-on-demand variable is used only as a fallback when no queue
                    // variables are mapped to this frame.
                    if (this.getM_arrQueueVar().size() == 0
                            && !this.m_strDataOnDemandQVar.isEmpty()) {
                        IFormUtility.getVariableData(
                                this.m_strDataOnDemandQVar, objIFormSession,
                                objWorkdeskModel);
                    }
                }
            } catch (Exception ex) {
                // A loading failure is logged and rendering continues with whatever data is
                // already present.
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
                        "Exception in getRenderBlock of frame..." + ex.getMessage(),
                        ex);
            }
            for (int i = 0; i < this.m_arrEControls.size(); i++) {
                // Modal and advanced-modal children are written without the outerControlDiv class.
                String outerControlClass = " outerControlDiv";
                if (((EControl) this.m_arrEControls.get(i)).isM_bModal()
                        || ((EControl) this.m_arrEControls.get(i)).isM_bAdvancedModal()) {
                    outerControlClass = "";
                }
                // Grouping collects inline style text that starts with style=" and is closed by
                // the column div's final quote, so every addition must be a complete CSS
                // declaration.
                String Grouping = "style=\"";

                // The grid border is added only when the frame uses grid layout and a grid border
                // colour is set.
                if (this.getM_objControlStyle().isM_bGridLayout()) {
                    if (!this.getM_objControlStyle().getM_strGridBorderColor()
                            .isEmpty()) {
                        Grouping += "border : 1px solid #"
                                + this.getM_objControlStyle()
                                .getM_strGridBorderColor() + ";";
                    }
                }
                // Only in a headerless frame, and only when the global style removes margins, do
                // tab children get zero padding.
                if ("".equalsIgnoreCase(this.getM_strControlLabel())) {
                    if (objFormDef.getM_objGlobalFormStyle()
                            .getM_objSectionFormStyle().isM_bRemoveMargins()) {
                        if (m_arrEControls.get(i) instanceof ETabControl) {
                            Grouping += "padding:0px;";
                        }
                    }
                }
                // A child whose Grouping is "2" gets clear: both, which places it below all
                // earlier floated columns so it starts a new row.
                if (m_arrEControls.get(i).getM_objControlStyle()
                        .getM_strGrouping().equalsIgnoreCase("2")) {
                    Grouping += " clear: both;";
                }

                String strTableColCSS = strColCSS;
                // The merge count defaults to 1. A non-empty, non-numeric merge value throws
                // NumberFormatException here; this happens before the per-child try block, so it
                // leaves the method.
                int mergeSection = 1;
                if (!"".equals(m_arrEControls.get(i).getM_objControlStyle()
                        .getM_strMergeSection())) {
                    mergeSection = Integer
                            .parseInt(m_arrEControls.get(i).getM_objControlStyle()
                            .getM_strMergeSection());
                }

                String controlType = m_arrEControls.get(i).getControlType();
                // ButtonWrap=Y in the INI lets buttons wrap like other controls
                boolean buttonWrap = IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap") != null
                        && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ButtonWrap"));
                // The merge count widens a child across several base columns. With layout "4", a
                // merge of 3 gives col-md-9, three quarter-width slots. With layout "2", any merge
                // above 1 gives full width, while a merge of 1 keeps the base class. Merged widths
                // use the same span at every screen size. A merge of 0 or less, or one above 12
                // under layout "12", matches no branch and keeps the base class.
                if (this.getM_objControlStyle().getM_strLayout()
                        .equalsIgnoreCase("2")) {
                    if (mergeSection > 1) {
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                    }
                } else if (this.getM_objControlStyle().getM_strLayout()
                        .equalsIgnoreCase("3")) {
                    if (mergeSection == 1) {
                        strTableColCSS = "col-md-4 col-sm-6 col-xs-12";
                        // buttons keep the same width on every screen size
                        if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
                            strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
                        }
                    } else if (mergeSection == 2) {
                        strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
                    } else if (mergeSection >= 3) {
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                    }
                } else if (this.getM_objControlStyle().getM_strLayout()
                        .equalsIgnoreCase("4")) {
                    if (mergeSection == 1) {
                        strTableColCSS = "col-md-3 col-sm-6 col-xs-12";
                        // buttons keep the same width on every screen size
                        if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
                            strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
                        }
                    } else if (mergeSection == 2) {
                        strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
                    } else if (mergeSection == 3) {
                        strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
                    } else if (mergeSection >= 4) {
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                    }
                } else if (this.getM_objControlStyle().getM_strLayout()
                        .equalsIgnoreCase("6")) {
                    // With layout "6", a merge of 1 uses col-sm-4, which differs from the base
                    // class's col-sm-3.
                    if (mergeSection == 1) {
                        strTableColCSS = "col-md-2 col-sm-4 col-xs-6";
                        // buttons keep the same width on every screen size
                        if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
                            strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
                        }
                    } else if (mergeSection == 2) {
                        strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
                    } else if (mergeSection == 3) {
                        strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
                    } else if (mergeSection == 4) {
                        strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
                    } else if (mergeSection == 5) {
                        strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
                    } else if (mergeSection >= 6) {
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                    }
                } else if (this.getM_objControlStyle().getM_strLayout()
                        .equalsIgnoreCase("12")) {
                    if (mergeSection == 1) {
                        strTableColCSS = "col-md-1 col-sm-2 col-xs-4";
                        // buttons keep the same width on every screen size
                        if (controlType.equalsIgnoreCase("button") && !buttonWrap) {
                            strTableColCSS = "col-md-1 col-sm-1 col-xs-1";
                        }
                    } else if (mergeSection == 2) {
                        strTableColCSS = "col-md-2 col-sm-2 col-xs-2";
                    } else if (mergeSection == 3) {
                        strTableColCSS = "col-md-3 col-sm-3 col-xs-3";
                    } else if (mergeSection == 4) {
                        strTableColCSS = "col-md-4 col-sm-4 col-xs-4";
                    } else if (mergeSection == 5) {
                        strTableColCSS = "col-md-5 col-sm-5 col-xs-5";
                    } else if (mergeSection == 6) {
                        strTableColCSS = "col-md-6 col-sm-6 col-xs-6";
                    } else if (mergeSection == 7) {
                        strTableColCSS = "col-md-7 col-sm-7 col-xs-7";
                    } else if (mergeSection == 8) {
                        strTableColCSS = "col-md-8 col-sm-8 col-xs-8";
                    } else if (mergeSection == 9) {
                        strTableColCSS = "col-md-9 col-sm-9 col-xs-9";
                    } else if (mergeSection == 10) {
                        strTableColCSS = "col-md-10 col-sm-10 col-xs-10";
                    } else if (mergeSection == 11) {
                        strTableColCSS = "col-md-11 col-sm-11 col-xs-11";
                    } else if (mergeSection == 12) {
                        strTableColCSS = "col-md-12 col-sm-12 col-xs-12";
                    }
                }
                // The child's visibility CSS is added last, after any border, padding and clear
                // declarations.
                Grouping += EControlHelper.getHTML(this.m_arrEControls.get(i),
                        "Visible");

                // tile layout: grouped controls take the column width of their group
                IControl eControl = this.m_arrEControls.get(i);
                // Tile groups apply only off mobile. The group map gives each member's column
                // span, so a span of "6" yields "col-md-6 col-sm-6 col-xs-6" and replaces the
                // layout-based class. The first member opens a full-width wrapper div. The member
                // flagged last sets isGroupClosed, so its column is followed by an extra closing
                // tag that ends the wrapper. A single-member group opens and closes the wrapper on
                // the same control.
                groupId = ((EControl) eControl).getM_strGroupId();
                tileGroupId = ((EControl) eControl).getM_strTileGroupId();
                if (!groupId.equals("") && !objFormDef.isIsMobile()) {
                    HashMap<String, String> hmcontrols = (HashMap<String, String>) objFormDef
                            .getObjGroupInfoMap().get(groupId);
                    if (hmcontrols != null
                            && hmcontrols.get(eControl.getControlId()) != null) {
                        if (eControl.isbGroupFirstCtrl()) {
                            strFrameHtml.append(
                                    "<div class=\"col-md-12 col-sm-12 col-xs-12")
                                    .append("\" style=\"padding-left:0px;padding-right:0px;\">");
                            isGroupClosed = eControl.isbGroupLastCtrl();
                        } else if (eControl.isbGroupLastCtrl()) {
                            isGroupClosed = true;
                        }
                        strTableColCSS = "col-md-"
                                + hmcontrols.get(eControl.getControlId()).toString()
                                + " col-sm-"
                                + hmcontrols.get(eControl.getControlId()).toString()
                                + " col-xs-"
                                + hmcontrols.get(eControl.getControlId()).toString();
                    }
                }
                // Buttons can be shifted with a column offset. Under layout "2", shift "1" adds
                // col-md-offset-3. Under layout "3", shift "1" adds col-md-offset-4 and shift "2"
                // adds col-md-offset-8. Offset buttons do not get the outerControlDiv class.
                if (m_arrEControls.get(i).getControlType()
                        .equalsIgnoreCase("button")) {
                    if (this.getM_objControlStyle().getM_strLayout()
                            .equalsIgnoreCase("2")
                            && m_arrEControls.get(i).getM_objControlStyle()
                            .getM_strShiftColumn().equalsIgnoreCase("1")) {

                        strFrameHtml
                                .append("<div class=\"").append(strTableColCSS).append(" col-md-offset-3\"").append(Grouping)
                                .append("\">");

                    } else if (this.getM_objControlStyle().getM_strLayout()
                            .equalsIgnoreCase("3")
                            && m_arrEControls.get(i).getM_objControlStyle()
                            .getM_strShiftColumn().equalsIgnoreCase("1")) {
                        strFrameHtml
                                .append("<div class=\"").append(strTableColCSS).append(" col-md-offset-4\"").append(Grouping)
                                .append("\">");

                    } else if (this.getM_objControlStyle().getM_strLayout()
                            .equalsIgnoreCase("3")
                            && m_arrEControls.get(i).getM_objControlStyle()
                            .getM_strShiftColumn().equalsIgnoreCase("2")) {
                        strFrameHtml
                                .append("<div class=\"").append(strTableColCSS).append(" col-md-offset-8\"").append(Grouping)
                                .append("\">");

                    } else {
                        strFrameHtml
                                .append("<div class=\"").append(strTableColCSS).append(outerControlClass).append("\"").append(Grouping)
                                .append("\">");
                    }
                } else {
                    // EmptyRow children always span the full width and receive no Grouping style,
                    // so visibility, clear and border settings are not applied to them.
                    if (m_arrEControls.get(i).getControlType().equals("EmptyRow")) {
                        strFrameHtml
                                .append("<div class=\"").append("col-md-12 col-sm-12 col-xs-12").append(outerControlClass).append("\">");
                    } else {
                        strFrameHtml
                                .append("<div class=\"").append(strTableColCSS).append(outerControlClass).append("\"").append(Grouping)
                                .append("\">");
                    }
                }

                ((EControl) eControl).setM_bModal(this.isM_bModal());
                ((EControl) eControl).setM_bAdvancedModal(this.isM_bAdvancedModal());

                // combo inside a grid modal takes its options from the column definition
                if (eControl.getControlType().equalsIgnoreCase("combo") && ((EControl) eControl).isM_bModal()) {
                    // The column is found by comparing its name with the control's column name,
                    // ignoring case; the first match wins. A query-based column rebuilds the
                    // combo's options. Otherwise, a column with options replaces the combo's whole
                    // option object. A combo with no matching column keeps its own options.
                    ColumnInfo colInfo = null;
                    for (int j = 0; j < this.getObj_tableControl().getObj_eTableModal().getM_arrColumnInfo()
                            .size(); j++) {
                        if (this.getObj_tableControl().getObj_eTableModal()
                                .getM_arrColumnInfo().get(j).getM_strColumnName()
                                .equalsIgnoreCase(((EControl) eControl).getM_strControlColName())) {
                            colInfo = this.getObj_tableControl().getObj_eTableModal()
                                    .getM_arrColumnInfo().get(j);
                            break;
                        }
                    }

                    // options loaded from a query
                    if (colInfo != null && colInfo.getComboOptions() != null
                            && colInfo.getComboOptions().isM_bisQuery()) {
                        // Caching chooses between the cached lookup and a direct fetch. An empty
                        // or null query leaves dbResult empty, so the existing options are cleared
                        // and none are added.
                        String dbQuery = colInfo.getComboOptions().getM_strQuery();
                        boolean caching = colInfo.getComboOptions().isM_bisCaching();
                        List<List<String>> dbResult = new ArrayList();

                        if (dbQuery != null && !dbQuery.equalsIgnoreCase("")) {
                            if (caching) {
                                dbResult = DatabaseUtil.getCachedData(dbQuery, objIFormSession);
                            } else {
                                dbResult = DatabaseUtil.getDataFromDataSource(dbQuery, objIFormSession);
                            }
                        }
                        ((EComboControl) eControl).getM_objControlOptions().getM_arrOptions().clear();
                        // Each result row becomes one option: the first value is the label, and
                        // the second value, or the first again for a one-value row, is the option
                        // value. For example, ["Open","O"] gives label Open and value O, while
                        // ["Open"] gives both as Open.
                        for (int j = 0; j < dbResult.size(); j++) {
                            EControlOption opt = new EControlOption();
                            List<String> tempList = dbResult.get(j);
                            opt.setM_strOptionLabel(tempList.get(0));
                            if (dbResult.get(j).size() < 2) {
                                opt.setM_strOptionValue(tempList.get(0));
                            } else {
                                opt.setM_strOptionValue(tempList.get(1));
                            }
                            ((EComboControl) eControl).getM_objControlOptions().getM_arrOptions().add(opt);
                        }
                    } else if (colInfo != null && colInfo.getComboOptions() != null) {
                        ((EComboControl) eControl).setM_objControlOptions(colInfo.getComboOptions());
                    }
                }

                // Every modal non-button child is bound to its table column by name. Its value
                // comes from the row at rowIndex and that column's index, and the column's null,
                // duplicate, precision and tooltip rules are copied onto the control. A child with
                // no matching column is left untouched.
                if (((EControl) eControl).isM_bModal()
                        && !"button".equals(((EControl) eControl).getControlType())) {
                    int colIndex = -1;
                    ColumnInfo colInfo = null;
                    for (int j = 0; j < this.getObj_tableControl().getObj_eTableModal()
                            .getM_arrColumnInfo().size(); j++) {
                        if (this.getObj_tableControl().getObj_eTableModal()
                                .getM_arrColumnInfo().get(j).getM_strColumnName()
                                .equalsIgnoreCase(((EControl) eControl).getM_strControlColName())) {
                            colInfo = this.getObj_tableControl().getObj_eTableModal()
                                    .getM_arrColumnInfo().get(j);
                            colIndex = j;
                            break;
                        }
                    }
                    if (colInfo != null) {
                    // With no row index the control value is cleared, so a new-row modal starts
                    // empty.
                    if (this.getRowIndex() != null) {
                        List<String> lsdata = (List) this.getObj_tableControl().getObj_eTableModal()
                                .getM_TableData().get(Integer.parseInt(this.getRowIndex()));
                        ((EControl) eControl).setM_strControlValue(lsdata.get(colIndex));
                        // With ShowGridComboLabel set to "Y", a combo shows the label for its
                        // stored value instead of the value. If the lookup yields an empty string
                        // for a non-empty stored value, the raw value is restored. For example, a
                        // stored "O" shows "Open" when the lookup finds it, and "O" when it
                        // returns "".
                        boolean isShowGridComboLabel = IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel") != null
                                && "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("ShowGridComboLabel"));
                        if (eControl.getControlType().equalsIgnoreCase("combo") && isShowGridComboLabel) {
                            ((EControl) eControl).setM_strControlValue(IFormUtility.getSelectedItemValue(eControl.getControlId(),
                                    lsdata.get(colIndex), objFormDef));
                            if ("".equals(((EControl) eControl).getM_strControlValue()) && !"".equals(lsdata.get(colIndex))) {
                                ((EControl) eControl).setM_strControlValue(lsdata.get(colIndex));
                            }
                        }
                    } else {
                        ((EControl) eControl).setM_strControlValue("");
                    }
                    ((EControl) eControl).setM_bAllowNull(colInfo.isM_bAllowNull());
                    ((EControl) eControl).setM_bAllowDuplicate(colInfo.isAllowDuplicate());
                    ((EControl) eControl).getM_objControlStyle().setM_strPrecision(colInfo.getPrecision());
                    // For textboxes the mask is copied from the control onto the column info.
                    // Precision and mapped field type go the other way, from the column onto the
                    // control.
                    if (eControl.getControlType().equalsIgnoreCase("textbox")) {
                        String maskValue = ((ETextControl) eControl).getM_objControlStyle().getM_strMaskingValue();
                        colInfo.setM_strMaskingValue(maskValue);
                        String precision = colInfo.getPrecision();
                        ((ETextControl) eControl).setPrecison(precision);
                        ((ETextControl) eControl).setTypeOfValue(colInfo.getM_strMappedFieldType());
                    }
                    // Labels receive the column's auto-increment setting.
                    if (eControl.getControlType().equalsIgnoreCase("label")) {
                        ((ELabelControl) eControl).setM_strAutoIncrement(colInfo.getM_strAutoIncrement());
                    }
                    ((EControl) eControl).setM_strColumnTooltip(colInfo.getM_strColumnTooltip());
                    }
                }

                // Each child renders inside its own try, so one failing child is logged and
                // skipped while its column div is still closed and the loop continues. The log
                // call itself reads objWorkdeskModel's general data.
                try {
                    // Any frame Enable value other than "true" (ignoring case) disables each child
                    // by overwriting the child's own style. Enabling the frame again later does
                    // not restore children disabled this way.
                    if (!"true".equalsIgnoreCase(this.getM_objControlStyle()
                            .getM_strEnable())) {
                        ((EControl) this.m_arrEControls.get(i)).getM_objControlStyle().setM_strEnable("false");
                    }
                    // Read-only style is pushed one way: "Y" on the frame sets "Y" on each child,
                    // and other values leave children unchanged.
                    if ("Y".equalsIgnoreCase(this.getM_objControlStyle()
                            .getM_strReadOnlyStyle())) {
                        ((EControl) this.m_arrEControls.get(i)).getM_objControlStyle()
                                .setM_strReadOnlyStyle("Y");
                    }
                    // Radio buttons inside a modal use the two-argument render overload; every
                    // other child uses the three-argument one.
                    if (((EControl) eControl).isM_bModal() && "radio".equalsIgnoreCase(eControl.getControlType())) {
                        strFrameHtml.append(((ERadioControl) eControl).getRenderBlock(objFormDef, objIFormSession));
                    } else {
                        if (this.isSubFormFrame) {
                            if (this.subFormButton != null
                                    && eControl.getControlType().equalsIgnoreCase("table")) {
                                ((ETableControl) eControl).setSubFormButton(this.subFormButton);
                            }
                        }
                        strFrameHtml.append(eControl.getRenderBlock(objFormDef,
                                objIFormSession, objWorkdeskModel));
                    }
                } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(objWorkdeskModel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer",
                            "Exception in getRenderBlock..." + ex.getMessage(), ex);
                }

                // close the tile group wrapper after its last control
                if (isGroupClosed) {
                    strFrameHtml.append("</div>");
                    isGroupClosed = false;
                }

                // Closes the child's column div opened above.
                strFrameHtml.append("</div>");
            }
            // The row index is consumed by one expanded render. A later render shows empty modal
            // values unless setRowIndex is called again.
            if (this.getRowIndex() != null) {
                this.setRowIndex(null);
            }
        }
        // Closes the row div, then the body div, or the bare div for a modal frame.
        strFrameHtml.append("</div>");
        strFrameHtml.append("</div>");

        if (!super.isM_bModal()) {
            strFrameHtml.append("</div>");
        }
        return strFrameHtml;
    }

    /***
     * Returns frame control type *
     */
    @Override
    public String getControlType() {
        return "frame";
    }

    /**
     * Appends frame control element xml *
     */
    @Override
    public void appendControlElement(Element parent) {

        // Style values that are null or the literal text "null" are written as empty strings,
        // except column layout, which defaults to "1".
        String fontSize = this.getM_objControlStyle().getM_strFontSize();
        if (fontSize == null || fontSize.equalsIgnoreCase("null")) {
            fontSize = "";
        }
        String fontStyle = this.getM_objControlStyle().getM_strFontstyle();
        if (fontStyle == null || fontStyle.equalsIgnoreCase("null")) {
            fontStyle = "";
        }
        String fontWeight = this.getM_objControlStyle().getM_strFontWeight();
        if (fontWeight == null || fontWeight.equalsIgnoreCase("null")) {
            fontWeight = "";
        }
        String fontColor = this.getM_objControlStyle().getM_strFontColor();
        if (fontColor == null || fontColor.equalsIgnoreCase("null")) {
            fontColor = "";
        }
        String fontFamily = this.getM_objControlStyle().getM_strFontFamily();
        if (fontFamily == null || fontFamily.equalsIgnoreCase("null")) {
            fontFamily = "";
        }
        String backColor = this.getM_objControlStyle().getM_strBackColor();
        if (backColor == null || backColor.equalsIgnoreCase("null")) {
            backColor = "";
        }
        String SectionBackColor = this.getM_objControlStyle()
                .getM_strSectionBackColor();
        if (SectionBackColor == null || SectionBackColor.equalsIgnoreCase("null")) {
            SectionBackColor = "";
        }
        String columnLayout = this.getM_objControlStyle().getM_strLayout();
        if (columnLayout == null || columnLayout.equalsIgnoreCase("null")) {
            columnLayout = "1";
        }
        String borderColor = this.getM_objControlStyle().getM_strBorderColor();
        if (borderColor == null || borderColor.equalsIgnoreCase("null")) {
            borderColor = "";
        }
        String borderWidth = this.getM_objControlStyle().getM_strBorderWidth();
        if (borderWidth == null || borderWidth.equalsIgnoreCase("null")) {
            borderWidth = "";
        }
        String controlStyle = this.getM_objControlStyle().getM_strControlStyle();
        if (controlStyle == null || controlStyle.equalsIgnoreCase("null")) {
            controlStyle = "";
        }
        this.getM_objControlStyle().getM_strCombinedFontWeight();
        // The Frame element gets the frame's attributes, then one child element per control in
        // list order, each written by the child itself. An Event element follows, and only then is
        // the finished frame attached to the parent.
        Element eFrame = new Element("Frame");
        eFrame.addAttribute(new Attribute("FrameId", this.getM_strControlId()));
        eFrame.addAttribute(new Attribute("SectionTheme", this.getM_objControlStyle().getM_strSectionTheme()));
        eFrame.addAttribute(new Attribute("ControlType", this.getControlType()));
        eFrame.addAttribute(new Attribute("Caption", this.getM_strControlLabel()));
        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strFontstyle() != null) {
            eFrame.addAttribute(new Attribute("FontStyle", String.valueOf(fontStyle
                    .equals(this.getGlobalStyle().getM_strFontstyle()) ? "" : fontStyle)));
        }
        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strFontWeight() != null) {
            eFrame.addAttribute(new Attribute("FontWeight", String.valueOf(fontWeight
                    .equals(this.getGlobalStyle().getM_strFontWeight()) ? "" : fontWeight)));
        }
        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strFontSize() != null) {
            eFrame.addAttribute(new Attribute("FontSize", String.valueOf(fontSize
                    .equals(this.getGlobalStyle().getM_strFontSize()) ? "" : fontSize)));
        }

        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strFontColor() != null) {
            eFrame.addAttribute(new Attribute("FontColor", String.valueOf(fontColor
                    .equals(this.getGlobalStyle().getM_strFontColor()) ? "" : fontColor)));
        }
        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strBackColor() != null) {
            eFrame.addAttribute(new Attribute("BackColor", String.valueOf(backColor
                    .equals(this.getGlobalStyle().getM_strBackColor()) ? "" : backColor)));
        }

        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strSectionBackColor() != null) {
            eFrame.addAttribute(new Attribute("SectionBackColor", String.valueOf(SectionBackColor
                    .equals(this.getGlobalStyle().getM_strSectionBackColor()) ? "" : SectionBackColor)));
        }

        if (this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strFontFamily() != null) {
            eFrame.addAttribute(new Attribute("FontFamily", String
                    .valueOf(fontFamily.equals(this.getGlobalStyle().getM_strFontFamily()) ? "" : fontFamily)));
        }

        // String.valueOf turns a null Enable into the text "null".
        eFrame.addAttribute(new Attribute("Enable", String.valueOf(this
                .getM_objControlStyle().getM_strEnable())));
        // DataOnDemand and ColumnLayout are always written. The optional attributes below are
        // added only when their style value is non-null.
        eFrame.addAttribute(new Attribute("DataOnDemand", this.getM_objControlStyle().getM_strGetDataonDemand()));
        eFrame.addAttribute(new Attribute("ColumnLayout", columnLayout));
        if (this.getM_objControlStyle().getM_strBorderColor() != null
                && this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strBorderColor() != null) {
            eFrame
                    .addAttribute(new Attribute(
                                    "BorderColor",
                                    borderColor
                                    .equals(this.getGlobalStyle()
                                                    .getM_strBorderColor()) ? ""
                                    : borderColor));
        }
        if (this.getM_objControlStyle().getM_strBorderWidth() != null
                && this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strBorderSize() != null) {
            eFrame.addAttribute(new Attribute(
                    "BorderWidth",
                    borderWidth.equals(this.getGlobalStyle().getM_strBorderSize()) ? "" : borderWidth));
        }
        if (this.getM_objControlStyle().getM_strControlStyle() != null
                && this.getGlobalStyle() != null
                && this.getGlobalStyle().getM_strSectionStyle() != null) {
            eFrame.addAttribute(new Attribute("ControlStyle", controlStyle
                    .equals(this.getGlobalStyle().getM_strSectionStyle()) ? "" : controlStyle));
        }
        if (this.getM_objControlStyle().getM_strGrouping() != null) {
            eFrame.addAttribute(new Attribute("Grouping", this.getM_objControlStyle()
                    .getM_strGrouping()));
        }
        if (this.getM_objControlStyle().getM_strMergeSection() != null) {
            eFrame.addAttribute(new Attribute("MergeSection", this
                    .getM_objControlStyle().getM_strMergeSection()));
        }
        if (this.getM_objControlStyle().getM_strReadOnlyStyle() != null) {
            eFrame.addAttribute(new Attribute("ReadOnlyStyle",
                    this.getM_objControlStyle().getM_strReadOnlyStyle()));
        }
        if (this.getM_objControlStyle().getM_strDescriptionText() != null) {
            eFrame.addAttribute(new Attribute("Summary", this.getM_objControlStyle().getM_strDescriptionText()));
        }
        if (this.getM_objControlStyle().getM_strCustomControlId() != null) {
            eFrame.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
        }
        if (this.getM_objControlStyle().getM_strCombinedFontWeight() != null) {
            eFrame.addAttribute(new Attribute("CombinedFontWeight", this.getM_objControlStyle().getM_strCombinedFontWeight()));
        }
        // FrameState holds the collapsed flag and FrameVisible holds the hide flag, so "true" in
        // FrameVisible means hidden. The XML parser reads both back into the same flags with
        // Boolean.valueOf, keeping the round trip consistent.
        eFrame.addAttribute(new Attribute("FrameState", String.valueOf(this.getM_objControlStyle().isM_bFrameCollapsed())));
        eFrame.addAttribute(new Attribute("FrameVisible", String.valueOf(this.getM_objControlStyle().isM_bFrameHide())));
        eFrame.addAttribute(new Attribute("GridLayout", String.valueOf(this.getM_objControlStyle().isM_bGridLayout())));
        eFrame.addAttribute(new Attribute("GridLayoutInputLabel", String.valueOf(this.getM_objControlStyle().getM_strInputLableBackColor())));
        eFrame.addAttribute(new Attribute("GridLayoutBorderColor", String.valueOf(this.getM_objControlStyle().getM_strGridBorderColor())));

        // Children are written in the same order used for rendering, so reparsing the output
        // preserves layout order.
        for (int i = 0; i < this.m_arrEControls.size(); i++) {
            IControl eControl = this.m_arrEControls.get(i);
            eControl.appendControlElement(eFrame);
        }
        Element event = new Element("Event");
        this.appendEventXML(event, this);
        eFrame.appendChild(event);
        parent.appendChild(eFrame);

    }

    /***
     * Parse frame control json *
     */
    @Override
    public void parseControlElement(JSONObject frameObject) {

        // Reads only the frame's id, style block and events; this overload creates no child
        // controls. Font settings, caption, id, data on demand, state, visibility and combined
        // weight keep their previous values when absent. The other style keys fall back to fixed
        // defaults, and a missing style block changes nothing.
        if (frameObject.get("id") != null) {
            this.setM_strControlId(String.valueOf(frameObject.get("id")));
        }
        if (frameObject.get("style") != null) {
            final JSONObject frameStyle = (JSONObject) frameObject.get("style");
            if (frameStyle.get("Caption") != null) {
                this.setM_strControlLabel(String.valueOf(frameStyle.get("Caption")));
            }

            if (frameStyle.get("SectionTheme") != null) {
                this.getM_objControlStyle().setM_strSectionTheme(String.valueOf(frameStyle.get("SectionTheme")));
            } else {
                this.getM_objControlStyle().setM_strSectionTheme("");
            }
            if (frameStyle.get("FontStyle") != null) {
                this.getM_objControlStyle().setM_strFontstyle(String.valueOf(frameStyle.get("FontStyle")));
            }
            if (frameStyle.get("FontWeight") != null) {
                this.getM_objControlStyle().setM_strFontWeight(String.valueOf(frameStyle.get("FontWeight")));
            }
            if (frameStyle.get("FontSize") != null) {
                this.getM_objControlStyle().setM_strFontSize(String.valueOf(frameStyle.get("FontSize")));
            }
            if (frameStyle.get("FontColor") != null) {
                this.getM_objControlStyle().setM_strFontColor(String.valueOf(frameStyle.get("FontColor")));
            }
            if (frameStyle.get("BackColor") != null) {
                this.getM_objControlStyle().setM_strBackColor(String.valueOf(frameStyle.get("BackColor")));
            }
            if (frameStyle.get("DataOnDemand") != null) {
                this.getM_objControlStyle().setM_strGetDataonDemand(String.valueOf(frameStyle.get("DataOnDemand")));
            }
            // This check comes after DataOnDemand is read, so an advanced-modal frame always ends
            // with "N". The advanced-modal flag must therefore be set before parsing.
            if (this.isM_bAdvancedModal()) {
                this.getM_objControlStyle().setM_strGetDataonDemand("N");
            }
            if (frameStyle.get("SectionBackColor") != null) {
                this.getM_objControlStyle().
                        setM_strSectionBackColor(String.valueOf(frameStyle.get("SectionBackColor")));
            } else {
                this.getM_objControlStyle().setM_strSectionBackColor("ffffff");
            }
            if (frameStyle.get("FontFamily") != null) {
                this.getM_objControlStyle().setM_strFontFamily(String.valueOf(frameStyle.get("FontFamily")));
            }
            if (frameStyle.get("FrameState") != null) {
                // Boolean.valueOf on the text gives true only for "true" in any case; every other
                // value, including "null", gives false.
                this.getM_objControlStyle().setM_bFrameCollapsed(Boolean.valueOf(String.valueOf(frameStyle.get("FrameState"))));
            }
            if (frameStyle.get("FrameVisible") != null) {
                this.getM_objControlStyle().setM_bFrameHide(Boolean.valueOf(String.valueOf(frameStyle.get("FrameVisible"))));
            }
            if (frameStyle.get("BorderColor") != null) {
                this.getM_objControlStyle().setM_strBorderColor((String.valueOf(frameStyle.get("BorderColor"))));
            } else {
                this.getM_objControlStyle().setM_strBorderColor("ccc");
            }
            if (frameStyle.get("BorderWidth") != null) {
                this.getM_objControlStyle().setM_strBorderWidth((String.valueOf(frameStyle.get("BorderWidth"))));
            } else {
                this.getM_objControlStyle().setM_strBorderWidth("1");
            }
            if (frameStyle.get("ControlStyle") != null) {
                this.getM_objControlStyle().setM_strControlStyle((String.valueOf(frameStyle.get("ControlStyle"))));
            } else {
                this.getM_objControlStyle().setM_strControlStyle("Style1");
            }
            // A missing column layout becomes "1", the full-width single-column layout in
            // rendering.
            this.getM_objControlStyle().setM_strLayout(frameStyle.get("ColumnLayout") != null ? String.valueOf(frameStyle.get("ColumnLayout")) : "1");
            if (frameStyle.get("Grouping") != null) {
                this.getM_objControlStyle().setM_strGrouping((String.valueOf(frameStyle.get("Grouping"))));
            } else {
                this.getM_objControlStyle().setM_strGrouping("1");
            }
            if (frameStyle.get("MergeSection") != null) {
                this.getM_objControlStyle().setM_strMergeSection((String.valueOf(frameStyle.get("MergeSection"))));
            } else {
                this.getM_objControlStyle().setM_strMergeSection("1");
            }
            if (frameStyle.get("Enable") != null) {
                this.getM_objControlStyle().setM_strEnable(String.valueOf(frameStyle.get("Enable")));
            } else {
                this.getM_objControlStyle().setM_strEnable("true");
            }
            if (frameStyle.get("ReadOnlyStyle") != null) {
                this.getM_objControlStyle().setM_strReadOnlyStyle(String.valueOf(frameStyle.get("ReadOnlyStyle")));
            } else {
                this.getM_objControlStyle().setM_strReadOnlyStyle("N");
            }
            if (frameStyle.get("Summary") != null) {
                this.getM_objControlStyle().setM_strDescriptionText(String.valueOf(frameStyle.get("Summary")));
            } else {
                this.getM_objControlStyle().setM_strDescriptionText("");
            }
            if (frameStyle.get("CustomId") != null) {
                this.getM_objControlStyle().setM_strCustomControlId(String.valueOf(frameStyle.get("CustomId")));
            } else {
                this.getM_objControlStyle().setM_strCustomControlId("");
            }
            if (frameStyle.get("CombinedFontWeight") != null) {
                this.getM_objControlStyle().setM_strCombinedFontWeight(String.valueOf(frameStyle.get("CombinedFontWeight")));
            }
            if (frameStyle.get("GridLayout") != null) {
                this.getM_objControlStyle().setM_bGridLayout(Boolean.valueOf(String.valueOf(frameStyle.get("GridLayout"))));
            } else {
                this.getM_objControlStyle().setM_bGridLayout(false);
            }
            if (frameStyle.get("GridLayoutInputLabel") != null) {
                this.getM_objControlStyle().setM_strInputLableBackColor(String.valueOf(frameStyle.get("GridLayoutInputLabel")));
            } else {
                this.getM_objControlStyle().setM_strInputLableBackColor("FFFFFF");
            }
            if (frameStyle.get("GridLayoutBorderColor") != null) {
                this.getM_objControlStyle().setM_strGridBorderColor(String.valueOf(frameStyle.get("GridLayoutBorderColor")));
            } else {
                this.getM_objControlStyle().setM_strGridBorderColor("FFFFFF");
            }
        }

        // Parses event json
        if (frameObject.get("event") != null) {
            JSONObject eventJson = (JSONObject) frameObject.get("event");
            // Event settings are parsed onto this frame only when an event object is present.
            parseEventJson(eventJson, this);
        }
    }

    /***
     * Parse frame control xml *
     */
    @Override
    public void parseControlElement(Element frame) {

        // Reads the frame from form XML. Unlike the JSON parser, caption, fonts and colours are
        // set unconditionally, so a missing attribute stores null. Missing FrameState or
        // FrameVisible attributes become false, because Boolean.valueOf(null) is false. Child
        // Control elements are then turned into controls and appended to the existing list.
        this.setM_strControlId(frame.getAttributeValue("FrameId"));
        if (frame.getAttributeValue("SectionTheme") != null) {
            this.getM_objControlStyle().setM_strSectionTheme(frame.getAttributeValue("SectionTheme"));
        } else {
            this.getM_objControlStyle().setM_strSectionTheme("");
        }

        this.setM_strControlLabel(frame.getAttributeValue("Caption"));
        this.getM_objControlStyle().setM_strFontstyle(frame.getAttributeValue("FontStyle"));
        this.getM_objControlStyle().setM_strFontWeight(frame.getAttributeValue("FontWeight"));
        this.getM_objControlStyle().setM_strFontSize(frame.getAttributeValue("FontSize"));
        this.getM_objControlStyle().setM_strFontColor(frame.getAttributeValue("FontColor"));
        this.getM_objControlStyle().setM_strBackColor(frame.getAttributeValue("BackColor"));
        if (frame.getAttributeValue("DataOnDemand") != null) {
            this.getM_objControlStyle().setM_strGetDataonDemand(frame.getAttributeValue("DataOnDemand"));
        }
        // data on demand is turned off inside an advanced modal
        if (this.isM_bAdvancedModal()) {
            this.getM_objControlStyle().setM_strGetDataonDemand("N");
        }
        if (frame.getAttributeValue("SectionBackColor") != null) {
            this.getM_objControlStyle().setM_strSectionBackColor(frame.getAttributeValue("SectionBackColor"));
        } else {
            this.getM_objControlStyle().setM_strSectionBackColor("ffffff");
        }
        this.getM_objControlStyle().setM_strFontFamily(frame.getAttributeValue("FontFamily"));
        this.getM_objControlStyle().setM_bFrameCollapsed(Boolean.valueOf(frame.getAttributeValue("FrameState")));
        this.getM_objControlStyle().setM_bFrameHide(Boolean.valueOf(frame.getAttributeValue("FrameVisible")));
        if (frame.getAttributeValue("BorderColor") != null) {
            this.getM_objControlStyle().setM_strBorderColor((frame.getAttributeValue("BorderColor")));
        } else {
            this.getM_objControlStyle().setM_strBorderColor("ccc");
        }
        if (frame.getAttributeValue("BorderWidth") != null) {
            this.getM_objControlStyle().setM_strBorderWidth((frame.getAttributeValue("BorderWidth")));
        } else {
            this.getM_objControlStyle().setM_strBorderWidth("1");
        }
        if (frame.getAttributeValue("ControlStyle") != null) {
            this.getM_objControlStyle().setM_strControlStyle((frame.getAttributeValue("ControlStyle")));
        } else {
            this.getM_objControlStyle().setM_strControlStyle("Style1");
        }
        this.getM_objControlStyle().setM_strLayout(
                frame.getAttributeValue("ColumnLayout") != null ? frame
                        .getAttributeValue("ColumnLayout") : "1");
        if (frame.getAttributeValue("Grouping") != null) {
            this.getM_objControlStyle().setM_strGrouping((frame.getAttributeValue("Grouping")));
        } else {
            this.getM_objControlStyle().setM_strGrouping("1");
        }
        if (frame.getAttributeValue("MergeSection") != null) {
            this.getM_objControlStyle().setM_strMergeSection((frame.getAttributeValue("MergeSection")));
        } else {
            this.getM_objControlStyle().setM_strMergeSection("1");
        }
        if (frame.getAttributeValue("Enable") != null) {
            this.getM_objControlStyle().setM_strEnable(frame.getAttributeValue("Enable"));
        } else {
            this.getM_objControlStyle().setM_strEnable("true");
        }
        if (frame.getAttributeValue("ReadOnlyStyle") != null) {
            this.getM_objControlStyle().setM_strReadOnlyStyle(frame.getAttributeValue("ReadOnlyStyle"));
        } else {
            this.getM_objControlStyle().setM_strReadOnlyStyle("N");
        }
        if (frame.getAttributeValue("Summary") != null) {
            this.getM_objControlStyle().setM_strDescriptionText((frame.getAttributeValue("Summary")));
        } else {
            this.getM_objControlStyle().setM_strDescriptionText("");
        }

        if (frame.getAttribute("CustomId") != null) {
            this.getM_objControlStyle().setM_strCustomControlId((frame.getAttributeValue("CustomId")));
        } else {
            this.getM_objControlStyle().setM_strCustomControlId("");
        }

        if (frame.getAttribute("CombinedFontWeight") != null) {
            this.getM_objControlStyle().setM_strCombinedFontWeight(frame.getAttributeValue("CombinedFontWeight"));
        }

        if (frame.getAttribute("GridLayout") != null) {
            this.getM_objControlStyle().setM_bGridLayout(Boolean.valueOf(frame.getAttributeValue("GridLayout")));
        } else {
            this.getM_objControlStyle().setM_bGridLayout(false);
        }
        if (frame.getAttribute("GridLayoutInputLabel") != null) {
            this.getM_objControlStyle().setM_strInputLableBackColor(frame.getAttributeValue("GridLayoutInputLabel"));
        } else {
            this.getM_objControlStyle().setM_strInputLableBackColor("FFFFFF");
        }
        if (frame.getAttribute("GridLayoutBorderColor") != null) {
            this.getM_objControlStyle().setM_strGridBorderColor(frame.getAttributeValue("GridLayoutBorderColor"));
        } else {
            this.getM_objControlStyle().setM_strGridBorderColor("FFFFFF");
        }
        // Only direct children named "Control" are parsed as controls.
        final Elements econtrols = frame.getChildElements("Control");
        this.setControlIdCounterMap(controlIdCounterMap);

        // child controls inherit the frame's queue variable and form attributes
        for (int j = 0; j < econtrols.size(); j++) {
            Element control = econtrols.get(j);
            // The frame's AssociateQueueVariable, FormName and FormType attributes are added to
            // each child element before the child is parsed, so EControlUtility sees them. XOM
            // replaces an existing attribute of the same name, so the frame's values override the
            // child's, and the input XML tree is modified.
            if (frame.getAttribute("AssociateQueueVariable") != null) {
                Attribute associateQueueVar = new Attribute("AssociateQueueVariable",
                        frame.getAttributeValue("AssociateQueueVariable"));
                control.addAttribute(associateQueueVar);

            }
            String fname = "";
            String ftype = "";
            if (frame.getAttribute("FormName") != null) {
                fname = frame.getAttributeValue("FormName");
                final Attribute formName = new Attribute("FormName", frame.getAttributeValue("FormName"));
                control.addAttribute(formName);
            }
            if (frame.getAttribute("FormType") != null) {
                ftype = frame.getAttributeValue("FormType");
                final Attribute formType = new Attribute("FormType", frame
                        .getAttributeValue("FormType"));
                control.addAttribute(formType);
            }
            IControl eControl;
            // Only FormType "FF" passes the form type and form name to the factory; any other type
            // passes empty strings even when FormName is present.
            if (ftype.equalsIgnoreCase("FF")) {
                eControl = EControlUtility.getEControl(control,
                        controlIdCounterMap, this.isM_bAdvancedModal(),
                        "FF", fname);
            } else {
                eControl = EControlUtility.getEControl(control,
                        controlIdCounterMap, this.isM_bAdvancedModal(), "", "");
            }
            // Advanced-modal status is pushed to each child, matching the flag already passed to
            // the factory.
            if (this.isM_bAdvancedModal()) {
                ((EControl) eControl).setM_bAdvancedModal(true);
            }
            // Children inherit grid layout only when the frame's attribute is "true". They take
            // the raw attribute colours, which can be null when absent, not the "FFFFFF" defaults
            // the frame itself received.
            if (frame.getAttribute("GridLayout") != null) {
                boolean gLayout = Boolean.valueOf(frame.getAttributeValue("GridLayout"));
                if (gLayout) {
                    ((EControl) eControl).setM_bGridLayout(gLayout);
                    ((EControl) eControl).setM_strGridLabelBackColor(frame.getAttributeValue("GridLayoutInputLabel"));
                    ((EControl) eControl).setM_strGridBorderColor(frame.getAttributeValue("GridLayoutBorderColor"));
                }
            }
            // Appending keeps the document order, which later drives rendering and XML output.
            this.m_arrEControls.add(eControl);
        }

        // Only the first Event child element is parsed.
        final Element event = frame.getFirstChildElement("Event");
        if (event != null) {
            this.parseEventXML(event, this);
        }

    }

    /**
     * Returns the live map, so callers can add queue variables that the next data-on-demand render
     * will fetch.
     */
    public HashMap<String, Integer> getM_arrQueueVar() {
        return m_arrQueueVar;
    }

    public void setM_arrQueueVar(HashMap<String, Integer> m_arrQueueVar) {
        this.m_arrQueueVar = m_arrQueueVar;
    }

    public void updateControlID(Element frame) {
    }

    @Override
    public ArrayList<IControl> getM_arrEControls() {
        // Returns the live child list; changes to it directly affect rendering and XML output.
        return m_arrEControls;

    }

    public void setM_arrEControls(ArrayList<IControl> m_arrEControls) {
        this.m_arrEControls = m_arrEControls;
    }

    @Override
    public HashMap<String, Integer> getControlIdCounterMap() {
        return controlIdCounterMap;
    }

    @Override
    public void setControlIdCounterMap(
            HashMap<String, Integer> controlIdCounterMap) {
        this.controlIdCounterMap = controlIdCounterMap;
    }

    private ISectionFormStyle getGlobalStyle() {
        IFormDesigner m_objDesigner = null;
        return null;
    }

    private void fillDefaultStyle() {
    }

    /**
     * Returns the child count minus one as text: three children give "2" and an empty frame gives
     * "-1".
     */
    public String getM_controlSize() {
        return String.valueOf(m_arrEControls.size() - 1);
    }

    public boolean isIsListViewColumFrameLayout() {
        return isListViewColumFrameLayout;
    }

    public void setIsListViewColumFrameLayout(boolean isListViewColumFrameLayout) {
        this.isListViewColumFrameLayout = isListViewColumFrameLayout;
    }

    public String getRowIndex() {
        return rowIndex;
    }

    /**
     * Must be set after setObj_tableControl and before rendering for the modal children to show
     * that row's data. Rendering clears it again once an expanded render has run.
     */
    public void setRowIndex(String rowIndex) {
        this.rowIndex = rowIndex;
    }

    public ETableControl getObj_tableControl() {
        return obj_tableControl;
    }

    public void setObj_tableControl(ETableControl obj_tableControl) {
        this.obj_tableControl = obj_tableControl;
    }

    @Override
    public boolean isIsSubFormFrame() {
        return isSubFormFrame;
    }

    @Override
    public void setIsSubFormFrame(boolean isSubFormFrame) {
        this.isSubFormFrame = isSubFormFrame;
    }

    @Override
    public EButtonControl getSubFormButton() {
        return subFormButton;
    }

    @Override
    public void setSubFormButton(EButtonControl subFormButton) {
        this.subFormButton = subFormButton;
    }

    public boolean isIsAdvancedListViewColumFrameLayout() {
        return isAdvancedListViewColumFrameLayout;
    }

    public void setIsAdvancedListViewColumFrameLayout(boolean isAdvancedListViewColumFrameLayout) {
        this.isAdvancedListViewColumFrameLayout = isAdvancedListViewColumFrameLayout;
    }

    public boolean isRefreshCollapsedFrame() {
        return refreshCollapsedFrame;
    }

    /**
     * Consulted by the next getRenderBlock call to force the collapsed header and hidden body.
     */
    public void setRefreshCollapsedFrame(boolean refreshCollapsedFrame) {
        this.refreshCollapsedFrame = refreshCollapsedFrame;
    }

    /**
     * Reflects only the most recent render: true when the frame was configured expanded at that
     * time.
     */
    public boolean isM_bStateExpanded() {
        return m_bStateExpanded;
    }

    public void setM_bStateExpanded(boolean m_bStateExpanded) {
        this.m_bStateExpanded = m_bStateExpanded;
    }

    public String getM_strDataOnDemandQVar() {
        return m_strDataOnDemandQVar;
    }

    /**
     * Fetched only when data on demand is "Y" and no queue variables are mapped.
     */
    public void setM_strDataOnDemandQVar(String m_strDataOnDemandQVar) {
        this.m_strDataOnDemandQVar = m_strDataOnDemandQVar;
    }
}
