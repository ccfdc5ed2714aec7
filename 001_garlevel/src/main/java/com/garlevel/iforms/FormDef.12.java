package com.garlevel.iforms;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.base.GroupInfo;
import com.garlevel.iforms.integration.MDMPlugin;
import com.garlevel.iforms.nav.Navigation;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.webservice.Service;
import java.io.File;
import java.io.Serializable;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.ResourceBundle;
import java.util.Set;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

public class FormDef implements Serializable {

    private HashMap<String, LinkedHashMap> m_objGroupInfoMap = new HashMap<String, LinkedHashMap>();
    private HashMap<String, GroupInfo> m_objControlGroupInfoMap = new  HashMap<String, GroupInfo>();
    private Map<String, Service> m_hmWebServices;
    private boolean m_bPreview = true;


    private Locale objLocale;
    
    private String m_strThemeName = "";
    private String m_strSubFormName = "";
    
    private boolean m_bNavigationAdded = false;





    public String getM_strThemeName() {
        return m_strThemeName;
    }

    public void setM_strThemeName(String m_strThemeName) {
        this.m_strThemeName = m_strThemeName;
    }

    /**
     * Created on first access, so callers always receive a map they can add to. A null passed to
     * the setter is replaced by an empty map on the next get.
     */
    public Map<String, Service> getM_hmWebServices() {
        if (m_hmWebServices == null) {
            m_hmWebServices = new HashMap<String, Service>();
        }
        return m_hmWebServices;
    }

    public void setM_hmWebServices(Map<String, Service> m_hmWebServices) {
        this.m_hmWebServices = m_hmWebServices;
    }

    public boolean isM_bPreview() {
        return m_bPreview;
    }

    public void setM_bPreview(boolean m_bPreview) {
        this.m_bPreview = m_bPreview;
    }

    public String getM_strMobileMode() {
        return m_strMobileMode;
    }

    public void setM_strMobileMode(String m_strMobileMode) {
        this.m_strMobileMode = m_strMobileMode;
    }

    public HashMap<String, String> getM_unMappedControls() {
        return m_unMappedControls;
    }

    public void setM_unMappedControls(HashMap<String, String> m_unMappedControls) {
        this.m_unMappedControls = m_unMappedControls;
    }


    public Locale getObjLocale() {
        return objLocale;
    }

    public void setObjLocale(Locale objLocale) {
        this.objLocale = objLocale;
    }


    public String getM_strThemeId() {
        return m_strThemeId;
    }

    public void setM_strThemeId(String m_strThemeId) {
        this.m_strThemeId = m_strThemeId;
    }

    public String getM_strSubFormName() {
        return m_strSubFormName;
    }

    public void setM_strSubFormName(String m_strSubFormName) {
        this.m_strSubFormName = m_strSubFormName;
    }
    
     /**
     * @return m_objGroupInfoMap
     */
    public HashMap<String, LinkedHashMap> getObjGroupInfoMap() {
        return m_objGroupInfoMap;
    }

    /**
     * Used to set the group info map
     *
     * @param m_objGroupInfoMap
     */
    public void setObjGroupInfoMap(HashMap<String, LinkedHashMap> m_objGroupInfoMap) {
        this.m_objGroupInfoMap = m_objGroupInfoMap;
    }

    /*
     *
     * @return m_objControlGroupInfoMap
     */
    public HashMap<String, GroupInfo> getObjGroupControlInfoMap() {
        return m_objControlGroupInfoMap;
    }

    /*
     Add Group Attributes to form xml
     */
    public void appendGroupInfo(Element parent) {

        // Writes one GroupInfo element under parent even when the map is empty. It holds one Group
        // per map entry, with each control written as a name/value pair.
        Element groupElement = new Element("GroupInfo");

        Set set = m_objGroupInfoMap.entrySet();
        Iterator it = set.iterator();
        while (it.hasNext()) {

            Map.Entry pair = (Map.Entry) it.next();

            String groupId = pair.getKey().toString();
            // The cast holds for maps stored by parseGroupInfo, since LinkedHashMap extends
            // HashMap. A map whose entry has a null key or value throws at toString below.
            HashMap<String, String> info = (HashMap<String, String>) pair.getValue();

            Element ele = new Element("Group");
            ele.addAttribute(new Attribute("Id", groupId));

            Set set1 = info.entrySet();
            Iterator it1 = set1.iterator();
            while (it1.hasNext()) {
                Map.Entry pair1 = (Map.Entry) it1.next();

                Element controlele = new Element("Control");
                controlele.addAttribute(new Attribute("name", pair1.getKey().toString()));
                controlele.addAttribute(new Attribute("value", pair1.getValue().toString()));
                ele.appendChild(controlele);
            }
            groupElement.appendChild(ele);
        }
        parent.appendChild(groupElement);
    }

    /*
     Parse Group Element From Form Xml Elements
     */
    public void parseGroupInfo(Element parent) {

        if (parent != null) {
            LinkedHashMap<String, String> hmcontrolInfo = null;
            IControl objControl = null;
            Elements groupElems = parent.getChildElements("Group");

            if (groupElems != null) {

                // Each Group element must carry an Id attribute, and each Control element must
                // carry name and value attributes. getAttribute returns null when one is missing,
                // and the following getValue call then throws.
                for (int groupCount = 0; groupCount < groupElems.size(); groupCount++) {

                    String groupId = groupElems.get(groupCount).getAttribute("Id").getValue();
                    Elements controlElems = groupElems.get(groupCount).getChildElements("Control");
                    // A LinkedHashMap keeps the controls in document order. appendGroupInfo
                    // iterates this map, so the order survives a parse/append round trip.
                    hmcontrolInfo = new LinkedHashMap<String, String>();

                    for (int grpEleCount = 0; grpEleCount < controlElems.size(); grpEleCount++) {
                        String controlname = controlElems.get(grpEleCount).getAttribute("name").getValue();
                        String value = controlElems.get(grpEleCount).getAttribute("value").getValue();


                        hmcontrolInfo.put(controlname, value);
                        objControl = null;
                        // The flags below are set only for controls that are already registered on
                        // this form; names that do not resolve are still kept in the group map.
                        objControl = this.getFormField(controlname);
                        if (objControl != null) {
                            if (groupId.equals(objControl.getM_strGroupId())) {
                                // Only controls whose own group id matches this group are flagged.
                                // A group with a single control gets only the first flag, because
                                // the last check is in the else branch and index 0 equals size -
                                // 1.
                                if (grpEleCount == 0) {
                                    ((EControl) objControl).setbGroupFirstCtrl(true);
                                } else if (grpEleCount == (controlElems.size() - 1)) {
                                    ((EControl) objControl).setbGroupLastCtrl(true);
                                }
                            }
                        }
                    }
                    // Groups with no Control children are not stored, so appendGroupInfo never
                    // writes an empty Group element for them. A repeated group Id replaces the
                    // earlier entry.
                    if (controlElems.size() > 0) {
                        m_objGroupInfoMap.put(groupId, hmcontrolInfo);
                    }
                }
            }
        }

    }

    private String m_strMobileMode = "";
    private HashMap<String, String> m_unMappedControls = new HashMap<String, String>();

    /**
     * It holds the list of dependency definitions related to Form controls.
     */
    private HashMap hmcontrols = null;

    /**
     * Created on first access, like the web service map, so this getter never returns null.
     */
    public HashMap getHmcontrols() {
        if (hmcontrols == null) {
            hmcontrols = new HashMap();
        }
        return hmcontrols;
    }

    public void setHmcontrols(HashMap hmcontrols) {
        this.hmcontrols = hmcontrols;
    }
    /**
     * It contains unloaded variables. Unloaded variable is a control name in
     * the dependency script which doesn't exist in the dependency control map.
     */
    private HashSet<String> m_objUnloadedVariables = new HashSet<String>();

    public HashSet<String> getM_objUnloadedVariables() {
        return m_objUnloadedVariables;
    }

    public void setM_objUnloadedVariables(HashSet<String> m_objUnloadedVariables) {
        this.m_objUnloadedVariables = m_objUnloadedVariables;
    }


    /**
     * It holds the theme id of the form.
     */
    private String m_strThemeId;

    private String m_strExtraParams = "";
    private Navigation m_objNav;
    private MDMPlugin m_objMDMData = new MDMPlugin();

    /**
     * Decodes the stored value and writes the result back, so every call applies one more round of
     * URL decoding. For example, "a%2520b" becomes "a%20b" on the first call and "a b" on the
     * second. UTF-8 is always supported by the JVM, so the catch never runs.
     */
    public String getM_strExtraParams() {
        try {
            m_strExtraParams = java.net.URLDecoder.decode(m_strExtraParams, "UTF-8");
        } catch (UnsupportedEncodingException e) {
        }
        return m_strExtraParams;
    }

    public void setM_strExtraParams(String m_strExtraParams) {
        this.m_strExtraParams = m_strExtraParams;
    }

    public Navigation getM_objNav() {
        return m_objNav;
    }

    public void setM_objNav(Navigation m_objNav) {
        this.m_objNav = m_objNav;
    }

    public boolean isM_bNavigationAdded() {
        return m_bNavigationAdded;
    }

    public void setM_bNavigationAdded(boolean m_bNavigationAdded) {
        this.m_bNavigationAdded = m_bNavigationAdded;
    }

    public MDMPlugin getM_objMDMData() {
        return m_objMDMData;
    }

    public void setM_objMDMData(MDMPlugin m_objMDMData) {
        this.m_objMDMData = m_objMDMData;
    }

    /**
     * Maps a combined label to two indented CSS lines. Unknown labels give an empty string, and a
     * null label throws, because switch on a String dereferences it.
     */
    public String getFontWeightFromCombined(String combinedweight) {
        String css = "";
        switch (combinedweight) {
            case "Regular":
                css = "      font-weight:normal;\n      font-style: normal;";
                break;
            case "Regular Italic":
                css = "      font-weight:normal;\n      font-style: Italic;";
                break;
            case "Bold":
                css = "      font-weight:Bold;\n      font-style: normal;";
                break;
            case "Bold Italic":
                css = "      font-weight:Bold;\n      font-style: Italic;";
                break;
            case "Light":
                css = "      font-weight:300;\n      font-style: normal;";
                break;
            case "Light Italic":
                css = "      font-weight:300;\n      font-style: Italic;";
                break;
            case "Semibold":
                css = "      font-weight:600;\n      font-style: normal;";
                break;
            case "Semibold Italic":
                css = "      font-weight:600;\n      font-style: Italic;";
                break;
            default:
        }
        return css;
    }

    /**
     * Weight and style use the codes "1" (normal) and "2" (bold or italic); null or empty counts
     * as "1". Any other combination returns an empty string. For example, ("2", "", x) gives
     * "Bold".
     */
    public String getCombinedFontWeight(String fontWeight, String fontStyle, String fontFamily) {
        String combinedStyle = "";

        if (fontWeight == null || fontWeight.equals("")) {
            fontWeight = "1";
        }
        if (fontStyle == null || fontStyle.equals("")) {
            fontStyle = "1";
        }

        if (fontWeight.equals("2") && fontStyle.equals("1")) {
            combinedStyle = "Bold";
        } else if (fontWeight.equals("2") && fontStyle.equals("2")) {
            combinedStyle = "Bold Italic";
        } else if (fontWeight.equals("1") && fontStyle.equals("1")) {
            combinedStyle = "Regular";
        } else if (fontWeight.equals("1") && fontStyle.equals("2")) {
            combinedStyle = "Regular Italic";
        }

        return combinedStyle;
    }

    public String getRenderHeaderBlock(IFormSession iformSession) {
		// The resource bundle is resolved with the form's locale. The bundle must define the HI,
		// LAST_LOGIN and LOGOUT_LINK keys, or getString throws.
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen", getObjLocale());
		StringBuilder sb = new StringBuilder();
		sb.append(
				"<div id=\"portalicon\" class=\"controls col-sm-12\" style=\"z-index:1000;width:100.5%;display:inline;padding: 10px;height: 60px;background: #FFFFFF;box-shadow: 0 2px 4px 0 rgba(0,0,0,0.15);position: fixed;top: 0;left: 0;\">");
		sb.append("<div class=\"col-md-6 col-sm-6 col-xs-6\">");
		String imageName = getM_objGlobalFormStyle().getM_objNavigationStyle().getM_strHeaderImage();
		// The header image is skipped when the name is null, empty or the placeholder "select".
		if (imageName != null && !imageName.isEmpty() && !imageName.equalsIgnoreCase("select")) {
			// The key passed to AESEncryption is the image name upper-cased and cut to at most 15
			// characters. For example, "companylogo_header.png" gives "COMPANYLOGO_HEA".
			String authCode = imageName.toUpperCase();
			if (authCode.length() > 15) {
				authCode = authCode.substring(0, 15);
			}

			try {
				String strApplicationPath = IFormINIConfiguration.getNG_CONFIG_LOCATION();

				// A missing location, or the literal text "null", leaves the path relative. A
				// separator is appended only to a non-empty path that lacks one.
				if (strApplicationPath == null || strApplicationPath.equalsIgnoreCase("null")) {
					strApplicationPath = "";
				} else {
					strApplicationPath = strApplicationPath.trim();
					if (!strApplicationPath.endsWith(File.separator) && strApplicationPath.length() != 0) {
						strApplicationPath += File.separator;
					}
				}

				// The full file path is sent encrypted and URL-encoded in imagePath, while
				// fileName carries the plain name.
				String imagePath = AESEncryption.encrypt(
						(strApplicationPath + "IFormDirectory" + File.separator + "Images" + File.separator + imageName),
						authCode);
				sb.append("<img class=\"img-responsive\" src=\"");
				sb.append("../../GetImage?fileName=" + imageName + "&imagePath="
						+ URLEncoder.encode(imagePath,"UTF-8"));
				sb.append("\" style=\"align:left;width:104px;height:40px;visibility:\" alt=\"\">");
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceDesigner",
						"Exception in Navigation Image..." + ex.getMessage(), ex);
			}

		}
		sb.append("</div><div class=\"col-md-6 col-sm-6 col-xs-6\" ");
		sb.append(
				" style=\"text-align:right;font-family:Open Sans;font-weight:600;font-size:12px;color:#0072C6;padding-top:14px;padding-bottom: 14px;\">");
		sb.append("<span style=\"padding-right:20px;\">");
		sb.append(genRSB.getString("HI"));
		sb.append(" ");
		// User-supplied text is HTML-escaped before it goes into the markup.
		sb.append(escapeHtml(iformSession.getPersonalName()));
		sb.append("!</span>");
		sb.append("<span class=\"dropdown\">");
		sb.append("<span data-toggle=\"dropdown\" aria-expanded=\"false\" style=\"cursor:pointer\">");
		sb.append(
				"<span style=\"color:#0072C6;border:1px solid;display:inline-block;width:30px;height:30px;border-radius: 50%;position: absolute;top: -6px;right:-11px;cursor:pointer\"></span>");
		sb.append("<span>");
		// The initials are guarded by isEmpty because substring(0, 1) throws on an empty name. A
		// null name already fails at the escapeHtml(...).isEmpty path, because isEmpty is called
		// on the raw value.
		if (!iformSession.getPersonalName().isEmpty()) {
			sb.append(escapeHtml(iformSession.getPersonalName().substring(0, 1)));
		}
		sb.append("</span>");
		sb.append("</span>");
		sb.append(
				"<span class=\"dropdown-menu dropdown-menu-right dropdown-menu-tip-nw\" style=\"font-family: Open Sans;width:254px;height:130px;box-shadow: 0 0 4px 2px rgba(186,186,186,0.50);margin-top: 19px;right:-12px;padding-top: 0px;border: none;\">");
		sb.append("<div style=\"padding:10px;height: 85px;width:100%;background-color:#ECF5FB;\">");
		sb.append(
				"<span style=\"color:#0072C6;border: 1px solid;display:inline-block;width:30px;height:30px;border-radius: 50%;position: absolute;top: 18px;left: 14px;\"></span>");
		sb.append("<span class=\"col-md-2  col-sm-2 col-xs-2\" style=\"padding-top: 14px;padding-left: 14px;\">");
		if (!iformSession.getPersonalName().isEmpty()) {
			sb.append(escapeHtml(iformSession.getPersonalName().substring(0, 1)));
		}
		sb.append("</span>");
		sb.append("<span class=\"col-md-10  col-sm-10 col-xs-10\" style=\"padding-left: 3px;\">");
		sb.append(
				"<div style=\"font-weight:600;font-size: 16px;color: #000000;padding-top: 13px;padding-bottom: 6px;\">");
		sb.append(escapeHtml(iformSession.getPersonalName()));
		sb.append("</div>");
		sb.append(
				"<div style=\"font-size: 10px;color: #606060;font-style: italic;padding-bottom: 10px;\">");
		sb.append(genRSB.getString("LAST_LOGIN"));
		try {
			String myDate = iformSession.getLastLoginTime();
			// The last-login text is expected as "yyyy-MM-dd hh:mm:ss" and is shown as, for
			// example, "05 Mar 10:15 AM". If parsing fails, the error is logged and the label
			// appears without a date.
			if (!iformSession.getLastLoginTime().isEmpty()) {
				DateFormat iFormatter = new SimpleDateFormat("yyyy-MM-dd hh:mm:ss");
				DateFormat oFormatter = new SimpleDateFormat("dd MMM hh:mm aa");
				String strDateTime = oFormatter.format(iFormatter.parse(myDate));
				sb.append(strDateTime);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(iformSession.getM_strCabinetName(), "InterfaceDesigner",
					"Exception in Navigation..." + ex.getMessage(), ex);
		}
		sb.append("</div>");
		sb.append("</span>");
		sb.append("</div>");
		sb.append("<div style=\"padding: 13px;padding-left: 14px;\">");
		sb.append(
				"<!--?xml version=\"1.0\" encoding=\"UTF-8\"?-->\n<svg width=\"10px\" height=\"11px\" viewBox=\"0 0 10 11\" version=\"1.1\" xmlns=\"http://www.w3.org/2000/svg\" xmlns:xlink=\"http://www.w3.org/1999/xlink\" style=\"\n    top: 1px;\n\">\n    <title>Group</title>\n    <g id=\"Page-1\" stroke=\"none\" stroke-width=\"1\" fill=\"none\" fill-rule=\"evenodd\" stroke-linecap=\"round\" stroke-linejoin=\"round\">\n        <g id=\"2_User-profile-dropdown-expanded\" transform=\"translate(-1188.000000, -164.000000)\" stroke=\"#000000\">\n            <g id=\"Group-5\" transform=\"translate(1188.000000, 165.000000)\">\n                <g id=\"Group\">\n                    <polyline id=\"Path-6\" transform=\"translate(8.000000, 4.500000) rotate(-90.000000) translate(-8.000000, -4.500000) \" points=\"5 3 8 6 11 3\"></polyline>\n                    <polyline id=\"Path-10\" transform=\"translate(1.500000, 4.500000) rotate(-270.000000) translate(-1.500000, -4.500000) \" points=\"-3 3.5 -3 5.5 6 5.5 6 3.5\"></polyline>\n                    <line x1=\"3\" y1=\"4.5\" x2=\"8.75\" y2=\"4.5\" id=\"Line-4\"></line>\n                </g>\n            </g>\n        </g>\n    </g>\n</svg>");
		sb.append("<span onclick=\"logout();\" style=\"padding-left: 8px;font-size: 12px;color: #000000;\">");
		sb.append(genRSB.getString("LOGOUT_LINK"));
		sb.append("</span>");
		sb.append("</div>");
		sb.append("</span>");
		sb.append("</span>");
		sb.append("</div>");
		sb.append("</div>");
		return sb.toString();
	}

	/**
	 * Escapes the five HTML-special characters. For example, O'Neil & Co becomes O&#39;Neil &amp;
	 * Co. A null input returns null.
	 */
	private static String escapeHtml(String text) {
		if (text == null) {
			return null;
		}
		StringBuilder out = new StringBuilder(text.length());
		for (int i = 0; i < text.length(); i++) {
			char c = text.charAt(i);
			switch (c) {
				case '&': out.append("&amp;"); break;
				case '<': out.append("&lt;"); break;
				case '>': out.append("&gt;"); break;
				case '"': out.append("&quot;"); break;
				case '\'': out.append("&#39;"); break;
				default: out.append(c);
			}
		}
		return out.toString();
	}

}
