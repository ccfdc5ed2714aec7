/*
 * Holds the state of one picklist: the SQL query, the rows and column headers it returned, and the
 * paging, search and caching flags kept between requests. fetchPicklistDatafromDB runs the query
 * through DatabaseUtil and fills the row and header lists. Callers then read those lists, either
 * directly or through a copy, and track batches and searches with the counters and flags.
 */
package com.garlevel.iforms.controls;

import com.garlevel.iforms.FormDef;
import com.garlevel.iforms.db.DatabaseUtil;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.webclientcodebase.model.WorkdeskModel;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

//****************Class is specifically for picklist ***************
public class Picklist implements Serializable {

    /**
     * Each row is a list of column values in the same order as these headers.
     */
    private List<String> headerList = new ArrayList<String>();
    private List<List<String>> m_dbResult = new ArrayList<List<String>>();
    /**
     * Starts empty, and nothing in this class writes to it except the setter.
     */
    private List<List<String>> m_tempDBResult = new ArrayList<List<String>>();
    /**
     * The batch counter starts at 0 and the batch size at 20. Both change only through their
     * setters.
     */
    private int m_iBatchCounter, m_iBatchSize = 20;
    /**
     * Only m_strLastSearchedData starts as an empty string. The header and the query start as
     * null, so the query must be set before fetching.
     */
    private String m_strHeader, m_strQuery, m_strLastSearchedData = "";
    private FormDef m_objFormDef;
    private IFormSession m_objIFormSession;
    private boolean m_bCustomPicklist = false, m_bEnableNext = false, m_bEnablePrevious = false;
    /**
     * A value of -1 means no column has been searched yet.
     */
    private int m_iLastSearchedColIndex = -1;
    /**
     * Caching is on by default and is passed to DatabaseUtil on every fetch.
     */
    private boolean m_bCaching = true, m_bSkipDbPickListData = false;

    public List<String> getHeaderList() {
        return headerList;
    }

    public void setHeaderList(List<String> headerList) {
        this.headerList = headerList;
    }

    /**
     * Returns the same live list as getM_dbResult, so changes made by a caller change this
     * picklist's data.
     */
    public List<List<String>> getPickListData() {
        return m_dbResult;
    }

    public int getM_iBatchCounter() {
        return m_iBatchCounter;
    }

    public void setM_iBatchCounter(int m_iBatchCounter) {
        this.m_iBatchCounter = m_iBatchCounter;
    }

    public String getM_strHeader() {
        return m_strHeader;
    }

    public void setM_strHeader(String m_strHeader) {
        this.m_strHeader = m_strHeader;
    }

    public String getM_strQuery() {
        return m_strQuery;
    }

    public void setM_strQuery(String m_strQuery) {
        this.m_strQuery = m_strQuery;
    }

    public List<List<String>> getM_dbResult() {
        return m_dbResult;
    }

    public void setM_dbResult(List<List<String>> m_dbResult) {
        this.m_dbResult = m_dbResult;
    }

    public List<List<String>> getM_tempDBResult() {
        return m_tempDBResult;
    }

    public void setM_tempDBResult(List<List<String>> m_tempDBResult) {
        this.m_tempDBResult = m_tempDBResult;
    }

    public FormDef getM_objFormDef() {
        return m_objFormDef;
    }

    public void setM_objFormDef(FormDef m_objFormDef) {
        this.m_objFormDef = m_objFormDef;
    }

    public int getM_iBatchSize() {
        return m_iBatchSize;
    }

    public void setM_iBatchSize(int m_iBatchSize) {
        this.m_iBatchSize = m_iBatchSize;
    }

    /**
     * Keeps the session and the form definition. The workdesk model is not stored.
     */
    public Picklist(FormDef objFormDef, IFormSession objIFormSession, WorkdeskModel objWorkdeskModel) {

        m_objIFormSession = objIFormSession;
        m_objFormDef = objFormDef;
    }

    public Picklist() {

    }

    /**
     * Uses the session passed in, not the stored one. If the returned map has no "DataList" or
     * "HeaderList" entry, the previous rows or headers are kept rather than cleared.
     */
    public void fetchPicklistDatafromDB(IFormSession objIFormSession) {
        HashMap<String, List> objMap = DatabaseUtil.getDataWithHeaders(m_strQuery, objIFormSession, m_bCaching);
        if (objMap.get("DataList") != null) {
            m_dbResult = objMap.get("DataList");
        }
        if (objMap.get("HeaderList") != null) {
            headerList = objMap.get("HeaderList");
        }
    }

    /**
     * Builds new outer and inner lists, so a caller can reorder or filter rows without touching
     * m_dbResult. The String values are shared, which is fine because strings cannot be changed.
     * For example, two rows of three values give three new lists holding the same six strings.
     */
    public List<List<String>> getPickListDataCopy() {
        List<List<String>> tempList = new ArrayList<>();

        for (int i = 0; i < m_dbResult.size(); i++) {
            List<String> newList = new ArrayList<>();
            List<String> tempList1 = m_dbResult.get(i);
            for (int j = 0; j < tempList1.size(); j++) {
                newList.add(tempList1.get(j));
            }
            tempList.add(newList);
        }
        return tempList;
    }

    public String getM_strLastSearchedData() {
        return m_strLastSearchedData;
    }

    public void setM_strLastSearchedData(String m_strLastSearchedData) {
        this.m_strLastSearchedData = m_strLastSearchedData;
    }

    public boolean isM_bCustomPicklist() {
        return m_bCustomPicklist;
    }

    public void setM_bCustomPicklist(boolean m_bCustomPicklist) {
        this.m_bCustomPicklist = m_bCustomPicklist;
    }

    public boolean isM_bEnableNext() {
        return m_bEnableNext;
    }

    public void setM_bEnableNext(boolean m_bEnableNext) {
        this.m_bEnableNext = m_bEnableNext;
    }

    public boolean isM_bEnablePrevious() {
        return m_bEnablePrevious;
    }

    public void setM_bEnablePrevious(boolean m_bEnablePrevious) {
        this.m_bEnablePrevious = m_bEnablePrevious;
    }

    public int getM_iLastSearchedColIndex() {
        return m_iLastSearchedColIndex;
    }

    public void setM_iLastSearchedColIndex(int m_iLastSearchedColIndex) {
        this.m_iLastSearchedColIndex = m_iLastSearchedColIndex;
    }

    public boolean isM_bSkipDbPickListData() {
        return m_bSkipDbPickListData;
    }

    public void setM_bSkipDbPickListData(boolean m_bSkipDbPickListData) {
        this.m_bSkipDbPickListData = m_bSkipDbPickListData;
    }

    public boolean isM_bCaching() {
        return m_bCaching;
    }

    public void setM_bCaching(boolean m_bCaching) {
        this.m_bCaching = m_bCaching;
    }

}
