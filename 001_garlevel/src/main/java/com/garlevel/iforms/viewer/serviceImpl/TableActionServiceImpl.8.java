package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.util.ObjectPopulationUtil;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONArray;
import org.json.simple.JSONObject;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {

    /**
     * Fills element values, options, and table rows from session attributes: reads
     * the data class of a JSON element, sets values for listboxes, tiles, date pickers
     * and other controls, updates combo options, and builds the row data for tables and
     * list views.
     */
    public static void getAttributeValue(JSONObject elementObject, WiAttribHashMap swiAttribMap,
            WDGeneralData objGeneralData, HttpServletRequest request, HashMap<String, Boolean> mandatoryMap) {
        // Elements without a data class are not bound to session attributes and are left
        // unchanged.
        if (elementObject.get("dataclass") == null)
            return;
        String dataClassName = String.valueOf(elementObject.get("dataclass"));
        IFormViewer formviewer = (IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
        FormDef  formdef = formviewer.getM_objFormDef();
        IFormSession objIFormSession = (IFormSession) request.getSession().getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
        ObjectPopulationUtil objPopUtil = new ObjectPopulationUtil();
        objPopUtil.setViewer(true);
        objPopUtil.setFormsession(objIFormSession);
        String[] valueArray = elementObject.get("dataclass").toString().split("\\.");
        WorkdeskAttribute wAttr = null;
        ArrayList attributeArray = null;
        // Values are looked up only for dotted data class paths such as "A.B"; a single-segment
        // path finds no attribute, and the method returns without changes.
        if ((swiAttribMap != null) && (valueArray.length > 1)) {
            wAttr = IFormUtility.getAdvancedListviewRowMemberAttribute(valueArray, swiAttribMap);
        }
        if (wAttr == null)
            return;
        else if (!elementObject.get("elem_type").toString().equalsIgnoreCase("table")
                && !elementObject.get("elem_type").toString().equalsIgnoreCase("listView")
                && !elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")) {
            String id="";
            if(elementObject!=null && elementObject.get("id")!=null){
                id=String.valueOf(elementObject.get("id"));
            }            
            if (elementObject.get("elem_type").toString().equalsIgnoreCase("listbox")) {
                elementObject.put("value", wAttr.getAttribValue());
                // A mandatory entry is marked as filled only when the list value holds at least
                // one item. Entries are only ever set to true here, never reset to false.
                if(mandatoryMap.containsKey(id)
                        && wAttr.getAttribValue() != null && ((ArrayList) wAttr.getAttribValue()).size() > 0)
                    mandatoryMap.put(id, true);
            } else if (elementObject.get("elem_type").toString().equalsIgnoreCase("Tile")) {
                elementObject.put("selectedTile", wAttr.getValue());
                // The isEmpty and equalsIgnoreCase("") checks test the same thing; a value made
                // only of spaces still counts as filled.
                if(mandatoryMap.containsKey(id)
                        && wAttr.getValue() != null && !wAttr.getValue().isEmpty() && !wAttr.getValue().equalsIgnoreCase(""))
                    mandatoryMap.put(id, true);
            } else {
                if (elementObject.get("elem_type").toString().equalsIgnoreCase("datepick")) {
                    String strDBFormat = "yyyy-MM-dd";
                    Date date = null;
                    String dateFormat = "";
                    try {
                        JSONObject style = (JSONObject) elementObject.get("style");
                        if (style.get("controlDateFormat") != null) {
                            dateFormat = String.valueOf(style.get("controlDateFormat"));
                        } else if (style.get("DateFormat") != null) {
                            dateFormat = String.valueOf(style.get("DateFormat"));
                        } else {
                            dateFormat = "1";
                        }
                    } catch (Exception ex) {
                        // A missing or non-object style falls back to format 1, day/month/year.
                        dateFormat = "1";
                    }
                    String dateSeparator = "/";
                    String df = "";
                    // Control date formats come in pairs: codes 1 to 4 are date-only, and 5 to 8
                    // use the same field order with time added. Format 5 turns a stored
                    // "2024-03-05 14:30:00" into "05/03/2024 14:30:00".
                    if (dateFormat.equalsIgnoreCase("1") || dateFormat.equalsIgnoreCase("5")) {
                        df = "dd" + dateSeparator + "MM" + dateSeparator + "yyyy";
                    } else if (dateFormat.equalsIgnoreCase("2") || dateFormat.equalsIgnoreCase("6")) {
                        df = "MM" + dateSeparator + "dd" + dateSeparator + "yyyy";
                    } else if (dateFormat.equalsIgnoreCase("3") || dateFormat.equalsIgnoreCase("7")) {
                        df = "yyyy" + dateSeparator + "MM" + dateSeparator + "dd";
                    } else if (dateFormat.equalsIgnoreCase("4") || dateFormat.equalsIgnoreCase("8")) {
                        df = "dd" + dateSeparator + "MMM" + dateSeparator + "yyyy";
                    }
                    if (dateFormat.equalsIgnoreCase("5") || dateFormat.equalsIgnoreCase("7") || dateFormat.equalsIgnoreCase("6")
                            || dateFormat.equalsIgnoreCase("8")) {
                        df += " HH:mm:ss";
                        // Date-time codes also change the stored-value pattern, so the value must
                        // include the time part or parsing fails and only the error is logged.
                        strDBFormat = "yyyy-MM-dd HH:mm:ss";
                    }
                    try {
                        // A blank stored date clears the value instead of being parsed.
                        if (!wAttr.getValue().trim().equalsIgnoreCase("")) {
                            date = new SimpleDateFormat(strDBFormat,  Locale.ENGLISH).parse(wAttr.getValue());
                            SimpleDateFormat date1 = new SimpleDateFormat(df);
                            elementObject.put("value", String.valueOf(date1.format(date)));
                        } else {
                            elementObject.put("value", "");
                        }
                    } catch (Exception ex) {
                        ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in method IFormHandler:updateAttributeValue()..." + ex.getMessage(),ex);
                    }
                } else {
                    elementObject.put("value", wAttr.getValue());
                }
                if(mandatoryMap.containsKey(id)
                        && wAttr.getValue() != null && !wAttr.getValue().isEmpty() && !wAttr.getValue().equalsIgnoreCase(""))
                    mandatoryMap.put(id, true);
            }
            try {
                // For listbox and combo, the options are first reloaded from the database query.
                // The stored value is then added as an option if none matches it
                // case-insensitively, so a saved value always appears among the choices.
                if ("listbox".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))
                        || "combo".equalsIgnoreCase(String.valueOf(elementObject.get("elem_type")))) {
                    EControl objControl = (EControl)IFormUtility.getFormField(String.valueOf(elementObject.get("id")), formviewer);
                    objPopUtil.populateOptionFromDBQuery((EComboControl) objControl, elementObject, objIFormSession);
                    boolean isOptionExist = false;
                    if (objControl.getM_objControlOptions().getM_arrOptions() != null) {
                        for (int i = 0; i < objControl.getM_objControlOptions().getM_arrOptions().size(); i++) {
                            if (wAttr.getValue().equalsIgnoreCase(((EControlOption)objControl.getM_objControlOptions().getM_arrOptions().get(i)).getM_strOptionValue())) {
                                isOptionExist = true;
                                break;
                            }
                        }
                    }
                    if (!isOptionExist) {
                        EControlOption opt = new EControlOption();
                        opt.setM_strOptionLabel(wAttr.getValue());
                        opt.setM_strOptionValue(wAttr.getValue());
                        // The new option is added both to the server-side control and to the JSON
                        // options sent to the viewer, which keeps the two lists in step.
                        objControl.getM_objControlOptions().getM_arrOptions().add(opt);
                        JSONArray optionArray  = (JSONArray) elementObject.get("options");
                        JSONObject optionObject = new JSONObject();
                        optionObject.put("label", wAttr.getValue());
                        optionObject.put("value", wAttr.getValue());
                        optionArray.add(optionObject);
                        elementObject.put("options", optionArray);
                    }
                }
            } catch (Exception ex) {
                ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in TableActionServiceImpl:getAttributeValue()..." + ex.getMessage(),ex);
            }
        } else {
            ETableControl objTable = null;
            // Only table and listView elements get a backing ETableControl. For advancelistView,
            // objTable stays null, and so do the table-model updates guarded by null checks.
            if ((elementObject.get("elem_type").toString().equalsIgnoreCase("table") || elementObject.get("elem_type").toString().equalsIgnoreCase("listView"))) {
                EControl objControl = (EControl) IFormUtility.getFormField(String.valueOf(elementObject.get("id")), formviewer);
                objTable =  (ETableControl) objControl;

            }

            JSONArray columnArray = (JSONArray) elementObject.get("columnList");
            JSONObject layoutObject=(JSONObject) elementObject.get("listviewFrameLayoutJson");
            objPopUtil.populateColumnInfo(objTable,(JSONArray) elementObject.get("columnList"), formdef);
            if(layoutObject!=null)
            {
                try{
                    JSONArray childresArray=(JSONArray) layoutObject.get("children");
                    JSONObject childJson=null;
                    for(int i=0;i<childresArray.size();i++){
                        JSONObject tempJson=(JSONObject)  childresArray.get(i);
                        // The last child whose id contains "rootcontrol", ignoring case, is the
                        // one used as the frame container.
                        if(tempJson.get("id")!=null && String.valueOf(tempJson.get("id")).toLowerCase().contains("RootControl".toLowerCase()))
                        {
                            childJson=tempJson;
                        }
                    }
                    if(childJson!=null)
                    {
                        JSONArray frameArray=(JSONArray) childJson.get("children");
                        if(frameArray!=null)
                        {
                            for(int i=0;i<frameArray.size();i++)
                            {
                                JSONObject frameObject=(JSONObject) frameArray.get(i);
                                // Advanced list views and other tables pass different flag
                                // combinations when their layout frames are filled in.
                                if(elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")){
                                    objPopUtil.populateLayoutFrameFromJson(frameObject,objTable,formviewer.getM_objFormDef(),false,true, false, null);}
                                else {
                                    objPopUtil.populateLayoutFrameFromJson(frameObject,objTable,formviewer.getM_objFormDef(),false,false, true, null);
                                }
                            }
                        }
                    }


                }catch(Exception ex){
                    ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in TableActionServiceImpl:getAttributeValue()..." + ex.getMessage(),ex);
                }
            }
            attributeArray = (ArrayList) wAttr.getAttribValue();
            JSONArray rowArray = new JSONArray();
            // Row index 0 of the attribute list is never read; rows start at 1, so a list holding
            // only that first entry yields an empty rowData array.
            for (int i = 1; i < attributeArray.size(); i++) {
                if (objTable != null) {
                    // The current row ID is set to size minus 2, the index of the last data row
                    // once the skipped first entry is removed. With 5 entries (4 data rows) this
                    // is 3, and it is rewritten with the same value on every pass.
                    objTable.setCurrentRowID(attributeArray.size() - 2);
                }
                int insertionOrderId = 0;
                int maxinsertionOrderId = 0;
                int mininsertionOrderId = 0;	
                WiAttribHashMap wiAttribMap = (WiAttribHashMap) attributeArray.get(i);
                WorkdeskAttribute attribute = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");
                if (attribute != null) {
                    insertionOrderId = attribute.getInsertionOrderId();
                }
                // A row is emitted only when its <INS_ORDER_ID> is zero or above; a missing
                // attribute counts as 0, so such rows are still kept.
                if (insertionOrderId >= 0) {
                    attribute = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");
                    if (attribute != null) {
                        maxinsertionOrderId = attribute.getInsertionOrderId();
                    }

                    attribute = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");
                    if (attribute != null) {
                        mininsertionOrderId = attribute.getInsertionOrderId();
                    }
                    WorkdeskAttribute insattribute = null;
                    // Advanced-modal tables key the insertion order column by the full data class
                    // path, with dots replaced by hyphens. Other tables use only the first segment
                    // of the path.
                    if (objTable.isM_bAdvancedModal())
                        insattribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + "insertionorderid");
                    else
                        insattribute = (WorkdeskAttribute) wiAttribMap.get(valueArray[0] + "-" + "insertionorderid");
                    String parentTableName = formdef.getParentTableName();                          
                    // Insertion order ids are copied from the row's own column into the marker
                    // attributes only when the form has a parent table name and the row carries
                    // that column.
                    if (parentTableName != null && (!"".equals(parentTableName)) && insattribute != null) {
                        WorkdeskAttribute tmpIns = (WorkdeskAttribute) wiAttribMap.get("<INS_ORDER_ID>");                                
                        if (!"".equals(insattribute.getValue())) {
                            // An empty insertion order value is skipped, but any other non-numeric
                            // text makes Integer.parseInt throw, and nothing in this method
                            // catches it.
                            int insOrderId = Integer.parseInt(insattribute.getValue());
                            tmpIns.setInsertionOrderId(insOrderId);                                	
                        }
                        // The first data row (i == 1) sets the table's current minimum insertion
                        // order id, and the last row (i == size - 1) sets the maximum. With a
                        // single data row, both branches run on the same row.
                        if (i == 1) {		
                            WorkdeskAttribute tmpMinIns = (WorkdeskAttribute) wiAttribMap.get("<MIN_INS_ORDER_ID>");                                
                            if (!"".equals(insattribute.getValue())) {
                                int insOrderId = Integer.parseInt(insattribute.getValue());
                                tmpMinIns.setInsertionOrderId(insOrderId);
                                mininsertionOrderId= insOrderId;
                                objTable.setiCurrentMinInsertionOrderId(insOrderId);
                            }
                        }

                        if (i == attributeArray.size() - 1) {
                            WorkdeskAttribute tmpMaxIns = (WorkdeskAttribute) wiAttribMap.get("<MAX_INS_ORDER_ID>");                                
                            if (!"".equals(insattribute.getValue())) {
                                int insOrderId = Integer.parseInt(insattribute.getValue());
                                if (tmpMaxIns != null) {
                                    tmpMaxIns.setInsertionOrderId(insOrderId);
                                }
                                maxinsertionOrderId= insOrderId;  
                                objTable.setiCurrentMaxInsertionOrderId(insOrderId);
                            }
                        }                                
                    }
                    // The minimum and maximum fall back to the <MIN_INS_ORDER_ID> and
                    // <MAX_INS_ORDER_ID> markers (or 0) unless the parent-table branch overwrote
                    // them. They are written again for every row, so the last emitted row decides
                    // the final values.
                    if (objTable != null) {
                        objTable.setMinInsertionOrderId(mininsertionOrderId);
                        objTable.setMaxInsertionOrderId(maxinsertionOrderId);
                    }
                    final int index = 0;
                    List<String> objColList = new ArrayList<String>();
                    int colId = -1;
                    JSONObject rowJson = new JSONObject();
                    for (int j = 0; j < columnArray.size(); j++) {
                        JSONObject colJson = new JSONObject();
                        final JSONObject columnObject = (JSONObject) columnArray.get(j);
                        final String mappledColumnName = String.valueOf(((JSONObject) columnObject.get("style")).get("complexFieldName"));
                        final String dateFormat = String.valueOf(((JSONObject) columnObject.get("style")).get("DateFormat"));
                        final String columnType = String.valueOf(((JSONObject) columnObject.get("style")).get("ColumnType"));
                        final String columnName = String.valueOf(((JSONObject) columnObject.get("style")).get("ColumnName"));
                        JSONObject styleJson = new JSONObject();
                        String dateSeparator = "";
                        String ds ="";
                        if(((JSONObject) columnObject.get("style")).get("VisibleOnTable")!=null
                                && String.valueOf(((JSONObject) columnObject.get("style")).get("VisibleOnTable")).equalsIgnoreCase("false")){
                            styleJson.put("VisibleOnTable", "false");
                        }
                        colJson.put("style", styleJson);
                        colJson.put("name", columnName);
                        if (elementObject.get("elem_type").toString().equalsIgnoreCase("advancelistView")) {
                            String[] tempvalueArray = mappledColumnName.split("\\.");
                            attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(tempvalueArray, wiAttribMap);
                        }
                        else {
                            attribute = (WorkdeskAttribute) wiAttribMap.get(dataClassName.replace(".", "-") + "-" + mappledColumnName);
                        }
                        if (attribute != null) {
                            try {
                                if ((columnType != null && !columnType.isEmpty()) && "datepick".equalsIgnoreCase(columnType) && ((attribute.getValue() != null) && !String.valueOf(attribute.getValue()).isEmpty())) {
                                    final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd");
                                    final Date date = dateParser.parse(attribute.getValue());
                                    String df = "";
                                    try {
                                        dateSeparator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                                    } catch (Exception ex) {
                                        dateSeparator = "1";
                                    }
                                    // The global separator code maps 1 to "/", 2 to "-" and 3 to
                                    // ".". A missing style falls back to code 1, and an unknown
                                    // code leaves the separator empty, for example dd MM yyyy
                                    // printed as "05032024".
                                    if (dateSeparator.equalsIgnoreCase("1")) {
                                        ds = "/";
                                    } else if (dateSeparator.equalsIgnoreCase("2")) {
                                        ds = "-";
                                    } else if (dateSeparator.equalsIgnoreCase("3")) {
                                        ds = ".";
                                    }
                                    // Date columns use codes 1 to 4. A code outside that range
                                    // leaves the pattern empty, so the cell shows an empty
                                    // formatted string.
                                    if (dateFormat.equalsIgnoreCase("1")) {
                                        df = "dd" + ds + "MM" + ds + "yyyy";
                                    }
                                    if (dateFormat.equalsIgnoreCase("2")) {
                                        df = "MM" + ds + "dd" + ds + "yyyy";
                                    }
                                    if (dateFormat.equalsIgnoreCase("3")) {
                                        df = "yyyy" + ds + "MM" + ds + "dd";
                                    }
                                    if (dateFormat.equalsIgnoreCase("4")) {
                                        df = "dd" + ds + "MMM" + ds + "yyyy";
                                    }  
                                    final SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
                                    colJson.put("value", dateFormatter.format(date));                                      
                                } else if((columnType != null && !columnType.isEmpty()) && "datetimepick".equalsIgnoreCase(columnType) && ((attribute.getValue() != null) && !String.valueOf(attribute.getValue()).isEmpty())) {
                                    final SimpleDateFormat dateParser = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
                                    final Date date = dateParser.parse(attribute.getValue());
                                    try {
                                        dateSeparator = formdef.getM_objGlobalFormStyle().getM_objInputFormStyle().getM_strDateSeparator();
                                    } catch (Exception ex) {
                                        dateSeparator = "1";
                                    }
                                    String df = "";
                                    if (dateSeparator.equalsIgnoreCase("1")) {
                                        ds = "/";
                                    } else if (dateSeparator.equalsIgnoreCase("2")) {
                                        ds = "-";
                                    } else if (dateSeparator.equalsIgnoreCase("3")) {
                                        ds = ".";
                                    }
                                    // Date-time columns use codes 5 to 8, each being the matching
                                    // date pattern followed by " HH:mm:ss".
                                    if (dateFormat.equalsIgnoreCase("5")) {
                                        df = "dd" + ds + "MM" + ds + "yyyy HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("6")) {
                                        df = "MM" + ds + "dd" + ds + "yyyy HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("7")) {
                                        df = "yyyy" + ds + "MM" + ds + "dd HH:mm:ss";
                                    }
                                    if (dateFormat.equalsIgnoreCase("8")) {
                                        df = "dd" + ds + "MMM" + ds + "yyyy HH:mm:ss";
                                    }    
                                    final SimpleDateFormat dateFormatter = new SimpleDateFormat(df);
                                    colJson.put("value", dateFormatter.format(date)); 
                                }
                                else{
                                    colJson.put("value", attribute.getValue());
                                }
                            } catch (Exception ex) {
                                colJson.put("value", attribute.getValue());
                            }
                            objColList.add(attribute.getValue());
                        }
                        // The cell is keyed by its integer column position j, and a cell is added
                        // even when no attribute matched; such a cell has no "value" entry.
                        rowJson.put(j, colJson);
                    }
                    // The raw attribute values are appended to the table model, not the formatted
                    // display strings. Columns with no matching attribute are left out, so this
                    // list can be shorter than columnArray.
                    if(objTable != null && objColList != null){
                        objTable.getObj_eTableModal().getM_TableData().add(objColList);
                    }
                    rowArray.add(rowJson);
                }
            }
            elementObject.put("rowData", rowArray);
        }
    }

}
