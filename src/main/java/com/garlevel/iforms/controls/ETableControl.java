package com.garlevel.iforms.controls;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.util.EControlHelper;
import com.garlevel.iforms.custom.IFormAPIHandler;
import com.garlevel.iforms.custom.IFormContext;
import com.garlevel.iforms.custom.IFormCustomHooks;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.AESEncryption;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import java.io.File;
import java.io.Serializable;
import java.math.BigDecimal;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;
import java.util.UUID;
import javax.faces.context.FacesContext;
import javax.servlet.http.HttpServletRequest;
import nu.xom.Element;
import com.garlevel.iforms.designer.IFormDesigner;
import java.util.Iterator;
import javax.faces.application.Application;
import nu.xom.Attribute;
import nu.xom.Elements;
import com.garlevel.iforms.ITableStyle;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.util.Set;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import java.io.IOException;
import java.io.StringReader;
import java.util.LinkedHashMap;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Nodes;
import nu.xom.ParsingException;

public class ETableControl extends EControl implements Serializable {

	ETableModal obj_eTableModal = new ETableModal();
	private ArrayList<IControl> m_arrColumFrameLayoutList = new ArrayList<IControl>();

	private EButtonControl subFormButton;
	private int currentRowID = -1;
	private HashMap<String, Integer> controlIdCounterMap = new HashMap<String,Integer>();
	private String m_strLastSearchedData = "";
	private int m_iLastColumnSearched = -1;
	private Element controlSetInfo;

	private boolean m_bRendered = false;
	private int m_iBatchCounter = 1;

	/**
	 * Create a new instance of this class and provide default values to
	 * properties like controltype and title.
	 */
	public ETableControl() {
		super.setM_strControlType("table");
		super.setM_strControlLabel("Table");

		super.setM_strControlTypeLabel("Table");
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			HttpServletRequest req = (HttpServletRequest) context
					.getExternalContext().getRequest();
			ResourceBundle lbls = ResourceBundle.getBundle("ifgen",
					req.getLocale());

			super.setM_strTitle(lbls.getString("TABLE"));
			fillDefaultStyle();
		}
	}

	/**
	 * @param Type
	 *            type of control.
	 * 
	 * @param ControlId
	 *            control id of the control.
	 */
	public ETableControl(String Type, String ControlId) {
		super.setM_strControlType(Type);
		super.setM_strControlLabel(Type);

		super.setM_strControlTypeLabel(Type);
		// The REST designer has no FacesContext and names the type "listView"; its list view
		// still needs the column frame that the designer opens (frameOutputJSONforAddElement).
		if (Type.equalsIgnoreCase("ListView") && m_arrColumFrameLayoutList.isEmpty()) {
			IControl frameControl = new EFrameControl();
			((EControl) frameControl).setM_strControlId(ControlId + "_" + "frame"
					+ "1");
			((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
					.getM_strControlId());
			m_arrColumFrameLayoutList.add(frameControl);
		}
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			HttpServletRequest req = (HttpServletRequest) context
					.getExternalContext().getRequest();
			ResourceBundle lbls = ResourceBundle.getBundle("ifgen",
					req.getLocale());

			if (Type.equals("ListView".toString())) {
				super.setM_strTitle(lbls.getString("LISTVIEW"));
			} else
				super.setM_strTitle(lbls.getString("TABLE"));

			fillDefaultStyle();
		}
	}

	/**
	 * Builds the HTML markup of this table control.
	 * 
	 * @param objFormDef
	 *            This is the workitem specific FormDef.
	 * @param objIFormSession
	 *            This is the session specific session object.
	 * @param objWorkdeskModel
	 *            This is the workdesk modal.
	 * @return StringBuilder holding markup of this control.
	 */
	@Override
	public StringBuilder getRenderBlock(FormDef objFormDef,
			IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {
		setM_bRendered(true);
		ResourceBundle genRSB = ResourceBundle.getBundle("ifgen",
				objFormDef.getObjLocale());
		boolean isRemoveMargins = false;
		if (objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle()
				.isM_bRemoveMargins())
			isRemoveMargins = true;

		boolean isMobileMode = "ios".equalsIgnoreCase(
				objFormDef.getM_strMobileMode())
				|| "android".equalsIgnoreCase(objFormDef.getM_strMobileMode());

		boolean isShowGridComboLabel = ((IFormINIConfiguration
				.getM_hINIHashMap().get("ShowGridComboLabel") != null && "Y"
				.equals(IFormINIConfiguration.getM_hINIHashMap().get(
						"ShowGridComboLabel"))));
		String selectDateBackground = "background:inherit;";
		String selectDateBorder = "border:0px;";
		String dateLineHeight = "";
		String dateTextAlign = "text-align:center;";
		if (objFormDef.getM_strMobileMode() != null
				&& objFormDef.getM_strMobileMode().equalsIgnoreCase("ios")) {
			selectDateBackground = "";
			selectDateBorder = "";
			dateLineHeight = "line-height:normal;";
			dateTextAlign = "";
		}

		String dataClassName = getM_strDataClassName();
		ResourceBundle ifgen = ResourceBundle.getBundle("ifgen",
				objFormDef.getObjLocale());
		String[] valueArray = dataClassName.toString().split("\\.");
		boolean showTotal = false;
		String totalClasses = "";
		int currentMinInsertionOrderId = 0;
		int currentMaxInsertionOrderId = 0;
		String ctrlId = getM_strControlId();
		if (!"".equals(getM_objControlStyle().getM_strCustomControlId()))
			ctrlId = getM_objControlStyle().getM_strCustomControlId();
		boolean isStyle2 = "style2"
				.equalsIgnoreCase(objFormDef.getM_objGlobalFormStyle()
						.getM_objTableStyle().getM_strControlStyle());
		ArrayList m_arrModal = null;
		if (objWorkdeskModel != null && isM_bAdvancedModal() == false) {
			WorkdeskAttribute workdeskAttribute = (WorkdeskAttribute) objWorkdeskModel
					.getAttributeMap().get(valueArray[0]);

			if (workdeskAttribute != null) {
				if (valueArray.length > 1)
					workdeskAttribute = parseGridValue(workdeskAttribute, valueArray,valueArray.length);

				obj_eTableModal.setM_wiAttribute(workdeskAttribute);
			}
		}
		if (isM_bAdvancedModal() && objIFormSession.getAdvancedListviewRowMap() != null) {
			WorkdeskAttribute workdeskAttribute = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, objIFormSession.getAdvancedListviewRowMap());
			if (workdeskAttribute != null)
				obj_eTableModal.setM_wiAttribute(workdeskAttribute);
		}
		String uuid = UUID.randomUUID().toString().substring(0, 8);
		int colSize = 0;
		StringBuilder sb = new StringBuilder();
		String noOfRecordFetched = "";
		if (objWorkdeskModel != null)
			noOfRecordFetched = objWorkdeskModel.getM_objGeneralData()
					.getNoOfRecordToFetch();
		else
			noOfRecordFetched = objIFormSession.getNoOfRecordFetched();
		String btnDisabled = "";
		String checkBoxDisabled = "";

		String btnNextDisable = "";
		String batchOptionVis = "display:none;";
		String[] totalArray = new String[getObj_eTableModal()
				.getM_arrColumnInfo().size()];
		String isShowColumnName = IFormINIConfiguration
				.getM_hINIHashMap().get("isShowColumnName");
		ArrayList attribArray = null;
		if (obj_eTableModal.getM_wiAttribute() != null)
			attribArray = (ArrayList) obj_eTableModal.getM_wiAttribute()
					.getAttribValue();

		if (attribArray != null && noOfRecordFetched != null
				&& !"".equals(noOfRecordFetched)) {
			WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray
					.get(attribArray.size() - 1);
			WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap
					.get("<INS_ORDER_ID>");
			int lastInsertionOrderId = 0;
			int maxInsertionOrderId = 0;
			if (attribute != null)
				lastInsertionOrderId = attribute.getInsertionOrderId();

			attribute = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
			if (attribute != null)
				maxInsertionOrderId = attribute.getInsertionOrderId();
			if (maxInsertionOrderId <= lastInsertionOrderId) {
				btnNextDisable = " disabled";
			}
			if (attribArray.size() - 1 < Integer.parseInt(noOfRecordFetched)) {
				btnNextDisable = " disabled";
			}
			if (maxInsertionOrderId > lastInsertionOrderId) {
				batchOptionVis = "display:block;";
			}

		}
		int m_columnSize = getObj_eTableModal().getM_arrColumnInfo().size();
		if (m_columnSize == 0) {
			checkBoxDisabled = "disabled";
		}
		if (m_columnSize == 0
				|| !"true".equalsIgnoreCase(getM_objControlStyle()
						.getM_strEnable())) {
			btnDisabled = "disabled";
		}

		if (objWorkdeskModel != null) {
			if (objWorkdeskModel.getM_objGeneralData().getM_strMode()
					.equalsIgnoreCase("R")) {
				getM_objControlStyle().setM_strReadOnly("true");
				getM_objControlStyle().setM_strEnable("false");
				btnDisabled = "disabled";
			}
		}
		sb.append("<div style=\"padding-right:0px;padding-left:0px;border-bottom:0;margin:0px;");
		if (isStyle2) {
			sb.append("background-color: rgba(242, 242, 242, 1);border:0");
		} else {
			sb.append("border:1");

		}
		sb.append("px solid #ccc;\" class=\"row\">");
		String labelCss = "true".equalsIgnoreCase(getM_objControlStyle()
				.getM_strSearching()) ? "col-md-5" : "col-md-10";

		String localizedValue = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_CAPTION");
		if(localizedValue!=null)
			setM_strControlLabel(localizedValue);
		
		sb.append("<label class=\"labelStyle " + labelCss + " \"");
		sb.append("style=\"")
		.append(EControlHelper.getHTML(this, "LabelFontSize"))
		.append(EControlHelper.getHTML(this, "LabelFontWeight"))
		.append(EControlHelper.getHTML(this, "LabelFontFamily"))
		.append(EControlHelper.getHTML(this, "LabelBackgoundColor"))
		.append(EControlHelper.getHTML(this, "LabelFontColor"));
		if (isStyle2) {
			sb.append(" font-size:14px;margin-top:8px;background-color:inherit;");
		} else {
			sb.append(" padding-top:6px;");
		}

		sb.append("display:inline-block;");
		if (getM_objControlStyle().isM_bHideDeleteButton()
				|| "true".equalsIgnoreCase(getM_objControlStyle()
						.getM_strReadOnly())
						|| "false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()))
			if ("".equals(getM_strControlLabel())) {
				sb.append("display:none;");
			}
		sb.append("text-align:").append(genRSB.getString("LEFT")).append(";\" ");
		sb.append("id=\"")
		.append("" + ctrlId + "_label")
		.append("\" class=\"control-label labelStyle ")
		.append("true".equalsIgnoreCase(getM_objControlStyle().getM_strMandatory()) ? "mandatoryLabel"
				: "").append(" ");
		sb.append("\" for=\"").append(uuid).append("\">");
		sb.append(IFormUtility.escapeStringforHTML(getM_strControlLabel()));
		sb.append("</label>");
		sb.append("<button style=\"");
		if (isStyle2) {
			sb.append("margin-left:5px;margin-right:5px;height:24px;margin-top:5px;margin-bottom:5px;background-color:rgba(51, 153, 204, 1);color:white;");
		} else {
			sb.append("background:inherit;");
		}

		sb.append("float:right;outline:none;border:0px;");
		if (getM_objControlStyle().isM_bHideAddButton()
				|| "true".equalsIgnoreCase(getM_objControlStyle()
						.getM_strReadOnly())
						|| "false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()))
			sb.append("display:none;");
		sb.append("\" type=\"button\" id=\"add_" + ctrlId + "\" ");
		if (!isStyle2) {
			sb.append("class=\"btn btn-default\" ");
		}

		if (this.getM_strControlTypeLabel().equalsIgnoreCase("ListView")) {
			if (!getM_objControlStyle().isM_bAdvancedListview()) {
				sb.append("onclick=\"openListViewModel(").append("'")
				.append(ctrlId).append(
						"','click');this.blur();\" data-toggle=\"modal\""
								+ " data-show=\"true\" data-target=\"#listViewModal\" type=\"submit\""
								).append(btnDisabled).append(">");
			} else {
				sb.append("onclick=\"openAdvancedListViewModel(").append("'")
				.append(ctrlId).append(
						"','click');this.blur();\" data-toggle=\"modal\""
								+ " data-show=\"true\" data-target=\"#advancedListViewModal\" type=\"submit\""
								).append(btnDisabled).append(">");
			}
		} else {
			sb.append("onclick=\"executeListView(").append("'").append(ctrlId)
			.append("','click');this.blur();\"").append(btnDisabled)
			.append(">");
		}

		sb.append("<span ");
		if (isStyle2) {
			sb.append(">+ ").append(genRSB.getString("ADD"));

		} else {
			sb.append("class=\"fa fa-plus fa-lg\" aria-hidden=\"true\">");
		}
		sb.append("</span>");
		sb.append("</button>");

		sb.append("<button style=\"background:");

		if (isStyle2) {
			sb.append("white;height:24px;margin-top:5px;margin-bottom:5px;");
		} else {
			sb.append("inherit;");
		}
		sb.append("float:right;border:0px;outline:none;");
		if (getM_objControlStyle().isM_bHideDeleteButton()
				|| "true".equalsIgnoreCase(getM_objControlStyle()
						.getM_strReadOnly())
						|| "false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()))
			sb.append("display:none;");
		sb.append("\" type=\"button\" id=\"delete_" + ctrlId + "\" ")
		.append("onclick=deleteTableRows(this,'")
		.append(ctrlId).append("')").append(" disabled");
		if (!isStyle2) {
			sb.append(" class=\"btn btn-default\" ");
		}
		sb.append(">");
		sb.append("<span ");
		if (isStyle2) {
			sb.append(">- ").append(genRSB.getString("DELETE"));

		} else {
			sb.append("class=\"fa fa-trash fa-lg\" aria-hidden=\"true\">");
		}
		sb.append("</span>");
		sb.append("</button>");

		sb.append(
				"<button style=\"float:right;border:0px; ")
				.append(batchOptionVis)
				.append("\" type=\"button\" class=\"btn btn-default\"  id=\"next_" + ctrlId + "\"")
				.append("onclick=fetchBatch(this,'").append(ctrlId).append(
						"','NextBatch','").append(this.getM_strControlTypeLabel())
						.append("');this.blur();").append(btnNextDisable).append(">");
		sb.append("<span>")
		.append("<img id=\"nextimage_" + ctrlId + "\" src=\"./resources/images/PaginationRightEnabled.png\" ></img></span>");
		sb.append("</button>");
		sb.append("<button style=\"float:right;border:0px;")
		.append(batchOptionVis)
		.append("\" type=\"button\" class=\"btn btn-default\"  id=\"pre_" + ctrlId + "\"")
		.append("onclick=fetchBatch(this,'").append(ctrlId).append(
				"','PreBatch','").append(this.getM_strControlTypeLabel())
				.append("');this.blur();").append(" disabled").append(">");
		sb.append("<span><img id=\"preimage_" + ctrlId + "\" src=\"./resources/images/PaginationLeftDisabled.png\" ></img></span>");
		sb.append("</button>");

		if ("true".equalsIgnoreCase(getM_objControlStyle().getM_strSearching()) && !isM_bAdvancedModal()) {
			sb.append("<div class=\"col-md-5\" style=\"float:right\">");
			sb.append(
					"<div class=\"col-md-8 col-sm-8 col-xs-8\" style=\"padding: 2px;padding-right:0px;position:relative\">")
					.append("<span class=\"fa fa-search\" ")
					.append("style=\"top:10px;right:10px;position:absolute\" onclick=\"filterTableData(this,'Search',")
					.append(" -1,'").append(ctrlId).append("','")
					.append(this.getM_strControlTypeLabel()).append("' );\"")
					.append("></span>")
					.append("<input placeholder=\"").append(ifgen.getString("SEARCH")).append("\" ")
					.append("style=\"border-radius:0px;");
			if (isStyle2) {
				sb.append("border:0px;margin-bottom:3px;height:24px;min-height:24px !important;margin-top:3px;");
			} else {
				sb.append("margin-bottom:0px;height:31px;");
			}
			sb.append("\" id=\"").append(ctrlId).append("_searchBox")
			.append("\" ").append("class=\"form-control1\" ")
			.append("onkeypress=\"")
			.append("if(event.keyCode==13){filterTableData(this,'Search',")
			.append(" -1,'").append(ctrlId).append("','")
			.append(this.getM_strControlTypeLabel())
			.append("' );}return true;\">");
			sb.append("</div>");

			sb.append(
					"<div class=\"col-md-4 col-sm-4 col-xs-4\" style=\"padding: 2px;padding-left:0px\">")
					.append("<select style=\"border-radius:0px;");
			if (isStyle2) {
				sb.append("margin-left:2px;margin-bottom:3px;height:24px;min-height:24px !important;margin-top:3px;border:0px;");
			} else {
				sb.append("margin-bottom:0px;height:31px;");
			}
			sb.append("\" class=\"form-control1\" id=\"")
			.append(ctrlId).append("_selectedColumn\">");
			if (noOfRecordFetched == null || "".equals(noOfRecordFetched)) {
				sb.append("<option value=\"-1\">")
				.append(ifgen.getString("ALL_COLUMNS")).append("</option>");
			}
			for (int i = 0; i < getObj_eTableModal().getM_arrColumnInfo()
					.size(); i++) {
				ColumnInfo objCol = getObj_eTableModal()
						.getM_arrColumnInfo().get(i);

				if (objCol.getM_strVisibility().equalsIgnoreCase("True")
						|| "0".equals(objCol.getM_strWidth())) {
					if (getM_objControlStyle().isM_bAdvancedListview())
					{
						String columnInfoMappedField = objCol.getM_strMappedField();
						if ("".equals(columnInfoMappedField))
						{
							columnInfoMappedField = objCol.getM_strMappedControlField();
						}
						EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField, objFormDef);
						if (!tempControl.getM_strControlType().equals("listbox"))
						{
							sb.append("<option value=\"").append(i).append("\">")
							.append(objCol.getM_strLabelCaption().equals("") ? objCol.getM_strColumnName() : objCol.getM_strLabelCaption())
							.append("</option>");
						}
					}
					else
					{
						sb.append("<option value=\"").append(i).append("\">")
						.append(objCol.getM_strLabelCaption().equals("") ? objCol.getM_strColumnName() : objCol.getM_strLabelCaption())
						.append("</option>");

					}
				}
			}
			sb.append("</select>");
			sb.append("</div>");
			sb.append("</div>");
		}
		sb.append("</div>");
		sb.append("<div id=\"scrollDiv_").append(ctrlId).append("\" ")
		.append("class=\"form-group \" ")
		.append(
				" style=\"overflow:auto; height:auto;min-height:20px; border:unset!important;max-height:")
				.append(getM_objControlStyle().getM_strListViewHeight())
				.append("px; ")
				.append(EControlHelper.getHTML(this, "FontSize"))
				.append(EControlHelper.getHTML(this, "FontWeight"))
				.append(EControlHelper.getHTML(this, "FontStyle"))
				.append(EControlHelper.getHTML(this, "FontFamily"))
				.append(EControlHelper.getHTML(this, "FontColor"))
				.append("\" ").append(">");

		String tableHeaderProperties = EControlHelper.getHTML(this,
				"BackColor")
				+ EControlHelper.getHTML(this, "FontSize")
				+ EControlHelper.getHTML(this, "FontWeight")
				+ EControlHelper.getHTML(this, "FontStyle")
				+ EControlHelper.getHTML(this, "FontColor")
				+ EControlHelper.getHTML(this, "BorderWidth")
				+ EControlHelper.getHTML(this, "BorderColor");
		String tableBGColor = EControlHelper.getHTML(this, "BackColor") == "" ? "background-color:#fff" : "background-color:#f1f1f1";
		sb.append("<table type=\"")
		.append(this.getM_strControlTypeLabel())
		.append("\" ")
		.append("id=\"")
		.append(ctrlId)
		.append("\" ")
		.append(
				"class=\"iform-table table-bordered table table-responsive");
		if ("disabled".equalsIgnoreCase(btnDisabled))
			sb.append(" disabledTable");

		if (isM_bAdvancedModal())
			sb.append(" advancedListviewControl");


		sb.append("\" style=\"margin-bottom:0px !important;"+tableBGColor+";cursor: pointer;\">");

		sb.append("<thead>");
		if (obj_eTableModal.getM_wiAttribute() == null) {
			sb.append(
					"<th style=\"border:unset;text-align:center;width:2%;word-break:break-word;vertical-align:middle;font-size:0px;");
		} else {
			sb.append(
					"<th style=\"border:unset;text-align:center;width:1.5%;word-break:break-word;vertical-align:middle;font-size:0px;");
		}
		if (isStyle2) {
			sb.append("border:0px !important;color: #AEAEAE;background-color:white;");
		}
		if (!getM_objControlStyle().isM_bShowCheckboxColumn()) {
			if (getM_objControlStyle().isM_bHideDeleteButton()
					|| "false".equalsIgnoreCase(getM_objControlStyle()
							.getM_strEnable())
							|| "true".equalsIgnoreCase(getM_objControlStyle()
									.getM_strReadOnly())) {
				sb.append("display:none;");
			}
		}
		sb.append(tableHeaderProperties);
		if (objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle()
				.isM_bRemoveMargins())
			sb.append("padding-top:0px !important");
		sb.append("\"")
		.append(" class=\"fpadding3 tableStyle selectRowColumn\">");
		sb.append(
				" <div style=\"left: calc(50% - 6px);float:left;padding-left:0px; margin-bottom:"
				).append(
						objFormDef.getM_objGlobalFormStyle()
						.getM_objSectionFormStyle().isM_bRemoveMargins() ? "unset"
								: isStyle2 ? "5px" : "12px").append(
										"; margin-top:0px; \" class=\"controls ");
		if (objFormDef.getM_objGlobalFormStyle().getM_objInputFormStyle()
				.getM_strControlStyleCheckbox().equals("Style1")) {
			sb.append("squaredTwo\">");
		} else {
			sb.append("squaredOne\">");
		}

		sb.append(
				new StringBuilder().append("<input id=\"select_")
				.append(ctrlId).append("\"").append(
						" type=\"checkbox\" onclick=\"selectAllRows(this,")
						.append("'").append(ctrlId).append("'").append(
								");\" ").toString()).append(checkBoxDisabled);
		sb.append("style=\"");
		if ("2".equals(getM_objControlStyle().getM_strMultiSelect()))
			sb.append("display:none;");
		sb.append("\"");
		sb.append(">");
		sb.append("<label for=\"select_" + ctrlId + "\"");
		sb.append("style=\"");
		if (objFormDef.getM_objGlobalFormStyle().getM_objSectionFormStyle()
				.isM_bRemoveMargins())
			sb.append("width:12px !important;height:12px !important;");
		if ("2".equals(getM_objControlStyle().getM_strMultiSelect()))
			sb.append("display:none;");
		sb.append("\"></label>");
		sb.append("</div>");
		sb.append("</th>");
		int counter = 0;
		for (int i = 0; i < m_columnSize; i++) {
			if (Integer.parseInt(getObj_eTableModal().getM_arrColumnInfo()
					.get(i).getM_strWidth()) > 0) {
				counter++;
			}
		}

		for (int i = 0; i < m_columnSize; i++) {
			int w = Integer.parseInt(getObj_eTableModal()
					.getM_arrColumnInfo().get(i).getM_strWidth());
			w = w > 0 ? w - (6 / counter) : 0;
			colSize = w;
			String colDisplay = colSize > 0 ? "" : "display:none;";

			if (getObj_eTableModal().getM_arrColumnInfo().get(i)
					.getM_strVisibility().equalsIgnoreCase("False")) {
				colDisplay = "display:none;";
			}
			ColumnInfo colInfo = getObj_eTableModal().getM_arrColumnInfo().get(i);
			String columnHeaderStyle = "";
			if (colInfo.getHeaderFontSize() != null
					&& !"".equalsIgnoreCase(colInfo.getHeaderFontSize())) {
				if (!"4".equalsIgnoreCase(colInfo.getHeaderFontSize()))
					columnHeaderStyle += "font-size:"
							+ EControlHelper.getInstance().getM_mapFontSize()
							.get(colInfo.getHeaderFontSize()) + "px !important;";
				else
					columnHeaderStyle += "font-size:"
							+ EControlHelper.getInstance().getM_mapFontSize()
							.get(colInfo.getHeaderFontSize()) + "px;";
			}
			if (colInfo.getHeaderFontColor() != null
					&& !"".equalsIgnoreCase(colInfo.getHeaderFontColor())) {
				if (!"000000".equalsIgnoreCase(colInfo.getHeaderFontColor()))
					columnHeaderStyle += "color:#"
							+ colInfo.getHeaderFontColor() + " !important;";
				else
					columnHeaderStyle += "color:#"
							+ colInfo.getHeaderFontColor() + ";";
			}
			if (colInfo.getHeaderBackColor() != null
					&& !"".equalsIgnoreCase(colInfo.getHeaderBackColor())) {
				if (!"efefef".equalsIgnoreCase(colInfo.getHeaderBackColor()))
					columnHeaderStyle += "background-color:#"
							+ colInfo.getHeaderBackColor() + " !important;";
				else
					columnHeaderStyle += "background-color:#"
							+ colInfo.getHeaderBackColor() + ";";
			}
			String colLabelName = getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnName();

			if (!getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strLabelCaption()
					.equalsIgnoreCase(""))
				colLabelName = getObj_eTableModal().getM_arrColumnInfo()
				.get(i).getM_strLabelCaption();
			StringBuilder onclickAttribute = new StringBuilder();
			if ("true".equalsIgnoreCase(getM_objControlStyle()
					.getM_strSorting())) {
				onclickAttribute = onclickAttribute
						.append("onclick=\"filterTableData(this,'Sort',  '")
						.append(i).append("','").append(ctrlId).append("','")
						.append(this.getM_strControlTypeLabel())
						.append("')").append(";return false;\"");
			}
			sb.append("<th " + onclickAttribute.toString()
					+ " class=\"fpadding3 tableStyle fminwidth90 ");
			if ("Y".equalsIgnoreCase(colInfo.getM_strAutoIncrement())) {
				sb.append("autoIncrementLabel");
			}
			sb.append("\"");
			sb.append(" title=\"")
			.append(getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnTooltip())
			.append("\" ");
			sb.append(" style=\"cursor:pointer;border:unset;text-align:center;padding-left:2px;width:")
			.append(colSize + "%;word-break:break-word;vertical-align:middle;").append(tableHeaderProperties)
			.append(colDisplay)
			.append(columnHeaderStyle);
			if (isStyle2) {
				sb.append(";color:#")
				.append(colInfo.getHeaderFontColor())
				.append(";background-color:white;border:0px !important;");
			}
			String localizedTableHeader = IFormUtility.getLocalizedValue(objFormDef.getObjLocale(), objFormDef.getM_strFormAlias(), ctrlId + "_HEADER" + (i+1));
			if(localizedTableHeader!=null)
				colLabelName = localizedTableHeader;
			if (isShowColumnName != null && "Y".equals(isShowColumnName))
				sb.append("\">").
				append(getObj_eTableModal().getM_arrColumnInfo().get(i).getM_strColumnName())
				.append("</th>");
			else
				sb.append("\">").
				append(IFormUtility.escapeStringforHTML(colLabelName))
				.append("</th>");
		}
		sb.append("</thead>");
		sb.append("<tbody>");
		obj_eTableModal.getM_TableData().clear();
		if (attribArray != null) {

			int totalIndex = 0;
			for (ColumnInfo objColInfo : getObj_eTableModal()
					.getM_arrColumnInfo()) {
				BigDecimal totalVal =  new BigDecimal("0");

				String originalValue = "";
				for (int i = 1; i < attribArray.size(); i++) {
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray
							.get(i);
					WorkdeskAttribute attribute =  null;
					if (getM_objControlStyle().isM_bAdvancedListview())
					{
						String[] tempvalueArray = objColInfo.getM_strMappedField().split("\\.");
						attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray,wiAttribMap);
					}
					else if(isM_bAdvancedModal())
					{
						attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + objColInfo.getM_strMappedField());
					}
					else
					{
						attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + objColInfo.getM_strMappedField());
					}	


					if(attribute != null)
					{
						originalValue = attribute.getORGValue();
						if(objColInfo.isM_bShowTotal()){	
							BigDecimal cellVal =  new BigDecimal("0");
							if(tryParseFloat(originalValue))
								cellVal = new BigDecimal(originalValue);
							totalVal = totalVal.add(cellVal);
						}
					}

				}
				totalArray[totalIndex++] = totalVal.toPlainString();
			}
		}
		int colCount = 0;
		for (ColumnInfo objColInfo : getObj_eTableModal().getM_arrColumnInfo()) {
			if (objColInfo.isM_bShowTotal()  && objColInfo.getM_strColumnMappedField().equalsIgnoreCase("2")) {
				showTotal = true;
				if (colCount == getObj_eTableModal().getM_arrColumnInfo().size() -1)
					totalClasses += objColInfo.getM_strColumnName().replaceAll(
							" ", "_")
							+ "_" + ctrlId;
				else
					totalClasses += objColInfo.getM_strColumnName().replaceAll(
							" ", "_")
							+ "_" + ctrlId + ",!,";
			}
			colCount++;
		}
		ArrayList<String> dGroupColumns = new ArrayList<String>();
		int visibleColumns = 0;
		if (obj_eTableModal.getM_wiAttribute() != null) {
			int rowId = -1;
			currentRowID =  attribArray.size() - 2;
			if (attribArray != null) {
				for (int i = 1; i < attribArray.size(); i++) {
					int insertionOrderId = 0;
					int maxinsertionOrderId = 0;
					int mininsertionOrderId = 0;
					WiAttribHashMap wiAttribMap = (WiAttribHashMap) attribArray
							.get(i);
					WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap
							.get("<INS_ORDER_ID>");
					if (attribute != null)
						insertionOrderId = attribute.getInsertionOrderId();
					if (insertionOrderId >= 0) {
						attribute = (WorkdeskAttribute) wiAttribMap
								.get("<MAX_INS_ORDER_ID>");
						if (attribute != null)
							maxinsertionOrderId = attribute
							.getInsertionOrderId();
						attribute = (WorkdeskAttribute) wiAttribMap
								.get("<MIN_INS_ORDER_ID>");
						if (attribute != null)
							mininsertionOrderId = attribute
							.getInsertionOrderId();
						setMinInsertionOrderId(mininsertionOrderId);
						setMaxInsertionOrderId(maxinsertionOrderId);

						wiAttribMap.keySet();
						String bgcolor = "";
						if (((rowId + 1) % 2) == 1
								&& objFormDef.getM_objGlobalFormStyle()
								.getM_objTableStyle()
								.getM_bAltRowColor()) {
							bgcolor = "background-color:#"
									+ objFormDef.getM_objGlobalFormStyle()
									.getM_objTableStyle()
									.getM_strAltRowColor() + ";";
						}
						sb.append("<tr style=\"").append(bgcolor).append("\">");
						rowId++;
						sb.append("<td style=\"");
						if (isStyle2) {
							sb.append("border:0px;border-bottom:1px solid rgba(242, 242, 242, 1);");
						} else {
							sb.append("border:1px solid #ddd;");
						}

						sb.append(
								"text-align:center;width: 2%;vertical-align:middle;");
						if (!getM_objControlStyle().isM_bShowCheckboxColumn()) {
							if (getM_objControlStyle()
									.isM_bHideDeleteButton()
									|| "false".equalsIgnoreCase(getM_objControlStyle()
											.getM_strEnable())
											|| "true"
											.equalsIgnoreCase(getM_objControlStyle()
													.getM_strReadOnly())) {
								sb.append("display:none;");
							}
						}

						if (!isRemoveMargins) {
							sb.append("vertical-align:middle;");
						}
						sb.append("\" class=\"fpadding3 selectRowColumn ");
						if (!"true".equalsIgnoreCase(getM_objControlStyle()
								.getM_strEnable())) {
							sb.append("disabledTableBGColor");
						}
						sb.append("\">");
						sb.append("<div class=\"controls ");

						if (objFormDef
								.getM_objGlobalFormStyle()
								.getM_objInputFormStyle()
								.getM_strControlStyleCheckbox()
								.equals("Style1")) {
							sb.append("squaredTwo");
						} else {
							sb.append("squaredOne");
						}
						sb.append(
								"\" style=\"left: calc(50% - 6px);height: 11px;float:left;padding-left:0px; margin-bottom:")
								.append(
										isRemoveMargins ? ""
												: isStyle2 ? "5px" : "12px")
												.append("; margin-top:0px;\">");
						sb.append("<input id=\"").append(ctrlId + "_" + rowId + "\"")
						.append(
								"class=\"selectRow fmarginbottom0 \" type=\"checkbox\" ");
						if (isRemoveMargins)
							sb.append(
									"style=\"margin:0px !important;height:12px;position:absolute;top:2px;left:0px;\" ");
						sb.append(" onclick=\"multiSelectListView(this,")
						.append("'" + ctrlId + "'); ")
						.append("enableDeleteBtn(this,")
						.append("'" + ctrlId + "');\" ")
						.append(checkBoxDisabled).append(">");
						sb.append("<label for=\"")
						.append(ctrlId + "_" + rowId + "\" style=\"");
						if (isRemoveMargins)
							sb.append("height:12px !important;width:12px !important;top:0px;");
						sb.append("\">").append("</label>");
						sb.append("</div>");
						sb.append("</td>");

						List<String> objColList = new ArrayList<String>();
						visibleColumns = 0;
						int colId = -1;

						for (ColumnInfo objColInfo : getObj_eTableModal()
								.getM_arrColumnInfo()) {
							colId++;
							if (objColInfo.getM_strTextformat().equalsIgnoreCase("")) {
								dGroupColumns.add(colId + "_"
										+ objColInfo.getM_strTextformat());
							}
							if (getM_objControlStyle().isM_bAdvancedListview()) {
								String[] tempvalueArray = objColInfo.getM_strMappedField().split("\\.");
								attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
							}else if(isM_bAdvancedModal())
							{		
								attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + objColInfo.getM_strMappedField());
							}
							else
							{
								attribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-"
										+ objColInfo.getM_strMappedField());
							}


							String orgValue = "";
							String strWidth = "10";
							String strTypeOfValue = objColInfo.getM_strMappedFieldType();

							if (getM_objControlStyle().isM_bAdvancedListview()) 
							{
								WorkdeskAttribute wdAttribute = IFormUtility.getAdvancedListViewColumnAttribute(this, colId,wiAttribMap);
								strTypeOfValue = "Text";
								if (wdAttribute != null) 
								{									
									strTypeOfValue = IFormUtility.getDataFieldType(wdAttribute.getVarType());

								}
							}


							strWidth = objColInfo.getM_strWidth();
							if ("0".equalsIgnoreCase(strWidth))
								objColInfo.setM_strVisibility("false");

							visibleColumns += 1;
							String visibility = "";
							String methodToCall = "";
							String totalClass = "";
							String noDuplicateClass = "";
							String dGroupClass = "";
							String dGroupAttribute = "";
							if (!objColInfo.getM_strTextformat()
									.equalsIgnoreCase(""))
							{
								dGroupClass = "maskedText dgroup_" + ctrlId
										+ "_" + colId + "_"
										+ objColInfo.getM_strTextformat();
								dGroupAttribute = objColInfo
										.getM_strTextformat();
							}

							if (objColInfo.isM_bShowTotal() ) {

								totalClass = IFormUtility
										.escapeStringforHTML(objColInfo
												.getM_strColumnName()
												.replaceAll(" ", "_"))
												+ "_" + ctrlId;
								methodToCall = "showTotal('this','"
										+ totalClass + "')";
							}

							if (!objColInfo.isAllowDuplicate()) {

								noDuplicateClass = " noDuplicate_"
										+IFormUtility
										.escapeStringforHTML(objColInfo
												.getM_strColumnName())
												+ "_" + ctrlId;
							}
							if (objColInfo.getM_strVisibility().equalsIgnoreCase(
									"False")) {
								visibility = "display:none;";
							}
							if (attribute != null) {
								orgValue =  attribute.getORGValue();
							}
							String columnFontColor = "";
							String columnBackColor = "";
							String columnFontSize = "";
							String tablemaskingvalue = "nomasking";
							String customPattern = "";
							String allowAlphabets = objColInfo.getM_strAllowAlphabets();
							String allowSpaces = objColInfo.getM_strAllowSpaces();
							String allowNumbers = objColInfo.getM_strAllowNumbers();
							String allowSpecialChars = objColInfo.getM_strAllowSpecialChars();
							String bgColor = objFormDef.getM_objGlobalFormStyle()
									.getM_objButtonFormStyle().getM_strBackColor();
							String fontColor = objFormDef.getM_objGlobalFormStyle()
									.getM_objButtonFormStyle().getM_strFontColor();
							String isDatePicker = IFormINIConfiguration.getM_hINIHashMap().get("HideDatePickerOnDisable");
							String isCheckboxValueChange = IFormINIConfiguration.getM_hINIHashMap().get("GridCheckboxValue");
							if (objColInfo.getCellFontSize() != null
									&& !"".equalsIgnoreCase(objColInfo
											.getCellFontSize())) {
								columnFontSize += "font-size:"
										+ EControlHelper
										.getInstance()
										.getM_mapFontSize()
										.get(objColInfo.getCellFontSize())
										+ "px;";
							}
							if (objColInfo.getCellFontColor() != null
									&& !"".equalsIgnoreCase(objColInfo
											.getCellFontColor())) {
								columnFontColor += "color:#"
										+ objColInfo.getCellFontColor()
										+ ";";

							}

							if (objColInfo.getCellBackColor() != null
									&& !"".equalsIgnoreCase(objColInfo
											.getCellBackColor())) {
								columnBackColor += "background-color:#"
										+ objColInfo.getCellBackColor()
										+ ";";
							}
							if ("FFF".equalsIgnoreCase(objColInfo
									.getCellBackColor())
									|| "ffffff".equalsIgnoreCase(objColInfo
											.getCellBackColor()))
								columnBackColor = "";


							if(!objColInfo.getM_strColumnMaskingValue().equalsIgnoreCase("nomasking"))
							{
								tablemaskingvalue = objColInfo.getM_strColumnMaskingValue();
								if(!objColInfo.getM_strPatternMaskingValue().isEmpty())
									tablemaskingvalue = objColInfo.getM_strPatternMaskingValue();
							}
							if(!"".equals(objColInfo.getM_strCustomPattern().equals("")))
								customPattern = objColInfo.getM_strCustomPattern();
							int hideCell = 2;

							String savedComboValue = "";
							IFormServerEventHandler objCustomCodeInstance = null;
							IFormCustomHooks hookObject = null;
							try {
								objCustomCodeInstance = objIFormSession
										.getObjServerEventHandler();

								if (objCustomCodeInstance == null) {
									IFormReference objFormReference = new IFormAPIHandler(
											objWorkdeskModel, objIFormSession);
									try {
										objCustomCodeInstance = new IFormContext()
												.getInstance(objFormReference);
										objIFormSession
										.setObjServerEventHandler(objCustomCodeInstance);
										objIFormSession
										.setObjFormReference(objFormReference);
									} catch (Exception ex) {
										NGUtil.writeErrorLog(
												objFormReference
												.getCabinetName(),
												"IFormViewer", ex.getMessage(), ex);
									}
								}
								if (objCustomCodeInstance != null) {
									hookObject = (IFormCustomHooks) objCustomCodeInstance;
									hideCell = hookObject.hideCell(ctrlId, rowId, colId, objColList);
								}
							} catch (Exception ex) {
							    NGUtil.writeErrorLog(objIFormSession.getM_strCabinetName(), "IFormViewer" ,"Exception in in calling hideCellHook" + ":tableId="+ ctrlId +"..." + ex.getMessage(), ex);
							} catch (Error e) {
							}
							if(hideCell == 0 || hideCell == 1){
								visibility = "";
							}
							if (this.getM_strControlTypeLabel().equalsIgnoreCase(
									"ListView")) {


								sb.append("<td onclick=\"");
								if (getM_objControlStyle().isM_bAdvancedListview())
								{
									sb.append("modifyAdvancedTableRows");
								}
								else
								{
									sb.append("modifyTableRows");
								}
								sb.append("(this,'")
								.append(ctrlId)
								.append("','")
								.append(totalClass)
								.append("');\" class=\"fpadding3 fminwidth90 ");
								if (!"true"
										.equalsIgnoreCase(getM_objControlStyle()
												.getM_strEnable())) {
									sb.append("disabledTableBGColor");
								}
								sb.append("\" style=\"text-align:");
								if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
								{

									sb.append(objColInfo.getM_strLabelAlignment());
								}
								else
								{
									sb.append("center");
								}
								sb.append(";");
								if(hideCell == 1){
									sb.append("display:none;");
								}
								if (isStyle2) {
									sb.append("border:0px;border-bottom:1px solid rgba(242, 242, 242, 1);");
								} else {
									sb.append("border:1px solid #ddd;");
								}

								sb.append("word-break:break-word;")
								.append("width: ").append(strWidth)
								.append("%;")
								.append(visibility)
								.append(columnBackColor);
								if (isRemoveMargins)
									sb.append("padding-top:0px !important;padding-bottom:0px !important;");
								sb.append("\">");

								String tempDate = orgValue;
								if (objColInfo.getM_strColumnMappedField()
										.equalsIgnoreCase("7") || objColInfo.getM_strColumnMappedField().equalsIgnoreCase("9")) 
								{

									String dateSeparator = objFormDef
											.getM_objGlobalFormStyle()
											.getM_objInputFormStyle()
											.getM_strDateSeparator();
									String ds = "";
									String df = "";
									if (dateSeparator.equalsIgnoreCase("1"))
										ds = "/";
									else if (dateSeparator.equalsIgnoreCase("2"))
										ds = "-";
									else if (dateSeparator.equalsIgnoreCase("3"))
										ds = ".";

									String dateFormat = objFormDef
											.getM_objGlobalFormStyle()
											.getM_objInputFormStyle()
											.getM_strDateFormat();

									if (dateFormat.equalsIgnoreCase("1"))
										df = "dd" + ds + "MM" + ds + "yyyy";
									if (dateFormat.equalsIgnoreCase("2"))
										df = "MM" + ds + "dd" + ds + "yyyy";
									if (dateFormat.equalsIgnoreCase("3"))
										df = "yyyy" + ds + "MM" + ds + "dd";
									if (dateFormat.equalsIgnoreCase("4"))
										df = "dd" + ds + "MMM" + ds + "yyyy";

									String strDBFormat = "yyyy-MM-dd HH:mm:ss";
									if(attribute != null && attribute.getVarType().equalsIgnoreCase("8")){
										strDBFormat = "yyyy-MM-dd";
									}
									if (orgValue != "") {
										Date date = null;
										String strDateFormat = df;
										if (objColInfo.getM_strColumnMappedField()
												.equals("9")) 
											strDateFormat = df+" HH:mm:ss";
										
										if(isMobileMode && objColInfo.getM_strColumnMappedField().equals("9") ){
											strDateFormat = df+" HH:mm";
										}
										
										try {
											date = new SimpleDateFormat(strDBFormat,
													Locale.ENGLISH)
											.parse(orgValue);
										} catch (Exception e) {
										}
										try {
											tempDate = new SimpleDateFormat(
													strDateFormat).format(date);
										} catch (Exception ex) {
											tempDate = "";
										}
									}
								}

								String labCap = "";
								if (getM_objControlStyle().isM_bAdvancedListview()) 
								{
									EControl tempControl = (EControl)objFormDef.getFormField( objColInfo.getM_strMappedControlField());
									if (tempControl == null) {
										tempControl = (EControl)objFormDef.getSubFormField(((ERootControl)objFormDef.getM_objRootControl()).getBtnRef(),  objColInfo.getM_strMappedControlField());
									}
									if (tempControl != null && "datepick".equals(tempControl.getM_strControlType())) 
									{

										String dateSeparator = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateSeparator();
										String ds = "";
										String df = "";
										if (dateSeparator.equalsIgnoreCase("1"))
											ds = "/";
										else if (dateSeparator.equalsIgnoreCase("2"))
											ds = "-";
										else if (dateSeparator.equalsIgnoreCase("3"))
											ds = ".";

										String dateFormat = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateFormat();

										if (dateFormat.equalsIgnoreCase("1"))
											df = "dd" + ds + "MM" + ds + "yyyy";
										if (dateFormat.equalsIgnoreCase("2"))
											df = "MM" + ds + "dd" + ds + "yyyy";
										if (dateFormat.equalsIgnoreCase("3"))
											df = "yyyy" + ds + "MM" + ds + "dd";
										if (dateFormat.equalsIgnoreCase("4"))
											df = "dd" + ds + "MMM" + ds + "yyyy";

										String strDBFormat = "yyyy-MM-dd HH:mm:ss";
										if(attribute != null && attribute.getVarType().equalsIgnoreCase("15")){
											strDBFormat = "yyyy-MM-dd";
										}
										if (orgValue != "") {
											Date date = null;
											String strDateFormat = df;
											if ("2".equals(tempControl.getM_objControlStyle().getM_strPickerType()))
												strDateFormat = df+" HH:mm:ss";
											if(isMobileMode && "2".equals(tempControl.getM_objControlStyle().getM_strPickerType()))
												strDateFormat = df+" HH:mm";
											try {
												date = new SimpleDateFormat(strDBFormat,
														Locale.ENGLISH)
												.parse(orgValue);
											} catch (Exception e) {
											}
											try {
												tempDate = new SimpleDateFormat(
														strDateFormat).format(date);
											} catch (Exception ex) {
												tempDate = "";
											}
										}
									}
									else if (tempControl != null && tempControl.getM_strControlType().equals("listbox"))
									{
										ArrayList<String> selectedOptions = null;
										selectedOptions = (ArrayList) attribute.getAttribValue();

										if (selectedOptions != null && !selectedOptions.isEmpty()) 
										{

											for (String selectedOption : selectedOptions)
											{
												boolean matched = false;
												ArrayList<EControlOption> arrControlOptions = ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions();
												for (EControlOption controlOption : arrControlOptions)	
												{
													if (controlOption.getM_strOptionValue().equals(selectedOption))
													{
														orgValue += controlOption.getM_strOptionLabel() + ",";
														matched = true;
														break;
													}
												}
												if (!matched) 
												{
													orgValue += selectedOption + ",";
												}
											}
											orgValue = orgValue.substring(0,orgValue.lastIndexOf(",") );
											tempDate = orgValue;

										}
									}

									if(isShowGridComboLabel && tempControl != null)
									{
										String dbQuery ="";
										if(tempControl.getM_strControlType().equalsIgnoreCase("combo"))
										{
											dbQuery =tempControl.getM_objControlOptions().getM_strQuery();
										}
										if(!"".equals(dbQuery)){
											savedComboValue = IFormUtility.getComboLabelForValue(null,null,tempDate,dbQuery,tempControl.getM_objControlOptions().isM_bisCaching(),objIFormSession);
										}else{
											if(hookObject != null)
												savedComboValue = hookObject.fetchData(ctrlId, rowId, colId,tempControl.getM_strControlType(), tempDate, objIFormSession);
											if("".equals(savedComboValue)){
												savedComboValue = IFormUtility.getComboLabelForValue(tempControl,null,tempDate,dbQuery,
														tempControl.getM_objControlOptions().isM_bisCaching(),objIFormSession);
												}
										}
									}

								}
								String labeltotalClass = "";
								if (objColInfo.isM_bShowTotal() ) 
								{

									labeltotalClass = IFormUtility
											.escapeStringforHTML(objColInfo
													.getM_strColumnName()
													.replaceAll(" ", "_"))
													+ "_" + ctrlId;
								}
								String precision = objColInfo.getPrecision();
								if (getM_objControlStyle().isM_bAdvancedListview()) 
								{
									precision = "";
									if (strTypeOfValue.equalsIgnoreCase("Float")) 
									{
										WorkdeskAttribute columnAttribute = IFormUtility.getAdvancedListViewColumnAttribute(this, colId,wiAttribMap);
										if (columnAttribute != null) 
										{
											precision = columnAttribute.getPrecision();
										}
									}
								}

								if (objColInfo.getM_strColumnMappedField()
										.equalsIgnoreCase("1")) 
								{

									if ("Y".equalsIgnoreCase(objColInfo
											.getM_strAutoIncrement())) {
										sb.append("<label style=\"font-weight:normal;background: inherit; height: 100%;")
										.append(columnFontColor)
										.append(columnFontSize)
										.append(";font-family:")
										.append(EControlHelper
												.getInstance()
												.getM_mapFontFamily()
												.get(objFormDef
														.getM_objGlobalFormStyle()
														.getM_objTableStyle()
														.getM_strFontFamily()))
														.append("\"")
														.append("\" class=\"");

										sb.append(
												" control-class control-label fmarginbottom0 listviewlabel \" labelName=\"")
												.append(IFormUtility
														.escapeStringforHTML(getObj_eTableModal()
																.getM_arrColumnInfo()
																.get(colId)
																.getM_strColumnName()))
																.append("\"><TextBlock>")
																.append(i)
																.append("</TextBlock></label>");
									} else {
										if (objColInfo.getM_strMappedField() != null && !objColInfo.getM_strMappedField().equals(""))
											labCap = orgValue;
										else
											labCap = objColInfo
											.getM_strLabelCaption();


										if ( objColInfo.getM_strLabelType().equals("1")) {

											if (!"".equals(objColInfo.getM_strLabelEvent())) {
												sb.append("<a ").append(
														btnDisabled);
												sb.append(" onclick=\"if(window.")
												.append(objColInfo.getM_strLabelEvent())
												.append("){")
												.append("callCustomRowLinkMethod(this,'")
												.append(objColInfo.getM_strLabelEvent())
												.append("','")
												.append(ctrlId)
												.append("');}")
												.append("cancelBubbling(event);return false;\" ");
											} else {
												sb.append("<label ");
											}

											sb.append("labelName=\"")
											.append(IFormUtility
													.escapeStringforHTML(getObj_eTableModal()
															.getM_arrColumnInfo()
															.get(colId)
															.getM_strColumnName()));
											sb.append("\" class=\"control-class contro-label fmarginbottom0");
											if (!"".equals(objColInfo
													.getM_strLabelEvent()) && !"1".equals(objColInfo.getMethodLabelStyle()))
												sb.append(" btn btn-primary");
											sb.append(labeltotalClass)
											.append("\" ")
											.append("style=\"height: 100%;cursor: pointer;font-weight:normal;")
											.append(columnFontSize);
											if (!"".equals(objColInfo
													.getM_strLabelEvent()) && !"1".equals(objColInfo.getMethodLabelStyle()))
												sb.append(
														"background-color:#")
														.append(bgColor)
														.append(";color:#")
														.append(fontColor);
											else
												sb.append("background:inherit;")
												.append(columnFontColor);
											sb.append(";")
											.append(
													"font-family:")
													.append(EControlHelper
															.getInstance()
															.getM_mapFontFamily()
															.get(objFormDef
																	.getM_objGlobalFormStyle()
																	.getM_objTableStyle()
																	.getM_strFontFamily()))
																	.append("\"");

											sb.append(">").append(IFormUtility.escapeStringforHTML(labCap));
											if (!"".equals(objColInfo
													.getM_strLabelEvent()))
												sb.append("</a>");
											else
												sb.append("</label>");
										} 
										else
										{
											if (isMobileMode)
												sb.append("<a linkurl='"
														+ objColInfo
														.getM_strLabelEvent()
														+ "' ");
											else
												sb.append("<a href='"
														+ objColInfo
														.getM_strLabelEvent()
														+ "' ");
											sb.append(" labelName=\"")
											.append(IFormUtility
													.escapeStringforHTML(getObj_eTableModal()
															.getM_arrColumnInfo()
															.get(colId)
															.getM_strColumnName()));

											sb.append("\" class=\"control-class control-label fmarginbottom0 listviewlabel ").append(labeltotalClass)
											.append("\" style=\"background:inherit;height: 100%;font-weight:unset;");
											if (!"true"
													.equalsIgnoreCase(getM_objControlStyle()
															.getM_strEnable())) {
												sb.append("pointer-events:none;cursor:default;");
											} else {
												sb.append("text-decoration:underline;");
											}
											sb.append(columnFontColor).append(columnFontSize).append("\"");

											if (isMobileMode) {
												sb.append(
														"onclick=\"openLinkModal(this);cancelBubbling(event);\"")
														.append(btnDisabled)
														.append(
																" >")
																.append(IFormUtility.escapeStringforHTML(labCap))
																.append("</a>");
											} else {
												sb.append(
														"onclick=\"cancelBubbling(event);\"")
														.append(
																"target=\"_blank\" ")
																.append(btnDisabled)
																.append(" >")
																.append(IFormUtility.escapeStringforHTML(labCap))
																.append("</a>");
											}
										}
									}
								} 
								else
								{
									if (!"".equals(objColInfo.getM_strColumnMethod())) {
										sb.append("<a onclick=\"")
										.append("if(window.")
										.append(objColInfo
												.getM_strColumnMethod())
												.append("){")
												.append("callCustomRowLinkMethod(this,")
												.append("'"
														+ objColInfo
														.getM_strColumnMethod()
														+ "',")
														.append("'" + ctrlId + "'")
														.append(");}")
														.append("cancelBubbling(event);return false;\"")
														.append(btnDisabled);
									} else {
										sb.append("<label");
									}
									String masking ="";
									String placeholder ="";
									if(isMobileMode && objColInfo.getM_strColumnMappedField().equalsIgnoreCase("7") || objColInfo.getM_strColumnMappedField().equalsIgnoreCase("9")){
										sb.append(" columnMappedField=\"").append(
												objColInfo
												.getM_strColumnMappedField())
												.append("\"");
									
									}
									sb.append(" labelName=\"")
									.append(IFormUtility
											.escapeStringforHTML(getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(colId)
													.getM_strColumnName()))
													.append("\" class=\"control-class control-label fmarginbottom0 listviewlabel ")
													.append(noDuplicateClass)
													.append(labeltotalClass).append("\"");
									if ("2".equals(objColInfo.getM_strDateMasking())) {
										sb.append(
												"placeholder=\"")
												.append(placeholder)
												.append("\"");
										sb.append("maskingPattern=\"").append(masking).append("\"");
									}
									sb.append(" style=\"");
									if (!"".equals(objColInfo
											.getM_strColumnMethod())) {
										if (!"true"
												.equalsIgnoreCase(getM_objControlStyle()
														.getM_strEnable())) {
											sb.append("pointer-events:none;cursor:default;");
										} else {
											sb.append(
													"text-decoration:underline;cursor: pointer;");
										}
									} else {
										sb.append("cursor: pointer;");
									}
									sb.append(
											"height: 100%;font-weight:normal;")
											.append(columnFontColor)
											.append(columnFontSize)
											.append(";white-space:pre-wrap;")
											.append("\"");
									if (getM_arrColumFrameLayoutList().get(0) != null
											&& !getM_objControlStyle().isM_bAdvancedListview()) 
									{

										EControl tempControl = (EControl)IFormUtility.getNormalListviewControl(this,objColInfo.getM_strColumnName());

										if (tempControl != null && "checkbox".equals(tempControl.getM_strControlType())) 
										{
											if(isCheckboxValueChange != null &&  "Y".equals(isCheckboxValueChange)){
												orgValue = "true".equals(orgValue) ? "Yes":"No";

											}else{
												if ("1".equals(orgValue)
														|| "0".equals(orgValue)) {
													orgValue = "1".equals(orgValue) ? "true" : "false";
												}
											}
											tempDate = orgValue;
										}

										if (tempControl != null )
										{
											String maskingValue = tempControl.getM_objControlStyle().getM_strMaskingValue();
											sb.append("typeofvalue=\"")
											.append(getObj_eTableModal()
													.getM_arrColumnInfo()
													.get(colId)
													.getM_strMappedFieldType())
													.append("\"")
													.append("precision=\"")
													.append(precision)
													.append("\"");
											sb.append("maskingpattern=\"").append(maskingValue).append("\"");
										}

										if (isShowGridComboLabel && tempControl != null) {
											String dbQuery = "";
											if (tempControl.getM_strControlType().equalsIgnoreCase("combo")) {
												dbQuery = objColInfo.getComboOptions().getM_strQuery();
											}
											if (!"".equals(dbQuery)) {
												savedComboValue = IFormUtility.getComboLabelForValue(null, null, tempDate, dbQuery, objColInfo.getComboOptions().isM_bisCaching(),
														objIFormSession);
											} else {
												if (hookObject != null)
													savedComboValue = hookObject
													.fetchData(ctrlId,
															rowId, colId,
															tempControl.getM_strControlType(), tempDate, objIFormSession);
												if ("".equals(savedComboValue)) {
													savedComboValue = IFormUtility.getComboLabelForValue(
															null, objColInfo, tempDate, dbQuery, objColInfo
															.getComboOptions().isM_bisCaching(),
															objIFormSession);
												}
											}
										}
									}
									else
									{
										IControl tempControl = objFormDef.getFormField(objColInfo.getM_strMappedControlField());
										if(tempControl==null){
											tempControl=(EControl)objFormDef.getSubFormField(((ERootControl)objFormDef.getM_objRootControl()).getBtnRef(), objColInfo.getM_strMappedControlField());
										}
										if(tempControl != null)
										{
											String maskingValue = tempControl.getM_objControlStyle().getM_strMaskingValue();
											sb.append("typeofvalue=\"").append(strTypeOfValue).append("\"").append("precision=\"").append(precision).append("\"");
											sb.append("maskingpattern=\"").append(maskingValue).append("\"");
										}
										if (tempControl != null && "checkbox".equals(((EControl)tempControl).getM_strControlType())) 
										{
											if(isCheckboxValueChange != null && "Y".equals(isCheckboxValueChange)){
												orgValue = "true".equals(orgValue) ? "Yes":"No";


											}else{
												if ("1".equals(orgValue)
														|| "0".equals(orgValue)) {
													orgValue = "1".equals(orgValue) ? "true" : "false";
												}
											}
											tempDate=orgValue;
										}
									}
									sb.append(">");
									if(!"".equals(savedComboValue))
										tempDate = savedComboValue;
									sb.append(IFormUtility.escapeStringforHTML(tempDate))
									.append("</label>");
									if (!"".equals(objColInfo.getM_strColumnMethod())) {
										sb.append("</a>");
									} else {
										sb.append("</label>");
									}
								}
								sb.append("</td>");
							} else {
								sb.append("<td title=\"")
								.append(IFormUtility.escapeStringforHTML(objColInfo
										.getM_strColumnName()))
										.append("\" class=\"fpadding3 fminwidth90");
								if (!"true"
										.equalsIgnoreCase(getM_objControlStyle()
												.getM_strEnable())) {
									sb.append(" disabledTableBGColor");
								}
								sb.append("\" style=\"text-align:");

								if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
								{
									sb.append(objColInfo.getM_strLabelAlignment());
								}
								else
								{
									sb.append("center");
								}
								sb.append(";");
								if(hideCell == 1){
									sb.append("display:none;");
								}
								if (isStyle2) {
									sb.append("border:0px;border-bottom:1px solid rgba(242, 242, 242, 1);");
								} else {
									sb.append("border:1px solid #ddd;");
								}
								String alignment = "middle";
								if(isDatePicker !=null && "N".equals(isDatePicker) &&
										(objColInfo.getM_strColumnMappedField().equalsIgnoreCase("7")|| objColInfo.getM_strColumnMappedField().equalsIgnoreCase("9"))){ 
									alignment = "top";
								}
								sb.append("vertical-align:" + alignment + ";word-break:break-word;")
								.append("width: ").append(strWidth)
								.append("%;")
								.append(visibility)
								.append(columnBackColor);
								if (isRemoveMargins)
									sb.append("padding-top:0px !important;padding-bottom:0px !important");

								sb.append("\">");
								if (objColInfo.getM_strColumnMappedField()
										.equalsIgnoreCase("1")) {
									if (objColInfo.getMethodLabelStyle().equals(
											"3")) { // Image type case
										String imageName = orgValue;
										if(imageName.isEmpty())
											imageName = objColInfo.getM_strImageName();
										if ( objColInfo.getM_strLabelType().equals("1")) {

											sb.append("<img height=\"30px\"");
											if (!"".equals(objColInfo
													.getM_strLabelEvent())) {
												sb.append(" onclick=\"if(window.")
												.append(objColInfo
														.getM_strLabelEvent())
														.append("){")
														.append("callCustomRowLinkMethod(this,'")
														.append(objColInfo
																.getM_strLabelEvent())
																.append("','")
																.append(ctrlId)
																.append("');}")
																.append("cancelBubbling(event);return false;\" ");
											}

											try {
												String filePath = IFormUtility.getStrOAApplicationPath()
														+ "IFormDirectory"
														+ File.separator
														+ "Images"
														+ File.separator
														+ imageName;
												String imagePath = AESEncryption
														.encrypt(filePath,
																AESEncryption.IMAGE_PATH_KEY);
												sb.append(
														" src=\"/iforms/GetImage?fileName=")
														.append(URLEncoder.encode(imageName, "UTF-8"))
														.append("&imagePath=")
														.append(URLEncoder
																.encode(imagePath,
																		"UTF-8"))
																.append("\"");

											} catch (Exception ex) {
											}

											sb.append(
													" class=\"control-class control-label fmarginbottom0\" ")
													.append("style=\"background: inherit;font-weight:normal;");
											if ("disabled".equals(btnDisabled)) {
												sb.append("pointer-events:none;cursor:default;");
											} else {
												sb.append("cursor: pointer;");
											}
											sb.append("\">");
										} 

									} else {
										if ("Y".equalsIgnoreCase(objColInfo
												.getM_strAutoIncrement())) {
											sb.append("<label style=\"font-weight:normal;background: inherit; height: 100%;")
											.append(columnFontColor)
											.append(columnFontSize)
											.append(";font-family:").append(EControlHelper
													.getInstance()
													.getM_mapFontFamily()
													.get(objFormDef
															.getM_objGlobalFormStyle()
															.getM_objTableStyle()
															.getM_strFontFamily()))
															.append("\"").append("\" class=\"");

											sb.append(
													" control-class control-label fmarginbottom0\" ><TextBlock>")
													.append(i)
													.append("</TextBlock></label>");
										} 
										else {
											String labCap = "";
											if (orgValue.equals(""))
												labCap = objColInfo
												.getM_strLabelCaption();
											else
												labCap = orgValue;

											if (objColInfo.getM_strLabelType()
													.equals("1")) {

												if (!"".equals(objColInfo
														.getM_strLabelEvent())) {
													sb.append(
															"<a ")
															.append(btnDisabled);
													sb.append(
															" onclick=\"if(window.")
															.append(objColInfo
																	.getM_strLabelEvent())
																	.append("){")
																	.append("callCustomRowLinkMethod(this,'")
																	.append(objColInfo
																			.getM_strLabelEvent())
																			.append("','")
																			.append(ctrlId)
																			.append("');}")
																			.append(";cancelBubbling(event);return false;\" ");
												} else {
													sb.append("<label ");
												}

												sb.append(
														"style=\"font-weight:normal;height: 100%;");

												if (!"".equals(objColInfo
														.getM_strLabelEvent()) && !"1".equals(objColInfo.getMethodLabelStyle()))
													sb.append(
															"background-color:#")
															.append(bgColor)
															.append(";color:#")
															.append(fontColor)
															.append(";");
												else
													sb.append("background:inherit;").append(columnFontColor);
												if ("disabled".equals(btnDisabled)) {
													sb.append("pointer-events:none;cursor:default;");
												}

												sb.append(columnFontSize).append(";")
												.append("font-family:")
												.append(EControlHelper
														.getInstance()
														.getM_mapFontFamily()
														.get(objFormDef
																.getM_objGlobalFormStyle()
																.getM_objTableStyle()
																.getM_strFontFamily()))
																.append("\"")
																.append("\" class=\"");

												if (!"".equals(objColInfo
														.getM_strLabelEvent()) && !"1".equals(objColInfo.getMethodLabelStyle()))
													sb.append(
															"btn btn-primary");
												sb.append(
														" control-class control-label fmarginbottom0\" ><TextBlock>")
														.append(IFormUtility
																.escapeStringforHTML(labCap)
																.replaceAll("&lt;br&gt;", "<br>"))
																.append("</TextBlock>");
												if (!"".equals(objColInfo
														.getM_strLabelEvent()))
													sb.append("</a>");
												else
													sb.append("</label>");
											} 
											else 
											{
												if (isMobileMode) {
													sb.append(
															"<a onclick=\"openLinkModal(this);\" linkurl=\"")
															.append(objColInfo
																	.getM_strLabelEvent())
																	.append("\"");
												} else {
													sb.append("<a href='"
															+ objColInfo
															.getM_strLabelEvent()
															+ "'");
												}

												sb.append(
														" style=\"font-weight:normal;background: inherit; height: 100%;");

												sb.append(";").append(
														"font-family:")
														.append(EControlHelper
																.getInstance()
																.getM_mapFontFamily()
																.get(objFormDef
																		.getM_objGlobalFormStyle()
																		.getM_objTableStyle()
																		.getM_strFontFamily()))
																		.append("\"");
												if (!"true"
														.equalsIgnoreCase(getM_objControlStyle()
																.getM_strEnable())) {
													sb.append("pointer-events:none;cursor:default;");
												} else {
													sb.append("text-decoration:underline;");
												}

												sb.append(columnFontColor)
												.append(columnFontSize)
												.append("\" class=\"control-class control-label fmarginbottom0\"");
												if (!isMobileMode) {
													sb.append(
															"target=\"_blank\"");
												}
												sb.append(btnDisabled)
												.append(
														" >")
														.append(IFormUtility.escapeStringforHTML(labCap))
														.append("</a>");
											}
										}
									}
								} 
								else
								{
									boolean isFloat = false;
									if ("Float".equalsIgnoreCase(strTypeOfValue))
										isFloat = true;
									if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("2")) {
										sb.append("<input style=\"text-align: ");

										if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
										{

											sb.append(objColInfo.getM_strLabelAlignment());
										}
										else
										{
											sb.append("center");
										}
										sb.append(";");
										sb.append(
												"background-color:inherit;border:0px;")
												.append(columnFontColor)
												.append(columnFontSize);
										if (isRemoveMargins && EControlHelper.getInstance().getM_mapFontSize().get(objColInfo.getCellFontSize()) != null)
											sb.append(
													"height:")
													.append(Integer.toString(Integer.parseInt((String) EControlHelper
															.getInstance()
															.getM_mapFontSize()
															.get(objColInfo
																	.getCellFontSize()))
															+ 2))
															.append("px;min-height:unset !important;");
										else
											sb.append("height:100%;");
										sb.append(
												"\" class=\"control-class tableinput inputStyle form-control1 fmarginbottom0 tabletextbox ")
												.append(totalClass + " ")
												.append(noDuplicateClass + " ")
												.append(dGroupClass)
												.append("\"")
												.append("maskingpattern=\""+tablemaskingvalue+"\"")
												.append("custompattern=\""+ customPattern + "\"")
												.append(" onchange=\"getTextBox(this,'");
										sb.append(ctrlId)
										.append("');")
										.append(methodToCall)
										.append("\" value=\"")
										.append(IFormUtility.escapeStringforHTML(orgValue))
										.append("\"")
										.append(" " + EControlHelper.getHTML(this,"ReadOnly"))
										.append(" typeofvalue=\"")
										.append(strTypeOfValue)
										.append("\" dgroup=\"")
										.append(dGroupAttribute);
										sb.append("\"")
										.append(" Precision=\"")
										.append(objColInfo.getPrecision())
										.append("\"");
										if (isFloat)
											sb.append(" FloatLength=\"");
										else
											sb.append(" MaxLength=\"");
										sb.append(objColInfo.getMaxLength())
										.append("\" ")
										.append(btnDisabled);
										sb.append(" alphanum=\"")
										.append(allowAlphabets + "-"
												  + allowSpaces + "-"
												  + allowNumbers + "-" + allowSpecialChars)
												  .append("\"");
										sb.append(" onkeydown=\"tableCellKeyPress('")
										.append(ctrlId)
										.append("',this,event);")
										.append("if(!TableCellCharacterValidation(this,event)){return false;}\"")
										.append(" title=\"")
										.append(IFormUtility.escapeStringforHTML(orgValue))
										.append("\" ");
										sb.append(">");
									} else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("3")) {
										sb.append("<textarea  style=\"text-align: ");
										if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
										{

											sb.append(objColInfo.getM_strLabelAlignment());
										}
										else
										{
											sb.append("center");
										}
										sb.append(";");
										sb.append("background-color:inherit;border:0px;resize:none;")
										.append(columnFontColor)
										.append(columnFontSize)
										.append("\" class=\"control-class tableinput inputStyle form-control1 fmarginbottom0 ")
										.append(totalClass)
										.append(noDuplicateClass)
										.append("\" onchange=\"getTextArea(this,'")
										.append(ctrlId);
										sb.append("');")
										.append(methodToCall)
										.append("\" ")
										.append(" " + EControlHelper.getHTML(this,"ReadOnly"))
										.append(" typeofvalue=\"")
										.append(strTypeOfValue)
										.append("\" ")
										.append(" MaxLength=\"")
										.append(objColInfo.getMaxLength())
										.append("\"")
										.append(" title=\"")
										.append(IFormUtility.escapeStringforHTML(orgValue))
										.append("\" ")
										.append(btnDisabled)
										.append(" >")
										.append(IFormUtility.escapeStringforHTML(orgValue))
										.append("</textarea>");
									} else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("5")) {
										String isChecked = "";
										if (orgValue.equalsIgnoreCase("true")) {
											isChecked = "checked";
										}
										sb.append("<div class=\"controls ");
										if (objFormDef.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strControlStyleCheckbox()
												.equals("Style1")) {
											sb.append("squaredTwo");
										} else {
											sb.append("squaredOne");
										}
										sb.append(
												"\" style=\"left: calc(50% - 6px);float:left;padding-left:0px; margin-bottom:")
												.append(
														isRemoveMargins ? ""
																: isStyle2 ? "5px"
																		: "12px")
																		.append(";");
										if (isRemoveMargins)
											sb.append("height: 20px;");
										else
											sb.append("height: 11px;");
										sb.append(
												"margin-top:0px;color:inherit;font-size:inherit;font-style:inherit;font-weight:inherit;\">");
										sb.append("<input class=\"fmarginbottom0 control-class \" type=\"checkbox\" onclick=\"getCheckbox(this,'")

										.append(ctrlId).append("');\" ")
										.append(
												" " + EControlHelper.getHTML(this, "Enable"))
												.append(isChecked)
												.append(" id=\"")
												.append(ctrlId)
												.append("-checkbox-" + rowId + "-"
														  + colId).append("\" >");

										sb.append("<label for=\"")
										.append(ctrlId)
										.append("-checkbox-" + rowId + "-"
												  + colId).append("\" style=\"");
										if (isRemoveMargins)
											sb.append("height:12px !important;width:12px !important;");
										sb.append("\">").append("</label>");
										sb.append("</div>");
									} else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("6")) {
										String isChecked = "";
										if (orgValue.equalsIgnoreCase("true")) {
											isChecked = "checked";
										}
										sb.append("<div class=\"controls ");
										if (objFormDef.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strControlStyleRadio()
												.equals("Style1")) {
											sb.append("radioTwo");
										} else {
											sb.append("radioOne");
										}
										sb.append(
												"\" style=\"padding-left:0px; ")
												.append(
														isRemoveMargins ? ""
																: "margin-bottom:6px; margin-top:-1px;")
																.append("vertical-align:top;")
																.append("left: calc(50% - 6px);width: 16px !important;\">");
										sb.append("<input class=\"fmarginbottom0 control-class \" type=\"radio\" onclick=\"getRadio(this,'")
										.append(ctrlId)
										.append("');\" ")
										.append(
												" " + EControlHelper.getHTML(this, "Enable"))
												.append(isChecked).append(" id=\"")
												.append("radio-" + rowId + "-" + colId)
												.append("\" >");

										sb.append("<label for=\"")
										.append("radio-" + rowId + "-" + colId)
										.append("\" style=\"");
										if (isRemoveMargins)
											sb.append("width:12px !important;height:12px !important;");
										sb.append("\">").append("</label>");

										sb.append("</div>");
									}
									else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("7")) {
										String dateSeparator = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateSeparator();
										String ds = "";
										String df = "";
										String masking ="";
										String placeholder ="";
										if (dateSeparator.equalsIgnoreCase("1"))
											ds = "/";
										else if (dateSeparator
												.equalsIgnoreCase("2"))
											ds = "-";
										else if (dateSeparator
												.equalsIgnoreCase("3"))
											ds = ".";

										String dateFormat = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateFormat();

										if (dateFormat.equalsIgnoreCase("1")){
											df = "dd" + ds + "MM" + ds + "yyyy";
											masking ="00" + ds +"00"+ ds+"0000";
											placeholder ="__" + ds +"__"+ ds+"____";
										}
										if (dateFormat.equalsIgnoreCase("2")){
											df = "MM" + ds + "dd" + ds + "yyyy";

											masking ="00" + ds +"00"+ ds+"0000";
											placeholder ="__" + ds +"__"+ ds+"____";
										}
										if (dateFormat.equalsIgnoreCase("3")){
											df = "yyyy" + ds + "MM" + ds + "dd";

											masking ="0000" + ds +"00"+ ds+"00";
											placeholder ="____" + ds +"__"+ ds+"__";
										}
										if (dateFormat.equalsIgnoreCase("4")){
											df = "dd" + ds + "MMM" + ds + "yyyy";

											masking ="00" + ds +"SSS"+ ds+"0000";
											placeholder ="__" + ds +"___"+ ds+"____";
										}
										String strDBFormat = "yyyy-MM-dd HH:mm:ss";
										if(attribute != null && attribute.getVarType().equalsIgnoreCase("15")){
											strDBFormat = "yyyy-MM-dd";
										}
										String tempDate = "";
										if (orgValue != "") {
											Date date = null;
											String strDateFormat = df;
											if(isMobileMode)
												strDateFormat = "yyyy-MM-dd";
											try {
												date = new SimpleDateFormat(
														strDBFormat,
														Locale.ENGLISH)
												.parse(orgValue);
											} catch (Exception e) {
											}
											try {
												tempDate = new SimpleDateFormat(
														strDateFormat)
												.format(date);
											} catch (Exception ex) {
												tempDate = "";
											}
										}

										String selectPicker = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateStyle();
										String dateClass = "";
										if (selectPicker.equalsIgnoreCase("2"))
											dateClass = " myjquerydatepicker";
										else
											dateClass = " mydatepicker";
										if ("2".equals(objColInfo.getM_strDateMasking()))
											dateClass = " openPickerClass";
										sb.append("<div style=\"position:static\" class=\"input-group\">");
										if (isMobileMode) {
											sb.append(
													"<input controltype=\"date\" style=\"")
													.append(selectDateBackground
															+ selectDateBorder
															+ dateLineHeight
															+ dateTextAlign)
															.append(
																	columnFontColor)
																	.append(
																			columnFontSize)
																			.append(
																					"\" class=\"form-control control-class tableinput inputStyle fmarginbottom0 fpadding3 ")
																					.append(noDuplicateClass
																							+ "\"")
																							.append(
																									"type=\"date\" onchange=\"getDatePicker(this,'")
																									.append(ctrlId)
																									.append(
																											"');\" value=\"")
																											.append(IFormUtility.escapeStringforHTML(tempDate))
																											.append("\"")
																											.append(" title=\"")
																											.append(IFormUtility.escapeStringforHTML(tempDate))
																											.append("\"")
																											.append(
																													" " + EControlHelper.getHTML(this, "Enable"))
																													.append("dateformat=\"")
																													.append(
																															dateFormat
																															+ "\"")
																															.append("dateseparator=\"")
																															.append(
																																	dateSeparator
																																	+ "\"")
																																	.append(" typeofvalue=\"")
																																	.append(strTypeOfValue)
																																	.append("\">");
										} else {
											sb.append("<input controltype=\"date\"");

											if ("2".equals(objColInfo.getM_strDateMasking())) {
												sb.append(
														"placeholder=\"")
														.append(placeholder)
														.append("\"");
												sb.append("maskingPattern=\"").append(masking).append("\"");
											}
											sb.append(" style=\"text-align: ");
											if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
											{

												sb.append(objColInfo.getM_strLabelAlignment());
											}
											else
											{
												sb.append("center");
											}
											sb.append(";");
											sb.append("background-color:inherit;border:0px;")
											.append(columnFontColor)
											.append(columnFontSize)
											.append("\" class=\"form-control control-class tableinput inputStyle fmarginbottom0 tabledate fpadding3 ")
											.append(dateClass)
											.append(noDuplicateClass
													+ "\"")
													.append("type=\"text\" onblur=\"getDatePicker(this,'")
													.append(ctrlId)
													.append(
															"');\" MinDate=\"\" MaxDate=\"\" onfocus=\" attachDateRange(this);\" value=\"")
															.append(IFormUtility.escapeStringforHTML(tempDate))
															.append("\"")
															.append(" title=\"")
															.append(IFormUtility.escapeStringforHTML(tempDate))
															.append("\"")
															.append(
																	" " + EControlHelper.getHTML(this, "Enable"))
																	.append("dateformat=\"")
																	.append(
																			dateFormat
																			+ "\"")
																			.append("dateseparator=\"")
																			.append(
																					dateSeparator
																					+ "\"")
																					.append(" typeofvalue=\"")
																					.append(strTypeOfValue)
																					.append("\">");
											sb.append("<label style=\"background-color:inherit;border:0;");
											if (isRemoveMargins)
												sb.append("padding:unset;padding:none;");
											sb.append("\" class=\"input-group-addon\">");

											sb.append("<span onclick=\"openTableDatePicker(this)\" class=\"glyphicon glyphicon-calendar themeStyle open-datetimepicker\"");
											if(isDatePicker !=null && "N".equals(isDatePicker) &&
													"false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())){
												sb.append(" style=\"display:none;\"");
											}
											sb.append("></span>");
											sb.append("</label>");
										}
										sb.append("</div>");
									} else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("8")) {
										List<EControlOption> comboList = null;
										if(objColInfo.getComboOptions().isM_bisQuery())
										{
											String dbQuery = objColInfo.getComboOptions()
													.getM_strQuery();
											boolean caching = objColInfo.getComboOptions()
													.isM_bisCaching();

											List<List<String>> optionsList = new ArrayList<List<String>>();
											if (!dbQuery.equalsIgnoreCase("")
													&& dbQuery != null) {
												if (caching) {
													optionsList = DatabaseUtil.getCachedData(
															dbQuery, objIFormSession);
												} else {
													optionsList = DatabaseUtil
															.getDataFromDataSource(dbQuery,
																	objIFormSession);
												}
											}
											objColInfo.getComboOptions().getM_arrOptions()
											.clear();
											for (int item = 0; item < optionsList.size(); item++) {
												EControlOption opt = new EControlOption();
												List<String> tempList = optionsList
														.get(item);
												opt.setM_strOptionLabel(tempList
														.get(0));
												if (optionsList.get(item).size() < 2)
													opt.setM_strOptionValue(tempList
															.get(0));
												else
													opt.setM_strOptionValue(tempList
															.get(1));
												objColInfo.getComboOptions().getM_arrOptions()
												.add(opt);
											}
											comboList = objColInfo.getComboOptions()
													.getM_arrOptions();

										}else{
											comboList = objColInfo.getComboOptions()
													.getM_arrOptions();
										}


										sb.append("<select onmouseover=\"this.title=this.options[this.selectedIndex].title\" class=\"control-class form-control inputStyle\" style=\"padding-top:0px;padding-bottom:0px;padding-bottom:0px;");

										if("-1".equals(objColInfo.getM_strLabelAlignment()) || "center".equals(objColInfo.getM_strLabelAlignment()) )
										{

											sb.append("padding-left: calc(50% - 1.5em);");
										}
										sb.append(columnFontColor)
										.append(columnFontSize)
										.append(selectDateBackground + selectDateBorder).append("\" datatype=\"combobox\" onchange=\"getComboBox(this,'")
										.append(ctrlId)
										.append("');\" ")
										.append(" title=\"")
										.append(IFormUtility.escapeStringforHTML(orgValue))
										.append("\" ")
										.append(
												btnDisabled)
												.append(" >");
										sb.append(
												"<option value=\"")
												.append("\"")
												.append(">")
												.append(
														genRSB.getString("SELECT"))
														.append("</option>");
										boolean isSelected = false;
										if (comboList != null)
											for (EControlOption control : comboList) {
												String selected = "";
												if (orgValue.equals(control
														.getM_strOptionValue())
														&& !orgValue.equalsIgnoreCase("")) {
													selected = "selected";
													isSelected = true;

												}
												sb.append(
														"<option title=\"")
														.append(IFormUtility.escapeStringforHTML(control
																.getM_strOptionLabel())
																		+ "\"")
																		.append(" value=\"")
																		.append(IFormUtility.escapeStringforHTML(control
																				.getM_strOptionValue()))
																				.append("\" ")
																				.append(selected)
																				.append(">")
																				.append(IFormUtility.escapeStringforHTML(control
																						.getM_strOptionLabel()))
																						.append("</option>");
											}

										if(!isSelected && !"".equals(orgValue)){
											sb.append("<option title=\"").append(IFormUtility.escapeStringforHTML(orgValue))
											.append("\" value=\"")
											.append(IFormUtility.escapeStringforHTML(orgValue))
											.append("\" ").append("selected")
											.append(">")
											.append(IFormUtility.escapeStringforHTML(orgValue))
											.append("</option>");

										}
										sb.append("</select>");
									}
									else if (objColInfo.getM_strColumnMappedField()
											.equalsIgnoreCase("9")) {
										String dateSeparator = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateSeparator();
										String ds = "";
										String df = "";
										String masking ="";
										String placeholder ="";
										if (dateSeparator.equalsIgnoreCase("1"))
											ds = "/";
										else if (dateSeparator
												.equalsIgnoreCase("2"))
											ds = "-";
										else if (dateSeparator
												.equalsIgnoreCase("3"))
											ds = ".";

										String dateFormat = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateFormat();

										if (dateFormat.equalsIgnoreCase("1")){
											df = "dd" + ds + "MM" + ds + "yyyy";
											masking ="00" + ds +"00"+ ds+"0000";
											placeholder ="__" + ds +"__"+ ds+"____";
										}
										if (dateFormat.equalsIgnoreCase("2")){
											df = "MM" + ds + "dd" + ds + "yyyy";

											masking ="00" + ds +"00"+ ds+"0000";
											placeholder ="__" + ds +"__"+ ds+"____";
										}
										if (dateFormat.equalsIgnoreCase("3")){
											df = "yyyy" + ds + "MM" + ds + "dd";

											masking ="0000" + ds +"00"+ ds+"00";
											placeholder ="____" + ds +"__"+ ds+"__";
										}
										if (dateFormat.equalsIgnoreCase("4")){
											df = "dd" + ds + "MMM" + ds + "yyyy";

											masking ="00" + ds +"SSS"+ ds+"0000";
											placeholder ="__" + ds +"___"+ ds+"____";
										}
										df = df + " HH:mm:ss";
										masking = masking+" 00:00:00";
										placeholder = placeholder+" __:__:__:";
										String strDBFormat = "yyyy-MM-dd HH:mm:ss";
										if(attribute != null && attribute.getVarType().equalsIgnoreCase("15")){
											strDBFormat = "yyyy-MM-dd HH:mm:ss";
										}
										String tempDate = "";
										if (orgValue != "") {
											Date date = null;
											String strDateFormat = df;
											if(isMobileMode)
												strDateFormat = "yyyy-MM-dd'T'HH:mm";
											try {
												date = new SimpleDateFormat(
														strDBFormat,
														Locale.ENGLISH)
												.parse(orgValue);
											} catch (Exception e) {
											}
											try {
												tempDate = new SimpleDateFormat(
														strDateFormat)
												.format(date);
											} catch (Exception ex) {
												tempDate = "";
											}
										}

										String selectPicker = objFormDef
												.getM_objGlobalFormStyle()
												.getM_objInputFormStyle()
												.getM_strDateStyle();
										String dateTimeClass = "";
										if (selectPicker.equalsIgnoreCase("2"))
											dateTimeClass = " myjquerydatetimepicker";
										else
											dateTimeClass = " mydatetimepicker";
										if ("2".equals(objColInfo.getM_strDateMasking()))
											dateTimeClass = " openPickerClass";

										sb.append("<div style=\"position:static\" class=\"input-group\">");

										if (isMobileMode) {
											sb.append(
													"<input controltype=\"date\" style=\"")
													.append(selectDateBackground
															+ selectDateBorder
															+ dateLineHeight
															+ dateTextAlign)
															.append(
																	columnFontColor)
																	.append(
																			columnFontSize)
																			.append(
																					"\" class=\"control-class form-control tableinput inputStyle fmarginbottom0 fpadding3 ")
																					.append("\" type=\"datetime-local\" onblur=\"getDatePicker(this,'")
																					.append(ctrlId)
																					.append("');\" value=\"")
																					.append(tempDate).append("\"")
																					.append(" title=\"")
																					.append(tempDate)
																					.append("\"")
																					.append(" " + EControlHelper.getHTML(this, "Enable"))
																					.append("dateformat=\"").append(dateFormat + "\"")
																					.append("dateseparator=\"").append(dateSeparator + "\"")
																					.append(">");
										} else {
											sb.append("<input controltype=\"date\"");

											if ("2".equals(objColInfo.getM_strDateMasking())) {
												sb.append(
														"placeholder=\"")
														.append(placeholder)
														.append("\"");
												sb.append("maskingPattern=\"").append(masking).append("\"");
											}
											sb.append("style=\"text-align: ");
											if(!"-1".equals(objColInfo.getM_strLabelAlignment()) && !"".equals(objColInfo.getM_strLabelAlignment()))
											{

												sb.append(objColInfo.getM_strLabelAlignment());
											}
											else
											{
												sb.append("center");
											}
											sb.append(";");
											sb.append("background-color:inherit;border:0px;")
											.append(columnFontColor)
											.append(columnFontSize)
											.append("\" class=\"control-class form-control tableinput inputStyle fmarginbottom0 tabledatetime fpadding3 ")
											.append(dateTimeClass)
											.append("\" type=\"text\" onfocus=\" attachDateRange(this);\" MinDate=\"\" MaxDate=\"\" onblur=\"getDatePicker(this,'")
											.append(ctrlId)
											.append("');\" value=\"")
											.append(tempDate)
											.append("\"")
											.append(" title=\"")
											.append(tempDate)
											.append("\"")
											.append(
													" " + EControlHelper.getHTML(this, "Enable"))
													.append("dateformat=\"")
													.append(
															dateFormat
															+ "\"")
															.append("dateseparator=\"")
															.append(
																	dateSeparator
																	+ "\"")
																	.append(">");
											sb.append("<label style=\"background-color:inherit;border:0;");
											if (isRemoveMargins)
												sb.append("padding:unset;");
											sb.append("\" class=\"input-group-addon\">");
											sb.append("<span onclick=\"openTableDatePicker(this)\" class=\"glyphicon glyphicon-calendar themeStyle open-datetimepicker\"");
											if(isDatePicker !=null && "N".equals(isDatePicker) &&
													"false".equalsIgnoreCase(getM_objControlStyle().getM_strEnable())){
												sb.append(" style=\"display:none;\"");
											}
											sb.append("></span>");
											sb.append("</label>");
										}
										sb.append("</div>");
									}
								}
								sb.append("</td>");
							}

							objColList.add(orgValue);
						}

						if (objColList != null)
							obj_eTableModal.getM_TableData().add(objColList);
						objFormDef.getHmcontrols().put(
								getM_objControlStyle().getM_strCustomControlId(),
								objFormDef.getFormField(getM_strControlId()));
						sb.append("</tr>");

						if (i == 1)
						{
							currentMinInsertionOrderId = insertionOrderId;
							setiCurrentMinInsertionOrderId(currentMinInsertionOrderId);
						}
						else if (i == attribArray.size() - 1)
						{
							currentMaxInsertionOrderId = insertionOrderId;
							setiCurrentMaxInsertionOrderId(currentMaxInsertionOrderId);
						}
					}
				}
			}

		}

		sb.append("</tbody>");
		if (showTotal) {
			sb.append("<tfoot>");
			sb.append("<tr><th style=\"cursor:auto;text-align: center;");
			if (!getM_objControlStyle().isM_bShowCheckboxColumn()) {
				if (getM_objControlStyle().isM_bHideDeleteButton()
						|| "false".equalsIgnoreCase(getM_objControlStyle()
								.getM_strEnable())
								|| "true".equalsIgnoreCase(getM_objControlStyle()
										.getM_strReadOnly())) {
					sb.append("display:none");
				}
			}

			sb.append("\" class=\"\">")
			.append(IFormUtility.getMessage("TOTAL"))
			.append("</th>");
			int colcount = 0;
			for (ColumnInfo objColInfo : getObj_eTableModal()
					.getM_arrColumnInfo()) {
				String maskedClass = "";
				String digitGroup = "";
				if (objColInfo.isM_bShowTotal()) {
					maskedClass = " maskedTotal";
					digitGroup = objColInfo.getM_strTextformat();
				}
				String totalLabel = totalArray[colcount];
				if (totalLabel == null) {
					totalLabel = "0";
				}
				if (!objColInfo.isM_bShowTotal() || !objColInfo.getM_strColumnMappedField().equalsIgnoreCase("2")) {
					totalLabel = "";
				}

				String columnTotalStyle = "";
				if (objColInfo.getTotalFontSize() != null
						&& !"".equalsIgnoreCase(objColInfo.getTotalFontSize())) {
					columnTotalStyle += "font-size:"
							+ EControlHelper.getInstance().getM_mapFontSize()
							.get(objColInfo.getTotalFontSize()) + "px;";
				}
				if (objColInfo.getTotalFontColor() != null
						&& !"".equalsIgnoreCase(objColInfo.getTotalFontColor())) {
					columnTotalStyle += "color:#"
							+ objColInfo.getTotalFontColor() + ";";
				}
				if (objColInfo.getTotalBackColor() != null
						&& !"".equalsIgnoreCase(objColInfo.getTotalBackColor())) {
					columnTotalStyle += "background-color:#"
							+ objColInfo.getTotalBackColor() + ";";
				}

				sb.append(
						"<th id=\"")
						.append(
								ctrlId
								+ "_"
								+ objColInfo.getM_strColumnName()
								.replaceAll(" ", "_") + "_total")
								.append("\"").append(
										" class=\"")
										.append(
												IFormUtility.escapeStringforHTML(objColInfo
														.getM_strColumnName()
														.replaceAll(" ", "_")))
														.append("_")
														.append(ctrlId)
														.append("_")
														.append("total totalLabel")
														.append(maskedClass + "\"")
														.append(" dgroup=\"")
														.append(digitGroup + "\"")
														.append(
																" style=\"cursor:auto;text-align: center;overflow:hidden;white-space:nowrap;text-overflow:ellipsis;");
				if (objColInfo.getM_strVisibility().equalsIgnoreCase("False")) {
					sb.append("display:none;");
				}
				sb.append(columnTotalStyle);
				sb.append("\"");
				String precision = objColInfo.getPrecision();
				try {

					if (this.getM_strControlTypeLabel().equalsIgnoreCase("ListView")) 
					{

						if (getM_arrColumFrameLayoutList() != null 
								&& !getM_arrColumFrameLayoutList().isEmpty()
								&& !getM_objControlStyle().isM_bAdvancedListview()) 
						{
							EControl tempControl = (EControl)IFormUtility.getNormalListviewControl(this, objColInfo.getM_strColumnName());
							if (tempControl != null) 
							{
								String maskingValue = tempControl.getM_objControlStyle().getM_strMaskingValue();
								sb.append("typeofvalue=\"").append(objColInfo.getM_strMappedFieldType()).append("\"").append("precision=\"").append(precision).append("\"");
								sb.append("maskingpattern=\"").append(maskingValue).append("\"");
							}
						} else {
							IControl tempControl = objFormDef.getFormField(objColInfo.getM_strMappedControlField());
							if (tempControl == null) {
								tempControl = (EControl)objFormDef.getSubFormField(((ERootControl)objFormDef.getM_objRootControl()).getBtnRef(),  objColInfo.getM_strMappedControlField());
							}

							if(tempControl != null)
							{
								String maskingValue = tempControl.getM_objControlStyle().getM_strMaskingValue();
								sb.append("typeofvalue=\"").append(objColInfo.getM_strMappedFieldType()).append("\"").append("precision=\"").append(precision).append("\"");
								sb.append("maskingpattern=\"").append(maskingValue).append("\"");

							}
						}

					} else 
					{

						String maskingValue = getObj_eTableModal()
								.getM_arrColumnInfo().get(colcount)
								.getM_strColumnMaskingValue();
						sb.append("typeofvalue=\"")
						.append(getObj_eTableModal()
								.getM_arrColumnInfo()
								.get(colcount)
								.getM_strMappedFieldType())
								.append("\"")
								.append("precision=\"")
								.append(precision)
								.append("\"");
						sb.append("maskingpattern=\"").append(maskingValue).append("\"");

					}}catch (Exception ne) {
						NGUtil.writeErrorLog(null, "IFormViewer", "Table: Exception in Show Total..." + ne.getMessage(), ne);
					}
				sb.append("onmouseover=\"").append("this.title=this.innerHTML").append("\">")
				.append(totalLabel).append("</th>");
				colcount++;
			}
			sb.append("</tr>");
			sb.append("</tfoot>");
		}
		sb.append("</table>");
		sb.append("<label id=\"totallabel_").append(ctrlId).append("\"");
		sb.append(" style=\"display:none;\">").append(totalClasses).append("</label>");
		if(!showTotal && !getM_objControlStyle().isM_bHideAddButton()){
			sb.append(
					"<div type=\"")
					.append(this.getM_strControlTypeLabel())
					.append("\" style=\"text-align:center;font-size:14px;").append(
							"");

			if (this.getM_strControlTypeLabel().equalsIgnoreCase("ListView")) {
				sb.append("height: 30px;");
			} else {
				sb.append("height: 35px;");
			}
			sb.append("border: 1px solid ");
			if (isStyle2) {
				sb.append("rgba(242, 242, 242, 1)");
			} else {
				sb.append("#ccc");
			}
			sb.append(";position:relative;top:-2px;\" id=\"").append(ctrlId)
			.append("div_pad\">");
			sb.append("<div style=\"margin-top:7px;");
			if("true".equalsIgnoreCase(getM_objControlStyle().getM_strReadOnly()) ||
					!"true".equalsIgnoreCase(getM_objControlStyle().getM_strEnable()) || m_columnSize == 0){
				sb.append("display:none;");
			}
			sb.append("\">");
			if (!getM_objControlStyle().isM_bHideAddButton()) {
				if (isStyle2) {
					sb.append(ifgen.getString("BLANK_ROW_MSG_STYLE2"));
				} else {
					sb.append(ifgen.getString("BLANK_ROW_MSG"));
				}

			}
			sb.append("</div></div>");
		}
		sb.append("</div>");
		sb.append("<script>")
		.append(" function addScroll_")
		.append(ctrlId)
		.append("(){\n  var $table = $('#")
		.append(ctrlId)
		.append("');\n $table.floatThead({\n scrollContainer: function($table){\n return $('#scrollDiv_")
		.append(ctrlId)
		.append("') }});\n$table.on('reflowed',function(e,$floatContainer){checkPadDivWidth('")
		.append(ctrlId).append("')});\n }")
		.append("addScroll_")
		.append(ctrlId)
		.append("();")
		.append("$('#")
		.append(ctrlId)
		.append("').floatThead('reflow');")
		.append("try{checkTableHeight('").append(ctrlId).append("');}catch(ex){}")
		.append("</script>");

		return sb;
	}


	/**
	 * Description: This class is used to handle Table Controls and Listview Controls
	 */


	@Override
	public String getControlType()
	{
		return "table";
	}

	/**
	 * Walks a nested WiAttribHashMap tree one level per call, building a hyphen-joined key in
	 * strArrDataClass[0], and returns the attribute found at the deepest level.
	 */
	public static WorkdeskAttribute parseGridValue(WorkdeskAttribute objWorkdeskAttribute, String[] strArrDataClass, int level) {
		WiAttribHashMap arrWiAttributeHashMap = (WiAttribHashMap)objWorkdeskAttribute.getAttribValue();
		// Joins the next path segment onto index 0 with "-" and uses the result as the map key.
		// With level counting down to 2, the segment index runs from length-level+1 up to
		// length-1. For example, with {"A","B","C"} and level 3, the key becomes "A-B", then
		// "A-B-C". Index 0 is overwritten, so the caller's array is changed.
		strArrDataClass[0] = strArrDataClass[0]+"-" + strArrDataClass[strArrDataClass.length - level + 1];
		// There is no null check here. A missing key yields null, and the recursive call then
		// throws a NullPointerException when it reads the attribute value.
		WorkdeskAttribute workdeskattribArray = (WorkdeskAttribute)arrWiAttributeHashMap.get(strArrDataClass[0]);
		// The level is decremented before the test, so recursion stops once it reaches 1. A
		// starting level of 2 performs exactly one lookup. A level above the array length makes
		// the index reach 0 or go negative, giving a wrong key or an
		// ArrayIndexOutOfBoundsException.
		if (--level > 1) {
			workdeskattribArray=parseGridValue(workdeskattribArray, strArrDataClass, level);
		}
		return workdeskattribArray;
	}

	/**
	 * Same key-building walk as parseValue, but it starts from the map itself and returns null as
	 * soon as a level's key is missing, rather than failing.
	 */
	public WorkdeskAttribute parseAdvancedListviewValue(WiAttribHashMap objWiAttribHashMap, String[] strArrDataClass, int level)
	{
		strArrDataClass[0] = strArrDataClass[0]+"-" + strArrDataClass[strArrDataClass.length - level + 1];
		WorkdeskAttribute objWorkdeskattribArray = (WorkdeskAttribute)objWiAttribHashMap.get(strArrDataClass[0]);
		// The null guard stops the descent when a key is absent. This keeps the recursion from
		// casting a null value.
		if(objWorkdeskattribArray != null){
			if (--level > 1) {
				// Each intermediate attribute must hold a WiAttribHashMap, otherwise the cast
				// fails with a ClassCastException.
				objWorkdeskattribArray = parseAdvancedListviewValue((WiAttribHashMap) objWorkdeskattribArray.getAttribValue(), strArrDataClass, level);
			}
		}
		return objWorkdeskattribArray;
	}

	/**
	 * Same walk as parseAdvancedListviewValue, used to locate a column's attribute. Index 0 of
	 * strArrDataClass is mutated in the same way.
	 */
	public WorkdeskAttribute parseAdvancedlistviewColumnAttribute(WiAttribHashMap objWiAttribHashMap, String[] strArrDataClass, int level)
	{
		strArrDataClass[0] = strArrDataClass[0]+"-" + strArrDataClass[strArrDataClass.length - level + 1];
		WorkdeskAttribute objWorkdeskattribArray = (WorkdeskAttribute)objWiAttribHashMap.get(strArrDataClass[0]);
		if(objWorkdeskattribArray != null){
			if (--level > 1) 
			{
				objWorkdeskattribArray = parseAdvancedlistviewColumnAttribute((WiAttribHashMap) objWorkdeskattribArray.getAttribValue(), strArrDataClass, level);
			}
		}
		return objWorkdeskattribArray;
	}

	/**
	 * Returns the width of the first column whose mapped field matches the attribute's simple
	 * name, ignoring case. Returns "0" when no column matches or the list is empty.
	 */
	public String getColumnWidth(ArrayList<ColumnInfo> m_arrColumnInfo, WorkdeskAttribute objWorkdeskAttribute)
	{
		String _tmpString = "0";
		Iterator<ColumnInfo> _tempIter = m_arrColumnInfo.iterator();
		// loop to get the column data for particular column
		while(_tempIter.hasNext())
		{
			ColumnInfo colInfo = _tempIter.next();
			// A column with a null mapped field throws a NullPointerException here.
			if(colInfo.getM_strMappedField().equalsIgnoreCase(objWorkdeskAttribute.getSimpleName()))
			{
				_tmpString = colInfo.getM_strWidth();
				break;
			}
		}
		return _tmpString;
	}

	/**
	 * Returns the column-mapped field type of the first matching column. The default "1" is
	 * returned when nothing matches.
	 */
	public String getColumMappedField(ArrayList<ColumnInfo> m_arrColumnInfo, WorkdeskAttribute objWorkdeskAttribute)
	{
		String _tmpString = "1";
		Iterator<ColumnInfo> _tempIter = m_arrColumnInfo.iterator();
		// loop to get the column data for particular column
		while(_tempIter.hasNext())
		{
			ColumnInfo colInfo = _tempIter.next();
			if(colInfo.getM_strMappedField().equalsIgnoreCase(objWorkdeskAttribute.getSimpleName()))
			{
				_tmpString = colInfo.getM_strColumnMappedField();
				break;
			}
		}
		return _tmpString;
	}

	@Override
	public void appendControlElement(Element parent)
	{
		// "Control" element for "Table"
		Element table = new Element("Control");
		// Append the Control Elements to the Parent element
		super.appendControlElement(table);

		// Style properties are applied before they are read below, so the values compared against
		// the global style are the table-specific ones.
		IFormUtility.setStyleProperties(this.getM_objControlStyle(), "table");

		String m_strFontSize = this.getM_objControlStyle().getM_strFontSize();
		String m_strFontstyle = this.getM_objControlStyle().getM_strFontstyle();
		String m_strFontWeight = this.getM_objControlStyle().getM_strFontWeight();
		String m_strFontColor = this.getM_objControlStyle().getM_strFontColor();
		String m_strFontFamily = this.getM_objControlStyle().getM_strFontFamily();
		String m_strBackColor = this.getM_objControlStyle().getM_strBackColor();

		String m_strBorderColor = this.getM_objControlStyle().getM_strBorderColor();
		String m_strBorderWidth = this.getM_objControlStyle().getM_strBorderWidth();

		// Style Element
		Element style = new Element("Style");
		// Each font or colour value equal to the global style is written as an empty string, so
		// only overrides are emitted; without a global style (no JSF context) each value is
		// written as it is. A null control value throws in equals, and is caught below.
		// Any attributes after the failing one are then skipped, while those already added are
		// kept.
		try
		{
			style.addAttribute(new Attribute("FontStyle", this.getGlobalStyle() != null && m_strFontstyle.equals(this.getGlobalStyle().getM_strFontstyle())?"":m_strFontstyle));
			style.addAttribute(new Attribute("FontWeight", this.getGlobalStyle() != null && m_strFontWeight.equals(this.getGlobalStyle().getM_strFontWeight())?"":m_strFontWeight));
			style.addAttribute(new Attribute("FontSize", this.getGlobalStyle() != null && m_strFontSize.equals(this.getGlobalStyle().getM_strFontSize())?"":m_strFontSize));
			style.addAttribute(new Attribute("FontColor", this.getGlobalStyle() != null && m_strFontColor.equals(this.getGlobalStyle().getM_strFontColor())?"":m_strFontColor));
			style.addAttribute(new Attribute("BackColor", this.getGlobalStyle() != null && m_strBackColor.equals(this.getGlobalStyle().getM_strBackColor())?"":m_strBackColor));
			style.addAttribute(new Attribute("FontFamily", this.getGlobalStyle() != null && m_strFontFamily.equals(this.getGlobalStyle().getM_strFontFamily())?"":m_strFontFamily));
			style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
			style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));

			style.addAttribute(new Attribute("Height", this.getM_objControlStyle().getM_strListViewHeight()));
			// Border values are only emitted when set, so a null does not end the try block early.
			if(this.getM_objControlStyle().getM_strBorderColor() != null)
				style.addAttribute(new Attribute("BorderColor", this.getGlobalStyle() != null && m_strBorderColor.equals(this.getGlobalStyle().getM_strBorderColor())?"":m_strBorderColor));			
			if(this.getM_objControlStyle().getM_strBorderWidth() != null)
				style.addAttribute(new Attribute("BorderWidth", this.getGlobalStyle() != null && m_strBorderWidth.equals(this.getGlobalStyle().getM_strBorderWidth())?"":m_strBorderWidth));

		}	
		catch(NullPointerException ne)
		{
			NGUtil.writeErrorLog(null, "IFormViewer", "Table: Exception in appendControlElement..."+ne.getMessage(), ne);
		}
		catch(Exception ex)
		{
			NGUtil.writeErrorLog(null, "IFormViewer", "Table: Exception in appendControlElement..."+ex.getMessage(), ex);
		}

		/* Logic for MergeSection */
		if(this.getM_objControlStyle().getM_strMergeSection()!=null)	
			style.addAttribute(new Attribute("MergeSection", this.getM_objControlStyle().getM_strMergeSection()));	

		if(this.getM_objControlStyle().getM_strGrouping()!=null)	
			style.addAttribute(new Attribute("Grouping", this.getM_objControlStyle().getM_strGrouping()));	

		if(this.getM_objControlStyle().getM_strMultiSelect()!=null)	
			style.addAttribute(new Attribute("multiSelect", this.getM_objControlStyle().getM_strMultiSelect()));	

		if(this.getM_objControlStyle().getM_strDescriptionText() != null)
			style.addAttribute(new Attribute("Summary", this.getM_objControlStyle().getM_strDescriptionText()));
		if(this.getM_objControlStyle().getM_strTimeZone() != null)
			style.addAttribute(new Attribute("timeZone", this.getM_objControlStyle().getM_strTimeZone()));
		// The boolean flags are always written as "true" or "false", so the viewer can rely on
		// them being present.
		style.addAttribute(new Attribute("HideAdd", String.valueOf(this.getM_objControlStyle().isM_bHideAddButton())));
		style.addAttribute(new Attribute("HideDelete", String.valueOf(this.getM_objControlStyle().isM_bHideDeleteButton())));
		style.addAttribute(new Attribute("ShowCheckboxColumn", String.valueOf(this.getM_objControlStyle().isM_bShowCheckboxColumn())));
		style.addAttribute(new Attribute("isAdvancedListview", String.valueOf(this.getM_objControlStyle().isM_bAdvancedListview())));
		if(this.getM_objControlStyle().getM_strListBtnAlignment()!=null)
			style.addAttribute(new Attribute("ListBtnAlignment", this.getM_objControlStyle().getM_strListBtnAlignment()));	
		if(this.getM_objControlStyle().getM_strDuplicateRow()!=null)
			style.addAttribute(new Attribute("DuplicateRow", this.getM_objControlStyle().getM_strDuplicateRow()));
		if(this.getM_objControlStyle().getM_strSearching()!=null)
			style.addAttribute(new Attribute("Searching", this.getM_objControlStyle().getM_strSearching()));
		if(this.getM_objControlStyle().getM_strSorting()!=null)
			style.addAttribute(new Attribute("Sorting", this.getM_objControlStyle().getM_strSorting()));		
		// CustomId and HidePrevNext are always present, defaulting to empty and "N" respectively.
		if(this.getM_objControlStyle().getM_strCustomControlId() != null)
			style.addAttribute(new Attribute("CustomId", this.getM_objControlStyle().getM_strCustomControlId()));
		else
			style.addAttribute(new Attribute("CustomId",""));				
		// Add attribute with default value if not already set
		if(this.getM_objControlStyle().getM_strHideListviewPrevNextBtn() != null)
			style.addAttribute(new Attribute("HidePrevNext", this.getM_objControlStyle().getM_strHideListviewPrevNextBtn()));
		else
			style.addAttribute(new Attribute("HidePrevNext","N"));		
		// Append Style Element to Control Element
		table.appendChild(style);


		Element columns = new Element("columns");
		Element column;
		// One column element is written per ColumnInfo, in list order. Most optional attributes
		// fall back to a fixed default rather than being left out.
		Iterator tempColIter = this.getObj_eTableModal().getM_arrColumnInfo().iterator();
		ColumnInfo _tmpColInfo;
		while(tempColIter.hasNext())
		{
			_tmpColInfo = (ColumnInfo)tempColIter.next();
			// "column" elements for Table.
			column = new Element("column");
			// Add attributes for the column element of the table
			column.addAttribute(new Attribute("columnName",_tmpColInfo.getM_strColumnName()));
			column.addAttribute(new Attribute("visibility",_tmpColInfo.getM_strVisibility()));
			column.addAttribute(new Attribute("ShowTotal",_tmpColInfo.isM_bShowTotal()+""));
			column.addAttribute(new Attribute("AllowDuplicate",_tmpColInfo.isAllowDuplicate()+""));
			column.addAttribute(new Attribute("AllowNull",_tmpColInfo.isM_bAllowNull()+""));

			if(_tmpColInfo.getM_strTextformat()!=null)	
				column.addAttribute(new Attribute("DigitGrouping", _tmpColInfo.getM_strTextformat()));
			else
				column.addAttribute(new Attribute("DigitGrouping", ""));	

			if(_tmpColInfo.getHeaderBackColor()!=null)	
				column.addAttribute(new Attribute("HeaderBackColor", _tmpColInfo.getHeaderBackColor()));
			else
				column.addAttribute(new Attribute("HeaderBackColor", ""));	

			if(_tmpColInfo.getHeaderFontColor()!=null)	
				column.addAttribute(new Attribute("HeaderFontColor", _tmpColInfo.getHeaderFontColor()));
			else
				column.addAttribute(new Attribute("HeaderFontColor", ""));

			if(_tmpColInfo.getHeaderFontSize()!=null)	
				column.addAttribute(new Attribute("HeaderFontSize", _tmpColInfo.getHeaderFontSize()));
			else
				column.addAttribute(new Attribute("HeaderFontSize", ""));	

			if(_tmpColInfo.getTotalBackColor()!=null)	
				column.addAttribute(new Attribute("TotalBackColor", _tmpColInfo.getTotalBackColor()));	
			else
				column.addAttribute(new Attribute("TotalBackColor", ""));	

			if(_tmpColInfo.getTotalFontColor()!=null)	
				column.addAttribute(new Attribute("TotalFontColor", _tmpColInfo.getTotalFontColor()));	
			else 
				column.addAttribute(new Attribute("TotalFontColor", ""));	

			if(_tmpColInfo.getTotalFontSize()!=null)	
				column.addAttribute(new Attribute("TotalFontSize", _tmpColInfo.getTotalFontSize()));
			else
				column.addAttribute(new Attribute("TotalFontSize", ""));		

			if(_tmpColInfo.getCellFontSize()!=null)	
				column.addAttribute(new Attribute("CellFontSize", _tmpColInfo.getCellFontSize()));	
			else
				column.addAttribute(new Attribute("CellFontSize", ""));	

			if(_tmpColInfo.getCellFontColor()!=null)	
				column.addAttribute(new Attribute("CellFontColor", _tmpColInfo.getCellFontColor()));	
			else
				column.addAttribute(new Attribute("CellFontColor", ""));	

			if(_tmpColInfo.getCellBackColor()!=null)	
				column.addAttribute(new Attribute("CellBackColor", _tmpColInfo.getCellBackColor()));
			else
				column.addAttribute(new Attribute("CellBackColor", ""));	

			if(_tmpColInfo.getPrecision()!=null)	
				column.addAttribute(new Attribute("Precision", _tmpColInfo.getPrecision()));
			else
				column.addAttribute(new Attribute("Precision", ""));	

			if(_tmpColInfo.getMaxLength()!=null)	
				column.addAttribute(new Attribute("MaxLength", _tmpColInfo.getMaxLength()));
			else
				column.addAttribute(new Attribute("MaxLength", ""));	

			if(_tmpColInfo.getM_strColumnTooltip() != null)
				column.addAttribute(new Attribute("ColumnTooltip",_tmpColInfo.getM_strColumnTooltip()));
			else
				column.addAttribute(new Attribute("ColumnTooltip",""));	

			// These defaults ("1", "nomasking", "-1" and the others below) are the values written
			// when nothing is configured.
			if(_tmpColInfo.getM_strDateMasking() != null)
				column.addAttribute(new Attribute("DateMasking",_tmpColInfo.getM_strDateMasking()));
			else
				column.addAttribute(new Attribute("DateMasking","1"));	

			if(_tmpColInfo.getM_strColumnMaskingValue() != null)
				column.addAttribute(new Attribute("ColumnMasking",_tmpColInfo.getM_strColumnMaskingValue()));
			else
				column.addAttribute(new Attribute("ColumnMasking","nomasking"));	

			if(_tmpColInfo.getM_strPatternMaskingValue() != null)
				column.addAttribute(new Attribute("PatternMasking",_tmpColInfo.getM_strPatternMaskingValue()));
			else
				column.addAttribute(new Attribute("PatternMasking",""));	

			if(_tmpColInfo.getM_strCustomPattern() != null)
				column.addAttribute(new Attribute("Pattern",_tmpColInfo.getM_strCustomPattern()));
			else
				column.addAttribute(new Attribute("Pattern",""));	

			if(_tmpColInfo.getM_strMappedControlField() != null)
				column.addAttribute(new Attribute("mappedControlField",_tmpColInfo.getM_strMappedControlField()));
			else
				column.addAttribute(new Attribute("mappedControlField",""));	

			if(_tmpColInfo.getM_strLabelAlignment() != null)
				column.addAttribute(new Attribute("LabelAlignment",_tmpColInfo.getM_strLabelAlignment()));
			else
				column.addAttribute(new Attribute("LabelAlignment","-1"));	


			// Width and columnMappedField have no null fallback. A null here reaches the Attribute
			// constructor directly.
			column.addAttribute(new Attribute("width",_tmpColInfo.getM_strWidth()));
			column.addAttribute(new Attribute("columnMappedField",_tmpColInfo.getM_strColumnMappedField()));

			if(_tmpColInfo.getM_strMappedField() != null)
				column.addAttribute(new Attribute("complexFieldName",_tmpColInfo.getM_strMappedField()));
			else
				column.addAttribute(new Attribute("complexFieldName",""));	

			if(_tmpColInfo.getM_strMappedFieldType() != null)
				column.addAttribute(new Attribute("complexFieldType",_tmpColInfo.getM_strMappedFieldType()));
			else
				column.addAttribute(new Attribute("complexFieldType",""));	

			// Label type and event are written only for type "1" columns. This call dereferences
			// the value without a null check, unlike the type "8" check further down.
			if(_tmpColInfo.getM_strColumnMappedField().equals("1"))
			{
				if(_tmpColInfo.getM_strLabelType() != null)
					column.addAttribute(new Attribute("labelType",_tmpColInfo.getM_strLabelType()));
				else
					column.addAttribute(new Attribute("labelType","1"));

				if(_tmpColInfo.getM_strLabelEvent() != null)
					column.addAttribute(new Attribute("labelEvent",_tmpColInfo.getM_strLabelEvent()));
				else
					column.addAttribute(new Attribute("labelEvent",""));
			}

			if(_tmpColInfo.getM_strLabelCaption() != null)
			{
				column.addAttribute(new Attribute("labelCaption",_tmpColInfo.getM_strLabelCaption()));

			}
			else
				column.addAttribute(new Attribute("labelCaption",""));

			if(_tmpColInfo.getMethodLabelStyle() != null)
				column.addAttribute(new Attribute("labelMethodStyle",_tmpColInfo.getMethodLabelStyle()));
			else
				column.addAttribute(new Attribute("labelMethodStyle","2"));

			if(_tmpColInfo.getM_strColumnMethod() != null)
				column.addAttribute(new Attribute("ColumnMethod",_tmpColInfo.getM_strColumnMethod()));
			else
				column.addAttribute(new Attribute("ColumnMethod",""));

			if(_tmpColInfo.getM_strAutoIncrement() != null)
				column.addAttribute(new Attribute("AutoIncrement",_tmpColInfo.getM_strAutoIncrement()));
			else
				column.addAttribute(new Attribute("AutoIncrement","N"));

			if(_tmpColInfo.getM_strImageName() != null)
				column.addAttribute(new Attribute("ImageName",_tmpColInfo.getM_strImageName()));
			else
				column.addAttribute(new Attribute("ImageName",""));

			if(_tmpColInfo.getM_strAllowAlphabets() != null)
				column.addAttribute(new Attribute("AllowAlphabets",_tmpColInfo.getM_strAllowAlphabets()));
			else
				column.addAttribute(new Attribute("AllowAlphabets","Y"));
			if(_tmpColInfo.getM_strAllowSpaces() != null)
				column.addAttribute(new Attribute("AllowSpaces",_tmpColInfo.getM_strAllowSpaces()));
			else
				column.addAttribute(new Attribute("AllowSpaces","Y"));
			if(_tmpColInfo.getM_strAllowNumbers() != null)
				column.addAttribute(new Attribute("AllowNumbers",_tmpColInfo.getM_strAllowNumbers()));
			else
				column.addAttribute(new Attribute("AllowNumbers","Y"));
			if(_tmpColInfo.getM_strAllowSpecialChars() != null)
				column.addAttribute(new Attribute("AllowSpecialchars",_tmpColInfo.getM_strAllowSpecialChars()));
			else
				column.addAttribute(new Attribute("AllowSpecialchars",""));
			// Type "8" columns carry either a static option list or a database query description.
			if(_tmpColInfo.getM_strColumnMappedField()!=null && _tmpColInfo.getM_strColumnMappedField().equals("8"))
			{
				Element options = new Element("Options");

				// Static options are emitted only when combo options exist and are not
				// query-based. Otherwise, including when the options are null, an empty or filled
				// FetchFromDB element is written.
				if((_tmpColInfo.getComboOptions() != null && (_tmpColInfo.getComboOptions().isM_bisQuery() == false)))
				{
					Element option;
					Iterator<EControlOption> optionsIter = _tmpColInfo.getComboOptions().getM_arrOptions().iterator();
					while (optionsIter.hasNext())
					{
						EControlOption objOpt = optionsIter.next();
						option = new Element("Option");
						option.addAttribute(new Attribute("ItemLabel", objOpt.getM_strOptionLabel()));
						option.addAttribute(new Attribute("ItemValue", objOpt.getM_strOptionValue()));				
						// The DefaultLabel value uses capitalised "True"/"False", unlike the
						// lowercase booleans used elsewhere.
						option.addAttribute(new Attribute("DefaultLabel", objOpt.isM_default() ? "True" : "False"));
						options.appendChild(option);
					}
					column.appendChild(options);
				}

				else // if fetching from db
				{
					Element query = new Element("FetchFromDB");

					if(_tmpColInfo.getComboOptions() != null)
					{
						if((_tmpColInfo.getComboOptions().getM_strQuery() != null))
							query.addAttribute(new Attribute("DBQuery",_tmpColInfo.getComboOptions().getM_strQuery()));
						else
							query.addAttribute(new Attribute("DBQuery",""));

						query.addAttribute(new Attribute("Caching",String.valueOf(_tmpColInfo.getComboOptions().isM_bisCaching())));
						// The query flag is written as the element's text content, not as an
						// attribute.
						query.appendChild(String.valueOf(_tmpColInfo.getComboOptions().isM_bisQuery()));
					}
					column.appendChild(query);

				}
			}
			columns.appendChild(column);
		}
		table.appendChild(columns);

		// A frame layout is written only for ListView controls. A plain list view uses only the
		// first layout, so the list must not be empty; an advanced list view writes all of them.
		if(this.getM_strControlTypeLabel().equalsIgnoreCase("ListView"))
		{
			Element columnFrameLayout = new Element("ListViewFrameLayoutXML");

			if(!this.getM_objControlStyle().isM_bAdvancedListview()){
				getM_arrColumFrameLayoutList().get(0).appendControlElement(columnFrameLayout);
			}else{
				for (int i = 0; i < getM_arrColumFrameLayoutList().size(); i++) {
					getM_arrColumFrameLayoutList().get(i).appendControlElement(columnFrameLayout);
				}
			}

			FacesContext context=FacesContext.getCurrentInstance();
			IFormDesigner m_objDesigner=null;

			// The designer bean is looked up only inside a JSF request. Outside one, the
			// control-group info is skipped.
			if(this.getM_objControlStyle().isM_bAdvancedListview() && context != null)
			{
				Application app=context.getApplication();
				// Assumes the "iFormDesigner" bean resolves. A null result would throw on the next
				// line.
				m_objDesigner=app.evaluateExpressionGet(context, "#{" + "iFormDesigner"+ "}", IFormDesigner.class);
				m_objDesigner.getM_objFormDef().appendControlGroupInfo(columnFrameLayout, "advancedlistview",this.getM_strControlId());
			}

			table.appendChild(columnFrameLayout);
		}

		// "DataClass" element for Table
		Element dataClass = new Element("DataClass");
		// Adding name attribute to the dataClass Element
		dataClass.addAttribute(new Attribute("Name",this.getM_strDataClassName()));

		// "Event" element for Table.
		Element event = new Element("Event");

		// The Event element is appended before DataClass. This sets the child order in the output
		// XML.
		appendEventXML(event, this);

		table.appendChild(event);
		// Append the dataClass element to the table.
		table.appendChild(dataClass);
		// append Table element to the parent element
		parent.appendChild(table);
	}


	/**
	 * Table control built from form XML: style attributes, one ColumnInfo per column, an optional
	 * frame layout for row editing, the data class and events.
	 */

	
	@Override
	public void parseControlElement(Element e) {
		// Base parsing runs first so the control id and shared fields are set before they are used
		// below and in parseControlGroupInfo.
		super.parseControlElement(e);
		
		// The Style child is required; without it every style read below throws a
		// NullPointerException.
		Element style = e.getFirstChildElement("Style");
		getM_objControlStyle().setM_strBackColor(style.getAttributeValue("BackColor"));
		getM_objControlStyle().setM_strFontColor(style.getAttributeValue("FontColor"));
		getM_objControlStyle().setM_strFontSize(style.getAttributeValue("FontSize"));
		getM_objControlStyle().setM_strFontWeight(style.getAttributeValue("FontWeight"));
		getM_objControlStyle().setM_strFontstyle(style.getAttributeValue("FontStyle"));
		getM_objControlStyle().setM_strFontFamily(style.getAttributeValue("FontFamily"));
		getM_objControlStyle().setM_strVisible(style.getAttributeValue("Visible"));
		getM_objControlStyle().setM_strEnable(style.getAttributeValue("Enable"));
		if(style.getAttributeValue("BorderColor")!=null)
		{
			getM_objControlStyle().setM_strBorderColor(style.getAttributeValue("BorderColor"));
		}
		else
		{
			// Missing border attributes fall back to colour "ccc" and width "1".
			getM_objControlStyle().setM_strBorderColor("ccc");

		}
		if(style.getAttributeValue("BorderWidth")!=null)
		{
			getM_objControlStyle().setM_strBorderWidth(style.getAttributeValue("BorderWidth"));
		}
		else
		{
			getM_objControlStyle().setM_strBorderWidth("1");

		}
		if(style.getAttributeValue("Grouping")!=null)
		{
			getM_objControlStyle().setM_strGrouping(style.getAttributeValue("Grouping"));
		}
		else
		{
			getM_objControlStyle().setM_strGrouping("1");

		}
		// The presence checks here use getAttribute while the value reads use getAttributeValue;
		// both mean "attribute absent" when null.
		if(style.getAttribute("multiSelect")!=null)
		{
			getM_objControlStyle().setM_strMultiSelect(style.getAttributeValue("multiSelect"));
		}
		else
		{
			getM_objControlStyle().setM_strMultiSelect("1");

		}
		if(style.getAttribute("Summary")!=null)
		{
			getM_objControlStyle().setM_strDescriptionText(style.getAttributeValue("Summary"));
		}
		else
		{
			getM_objControlStyle().setM_strDescriptionText("");

		}

		if(style.getAttribute("timeZone")!=null)
		{
			getM_objControlStyle().setM_strTimeZone(style.getAttributeValue("timeZone"));
		}
		else
		{
			getM_objControlStyle().setM_strTimeZone("1");

		}
		if(style.getAttributeValue("MergeSection")!=null)
		{
			getM_objControlStyle().setM_strMergeSection(style.getAttributeValue("MergeSection"));
		}
		else
		{
			getM_objControlStyle().setM_strMergeSection("1");

		}
		// Height is copied as is and may be null.
		getM_objControlStyle().setM_strListViewHeight(style.getAttributeValue("Height"));
		
		// Boolean.valueOf yields true only for "true" in any case, so any other value such as
		// "yes" or "1" hides nothing.
		if(style.getAttributeValue("HideAdd")!=null)
			getM_objControlStyle().setM_bHideAddButton(Boolean.valueOf(style.getAttributeValue("HideAdd")));
		else getM_objControlStyle().setM_bHideAddButton(false);
		
		if(style.getAttributeValue("HideDelete")!=null)
			getM_objControlStyle().setM_bHideDeleteButton(Boolean.valueOf(style.getAttributeValue("HideDelete")));
		else getM_objControlStyle().setM_bHideDeleteButton(false);
		
		if(style.getAttributeValue("ShowCheckboxColumn")!=null)
			getM_objControlStyle().setM_bShowCheckboxColumn(Boolean.valueOf(style.getAttributeValue("ShowCheckboxColumn")));
		else getM_objControlStyle().setM_bShowCheckboxColumn(false);
		
		if(style.getAttributeValue("isAdvancedListview") != null)
			getM_objControlStyle().setM_bAdvancedListview(Boolean.valueOf(style.getAttributeValue("isAdvancedListview")));
		else getM_objControlStyle().setM_bAdvancedListview(false);
		// Searching, sorting and duplicate-row are kept as the strings "true"/"false", defaulting
		// to "false".
		getM_objControlStyle().setM_strSearching((style.getAttributeValue("Searching")) != null?(style.getAttributeValue("Searching")):"false");
		getM_objControlStyle().setM_strSorting((style.getAttributeValue("Sorting")) != null?(style.getAttributeValue("Sorting")):"false");
		// Only a value other than "true" or "false" is kept as the button alignment; absent,
		// "true" or "false" all become "0".
		if(style.getAttributeValue("ListBtnAlignment") != null && !"true".equals(style.getAttributeValue("ListBtnAlignment")) && !"false".equals(style.getAttributeValue("ListBtnAlignment")))
			getM_objControlStyle().setM_strListBtnAlignment(style.getAttributeValue("ListBtnAlignment"));
		else
			getM_objControlStyle().setM_strListBtnAlignment("0");
			
		getM_objControlStyle().setM_strDuplicateRow((style.getAttributeValue("DuplicateRow")) != null?(style.getAttributeValue("DuplicateRow")):"false");	
		if(style.getAttribute("CustomId")!=null)
		{
			getM_objControlStyle().setM_strCustomControlId(style.getAttributeValue("CustomId"));
		}
		else
		{
			getM_objControlStyle().setM_strCustomControlId("");

		}
		
		// With no HidePrevNext attribute the setter is not called, so the style keeps whatever
		// value it already had.
		if(style.getAttribute("HidePrevNext")!=null)
		{
			getM_objControlStyle().setM_strHideListviewPrevNextBtn(style.getAttributeValue("HidePrevNext"));
		}

		// A columns element is required; without it this line throws a NullPointerException. With
		// no column children the loop adds nothing.
		Element columns = e.getFirstChildElement("columns");
		Elements column = columns.getChildElements("column");

		for(int counter = 0; counter < column.size(); counter++){
			ColumnInfo obj_ColInfo = new ColumnInfo();

			obj_ColInfo.setM_strColumnName(column.get(counter).getAttributeValue("columnName"));
			if(column.get(counter).getAttributeValue("visibility")!=null){
				obj_ColInfo.setM_strVisibility(column.get(counter).getAttributeValue("visibility"));
			}
			else{
				obj_ColInfo.setM_strVisibility("true");
			}	
			// ShowTotal, AllowDuplicate and AllowNull default to true; only the text "false" in
			// any case turns them off.
			if("false".equalsIgnoreCase(column.get(counter).getAttributeValue("ShowTotal"))){
				obj_ColInfo.setM_bShowTotal(false);
			}
			else{
				obj_ColInfo.setM_bShowTotal(true);
			}
			if("false".equalsIgnoreCase(column.get(counter).getAttributeValue("AllowDuplicate"))){
				obj_ColInfo.setAllowDuplicate(false);
			}
			else{
				obj_ColInfo.setAllowDuplicate(true);
			}
			if("false".equalsIgnoreCase(column.get(counter).getAttributeValue("AllowNull"))){
				obj_ColInfo.setM_bAllowNull(false);
			}
			else{
				obj_ColInfo.setM_bAllowNull(true);
			}
			// An empty or absent DigitGrouping both give an empty text format.
			if(!"".equalsIgnoreCase(column.get(counter).getAttributeValue("DigitGrouping")) && column.get(counter).getAttributeValue("DigitGrouping")!=null){
				obj_ColInfo.setM_strTextformat(column.get(counter).getAttributeValue("DigitGrouping"));
			}else{
				obj_ColInfo.setM_strTextformat("");
			}
			if(column.get(counter).getAttributeValue("HeaderBackColor")!=null){
				obj_ColInfo.setHeaderBackColor(column.get(counter).getAttributeValue("HeaderBackColor"));
			}else{
				obj_ColInfo.setHeaderBackColor("");
			}
			if(column.get(counter).getAttributeValue("HeaderFontColor")!=null){
				obj_ColInfo.setHeaderFontColor(column.get(counter).getAttributeValue("HeaderFontColor"));
			}else{
				obj_ColInfo.setHeaderFontColor("");
			}
			if(column.get(counter).getAttributeValue("HeaderFontSize")!=null){
				obj_ColInfo.setHeaderFontSize(column.get(counter).getAttributeValue("HeaderFontSize"));
			}else{
				obj_ColInfo.setHeaderFontSize("");
			}
			if(column.get(counter).getAttributeValue("TotalBackColor")!=null){
				obj_ColInfo.setTotalBackColor(column.get(counter).getAttributeValue("TotalBackColor"));
			}else{
				obj_ColInfo.setTotalBackColor("");
			}
			if(column.get(counter).getAttributeValue("TotalFontColor")!=null){
				obj_ColInfo.setTotalFontColor(column.get(counter).getAttributeValue("TotalFontColor"));
			}else{
				obj_ColInfo.setTotalFontColor("");
			}
			if(column.get(counter).getAttributeValue("TotalFontSize")!=null){
				obj_ColInfo.setTotalFontSize(column.get(counter).getAttributeValue("TotalFontSize"));
			}else{
				obj_ColInfo.setTotalFontSize("");
			}
			if(column.get(counter).getAttributeValue("CellFontSize")!=null){
				obj_ColInfo.setCellFontSize(column.get(counter).getAttributeValue("CellFontSize"));
			}else{
				obj_ColInfo.setCellFontSize("");
			}
			if(column.get(counter).getAttributeValue("CellFontColor")!=null){
				obj_ColInfo.setCellFontColor(column.get(counter).getAttributeValue("CellFontColor"));
			}else{
				obj_ColInfo.setCellFontColor("");
			}
			if(column.get(counter).getAttributeValue("CellBackColor")!=null){
				obj_ColInfo.setCellBackColor(column.get(counter).getAttributeValue("CellBackColor"));
			}else{
				obj_ColInfo.setCellBackColor("");
			}
			if(column.get(counter).getAttributeValue("Precision")!=null)
			{
				obj_ColInfo.setPrecision(column.get(counter).getAttributeValue("Precision"));
			}else{
				obj_ColInfo.setPrecision("0");
			}
			if(column.get(counter).getAttributeValue("MaxLength")!=null)
			{
				obj_ColInfo.setMaxLength(column.get(counter).getAttributeValue("MaxLength"));
			}else{
				obj_ColInfo.setMaxLength("");
			}
			if(column.get(counter).getAttributeValue("ColumnTooltip")!=null)
			{
				obj_ColInfo.setM_strColumnTooltip(column.get(counter).getAttributeValue("ColumnTooltip"));
			}else{
				obj_ColInfo.setM_strColumnTooltip("");
			}

			if(column.get(counter).getAttributeValue("DateMasking")!=null)
			{
				obj_ColInfo.setM_strDateMasking(column.get(counter).getAttributeValue("DateMasking"));
			}else{
				obj_ColInfo.setM_strDateMasking("1");
			}

			if(column.get(counter).getAttributeValue("ColumnMasking")!=null)
			{
				obj_ColInfo.setM_strColumnMaskingValue(column.get(counter).getAttributeValue("ColumnMasking"));
			}else{
				obj_ColInfo.setM_strColumnMaskingValue("nomasking");
			}
			if(column.get(counter).getAttributeValue("PatternMasking")!=null)
			{
				obj_ColInfo.setM_strPatternMaskingValue(column.get(counter).getAttributeValue("PatternMasking"));
			}else{
				obj_ColInfo.setM_strPatternMaskingValue("");
			}
			if(column.get(counter).getAttributeValue("Pattern")!=null)
			{
				obj_ColInfo.setM_strCustomPattern(column.get(counter).getAttributeValue("Pattern"));
			}else{
				obj_ColInfo.setM_strCustomPattern("");
			}

			if(column.get(counter).getAttributeValue("mappedControlField")!=null)
			{
				obj_ColInfo.setM_strMappedControlField(column.get(counter).getAttributeValue("mappedControlField"));
			}else{
				obj_ColInfo.setM_strMappedControlField("");
			}

			if(column.get(counter).getAttributeValue("LabelAlignment")!=null)
			{
				obj_ColInfo.setM_strLabelAlignment(column.get(counter).getAttributeValue("LabelAlignment"));
			}

			// Width, mapped fields, label type, event and caption are copied without defaults and
			// may be null.
			obj_ColInfo.setM_strWidth(column.get(counter).getAttributeValue("width"));
			obj_ColInfo.setM_strMappedField(column.get(counter).getAttributeValue("complexFieldName"));
			obj_ColInfo.setM_strMappedFieldType(column.get(counter).getAttributeValue("complexFieldType"));
			obj_ColInfo.setM_strColumnMappedField(column.get(counter).getAttributeValue("columnMappedField"));
			obj_ColInfo.setM_strLabelType(column.get(counter).getAttributeValue("labelType"));
			obj_ColInfo.setM_strLabelEvent(column.get(counter).getAttributeValue("labelEvent"));
			obj_ColInfo.setM_strLabelCaption(column.get(counter).getAttributeValue("labelCaption"));
			if(column.get(counter).getAttributeValue("labelMethodStyle")!=null)
			{
				obj_ColInfo.setMethodLabelStyle(column.get(counter).getAttributeValue("labelMethodStyle"));
			}else{
				obj_ColInfo.setMethodLabelStyle("2");
			}

			if(column.get(counter).getAttributeValue("ColumnMethod")!=null)
			{
				obj_ColInfo.setM_strColumnMethod(column.get(counter).getAttributeValue("ColumnMethod"));
			}else{
				obj_ColInfo.setM_strColumnMethod("");
			}

			if(column.get(counter).getAttributeValue("AutoIncrement")!=null)
			{
				obj_ColInfo.setM_strAutoIncrement(column.get(counter).getAttributeValue("AutoIncrement"));
			}else{
				// AutoIncrement defaults to "N"; the four character-class flags below default to
				// "Y".
				obj_ColInfo.setM_strAutoIncrement("N");
			}

			if(column.get(counter).getAttributeValue("ImageName")!=null)
			{
				obj_ColInfo.setM_strImageName(column.get(counter).getAttributeValue("ImageName"));
			}else{
				obj_ColInfo.setM_strImageName("");
			}

			if(column.get(counter).getAttributeValue("AllowAlphabets")!=null)
				obj_ColInfo.setM_strAllowAlphabets(column.get(counter).getAttributeValue("AllowAlphabets"));
			else
				obj_ColInfo.setM_strAllowAlphabets("Y");

			if(column.get(counter).getAttributeValue("AllowSpaces")!=null)
				obj_ColInfo.setM_strAllowSpaces(column.get(counter).getAttributeValue("AllowSpaces"));
			else
				obj_ColInfo.setM_strAllowSpaces("Y");

			if(column.get(counter).getAttributeValue("AllowNumbers")!=null)
				obj_ColInfo.setM_strAllowNumbers(column.get(counter).getAttributeValue("AllowNumbers"));
			else
				obj_ColInfo.setM_strAllowNumbers("Y");
			if(column.get(counter).getAttributeValue("AllowSpecialchars")!=null)
				obj_ColInfo.setM_strAllowSpecialChars(column.get(counter).getAttributeValue("AllowSpecialchars"));
			else
				obj_ColInfo.setM_strAllowSpecialChars("Y");
			
			// The column is added to the model before its combo options are filled; the same
			// object is updated in place afterwards.
			getObj_eTableModal().getM_arrColumnInfo().add(obj_ColInfo);

			// The presence of a FetchFromDB child alone marks the column's options as query based,
			// whatever its content.
			Element fetchFromDB = column.get(counter).getFirstChildElement("FetchFromDB");
			if(fetchFromDB!=null)
				obj_ColInfo.getComboOptions().setM_bisQuery(true);
			else
				obj_ColInfo.getComboOptions().setM_bisQuery(false);
			// Only columns whose columnMappedField is "8" read option data; for other columns both
			// Options and FetchFromDB content are ignored.
			if(column.get(counter).getAttributeValue("columnMappedField")!=null && column.get(counter).getAttributeValue("columnMappedField").equals("8")){
				if(!obj_ColInfo.getComboOptions().isM_bisQuery())
				{	
					// For a "8" column without FetchFromDB, an Options child is required; without
					// it this line throws a NullPointerException.
					Element options = column.get(counter).getFirstChildElement("Options");
					Elements option = options.getChildElements("Option");

					for(int iopt = 0; iopt < option.size(); iopt++){
						EControlOption eoption = new EControlOption();
						eoption.setM_strOptionLabel(option.get(iopt).getAttributeValue("ItemLabel"));
						eoption.setM_strOptionValue(option.get(iopt).getAttributeValue("ItemValue"));
						// An option is marked default only when DefaultLabel equals "True" in any
						// case; with no such attribute the setter is not called.
						if(option.get(iopt).getAttribute("DefaultLabel")!=null)
							{eoption.setM_default("True".equalsIgnoreCase(option.get(iopt).getAttribute("DefaultLabel").getValue())?true:false);}
						obj_ColInfo.getComboOptions().getM_arrOptions().add(eoption);
					}
				}
				else
				{
					// A FetchFromDB child without DBQuery gives an empty query string.
					if (fetchFromDB != null && fetchFromDB.getAttributeValue("DBQuery")!=null)
						obj_ColInfo.getComboOptions().setM_strQuery(fetchFromDB.getAttributeValue("DBQuery"));
					else obj_ColInfo.getComboOptions().setM_strQuery("");

					// Caching is set only when the attribute exists; otherwise the options keep
					// their prior caching value.
					if (fetchFromDB != null && fetchFromDB.getAttributeValue("Caching")!=null)
						obj_ColInfo.getComboOptions().setM_bisCaching(Boolean.valueOf(fetchFromDB.getAttributeValue("Caching")));

				}
			}
		}


		Element columnFrameLayout = e.getFirstChildElement("ListViewFrameLayoutXML");

		// The layout list is cleared first so parsing the same control again does not leave frames
		// from an earlier parse.
		m_arrColumFrameLayoutList.clear();
		//parsing ETableControl's frameLayout
		if(columnFrameLayout != null)
		{
			// A plain list view uses the first Frame only; an advanced one builds a frame control
			// for every Frame child.
			if(!getM_objControlStyle().isM_bAdvancedListview())
			{
				EFrameControl frameControl = new EFrameControl();
				// Every frame shares this table's id counter map, so control ids across all its
				// frames are counted together.
				frameControl.setControlIdCounterMap(controlIdCounterMap);
				// When the layout holds no Frame child, this call receives null.
				frameControl.parseControlElement(columnFrameLayout.getFirstChildElement("Frame"));

				// controls without a column name take the name of the table column at the same position
				for(int j = 0; j < frameControl.getM_arrEControls().size(); j++)
				{
					EControl columnControl = (EControl) frameControl.getM_arrEControls().get(j);

					// Buttons never get a column name. A control with an explicit name keeps it,
					// and positions past the last column keep "".
					if("".equals(columnControl.getM_strControlColName()) && !("button").equals(columnControl.getControlType()))
					{
						if(getObj_eTableModal().getM_arrColumnInfo().size() > j)
							columnControl.setM_strControlColName(getObj_eTableModal().getM_arrColumnInfo().get(j).getM_strColumnName());
					}
				}
				m_arrColumFrameLayoutList.add(frameControl);
			}

			else
			{
				Elements frames = columnFrameLayout.getChildElements("Frame");

				for(int i=0; i < frames.size(); i++)
				{
					EFrameControl frameControl = new EFrameControl();
					frameControl.setControlIdCounterMap(controlIdCounterMap);
					// Frames of an advanced list view are flagged before parsing so
					// parseControlElement can act on that flag.
					frameControl.setM_bAdvancedModal(true);
					frameControl.parseControlElement(frames.get(i));
					getM_arrColumFrameLayoutList().add(frameControl);
				}
			}
			// The designer bean is looked up only inside a running JSF request; with no
			// FacesContext the group info is still stored on this control below, but not
			// registered with the designer.
			FacesContext context = FacesContext.getCurrentInstance();
			IFormDesigner m_objDesigner = null;
			if(getM_objControlStyle().isM_bAdvancedListview() && context!=null){
				Application app = context.getApplication();
				m_objDesigner = app.evaluateExpressionGet(
						context, "#{iFormDesigner}", IFormDesigner.class);
				if(columnFrameLayout.getFirstChildElement("ControlGroupsInfo") != null)
					m_objDesigner.getM_objFormDef().parseControlGroupInfo(columnFrameLayout.getFirstChildElement("ControlGroupsInfo"),"advancedlistview", getM_strControlId());
			}
			if(getM_objControlStyle().isM_bAdvancedListview() && columnFrameLayout.getFirstChildElement("ControlGroupsInfo") != null){
					setControlSetInfo(columnFrameLayout.getFirstChildElement("ControlGroupsInfo"));
			}
		}


		// A DataClass child is required; without it this line throws a NullPointerException.
		Element dataClass = e.getFirstChildElement("DataClass");
		this.setM_strDataClassName(dataClass.getAttributeValue("Name"));

		Element event = e.getFirstChildElement("Event");
		// Events are optional; with no Event child none are parsed.
		if(event!=null)
		{	
			this.parseEventXML(event, this);
		}	
	}

	// getter setters
	public ETableModal getObj_eTableModal() {
		return obj_eTableModal;
	}

	public void setObj_eTableModal(ETableModal obj_eTableModal) {
		this.obj_eTableModal = obj_eTableModal;
	}




	
	
	/**
	 * This returns null when called outside a JSF request, because there is no FacesContext. The
	 * designer bean is resolved by expression on every call.
	 */
	private ITableStyle getGlobalStyle()
	{
		FacesContext context = FacesContext.getCurrentInstance();
		IFormDesigner m_objDesigner = null;
		if (context != null)
		{
			Application app = context.getApplication();
			m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
			return m_objDesigner.getM_objFormDef().getM_objGlobalFormStyle().getM_objTableStyle();
		}
		return null;
	}
	
	private void fillDefaultStyle()
	{
		try
		{
			// The global table style supplies the six font and colour properties. Without a global
			// style the control's own style stays as it is.
			if (getGlobalStyle() != null)
			{
					
  				getM_objControlStyle().setM_strBackColor(getGlobalStyle()
  						.getM_strBackColor());
  				getM_objControlStyle().setM_strFontColor(getGlobalStyle()
  						.getM_strFontColor());
  				getM_objControlStyle().setM_strFontSize(getGlobalStyle()
  						.getM_strFontSize());
				getM_objControlStyle().setM_strFontWeight(getGlobalStyle()
						.getM_strFontWeight());
				getM_objControlStyle().setM_strFontstyle(getGlobalStyle()
						.getM_strFontstyle());
				getM_objControlStyle().setM_strFontFamily(getGlobalStyle()
						.getM_strFontFamily());
			}
		}
		catch (NullPointerException ne)
		{
			NGUtil.writeErrorLog(null,"IFormViewer","Table: Exception in fillDefaultStyle..." + ne.getMessage(), ne);
		}
		catch (Exception e)
		{
			NGUtil.writeErrorLog(null,"IFormViewer","Table: Exception in fillDefaultStyle..." + e.getMessage(), e);
		}
		

	}
	/**
	 * This reports whether the text parses as a long. Null and malformed text both give false.
	 */
	boolean tryParseLong(String value) {  
		try {  
			Long.parseLong(value);  
			return true;
		}
		catch(NumberFormatException e) {   
			return false; 
		} 
	}  
	
	/**
	 * Malformed text gives false. A null value makes Float.parseFloat throw NullPointerException,
	 * which is not caught here.
	 */
	boolean tryParseFloat(String value) {  
		try {  
			Float.parseFloat(value);  
			return true;
		}
		catch(NumberFormatException e) {   
			return false; 
		} 
	}  
	
	// function to perform bubble sort irrespective of the data type
	// returns array list of removed indexes of results based on search string 
	public ArrayList filterData(String filterType, String sortOrder, String searchString, String columnIndex)
	{
		// Indexes are added in increasing row order.
		ArrayList rowIndexArr = new ArrayList(); // stores the indexes of the results removed
		if (columnIndex != null && !"".equals(columnIndex))
		{

			// The column index must be an integer string, optionally padded with spaces. Anything
			// else throws NumberFormatException.
			int colindex = Integer.parseInt(columnIndex.trim());
			
			if ("Sort".equals(filterType))
			{
				ColumnInfo objColInfo = getObj_eTableModal().getM_arrColumnInfo().get(colindex);
				String mappedFieldType = objColInfo.getM_strMappedFieldType();
		      
				WorkdeskAttribute wiAttr = getObj_eTableModal().getM_wiAttribute();
		    	  
				if(getM_objControlStyle().isM_bAdvancedListview() && obj_eTableModal.getM_wiAttribute() != null)
				{
					ArrayList attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
					// Mapped field paths use "." while the attribute map keys use "-", so the path
					// is converted before the lookup.
					WorkdeskAttribute attribute = (WorkdeskAttribute)((WiAttribHashMap)attribArray.get(0)).get(objColInfo.getM_strMappedField().replace(".","-"));

					if(attribute != null)
					{
						// In the advanced listview the column's type is taken from the attribute's
						// variable type, replacing the type stored on the column. Any other
						// variable type leaves the column type unchanged.
						if(attribute.getVarType().equals("3")){
							mappedFieldType="Integer";
						}else if(attribute.getVarType().equals("4")){
							mappedFieldType="Long";
						}else if(attribute.getVarType().equals("6")){
							mappedFieldType="Float";
						}
					}
				}
				int i,j;
		        // Exchange sort over the table rows. Row i is compared with every later row and
		        // the two are swapped in place whenever the condition holds, so the cost is
		        // quadratic in the row count and equal keys can change relative order.
		        for(i=0;i<getObj_eTableModal().getM_TableData().size();i++)
		        {
		                for(j=i+1;j<getObj_eTableModal().getM_TableData().size();j++)
		                {
		                	boolean conditionSatisfied = false;
		                	String firstVal =(String) ((List) getObj_eTableModal().getM_TableData().get(i)).get(colindex);
		                	String secondVal =(String) ((List) getObj_eTableModal().getM_TableData().get(j)).get(colindex);
		                	
		                	if("A".equals(sortOrder))
		                	{
		                		if ("Integer".equals(mappedFieldType) || "Float".equals(mappedFieldType)  || "Long".equals(mappedFieldType))
		                		{
		                			// Empty cells never take part in numeric parsing. An empty
		                			// cell after a filled one triggers a swap, so empty cells end
		                			// up at the top in both orders. For example, ascending on
		                			// "5","","2" gives "","2","5".
		                			if("".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if("".equals(firstVal) && !"".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if(!"".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = true;
		                			}
		                			else
		                			conditionSatisfied = Double.parseDouble(firstVal.replaceAll(",", "")) > Double.parseDouble(secondVal.replaceAll(",", ""));
		                		}
		                        else
		                        	conditionSatisfied = (((String) ((List) getObj_eTableModal().getM_TableData().get(i)) .get(colindex)).compareTo((String) ((List) getObj_eTableModal().getM_TableData() .get(j)) .get(colindex)) > 0);

		                        if(conditionSatisfied)
		                        {
		                                List objTempList = (List) getObj_eTableModal().getM_TableData().get(i);
		                                getObj_eTableModal().getM_TableData().set(i, getObj_eTableModal().getM_TableData().get(j));
		                                getObj_eTableModal().getM_TableData().set(j,objTempList);
		                                
					       		    	ArrayList attribList;
					       		    	WiAttribHashMap tmpAttribMap;
					       		    	if(wiAttr != null)
					       		    	{
						       		    	attribList = (ArrayList)wiAttr.getAttribValue();
						       		    	// Entries of the attribute value list are offset by
						       		    	// one from the table rows, because entry 0 is read
						       		    	// separately as the column key map. Row i pairs with
						       		    	// entry i+1, and swapping both keeps each row aligned
						       		    	// with its attributes.
						       		    	tmpAttribMap = (WiAttribHashMap) attribList.get(i+1);
						   		    		attribList.set(i+1,attribList.get(j+1));
						   		    		attribList.set(j+1,tmpAttribMap);
					       		    	}
		                        }
		                	}
		                	else if("D".equals(sortOrder))
		                	{
		                		// Same empty-cell handling as the ascending branch, so empty cells
		                		// also lead in descending order.
		                		if ("Integer".equals(mappedFieldType) || "Float".equals(mappedFieldType)  || "Long".equals(mappedFieldType))
		                		{
		                			if("".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if("".equals(firstVal) && !"".equals(secondVal))
		                			{
		                				conditionSatisfied = false;
		                			}
		                			else if(!"".equals(firstVal) && "".equals(secondVal))
		                			{
		                				conditionSatisfied = true;
		                			}
		                			else
		                				conditionSatisfied = Double.parseDouble(firstVal.replaceAll(",", "")) < Double.parseDouble(secondVal.replaceAll(",", ""));
		                		}
		                        else
		                        	conditionSatisfied = (((String) ((List) getObj_eTableModal().getM_TableData().get(i)) .get(colindex)).compareTo((String) ((List) getObj_eTableModal().getM_TableData() .get(j)) .get(colindex)) < 0);

		                        if(conditionSatisfied)
		                        {
		                                List objTempList = (List) getObj_eTableModal().getM_TableData().get(i);
		                                getObj_eTableModal().getM_TableData().set(i, getObj_eTableModal().getM_TableData().get(j));
		                                getObj_eTableModal().getM_TableData().set(j,objTempList);

					       		    	ArrayList attribList;
					       		    	WiAttribHashMap tmpAttribMap;
					       		    	if(wiAttr != null)
					       		    	{
						       		    	attribList = (ArrayList)wiAttr.getAttribValue();
						       		    	tmpAttribMap = (WiAttribHashMap) attribList.get(i+1);
						   		    		attribList.set(i+1,attribList.get(j+1));
						   		    		attribList.set(j+1,tmpAttribMap);
					       		    	}
		                        }
		                	}
		                }
		        }
			}
			
			// The search runs after any sort, so the returned indexes refer to rows in their
			// sorted positions. No rows are removed here; only their indexes are collected.
			if (!"".equals(searchString))
			{     
				//when search scenario happens : this code is only to find if result exists matching search criteria
			    for(int i=0;i<getObj_eTableModal().getM_TableData().size();i++)
			    {	
			       List<String> row=getObj_eTableModal().getM_TableData().get(i);
			       boolean found = false;
			       // An index of -1 means any column may match. The test is a case-insensitive
			       // substring check.
			       if(colindex == -1) //to search in all columns
			       {
				       for(int j=0;j<row.size();j++)
				       {
				       	if(row.get(j).toUpperCase().contains(searchString.toUpperCase()))
				       			{
				       				found = true;
				       			}
				       }
			       }
			       else if(colindex >=0 && colindex < row.size()) //to search in particular column
			       {
				       	if(row.get(colindex).toUpperCase().contains(searchString.toUpperCase()))
				       			{
				       				found = true;
				       			}
			       }
			       if(!found)
			       {
			       //if not found in this row, then remove this row from view data
			       	rowIndexArr.add(i); //adding indexes of data which are removed from view on clicking search button
			       }
			   }
			}
		}

		return rowIndexArr;
	}	
	
	//This function builds and sends the batch fetch request for the table's data class
	public void executeBatchXML(IFormSession objFormSession, WDGeneralData m_objGeneralData, WorkdeskModel model, int batchingType, boolean isSortEnabled, boolean isFetchDataRequiredFromDB, boolean isSearchEnabled, String colIndex, String searchStr, IFormViewer viewer)
	{	
		try {
			//AttributeXML creation using iForms Data Class
			Element parent=null;
			Element root = null;
			// The first path segment names the top-level model attribute. The remaining segments
			// name nested children down to the table's data class.
			String[] valueArray = getM_strDataClassName().split("\\.");
			
			Element tempElement = new Element("temp");
			
			// The skeleton is built under a throwaway wrapper element, and its single child
			// becomes the request root.
			appendComplexChildInformation(tempElement, IFormUtility.getModelAttribute(model,valueArray[0]), "A", "1", "0", "-1");
			parent = tempElement.getChildElements().get(0);
			root = parent;
			parent.toXML();
			
			if(isM_bAdvancedModal()) // Advanced listview
			{
				String currentDataClassName = valueArray[0];
				WorkdeskAttribute attribute = IFormUtility.getModelAttribute(model,currentDataClassName);

				if(attribute!=null && attribute.getVarType().equals("11"))
				{
					if(attribute.getUnbounded().equals("Y"))
					{ // read the ins_order_id of parent to read the apt row
						// For an unbounded complex attribute, the row to read is selected by the
						// insertion order id stored in the session's advanced listview row map.
						// Clearing the attribute stops any further batch info from being added
						// deeper in the path.
						WorkdeskAttribute insOrderId = (WorkdeskAttribute)objFormSession.getAdvancedListviewRowMap().get("<INS_ORDER_ID>");
						appendBatchInfo(parent, "A", "1", "1", Integer.toString(insOrderId.getInsertionOrderId()));
						attribute = null;
					}
					else //bounded complex child: continue with its child attribute
					{
						currentDataClassName = valueArray[0] + "-" + valueArray[1];
						attribute = IFormUtility.getModelAttribute(model,currentDataClassName);
					}
				}

				for(int i=1;i<valueArray.length;i++)
				{
					Element temp = root.getFirstChildElement(valueArray[i]);
					if(attribute!=null && attribute.getVarType().equals("11"))
					{
						if(attribute.getUnbounded().equals("Y"))
						{ // read the ins_order_id of parent to read the apt row
							WorkdeskAttribute insOrderId = (WorkdeskAttribute)objFormSession.getAdvancedListviewRowMap().get("<INS_ORDER_ID>");
							appendBatchInfo(temp, "A", "1", "1", Integer.toString(insOrderId.getInsertionOrderId()));
							attribute = null;
						}
						else //bounded complex child: continue with its child attribute
						{
							currentDataClassName = currentDataClassName + "-" + valueArray[i + 1];
							attribute = IFormUtility.getModelAttribute(model,currentDataClassName);

						}
					}
					root = root.getFirstChildElement(valueArray[i]);

				}
			}
			else // Normal listview
			{
				// In the normal listview one nested element is created per path segment, and root
				// ends on the deepest one.
				for(int i=1;i<valueArray.length;i++)
				{
					Element temp = new Element(valueArray[i]);
					if(i==1){
						parent.appendChild(temp);
					}else{
						root.appendChild(temp);
					}
					root = temp; 
				}
			}
			boolean batchReq = true;
				
				if(isSearchEnabled)
				{	
					ColumnInfo objSearchCol = null;
					
					if(colIndex != null && !"".equals(colIndex) && !"-1".equals(colIndex))
						objSearchCol = getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(colIndex));
					
					
					Element filterXML = new Element("FilterXML");
					
					// When all columns are searched, every column gets one filter. Every filter
					// except the last carries "2" as its third argument, and the last carries "0".
					if(colIndex != null && "-1".equals(colIndex))
					{
						// colIndex = -1 means all columns has to be filtered.
						//insert search column name value where & logical operator of all columns for filter string       
						int colSize = getObj_eTableModal().getM_arrColumnInfo().size();
						ColumnInfo colInfo = null;
						
						for(int i=0; i< colSize ; i++){
							colInfo = getObj_eTableModal().getM_arrColumnInfo().get(i);
							Element filter = createFilterElement(colInfo != null ? colInfo.getM_strMappedField():"", (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
									i == colSize -1 ? "0" : "2", "7");
							
							filterXML.appendChild(filter);
						}
					}
					else
					{	
						String operator = "7";
												
						// insert only the search column name & value for filter string
						
						if(getM_objControlStyle().isM_bAdvancedListview()) // Advanced Listview
						{						
							String columnInfoMappedField = objSearchCol.getM_strMappedField();
							Element nestedChild = filterXML;
							
							if(!"".equals(columnInfoMappedField))
							{
								boolean isDateField = false;
								
								EControl tempControl = (EControl) IFormUtility.getFormField(columnInfoMappedField, viewer);
								if(tempControl.getM_strControlType().equals("datepick"))
									isDateField = true;
								
								String[] childValueArray = columnInfoMappedField.split("\\.");
								int size = childValueArray.length;
								
								for(int i=valueArray.length;i<size;i++)
								{						
									if(i == size-1) //if last child
									{
										if(isDateField)
										{
											operator = "3"; //equal op
											//format the date to DB para format for search string
			                				try{
			                					searchStr = IFormUtility.getDateDBValue(viewer,searchStr, tempControl.getM_objControlStyle().getM_strPickerType().equals("2"));
			                				}
			                				catch (Exception ex)
			                				{
			                					NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception while searching invalid date value:"+searchStr+ " " + ex.getMessage(), ex);
			                					// An unparseable date clears the search string, so
			                					// the filter is sent with an empty value.
			                					searchStr = "";
			                				}
										}
										else if(searchStr!=null && !"".equals(searchStr))
											searchStr = "*" + searchStr + "*";
										
										Element filter = createFilterElement(childValueArray[i], (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
												"0", operator);
										nestedChild.appendChild(filter);
									}
									else
									{
										Element tempChild = new Element(childValueArray[i]);
										nestedChild.appendChild(tempChild);
										nestedChild = tempChild;
									}
								}
							}
						}
						else // Normal Listview
						{
							boolean isDateField = false;
							// Mapped column types "7" and "9" are treated as dates. Type "9" is
							// passed to the date conversion as true.
							if(objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("7") || objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"))
							{
								isDateField = true;
							}
							
							if(isDateField)
							{
								operator = "3"; //equal op
								
								//format the date to DB para format for search string
	                			 
	            				try{
	            					searchStr = IFormUtility.getDateDBValue(viewer,searchStr, objSearchCol.getM_strColumnMappedField().equalsIgnoreCase("9"));
	            				}
	            				catch (Exception ex)
	            				{
	            					NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception while searching invalid date value:"+searchStr+ " " + ex.getMessage(), ex);
	            					searchStr = "";
	            				}
							}
							else if(searchStr!=null && !"".equals(searchStr))
								searchStr = searchStr + "*";
							
							Element filter = createFilterElement((objSearchCol != null ? objSearchCol.getM_strMappedField() : ""), (searchStr != null && !"".equals(searchStr)) ? searchStr : "",
									"0", operator);
							filterXML.appendChild(filter);
						} 
					}
					
					// The filter block is attached whenever the search string is non-null, even if
					// it is empty.
					if(searchStr!=null)
					{
						root.appendChild(filterXML);
					}
				}

				Element sortOrder = new Element("SortOrder");
				// A batching type of 2 requests descending order; every other value requests
				// ascending order.
				sortOrder.appendChild((batchingType == 2 ? "D" : "A"));
			
				Element orderBy = new Element("OrderBy");
				orderBy.appendChild("1");
						
				Element noofRecordsToFetch = new Element("NoOfRecordsToFetch");
				noofRecordsToFetch.appendChild(m_objGeneralData.getNoOfRecordToFetch());
						
							
				
				// Any SortOrder, OrderBy or NoOfRecordsToFetch already present under root is
				// removed first, so each element appears exactly once.
				Element parentSortOrder = root.getFirstChildElement("SortOrder");
				if(parentSortOrder != null){
					root.removeChild(parentSortOrder);
				}
	
				root.appendChild(sortOrder);
						
				Element parentOrderBy = root.getFirstChildElement("OrderBy");
				if(parentOrderBy != null){
					root.removeChild(parentOrderBy);
				}
	
				root.appendChild(orderBy);
						
				Element parentRecordsToFetch = root.getFirstChildElement("NoOfRecordsToFetch");
				if(parentRecordsToFetch != null){
					root.removeChild(parentRecordsToFetch);
				}
				
				root.appendChild(noofRecordsToFetch);
						
				// Batching type 0 sends no LastValue. Type 1 continues from the current maximum
				// insertion order id, and other types continue from the current minimum.
				if (batchingType != 0) {
					Element lastValue = new Element("LastValue");
					lastValue.appendChild((batchingType == 1 ? (String.valueOf(getiCurrentMaxInsertionOrderId())):(String.valueOf(getiCurrentMinInsertionOrderId()))));
					
					
					Element parentLastValue = root.getFirstChildElement("LastValue");
					if(parentLastValue != null){
						root.removeChild(parentLastValue);
					}
					root.appendChild(lastValue);
				}
				
						
				// The column attributes come from the map in entry 0 of the table's attribute
				// list. Each column attribute is added under root with the fetch count.
				WiAttribHashMap wiAttribMap = (WiAttribHashMap)((ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue()).get(0);
				Set attribNameSet = wiAttribMap.keySet();
				Iterator attributeIterator = attribNameSet.iterator();
				while(attributeIterator.hasNext())
				{
					String key = (String)attributeIterator.next(); 
					WorkdeskAttribute attribute = (WorkdeskAttribute)wiAttribMap.get(key);
					appendComplexChildInformation(root, attribute, "A", "1", m_objGeneralData.getNoOfRecordToFetch(), "0");
				}	
				
		
				
				String inputXMLString = IFormUtility.genFetchWorkItemAttributeXML(valueArray[0],batchReq,parent.toXML(), m_objGeneralData);
				
				String outputXML = IFormCallBroker.execute(inputXMLString, m_objGeneralData.getM_strJTSIP(), Integer
						.parseInt(m_objGeneralData.getM_strJTSPORT())); 
			
			IFormXMLParser xmlparser = new IFormXMLParser();
			xmlparser.SetInputXML(outputXML);
			// The response is parsed only when MainCode is "0". The last flag passed on is false
			// only when the batching type is 2.
			if("0".equals(xmlparser.GetValueOf("MainCode"))){
				parseAttributeXML(objFormSession, "<Attributes>"+xmlparser.GetValueOf("Attributes")+"</Attributes>", (batchingType != 2), model, viewer);
			}else{
				NGUtil.writeConsoleLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception in method ETableControl:genAttributeXml()..." + outputXML);
			}
		}  catch (Exception e) {
			NGUtil.writeErrorLog(m_objGeneralData.getM_strEngineName(), "IFormViewer", "Exception in method ETableControl:genAttributeXml()..." + e.getMessage(), e);
		}

	}




    /**
     * Keeps a single set of batch elements on the element. A second call replaces the four values
     * instead of appending duplicates. The else branch relies on all four children existing
     * whenever SortOrder exists, which holds when they were added here.
     */
    private void appendBatchInfo (Element element, String sortOrder, String orderBy,
                                  String noOfRecordsToFetch, String lastValue)
    {
        if(element.getFirstChildElement ("SortOrder") == null)
        {
            Element sortOrderElement = new Element ("SortOrder");
            sortOrderElement.appendChild (sortOrder);
            element.appendChild (sortOrderElement);

            Element orderByElement = new Element ("OrderBy");
            orderByElement.appendChild (orderBy);
            element.appendChild (orderByElement);

            Element noofRecordsToFetchElement = new Element ("NoOfRecordsToFetch");
            noofRecordsToFetchElement.appendChild (noOfRecordsToFetch);
            element.appendChild (noofRecordsToFetchElement);

            Element lastValueElement = new Element ("LastValue");
            lastValueElement.appendChild (lastValue);
            element.appendChild (lastValueElement);
        }
        else
        {
            Element sortOrderElement = element.getFirstChildElement ("SortOrder");
            sortOrderElement.removeChildren ();
            sortOrderElement.appendChild (sortOrder);

            Element orderByElement = element.getFirstChildElement ("OrderBy");
            orderByElement.removeChildren ();
            orderByElement.appendChild (orderBy);

            Element noofRecordsToFetchElement = element.getFirstChildElement ("NoOfRecordsToFetch");
            noofRecordsToFetchElement.removeChildren ();
            noofRecordsToFetchElement.appendChild (noOfRecordsToFetch);

            Element lastValueElement = element.getFirstChildElement ("LastValue");
            lastValueElement.removeChildren ();
            lastValueElement.appendChild (lastValue);
        }
    }

    /**
     * Builds one Filter element whose children appear in the order VarName, VarValue,
     * LogicalOperator, Operator.
     */
    private Element createFilterElement(String varName, String varValue, String logicalOperator, String operator)
    {
        Element filter = new Element ("Filter");

        Element searchedColumn = new Element ("VarName");
        searchedColumn.appendChild (varName);

        Element searchedValue = new Element ("VarValue");
        searchedValue.appendChild (varValue);

        Element logicalOperatorElement = new Element ("LogicalOperator");
        logicalOperatorElement.appendChild (logicalOperator);

        Element operatorElement = new Element ("Operator");
        operatorElement.appendChild (operator);

        filter.appendChild (searchedColumn);
        filter.appendChild (searchedValue);
        filter.appendChild (logicalOperatorElement);
        filter.appendChild (operatorElement);
        return filter;
    }

    /**
     * Only attributes of var type "11" produce output; other types add nothing. Unbounded
     * attributes get batch info and take their child structure from the first list entry. Bounded
     * ones are appended only if at least one nested child element was produced.
     */
    private void appendComplexChildInformation(Element element, WorkdeskAttribute attribute,
                                              String sortOrder, String orderBy, String noOfRecordsToFetch, String lastValue) 
	{
        if(attribute.getVarType ().equals ("11"))
        {
            if(attribute.getUnbounded ().equals ("Y"))
            {
                Element tempElement = new Element (attribute.getSimpleName ());
				appendBatchInfo (tempElement,sortOrder,orderBy,noOfRecordsToFetch, lastValue);
				ArrayList attribList = (ArrayList)attribute.getAttribValue ();
                WiAttribHashMap attribHashMap = (WiAttribHashMap)attribList.get (0);
                Iterator it = attribHashMap.keySet ().iterator ();
                while(it.hasNext ())
                {
                    String key = (String)it.next ();
                    WorkdeskAttribute childAttribute = (WorkdeskAttribute)attribHashMap.get (key);
                    appendComplexChildInformation (tempElement, childAttribute,sortOrder, orderBy,
                                                  noOfRecordsToFetch, lastValue);
                }
                if(element == null)
                    element = tempElement;
                else
                    element.appendChild (tempElement);
            }
            else
            {
                Element tempElement = new Element (attribute.getSimpleName ());
                WiAttribHashMap attribHashMap = (WiAttribHashMap)attribute.getAttribValue ();
                Iterator it = attribHashMap.keySet ().iterator ();
                while(it.hasNext ())
                {
                    String key = (String)it.next ();
                    WorkdeskAttribute childAttribute = (WorkdeskAttribute)attribHashMap.get (key);
                    appendComplexChildInformation (tempElement, childAttribute,sortOrder, orderBy,
                                                  noOfRecordsToFetch, lastValue);
                }
				if(tempElement.getChildElements().size() > 0)
					element.appendChild (tempElement);
            }
        }
    }  

    /**
     * Collects elements named complexName in document order, searching depth first. The search
     * does not descend into an element that already matches, so nested elements of the same name
     * are not collected separately.
     */
    private Nodes getAllNodes(Element rootNode, String complexName)
    {
        Nodes allNodes = new Nodes();

        Elements nodes = rootNode.getChildElements();
        for(int inodes = 0 ; inodes < nodes.size() ; inodes++)
        {
            Element el = nodes.get(inodes);
            if(el.getLocalName().equals(complexName))
            {
                allNodes.append(el);
            }
            else if(el.getChildCount() > 0)
            {
                Nodes objnodes = getAllNodes(el, complexName);
                for(int n = 0 ; n <objnodes.size() ; n++)
                {
                    allNodes.append(objnodes.get(n));
                }
            }
        }
        return allNodes;
    }
 
    /**
     * Adds exactly one row with one cell per configured column, in column order. The mapped field
     * is matched case-insensitively against the child's local name, and the first match wins. A
     * column with no matching child gets an empty string, so every row has the same width.
     */
    private void setComplexData(StringBuilder rowXML, Element nodeData)
    {
        Elements childEles = nodeData.getChildElements();

        List<String> objColList = new ArrayList<String>();
        for(ColumnInfo objColumn :getObj_eTableModal().getM_arrColumnInfo())
        {
            String value = "";
            for(int count=0; count<childEles.size(); count++)
            {
                Element ele = childEles.get(count);

                if(objColumn.getM_strMappedField ().equalsIgnoreCase(ele.getLocalName()))
                {
                    value = ele.getValue();
                    break;
                }
            }
            objColList.add(value);
        }
        obj_eTableModal.getM_TableData().add(objColList);
    }    

	private void parseAttributeXML(IFormSession objFormSession, String outputXML, boolean isNextBatchFetched, WorkdeskModel model,IFormViewer viewer) throws Exception
    {
		WiAttribHashMap structureMap = model.getAttributeMap();
		LinkedHashMap varIdMap=model.getVariableIdMap();
		String strDateFormat=objFormSession.getM_strDateFormat();
		ArrayList attribArray = null;
		if(obj_eTableModal.getM_wiAttribute()!=null)
		{
			attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
		}
		// keep only the first entry, drop the rows of the previous batch
		if(attribArray !=null)
		{
			// Walks from the end down to index 1 so removals never shift an index still to be
			// visited. Index 0 is never removed, and an empty list is left as is.
			for(int i=attribArray.size()-1; i>0 ;i--)
			{
				attribArray.remove(i);
			}
		}
		
		// All four insertion-order bounds are reset to 0 first. If no matching node is found
		// below, they stay 0 rather than keeping the previous batch's values.
		setiCurrentMinInsertionOrderId(0);
		setiCurrentMaxInsertionOrderId(0);
		setMaxInsertionOrderId(0);
		setMinInsertionOrderId(0);
		Iterator iterator;
		WiAttribHashMap cloneAttribMap = WFAttribParser.copyHashMap(structureMap,varIdMap,strDateFormat);
		
		String attributeName;
		WiAttribHashMap tempMap=new WiAttribHashMap();
		WorkdeskAttribute attribute;
		
		iterator = structureMap.keySet().iterator();
		while(iterator.hasNext())
		{
			attributeName = (String)iterator.next();
		
			// Only the part of the data class name before the first dot is compared,
			// case-insensitively. For example, "Orders.Item" matches a top-level attribute named
			// "orders". The first match wins.
			if(attributeName.equalsIgnoreCase(getM_strDataClassName().split("\\.")[0]))
			{
				attribute = (WorkdeskAttribute)cloneAttribMap.get(attributeName);
				tempMap.put(attributeName,attribute);
				break;
			}
		}
		
		try {
			Builder builder = new Builder();
			Document document = builder.build(new StringReader(outputXML));
			Element element = document.getRootElement();

			
			int cnt;
			
			// A next batch is filled in document order and any other fetch in reverse order. This
			// must stay in step with the min/max assignments further down, which swap for the same
			// flag.
			if( isNextBatchFetched )
			{
				for(cnt = 0; cnt < element.getChildCount(); cnt++)
				{
					WFAttribParser.extractFillData(element.getChild(cnt),"0#0",varIdMap,tempMap,strDateFormat,objFormSession);
				}
			}
			else
			{
				for(cnt = element.getChildCount() - 1; cnt >=0; cnt--)
				{
					WFAttribParser.extractFillData(element.getChild(cnt),"0#0",varIdMap,tempMap,strDateFormat,objFormSession);
				}
			}
			model.getAttributeMap().putAll(tempMap);

		}
		catch (ParsingException ex) {
			
		} catch (IOException ex) {
			
		} catch (OutOfMemoryError ex) {
			
		}
		
            // The output is parsed a second time to read the row nodes. Unlike the first parse,
            // failures here are not caught and propagate to the caller.
            Builder objBuilder = new Builder();
            Document docFieldValueBag = objBuilder.build(new StringReader(outputXML));
            Element objRootNode = docFieldValueBag.getRootElement();
            // Any other root name returns before the table data is cleared, so the rows already
            // shown are kept.
            if(!objRootNode.getLocalName().equals("Attributes"))
                return;
            obj_eTableModal.getM_TableData().clear();
            String complexName = String.valueOf(getM_strDataClassName());
            Nodes alNode = getAllNodes(objRootNode,complexName);
            StringBuilder rowXML = new StringBuilder();
            for(int xNode = 0 ; xNode < alNode.size() ; xNode++)
            {
                Element eleChild = (Element) alNode.get(xNode);
                String insertionOrderId = eleChild.getAttributeValue("InsertionOrderId");
                Attribute tempAttribute;
                // The first and last matching nodes bound the current batch. For a next batch with
                // nodes carrying InsertionOrderId 11 to 20, the current min is 11 and the current
                // max is 20. For any other fetch the same nodes set the current max to 11 and the
                // current min to 20.
                if(xNode == 0)
                {
                    if( isNextBatchFetched )
                        setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
                    else
                        setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));

                    // The overall max and min bounds are read from the first node only, and only
                    // when it carries them. Otherwise they stay 0.
                    tempAttribute = eleChild.getAttribute("MaxInsertionOrderId");
                    if(tempAttribute != null )
                        setMaxInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));

                    tempAttribute = eleChild.getAttribute("MinInsertionOrderId");
                    if(tempAttribute != null )
                        setMinInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
                }
                // With a single node, both this block and the one above run on it, so the current
                // min and max come from the same id.
                if(xNode == alNode.size()-1)
                {
                    if( isNextBatchFetched )
                        setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
                    else
                        setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
                    }
                  // In advanced list view the rows are built once after the loop from the
                  // attribute list, not per node here.
                  if(!getM_objControlStyle().isM_bAdvancedListview()){

                  setComplexData(rowXML, (Element) alNode.get(xNode));
                  }
                 obj_eTableModal.setM_wiAttribute((WorkdeskAttribute)model.getAttributeMap().get(getM_strDataClassName()));
            }
        if(getM_objControlStyle().isM_bAdvancedListview()){
            setAdvancedlistviewComplexData(viewer);
        }
    }
    /**
     * Builds one table row per list entry, starting at index 1. Index 0 is the entry that
     * parseAttributeXML keeps when it drops the previous batch.
     */
    public void setAdvancedlistviewComplexData(IFormViewer viewer)
    {
        WorkdeskAttribute  attribute=null;
        ArrayList attribArray = null;
        if(obj_eTableModal.getM_wiAttribute()!=null)
        {
            attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
        }
        if(attribArray!=null)
        {
        for(int i=1; i<attribArray.size(); i++)
        {
            WiAttribHashMap wiAttribMap  = (WiAttribHashMap)attribArray.get(i);
            List<String> objColList = new ArrayList<String>();
            String value;
            for(ColumnInfo objColInfo : getObj_eTableModal().getM_arrColumnInfo()){
                attribute=null;
                attribute=IFormUtility.getAdvancedListviewRowMemberAttribute(objColInfo.getM_strMappedField().split("\\."), wiAttribMap);
                value="";
                // The mapped field's control is cast to EComboControl, so an unbounded column must
                // map to a combo field.
                if(attribute!=null && "Y".equals(attribute.getUnbounded()))
                {
                      // multi-valued field: show option labels instead of stored values
                      IControl tempControl =IFormUtility.getFormField(objColInfo.getM_strMappedField(), viewer);
                      ArrayList<String> selectedOptions=null;
                       selectedOptions =(ArrayList<String>) attribute.getAttribValue();
                      if(selectedOptions!=null && !selectedOptions.isEmpty()){
                          for (String selectedOption : selectedOptions) {
                              boolean matched=false;
                              for (EControlOption controlOption : ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions()) {
                                  if(controlOption.getM_strOptionValue().equals(selectedOption)){
                                      // Stored values are replaced by their option labels and
                                      // joined with commas. Values with no matching option are
                                      // kept as they are. For example, ["A","B"] where only A has
                                      // the label "Alpha" gives "Alpha,B" once the trailing comma
                                      // is cut.
                                      value = value + controlOption.getM_strOptionLabel() + ",";
                                      matched=true;
                                      break;
                                  }
                              }
                              if(!matched)
                                 value = value + (selectedOption) + ",";
                          }
                          // Runs only when at least one value was appended, so a comma is always
                          // present here.
                          value = value.substring(0,value.lastIndexOf(","));
                      }

                }
                else if(attribute!=null){
                  // A bounded member shows its original value. A member not found leaves the cell
                  // empty.
                  value =attribute.getORGValue();
                }
                objColList.add(value);

            }
            if(objColList!=null)
                obj_eTableModal.getM_TableData().add(objColList);
        }
        }
    }

    /**
     * Returns the MainCode text from the server response. If anything throws before it is read, an
     * empty string is returned. The AOC update runs only when MainCode parses to 0.
     */
    public String saveTableData(WDGeneralData objGeneralData, WorkdeskModel workdeskModel,IFormHandler iFormHandler){
        String code = "";
        try {
            Element root = new Element("Attributes");
            HashMap hmAOC = new HashMap();
            String attributeXML = IFormUtility.genAttributeXml(workdeskModel.getAttributeMap(), root, this.obj_eTableModal.getM_wiAttribute(), hmAOC,workdeskModel);

			String inputXMLString = IFormUtility.genAssignWorkItemXML(this.getM_strDataClassName(),true, attributeXML,objGeneralData);
			// The port must be numeric; otherwise parseInt throws, the exception is caught below,
			// and the call returns an empty code.
			String strOutputXml=IFormCallBroker.execute(inputXMLString,objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()));
			IFormXMLParser xmlparser =new IFormXMLParser();
			    xmlparser.SetInputXML(strOutputXml);
			    code = xmlparser.GetValueOf("MainCode");
			            if (Integer.parseInt(xmlparser.GetValueOf("MainCode")) != 0) {
			            	String errorMessage = xmlparser.GetValueOf("Subject");
				            if("".equalsIgnoreCase(errorMessage)){
				            	errorMessage =xmlparser.GetValueOf("Description");
				            }
			            } else {
			            	updateAOC(strOutputXml, hmAOC);
			            }
        } catch (IOException ex) {

        }catch (Exception ex) {

        }
        return code;
    }

    @Override
    public EButtonControl getSubFormButton()
    {
        return subFormButton;
    }

    @Override
    public void setSubFormButton(EButtonControl subFormButton)
    {
        this.subFormButton = subFormButton;
    }

    public ArrayList<IControl> getM_arrColumFrameLayoutList()
    {
        return m_arrColumFrameLayoutList;
    }

    public void setM_arrColumFrameLayoutList(ArrayList<IControl> m_arrColumFrameLayoutList)
    {
        this.m_arrColumFrameLayoutList = m_arrColumFrameLayoutList;
    }

    public int getCurrentRowID()
    {
        return currentRowID;
    }

    public void setCurrentRowID(int currentRowID)
    {
        this.currentRowID = currentRowID;
    }

    public HashMap<String, Integer> getControlIdCounterMap()
    {
        return controlIdCounterMap;
    }

    public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap)
    {
        this.controlIdCounterMap = controlIdCounterMap;
    }

    public Element getControlSetInfo()
    {
        return controlSetInfo;
    }

    public void setControlSetInfo(Element controlSetInfo)
    {
        this.controlSetInfo = controlSetInfo;
    }

    public boolean isM_bRendered()
    {
        return m_bRendered;
    }

    public void setM_bRendered(boolean m_bRendered)
    {
        this.m_bRendered = m_bRendered;
    }

    public int getM_iBatchCounter()
    {
        return m_iBatchCounter;
    }

    public void setM_iBatchCounter(int m_iBatchCounter)
    {
        this.m_iBatchCounter = m_iBatchCounter;
    }

    public int getM_iLastColumnSearched()
    {
        return m_iLastColumnSearched;
    }

    public void setM_iLastColumnSearched(int m_iLastColumnSearched)
    {
        this.m_iLastColumnSearched = m_iLastColumnSearched;
    }

    public String getM_strLastSearchedData()
    {
        return m_strLastSearchedData;
    }

    public void setM_strLastSearchedData(String m_strLastSearchedData)
    {
        this.m_strLastSearchedData = m_strLastSearchedData;
    }
    private int iCurrentMinInsertionOrderId = 0;
    private int iCurrentMaxInsertionOrderId = 0;
    private int minInsertionOrderId = 0;
    private int maxInsertionOrderId = 0;

    public int getiCurrentMinInsertionOrderId()
    {
        return iCurrentMinInsertionOrderId;
    }

    public void setiCurrentMinInsertionOrderId(int iCurrentMinInsertionOrderId)
    {
        this.iCurrentMinInsertionOrderId = iCurrentMinInsertionOrderId;
    }

    public int getiCurrentMaxInsertionOrderId()
    {
        return iCurrentMaxInsertionOrderId;
    }

    public void setiCurrentMaxInsertionOrderId(int iCurrentMaxInsertionOrderId)
    {
        this.iCurrentMaxInsertionOrderId = iCurrentMaxInsertionOrderId;
    }

    public void setMinInsertionOrderId(int minInsertionOrderId)
    {
        this.minInsertionOrderId = minInsertionOrderId;
    }

    public void setMaxInsertionOrderId(int maxInsertionOrderId)
    {
        this.maxInsertionOrderId = maxInsertionOrderId;
    }

    private String m_strCurrentSortingOrder = "A";
    private String currentSortOrder;
    private String initialSortOrder;
    private int m_iCurrentSortingColumnIndex = -1;
    private String m_strFirstValue = "";
    private String m_strLastValue = "";
    private int m_iFirstInsertionOrderId = 0;
    private int m_iLastInsertionOrderId = 0;
    private int retrievedCount = 0;
    private int totalCount = 0;
    private org.json.simple.JSONObject m_objBatchInfo;

    public void setM_strCurrentSortingOrder(String m_strCurrentSortingOrder)
    {
        this.m_strCurrentSortingOrder = m_strCurrentSortingOrder;
    }

    public String getCurrentSortOrder()
    {
        return currentSortOrder;
    }

    public void setCurrentSortOrder(String currentSortOrder)
    {
        this.currentSortOrder = currentSortOrder;
    }

    public String getInitialSortOrder()
    {
        return initialSortOrder;
    }

    public void setInitialSortOrder(String initialSortOrder)
    {
        this.initialSortOrder = initialSortOrder;
    }

    public int getM_iCurrentSortingColumnIndex()
    {
        return m_iCurrentSortingColumnIndex;
    }

    public void setM_iCurrentSortingColumnIndex(int m_iCurrentSortingColumnIndex)
    {
        this.m_iCurrentSortingColumnIndex = m_iCurrentSortingColumnIndex;
    }

    public String getM_strFirstValue()
    {
        return m_strFirstValue;
    }

    public void setM_strFirstValue(String m_strFirstValue)
    {
        this.m_strFirstValue = m_strFirstValue;
    }

    public String getM_strLastValue()
    {
        return m_strLastValue;
    }

    public void setM_strLastValue(String m_strLastValue)
    {
        this.m_strLastValue = m_strLastValue;
    }

    public int getM_iFirstInsertionOrderId()
    {
        return m_iFirstInsertionOrderId;
    }

    public void setM_iFirstInsertionOrderId(int m_iFirstInsertionOrderId)
    {
        this.m_iFirstInsertionOrderId = m_iFirstInsertionOrderId;
    }

    public int getM_iLastInsertionOrderId()
    {
        return m_iLastInsertionOrderId;
    }

    public void setM_iLastInsertionOrderId(int m_iLastInsertionOrderId)
    {
        this.m_iLastInsertionOrderId = m_iLastInsertionOrderId;
    }

    public void setRetrievedCount(int retrievedCount)
    {
        this.retrievedCount = retrievedCount;
    }

    public void setTotalCount(int totalCount)
    {
        this.totalCount = totalCount;
    }

    public org.json.simple.JSONObject getM_objBatchInfo()
    {
        return m_objBatchInfo;
    }

    public void setM_objBatchInfo(org.json.simple.JSONObject m_objBatchInfo)
    {
        this.m_objBatchInfo = m_objBatchInfo;
    }
}
