/*
 * Lets a form designer choose which approved tables a form's data definition uses, as a
 * view-scoped JSF bean. On construction it looks up the iFormDesigner bean and deep-clones that
 * designer's selected tables into a working list. It then loads the approved tables from MDMApi
 * into a dropdown item list and a name-to-entity map. addTableToList and removeTableFromList
 * change only the working list; saveTableList hands it back to the designer, sets the
 * fragment-form flag, calls populateVariableList and copies the designer's JSON. The dropdown and
 * map must be filled before addTableToList can find an entity for a chosen name.
 */
package com.garlevel.iforms.designer;

import com.garlevel.commonlogger.NGUtil;
import com.garlevel.iforms.integration.DataObjectInterface;
import com.garlevel.iforms.integration.FormEntity;
import com.garlevel.iforms.integration.MDMApi;
import com.garlevel.iforms.integration.ObjectFactory;
import com.garlevel.iforms.util.IFormUtility;
import com.rits.cloning.Cloner;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.ResourceBundle;

import javax.annotation.PostConstruct;
import javax.faces.application.Application;
import javax.faces.bean.ManagedBean;
import javax.faces.bean.ViewScoped;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;
import javax.servlet.http.HttpServletRequest;

import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.ParsingException;
import nu.xom.ValidityException;

@ManagedBean
@ViewScoped
public class TableList implements Serializable{
    private IFormDesigner m_objDesigner = null;
    private ArrayList<SelectItem> tableItemsList=new ArrayList<SelectItem>();
    private ArrayList<DataObjectInterface> selectedTables=new ArrayList<DataObjectInterface>();
    private String m_strSelectedTable="";
    /**
     * -1 means no row is chosen, and removeTableFromList then does nothing.
     */
    private int selectedIndex=-1;
    /**
     * Keyed by table name, the same string used as each SelectItem value, so the dropdown's
     * submitted value maps straight back to its entity.
     */
    private HashMap<String,DataObjectInterface> tableMap=new HashMap<String,DataObjectInterface>();
    private String m_strObjJson="";
	private String m_strErrorMsg="";
	private boolean m_bError=false;

    @PostConstruct
    public void init() {
        FacesContext context = FacesContext.getCurrentInstance();
        // With no FacesContext the designer stays null, and nothing below is loaded.
        if(context!=null){
            Application app = context.getApplication();
            setM_objDesigner(app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class));
        }
        if (getM_objDesigner() != null) {
        	Cloner cloner = new Cloner();
            // A deep copy, so adding and removing rows leaves the designer's own list as it is
            // until saveTableList runs.
            selectedTables = cloner.deepClone(m_objDesigner.getM_objFormDef().getM_objMDMData().getSelectedTables());
            m_strObjJson=m_objDesigner.getM_strObjJson();
            try{
            	String getTableListOutput=MDMApi.getTableList(m_objDesigner.getIFormSession());
                // A null or blank reply leaves the dropdown and map empty.
                if(getTableListOutput!=null&&getTableListOutput.trim().length()!=0) {
                	parseGetTableListOutput(getTableListOutput);
                }
            }
            catch (Exception ex) {
                // Failures are only logged; any tables parsed before the failure stay in the
                // dropdown and map.
                NGUtil.writeErrorLog(m_objDesigner.getIFormSession().getM_strCabinetName(), "IFormDesigner", "issue while fetching tableList..." + ex.getMessage(),ex);
            }
        }     
    }
    
    /**
     * Reads ApprovedTables/ApprovedTable elements, each with TableID, TableName and
     * TableAliasName, and appends to the existing list and map. For example, TableName EMP with
     * alias Employee gives a dropdown label of Employee, a value of EMP and a map entry under EMP.
     */
    public void parseGetTableListOutput(String outputXML) throws ParsingException, ValidityException, IOException{
        Builder builder = new Builder();
        Document doc = builder.build(new StringReader(IFormUtility.loadXML(outputXML)));
        Element rootNode = doc.getRootElement();
        Element approvedTables=rootNode.getFirstChildElement("ApprovedTables");
        Elements approvedTableList=approvedTables.getChildElements("ApprovedTable");
        for(int i=0;i<approvedTableList.size();i++) {
        	Element approvedTable=approvedTableList.get(i);
            FormEntity dataObjectInterface=(FormEntity) ObjectFactory.getDataObject("FormEntity");
        	dataObjectInterface.setEntityId(approvedTable.getFirstChildElement("TableID").getValue());
	    	String tableName=approvedTable.getFirstChildElement("TableName").getValue();
	    	dataObjectInterface.setEntityName(tableName);
	    	approvedTable.toXML();
	    	String tableAliasName=approvedTable.getFirstChildElement("TableAliasName").getValue();
	    	dataObjectInterface.setEntityAliasName(tableAliasName);
	    	// A repeated table name replaces the earlier map entry, but the dropdown still gets
	    	// one item for each element.
	    	tableMap.put(tableName, dataObjectInterface);
	    	SelectItem item=new SelectItem();
	    	item.setLabel(tableAliasName);
	    	item.setValue(tableName);
	    	tableItemsList.add(item);
        }
    }
        
	public void addTableToList() {
		// The error state is cleared on every call, so only the latest attempt's message is shown.
		m_bError=false;
		m_strErrorMsg="";
		boolean tablePresent=false;
        HttpServletRequest request = (HttpServletRequest) FacesContext.getCurrentInstance().getExternalContext().getRequest();
		ResourceBundle erRSB = ResourceBundle.getBundle("iferror",request.getLocale());
		// An empty string or "-1" counts as no choice: nothing is added and no error is set.
		if(m_strSelectedTable.equals("")||m_strSelectedTable.equals("-1")) {
	    	//do nothing
	    }
	    else {
			DataObjectInterface dataObjectInterface=(FormEntity) tableMap.get(m_strSelectedTable);
			ArrayList<DataObjectInterface> tables=selectedTables;
	    	// When the list is empty the duplicate scan is skipped and the table is added
	    	// directly.
	    	if(tables.size()!=0) {
				for(int i=0;i<tables.size();i++) {
					// Duplicates are found by entity name, so the same table cannot appear twice.
					if(m_strSelectedTable.equals(tables.get(i).getEntityName())) {
						tablePresent=true;
						break;
					}
				}
				if(tablePresent) {
					m_bError=true;
					// The message comes from the iferror bundle in the request's locale, and the
					// return leaves the list unchanged.
					m_strErrorMsg=erRSB.getString("LABEL_EXIST");
					return;
				}
				else {
					getSelectedTables().add(dataObjectInterface);
				}
			}
	    	else {
				getSelectedTables().add(dataObjectInterface);
			}
		    
	    }
	}
        
    public void removeTableFromList(){
    	// -1, or an index at or past the end of the list, does nothing; for example, with two
    	// rows, index 2 is ignored.
    	if(selectedIndex!=-1&&selectedIndex<selectedTables.size()){
    		getSelectedTables().remove(selectedIndex);
    	}
    }

    public void saveTableList(){
    	if(m_objDesigner!=null) {
    		// The working list is given to the form definition before the fragment flag is set and
    		// populateVariableList is called.
    		m_objDesigner.getM_objFormDef().getM_objMDMData().setSelectedTables(selectedTables);
            try{
		    	m_objDesigner.setIsFragmentForm("Y");
                m_objDesigner.populateVariableList();
                // The JSON is read from the designer after populateVariableList has run.
                setM_strObjJson(m_objDesigner.getM_strObjJson());
            }
            catch (Exception ex) {
                // Errors are only logged; the selected tables were already handed over above.
                NGUtil.writeErrorLog(m_objDesigner.getIFormSession().getM_strCabinetName(), "IFormDesigner", "issue while populating variableList..." + ex.getMessage(),ex);
            }
    	}
	}
    
    /**
     * @return the m_objDesigner
     */
    public IFormDesigner getM_objDesigner() {
        return m_objDesigner;
    }

    /**
     * @param m_objDesigner
     *            the m_objDesigner to set
     */
    public void setM_objDesigner(IFormDesigner m_objDesigner) {
        this.m_objDesigner = m_objDesigner;
    }

    /**
     * @return the m_strSelectedTable
     */
    public String getM_strSelectedTable() {
        return m_strSelectedTable;
    }

    /**
     * @param m_strSelectedTable the m_strSelectedTable to set
     */
    public void setM_strSelectedTable(String m_strSelectedTable) {
        this.m_strSelectedTable = m_strSelectedTable;
    }
    
    /**
     * @return the selectedIndex
     */
    public int getSelectedIndex() {
        return selectedIndex;
    }

    /**
     * @param selectedIndex the selectedIndex to set
     */
    public void setSelectedIndex(int selectedIndex) {
        this.selectedIndex = selectedIndex;
    }

    /**
     * @return the tableItemsList
     */
    public ArrayList<SelectItem> getTableItemsList() {
        return tableItemsList;
    }

    /**
     * @param tableItemsList the tableItemsList to set
     */
    public void setTableItemsList(ArrayList<SelectItem> tableItemsList) {
        this.tableItemsList = tableItemsList;
    }
    

    /**
     * @return the selectedTables
     */
    public ArrayList<DataObjectInterface> getSelectedTables() {
        // Returns the live working list, the same one that addTableToList and removeTableFromList
        // change.
        return selectedTables;
    }

    /**
     * @param selectedTables the selectedTables to set
     */
    public void setSelectedTables(ArrayList<DataObjectInterface> selectedTables) {
        this.selectedTables = selectedTables;
    }
    
    /**
     * @return the m_strObjJson
     */
    public String getM_strObjJson() {
        return m_strObjJson;
    }

    /**
     * @param m_strObjJson
     *            the m_strObjJson to set
     */
    public void setM_strObjJson(String m_strObjJson) {
        this.m_strObjJson = m_strObjJson;
    }

	/**
	 * @return the m_strErrorMsg
	 */
	public String getM_strErrorMsg() {
		return m_strErrorMsg;
	}

	/**
	 * @param m_strErrorMsg the m_strErrorMsg to set
	 */
	public void setM_strErrorMsg(String m_strErrorMsg) {
		this.m_strErrorMsg = m_strErrorMsg;
	}

	/**
	 * @return the m_bError
	 */
	public boolean isM_bError() {
		// True only after the latest addTableToList found the table already in the list.
		return m_bError;
	}

	/**
	 * @param m_bError the m_bError to set
	 */
	public void setM_bError(boolean m_bError) {
		this.m_bError = m_bError;
	}
}
