package com.garlevel.iforms.designer.serviceImp;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import com.garlevel.json.JSONObject;
import java.io.Serializable;
import java.util.HashMap;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.parser.JSONParser;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

/**
 * Spring service behind the interface designer. Each call loads the designer state for the request
 * with getDesignerSessionObj, changes the table map in place, and most paths save it back with
 * setDesignerSessionObj. The fields are shared by every call, because the class is a singleton
 * bean.
 */
@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

    private IFormDesigner designerObj;
    /**
     * This is always true here, so tree names default to the table name and never to the alias. No
     * code in this class changes it.
     */
    private boolean treeNameType = true;

    @Override
    public ResponseEntity<JSONObject> gettableDefinition(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        JSONObject resJson = new JSONObject();
        try {
            org.json.simple.JSONObject dataObjectJson = new org.json.simple.JSONObject();
            JSONParser jsonParser = new JSONParser();
            Object obj = jsonParser.parse(designerInfo.getDataJson());
            dataObjectJson = (org.json.simple.JSONObject) obj;
            org.json.simple.JSONArray columnArr = (org.json.simple.JSONArray) dataObjectJson.get("columns");
            org.json.simple.JSONObject constraintsJSON = (org.json.simple.JSONObject) dataObjectJson.get("constraints");
            HashMap<String, Boolean> columnMap = new HashMap<>();
            IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
            DataObject table = (DataObject) m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name")));
            boolean isParentTable = false;
            // The names are compared ignoring case. The earlier toLowerCase changes nothing. When
            // this is true, every column row in the reply carries isParentTable = "Y".
            if (m_designerObj.getApplicationParentTable().toString().toLowerCase().equalsIgnoreCase(String.valueOf(dataObjectJson.get("name")))) {
                isParentTable = true;
            }
            org.json.simple.JSONArray resArr = new org.json.simple.JSONArray();
            String treeName = designerInfo.getTreeName();
            // When the table is not yet in the session tableList, a new DataObject is built from
            // the JSON and registered under its name. When it is already there, only its DB table
            // name is refreshed from the data source mapping.
            if (table == null) {
                DataObject tableObject = new DataObject();
                if (dataObjectJson.get("id") != null) {
                    tableObject.setTableId(dataObjectJson.get("id").toString());
                } else if (dataObjectJson.get("rel_do_id") != null) {
                    tableObject.setTableId(dataObjectJson.get("rel_do_id").toString());
                }
                if (dataObjectJson.get("name") != null && !String.valueOf(dataObjectJson.get("name")).equalsIgnoreCase("")) {
                    tableObject.setTableName(String.valueOf(dataObjectJson.get("name")));
                } else if (dataObjectJson.get("alias_name") != null) {
                    tableObject.setTableName(String.valueOf(dataObjectJson.get("alias_name")));
                }
                if (dataObjectJson.get("alias_name") != null) {
                    tableObject.setTableAliasName(String.valueOf(dataObjectJson.get("alias_name")));
                }
                org.json.simple.JSONObject datasourcemapObj = new org.json.simple.JSONObject();
                if (dataObjectJson.get("data_source_mapping") != null) {
                    datasourcemapObj = (org.json.simple.JSONObject) dataObjectJson.get("data_source_mapping");
                    org.json.simple.JSONObject basicFields = new org.json.simple.JSONObject();
                    if (datasourcemapObj.get("basic_field_mapping") != null) {
                        basicFields = (org.json.simple.JSONObject) datasourcemapObj.get("basic_field_mapping");
                        org.json.simple.JSONArray basicFieldsTables = new org.json.simple.JSONArray();
                        if (basicFields.get("tables") != null) {
                            basicFieldsTables = (org.json.simple.JSONArray) basicFields.get("tables");
                            if (basicFieldsTables != null && basicFieldsTables.size() > 0) {
                                org.json.simple.JSONObject tablesObj = (org.json.simple.JSONObject) basicFieldsTables.get(0);
                                if (tablesObj != null) {
                                    if (tablesObj.get("tablename") != null) {
                                        tableObject.setDBTableName(String.valueOf(tablesObj.get("tablename")));
                                    }
                                }
                            }
                        }
                    }
                }
                resJson.put("VariableName", tableObject.getTableName());
                resJson.put("SystemDefinedName", tableObject.getTableAliasName());
                resJson.put("VariableId", tableObject.getTableId());
                resJson.put("VariableLength", "0");
                if (dataObjectJson.get("arr_type_do") != null && String.valueOf(dataObjectJson.get("arr_type_do")).equalsIgnoreCase("Y")) {
                    resJson.put("Unbounded", "Y");
                } else {
                    resJson.put("Unbounded", "N");
                }
                resJson.put("VarPrecision", "0");
                resJson.put("VariableType", "0");
                resJson.put("parentName", "");
                resJson.put("MappingInfo", new org.json.simple.JSONArray());
                if (treeName != null && !"".equalsIgnoreCase(treeName)) {
                    resJson.put("treeName", treeName);
                    tableObject.setTreeName(treeName);
                } else {
                    if (treeNameType) {
                        resJson.put("treeName", tableObject.getTableName());
                        tableObject.setTreeName(tableObject.getTableName());
                    } else {
                        resJson.put("treeName", tableObject.getTableAliasName());
                        tableObject.setTreeName(tableObject.getTableAliasName());
                    }
                }
                String mappedName = "";
                String parentName = "";
                if (parentName != null && !"".equalsIgnoreCase(parentName)) {
                    mappedName = parentName + "." + tableObject.getTableName();
                } else {
                    mappedName = tableObject.getTableName();
                }
                String mappedTreeName = tableObject.getTableName();
                if (!treeNameType) {
                    mappedTreeName = tableObject.getTableAliasName();
                }
                // The mapped check uses the treeName sent in the request as it stands, not the
                // fallback picked above. An empty request treeName only matches an empty entry in
                // mappedObjects.
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    resJson.put("isMapped", true);
                    tableObject.setMapped(true);
                } else {
                    resJson.put("isMapped", false);
                }
                resJson.put("dataObjectType", "M");
                tableObject.setDataObjectType("M");
                // The new object is keyed by its table name. When the JSON name was empty, that is
                // the alias. The later lookups by the JSON "name" then fail, because they use a
                // different key.
                m_designerObj.getTableList().put(tableObject.getTableName(), tableObject);
            } else {
                org.json.simple.JSONObject datasourcemapObj = new org.json.simple.JSONObject();
                if (dataObjectJson.get("data_source_mapping") != null) {
                    datasourcemapObj = (org.json.simple.JSONObject) dataObjectJson.get("data_source_mapping");
                    org.json.simple.JSONObject basicFields = new org.json.simple.JSONObject();
                    if (datasourcemapObj.get("basic_field_mapping") != null) {
                        basicFields = (org.json.simple.JSONObject) datasourcemapObj.get("basic_field_mapping");
                        org.json.simple.JSONArray basicFieldsTables = new org.json.simple.JSONArray();
                        if (basicFields.get("tables") != null) {
                            basicFieldsTables = (org.json.simple.JSONArray) basicFields.get("tables");
                            if (basicFieldsTables != null && basicFieldsTables.size() > 0) {
                                org.json.simple.JSONObject tablesObj = (org.json.simple.JSONObject) basicFieldsTables.get(0);
                                if (tablesObj != null) {
                                    if (tablesObj.get("tablename") != null) {
                                        table.setDBTableName(String.valueOf(tablesObj.get("tablename")));
                                    }
                                }
                            }
                        }
                    }
                }
            }
            if (constraintsJSON != null) {
                org.json.simple.JSONObject primaryKey = new org.json.simple.JSONObject();
                if (constraintsJSON.get("KeyField") != null) {
                    primaryKey = (org.json.simple.JSONObject) constraintsJSON.get("KeyField");
                    org.json.simple.JSONArray defPK = new org.json.simple.JSONArray();
                    if (primaryKey.get("definition") != null) {
                        defPK = (org.json.simple.JSONArray) primaryKey.get("definition");
                        if (defPK != null && defPK.size() > 0) {
                            for (int i = 0; i < defPK.size(); i++) {
                                org.json.simple.JSONObject defPKJson = (org.json.simple.JSONObject) defPK.get(i);
                                if (defPKJson != null) {
                                    org.json.simple.JSONArray defPKJsonFields = new org.json.simple.JSONArray();
                                    if (defPKJson.get("fields") != null) {
                                        defPKJsonFields = (org.json.simple.JSONArray) defPKJson.get("fields");
                                        if (defPKJsonFields != null && defPKJsonFields.size() > 0) {
                                            for (int j = 0; j < defPKJsonFields.size(); j++) {
                                                org.json.simple.JSONObject defPKJsonFieldsJson = (org.json.simple.JSONObject) defPKJsonFields.get(j);
                                                if (defPKJsonFieldsJson != null) {
                                                    String primaryKeyName = "";
                                                    if (defPKJsonFieldsJson.get("name") != null) {
                                                        primaryKeyName = String.valueOf(defPKJsonFieldsJson.get("name"));
                                                        ((DataObject) m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name")))).setPrimaryKey(primaryKeyName);
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // columnArr is not checked for null. A table JSON with no "columns" fails here and the
            // call returns 500. Any table object already put into the session is not saved back on
            // that path.
            for (int i = 0; i < columnArr.size(); i++) {
                JSONObject responseColumn = new JSONObject();
                org.json.simple.JSONObject columnJson = (org.json.simple.JSONObject) columnArr.get(i);
                // The column key is its name, with a fallback to its alias. A column with neither
                // still gets a response row, but it has no VariableName and no entry in columnMap.
                if (columnJson.get("name") != null && !String.valueOf(columnJson.get("name")).equalsIgnoreCase("")) {
                    String mappedValue = String.valueOf(dataObjectJson.get("name")) + "." + String.valueOf(columnJson.get("name"));
                    // Columns count as mapped when mappedObjects holds "treeName.column". For
                    // example, tree "Cust" and column "id" give "Cust.id". A null treeName gives
                    // the key "null.id".
                    if (m_designerObj.getMappedObjects().contains(treeName + "." + String.valueOf(columnJson.get("name")))) {
                        columnMap.put(String.valueOf(columnJson.get("name")), true);
                        responseColumn.put("isMapped", true);
                    } else {
                        columnMap.put(String.valueOf(columnJson.get("name")), false);
                        responseColumn.put("isMapped", false);
                    }
                    responseColumn.put("VariableName", String.valueOf(columnJson.get("name")));
                    responseColumn.put("treeName", treeName + "." + String.valueOf(columnJson.get("name")));
                } else if (columnJson.get("alias") != null) {
                    String mappedValue = String.valueOf(dataObjectJson.get("alias_name")) + "." + String.valueOf(columnJson.get("alias"));
                    if (m_designerObj.getMappedObjects().contains(treeName + "." + String.valueOf(columnJson.get("alias")))) {
                        columnMap.put(String.valueOf(columnJson.get("alias")), true);
                        responseColumn.put("isMapped", true);
                    } else {
                        columnMap.put(String.valueOf(columnJson.get("alias")), false);
                        responseColumn.put("isMapped", false);
                    }
                    responseColumn.put("VariableName", String.valueOf(columnJson.get("alias")));
                    responseColumn.put("treeName", treeName + "." + String.valueOf(columnJson.get("alias")));
                }
                if (columnJson.get("precision") != null) {
                    responseColumn.put("VarPrecision", columnJson.get("precision"));
                } else {
                    responseColumn.put("VarPrecision", "0");
                }
                if (columnJson.get("type") != null) {
                    responseColumn.put("VariableType", this.getVarType(String.valueOf(columnJson.get("type"))));
                }
                if (columnJson.get("name") != null) {
                    responseColumn.put("SystemDefinedName", String.valueOf(columnJson.get("name")));
                }
                if (columnJson.get("id") != null) {
                    responseColumn.put("VariableId", columnJson.get("id"));
                }
                if (columnJson.get("length") != null) {
                    responseColumn.put("VariableLength", columnJson.get("length"));
                }
                if (columnJson.get("array") != null) {
                    if ("true".equalsIgnoreCase(String.valueOf(columnJson.get("array")))) {
                        responseColumn.put("Unbounded", "Y");
                    } else {
                        responseColumn.put("Unbounded", "N");
                    }
                }
                if (columnJson.get("description") != null) {
                    responseColumn.put("VariableDesc", String.valueOf(columnJson.get("description")));
                }
                responseColumn.put("parentName", String.valueOf(dataObjectJson.get("name")));
                responseColumn.put("dataObjectType", "M");
                if (isParentTable) {
                    responseColumn.put("isParentTable", "Y");
                }
                resArr.add(responseColumn);
            }
            ((DataObject) m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name")))).setColumnMap(columnMap);
            HashMap<String, DataObject> childTables = new HashMap<String, DataObject>();
            org.json.simple.JSONArray childTableArr = (org.json.simple.JSONArray) dataObjectJson.get("child_do");
            // Child data objects are appended to resArr next to the columns and gathered into
            // childTables, with this table's name as their parent.
            this.populateTableList(childTableArr, childTables, resArr, String.valueOf(dataObjectJson.get("name")), treeName, m_designerObj);
            ((DataObject) m_designerObj.getTableList().get(String.valueOf(dataObjectJson.get("name")))).setChildTables(childTables);
            resJson.put("children", resArr);
            // getSession(false) does not create a session. This assumes the session opened earlier
            // is still alive.
            this.setDesignerSessionObj(request, m_designerObj, request.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            // The reply body may already be partly filled, because resJson is written to while
            // parsing goes on.
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<JSONObject> MappingExist(IFormDesignerInfoDto designerInfo, HttpServletRequest request) {
        JSONObject resJson = new JSONObject();
        try {
            // The mapped field is a dot path such as "Table.Column", or "Parent.Child.Column" for
            // nested tables. The last segment is the column or child key.
            String[] valueArray = designerInfo.getMappedField().split("\\.");
            IFormDesigner m_designerObj = this.getDesignerSessionObj(request, designerInfo);
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            boolean isProcessVarChild = false;
            int flag = 0;
            if (tableList != null) {
                if (designerInfo.isProcessVar()) {
                    // For process variables, only single-segment paths are handled here. Longer
                    // paths fall through to the general branch below, because flag stays 0.
                    DataObject tableObj = ((DataObject) m_designerObj.getTableList().get("ProcessVariable"));
                    if (valueArray.length == 1) {
                        if ("Y".equalsIgnoreCase(designerInfo.getUnbounded()) && designerInfo.getHasChild()) {
                            isProcessVarChild = true;
                        }
                        flag = 1;
                        boolean isMapped = this.isVarMapped(tableObj, designerInfo.getUnbounded(), valueArray, isProcessVarChild);
                        if (isMapped) {
                            resJson.put("status", "0");
                            if (isProcessVarChild) {
                                ((DataObject) m_designerObj.getTableList().get(valueArray[valueArray.length - 1])).setIsMapped(true);
                            }
                        } else {
                            resJson.put("status", "-1");
                        }
                    }
                }
                if (flag == 0) {
                    int valueArrayLength = valueArray.length;
                    int size = 0;
                    // This picks the table segment. For length 1 or 2 it is valueArray[0]. For
                    // "A.B.C" (length 3) it is valueArray[1], the table just before the column.
                    if (valueArrayLength > 2) {
                        size = valueArrayLength - 2;
                    }
                    DataObject tableObj = tableList.get(valueArray[size]);
                    boolean isMapped = false;
                    isMapped = isVarMapped(tableObj, designerInfo.getUnbounded(), valueArray, designerInfo.getHasChild());
                    if (isMapped) {
                        tableObj.setIsMapped(true);
                        if (size > 0) {
                            // Every table segment up to the owning table is marked mapped. For
                            // "A.B.C" that means A and B.
                            for (int i = 0; i <= size; i++) {
                                tableObj = tableList.get(valueArray[i]);
                                tableObj.setIsMapped(true);
                            }
                        }
                        resJson.put("status", "0");
                        // This reads the designerObj field, not the session copy m_designerObj. It
                        // depends on that field having been set elsewhere. If it is null, this
                        // throws and the call returns 500.
                        if (!designerInfo.isProcessVar() && !designerObj.getApplicationParentTable().isEmpty()) {
                            tableObj = tableList.get(designerObj.getApplicationParentTable());
                            tableObj.setIsMapped(true);
                        }
                    } else {
                        resJson.put("status", "-1");
                    }
                }
            }
            this.setDesignerSessionObj(request, m_designerObj, request.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * This returns true whenever the lookup succeeds, whether the item was already mapped or was
     * just marked mapped now. It returns false only when an exception is thrown and logged, such
     * as a null tableObj, a missing columnMap, or an unknown column.
     */
    public boolean isVarMapped(DataObject tableObj, String unbounded, String[] valueArray, boolean isProcessVarChildArray) {
        boolean result = false;
        try {
            if ("Y".equalsIgnoreCase(unbounded)) {
                // The two conditions together come down to isProcessVarChildArray alone, for any
                // data object type.
                if (tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChildArray
                        || !tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChildArray) {

                    // With child tables present, the last path segment picks the child. If no
                    // child has that key, tableObj becomes null and the next line throws, so the
                    // method returns false.
                    if (tableObj.getChildTables().size() != 0) {
                        tableObj = (DataObject) tableObj.getChildTables().get(valueArray[valueArray.length - 1]);
                    }
                    if (tableObj.isMapped() == true) {
                        return true;
                    } else {
                        tableObj.setMapped(true);
                        return true;
                    }
                } else {
                    // An unknown column gives a null Boolean here, and unboxing it throws. So a
                    // column must already be in columnMap, as filled by gettableDefinition, to
                    // count as mapped.
                    Boolean isColumnMapped = (Boolean) tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                    if (isColumnMapped) {
                        return true;
                    }
                    tableObj.getColumnMap().put(valueArray[valueArray.length - 1], true);
                    return true;
                }
            } else {
                Boolean isColumnMapped = (Boolean) tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                if (isColumnMapped) {
                    return true;
                }
                tableObj.getColumnMap().put(valueArray[valueArray.length - 1], true);
                return true;
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in isVarMapped..." + ex.getMessage(), ex);
        }
        return result;
    }

    /**
     * This records a mapped path in designerObj.mappedObjects. For "A.B" it adds "A" once, then
     * always adds "A.B", even if that is already present. Null or empty input is ignored.
     */
    public void setDataClassName(String dataClassName) {
        if(dataClassName != null && !dataClassName.equalsIgnoreCase("")){
            try {
                    String[] valueArray = dataClassName.toString().split("\\.");
                    if (valueArray.length > 1) {
                            if (!designerObj.getMappedObjects().contains(valueArray[0])) {
                                    designerObj.getMappedObjects().add(valueArray[0]);
                            }
                    }
                    designerObj.getMappedObjects().add(dataClassName);
            } catch (Exception ex) {
                    ApplicationLogger.writeErrorLog(null,"InterfaceDesigner","Exception in setM_strDataClassName..." + ex.getMessage(),ex);
            }
        }
    }
}
