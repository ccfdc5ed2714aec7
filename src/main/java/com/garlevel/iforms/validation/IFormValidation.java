/*
 * Checks submitted form values on the server, either one control's value looked up in the form
 * definition or one table cell described by request parameters. validateControl and
 * validateTableControl choose a checker by control type or by the column's mapped-field code, then
 * call the date, text or combo/radio checks. Those checks run every rule and clear a single flag,
 * so one failed rule makes the result false. Failures are reported as JSON: written to the console
 * log for controls, or sent as a response header for table cells.
 */
package com.garlevel.iforms.validation;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.controls.ETextControl;
import com.garlevel.iforms.controls.Picklist;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.validation.util.IFormValidationConstants;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.ApplicationViewDto;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.regex.Pattern;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpServletResponse;

import org.json.simple.JSONObject;

@SuppressWarnings({"unchecked","unused"})
public class IFormValidation implements Serializable {

	// Request and response are transient, so they are left out when an instance is serialized.
	transient HttpServletRequest request	= null;
	transient HttpServletResponse response 	= null;
	String pid	=	"";
	String wid	=	"";
	String tid	=	"";
	String fid	=	"Form";
	
	public static boolean validateControl(HttpServletRequest request,HttpServletResponse response,FormDef m_objFormDef,WorkdeskModel wdmodel,ApplicationViewDto appViewDto){
		 String controlId = appViewDto.getAttrName();
		 String controlValue = appViewDto.getAttrValue();
		 EControl control	=	(EControl)m_objFormDef.getFormField(controlId);
		 	boolean isValid	=	true;
			// A mandatory control with an empty value returns false straight away, before the try
			// block, so nothing is logged for it.
			if("true".equalsIgnoreCase(control.getM_objControlStyle().getM_strMandatory()) && "".equals(controlValue)){
				isValid=false;
				return isValid;
			}
			try {
				// Only date pickers, text boxes, combos and radios are checked; any other control
				// type keeps isValid true.
				if("datepick".equalsIgnoreCase(control.getM_strControlType())){
					isValid=validateDatefield(control, controlValue, m_objFormDef);
				} else if("textbox".equalsIgnoreCase(control.getM_strControlType())){
					isValid=validateTextfield(control,null, controlValue, wdmodel, request);
				}  else if("combo".equalsIgnoreCase(control.getM_strControlType()) || "radio".equalsIgnoreCase(control.getM_strControlType())){
					if(control.isM_bModal()){
						// the owning table's id is the control id up to the first underscore
						String tableId	=	control.getM_strControlId().substring(0, control.getM_strControlId().indexOf("_"));
						ETableControl tableControl	=	(ETableControl)IFormUtility.getFormField(tableId, m_objFormDef);
						// When no column name matches, this index is 0, so the first column's info
						// is used for the check.
						int colIndex	=	getColumnIndexForListviewControl(tableControl, control.getM_strControlColName());
					isValid=validateComboOrRadioField(control, tableControl.getObj_eTableModal().getM_arrColumnInfo().get(colIndex),controlValue, request);
					} else {
						isValid=validateComboOrRadioField(control, null,controlValue, request);
					}
				}
				// The failure JSON carries the control label and the rejected value; it is only
				// written to the console log and never returned to the caller.
				if(!isValid){
					JSONObject valuesJSONObj	= new JSONObject();
					valuesJSONObj.put("serverValidation", "false");
					valuesJSONObj.put("controlName", control.getM_strControlLabel());
					valuesJSONObj.put("controlValue", controlValue);
					ApplicationLogger.writeConsoleLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", "ServerValidationJSON:"+valuesJSONObj.toJSONString());
				}
			} catch (Exception ex){
				// A failure thrown by any checker, such as a parse error, counts as invalid and is
				// logged with the exception.
				isValid	=	false;
				ApplicationLogger.writeErrorLog(wdmodel.getM_objGeneralData().getM_strEngineName(), "InterfaceViewer", "ServerValidationJSON:"+ex.getMessage(), ex);
			}
			return isValid;
	}
	
	/**
	 * Method for validating table control data
	 * 
	 * @param request
	 * @param response
	 * @return true if the cell data is valid
	 */
	public static boolean validateTableControl(HttpServletRequest request,HttpServletResponse response,IFormViewer formviewer,WorkdeskModel wdmodel){
		// The table id, column index and cell text are all passed through IFormUtility.escapeHtml4
		// before they are used, so the checks compare the escaped cell text.
		String tableId	=	IFormUtility.escapeHtml4(request.getParameter("controlId"));
		String colIndex	=	IFormUtility.escapeHtml4(request.getParameter("colIndex"));
		String cellData	=	IFormUtility.escapeHtml4(request.getParameter("cellData"));
		ETableControl tableControl	=	(ETableControl)formviewer.getM_objFormDef().getFormField(tableId);
		// This parse and list lookup sit outside the try block, so a non-numeric or out-of-range
		// colIndex throws out of the method instead of returning false.
		ColumnInfo colInfo	=	tableControl.getObj_eTableModal().getM_arrColumnInfo().get(Integer.parseInt(colIndex));
		boolean isValid	=	true;
		try {
		// The column's mapped-field code picks the check: "2" is checked as text, and "8" or "10"
		// as combo/radio; any other code leaves the cell valid.
		if("2".equals(colInfo.getM_strColumnMappedField())){
			isValid	=	validateTextfield(null,colInfo, cellData, wdmodel, request);
		}  else if("8".equals(colInfo.getM_strColumnMappedField()) || "10".equals(colInfo.getM_strColumnMappedField())){
			isValid=validateComboOrRadioField(null, colInfo,cellData, request);
		}
		if(!isValid){
			JSONObject validationJSON	=	new JSONObject();
			validationJSON.put("serverValidation", "false");
			validationJSON.put("controlName", colInfo.getM_strColumnName());
			validationJSON.put("controlValue", cellData);
			validationJSON.put("tableName", tableControl.getM_strControlLabel());
			// The JSON goes back in a "validationJSON" response header, encoded as UTF-8 by
			// IFormUtility.encode, and adds the table label to the column name and cell value.
			response.setHeader("validationJSON", IFormUtility.encode("UTF-8", validationJSON.toString()));
		}
		} catch(Exception e){
			// Exceptions here make the cell invalid but are not logged and set no header.
			isValid	=	false;
		}
		return isValid;
	}
	/**
	 * Date field validation server side
	 * @param control
	 * @param controlValue
	 * @return true if the date is valid
	 */
	public static boolean validateDatefield(EControl control, String controlValue,FormDef m_objFormDef){
		boolean isValid	=	true;
		// With no minimum or maximum rule set, the value is accepted without being parsed, so even
		// text that is not a date passes.
		if((!control.getM_objControlStyle().isM_bMinDateAsCurrent() && !control.getM_objControlStyle().isM_bMaxDateAsCurrent() && "".equals(control.getM_objControlStyle().getM_strMinDate()) && "".equals(control.getM_objControlStyle().getM_strMaxDate()))){
			return isValid;
		}
		try {
		// In ios or android mobile mode, the configured min and max dates are read as yyyy-MM-dd
		// instead of dd/MM/yyyy; the value itself always uses the form's date format.
		boolean isMobileMode	=	"ios".equalsIgnoreCase(m_objFormDef.getM_strMobileMode()) || "android".equalsIgnoreCase(m_objFormDef.getM_strMobileMode());
		Date currentDate	=	new Date();
		Date controlDate	=	null;
		String localDateFormat = IFormUtility.getDateFormat(m_objFormDef, control);
		DateFormat currentDateFormat = new SimpleDateFormat(localDateFormat);
		DateFormat minMaxDateFormat	=	new SimpleDateFormat("dd/MM/yyyy");
		if(isMobileMode){
			minMaxDateFormat	=	new SimpleDateFormat("yyyy-MM-dd");
		}
			controlDate		=	currentDateFormat.parse(controlValue);
			// When minimum date is "current", the parsed value carries a time of midnight, so it
			// is compared with the current day in the control's format rather than the request time.
			if(control.getM_objControlStyle().isM_bMinDateAsCurrent() && controlDate.before(currentDateFormat.parse(currentDateFormat.format(currentDate)))){
				isValid	=	false;
			}
			// The maximum is compared with the exact current time, so a value parsed to midnight
			// today is still before now and passes.
			if(control.getM_objControlStyle().isM_bMaxDateAsCurrent() && controlDate.after(currentDate)){
				isValid	=	false;
			}
			if(!"".equals(control.getM_objControlStyle().getM_strMinDate())){
					Date minDate	=	minMaxDateFormat.parse(control.getM_objControlStyle().getM_strMinDate());
					// before and after are strict, so a date equal to the configured min or max is
					// accepted.
					if(controlDate.before(minDate)){
						isValid	=	false;
					}
			}
			if(!"".equals(control.getM_objControlStyle().getM_strMaxDate())){
				Date maxDate	=	minMaxDateFormat.parse(control.getM_objControlStyle().getM_strMaxDate());
				if(controlDate.after(maxDate)){
					isValid	=	false;
				}
			}
	} catch (Exception e) {
		// A value or a min/max string that does not parse makes the date invalid.
		isValid	=	false;
	 }
		return isValid;
	}
	
	public static boolean validateTextfield(EControl control,ColumnInfo colInfo, String controlValue,WorkdeskModel wdmodel,HttpServletRequest request){
		boolean isValid	=	true;
		// An empty value passes every text rule; the mandatory check is done by the caller.
		if("".equals(controlValue)){
			return isValid;
		}
		WorkdeskAttribute wdAttribute	=	null;
		if(wdmodel != null && control != null) {
		 wdAttribute	=	IFormUtility.getControlModelAttribute(control, wdmodel,request);
		}
		boolean isValueMatched=false;
		// With a picklist, the value must equal some cell of the picklist data. The inner break
		// leaves only the inner loop, but the flag stays true. Later rules can only turn the
		// result false, never back to true.
		Picklist pickListObj	=	control != null ? control.getM_objPicklist() : null;
		if(pickListObj != null) {
			List<List<String>> m_dbResult = pickListObj.getPickListDataCopy();
	
			for(int i=0; i < m_dbResult.size(); i++){
				for(int j=0;j < m_dbResult.get(i).size();j++){
					if((m_dbResult.get(i).get(j)).equals(controlValue)){
						isValueMatched = true;
						break;
					} 
				}
			}
			isValid	=	isValueMatched;
		}
		
		// These defaults apply when a rule is not configured. Type "10" matches none of the type
		// checks below, and empty length or range strings skip those checks.
		String variableType		=	"10";
		String precision		=	"0";
		String numericMaskingPatterns[]={"currency_rupees","currency_dollar","currency_yen","currency_euro","currency_french","currency_greek","currency_bahamas","percentage","dgroup2","dgroup3","NZP","(00) 0000000000","000-000"};
		String maskingValue		=	"";
		String customPattern	=	"";
		boolean m_bAllowSpecialChars = true;
		boolean m_bAllowAlphabets 	= true;
		boolean m_bAllowSpaces 		= true;
		boolean m_bAllowNumerals	= true;
		String maxLength	=	"";
		String minValue	=	"";
		String maxValue	=	"";
		
		// Form controls take their rules from the control style and the workdesk attribute's type.
		// Modal controls read precision from the ETextControl instead.
		if(control != null) {
			if(wdAttribute != null) {
				variableType	=	wdAttribute.getVarType();
			}
			precision		=	control.getM_objControlStyle().getM_strPrecision();
			if(control.isM_bModal()){
				precision = ((ETextControl) control).getPrecison();
			}
			// Masking value and custom pattern come from the control style.
			maskingValue	=	control.getM_objControlStyle().getM_strMaskingValue();
			customPattern	=	control.getM_objControlStyle().getM_strCustomPattern();
			m_bAllowSpecialChars = "Y".equals(control.getM_objControlStyle().getM_strAllowSpecialChars());
			m_bAllowAlphabets 	= "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedAlphabets());
			m_bAllowSpaces 		= "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedSpaces());
			m_bAllowNumerals	= "true".equalsIgnoreCase(control.getM_objControlStyle().getM_strAllowedNumerals());
			maxLength	=	control.getM_objControlStyle().getM_strMaxLength();
			minValue	=	control.getM_objControlStyle().getM_strMinValue();
			maxValue	=	control.getM_objControlStyle().getM_strMaxValue();
		} else {
			
			// Table cells derive the type code only from the column's mapped field type: integer
			// gives "3", long gives "4", float gives "6". Min and max values stay empty, so cells
			// get no range check.
			if(colInfo.getM_strMappedField() != null && !"".equals(colInfo.getM_strMappedField())) {
				if("integer".equalsIgnoreCase(colInfo.getM_strMappedFieldType())){
					variableType	=	"3";
				}
				if("long".equalsIgnoreCase(colInfo.getM_strMappedFieldType())){
					variableType	=	"4";
				}
				if("float".equalsIgnoreCase(colInfo.getM_strMappedFieldType())){
					variableType	=	"6";
				}
			}
			
			precision		=	colInfo.getPrecision();
			maskingValue	=	colInfo.getM_strColumnMaskingValue();
			customPattern	=	colInfo.getM_strCustomPattern();
			m_bAllowSpecialChars = "Y".equals(colInfo.getM_strAllowSpecialChars());
			m_bAllowAlphabets 	= "Y".equalsIgnoreCase(colInfo.getM_strAllowAlphabets());
			m_bAllowSpaces 		= "Y".equalsIgnoreCase(colInfo.getM_strAllowSpaces());
			m_bAllowNumerals	= "Y".equalsIgnoreCase(colInfo.getM_strAllowNumbers());
			maxLength			 = colInfo.getMaxLength();
			
		}

		
		// Codes "3" and "4" both need ONLY_INTEGER_REGEX to find a match. find() accepts a match
		// anywhere in the value unless the pattern itself is anchored.
		if(variableType.equalsIgnoreCase("3") && !IFormValidationConstants.ONLY_INTEGER_REGEX.matcher(controlValue).find()){
			isValid=false;
		}
		if(variableType.equalsIgnoreCase("4") && !IFormValidationConstants.ONLY_INTEGER_REGEX.matcher(controlValue).find()){
			isValid=false;
		}
		if(variableType.equalsIgnoreCase("6")){
			int controlValuePrecision	=0;
			// The value's precision is counted from the first dot. For example, "12.345" gives 6 -
			// 2 - 1 = 3 digits, which fails when the precision is "2". Because the test is > 0, a
			// leading dot as in ".5" counts as 0.
			if(controlValue.indexOf(".") > 0){
				// number of digits after the decimal point
				controlValuePrecision	=	controlValue.length() - controlValue.indexOf(".") - 1;
			}
			// validateTextfield has no try block, so an empty or non-numeric precision makes
			// parseInt throw. The calling method catches that and treats the value as invalid.
			if(!IFormValidationConstants.ONLY_NUMERIC_REGEX.matcher(controlValue).find() || controlValuePrecision > Integer.parseInt(precision)){
				isValid = false;
			}
		}
		// Any of the listed currency, grouping, percentage or numeric masks requires the value to
		// match ONLY_NUMERIC_REGEX.
		if(Arrays.asList(numericMaskingPatterns).contains(maskingValue) && !IFormValidationConstants.ONLY_NUMERIC_REGEX.matcher(controlValue).find()){
			isValid = false;
		}
		if("email".equalsIgnoreCase(maskingValue) && !IFormValidationConstants.EMAIL_ADDRESS_REGEX.matcher(controlValue).find()){
			isValid = false;
		}
		if(!"".equals(customPattern)){
			// The custom pattern is compiled on each call and tested with find(). An invalid
			// pattern throws PatternSyntaxException to the caller.
			Pattern CUSTOM_PATTERN_REGEX =	Pattern.compile(customPattern);
			if(!CUSTOM_PATTERN_REGEX.matcher(controlValue).find()){
				isValid	=	false;
			}
		}
		String specialChars = "~`!@\\|#$%^&*()_-+={[}];:'<>,.?/\"";
		if(!m_bAllowSpecialChars){
			
			// Table cells, and controls with no list of allowed special characters, are checked
			// against the whole specialChars set.
			if(control==null || control.getM_objControlStyle().getM_strSpecialChars() == null || "".equals(control.getM_objControlStyle().getM_strSpecialChars())){
				for(char c:specialChars.toCharArray()){
					if(controlValue.contains(String.valueOf(c)))
					{
						isValid=false;
						break;
					}
				}
			}
			else{
					// Form controls that list allowed special characters reach this branch.
					if(control != null && control.getM_objControlStyle().getM_strSpecialChars() != null && !"".equals(control.getM_objControlStyle().getM_strSpecialChars())) {
						String strChars = control.getM_objControlStyle().getM_strSpecialChars();
						if(strChars.trim().length()>0) {
							char[] cChars = strChars.toCharArray();
							
							// characters explicitly allowed are removed from the forbidden set
							for(int i=0; i<cChars.length; i++) {
								// Each allowed character is removed from the forbidden set. For
								// example, an allowed list of "-_" lets hyphen and underscore
								// through, while "@" still fails.
								specialChars=specialChars.replace(cChars[i]+"", "");
							} 
							
						}
						
						for(char c:specialChars.toCharArray())
						{
							if(controlValue.contains(String.valueOf(c)))
							{
								isValid=false;
								break;
							}
						}
						
					}
			}
		}
		
		// When numerals are the only thing allowed, the whole value must also satisfy
		// ONLY_NUMERIC_REGEX.
		if( !m_bAllowAlphabets && !m_bAllowSpaces && m_bAllowNumerals && !m_bAllowSpecialChars && !IFormValidationConstants.ONLY_NUMERIC_REGEX.matcher(controlValue).find()) {
			isValid=false;
		}
		if(!m_bAllowAlphabets && IFormValidationConstants.CONTAINS_ALPHABET_REGEX.matcher(controlValue).find()){
			isValid=false;
		}
		
		if(!m_bAllowSpaces && controlValue.contains(" ")){
			isValid=false;
		}
		
		if(!m_bAllowNumerals && IFormValidationConstants.CONTAINS_NUMBERS_REGEX.matcher(controlValue).find()){
			isValid=false;
		}
		
		// maxLength counts Java chars. A non-numeric maxLength throws, and the caller treats that
		// as invalid.
		if(!"".equals(maxLength) && controlValue.length() > Integer.parseInt(maxLength)){
			isValid=false;
		}
		// Range checks parse both sides as doubles. For example, minValue "10" rejects "9.5". If a
		// range is set and the value is not numeric, parseDouble throws and the caller marks it
		// invalid.
		if(!"".equals(minValue) && Double.parseDouble(minValue) > Double.parseDouble(controlValue)){
			isValid=false;
		}
		if(!"".equals(maxValue) && Double.parseDouble(maxValue) < Double.parseDouble(controlValue)){
			isValid=false;
		}
		return isValid;
	}

	/**
	 * Method controlValidation for combo/radio controls
	 * @param control
	 * @param colInfo
	 * @param controlValue
	 * @param request
	 * @return true if the value is one of the options
	 */
	public static boolean validateComboOrRadioField(EControl control,ColumnInfo colInfo, String controlValue,HttpServletRequest request){
		boolean isValid	=	true;
		// An empty selection is accepted; mandatory checking happens in validateControl.
		if("".equals(controlValue)){
			return isValid;
		}
		IFormSession objIFormSession=	(IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(request));
		String dbQuery = "";
		boolean caching = false;
		ArrayList<EControlOption> comboOptions	=	new ArrayList<EControlOption>();
		if(control != null) {
			// Options come from the control itself, or from the table column when no control is
			// given.
			comboOptions	=	control.getM_objControlOptions().getM_arrOptions();
		} else {
			comboOptions=	colInfo.getComboOptions().getM_arrOptions();
		}
		ArrayList<ArrayList<String>> query_result = new ArrayList<ArrayList<String>>();
		boolean isValueMatched=false;
		for (EControlOption eControlOption : comboOptions) {
				// The match is exact and case-sensitive against option values, not labels. An
				// empty option list rejects every non-empty value.
				if(controlValue.equals(eControlOption.getM_strOptionValue())){
					isValueMatched=true;
					break;
				}
		}
		isValid	=	isValueMatched;
		return isValid;
	}
	
	public static int getColumnIndexForListviewControl(ETableControl objTable, String columnName){
		int controlColIndex = 0;
		// The search runs only when the table's column frame layout list is non-empty and its
		// first entry is not null. Otherwise, and also when no name matches, the result is 0, the
		// same index as the first column.
		if(objTable.getM_arrColumFrameLayoutList().size() > 0 && objTable.getM_arrColumFrameLayoutList().get(0) != null) {
			for(int k=0;k < objTable.getObj_eTableModal().getM_arrColumnInfo().size();k++){
				// Column names are compared with equals on the stored name, so a column with a
				// null name throws NullPointerException here.
				if((objTable.getObj_eTableModal().getM_arrColumnInfo().get(k).getM_strColumnName()).equals(columnName)){
					controlColIndex = k;
					break;
				}
					
			}
		} 
		return controlColIndex;
	}
}
