/*
 * Backs a designer screen that configures a picklist command. It keeps the chosen table, sort,
 * filter, cache and batch settings as strings, along with a list of column-to-control pairs that
 * the user builds with addColumn and removeColumn. Once a table name is set, the first read of the
 * table column list queries that table for its column labels and rebuilds the control dropdown
 * from the form's root control. The sort order choices are built lazily on their first read.
 */
package com.garlevel.iforms.base;

import com.garlevel.iforms.controls.ERootControl;
import com.garlevel.iforms.designer.IFormDesigner;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.jts.srvr.NGDBConnection;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.util.ArrayList;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.faces.application.Application;
import javax.faces.context.FacesContext;
import javax.faces.model.SelectItem;

public class IFormPicklistCommandParameterInfo implements Serializable {

	/**
	 * Class that holds picklist command parameters.
	 */
	private ArrayList<IFormPicklistTableParamInfo> m_arrPicklistTableParamInfo = new ArrayList<IFormPicklistTableParamInfo>();

	/**
	 * Dropdown items for table columns and form controls. Both are filled by fetchColumnNames, and
	 * each starts with a "Select" entry that has an empty value.
	 */
	private ArrayList<SelectItem> m_arrTableColums = new ArrayList<SelectItem>();
	private ArrayList<SelectItem> m_arrControls = new ArrayList<SelectItem>();

	private String m_strTableName;

	private String m_columnName;

	private String m_controlName;

	/**
	 * Zero-based position, held as text, of the pair that removeColumn deletes. The grid sets it
	 * before the action runs.
	 */
	private String m_strSelectedIndex;

	private String m_strHeader;

	private String m_strBatchSize;
	private String m_strCache;

	private String m_strSortColumn;
	private String m_strSortOrder;
	private String m_strUniqueColumn;
	private String m_strFilterString;

	private ArrayList<SelectItem> m_arrSortorder = new ArrayList<SelectItem>();

	public String getM_columnName() {
		return m_columnName;
	}

	public void setM_columnName(String m_columnName) {
		this.m_columnName = m_columnName;
	}

	public String getM_controlName() {
		return m_controlName;
	}

	public void setM_controlName(String m_ControlName) {
		this.m_controlName = m_ControlName;
	}

	public ArrayList<IFormPicklistTableParamInfo> getM_arrPicklistTableParamInfo() {
		return m_arrPicklistTableParamInfo;
	}

	public void setM_arrPicklistTableParamInfo(ArrayList<IFormPicklistTableParamInfo> m_arrPicklistTableParamInfo) {
		this.m_arrPicklistTableParamInfo = m_arrPicklistTableParamInfo;
	}

	public ArrayList<SelectItem> getM_arrTableColums() {
		// Fetches only while the list is empty. A successful check always leaves the "Select"
		// entry in it, so changing the table name later does not refresh the columns unless the
		// list is cleared or fetchColumnNames is called directly.
		if (null != m_strTableName && !"".equals(m_strTableName)
				&& m_arrTableColums.isEmpty())
			fetchColumnNames();

		return m_arrTableColums;
	}

	public void setM_arrTableColums(ArrayList<SelectItem> m_arrTableColums) {
		this.m_arrTableColums = m_arrTableColums;
	}

	public ArrayList<SelectItem> getM_arrControls() {
		if (m_arrControls.isEmpty()) {
		}

		return m_arrControls;
	}

	public void setM_arrControls(ArrayList<SelectItem> m_arrControls) {
		this.m_arrControls = m_arrControls;
	}

	public String getM_strTableName() {
		return m_strTableName;
	}

	public void setM_strTableName(String m_tableName) {
		this.m_strTableName = m_tableName;
	}

	/** gets selected index in a commandgrid - used for removing a control **/
	public String getM_strSelectedIndex() {
		return m_strSelectedIndex;
	}

	public void setM_strSelectedIndex(String m_strSelectedIndex) {
		this.m_strSelectedIndex = m_strSelectedIndex;
	}

	/** action method on command button within command grid **/
	public void addColumn() {
		// Pairs whatever column and control names are currently selected. Nothing stops a
		// duplicate pair or null names from being added.
		getM_arrPicklistTableParamInfo().add(
				new IFormPicklistTableParamInfo(m_columnName, m_controlName));
	}

	/** action method on command button within command grid **/
	public void removeColumn() {

		// A non-numeric index throws NumberFormatException, and an out-of-range one throws
		// IndexOutOfBoundsException. Neither exception is caught here.
		IFormPicklistTableParamInfo objIFormPicklistTableParamInfo = getM_arrPicklistTableParamInfo()
				.get(Integer.parseInt(m_strSelectedIndex));

		// The pair class does not override equals, so removal by object matches by identity and
		// deletes exactly the element just looked up.
		getM_arrPicklistTableParamInfo().remove(objIFormPicklistTableParamInfo);
	}

	public String getM_strHeader() {
		return m_strHeader;
	}

	public void setM_strHeader(String m_strHeader) {
		this.m_strHeader = m_strHeader;
	}

	public String getM_strBatchSize() {
		return m_strBatchSize;
	}

	public void setM_strBatchSize(String m_strBatchSize) {
		this.m_strBatchSize = m_strBatchSize;
	}

	public String getM_strCache() {
		return m_strCache;
	}

	public void setM_strCache(String m_strCache) {
		this.m_strCache = m_strCache;
	}

	public String getM_strSortColumn() {
		return m_strSortColumn;
	}

	public void setM_strSortColumn(String m_strSortColumn) {
		this.m_strSortColumn = m_strSortColumn;
	}

	public String getM_strSortOrder() {
		return m_strSortOrder;
	}

	public void setM_strSortOrder(String m_strSortOrder) {
		this.m_strSortOrder = m_strSortOrder;
	}

	public String getM_strUniqueColumn() {
		return m_strUniqueColumn;
	}

	public void setM_strUniqueColumn(String m_strUniqueColumn) {
		this.m_strUniqueColumn = m_strUniqueColumn;
	}

	public ArrayList<SelectItem> getM_arrSortorder() {

		// Filled only once, with "A"/"Asc" and "D"/"Desc". The first letter is the value that is
		// stored in the sort order.
		if (m_arrSortorder.isEmpty()) {
			m_arrSortorder.add(new SelectItem("A", "Asc"));
			m_arrSortorder.add(new SelectItem("D", "Desc"));
		}
		return m_arrSortorder;
	}

	public void setM_arrSortorder(ArrayList<SelectItem> m_arrSortorder) {
		this.m_arrSortorder = m_arrSortorder;
	}

	public String getM_strFilterString() {
		return m_strFilterString;
	}

	public void setM_strFilterString(String m_strFilterString) {
		this.m_strFilterString = m_strFilterString;
	}

	public void fetchColumnNames() {

		try {
			// The table name is concatenated into SQL, so only names made of letters, digits and _
			// . $ # @ go on. Any other name returns early and leaves both lists untouched.
			if (!m_strTableName.matches("[\\p{L}\\p{N}_.$#@]+"))
				return;
			// Reads at most one row. Only the result set metadata is used, to list the column
			// labels.
			String strQuery = "select top 1 * from " + m_strTableName;

			Connection objConnection = null;

			ResultSet objResultSet = null;

			/* getting an active iformdesigner instance */
			FacesContext context = FacesContext.getCurrentInstance();
			// The designer comes from the JSF expression #{iFormDesigner}. Without an active
			// FacesContext it stays null, and the connection lookup below throws into the outer
			// catch, which only logs.
			IFormDesigner m_objDesigner = null;
			if (context != null) {
				Application app = context.getApplication();
				m_objDesigner = app.evaluateExpressionGet(context, "#{iFormDesigner}", IFormDesigner.class);
			}

			objConnection = NGDBConnection
					.getDBConnection(m_objDesigner.getIformSession().getM_strCabinetName(), "");

			try {

				// The list is cleared and the placeholder added before the connection check, so a
				// null connection leaves just "Select" in the list.
				m_arrTableColums.clear();
				SelectItem objSelect = new SelectItem("", "Select");
				m_arrTableColums.add(objSelect);

				if (null == objConnection)
					return;

				try (PreparedStatement objStatement = objConnection
						.prepareStatement(strQuery);) {

					objResultSet = objStatement.executeQuery();

					ResultSetMetaData objMetaData = objResultSet.getMetaData();
					int NumOfCol = objMetaData.getColumnCount();

					for (int col = 1; col <= NumOfCol; col++) {

						// Each column label serves as both the item value and its display text, so
						// a table with columns ID and NAME yields Select, ID, NAME.
						SelectItem objSelectItem = new SelectItem(objMetaData
								.getColumnLabel(col), objMetaData
								.getColumnLabel(col));

						m_arrTableColums.add(objSelectItem);

					}

					// Code part to Fetch control Names for populating Control Drop
					// Down

					ERootControl rootCtrl = null;

					// Picks the form definition whose root control supplies the control names,
					// either through the session's form viewer or the designer's own form.
					if (m_objDesigner == null) {

						rootCtrl = (ERootControl) m_objDesigner
								.getIformSession().getM_objFormViewer()
								.getM_objFormDef().getM_objRootControl();

					} else {
						rootCtrl = (ERootControl) m_objDesigner.getM_objFormDef()
								.getM_objRootControl();
					}
					m_arrControls.add(objSelect);
					// The control list is replaced by the utility's result, then the placeholder
					// is put at index 0 to match the column dropdown.
					m_arrControls = IFormUtility.populateControlNames(rootCtrl);
					m_arrControls.add(0, objSelect);
				}

			} finally {
				// Closed in finally so the connection is released even when the query or the
				// control lookup throws.
				if (null != objConnection ) {
					objConnection.close();
				}

			}
		} catch (Exception ex) {
			// Every failure, including SQL errors and null lookups, is logged at SEVERE and
			// swallowed. Callers see only whatever the lists held at that point.
			Logger.getLogger(IFormPicklistCommandParameterInfo.class.getName())
					.log(Level.SEVERE, null, ex);
		}
	}
}
