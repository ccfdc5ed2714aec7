package com.garlevel.iforms.controls;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.Iterator;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;

import nu.xom.Attribute;
import nu.xom.Element;

/**
 * Description: This class is used to handle Table Controls and Listview Controls
 */
public class ETableControl extends EControl implements Serializable {

	@Override
	public String getControlType()
	{
		return "table";
	}

	/**
	 * Walks a nested WiAttribHashMap tree one level per call, building a hyphen-joined key in
	 * strArrDataClass[0], and returns the attribute found at the deepest level.
	 */
	public WorkdeskAttribute parseValue(WorkdeskAttribute objWorkdeskAttribute, String[] strArrDataClass, int level) {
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
			workdeskattribArray=parseValue(workdeskattribArray, strArrDataClass, level);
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
		// only overrides are emitted. A null control value throws in equals, and is caught below.
		// Any attributes after the failing one are then skipped, while those already added are
		// kept.
		try
		{
			style.addAttribute(new Attribute("FontStyle", m_strFontstyle.equals(this.getGlobalStyle().getM_strFontstyle())?"":m_strFontstyle));
			style.addAttribute(new Attribute("FontWeight", m_strFontWeight.equals(this.getGlobalStyle().getM_strFontWeight())?"":m_strFontWeight));
			style.addAttribute(new Attribute("FontSize", m_strFontSize.equals(this.getGlobalStyle().getM_strFontSize())?"":m_strFontSize));
			style.addAttribute(new Attribute("FontColor", m_strFontColor.equals(this.getGlobalStyle().getM_strFontColor())?"":m_strFontColor));
			style.addAttribute(new Attribute("BackColor", m_strBackColor.equals(this.getGlobalStyle().getM_strBackColor())?"":m_strBackColor));
			style.addAttribute(new Attribute("FontFamily", m_strFontFamily.equals(this.getGlobalStyle().getM_strFontFamily())?"":m_strFontFamily));
			style.addAttribute(new Attribute("Visible", String.valueOf(this.getM_objControlStyle().getM_strVisible())));
			style.addAttribute(new Attribute("Enable", String.valueOf(this.getM_objControlStyle().getM_strEnable())));

			style.addAttribute(new Attribute("Height", this.getM_objControlStyle().getM_strListViewHeight()));
			// Border values are only emitted when set, so a null does not end the try block early.
			if(this.getM_objControlStyle().getM_strBorderColor() != null)
				style.addAttribute(new Attribute("BorderColor", m_strBorderColor.equals(this.getGlobalStyle().getM_strBorderColor())?"":m_strBorderColor));			
			if(this.getM_objControlStyle().getM_strBorderWidth() != null)
				style.addAttribute(new Attribute("BorderWidth", m_strBorderWidth.equals(this.getGlobalStyle().getM_strBorderWidth())?"":m_strBorderWidth));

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
					Iterator<EControlOption> strOptionsIter = _tmpColInfo.getComboOptions().getM_arrOptions().iterator();
					while (strOptionsIter.hasNext())
					{
						EControlOption objOpt = (EControlOption)strOptionsIter.next();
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
				((IControl)getM_arrColumFrameLayoutList().get(0)).appendControlElement(columnFrameLayout);
			}else{
				for (int i = 0; i < getM_arrColumFrameLayoutList().size(); i++) {
					((IControl)getM_arrColumFrameLayoutList().get(i)).appendControlElement(columnFrameLayout);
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
				m_objDesigner=(IFormDesigner)app.evaluateExpressionGet(context, "#{" + "iFormDesigner"+ "}", IFormDesigner.class);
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


}
