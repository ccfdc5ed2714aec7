/*
 * Holds the display, layout and input-validation settings of one form element as a serializable
 * set of properties. Each property starts from the default in its field initializer and is read or
 * written through a getter/setter pair. Nearly every setter stores its argument unchanged and
 * every getter returns the stored value, so nothing is computed on read. The masking-value setter
 * is the exception: it also derives the range, pattern and text-validation flags from the masking
 * value and, for "nomasking", from the allowed-spaces, allowed-alphabets and allowed-numerals
 * strings as they stand at that moment, so those three must be set before it. Flags use several
 * encodings side by side: "true"/"false" strings, "Y"/"N" strings, numeric code strings, primitive
 * booleans and nullable Boolean objects.
 */
package com.garlevel.iforms;

import java.io.Serializable;

/**
 * Instances are written with Java serialization, and every field is a String, int, boolean,
 * Integer or Boolean, all of which serialize. No serialVersionUID is declared, so the JVM computes
 * one from the class shape. Adding, removing or retyping a field changes that id and makes
 * instances serialized under the earlier shape unreadable.
 */
public class EControlStyle implements Serializable {

	/**
	 * The link URL starts empty and the link option starts as the code string "1"; this class
	 * stores either value without checking it.
	 */
	private String m_strLinkURL = "";
	private String m_strLink = "1";
	/**
	 * These display and list switches are "true"/"false" strings rather than booleans, so callers
	 * compare text instead of testing a flag; no setter here validates or normalizes the string.
	 */
	private String m_strVisible = "true";
	private String m_strEnable = "true";
	private String m_strSearching = "true";
	private String m_strDuplicateRow = "true";
	private String m_strSorting = "true";
	/**
	 * Font settings for the control's value start empty. Empty is a real stored value, distinct
	 * from null, which only appears if a caller passes null to a setter.
	 */
	private String m_strFontSize = "";
	private String m_strFontstyle = "";
	private String m_strFontColor = "";
	private String m_strFontWeight = "";
	private String m_strMergeSection = "1";
	private String m_strFontFamily = "";
	private String m_strSelectedZoneName = "";
	private String m_strBackColor = "";
	private String m_strSectionBackColor = "";
	/**
	 * Two mandatory switches with different encodings: the first is a "true"/"false" string and
	 * the second is a "Y"/"N" string defaulting to "N". They are separate fields, and setting one
	 * never changes the other.
	 */
	private String m_strMandatory = "false";
	private String m_strValidMandatory = "N";
	private String m_strReadOnly = "false";
	/**
	 * Default text for a missing or invalid value. It is stored as given, so a caller that clears
	 * it gets an empty string back rather than this default.
	 */
	private String m_strMsg = "Missing or Invalid Value";
	private String m_strImageName = "";
	private String m_strImageUrl = "";
	/**
	 * Image and iframe sizes are numbers held as strings ("300" and "100"). No parsing or range
	 * check happens here, so a non-numeric value is stored and returned unchanged.
	 */
	private String m_strImageWidth = "300";
	private String m_strImageHeight = "300";
	private String m_strSourceUrl = "";
	private String m_strIframeWidth = "100";
	private String m_strIframeHeight = "100";
	/**
	 * The picklist flag is a primitive boolean that starts off, and the header and query start
	 * empty. The batch size is a boxed Integer starting at 1, so unlike the primitive fields it
	 * can be set to null.
	 */
	private boolean m_bPickList = false;
	private String m_picklistHeader = "";
	private String m_picklistQuery = "";
	private Integer m_batchSize = 1;
	private String m_strCustomPattern = "";
	private String m_strDataType = "";
	/**
	 * The three allowed-character switches all start "true". setM_strMaskingValue reads them when
	 * the masking value is "nomasking" and compares them exactly with "false" and "true", so
	 * "TRUE", "False" or null count as neither. Changing them afterwards does not recompute the
	 * range flag.
	 */
	private String m_strAllowedAlphabets = "true";
	private String m_strAllowedSpaces = "true";
	private String m_strAllowedNumerals = "true";
	private String m_strSpecialChars = "";
	private String m_strMaxLength = "";
	/**
	 * This is the only field without an initializer, so it holds null rather than an empty string
	 * until its setter is called.
	 */
	private String m_strImageBuffer;
	/**
	 * The list view height starts at "300", and several code strings below start at "1". All are
	 * stored as text with no validation.
	 */
	private String m_strListViewHeight = "300";
	private String m_strButtonAllignment = "1";
	private String m_strPickerType = "1";
	private String m_strOpenPicker = "1";
	private String m_strSelectPicker = "";
	private String m_strGrouping = "1";
	private String m_strMultiSelect = "1";
	private String m_strTimeZone = "1";
	private String m_strDescriptionText = "";
	private boolean m_bFixSectionHeader = false;
	private String m_strBorderColor = "";
	private String m_strBorderWidth = "";
	private String m_strMaskingLable = "";
	/**
	 * Starts as "nomasking" by direct initialization, so the masking setter's derivation never
	 * runs for the default. The defaults of the disable-range, disable-pattern and
	 * hide-text-validation flags below agree with what that setter would compute for "nomasking"
	 * under the default allowed flags. Allowed spaces "true" fails the numeric-only test, giving
	 * range disabled true, pattern disabled true and text validations shown.
	 */
	private String m_strMaskingValue = "nomasking";
	private String m_strShiftColumn = "0";
	private String m_strBtnAlignment = "1";
	private String m_strRichTextEditor = "1";
	private String m_strLabelInputRatio = "";
	private String m_strTextAlignment = "left";
	private String m_strLayout = "1";
	private String m_strControlStyle = "";
	/**
	 * Max-length disabling is a primitive boolean, while the allow-spaces and allow-character
	 * disabling switches just below are "true"/"false" strings defaulting to "false".
	 * setM_strMaskingValue touches none of the three.
	 */
	private boolean m_bDisableMaxLength = false;
	private String m_strDisableAllowSpaces = "false";
	private String m_strDisableAllowCharachter = "false";
	/**
	 * Both range limits default to "0" and are kept as strings; nothing here checks that the
	 * minimum does not exceed the maximum.
	 */
	private String m_strRangeMax = "0";
	private String m_strRangeMin = "0";
	/**
	 * Both flags are rederived by setM_strMaskingValue on each call. Their own setters can
	 * override them, but the next masking-value call overwrites both again.
	 */
	private boolean m_bDisableRange = true;
	private boolean m_bDisablePattern = true;
	/**
	 * Set to true by setM_strMaskingValue for any masking value other than "nomasking" (ignoring
	 * case), and to false for "nomasking".
	 */
	private boolean m_bHideTextValidations = false;
	/**
	 * Date format and separator codes default to "1". The min and max dates start empty, and
	 * separate primitive flags choose the current date for either bound.
	 */
	private String m_strDateFormat = "1";
	private String m_strDateSeparator = "1";
	private String m_strTypeOfValue = "";
	private String m_strPrecision = "";
	private boolean m_bShowLabel = true;
	private String m_strMinDate = "";
	private String m_strMaxDate = "";
	private boolean m_bMinDateAsCurrent = false;
	private boolean m_bMaxDateAsCurrent = false;
	/**
	 * The default value starts empty. The sorting order is a primitive int starting at 0 and
	 * cannot be null.
	 */
	private String m_strDefaultValue = "";
	private int m_intSortingOrder = 0;
	private String m_strMaskLength = "";
	private String m_strMinMaskIndex = "";
	private String m_strMaxMaskIndex = "";
	private boolean m_bFrameCollapsed = false;
	/**
	 * This field lacks the m_ prefix, so its accessors are getCombotype and setCombotype rather
	 * than following the m_ naming used elsewhere.
	 */
	private String combotype="";
	private String m_strSaveValueType = "";
	private String m_strListSize="";
	/**
	 * A "Y"/"N" string defaulting to "N"; the list size above it starts empty.
	 */
	private String m_strSaveEncrypted = "N";
	/**
	 * Label font settings start empty. They are separate from the input-label and disabled-label
	 * font groups further down, and setting one group leaves the others unchanged.
	 */
	private String m_strLabelFontSize = "";
	private String m_strLabelFontWeight = "";
	private String m_strLabelFontColor = "";
	private String m_strLabelFontFamily = "";
	private String m_strLabelBackgroundColor = "";
	private boolean m_bFullWidth = false;
	/**
	 * Text area visible rows default to "3" and maximum characters to "100", both held as strings.
	 */
	private String m_strTextAreaVisibleRows = "3";
	private String m_strTextAreaMaximumchar = "100";
	/**
	 * The alternate row colour is text, and its switch is a boxed Boolean defaulting to false.
	 * That Boolean can be set to null, and unboxing a null into boolean in a caller throws
	 * NullPointerException.
	 */
	private String m_strAltRowColor = "";
	private Boolean m_bAltRowColor = false;
	private String m_striFontColor = "";
	private String m_striBackColor = "";
	/**
	 * Primitive switches that start off; the time-zone flag here is independent of the time-zone
	 * code string, which starts at "1".
	 */
	private boolean m_bTimeZone = false;
	private boolean m_bHideAddButton = false;
	private boolean m_bHideDeleteButton = false;
	private String m_strVerticalAlignment = "";
	private String m_strIconAlignment = "";
	private String m_strImageBtnUrl = "";
	private String m_strTooltip = "";
	/**
	 * Defaults to "-1", unlike the surrounding code strings, which default to "0" or "1".
	 */
	private String m_strLabelInputAlignment = "-1";
	private String m_strCustomControlId = "";
	/**
	 * A "Y"/"N" string defaulting to "N". The other "Y"/"N" switches in this block also start "N",
	 * except allow-special-chars, which starts "Y".
	 */
	private String m_strReadOnlyStyle = "N";
	private String m_strAllowSpecialChars = "Y";
	private boolean m_bAdvancedListview = false;
	private String m_strLabelAsLink = "N";
	private boolean m_bRemoveMargins = false;
	/**
	 * List button alignment, character set, copy and paste options are code strings defaulting to
	 * "0".
	 */
	private String m_strListBtnAlignment = "0";
	private String m_strCharSet = "0";
	private String m_strAllowCopy = "0";
	private String m_strAllowPaste = "0";
	private String m_strLabelAsSubSection = "N";
	private String m_strShowSaveButtons = "N";
	/**
	 * The max and min value start empty and are separate from the range max and min fields, which
	 * default to "0"; setting one pair does not touch the other.
	 */
	private String m_strMaxValue = "";
	private String m_strMinValue = "";
	private String m_strGetDataonDemand = "N";
	private boolean m_bShowCheckboxColumn = false;
	private String m_strFixTabHeader = "N";
	private String m_strHideListviewPrevNextBtn = "N";
	/**
	 * Header font defaults are code strings ("4" and "2") and the colour "000000". Colours
	 * throughout are six hex digits with no leading "#", in either letter case, and the header
	 * back colour starts empty.
	 */
	private String m_strHeaderFontSize = "4";
	private String m_strHeaderFontFamily = "2";
	private String m_strHeaderFontColor = "000000";
	private String m_strHeaderBackColor = "";
	/**
	 * The combined font weight starts empty, while the header and disabled combined weights,
	 * declared much further down, default to "Bold".
	 */
	private String m_strCombinedFontWeight = "";
	/**
	 * The form width type starts at "1" with a width of "100". Form and screen backgrounds start
	 * at "ffffff", the border colour at "d7d7d7" and the border width at "2"; max and min width
	 * start empty.
	 */
	private String m_strFormWidthType = "1";
	private String m_strFormWidth = "100";
	private String m_strFormBackgroundColor = "ffffff";
	private String m_strScreenBackgroundColor = "ffffff";
	private String m_strFormBorderColor = "d7d7d7";
	private String m_strFormBorderWidth = "2";
	private String m_strFormMaxWidth = "";
	private String m_strFormMinWidth = "";
	/**
	 * Input-label font defaults. The input-label back colour here ("ffffff") is a different field
	 * from m_strInputLableBackColor ("FFFFFF") declared near the end, and each has its own
	 * accessors.
	 */
	private String m_strInputLabelFontFamily = "2";
	private String m_strInputLabelFontSize = "4";
	private String m_strInputLabelFontColor = "000000";
	private String m_strInputLabelCombinedFontWeight = "Bold";
	private String m_strInputLabelAlignment = "";
	private String m_strInputLabelBackColor = "ffffff";
	private String m_strTabBorderStyle = "1";
	/**
	 * Background image, carousel images and the background choice; the choice starts as "bgcolor".
	 */
	private String m_strSelectedBackgroundImg = "";
	private String m_strSelectedCarouselImages = "";
	private String m_strbgScreenRadio = "bgcolor";
	private String m_strbgImageWidth = "";
	/**
	 * The gradient defaults to two "transparent" stops at "0" and "100" with no angle, and the
	 * boxed switch m_bAddGradient starts false.
	 */
	private String m_strGradientColor1 = "transparent";
	private String m_strGradientColor2 = "transparent";
	private String m_strGradientPercent1 = "0";
	private String m_strGradientPercent2 = "100";
	private String m_strGradientAngles = "";
	private Boolean m_bAddGradient = false;
	private String m_strbgActiveColor = "";
	private String m_strbgInactiveColor = "";
	/**
	 * A boxed Boolean defaulting to true. Like every Boolean field here, it accepts null through
	 * its setter.
	 */
	private Boolean m_bDisplayNavigation = true;
	private String m_strFormAllignments = "";
	private String m_strHeaderImage = "";

	private String m_strPlaceHolderCaption = "";
	private boolean m_bFrameHide = false;
	private Boolean m_bFitToContentHeight = false;
	/**
	 * The vertical form position starts as "center". Despite its str prefix, the horizontal
	 * setting is a boxed Boolean defaulting to false. The top, left and right percentages are
	 * strings starting at "0".
	 */
	private String m_strFormVertical = "center";
	private Boolean m_strFormHorizontal = false;
	private String m_strTopPercent = "0";
	private String m_strLeftPercent = "0";
	private String m_strRightPercent = "0";
	/**
	 * Navigation button font family and size are code strings ("12" and "6") with the weight
	 * "Bold", shared by the button groups below.
	 */
	private String m_strNavBtnFontFamily = "12";
	private String m_strNavBtnFontSize = "6";
	private String m_strNavBtnCombinedFontWeight = "Bold";
	/**
	 * Each navigation button (next, back, save, save-and-exit, finish, move-selection) has the
	 * same four settings: text, background colour, font colour and boundary colour. Every button
	 * text starts empty, and only save-and-exit has a non-empty boundary, "0072c6", which matches
	 * its font colour over a white background.
	 */
	private String m_strNextBtnText = "";
	private String m_strNextBtnBackColor = "0072c6";
	private String m_strNextBtnFontColor = "FFFFFF";
	private String m_strNextBtnBackColorboundary = "";
	private String m_strBackBtnText = "";
	private String m_strBackBtnBackColor = "E8E8E8";
	private String m_strBackBtnFontColor = "2E2E2E";
	private String m_strBackBtnBackColorboundary = "";
	private String m_strSaveBtnText = "";
	private String m_strSaveBtnBackColor = "0072c6";
	private String m_strSaveBtnFontColor = "FFFFFF";
	private String m_strSaveBtnBackColorboundary = "";
	private String m_strSaveExitBtnText = "";
	private String m_strSaveExitBtnBackColor = "FFFFFF";
	private String m_strSaveExitBtnFontColor = "0072c6";
	private String m_strSaveExitBtnBackColorboundary = "0072c6";
	private String m_strFinishBtnText = "";
	private String m_strFinishBtnBackColor = "0072c6";
	private String m_strFinishBtnFontColor = "FFFFFF";
	private String m_strFinishBtnBackColorboundary = "";
	private String m_strMoveSelBtnText = "";
	private String m_strMoveSelBtnBackColor = "E8E8E8";
	private String m_strMoveSelBtnFontColor = "000000";
	private String m_strMoveSelBtnBackColorboundary = "";
	/**
	 * Menu active and inactive colours and the section theme start empty; the section theme is the
	 * one field whose setter refuses null.
	 */
	private String m_strMenuActiveColor = "";
	private String m_strMenuInactiveColor = "";
	private String m_strSectionTheme = "";
	/**
	 * Colon alignment starts as "colonWithValue", with a boxed switch defaulting to false.
	 */
	private String m_strColonAlignment = "colonWithValue";
	private Boolean m_bAlignColon = false;
	/**
	 * The lower-case "disabled" group holds code strings and the colour "000000". These fields are
	 * distinct from the capitalised "Disabled" label group below, and the two sets of accessors
	 * differ only in the case of that letter, so mixing them up reads or writes the wrong field.
	 */
	private String m_strdisabledFontSize = "4";
	private String m_strdisabledFontstyle = "1";
	private String m_strdisabledFontColor = "000000";
	private String m_strdisabledFontFamily = "2";
	private String m_strdisabledLabelFontWeight = "2";

	/**
	 * The capitalised "Disabled" label group starts with ratio "ratio1", the boxed Boolean layout
	 * true, alignment "left", size "4", colour "000000", family "2" and weight "Bold".
	 */
	private String m_strDisabledLabelInputRatio = "ratio1";
	private Boolean m_strDisabledFontLayout = true;
	private String m_strDisabledLabelAlignment = "left";
	private String m_strDisabledLabelFontSize = "4";
	private String m_strDisabledLabelFontColor = "000000";
	private String m_strDisabledLabelFontFamily = "2";
	private String m_strDisabledLabelCombinedFontWeight = "Bold";
	/**
	 * Grid layout starts off, with a grid border colour of "FFFFFF" declared below.
	 */
	private boolean m_bGridLayout = false;
	
	/**
	 * Spelled "Lable", this field is separate from m_strInputLabelBackColor; both default to
	 * white, in different letter case.
	 */
	private String m_strInputLableBackColor = "FFFFFF";
	private String m_strGridBorderColor = "FFFFFF";
	/**
	 * The tab type starts at code "1" and show-total starts off.
	 */
	private String m_strTabType = "1";
	private boolean m_bShowTotal = false;

	
	/**
	 * Primitive flag accessors like this one can never return null, unlike the boxed Boolean
	 * accessors elsewhere in the class.
	 */
	public boolean isM_bShowTotal() {
		return m_bShowTotal;
	}

	public void setM_bShowTotal(boolean m_bShowTotal) {
		this.m_bShowTotal = m_bShowTotal;
	}

	public String getM_strTabType() {
		return m_strTabType;
	}

	public void setM_strTabType(String m_strTabType) {
		this.m_strTabType = m_strTabType;
	}

	/**
	 * Accessors for the lower-case disabled font group. Compare getM_strDisabledLabelFontSize
	 * further down, which reads a different field that also starts at "4".
	 */
	public String getM_strdisabledFontSize() {
		return m_strdisabledFontSize;
	}

	public void setM_strdisabledFontSize(String m_strdisabledFontSize) {
		this.m_strdisabledFontSize = m_strdisabledFontSize;
	}

	public String getM_strdisabledFontstyle() {
		return m_strdisabledFontstyle;
	}

	public void setM_strdisabledFontstyle(String m_strdisabledFontstyle) {
		this.m_strdisabledFontstyle = m_strdisabledFontstyle;
	}

	public String getM_strdisabledFontColor() {
		return m_strdisabledFontColor;
	}

	public void setM_strdisabledFontColor(String m_strdisabledFontColor) {
		this.m_strdisabledFontColor = m_strdisabledFontColor;
	}

	public String getM_strdisabledFontFamily() {
		return m_strdisabledFontFamily;
	}

	public void setM_strdisabledFontFamily(String m_strdisabledFontFamily) {
		this.m_strdisabledFontFamily = m_strdisabledFontFamily;
	}

	public String getM_strdisabledLabelFontWeight() {
		return m_strdisabledLabelFontWeight;
	}

	public void setM_strdisabledLabelFontWeight(String m_strdisabledLabelFontWeight) {
		this.m_strdisabledLabelFontWeight = m_strdisabledLabelFontWeight;
	}

	/**
	 * Accessors for the capitalised Disabled label group begin here; each pairs with a field
	 * separate from the lower-case group above.
	 */
	public String getM_strDisabledLabelInputRatio() {
		return m_strDisabledLabelInputRatio;
	}

	public void setM_strDisabledLabelInputRatio(String m_strDisabledLabelInputRatio) {
		this.m_strDisabledLabelInputRatio = m_strDisabledLabelInputRatio;
	}

	/**
	 * Returns a boxed Boolean that starts true but becomes null if the setter is given null;
	 * callers unboxing it into boolean would then throw NullPointerException.
	 */
	public Boolean getM_strDisabledFontLayout() {
		return m_strDisabledFontLayout;
	}

	public void setM_strDisabledFontLayout(Boolean m_strDisabledFontLayout) {
		this.m_strDisabledFontLayout = m_strDisabledFontLayout;
	}

	public String getM_strDisabledLabelAlignment() {
		return m_strDisabledLabelAlignment;
	}

	public void setM_strDisabledLabelAlignment(String m_strDisabledLabelAlignment) {
		this.m_strDisabledLabelAlignment = m_strDisabledLabelAlignment;
	}

	public String getM_strDisabledLabelFontSize() {
		return m_strDisabledLabelFontSize;
	}

	public void setM_strDisabledLabelFontSize(String m_strDisabledLabelFontSize) {
		this.m_strDisabledLabelFontSize = m_strDisabledLabelFontSize;
	}

	public String getM_strDisabledLabelFontColor() {
		return m_strDisabledLabelFontColor;
	}

	public void setM_strDisabledLabelFontColor(String m_strDisabledLabelFontColor) {
		this.m_strDisabledLabelFontColor = m_strDisabledLabelFontColor;
	}

	public String getM_strDisabledLabelFontFamily() {
		return m_strDisabledLabelFontFamily;
	}

	public void setM_strDisabledLabelFontFamily(String m_strDisabledLabelFontFamily) {
		this.m_strDisabledLabelFontFamily = m_strDisabledLabelFontFamily;
	}

	public String getM_strDisabledLabelCombinedFontWeight() {
		return m_strDisabledLabelCombinedFontWeight;
	}

	public void setM_strDisabledLabelCombinedFontWeight(String m_strDisabledLabelCombinedFontWeight) {
		this.m_strDisabledLabelCombinedFontWeight = m_strDisabledLabelCombinedFontWeight;
	}

	public String getM_strColonAlignment() {
		return m_strColonAlignment;
	}

	public void setM_strColonAlignment(String m_strColonAlignment) {
		this.m_strColonAlignment = m_strColonAlignment;
	}

	/**
	 * The boxed colon switch starts false and, like the other Boolean accessors here, passes null
	 * through unchanged.
	 */
	public Boolean getM_bAlignColon() {
		return m_bAlignColon;
	}

	public void setM_bAlignColon(Boolean m_bAlignColon) {
		this.m_bAlignColon = m_bAlignColon;
	}

	public String getM_strSectionTheme() {
		return m_strSectionTheme;
	}

	public void setM_strSectionTheme(String m_strSectionTheme) {
		// Ignores null so the section theme is never null: a null argument keeps the previous
		// value, which is "" on a new instance. An empty string is still stored, so passing "" is
		// how to clear the theme.
		if(m_strSectionTheme != null)
			this.m_strSectionTheme = m_strSectionTheme;
	}

	public String getM_strMenuActiveColor() {
		return m_strMenuActiveColor;
	}

	public void setM_strMenuActiveColor(String m_strMenuActiveColor) {
		this.m_strMenuActiveColor = m_strMenuActiveColor;
	}

	public String getM_strMenuInactiveColor() {
		return m_strMenuInactiveColor;
	}

	public void setM_strMenuInactiveColor(String m_strMenuInactiveColor) {
		this.m_strMenuInactiveColor = m_strMenuInactiveColor;
	}

	/**
	 * Navigation button font accessors; the same family, size and weight values apply to all six
	 * button groups, since each group has no font fields of its own beyond colour.
	 */
	public String getM_strNavBtnFontFamily() {
		return m_strNavBtnFontFamily;
	}

	public void setM_strNavBtnFontFamily(String m_strNavBtnFontFamily) {
		this.m_strNavBtnFontFamily = m_strNavBtnFontFamily;
	}

	public String getM_strNavBtnFontSize() {
		return m_strNavBtnFontSize;
	}

	public void setM_strNavBtnFontSize(String m_strNavBtnFontSize) {
		this.m_strNavBtnFontSize = m_strNavBtnFontSize;
	}

	public String getM_strNavBtnCombinedFontWeight() {
		return m_strNavBtnCombinedFontWeight;
	}

	public void setM_strNavBtnCombinedFontWeight(String m_strNavBtnCombinedFontWeight) {
		this.m_strNavBtnCombinedFontWeight = m_strNavBtnCombinedFontWeight;
	}

	/**
	 * The six navigation buttons repeat the same text, back colour, font colour and boundary
	 * accessor pattern, and each setter stores its value without checking the colour format.
	 */
	public String getM_strNextBtnText() {
		return m_strNextBtnText;
	}

	public void setM_strNextBtnText(String m_strNextBtnText) {
		this.m_strNextBtnText = m_strNextBtnText;
	}

	public String getM_strNextBtnBackColor() {
		return m_strNextBtnBackColor;
	}

	public void setM_strNextBtnBackColor(String m_strNextBtnBackColor) {
		this.m_strNextBtnBackColor = m_strNextBtnBackColor;
	}

	public String getM_strNextBtnFontColor() {
		return m_strNextBtnFontColor;
	}

	public void setM_strNextBtnFontColor(String m_strNextBtnFontColor) {
		this.m_strNextBtnFontColor = m_strNextBtnFontColor;
	}

	public String getM_strNextBtnBackColorboundary() {
		return m_strNextBtnBackColorboundary;
	}

	public void setM_strNextBtnBackColorboundary(String m_strNextBtnBackColorboundary) {
		this.m_strNextBtnBackColorboundary = m_strNextBtnBackColorboundary;
	}

	public String getM_strBackBtnText() {
		return m_strBackBtnText;
	}

	public void setM_strBackBtnText(String m_strBackBtnText) {
		this.m_strBackBtnText = m_strBackBtnText;
	}

	public String getM_strBackBtnBackColor() {
		return m_strBackBtnBackColor;
	}

	public void setM_strBackBtnBackColor(String m_strBackBtnBackColor) {
		this.m_strBackBtnBackColor = m_strBackBtnBackColor;
	}

	public String getM_strBackBtnFontColor() {
		return m_strBackBtnFontColor;
	}

	public void setM_strBackBtnFontColor(String m_strBackBtnFontColor) {
		this.m_strBackBtnFontColor = m_strBackBtnFontColor;
	}

	public String getM_strBackBtnBackColorboundary() {
		return m_strBackBtnBackColorboundary;
	}

	public void setM_strBackBtnBackColorboundary(String m_strBackBtnBackColorboundary) {
		this.m_strBackBtnBackColorboundary = m_strBackBtnBackColorboundary;
	}

	public String getM_strSaveBtnText() {
		return m_strSaveBtnText;
	}

	public void setM_strSaveBtnText(String m_strSaveBtnText) {
		this.m_strSaveBtnText = m_strSaveBtnText;
	}

	public String getM_strSaveBtnBackColor() {
		return m_strSaveBtnBackColor;
	}

	public void setM_strSaveBtnBackColor(String m_strSaveBtnBackColor) {
		this.m_strSaveBtnBackColor = m_strSaveBtnBackColor;
	}

	public String getM_strSaveBtnFontColor() {
		return m_strSaveBtnFontColor;
	}

	public void setM_strSaveBtnFontColor(String m_strSaveBtnFontColor) {
		this.m_strSaveBtnFontColor = m_strSaveBtnFontColor;
	}

	public String getM_strSaveBtnBackColorboundary() {
		return m_strSaveBtnBackColorboundary;
	}

	public void setM_strSaveBtnBackColorboundary(String m_strSaveBtnBackColorboundary) {
		this.m_strSaveBtnBackColorboundary = m_strSaveBtnBackColorboundary;
	}

	public String getM_strSaveExitBtnText() {
		return m_strSaveExitBtnText;
	}

	public void setM_strSaveExitBtnText(String m_strSaveExitBtnText) {
		this.m_strSaveExitBtnText = m_strSaveExitBtnText;
	}

	public String getM_strSaveExitBtnBackColor() {
		return m_strSaveExitBtnBackColor;
	}

	public void setM_strSaveExitBtnBackColor(String m_strSaveExitBtnBackColor) {
		this.m_strSaveExitBtnBackColor = m_strSaveExitBtnBackColor;
	}

	public String getM_strSaveExitBtnFontColor() {
		return m_strSaveExitBtnFontColor;
	}

	public void setM_strSaveExitBtnFontColor(String m_strSaveExitBtnFontColor) {
		this.m_strSaveExitBtnFontColor = m_strSaveExitBtnFontColor;
	}

	public String getM_strSaveExitBtnBackColorboundary() {
		return m_strSaveExitBtnBackColorboundary;
	}

	public void setM_strSaveExitBtnBackColorboundary(String m_strSaveExitBtnBackColorboundary) {
		this.m_strSaveExitBtnBackColorboundary = m_strSaveExitBtnBackColorboundary;
	}

	public String getM_strFinishBtnText() {
		return m_strFinishBtnText;
	}

	public void setM_strFinishBtnText(String m_strFinishBtnText) {
		this.m_strFinishBtnText = m_strFinishBtnText;
	}

	public String getM_strFinishBtnBackColor() {
		return m_strFinishBtnBackColor;
	}

	public void setM_strFinishBtnBackColor(String m_strFinishBtnBackColor) {
		this.m_strFinishBtnBackColor = m_strFinishBtnBackColor;
	}

	public String getM_strFinishBtnFontColor() {
		return m_strFinishBtnFontColor;
	}

	public void setM_strFinishBtnFontColor(String m_strFinishBtnFontColor) {
		this.m_strFinishBtnFontColor = m_strFinishBtnFontColor;
	}

	public String getM_strFinishBtnBackColorboundary() {
		return m_strFinishBtnBackColorboundary;
	}

	public void setM_strFinishBtnBackColorboundary(String m_strFinishBtnBackColorboundary) {
		this.m_strFinishBtnBackColorboundary = m_strFinishBtnBackColorboundary;
	}

	public String getM_strMoveSelBtnText() {
		return m_strMoveSelBtnText;
	}

	public void setM_strMoveSelBtnText(String m_strMoveSelBtnText) {
		this.m_strMoveSelBtnText = m_strMoveSelBtnText;
	}

	public String getM_strMoveSelBtnBackColor() {
		return m_strMoveSelBtnBackColor;
	}

	public void setM_strMoveSelBtnBackColor(String m_strMoveSelBtnBackColor) {
		this.m_strMoveSelBtnBackColor = m_strMoveSelBtnBackColor;
	}

	public String getM_strMoveSelBtnFontColor() {
		return m_strMoveSelBtnFontColor;
	}

	public void setM_strMoveSelBtnFontColor(String m_strMoveSelBtnFontColor) {
		this.m_strMoveSelBtnFontColor = m_strMoveSelBtnFontColor;
	}

	public String getM_strMoveSelBtnBackColorboundary() {
		return m_strMoveSelBtnBackColorboundary;
	}

	public void setM_strMoveSelBtnBackColorboundary(String m_strMoveSelBtnBackColorboundary) {
		this.m_strMoveSelBtnBackColorboundary = m_strMoveSelBtnBackColorboundary;
	}

	public String getM_strFormVertical() {
		return m_strFormVertical;
	}

	public void setM_strFormVertical(String m_strFormVertical) {
		this.m_strFormVertical = m_strFormVertical;
	}

	/**
	 * Returns a boxed Boolean despite the str prefix in its name; the default is false and null is
	 * passed through unchanged.
	 */
	public Boolean getM_strFormHorizontal() {
		return m_strFormHorizontal;
	}

	public void setM_strFormHorizontal(Boolean m_strFormHorizontal) {
		this.m_strFormHorizontal = m_strFormHorizontal;
	}

	public String getM_strTopPercent() {
		return m_strTopPercent;
	}

	public void setM_strTopPercent(String m_strTopPercent) {
		this.m_strTopPercent = m_strTopPercent;
	}

	public String getM_strLeftPercent() {
		return m_strLeftPercent;
	}

	public void setM_strLeftPercent(String m_strLeftPercent) {
		this.m_strLeftPercent = m_strLeftPercent;
	}

	public String getM_strRightPercent() {
		return m_strRightPercent;
	}

	public void setM_strRightPercent(String m_strRightPercent) {
		this.m_strRightPercent = m_strRightPercent;
	}

	/**
	 * A boxed Boolean starting false, so it can return null after setM_bFitToContentHeight(null).
	 */
	public Boolean getM_bFitToContentHeight() {
		return m_bFitToContentHeight;
	}

	public void setM_bFitToContentHeight(Boolean m_bFitToContentHeight) {
		this.m_bFitToContentHeight = m_bFitToContentHeight;
	}

	public boolean isM_bFrameHide() {
		return m_bFrameHide;
	}

	public void setM_bFrameHide(boolean m_bFrameHide) {
		this.m_bFrameHide = m_bFrameHide;
	}

	public String getM_strPlaceHolderCaption() {
		return m_strPlaceHolderCaption;
	}

	public void setM_strPlaceHolderCaption(String m_strPlaceHolderCaption) {
		this.m_strPlaceHolderCaption = m_strPlaceHolderCaption;
	}

	public String getM_strHeaderImage() {
		return m_strHeaderImage;
	}

	public void setM_strHeaderImage(String m_strHeaderImage) {
		this.m_strHeaderImage = m_strHeaderImage;
	}

	/**
	 * The spelling "Allignments" is part of the accessor names, and callers must use it exactly.
	 */
	public String getM_strFormAllignments() {
		return m_strFormAllignments;
	}

	public void setM_strFormAllignments(String m_strFormAllignments) {
		this.m_strFormAllignments = m_strFormAllignments;
	}

	/**
	 * A boxed Boolean starting true, one of the few settings on by default.
	 */
	public Boolean getM_bDisplayNavigation() {
		return m_bDisplayNavigation;
	}

	public void setM_bDisplayNavigation(Boolean m_bDisplayNavigation) {
		this.m_bDisplayNavigation = m_bDisplayNavigation;
	}

	public String getM_strbgActiveColor() {
		return m_strbgActiveColor;
	}

	public void setM_strbgActiveColor(String m_strbgActiveColor) {
		this.m_strbgActiveColor = m_strbgActiveColor;
	}

	public String getM_strbgInactiveColor() {
		return m_strbgInactiveColor;
	}

	public void setM_strbgInactiveColor(String m_strbgInactiveColor) {
		this.m_strbgInactiveColor = m_strbgInactiveColor;
	}

	/**
	 * The boxed gradient switch is independent of the gradient colours and percentages; setting it
	 * does not change their defaults.
	 */
	public Boolean getM_bAddGradient() {
		return m_bAddGradient;
	}

	public void setM_bAddGradient(Boolean m_bAddGradient) {
		this.m_bAddGradient = m_bAddGradient;
	}

	public String getM_strGradientAngles() {
		return m_strGradientAngles;
	}

	public void setM_strGradientAngles(String m_strGradientAngles) {
		this.m_strGradientAngles = m_strGradientAngles;
	}

	public String getM_strGradientColor1() {
		return m_strGradientColor1;
	}

	public void setM_strGradientColor1(String m_strGradientColor1) {
		this.m_strGradientColor1 = m_strGradientColor1;
	}

	public String getM_strGradientColor2() {
		return m_strGradientColor2;
	}

	public void setM_strGradientColor2(String m_strGradientColor2) {
		this.m_strGradientColor2 = m_strGradientColor2;
	}

	public String getM_strGradientPercent1() {
		return m_strGradientPercent1;
	}

	public void setM_strGradientPercent1(String m_strGradientPercent1) {
		this.m_strGradientPercent1 = m_strGradientPercent1;
	}

	public String getM_strGradientPercent2() {
		return m_strGradientPercent2;
	}

	public void setM_strGradientPercent2(String m_strGradientPercent2) {
		this.m_strGradientPercent2 = m_strGradientPercent2;
	}

	public String getM_strSelectedBackgroundImg() {
		return m_strSelectedBackgroundImg;
	}

	public void setM_strSelectedBackgroundImg(String m_strSelectedBackgroundImg) {
		this.m_strSelectedBackgroundImg = m_strSelectedBackgroundImg;
	}

	public String getM_strSelectedCarouselImages() {
		return m_strSelectedCarouselImages;
	}

	public void setM_strSelectedCarouselImages(String m_strSelectedCarouselImages) {
		this.m_strSelectedCarouselImages = m_strSelectedCarouselImages;
	}

	/**
	 * The background choice starts as "bgcolor" and is stored without checking it against the
	 * image or gradient settings.
	 */
	public String getM_strbgScreenRadio() {
		return m_strbgScreenRadio;
	}

	public void setM_strbgScreenRadio(String m_strbgScreenRadio) {
		this.m_strbgScreenRadio = m_strbgScreenRadio;
	}

	public String getM_strbgImageWidth() {
		return m_strbgImageWidth;
	}

	public void setM_strbgImageWidth(String m_strbgImageWidth) {
		this.m_strbgImageWidth = m_strbgImageWidth;
	}

	public String getM_strTabBorderStyle() {
		return m_strTabBorderStyle;
	}

	public void setM_strTabBorderStyle(String m_strTabBorderStyle) {
		this.m_strTabBorderStyle = m_strTabBorderStyle;
	}

	public String getM_strInputLabelFontFamily() {
		return m_strInputLabelFontFamily;
	}

	public void setM_strInputLabelFontFamily(String m_strInputLabelFontFamily) {
		this.m_strInputLabelFontFamily = m_strInputLabelFontFamily;
	}

	public String getM_strInputLabelFontSize() {
		return m_strInputLabelFontSize;
	}

	public void setM_strInputLabelFontSize(String m_strInputLabelFontSize) {
		this.m_strInputLabelFontSize = m_strInputLabelFontSize;
	}

	public String getM_strInputLabelFontColor() {
		return m_strInputLabelFontColor;
	}

	public void setM_strInputLabelFontColor(String m_strInputLabelFontColor) {
		this.m_strInputLabelFontColor = m_strInputLabelFontColor;
	}

	public String getM_strInputLabelCombinedFontWeight() {
		return m_strInputLabelCombinedFontWeight;
	}

	public void setM_strInputLabelCombinedFontWeight(String m_strInputLabelCombinedFontWeight) {
		this.m_strInputLabelCombinedFontWeight = m_strInputLabelCombinedFontWeight;
	}

	public String getM_strInputLabelAlignment() {
		return m_strInputLabelAlignment;
	}

	public void setM_strInputLabelAlignment(String m_strInputLabelAlignment) {
		this.m_strInputLabelAlignment = m_strInputLabelAlignment;
	}

	public String getM_strInputLabelBackColor() {
		return m_strInputLabelBackColor;
	}

	public void setM_strInputLabelBackColor(String m_strInputLabelBackColor) {
		this.m_strInputLabelBackColor = m_strInputLabelBackColor;
	}

	public String getM_strFormMaxWidth() {
		return m_strFormMaxWidth;
	}

	public void setM_strFormMaxWidth(String m_strFormMaxWidth) {
		this.m_strFormMaxWidth = m_strFormMaxWidth;
	}

	public String getM_strFormMinWidth() {
		return m_strFormMinWidth;
	}

	public void setM_strFormMinWidth(String m_strFormMinWidth) {
		this.m_strFormMinWidth = m_strFormMinWidth;
	}

	public String getM_strFormBorderColor() {
		return m_strFormBorderColor;
	}

	public void setM_strFormBorderColor(String m_strFormBorderColor) {
		this.m_strFormBorderColor = m_strFormBorderColor;
	}

	public String getM_strFormBorderWidth() {
		return m_strFormBorderWidth;
	}

	public void setM_strFormBorderWidth(String m_strFormBorderWidth) {
		this.m_strFormBorderWidth = m_strFormBorderWidth;
	}

	/**
	 * The form width type and width are independent strings, with no coupling between a type
	 * change and the stored width.
	 */
	public String getM_strFormWidthType() {
		return m_strFormWidthType;
	}

	public void setM_strFormWidthType(String m_strFormWidthType) {
		this.m_strFormWidthType = m_strFormWidthType;
	}

	public String getM_strFormWidth() {
		return m_strFormWidth;
	}

	public void setM_strFormWidth(String m_strFormWidth) {
		this.m_strFormWidth = m_strFormWidth;
	}

	public String getM_strFormBackgroundColor() {
		return m_strFormBackgroundColor;
	}

	public void setM_strFormBackgroundColor(String m_strFormBackgroundColor) {
		this.m_strFormBackgroundColor = m_strFormBackgroundColor;
	}

	public String getM_strScreenBackgroundColor() {
		return m_strScreenBackgroundColor;
	}

	public void setM_strScreenBackgroundColor(String m_strScreenBackgroundColor) {
		this.m_strScreenBackgroundColor = m_strScreenBackgroundColor;
	}

	/**
	 * The combined font weight starts empty, unlike the header and disabled combined weights just
	 * below, which start "Bold".
	 */
	public String getM_strCombinedFontWeight() {
		return m_strCombinedFontWeight;
	}

	public void setM_strCombinedFontWeight(String m_strCombinedFontWeight) {
		this.m_strCombinedFontWeight = m_strCombinedFontWeight;
	}

	/**
	 * These accessors use fields declared after them. Position makes no difference, because field
	 * initializers run at construction before any method can be called, so both fields start as
	 * "Bold".
	 */
	public String getM_strCombinedHeaderFontWeight() {
		return m_strCombinedHeaderFontWeight;
	}

	public void setM_strCombinedHeaderFontWeight(String m_strCombinedHeaderFontWeight) {
		this.m_strCombinedHeaderFontWeight = m_strCombinedHeaderFontWeight;
	}

	public String getM_strDisabledCombinedFontWeight() {
		return m_strDisabledCombinedFontWeight;
	}

	public void setM_strDisabledCombinedFontWeight(String m_strDisabledCombinedFontWeight) {
		this.m_strDisabledCombinedFontWeight = m_strDisabledCombinedFontWeight;
	}
	/**
	 * Declared after their accessors, but still initialized to "Bold" at construction like every
	 * other initialized field.
	 */
	private String m_strCombinedHeaderFontWeight = "Bold";
	private String m_strDisabledCombinedFontWeight = "Bold";
	
	public String getM_strHeaderBackColor() {
		return m_strHeaderBackColor;
	}

	public void setM_strHeaderBackColor(String m_strHeaderBackColor) {
		this.m_strHeaderBackColor = m_strHeaderBackColor;
	}

	/**
	 * "Y"/"N" string, "Y" by default; separate from the special-characters string, which starts
	 * empty.
	 */
	public String getM_strAllowSpecialChars() {
		return m_strAllowSpecialChars;
	}

	public void setM_strAllowSpecialChars(String m_strAllowSpecialChars) {
		this.m_strAllowSpecialChars = m_strAllowSpecialChars;
	}


	public String getM_strDescriptionText() {
		return m_strDescriptionText;
	}

	public void setM_strDescriptionText(String m_strDescriptionText) {
		this.m_strDescriptionText = m_strDescriptionText;
	}

	public String getM_strOpenPicker() {
		return m_strOpenPicker;
	}

	public void setM_strOpenPicker(String m_strOpenPicker) {
		this.m_strOpenPicker = m_strOpenPicker;
	}

	/**
	 * The time-zone code string starts at "1" and is unrelated to the primitive time-zone flag
	 * read by isM_bTimeZone.
	 */
	public String getM_strTimeZone() {
		return m_strTimeZone;
	}

	public void setM_strTimeZone(String m_strTimeZone) {
		this.m_strTimeZone = m_strTimeZone;
	}

	public String getM_strMultiSelect() {
		return m_strMultiSelect;
	}

	public void setM_strMultiSelect(String m_strMultiSelect) {
		this.m_strMultiSelect = m_strMultiSelect;
	}

	
	public String getM_strCharSet() {
		return m_strCharSet;
	}

	public void setM_strCharSet(String m_strCharSet) {
		this.m_strCharSet = m_strCharSet;
	}

	public String getM_strAllowCopy() {
		return m_strAllowCopy;
	}

	public void setM_strAllowCopy(String m_strAllowCopy) {
		this.m_strAllowCopy = m_strAllowCopy;
	}

	public String getM_strAllowPaste() {
		return m_strAllowPaste;
	}

	public void setM_strAllowPaste(String m_strAllowPaste) {
		this.m_strAllowPaste = m_strAllowPaste;
	}

	public String getM_strSelectedZoneName() {
		return m_strSelectedZoneName;
	}

	public void setM_strSelectedZoneName(String m_strSelectedZoneName) {
		this.m_strSelectedZoneName = m_strSelectedZoneName;
	}

	/**
	 * Duplicate-row, searching and sorting switches are "true"/"false" strings that all start
	 * "true".
	 */
	public String getM_strDuplicateRow() {
		return m_strDuplicateRow;
	}

	public void setM_strDuplicateRow(String m_strDuplicateRow) {
		this.m_strDuplicateRow = m_strDuplicateRow;
	}

	public String getM_strSearching() {
		return m_strSearching;
	}

	public void setM_strSearching(String m_strSearching) {
		this.m_strSearching = m_strSearching;
	}

	public String getM_strSorting() {
		return m_strSorting;
	}

	public void setM_strSorting(String m_strSorting) {
		this.m_strSorting = m_strSorting;
	}

	public String getM_strListBtnAlignment() {
		return m_strListBtnAlignment;
	}

	public void setM_strListBtnAlignment(String m_strListBtnAlignment) {
		this.m_strListBtnAlignment = m_strListBtnAlignment;
	}

	public String getM_strReadOnlyStyle() {
		return m_strReadOnlyStyle;
	}

	public void setM_strReadOnlyStyle(String m_strReadOnlyStyle) {
		this.m_strReadOnlyStyle = m_strReadOnlyStyle;
	}
	
	public String getM_strTooltip() {
		return m_strTooltip;
	}

	public void setM_strTooltip(String m_strTooltip) {
		this.m_strTooltip = m_strTooltip;
	}

	
	public String getM_strImageBtnUrl() {
		return m_strImageBtnUrl;
	}

	public void setM_strImageBtnUrl(String m_strImageBtnUrl) {
		this.m_strImageBtnUrl = m_strImageBtnUrl;
	}

	public String getM_strIconAlignment() {
		return m_strIconAlignment;
	}

	public void setM_strIconAlignment(String m_strIconAlignment) {
		this.m_strIconAlignment = m_strIconAlignment;
	}

	

	public String getM_strVerticalAlignment() {
		return m_strVerticalAlignment;
	}

	public void setM_strVerticalAlignment(String m_strVerticalAlignment) {
		this.m_strVerticalAlignment = m_strVerticalAlignment;
	}


	public String getM_strSaveEncrypted() {
		return m_strSaveEncrypted;
	}

	public void setM_strSaveEncrypted(String m_strSaveEncrypted) {
		this.m_strSaveEncrypted = m_strSaveEncrypted;
	}


	public String getM_strListSize() {
		return m_strListSize;
	}

	public void setM_strListSize(String m_strListSize) {
		this.m_strListSize = m_strListSize;
	}

	/**
	 * These accessors follow the unprefixed field name rather than the m_ pattern.
	 */
	public String getCombotype() {
		return combotype;
	}

	public void setCombotype(String combotype) {
		this.combotype = combotype;
	}

	public String getM_strEnable() {
		return m_strEnable;
	}

	public void setM_strEnable(String m_strEnable) {
		this.m_strEnable = m_strEnable;
	}

	/**
	 * Each mandatory accessor keeps its own encoding ("true"/"false" here, "Y"/"N" for the
	 * valid-mandatory pair), and the two fields are never synchronized.
	 */
	public String getM_strMandatory() {
		return m_strMandatory;
	}

	public void setM_strMandatory(String m_strMandatory) {
		this.m_strMandatory = m_strMandatory;
	}

	public String getM_strValidMandatory() {
		return m_strValidMandatory;
	}

	public void setM_strValidMandatory(String m_strValidMandatory) {
		this.m_strValidMandatory = m_strValidMandatory;
	}

	/**
	 * Read-only is a "true"/"false" string, while read-only style is a "Y"/"N" string; setting one
	 * leaves the other unchanged.
	 */
	public String getM_strReadOnly() {
		return m_strReadOnly;
	}

	public void setM_strReadOnly(String m_strReadOnly) {
		this.m_strReadOnly = m_strReadOnly;
	}

	public String getM_strVisible() {
		return m_strVisible;
	}

	public void setM_strVisible(String m_strVisible) {
		this.m_strVisible = m_strVisible;
	}

	public String getM_strBackColor() {
		return m_strBackColor;
	}

	public void setM_strBackColor(String m_strBackColor) {
		this.m_strBackColor = m_strBackColor;
	}

	/**
	 * @return the m_strSectionBackColor
	 */
	public String getM_strSectionBackColor() {
		return m_strSectionBackColor;
	}

	/**
	 * @param m_strSectionBackColor
	 *            the m_strSectionBackColor to set
	 */
	public void setM_strSectionBackColor(String m_strSectionBackColor) {
		this.m_strSectionBackColor = m_strSectionBackColor;
	}

	public String getM_strFontColor() {
		return m_strFontColor;
	}

	public void setM_strFontColor(String m_strFontColor) {
		this.m_strFontColor = m_strFontColor;
	}

	public String getM_strFontSize() {
		return m_strFontSize;
	}

	public void setM_strFontSize(String m_strFontSize) {
		this.m_strFontSize = m_strFontSize;
	}

	public String getM_strFontstyle() {
		return m_strFontstyle;
	}

	public void setM_strFontstyle(String m_strFontstyle) {
		this.m_strFontstyle = m_strFontstyle;
	}

	/**
	 * Returns the stored message, "Missing or Invalid Value" until a setter replaces it.
	 */
	public String getM_strMsg() {
		return m_strMsg;
	}

	public void setM_strMsg(String m_strMsg) {
		this.m_strMsg = m_strMsg;
	}

	public String getM_strFontWeight() {
		return m_strFontWeight;
	}

	public void setM_strFontWeight(String m_strFontWeight) {
		this.m_strFontWeight = m_strFontWeight;
	}

	public String getM_strFontFamily() {
		return m_strFontFamily;
	}

	public void setM_strFontFamily(String m_strFontFamily) {
		this.m_strFontFamily = m_strFontFamily;
	}

	public String getM_strImageName() {
		return m_strImageName;
	}

	public void setM_strImageName(String m_strImageName) {
		this.m_strImageName = m_strImageName;
	}

	public String getM_strImageUrl() {
		return m_strImageUrl;
	}

	public void setM_strImageUrl(String m_strImageUrl) {
		this.m_strImageUrl = m_strImageUrl;
	}

	/**
	 * Width and height default to "300" as strings, so any arithmetic requires the caller to parse
	 * them.
	 */
	public String getM_strImageWidth() {
		return m_strImageWidth;
	}

	public void setM_strImageWidth(String m_strImageWidth) {
		this.m_strImageWidth = m_strImageWidth;
	}

	public String getM_strTextAreaMaximumchar() {
		return m_strTextAreaMaximumchar;
	}

	public void setM_strTextAreaMaximumchar(String m_strTextAreaMaximumchar) {
		this.m_strTextAreaMaximumchar = m_strTextAreaMaximumchar;
	}

	public String getM_strImageHeight() {
		return m_strImageHeight;
	}

	public void setM_strImageHeight(String m_strImageHeight) {
		this.m_strImageHeight = m_strImageHeight;
	}

	public String getM_strSourceUrl() {
		return m_strSourceUrl;
	}

	public void setM_strSourceUrl(String m_strSourceUrl) {
		this.m_strSourceUrl = m_strSourceUrl;
	}

	/**
	 * Iframe width and height default to "100" and, like the image sizes, are kept as unparsed
	 * text.
	 */
	public String getM_strIframeWidth() {
		return m_strIframeWidth;
	}

	public void setM_strIframeWidth(String m_strIframeWidth) {
		this.m_strIframeWidth = m_strIframeWidth;
	}

	public String getM_strIframeHeight() {
		return m_strIframeHeight;
	}

	public void setM_strIframeHeight(String m_strIframeHeight) {
		this.m_strIframeHeight = m_strIframeHeight;
	}

	/**
	 * The primitive picklist flag starts false and is independent of the header and query strings.
	 */
	public boolean isM_bPickList() {
		return m_bPickList;
	}

	public void setM_bPickList(boolean m_bPickList) {
		this.m_bPickList = m_bPickList;
	}

	public String getM_picklistHeader() {
		return m_picklistHeader;
	}

	public void setM_picklistHeader(String m_picklistHeader) {
		this.m_picklistHeader = m_picklistHeader;
	}

	public String getM_picklistQuery() {
		return m_picklistQuery;
	}

	public void setM_picklistQuery(String m_picklistQuery) {
		this.m_picklistQuery = m_picklistQuery;
	}

	/**
	 * @return the m_batchSize
	 */
	public Integer getM_batchSize() {
		// Returns the boxed batch size, 1 on a new instance. It can be null after
		// setM_batchSize(null), so unboxing it into int in a caller would throw.
		return m_batchSize;
	}

	/**
	 * @param m_batchSize
	 *            the m_batchSize to set
	 */
	public void setM_batchSize(Integer m_batchSize) {
		this.m_batchSize = m_batchSize;
	}

	public String getM_strCustomPattern() {
		return m_strCustomPattern;
	}

	public void setM_strCustomPattern(String m_strCustomPattern) {
		this.m_strCustomPattern = m_strCustomPattern;
	}

	public String getM_strDataType() {
		return m_strDataType;
	}

	public void setM_strDataType(String m_strDataType) {
		this.m_strDataType = m_strDataType;
	}

	public String getM_strAllowedAlphabets() {
		return m_strAllowedAlphabets;
	}

	/**
	 * Changing an allowed-character switch does not recompute the range flag; it only counts at
	 * the next setM_strMaskingValue call with "nomasking".
	 */
	public void setM_strAllowedAlphabets(String m_strAllowedAlphabets) {
		this.m_strAllowedAlphabets = m_strAllowedAlphabets;
	}

	public String getM_strAllowedNumerals() {
		return m_strAllowedNumerals;
	}

	public void setM_strAllowedNumerals(String m_strAllowedNumerals) {
		this.m_strAllowedNumerals = m_strAllowedNumerals;
	}

	public String getM_strAllowedSpaces() {
		return m_strAllowedSpaces;
	}

	public void setM_strAllowedSpaces(String m_strAllowedSpaces) {
		this.m_strAllowedSpaces = m_strAllowedSpaces;
	}

	public String getM_strSpecialChars() {
		return m_strSpecialChars;
	}

	public void setM_strSpecialChars(String m_strSpecialChars) {
		this.m_strSpecialChars = m_strSpecialChars;
	}

	/**
	 * Returns null on a new instance, because this is the only String field with no initializer;
	 * every other String getter here starts non-null.
	 */
	public String getM_strImageBuffer() {
		return m_strImageBuffer;
	}

	public void setM_strImageBuffer(String m_strImageBuffer) {
		this.m_strImageBuffer = m_strImageBuffer;
	}

	/**
	 * The max length is an empty string by default and is independent of the primitive
	 * disable-max-length flag.
	 */
	public String getM_strMaxLength() {
		return m_strMaxLength;
	}

	public void setM_strMaxLength(String m_strMaxLength) {
		this.m_strMaxLength = m_strMaxLength;
	}

	/**
	 * The list view height starts at "300", stored as text.
	 */
	public String getM_strListViewHeight() {
		return m_strListViewHeight;
	}

	public void setM_strListViewHeight(String m_strListViewHeight) {
		this.m_strListViewHeight = m_strListViewHeight;
	}

	public String getM_strTextAlignment() {
		return m_strTextAlignment;
	}

	public void setM_strTextAlignment(String m_strTextAlignment) {
		this.m_strTextAlignment = m_strTextAlignment;
	}

	public String getM_strLayout() {
		return m_strLayout;
	}

	public void setM_strLayout(String m_strLayout) {
		this.m_strLayout = m_strLayout;
	}

	public String getM_strMergeSection() {
		return m_strMergeSection;
	}

	public void setM_strMergeSection(String m_strMergeSection) {
		this.m_strMergeSection = m_strMergeSection;
	}

	/**
	 * @return the m_strButtonAllignment
	 */
	public String getM_strButtonAllignment() {
		return m_strButtonAllignment;
	}

	/**
	 * @param m_strButtonAllignment
	 *            the m_strButtonAllignment to set
	 */
	public void setM_strButtonAllignment(String m_strButtonAllignment) {
		this.m_strButtonAllignment = m_strButtonAllignment;
	}

	/**
	 * Picker type, open-picker and grouping codes start at "1"; the select-picker value starts
	 * empty.
	 */
	public String getM_strPickerType() {
		return m_strPickerType;
	}

	public void setM_strPickerType(String m_strPickerType) {
		this.m_strPickerType = m_strPickerType;
	}

	/**
	 * @return the m_strSelectPicker
	 */
	public String getM_strSelectPicker() {
		return m_strSelectPicker;
	}

	/**
	 * @param m_strSelectPicker
	 *            the m_strSelectPicker to set
	 */
	public void setM_strSelectPicker(String m_strSelectPicker) {
		this.m_strSelectPicker = m_strSelectPicker;
	}

	public String getM_strGrouping() {
		return m_strGrouping;
	}

	public void setM_strGrouping(String m_strGrouping) {
		this.m_strGrouping = m_strGrouping;
	}

	public boolean isM_bFixSectionHeader() {
		return m_bFixSectionHeader;
	}

	public void setM_bFixSectionHeader(boolean m_bFixSectionHeader) {
		this.m_bFixSectionHeader = m_bFixSectionHeader;
	}

	/**
	 * @return the m_strBorderColor
	 */
	public String getM_strBorderColor() {
		return m_strBorderColor;
	}

	/**
	 * @param m_strBorderColor
	 *            the m_strBorderColor to set
	 */
	public void setM_strBorderColor(String m_strBorderColor) {
		this.m_strBorderColor = m_strBorderColor;
	}

	/**
	 * @return the m_strBorderWidth
	 */
	public String getM_strBorderWidth() {
		return m_strBorderWidth;
	}

	/**
	 * @param m_strBorderWidth
	 *            the m_strBorderWidth to set
	 */
	public void setM_strBorderWidth(String m_strBorderWidth) {
		this.m_strBorderWidth = m_strBorderWidth;
	}

	/**
	 * The control style starts empty and is stored unchanged; no other field is derived from it.
	 */
	public String getM_strControlStyle() {
		return m_strControlStyle;
	}

	public void setM_strControlStyle(String m_strControlStyle) {
		this.m_strControlStyle = m_strControlStyle;
	}

	public String getM_strMaskingValue() {
		return m_strMaskingValue;
	}

	/**
	 * Stores the masking type and derives which range, pattern and text
	 * validations apply to it.
	 */
	public void setM_strMaskingValue(String m_strMaskingValue) {
		// First decision: range checks stay enabled (flag false) for the currency variants,
		// "nomasking", "dgroup2", "dgroup3", "NZP" and "password", and are disabled for every
		// other mask. The named values are compared ignoring case, except "NZP" and "password", so
		// "CURRENCY_DOLLAR" matches but "nzp" does not. A null argument throws
		// NullPointerException here, before any field is changed.
		if (m_strMaskingValue.equalsIgnoreCase("currency_dollar") || m_strMaskingValue.equalsIgnoreCase("currency_rupees")
				|| m_strMaskingValue.equalsIgnoreCase("currency_yen") || m_strMaskingValue.equalsIgnoreCase("currency_euro")
				|| m_strMaskingValue.equalsIgnoreCase("currency_french") || m_strMaskingValue.equalsIgnoreCase("currency_greek")
				|| m_strMaskingValue.equalsIgnoreCase("nomasking") || m_strMaskingValue.equalsIgnoreCase("dgroup2")
				|| m_strMaskingValue.equalsIgnoreCase("dgroup3") || m_strMaskingValue.equals("NZP")
				|| m_strMaskingValue.equals("password")) {
			this.m_bDisableRange = false;
		} else {
			// For example, "email" or "percentage" land here, leaving range checks disabled.
			this.m_bDisableRange = true;
		}
		// Second decision, independent of the first: pattern checks are disabled for "(00)
		// 0000000000", "000-000", "email", "percentage" and every value listed above, and enabled
		// only for masks outside both lists. For example, "abc" gives range disabled and pattern
		// enabled, while "email" gives both disabled.
		if (m_strMaskingValue.equalsIgnoreCase("(00) 0000000000") || m_strMaskingValue.equalsIgnoreCase("000-000")
				|| m_strMaskingValue.equalsIgnoreCase("email") || m_strMaskingValue.equalsIgnoreCase("percentage")
				|| m_strMaskingValue.equalsIgnoreCase("currency_dollar") || m_strMaskingValue.equalsIgnoreCase("currency_rupees")
				|| m_strMaskingValue.equalsIgnoreCase("currency_yen") || m_strMaskingValue.equalsIgnoreCase("currency_euro")
				|| m_strMaskingValue.equalsIgnoreCase("currency_french") || m_strMaskingValue.equalsIgnoreCase("currency_greek")
				|| m_strMaskingValue.equalsIgnoreCase("nomasking") || m_strMaskingValue.equalsIgnoreCase("dgroup2")
				|| m_strMaskingValue.equalsIgnoreCase("dgroup3") || m_strMaskingValue.equals("NZP")
				|| m_strMaskingValue.equals("password")) {
			this.m_bDisablePattern = true;
		} else {
			this.m_bDisablePattern = false;
		}

		// Stored as passed, keeping the caller's letter case, so getM_strMaskingValue returns
		// "NoMasking" if that was given, even though the checks matched it ignoring case.
		this.m_strMaskingValue = m_strMaskingValue;

		// For "nomasking", the range flag from the first decision is replaced: range checks are
		// enabled only when spaces and alphabets are "false" and numerals are "true". With the
		// defaults (all "true") the result is range disabled. After setting spaces and alphabets
		// to "false" first, this call yields range enabled; pattern stays disabled in both cases.
		if (m_strMaskingValue.equalsIgnoreCase("nomasking")) {
			this.m_bHideTextValidations = false;
			// Without masking, range checks only apply to numeric-only input
			if ("false".equals(m_strAllowedSpaces) && "false".equals(m_strAllowedAlphabets) && "true".equals(m_strAllowedNumerals)) {
				m_bDisableRange = false;
			} else {
				m_bDisableRange = true;
			}
		} else {
			// Any mask other than "nomasking" hides text validations and keeps the range flag from
			// the first decision. For example, "currency_euro" ends with range enabled, pattern
			// disabled and text validations hidden.
			this.m_bHideTextValidations = true;
		}

	}

	/**
	 * The masking label is separate from the masking value and has no effect on the derived flags.
	 */
	public String getM_strMaskingLable() {
		return m_strMaskingLable;
	}

	public void setM_strMaskingLable(String m_strMaskingLable) {
		this.m_strMaskingLable = m_strMaskingLable;
	}

	/**
	 * A primitive flag that setM_strMaskingValue never touches, unlike disable-range and
	 * disable-pattern.
	 */
	public boolean isM_bDisableMaxLength() {
		return m_bDisableMaxLength;
	}

	public void setM_bDisableMaxLength(boolean m_bDisableMaxLength) {
		this.m_bDisableMaxLength = m_bDisableMaxLength;
	}

	public String getM_strDisableAllowSpaces() {
		return m_strDisableAllowSpaces;
	}

	public void setM_strDisableAllowSpaces(String m_strDisableAllowSpaces) {
		this.m_strDisableAllowSpaces = m_strDisableAllowSpaces;
	}

	/**
	 * The disable-allow-character switch is a "true"/"false" string starting "false" and is not
	 * read by the masking setter.
	 */
	public String getM_strDisableAllowCharachter() {
		return m_strDisableAllowCharachter;
	}

	public void setM_strDisableAllowCharachter(String m_strDisableAllowCharachter) {
		this.m_strDisableAllowCharachter = m_strDisableAllowCharachter;
	}

	/**
	 * Range strings default to "0"; nothing here compares min with max or checks that either
	 * parses as a number.
	 */
	public String getM_strRangeMax() {
		return m_strRangeMax;
	}

	public void setM_strRangeMax(String m_strRangeMax) {
		this.m_strRangeMax = m_strRangeMax;
	}

	public String getM_strRangeMin() {
		return m_strRangeMin;
	}

	public void setM_strRangeMin(String m_strRangeMin) {
		this.m_strRangeMin = m_strRangeMin;
	}

	public boolean isM_bDisableRange() {
		return m_bDisableRange;
	}

	/**
	 * Overrides the value derived by setM_strMaskingValue. Calling the masking setter afterwards
	 * replaces it again, so call order decides which value survives.
	 */
	public void setM_bDisableRange(boolean m_bDisableRange) {
		this.m_bDisableRange = m_bDisableRange;
	}

	public boolean isM_bDisablePattern() {
		return m_bDisablePattern;
	}

	/**
	 * As with the range flag, whichever of this setter and setM_strMaskingValue runs last decides
	 * the stored value.
	 */
	public void setM_bDisablePattern(boolean m_bDisablePattern) {
		this.m_bDisablePattern = m_bDisablePattern;
	}

	public String getM_strBtnAlignment() {
		return m_strBtnAlignment;
	}

	public void setM_strBtnAlignment(String m_strBtnAlignment) {
		this.m_strBtnAlignment = m_strBtnAlignment;
	}

	public String getM_strShiftColumn() {
		return m_strShiftColumn;
	}

	public void setM_strShiftColumn(String m_strShiftColumn) {
		this.m_strShiftColumn = m_strShiftColumn;
	}

	public String getM_strRichTextEditor() {
		return m_strRichTextEditor;
	}

	public void setM_strRichTextEditor(String m_strRichTextEditor) {
		this.m_strRichTextEditor = m_strRichTextEditor;
	}

	/**
	 * The date format and separator codes start at "1" and are stored without validation.
	 */
	public String getM_strDateFormat() {
		return m_strDateFormat;
	}

	public void setM_strDateFormat(String m_strDateFormat) {
		this.m_strDateFormat = m_strDateFormat;
	}

	public String getM_strDateSeparator() {
		return m_strDateSeparator;
	}

	public void setM_strDateSeparator(String m_strDateSeparator) {
		this.m_strDateSeparator = m_strDateSeparator;
	}

	public String getM_strLabelInputRatio() {
		return m_strLabelInputRatio;
	}

	public void setM_strLabelInputRatio(String m_strLabelInputRatio) {
		this.m_strLabelInputRatio = m_strLabelInputRatio;
	}

	public boolean isM_bHideTextValidations() {
		return m_bHideTextValidations;
	}

	/**
	 * The same ordering rule applies: setM_strMaskingValue rewrites this flag on every call, so a
	 * value set here lasts only until then.
	 */
	public void setM_bHideTextValidations(boolean m_bHideTextValidations) {
		this.m_bHideTextValidations = m_bHideTextValidations;
	}

	public String getM_strTypeOfValue() {
		return m_strTypeOfValue;
	}

	public void setM_strTypeOfValue(String m_strTypeOfValue) {
		this.m_strTypeOfValue = m_strTypeOfValue;
	}

	public String getM_strPrecision() {
		return m_strPrecision;
	}

	public void setM_strPrecision(String m_strPrecision) {
		this.m_strPrecision = m_strPrecision;
	}

	/**
	 * Starts true; besides disable-range and disable-pattern, it is the only primitive boolean
	 * field here with a true default.
	 */
	public boolean isM_bShowLabel() {
		return m_bShowLabel;
	}

	public void setM_bShowLabel(boolean m_bShowLabel) {
		this.m_bShowLabel = m_bShowLabel;
	}

	/**
	 * The current-date flags are separate from the min and max date strings; setting a flag does
	 * not clear a stored date.
	 */
	public boolean isM_bMaxDateAsCurrent() {
		return m_bMaxDateAsCurrent;
	}

	public void setM_bMaxDateAsCurrent(boolean m_bMaxDateAsCurrent) {
		this.m_bMaxDateAsCurrent = m_bMaxDateAsCurrent;
	}

	public boolean isM_bMinDateAsCurrent() {
		return m_bMinDateAsCurrent;
	}

	public void setM_bMinDateAsCurrent(boolean m_bMinDateAsCurrent) {
		this.m_bMinDateAsCurrent = m_bMinDateAsCurrent;
	}

	public String getM_strMaxDate() {
		return m_strMaxDate;
	}

	public void setM_strMaxDate(String m_strMaxDate) {
		this.m_strMaxDate = m_strMaxDate;
	}

	public String getM_strMinDate() {
		return m_strMinDate;
	}

	public void setM_strMinDate(String m_strMinDate) {
		this.m_strMinDate = m_strMinDate;
	}

	/**
	 * The mask length and mask index bounds are strings starting empty, independent of the masking
	 * value and its derived flags.
	 */
	public String getM_strMaskLength() {
		return m_strMaskLength;
	}

	public void setM_strMaskLength(String m_strMaskLength) {
		this.m_strMaskLength = m_strMaskLength;
	}

	public String getM_strMaxMaskIndex() {
		return m_strMaxMaskIndex;
	}

	public void setM_strMaxMaskIndex(String m_strMaxMaskIndex) {
		this.m_strMaxMaskIndex = m_strMaxMaskIndex;
	}

	public String getM_strMinMaskIndex() {
		return m_strMinMaskIndex;
	}

	public void setM_strMinMaskIndex(String m_strMinMaskIndex) {
		this.m_strMinMaskIndex = m_strMinMaskIndex;
	}

	public boolean isM_bFrameCollapsed() {
		return m_bFrameCollapsed;
	}

	public void setM_bFrameCollapsed(boolean m_bFrameCollapsed) {
		this.m_bFrameCollapsed = m_bFrameCollapsed;
	}

	/**
	 * A primitive int with no bounds check, so negative values are stored as given.
	 */
	public int getM_intSortingOrder() {
		return m_intSortingOrder;
	}

	public void setM_intSortingOrder(int m_intSortingOrder) {
		this.m_intSortingOrder = m_intSortingOrder;
	}

	/**
	 * The link URL starts empty and the link code starts "1"; the two are set independently.
	 */
	public String getM_strLinkURL() {
		return m_strLinkURL;
	}

	public void setM_strLinkURL(String m_strLinkURL) {
		this.m_strLinkURL = m_strLinkURL;
	}

	public String getM_strLink() {
		return m_strLink;
	}

	public void setM_strLink(String m_strLink) {
		this.m_strLink = m_strLink;
	}

	/**
	 * Label font accessors for the plain label group, separate from the input-label and
	 * disabled-label groups.
	 */
	public String getM_strLabelFontSize() {
		return m_strLabelFontSize;
	}

	public void setM_strLabelFontSize(String m_strLabelFontSize) {
		this.m_strLabelFontSize = m_strLabelFontSize;
	}

	public String getM_strLabelFontWeight() {
		return m_strLabelFontWeight;
	}

	public void setM_strLabelFontWeight(String m_strLabelFontWeight) {
		this.m_strLabelFontWeight = m_strLabelFontWeight;
	}

	public String getM_strLabelFontColor() {
		return m_strLabelFontColor;
	}

	public void setM_strLabelFontColor(String m_strLabelFontColor) {
		this.m_strLabelFontColor = m_strLabelFontColor;
	}

	public String getM_strLabelFontFamily() {
		return m_strLabelFontFamily;
	}

	public void setM_strLabelFontFamily(String m_strLabelFontFamily) {
		this.m_strLabelFontFamily = m_strLabelFontFamily;
	}

	public String getM_strLabelBackgroundColor() {
		return m_strLabelBackgroundColor;
	}

	public void setM_strLabelBackgroundColor(String m_strLabelBackgroundColor) {
		this.m_strLabelBackgroundColor = m_strLabelBackgroundColor;
	}

	public boolean isM_bFullWidth() {
		return m_bFullWidth;
	}

	public void setM_bFullWidth(boolean m_bFullWidth) {
		this.m_bFullWidth = m_bFullWidth;
	}

	/**
	 * Visible rows default to "3", stored as text.
	 */
	public String getM_strTextAreaVisibleRows() {
		return m_strTextAreaVisibleRows;
	}

	public void setM_strTextAreaVisibleRows(String m_strTextAreaVisibleRows) {
		this.m_strTextAreaVisibleRows = m_strTextAreaVisibleRows;
	}

	/**
	 * The alternate row colour string and its boxed Boolean switch are separate; turning the
	 * switch on does not supply a colour.
	 */
	public String getM_strAltRowColor() {
		return m_strAltRowColor;
	}

	public void setM_strAltRowColor(String m_strAltRowColor) {
		this.m_strAltRowColor = m_strAltRowColor;
	}

	/**
	 * Boxed, so it returns null after setM_bAltRowColor(null).
	 */
	public Boolean getM_bAltRowColor() {
		return m_bAltRowColor;
	}

	public void setM_bAltRowColor(Boolean m_bAltRowColor) {
		this.m_bAltRowColor = m_bAltRowColor;
	}
	public String getM_striBackColor() {
		return m_striBackColor;
	}

	public void setM_striBackColor(String m_striBackColor) {
		this.m_striBackColor = m_striBackColor;
	}

	public String getM_striFontColor() {
		return m_striFontColor;
	}

	public void setM_striFontColor(String m_striFontColor) {
		this.m_striFontColor = m_striFontColor;
	}

	
	public boolean isM_bHideAddButton() {
		return m_bHideAddButton;
	}

	/**
	 * The primitive time-zone flag starts false and is independent of the time-zone code string.
	 */
	public boolean isM_bTimeZone() {
		return m_bTimeZone;
	}

	public void setM_bTimeZone(boolean m_bTimeZone) {
		this.m_bTimeZone = m_bTimeZone;
	}
	
	public void setM_bHideAddButton(boolean m_bHideAddButton) {
		this.m_bHideAddButton = m_bHideAddButton;
	}

	public boolean isM_bHideDeleteButton() {
		return m_bHideDeleteButton;
	}

	public void setM_bHideDeleteButton(boolean m_bHideDeleteButton) {
		this.m_bHideDeleteButton = m_bHideDeleteButton;
	}

	/**
	 * Defaults to "-1", and the setter accepts any string.
	 */
	public String getM_strLabelInputAlignment() {
		return m_strLabelInputAlignment;
	}

	public void setM_strLabelInputAlignment(String m_strLabelInputAlignment) {
		this.m_strLabelInputAlignment = m_strLabelInputAlignment;
	}

	public String getM_strCustomControlId() {
		return m_strCustomControlId;
	}

	public void setM_strCustomControlId(String m_strCustomControlId) {
		this.m_strCustomControlId = m_strCustomControlId;
	}

	public String getM_strDefaultValue() {
		return m_strDefaultValue;
	}

	public void setM_strDefaultValue(String m_strDefaultValue) {
		this.m_strDefaultValue = m_strDefaultValue;
	}

	/**
	 * Advanced list view and remove-margins are primitive flags starting false.
	 */
	public boolean isM_bAdvancedListview() {
		return m_bAdvancedListview;
	}

	public void setM_bAdvancedListview(boolean m_bAdvancedListview) {
		this.m_bAdvancedListview = m_bAdvancedListview;
	}

	public String getM_strLabelAsLink() {
		return m_strLabelAsLink;
	}

	public void setM_strLabelAsLink(String m_strLabelAsLink) {
		this.m_strLabelAsLink = m_strLabelAsLink;
	}

	public boolean isM_bRemoveMargins() {
		return m_bRemoveMargins;
	}

	public void setM_bRemoveMargins(boolean m_bRemoveMargins) {
		this.m_bRemoveMargins = m_bRemoveMargins;
	}

	public String getM_strLabelAsSubSection() {
		return m_strLabelAsSubSection;
	}

	public void setM_strLabelAsSubSection(String m_strLabelAsSubSection) {
		this.m_strLabelAsSubSection = m_strLabelAsSubSection;
	}

	public String getM_strShowSaveButtons() {
		return m_strShowSaveButtons;
	}

	public void setM_strShowSaveButtons(String m_strShowSaveButtons) {
		this.m_strShowSaveButtons = m_strShowSaveButtons;
	}

	/**
	 * The min and max value start empty and are independent of the range min and max strings used
	 * by the range checks.
	 */
	public String getM_strMaxValue() {
		return m_strMaxValue;
	}

	public void setM_strMaxValue(String m_strMaxValue) {
		this.m_strMaxValue = m_strMaxValue;
	}

	public String getM_strMinValue() {
		return m_strMinValue;
	}

	public void setM_strMinValue(String m_strMinValue) {
		this.m_strMinValue = m_strMinValue;
	}

	public String getM_strGetDataonDemand() {
		return m_strGetDataonDemand;
	}

	public void setM_strGetDataonDemand(String m_strGetDataonDemand) {
		this.m_strGetDataonDemand = m_strGetDataonDemand;
	}

	public boolean isM_bShowCheckboxColumn() {
		return m_bShowCheckboxColumn;
	}

	public void setM_bShowCheckboxColumn(boolean m_bShowCheckboxColumn) {
		this.m_bShowCheckboxColumn = m_bShowCheckboxColumn;
	}

	public String getM_strFixTabHeader() {
		return m_strFixTabHeader;
	}

	public void setM_strFixTabHeader(String m_strFixTabHeader) {
		this.m_strFixTabHeader = m_strFixTabHeader;
	}

	public String getM_strHideListviewPrevNextBtn() {
		return m_strHideListviewPrevNextBtn;
	}

	public void setM_strHideListviewPrevNextBtn(String m_strHideListviewPrevNextBtn) {
		this.m_strHideListviewPrevNextBtn = m_strHideListviewPrevNextBtn;
	}

	/**
	 * The header font size starts "4", family "2" and colour "000000"; all are stored unvalidated.
	 */
	public String getM_strHeaderFontSize() {
		return m_strHeaderFontSize;
	}

	public void setM_strHeaderFontSize(String m_strHeaderFontSize) {
		this.m_strHeaderFontSize = m_strHeaderFontSize;
	}

	public String getM_strHeaderFontFamily() {
		return m_strHeaderFontFamily;
	}

	public void setM_strHeaderFontFamily(String m_strHeaderFontFamily) {
		this.m_strHeaderFontFamily = m_strHeaderFontFamily;
	}

	public String getM_strHeaderFontColor() {
		return m_strHeaderFontColor;
	}

	public void setM_strHeaderFontColor(String m_strHeaderFontColor) {
		this.m_strHeaderFontColor = m_strHeaderFontColor;
	}

	/**
	 * The save-value type starts empty, separate from the "Y"/"N" save-encrypted switch.
	 */
	public String getM_strSaveValueType() {
		return m_strSaveValueType;
	}

	public void setM_strSaveValueType(String m_strSaveValueType) {
		this.m_strSaveValueType = m_strSaveValueType;
	}
	
	/**
	 * The grid layout flag starts false and does not change the grid border colour or the input
	 * "Lable" back colour.
	 */
	public boolean isM_bGridLayout() {
		return m_bGridLayout;
	}

	public void setM_bGridLayout(boolean m_bGridLayout) {
		this.m_bGridLayout = m_bGridLayout;
	}

	/**
	 * Accessors for the "Lable" spelling; they never read or write m_strInputLabelBackColor.
	 */
	public String getM_strInputLableBackColor() {
		return m_strInputLableBackColor;
	}

	public void setM_strInputLableBackColor(String m_strInputLableBackColor) {
		this.m_strInputLableBackColor = m_strInputLableBackColor;
	}

	/**
	 * The grid border colour starts "FFFFFF" and is stored as given.
	 */
	public String getM_strGridBorderColor() {
		return m_strGridBorderColor;
	}

	public void setM_strGridBorderColor(String m_strGridBorderColor) {
		this.m_strGridBorderColor = m_strGridBorderColor;
	}

}
