package com.garlevel.iforms.designer.serviceImp;

import com.fasterxml.jackson.databind.ObjectMapper;
import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.service.PmwprocessDeftableService;
import com.garlevel.iforms.designer.bean.IFormDesigner;
import com.garlevel.iforms.designer.dto.IFormDesignerInfoDto;
import com.garlevel.iforms.designer.service.IFormDesignerService;
import com.garlevel.iforms.integration.DataObject;
import com.garlevel.iforms.integration.PMWebApi;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.xmlapi.IFormXMLTags;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import javax.servlet.http.HttpServletRequest;
import org.json.simple.JSONObject;
import org.json.simple.JSONValue;
import org.springframework.beans.factory.annotation.Autowired;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class IFormDesignerServiceImp implements IFormDesignerService, IFormXMLTags, Serializable {

    @Autowired
    private PmwprocessDeftableService pmwprocessDeftableService;
    private boolean treeNameType = true;

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> removeMapping(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            String valueArray[] = DesignerInfo.getMappedField().split("\\.");
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            boolean isProcessVarChild = false;
            int flag = 0;
            if (tableList != null) {
                if (DesignerInfo.isProcessVar()) {
                    DataObject tableObj = m_designerObj.getTableList().get("ProcessVariable");
                    if (valueArray.length == 1) {
                        flag = 1;
                        if ("Y".equalsIgnoreCase(DesignerInfo.getUnbounded())) {
                            if (DesignerInfo.getHasChild()) {
                                isProcessVarChild = true;
                            }
                        }
                        unMapVar(valueArray, tableObj, DesignerInfo.getUnbounded(), isProcessVarChild);
                        // For an unbounded process variable with children, the table named by the
                        // last segment is flagged mapped again right after unMapVar has cleared
                        // it.
                        if (isProcessVarChild) {
                            m_designerObj.getTableList().get(valueArray[valueArray.length - 1]).setIsMapped(true);
                        }
                    }
                }
                // flag is 1 only for a single-segment process variable. Such a variable is fully
                // handled above and skips the table walk below.
                if (flag == 0) {
                    int valueArrayLength = valueArray.length;
                    int size = 0;
                    if (valueArrayLength > 2) {
                        size = valueArrayLength - 2;
                    }
                    // size picks the table that owns the last segment. For "A.B.C" the length is 3
                    // and size is 1, so table "B" is used. For "A.B" or "A" size stays 0 and table
                    // "A" is used.
                    DataObject tableObj = tableList.get(valueArray[size]);
                    unMapVar(valueArray, tableObj, DesignerInfo.getUnbounded(), DesignerInfo.getHasChild());
                    Iterator mapElement;
                    Iterator mapElement1;
                    boolean isValid;
                    // size is never negative here, so this block always runs once the generic path
                    // is taken.
                    if (size >= 0) {
                        boolean isMainUnmapped = true;
                        // This runs bottom-up, from the owning table back to the first segment, so
                        // each parent's child check reads an isMapped flag its child has already
                        // updated in this pass. Reversing the order would let a parent keep a
                        // stale true from a child that is cleared later in the loop.
                        for (int i = size; i >= 0; i--) {
                            tableObj = tableList.get(valueArray[i]);
                            int columnMapSize = tableObj.getColumnMap().size();
                            Boolean isColumnMapped = false;
                            if (columnMapSize > 0) {
                                mapElement = tableObj.getColumnMap().entrySet().iterator();
                                isValid = mapElement.hasNext();
                                if (isValid) {
                                    while (isValid) {
                                        Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) mapElement.next();
                                        isColumnMapped = entry.getValue();
                                        if (isColumnMapped) {
                                            break;
                                        }
                                        isValid = mapElement.hasNext();
                                    }
                                }
                            }
                            // Check child table map
                            if (!isColumnMapped) {
                                columnMapSize = tableObj.getChildTables().size();
                                if (columnMapSize > 0) {
                                    mapElement1 = tableObj.getChildTables().entrySet().iterator();
                                    isValid = mapElement1.hasNext();
                                    if (isValid) {
                                        while (isValid) {
                                            Map.Entry<String, DataObject> entry = (Map.Entry<String, DataObject>) mapElement1.next();
                                            isColumnMapped = tableList.get(entry.getKey()).isMapped();
                                            if (isColumnMapped) {
                                                break;
                                            }
                                            isValid = mapElement1.hasNext();
                                        }
                                    }
                                }
                            }
                            if (!isColumnMapped) {
                                tableObj.setIsMapped(false);
                                if (!DesignerInfo.isProcessVar()) {
                                    // Omit Process Variable mapped
                                    if (i == 0 && !m_designerObj.getApplicationParentTable().isEmpty()) {
                                        // Reached First Element of the Mapping therefore checking for Parent Variable Mapping
                                        checkParentIsMapped(m_designerObj);
                                    }
                                }
                            }
                        }
                    }
                }
            }
            // The changed designer object is written back to the session. Edits made above do not
            // last past this request without this step.
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            resJson.put("status", "0");
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in gettableDefinition..." + ex.getMessage(), ex); //call to the log to log the errors
            resJson.put("status", "-1");
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Applies the same rule as the removeMapping walk to the application parent table: it becomes
     * unmapped only when no column and no child table is mapped. It is never set to mapped here.
     * Does nothing when the parent table name is empty.
     */
    public void checkParentIsMapped(IFormDesigner m_designerObj) {
        if (m_designerObj != null && !m_designerObj.getApplicationParentTable().isEmpty()) {
            HashMap<String, DataObject> tableList = m_designerObj.getTableList();
            DataObject tableObj = tableList.get(m_designerObj.getApplicationParentTable());
            int columnMapSize = tableObj.getColumnMap().size();
            Boolean isColumnMapped = false;
            if (columnMapSize > 0) {
                Iterator mapElement = tableObj.getColumnMap().entrySet().iterator();
                boolean isValid = mapElement.hasNext();
                if (isValid) {
                    while (isValid) {
                        Map.Entry<String, Boolean> entry = (Map.Entry<String, Boolean>) mapElement.next();
                        isColumnMapped = entry.getValue();
                        if (isColumnMapped) {
                            break;
                        }
                        isValid = mapElement.hasNext();
                    }
                }
            }
            if (!isColumnMapped) {
                columnMapSize = tableObj.getChildTables().size();
                if (columnMapSize > 0) {
                    Iterator mapElement = tableObj.getChildTables().entrySet().iterator();
                    boolean isValid = mapElement.hasNext();
                    if (isValid) {
                        while (isValid) {
                            Map.Entry<String, DataObject> entry = (Map.Entry<String, DataObject>) mapElement.next();
                            isColumnMapped = tableList.get(entry.getKey()).isMapped();
                            if (isColumnMapped) {
                                break;
                            }
                            isValid = mapElement.hasNext();
                        }
                    }
                }
            }
            if (!isColumnMapped) {
                tableObj.setIsMapped(false);
            }
        }
    }

    /**
     * Clears one mapping. Unbounded entries with children clear the child table's flag, while
     * everything else sets the column entry for the last path segment to false. Exceptions are
     * logged and swallowed, so callers continue even if nothing was cleared.
     */
    public void unMapVar(String[] valueArray, DataObject tableObj, String unbounded, boolean isProcessVarChild) {
        try {
            // Both halves of the type test require isProcessVarChild, so the data object type does
            // not change the outcome. Only "Y" plus isProcessVarChild selects this branch.
            if ("Y".equalsIgnoreCase(unbounded) && ((tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChild) || (!tableObj.getDataObjectType().equalsIgnoreCase("M") && isProcessVarChild))) {
                if (tableObj.getChildTables().size() != 0) {
                    // If the table has no child tables, the flag of tableObj itself is cleared
                    // instead.
                    tableObj = (DataObject) tableObj.getChildTables().get(valueArray[valueArray.length - 1]);
                }
                if (tableObj.isMapped()) {
                    tableObj.setMapped(false);
                }
            } else {
                // Unboxing throws when the column is absent. The exception is caught below, so the
                // put never runs and no new false entry is added for an unknown name.
                boolean isMapped = (Boolean) tableObj.getColumnMap().get(valueArray[valueArray.length - 1]);
                tableObj.getColumnMap().put(valueArray[valueArray.length - 1], false);
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in unMapVar..." + ex.getMessage(), ex); //call to the log to log the errors
        }

    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getprocessVariable(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            org.json.simple.JSONArray jsonArray = null;
            // A blank process name is resolved from the process definition id before the process
            // variables are fetched by name.
            if ("".equalsIgnoreCase(DesignerInfo.getProcessName().trim())) {
                DesignerInfo.setProcessName(pmwprocessDeftableService.getProcessName(DesignerInfo.getProcessdefId()));
            }
            JSONObject processVarList = PMWebApi.getProcessVariables(String.valueOf(DesignerInfo.getProcessdefId()), DesignerInfo.getProcessState(), DesignerInfo.getProcessName(), token);
            JSONObject openProcess = (JSONObject) processVarList.get("OpenProcess");
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) openProcess.get("Variable");
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            // Each entry is rebuilt as com.garlevel.json.JSONObject through a JSON string round
            // trip, so ManipulateVariable can edit it and it can be returned as a child.
            for (int i = 0; i < processVarListarr.size(); i++) {
                String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                ManipulateVariable(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                response.add(processVarJson);
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getprocessVariable..." + ex.getMessage(), ex); //call to the log to log the errors
            // On failure the body is the empty resJson, with no status field.
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getTaskTemplateVariables(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            JSONObject output = PMWebApi.getTaskTemplateVariables(String.valueOf(DesignerInfo.getProcessdefId()), DesignerInfo.getProcessState(), String.valueOf(DesignerInfo.getTaskId()), token);
            org.json.simple.JSONArray tasks = (org.json.simple.JSONArray) output.get("Tasks");
            JSONObject taskData = (JSONObject) tasks.get(0);
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) taskData.get("TaskTemplateVars");
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            if (processVarListarr != null) {
                for (int i = 0; i < processVarListarr.size(); i++) {
                    String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                    com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                    manipulateTemplateVariables(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                    response.add(processVarJson);
                }
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getTaskTemplateVariables..." + ex.getMessage(), ex); //call to the log to log the errors
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getGlobalTemplateVariables(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        ObjectMapper objectMapper = new ObjectMapper();
        try {
            IFormDesigner m_designerObj = getDesignerSessionObj(sessionRequest, DesignerInfo);
            String token = sessionRequest.getHeader("Authorization");
            token = IFormUtility.TO_SANITIZE_STRING(token, true);
            JSONObject output = PMWebApi.getGlobalTemplateVariables(String.valueOf(DesignerInfo.getGlobalTemplateId()), token);
            org.json.simple.JSONArray tasks = null;
            if (output != null) {
                tasks = (org.json.simple.JSONArray) output.get("GlobalTemplates");
            }
            ArrayList<com.garlevel.json.JSONObject> processVarListarr = null;
            if (tasks != null && tasks.size() > 0) {
                JSONObject taskData = (JSONObject) tasks.get(0);
                processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) taskData.get("TaskTemplateVars");
            }
            ArrayList<com.garlevel.json.JSONObject> response = new ArrayList<com.garlevel.json.JSONObject>();
            DataObject processVariable = new DataObject();
            processVariable.setTableName("ProcessVariable");
            processVariable.setTableId("-1");
            processVariable.setTableAliasName("ProcessVariable");
            processVariable.setDataObjectType("P");
            if (processVarListarr != null) {
                for (int i = 0; i < processVarListarr.size(); i++) {
                    String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                    com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                    manipulateTemplateVariables(processVarJson, processVariable, "ProcessVariable", "", m_designerObj);
                    response.add(processVarJson);
                }
            }
            m_designerObj.getTableList().put("ProcessVariable", processVariable);
            resJson.put("children", response);
            setDesignerSessionObj(sessionRequest, m_designerObj, sessionRequest.getSession(false));
            return new ResponseEntity<>(resJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getTaskTemplateVariables..." + ex.getMessage(), ex); //call to the log to log the errors
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

    /**
     * Adds one flat template variable to parentTable. The column is keyed by the bare
     * VariableName, and it is marked mapped when its dotted tree name is already in the designer's
     * mapped objects.
     */
    public void manipulateTemplateVariables(com.garlevel.json.JSONObject vardefinition, DataObject parentTable, String parentTableName, String parentTreeName, IFormDesigner m_designerObj) {
        try {
            String variableType = String.valueOf(vardefinition.get("VariableType"));
            vardefinition.put("VariableType", CommonUtility.getProcessVariableType(variableType));
            String variableName = String.valueOf(vardefinition.get("VariableName"));
            String treeName = "";
            String varName = variableName;
            // treeNameType is initialised true and nothing in this class assigns it, so
            // VariableName rather than DisplayName forms the tree name.
            if (!treeNameType) {
                varName = String.valueOf(vardefinition.get("DisplayName"));
            }
            if (parentTreeName.isEmpty()) {
                treeName = varName;
            } else {
                treeName = parentTreeName + "." + varName;
            }
            vardefinition.put("treeName", treeName);
            if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                vardefinition.put("parentName", parentTableName);
                // The prefixed variableName is not read after this point. The column map key stays
                // the unprefixed name.
                variableName = parentTableName + "." + variableName;
            } else {
                vardefinition.put("parentName", "");
            }
            if (m_designerObj.getMappedObjects().contains(treeName)) {
                //Variable is already mapped
                parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), true);
                vardefinition.put("isMapped", true);
            } else {
                parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), false);
                vardefinition.put("isMapped", false);
            }
            vardefinition.put("dataObjectType", "P");
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in manipulateTemplateVariables..." + ex.getMessage(), ex);
        }
    }

    /**
     * Recursively converts a process variable definition. An entry with RelationAndMapping becomes
     * a child DataObject, registered both under its parent and in tableList by VariableName, and
     * its mappings become "children". A plain entry becomes a column of parentTable. The tree name
     * grows by one dotted segment per level, for example "Order.Item.Qty".
     */
    public void ManipulateVariable(com.garlevel.json.JSONObject vardefinition, DataObject parentTable, String parentTableName, String parentTreeName, IFormDesigner m_designerObj) {
        try {
            ObjectMapper objectMapper = new ObjectMapper();
            if (vardefinition.get("RelationAndMapping") != null) {
                DataObject childTable = new DataObject();
                ArrayList<com.garlevel.json.JSONObject> responseArr = new ArrayList<>();
                childTable.setTableName(String.valueOf(vardefinition.get("VariableName")));
                childTable.setTableId(String.valueOf(vardefinition.get("VariableId")));
                String tableName = String.valueOf(vardefinition.get("VariableName"));
                String treeName = tableName;
                // SystemDefinedName can only apply at the top level. For nested entries, the next
                // check rebuilds treeName from VariableName.
                if (!treeNameType && !String.valueOf(vardefinition.get("SystemDefinedName")).isEmpty()) {
                    treeName = String.valueOf(vardefinition.get("SystemDefinedName"));
                }
                if (!parentTreeName.isEmpty()) {
                    treeName = parentTreeName + "." + tableName;
                }
                vardefinition.put("treeName", treeName);
                vardefinition.put("dataObjectType", "P");
                Boolean isMapped = false;
                if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                    vardefinition.put("parentName", parentTableName);
                    // tableName is prefixed with the parent path and passed as parentTableName to
                    // the children, so their "parentName" holds the full dotted owner path.
                    tableName = parentTableName + "." + tableName;
                } else {
                    vardefinition.put("parentName", "");
                }
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    //Variable is already mapped
                    childTable.setMapped(true);
                    vardefinition.put("isMapped", true);
                    isMapped = true;
                } else {
                    childTable.setMapped(false);
                    vardefinition.put("isMapped", false);
                }
                childTable.setDataObjectType("P");
                childTable.setTreeName(treeName);
                HashMap processVarMap = (HashMap) vardefinition.get("RelationAndMapping");
                HashMap processVarMappingsMap = (HashMap) processVarMap.get("Mappings");
                // An entry with RelationAndMapping but no Mapping list is treated as a plain
                // column, carrying the mapped state found above.
                if (processVarMappingsMap != null && processVarMappingsMap.get("Mapping") != null) {
                    ArrayList<com.garlevel.json.JSONObject> processVarListarr = (ArrayList<com.garlevel.json.JSONObject>) processVarMappingsMap.get("Mapping");
                    if (processVarListarr != null) {
                        for (int i = 0; i < processVarListarr.size(); i++) {
                            String jsonStr = JSONValue.toJSONString(processVarListarr.get(i));
                            com.garlevel.json.JSONObject processVarJson = objectMapper.readValue(jsonStr, com.garlevel.json.JSONObject.class);
                            ManipulateVariable(processVarJson, childTable, tableName, treeName, m_designerObj);
                            responseArr.add(processVarJson);
                        }
                    }
                    // tableList is keyed by bare VariableName, so two nested tables with the same
                    // name overwrite each other there, and the last one processed wins.
                    parentTable.getChildTables().put(String.valueOf(vardefinition.get("VariableName")), childTable);
                    m_designerObj.getTableList().put(String.valueOf(vardefinition.get("VariableName")), childTable);
                    vardefinition.remove("RelationAndMapping");
                    vardefinition.put("children", responseArr);
                } else {//If child does not have child node
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), isMapped);
                    vardefinition.remove("RelationAndMapping");
                }
            } else {
                String variableType = String.valueOf(vardefinition.get("VariableType"));
                vardefinition.put("VariableType", CommonUtility.getProcessVariableType(variableType));
                String variableName = String.valueOf(vardefinition.get("VariableName"));
                String treeName = "";
                String varName = variableName;

                if (!treeNameType) {
                    varName = String.valueOf(vardefinition.get("SystemDefinedName"));
                }
                if (parentTreeName.isEmpty()) {
                    treeName = varName;
                } else {
                    treeName = parentTreeName + "." + varName;
                }
                vardefinition.put("treeName", treeName);
                if (!parentTableName.equalsIgnoreCase("ProcessVariable")) {
                    vardefinition.put("parentName", parentTableName);
                    variableName = parentTableName + "." + variableName;
                } else {
                    vardefinition.put("parentName", "");
                }
                if (m_designerObj.getMappedObjects().contains(treeName)) {
                    //Variable is already mapped
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), true);
                    vardefinition.put("isMapped", true);
                } else {
                    parentTable.getColumnMap().put(String.valueOf(vardefinition.get("VariableName")), false);
                    vardefinition.put("isMapped", false);
                }
                vardefinition.put("dataObjectType", "P");
            }
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in ManipulateVariable..." + ex.getMessage(), ex);
        }
    }

    @Override
    public ResponseEntity<com.garlevel.json.JSONObject> getWebservices(IFormDesignerInfoDto DesignerInfo, HttpServletRequest sessionRequest) {
        com.garlevel.json.JSONObject resJson = new com.garlevel.json.JSONObject();
        try {
            String token = DesignerInfo.getToken();
            ObjectMapper objectMapper = new ObjectMapper();
            JSONObject webServiceList = PMWebApi.getWebservices(DesignerInfo.getProcessdefId(), DesignerInfo.getCabinetName(), DesignerInfo.getProcessState(), DesignerInfo.getToken());
            com.garlevel.json.JSONObject webServiceJson = objectMapper.readValue(webServiceList.toJSONString(), com.garlevel.json.JSONObject.class);
            return new ResponseEntity<>(webServiceJson, HttpStatus.OK);
        } catch (Exception ex) {
            ApplicationLogger.writeErrorLog(null, "InterfaceDesigner", "Exception in getWebservices..." + ex.getMessage(), ex);
            return new ResponseEntity<>(resJson, HttpStatus.INTERNAL_SERVER_ERROR);
        }
    }

}
