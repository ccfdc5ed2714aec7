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
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;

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
		FacesContext context = FacesContext.getCurrentInstance();
		if (context != null) {
			HttpServletRequest req = (HttpServletRequest) context
					.getExternalContext().getRequest();
			ResourceBundle lbls = ResourceBundle.getBundle("ifgen",
					req.getLocale());

			if (Type.equals("ListView".toString())) {
				super.setM_strTitle(lbls.getString("LISTVIEW"));

				if (m_arrColumFrameLayoutList.isEmpty()) {
					IControl frameControl = new EFrameControl();
					((EControl) frameControl).setM_strControlId(ControlId + "_" + "frame"
							+ "1");
					((EControl) frameControl).setM_strControlLabel(((EControl) frameControl)
							.getM_strControlId());
					m_arrColumFrameLayoutList.add(frameControl);
				}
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
					workdeskAttribute = parseValue(workdeskAttribute, valueArray,valueArray.length);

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
		String isShowColumnName = (String) IFormINIConfiguration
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
				ColumnInfo objCol = (ColumnInfo) getObj_eTableModal()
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
			ColumnInfo colInfo = (ColumnInfo) getObj_eTableModal().getM_arrColumnInfo().get(i);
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

				String orignalValue = "";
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
						orignalValue = attribute.getORGValue();
						if(objColInfo.isM_bShowTotal()){	
							BigDecimal cellVal =  new BigDecimal("0");
							if(tryParseFloat(orignalValue))
								cellVal = new BigDecimal(orignalValue);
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
							String isDatePicker = (String) IFormINIConfiguration.getM_hINIHashMap().get("HideDatePickerOnDisable");
							String isCheckboxValueChange = (String) IFormINIConfiguration.getM_hINIHashMap().get("GridCheckboxValue");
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
										objCustomCodeInstance = IFormContext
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
									else if (tempControl.getM_strControlType().equals("listbox"))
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

									if(isShowGridComboLabel)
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
												savedComboValue = hookObject.fetchData(ctrlId, rowId, colId,tempControl.getM_strControlType(), tempDate);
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

										if ("checkbox".equals(tempControl.getM_strControlType())) 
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

										if (isShowGridComboLabel) {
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
															tempControl.getM_strControlType(), tempDate);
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
										if ("checkbox".equals(((EControl)tempControl).getM_strControlType())) 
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
								String alinment = "middle";
								if(isDatePicker !=null && "N".equals(isDatePicker) &&
										(objColInfo.getM_strColumnMappedField().equalsIgnoreCase("7")|| objColInfo.getM_strColumnMappedField().equalsIgnoreCase("9"))){ 
									alinment = "top";
								}
								sb.append("vertical-align:" + alinment + ";word-break:break-word;")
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
												String authCode = imageName
														.toUpperCase();
												if (authCode.length() > 15) {
													authCode = authCode
															.substring(0, 15);
												}
												String filePath = "IFormDirectory"
														+ File.separator
														+ "Images"
														+ File.separator
														+ imageName;
												String imagePath = AESEncryption
														.encrypt(filePath,
																authCode);
												sb.append(
														" src=\"/iforms/GetImage?fileName=")
														.append(imageName)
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
										if (isRemoveMargins)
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
														.append(control
																.getM_strOptionLabel()
																.replace("\"",
																		"&quot;")
																		+ "\"")
																		.append(" value=\"")
																		.append(control
																				.getM_strOptionValue())
																				.append("\" ")
																				.append(selected)
																				.append(">")
																				.append(control
																						.getM_strOptionLabel())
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

}
