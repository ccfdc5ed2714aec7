/*
 * Carries one designer request between JSON and Java: Jackson fills the annotated private fields
 * from a request body, and callers read the values back through the getters or build instances
 * directly through the constructors. Most values that hold whole numbers, such as form, frame,
 * sheet and step indexes, arrive and stay as Strings, so each caller parses them itself and gets
 * null when the key was absent. Many String fields carry a RegexConstraint that names a stored
 * rule and a message key; a Java annotation has no behaviour of its own, so it only takes effect
 * where other code reads it. Primitive fields default to 0 or false, so a missing key and an
 * explicit zero or false read the same.
 */
package com.garlevel.iforms.designer.dto;

import com.fasterxml.jackson.annotation.JsonIgnoreProperties;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.garlevel.applicationBuilder.validationAnnotation.RegexConstraint;

import java.io.Serializable;
import java.util.ArrayList;

import org.json.simple.JSONArray;

/**
 * Unknown keys in the incoming JSON are skipped instead of failing deserialization, so a payload
 * may carry keys this class does not declare. A misspelled key is skipped the same way and
 * silently leaves its field at null, 0 or false.
 */
@JsonIgnoreProperties(ignoreUnknown = true)
public class IFormDesignerInfoDto implements Serializable {

    /**
     * The JSON key is "iFormJSON", while the field, its accessors and the toString label use
     * m_strDataJSON. Clients send the key, so the key must stay as it is when the field is
     * renamed. This value is separate from formJson and dataJson further down, which come from
     * their own keys. The regex attribute holds the name of a stored rule, "JsonRegex", not a
     * pattern, and message holds a resource key.
     */
    @JsonProperty("iFormJSON")
    @RegexConstraint(regex = "JsonRegex", message = "{iForms.app.m_strDataJSON}")
    private String m_strDataJSON;
            
    /**
     * The form id arrives as a String checked against the rule named "integer" rather than as an
     * int, so Jackson does not reject a non-numeric value here. Callers parse it and must handle
     * null when the key was missing.
     */
    @JsonProperty("formId")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strFormId}")
    private String m_strFormId;
    
    @JsonProperty("frameIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strFrameIndex}")
    private String m_strFrameIndex;
    
    /**
     * The key uses the snake-case spelling "elem_type", unlike most of its camel-case neighbours.
     * Any other spelling is dropped by ignoreUnknown, and the field stays null.
     */
    @JsonProperty("elem_type")
    @RegexConstraint(regex = "Aplhabets", message = "{iForms.app.m_strElementType}")
    private String m_strElementType;
    
    @JsonProperty("controlName")
    @RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScoreAndNotNull", message = "{iForms.app.m_strControlName}")
    private String m_strControlName;
    
    /**
     * The field is stored as sent, including null. Only its getter turns null into an empty
     * string, while toString and both copying constructors see the raw field.
     */
    @JsonProperty("comboType")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.m_strComboType}")
    private String m_strComboType;
    
    @JsonProperty("elementIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strElementIndex}")
    private String m_strElementIndex;
    
    @JsonProperty("formName")
    @RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.m_strFormName}")
    private String m_strFormName;
    
    /**
     * Like newPosition below, this is a String under the rule named "integer". A numeric
     * comparison between the two needs parsing first, because comparing the Strings puts "10"
     * before "9".
     */
    @JsonProperty("oldPosition")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strOldPosition}")
    private String m_strOldPosition;
    
    @JsonProperty("newPosition")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strNewPosition}")
    private String m_strNewPosition;
    
    @JsonProperty("sheetId")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSheetId}")
    private String m_strSheetId;
    
    /**
     * The JSON key "sheetElementIndex" maps to a field and accessors whose names end in Id, so the
     * Java name and the wire name differ for the same value.
     */
    @JsonProperty("sheetElementIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSheetElementId}")
    private String m_strSheetElementId;
    
    @JsonProperty("sheetFrameElementIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSheetFrameElementIndex}")
    private String m_strSheetFrameElementIndex;
    
    @JsonProperty("stepIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strStepIndex}")
    private String m_strStepIndex;
    
    @JsonProperty("subStepIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSubStepIndex}")
    private String m_strSubStepIndex;
    
    @JsonProperty("subChildMenuIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSubChildMenuIndex}")
    private String m_strSubChildMenuIndex;
    
    @JsonProperty("propertyName")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.m_strPropertyName}")
    private String m_strPropertyName;
    
    @JsonProperty("propertyValue")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.m_strPropertyValue}")
    private String m_strPropertyValue;
    
    /**
     * No RegexConstraint applies; an absent key leaves false. Two accessor pairs,
     * isIsSubForm/setIsSubForm and isSubForm/setSubForm, read and write this one field.
     */
    @JsonProperty("isSubForm")
    private boolean isSubForm;
    
    @JsonProperty("isAdvanceListview")
    private boolean isAdvanceListview;
    
    @JsonProperty("formJson")
    @RegexConstraint(regex = "JsonRegex", message = "{iForms.app.formJson}")
    private String formJson;
    
    @JsonProperty("customControlId")
    @RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.customControlId}")
    private String customControlId;
    
    @JsonProperty("controlid")
    @RegexConstraint(regex = "AplhanumericwithSpaceHyphonAndunderScore", message = "{iForms.app.controlid}")
    private String controlid;
    
    /**
     * The JSON key itself is "m_strAction", with the field's prefix, unlike the plain keys used
     * for most other fields.
     */
    @JsonProperty("m_strAction")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.m_strAction}")
    private String m_strAction;
    
    @JsonProperty("sheetIndex")
    @RegexConstraint(regex = "integer", message = "{iForms.app.m_strSheetIndex}")
    private String m_strSheetIndex;
    
    @JsonProperty("eventJson")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.eventJson}")
    private String eventJson;
    
    @JsonProperty("categoryId")
    @RegexConstraint(regex = "integer", message = "{iForms.app.categoryId}")
    private String categoryId;
    
    @JsonProperty("tableName")
    @RegexConstraint(regex = "Aplhabets", message = "{iForms.app.tableName}")
    private String tableName;
    
    @JsonProperty("tableId")
    @RegexConstraint(regex = "integer", message = "{iForms.app.tableId}")
    private String tableId;
    
    @JsonProperty("mappedField")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.mappedField}")
    private String mappedField;
    
    /**
     * The value is kept as a String under the rule named "YorN_null" instead of a boolean, so
     * callers compare the text themselves and may see null.
     */
    @JsonProperty("unbounded")
    @RegexConstraint(regex = "YorN_null", message = "{iForms.app.unbounded}")
    private String unbounded;
    
    /**
     * The JSON key is "data", which differs from the field name dataJson; this payload is distinct
     * from the ones under "iFormJSON" and "formJson".
     */
    @JsonProperty("data")
    @RegexConstraint(regex = "JsonRegex", message = "{iForms.app.dataJson}")
    private String dataJson;
    
    
    /**
     * This is an int with no RegexConstraint, so Jackson itself converts the JSON value. A value
     * that cannot become an int fails deserialization, and an absent key gives 0.
     */
    @JsonProperty("processdefId")
    private int processdefId;
        
    /**
     * The value is checked against the rule named "LorR" and stays a String.
     */
    @JsonProperty("processState")
    @RegexConstraint(regex = "LorR", message = "{iForms.app.processState}")
    private String processState;

    @JsonProperty("processName")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.processName}")
    private String processName;
    
    @JsonProperty("cabinetName")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.cabinetName}")
    private String cabinetName;

    @JsonProperty("username")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.username}")
    private String username;
    
    @JsonProperty("authcode")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.authcode}")
    private String authcode;
    
    /**
     * Unlike its neighbouring String fields, this one has no RegexConstraint, so any text sent
     * under "targetserverip" is stored unchecked.
     */
    @JsonProperty("targetserverip")
    private String targetserverip;
    
    @JsonProperty("isProcessVar")
    private boolean isProcessVar;
    
    @JsonProperty("token")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.token}")
    private String token;
    
    /**
     * userIndex, applicationId and opType below are ints without constraints. Each reads 0 when
     * its key is absent, which cannot be told apart from an explicit 0.
     */
    @JsonProperty("userIndex")
    private int userIndex;
 
    @JsonProperty("applicationId")
    private int applicationId;
    
    @JsonProperty("opType")
    private int opType;
    
    /**
     * This is a plain String with no constraint. It is neither copied by the copy constructor nor
     * printed by toString.
     */
    @JsonProperty("type")
    private String type;
    
    @JsonProperty("applicationName")
    @RegexConstraint(regex = "AlphanumericwithAllSpecialCharacterswithSpace", message = "{iForms.app.applicationName}")
    private String applicationName;
    
    @JsonProperty("treeName")
    private String treeName;
    
    /**
     * The getter for this flag is named getHasChild, not isHasChild. It returns false when the key
     * was absent.
     */
    @JsonProperty("hasChild")
    private boolean hasChild;
    
    @JsonProperty("taskId")
    private int taskId;
    
    @JsonProperty("globalTemplateId")
    private int globalTemplateId;
    
    @JsonProperty("onTop")
    private boolean onTop;
    
    /**
     * The JSON key is "docListData", while the field is doclistData with a lower-case l.
     * json-simple's JSONArray extends ArrayList, so Jackson fills it as an untyped list: nested
     * JSON objects become Maps, not json-simple JSONObject instances.
     */
    @JsonProperty("docListData")
    private JSONArray doclistData;
    
    @JsonProperty("position")
    private String position;
    
    /**
     * The JSON key "tileCount" maps to the field m_iTileCount. It defaults to 0, and neither the
     * copy constructor nor toString includes it.
     */
    @JsonProperty("tileCount")
    private int m_iTileCount;
    
    /**
     * Jackson fills this from a JSON array of numbers. A null element stays null in the list, so
     * unboxing it throws NullPointerException.
     */
    @JsonProperty("picklistInstanceIds")
    private ArrayList<Integer> picklistInstanceIds;

    /**
     * The key uses the snake-case spelling "picklist_instances". This field is separate from
     * picklistInstanceIds above, and neither is copied by the copy constructor.
     */
    @JsonProperty("picklist_instances")
    private JSONArray picklist_instances;
    
    /**
     * The getter returns the stored JSONArray itself, so changes a caller makes to it also change
     * this object.
     */
    public JSONArray getPicklist_instances() {
        return picklist_instances;
    }

    public void setPicklist_instances(JSONArray picklist_instances) {
        this.picklist_instances = picklist_instances;
    }
    
    
    /**
     * The getter hands back the same list object that Jackson or the setter stored, not a copy.
     */
    public ArrayList<Integer> getPicklistInstanceIds() {
        return picklistInstanceIds;
    }

    /**
     * The setter keeps the caller's list by reference, so later edits to that list appear here.
     */
    public void setPicklistInstanceIds(ArrayList<Integer> picklistInstanceIds) {
        this.picklistInstanceIds = picklistInstanceIds;
    }
    
    public int getM_iTileCount() {
        return m_iTileCount;
    }

    public void setM_iTileCount(int m_iTileCount) {
        this.m_iTileCount = m_iTileCount;
    }

    public String getPosition() {
        return position;
    }

    public void setPosition(String position) {
        this.position = position;
    }

    public boolean isOnTop() {
        return onTop;
    }

    public void setOnTop(boolean onTop) {
        this.onTop = onTop;
    }

    
    public int getTaskId() {
        return taskId;
    }

    public void setTaskId(int taskId) {
        this.taskId = taskId;
    }
    
    public int getGlobalTemplateId() {
        return globalTemplateId;
    }

    public void setGlobalTemplateId(int globalTemplateId) {
        this.globalTemplateId = globalTemplateId;
    }

    public String getTreeName() {
        return treeName;
    }

    /**
     * The getter uses the "get" prefix on a boolean. Code that looks only for an "is" method will
     * not find this property.
     */
    public boolean getHasChild() {
        return hasChild;
    }

    public void setHasChild(boolean hasChild) {
        this.hasChild = hasChild;
    }

    public void setTreeName(String treeName) {
        this.treeName = treeName;
    }

    /**
     * This accessor and isSubForm further down return the same field. Either one can be used, and
     * a write through setIsSubForm or setSubForm is seen by both.
     */
    public boolean isIsSubForm() {
        return isSubForm;
    }

    public void setIsSubForm(boolean isSubForm) {
        this.isSubForm = isSubForm;
    }

    /**
     * This pair reads and writes the same field as isAdvanceListview/setAdvanceListview further
     * down.
     */
    public boolean isIsAdvanceListview() {
        return isAdvanceListview;
    }

    public void setIsAdvanceListview(boolean isAdvanceListview) {
        this.isAdvanceListview = isAdvanceListview;
    }

    /**
     * This pair reads and writes the same field as isProcessVar/setProcessVar further down.
     */
    public boolean isIsProcessVar() {
        return isProcessVar;
    }

    public void setIsProcessVar(boolean isProcessVar) {
        this.isProcessVar = isProcessVar;
    }

    public int getUserIndex() {
        return userIndex;
    }

    public void setUserIndex(int userIndex) {
        this.userIndex = userIndex;
    }

    public int getApplicationId() {
        return applicationId;
    }

    public void setApplicationId(int applicationId) {
        this.applicationId = applicationId;
    }

    public String getApplicationName() {
        return applicationName;
    }

    public void setApplicationName(String applicationName) {
        this.applicationName = applicationName;
    }

    public String getProcessName() {
        return processName;
    }

    public void setProcessName(String processName) {
        this.processName = processName;
    }

    public String getDataJson() {
        return dataJson;
    }

    public void setDataJson(String dataJson) {
        this.dataJson = dataJson;
    }
  
    public String getUnbounded() {
        return unbounded;
    }

    public void setUnbounded(String unbounded) {
        this.unbounded = unbounded;
    }
    public String getMappedField() {
        return mappedField;
    }

    public void setMappedField(String mappedField) {
        this.mappedField = mappedField;
    }

    public String getTableName() {
        return tableName;
    }

    public void setTableName(String tableName) {
        this.tableName = tableName;
    }

    public String getTableId() {
        return tableId;
    }

    public void setTableId(String tableId) {
        this.tableId = tableId;
    }

    
    public String getCategoryId() {
        return categoryId;
    }

    public void setCategoryId(String categoryId) {
        this.categoryId = categoryId;
    }

    /**
     * This is the second accessor pair over isAdvanceListview, so the value read here always
     * matches isIsAdvanceListview.
     */
    public boolean isAdvanceListview() {
        return isAdvanceListview;
    }

    public void setAdvanceListview(boolean isAdvanceListview) {
        this.isAdvanceListview = isAdvanceListview;
    }

    public String getEventJson() {
        return eventJson;
    }

    public void setEventJson(String eventJson) {
        this.eventJson = eventJson;
    }

   
    public String getM_strSheetIndex() {
        return m_strSheetIndex;
    }

    public void setM_strSheetIndex(String m_strSheetIndex) {
        this.m_strSheetIndex = m_strSheetIndex;
    }

     
    public String getM_strAction() {
        return m_strAction;
    }

    public void setM_strAction(String m_strAction) {
        this.m_strAction = m_strAction;
    }

     public String getControlid() {
        return controlid;
    }

    public void setControlid(String controlid) {
        this.controlid = controlid;
    }
    
    public String getCustomControlId() {
        return customControlId;
    }

    public void setCustomControlId(String customControlId) {
        this.customControlId = customControlId;
    }
    
     
    public String getFormJson() {
        return formJson;
    }

    public void setFormJson(String formJson) {
        this.formJson = formJson;
    }
    
    public String getM_strPropertyName() {
        return m_strPropertyName;
    }

    public void setM_strPropertyName(String m_strPropertyName) {
        this.m_strPropertyName = m_strPropertyName;
    }

    public String getM_strPropertyValue() {
        return m_strPropertyValue;
    }

    public void setM_strPropertyValue(String m_strPropertyValue) {
        this.m_strPropertyValue = m_strPropertyValue;
    }

    public String getM_strSubStepIndex() {
        return m_strSubStepIndex;
    }

    public void setM_strSubStepIndex(String m_strSubStepIndex) {
        this.m_strSubStepIndex = m_strSubStepIndex;
    }

    public String getM_strStepIndex() {
        return m_strStepIndex;
    }

    public void setM_strStepIndex(String m_strStepIndex) {
        this.m_strStepIndex = m_strStepIndex;
    }

    public String getM_strDataJSON() {
        return m_strDataJSON;
    }

    public void setM_strDataJSON(String m_strDataJSON) {
        this.m_strDataJSON = m_strDataJSON;
    }  

    public String getM_strFormId() {
        return m_strFormId;
    }

    public void setM_strFormId(String m_strFormId) {
        this.m_strFormId = m_strFormId;
    }

    public String getM_strFrameIndex() {
        return m_strFrameIndex;
    }

    public void setM_strFrameIndex(String m_strFrameIndex) {
        this.m_strFrameIndex = m_strFrameIndex;
    }

    public String getM_strElementType() {
        return m_strElementType;
    }

    public void setM_strElementType(String m_strElementType) {
        this.m_strElementType = m_strElementType;
    }

    public String getM_strControlName() {
        return m_strControlName;
    }

    public void setM_strControlName(String m_strControlName) {
        this.m_strControlName = m_strControlName;
    }

    /**
     * The getter is the only one that replaces null. If the JSON omits comboType, the field is
     * null and this returns "", so callers can call equals or length without a null check. An
     * explicit "" also returns "". The setter stores null unchanged, so the next read again yields
     * "".
     */
    public String getM_strComboType() {
        if (m_strComboType == null) {
            return "";
        } else {
            return m_strComboType;
        }
    }

    public void setM_strComboType(String m_strComboType) {
        this.m_strComboType = m_strComboType;
    }

    public String getM_strElementIndex() {
        return m_strElementIndex;
    }

    public void setM_strElementIndex(String m_strElementIndex) {
        this.m_strElementIndex = m_strElementIndex;
    }

    public String getM_strFormName() {
        return m_strFormName;
    }

    public void setM_strFormName(String m_strFormName) {
        this.m_strFormName = m_strFormName;
    }

    public String getM_strOldPosition() {
        return m_strOldPosition;
    }

    public void setM_strOldPosition(String m_strOldPosition) {
        this.m_strOldPosition = m_strOldPosition;
    }

    public String getM_strNewPosition() {
        return m_strNewPosition;
    }

    public void setM_strNewPosition(String m_strNewPosition) {
        this.m_strNewPosition = m_strNewPosition;
    }

    public String getM_strSheetId() {
        return m_strSheetId;
    }

    public void setM_strSheetId(String m_strSheetId) {
        this.m_strSheetId = m_strSheetId;
    }

    public String getM_strSheetElementId() {
        return m_strSheetElementId;
    }

    public void setM_strSheetElementId(String m_strSheetElementId) {
        this.m_strSheetElementId = m_strSheetElementId;
    }

    public String getM_strSheetFrameElementIndex() {
        return m_strSheetFrameElementIndex;
    }

    public void setM_strSheetFrameElementIndex(String m_strSheetFrameElementIndex) {
        this.m_strSheetFrameElementIndex = m_strSheetFrameElementIndex;
    }

    
    /**
     * The method builds one line of name=value pairs in declaration order, ending at
     * globalTemplateId. It leaves out onTop, doclistData, position, m_iTileCount,
     * picklistInstanceIds, picklist_instances, opType and type, so a new field only appears if it
     * is added to this concatenation. Every other field prints its raw value, including authcode
     * and token. Null fields print as "null", and m_strComboType prints raw, not the "" its getter
     * returns.
     */
    @Override
    public String toString() {
        return "IFormDesignerInfoDto{" + "m_strDataJSON=" + m_strDataJSON + ", m_strFormId=" + m_strFormId + ", m_strFrameIndex=" + m_strFrameIndex + ", m_strElementType=" + m_strElementType + ", m_strControlName=" + m_strControlName + ", m_strComboType=" + m_strComboType + ", m_strElementIndex=" + m_strElementIndex + ", m_strFormName=" + m_strFormName + ", m_strOldPosition=" + m_strOldPosition + ", m_strNewPosition=" + m_strNewPosition + ", m_strSheetId=" + m_strSheetId + ", m_strSheetElementId=" + m_strSheetElementId + ", m_strSheetFrameElementIndex=" + m_strSheetFrameElementIndex + ", m_strStepIndex=" + m_strStepIndex + ", m_strSubStepIndex=" + m_strSubStepIndex + ", m_strSubChildMenuIndex=" + m_strSubChildMenuIndex + ", m_strPropertyName=" + m_strPropertyName + ", m_strPropertyValue=" + m_strPropertyValue + ", isSubForm=" + isSubForm + ", isAdvanceListview=" + isAdvanceListview + ", formJson=" + formJson + ", customControlId=" + customControlId + ", controlid=" + controlid + ", m_strAction=" + m_strAction + ", m_strSheetIndex=" + m_strSheetIndex + ", eventJson=" + eventJson + ", categoryId=" + categoryId + ", tableName=" + tableName + ", tableId=" + tableId + ", mappedField=" + mappedField + ", unbounded=" + unbounded + ", dataJson=" + dataJson + ", processdefId=" + processdefId + ", processState=" + processState + ", processName=" + processName + ", cabinetName=" + cabinetName + ", username=" + username + ", authcode=" + authcode + ", targetserverip=" + targetserverip + ", isProcessVar=" + isProcessVar + ", token=" + token + ", userIndex=" + userIndex + ", applicationId=" + applicationId + ", applicationName=" + applicationName + ", treeName=" + treeName + ", hasChild=" + hasChild + ", taskId=" + taskId + ", globalTemplateId=" + globalTemplateId + '}';
    }
 
    /**
     * The constructor sets only m_strDataJSON. All other Strings and lists stay null, ints 0 and
     * booleans false.
     */
    public IFormDesignerInfoDto(String m_strDataJSON) {
        this.m_strDataJSON = m_strDataJSON;
    }

    /**
     * The constructor copies field values one by one from dto, sharing the same String references.
     * doclistData, position, m_iTileCount, picklistInstanceIds, picklist_instances, opType and
     * type are not copied and stay null or 0 in the new instance, so add any new field here
     * explicitly. A null dto throws NullPointerException at the first read.
     */
    public IFormDesignerInfoDto(IFormDesignerInfoDto dto) {
        this.m_strDataJSON = dto.m_strDataJSON;
        this.m_strFormId = dto.m_strFormId;
        this.m_strFrameIndex = dto.m_strFrameIndex;
        this.m_strElementType = dto.m_strElementType;
        this.m_strControlName = dto.m_strControlName;
        this.m_strComboType = dto.m_strComboType;
        this.m_strElementIndex = dto.m_strElementIndex;
        this.m_strFormName = dto.m_strFormName;
        this.m_strOldPosition = dto.m_strOldPosition;
        this.m_strNewPosition = dto.m_strNewPosition;
        this.m_strSheetId = dto.m_strSheetId;
        this.m_strSheetElementId = dto.m_strSheetElementId;
        this.m_strSheetFrameElementIndex = dto.m_strSheetFrameElementIndex;
        this.m_strStepIndex = dto.m_strStepIndex;
        this.m_strSubStepIndex = dto.m_strSubStepIndex;
        this.m_strSubChildMenuIndex = dto.m_strSubChildMenuIndex;
        this.m_strPropertyName = dto.m_strPropertyName;
        this.m_strPropertyValue = dto.m_strPropertyValue;
        this.isSubForm = dto.isSubForm;
        this.isAdvanceListview = dto.isAdvanceListview;
        this.formJson = dto.formJson;
        this.customControlId = dto.customControlId;
        this.controlid = dto.controlid;
        this.m_strAction = dto.m_strAction;
        this.m_strSheetIndex = dto.m_strSheetIndex;
        this.eventJson = dto.eventJson;
        this.categoryId = dto.categoryId;
        this.tableName = dto.tableName;
        this.tableId = dto.tableId;
        this.mappedField = dto.mappedField;
        this.unbounded = dto.unbounded;
        this.dataJson = dto.dataJson;
        this.processdefId = dto.processdefId;
        this.processState = dto.processState;
        this.processName = dto.processName;
        this.cabinetName = dto.cabinetName;
        this.username = dto.username;
        this.authcode = dto.authcode;
        this.targetserverip = dto.targetserverip;
        this.isProcessVar = dto.isProcessVar;
        this.token = dto.token;
        this.userIndex = dto.userIndex;
        this.applicationId = dto.applicationId;
        this.applicationName = dto.applicationName;
        this.treeName = dto.treeName;
        this.hasChild = dto.hasChild;
        this.taskId = dto.taskId;
        this.globalTemplateId = dto.globalTemplateId;
        this.onTop = dto.onTop;
    }

    /**
     * The arguments are positional and assigned in declaration order, and they cover the same
     * fields as the copy constructor, leaving out the same ones. Many neighbouring parameters are
     * Strings, so passing formId where frameIndex belongs still compiles. Nothing here checks a
     * value against its RegexConstraint.
     */
    public IFormDesignerInfoDto(String m_strDataJSON, String m_strFormId, String m_strFrameIndex, String m_strElementType, String m_strControlName, String m_strComboType, String m_strElementIndex, String m_strFormName, String m_strOldPosition, String m_strNewPosition, String m_strSheetId, String m_strSheetElementId, String m_strSheetFrameElementIndex, String m_strStepIndex, String m_strSubStepIndex, String m_strSubChildMenuIndex, String m_strPropertyName, String m_strPropertyValue, boolean isSubForm, boolean isAdvanceListview, String formJson, String customControlId, String controlid, String m_strAction, String m_strSheetIndex, String eventJson, String categoryId, String tableName, String tableId, String mappedField, String unbounded, String dataJson, int processdefId, String processState, String processName, String cabinetName, String username, String authcode, String targetserverip, boolean isProcessVar, String token, int userIndex, int applicationId, String applicationName, String treeName, boolean hasChild, int taskId, int globalTemplateId, boolean onTop) {
        this.m_strDataJSON = m_strDataJSON;
        this.m_strFormId = m_strFormId;
        this.m_strFrameIndex = m_strFrameIndex;
        this.m_strElementType = m_strElementType;
        this.m_strControlName = m_strControlName;
        this.m_strComboType = m_strComboType;
        this.m_strElementIndex = m_strElementIndex;
        this.m_strFormName = m_strFormName;
        this.m_strOldPosition = m_strOldPosition;
        this.m_strNewPosition = m_strNewPosition;
        this.m_strSheetId = m_strSheetId;
        this.m_strSheetElementId = m_strSheetElementId;
        this.m_strSheetFrameElementIndex = m_strSheetFrameElementIndex;
        this.m_strStepIndex = m_strStepIndex;
        this.m_strSubStepIndex = m_strSubStepIndex;
        this.m_strSubChildMenuIndex = m_strSubChildMenuIndex;
        this.m_strPropertyName = m_strPropertyName;
        this.m_strPropertyValue = m_strPropertyValue;
        this.isSubForm = isSubForm;
        this.isAdvanceListview = isAdvanceListview;
        this.formJson = formJson;
        this.customControlId = customControlId;
        this.controlid = controlid;
        this.m_strAction = m_strAction;
        this.m_strSheetIndex = m_strSheetIndex;
        this.eventJson = eventJson;
        this.categoryId = categoryId;
        this.tableName = tableName;
        this.tableId = tableId;
        this.mappedField = mappedField;
        this.unbounded = unbounded;
        this.dataJson = dataJson;
        this.processdefId = processdefId;
        this.processState = processState;
        this.processName = processName;
        this.cabinetName = cabinetName;
        this.username = username;
        this.authcode = authcode;
        this.targetserverip = targetserverip;
        this.isProcessVar = isProcessVar;
        this.token = token;
        this.userIndex = userIndex;
        this.applicationId = applicationId;
        this.applicationName = applicationName;
        this.treeName = treeName;
        this.hasChild = hasChild;
        this.taskId = taskId;
        this.globalTemplateId = globalTemplateId;
        this.onTop = onTop;
    }

    /**
     * Jackson uses this constructor to create the instance before filling fields from a JSON
     * object, because none of the other constructors is annotated as a creator. Every field starts
     * at null, 0 or false.
     */
    public IFormDesignerInfoDto() {
        
    }

    
    
    /**
     * The constructor sets only applicationId. Every String is null and every other int is 0, so
     * getM_strComboType is the only getter that hides the null.
     */
    public IFormDesignerInfoDto(int appId) {
        this.applicationId = appId;
    }

    /**
     * The method reads the same field as isIsSubForm. setSubForm below and setIsSubForm both write
     * it, so the last write through either one wins.
     */
    public boolean isSubForm() {
        return isSubForm;
    }

    public void setSubForm(boolean isSubForm) {
        this.isSubForm = isSubForm;
    }

    public String getM_strSubChildMenuIndex() {
        return m_strSubChildMenuIndex;
    }

    public void setM_strSubChildMenuIndex(String m_strSubChildMenuIndex) {
        this.m_strSubChildMenuIndex = m_strSubChildMenuIndex;
    }

    public int getProcessdefId() {
        return processdefId;
    }

    public void setProcessdefId(int processdefId) {
        this.processdefId = processdefId;
    }

    public String getProcessState() {
        return processState;
    }

    public void setProcessState(String processState) {
        this.processState = processState;
    }

    public String getCabinetName() {
        return cabinetName;
    }

    public void setCabinetName(String cabinetName) {
        this.cabinetName = cabinetName;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getAuthcode() {
        return authcode;
    }

    public void setAuthcode(String authcode) {
        this.authcode = authcode;
    }

    public String getTargetserverip() {
        return targetserverip;
    }

    public void setTargetserverip(String targetserverip) {
        this.targetserverip = targetserverip;
    }

    /**
     * The method reads the same field as isIsProcessVar. setProcessVar and setIsProcessVar both
     * write it, and an absent "isProcessVar" key leaves it false.
     */
    public boolean isProcessVar() {
        return isProcessVar;
    }

    public void setProcessVar(boolean isProcessVar) {
        this.isProcessVar = isProcessVar;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    /**
     * The getter returns the stored JSONArray itself, not a copy. It is null whenever the payload
     * had no "docListData" key, and also after the copy constructor.
     */
    public JSONArray getDoclistData() {
        return doclistData;
    }

    public void setDoclistData(JSONArray doclistData) {
        this.doclistData = doclistData;
    }

    /**
     * The getter returns 0 when "opType" was absent or the object came from the copy constructor,
     * because neither path sets it.
     */
    public int getOpType() {
        return opType;
    }

    public void setOpType(int opType) {
        this.opType = opType;
    }

    /**
     * The getter returns null when "type" was absent or the object was made by the copy
     * constructor or the full-argument constructor, since neither assigns it.
     */
    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }
    
    
}
