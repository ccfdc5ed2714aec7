package com.garlevel.iforms.controls;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.IFormDesigner;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * Table control built from form XML: style attributes, one ColumnInfo per column, an optional
 * frame layout for row editing, the data class and events.
 */
public class ETableControl extends EControl implements Serializable{

	ETableModal obj_eTableModal = new ETableModal();
	private ArrayList<IControl> m_arrColumFrameLayoutList = new ArrayList<IControl>();
	private HashMap<String, Integer> controlIdCounterMap = new HashMap<String, Integer>();
	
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
							columnControl.setM_strControlColName(((ColumnInfo) getObj_eTableModal().getM_arrColumnInfo().get(j)).getM_strColumnName());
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
				m_objDesigner = (IFormDesigner) app.evaluateExpressionGet(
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


}
