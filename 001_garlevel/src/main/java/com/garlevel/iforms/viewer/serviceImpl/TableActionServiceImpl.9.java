package com.garlevel.iforms.viewer.serviceImpl;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.base.UserDefinedElement;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import java.io.Serializable;
import java.util.ArrayList;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;
import nu.xom.Element;
import org.json.simple.JSONObject;
import org.springframework.http.HttpStatus;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Service;

@Service
public class TableActionServiceImpl implements TableActionService, Serializable {

	/**
	 * Resets the advanced list view state kept for this form instance, both in the IFormSession
	 * and in the HTTP session. It answers 200 with an empty JSON body, or 500 with the exception
	 * message under "err_Msg".
	 */
	@Override
	public ResponseEntity<JSONObject> clearAdvancedListviewMap(TableActionDto tableDto, HttpServletRequest request,
			HttpSession session) {
		JSONObject resJSON = new JSONObject();
		new EControl();
		try {
			// The general data object is looked up by the key the client sends, and its form UID
			// locates both the IFormSession and the session map attribute below.
			WDGeneralData objGeneralData = (WDGeneralData) request.getSession()
					.getAttribute(tableDto.getM_strgeneralDataKey());
			IFormSession objIFormSession = (IFormSession) session
					.getAttribute(IFormUtility.getIFormSessionUID(objGeneralData));
			objIFormSession.setAdvancedListviewRowMap(null);
			objIFormSession.setOpenedAdvancedListviewDataClassName("");
			// The attribute name is the HTML-escaped form UID plus "_AdvancedListviewMap", so it
			// must be built the same way wherever that map is stored.
			request.getSession()
					.removeAttribute(IFormUtility.escapeHtml4(IFormUtility.getIFormUID(objGeneralData)) + "_AdvancedListviewMap");
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.OK);
		} catch (Exception ex) {
			resJSON.put("err_Msg", ex.getMessage());
			ApplicationLogger.writeErrorLog((String) null, "InterfaceViewer", "Exception in clearAdvancedListviewMap TableAction: clearAdvancedListviewMap()..."+ ex.getMessage(), ex);
			return new ResponseEntity<JSONObject>(resJSON, HttpStatus.INTERNAL_SERVER_ERROR);
		}
	}

	 
	    /**
	     * Writes paging and sort info onto a list element. It creates the elements on the first
	     * call and rewrites their text on later calls, so repeated calls keep exactly one of each.
	     */
	    private void appendBatchInfo(Element element, String sortOrder, String orderBy, String noOfRecordsToFetch,
	                                 String lastValue) {
	        // SortOrder decides whether this is a first call, so all the batch elements are
	        // expected to be created together here.
	        if (element.getFirstChildElement("SortOrder") == null) {
	            Element eleSortOrder = new Element("SortOrder");
	            eleSortOrder.appendChild(sortOrder);
	            element.appendChild(eleSortOrder);
	            Element eleOrderBy = new Element("OrderBy");
	            eleOrderBy.appendChild(orderBy);
	            element.appendChild(eleOrderBy);
	            // An empty fetch count leaves NoOfRecordsToFetch out, so on first use it is never
	            // created.
	            if (!"".equals(noOfRecordsToFetch)) {
	                Element eleNoOfRecordsToFetch = new Element("NoOfRecordsToFetch");
	                eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	                element.appendChild(eleNoOfRecordsToFetch);
	            }
	            Element eleLastValue = new Element("LastValue");
	            eleLastValue.appendChild(lastValue);
	            element.appendChild(eleLastValue);
	        } else {
	            Element eleSortOrder = element.getFirstChildElement("SortOrder");
	            eleSortOrder.removeChildren();
	            eleSortOrder.appendChild(sortOrder);
	            Element eleOrderBy = element.getFirstChildElement("OrderBy");
	            eleOrderBy.removeChildren();
	            eleOrderBy.appendChild(orderBy);
	            // An empty fetch count here keeps the element's existing value rather than
	            // clearing it.
	            if (!"".equals(noOfRecordsToFetch)) {
	                Element eleNoOfRecordsToFetch = element.getFirstChildElement("NoOfRecordsToFetch");
	                eleNoOfRecordsToFetch.removeChildren();
	                eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	            }
	            Element eleLastValue = element.getFirstChildElement("LastValue");
	            eleLastValue.removeChildren();
	            eleLastValue.appendChild(lastValue);
	        }
	    }

	 /**
	  * Same as the overload above, except that NoOfRecordsToFetch is always written, even when
	  * empty, and LastInsertionOrderIdValue is added.
	  */
	 private void appendBatchInfo(Element element, String sortOrder, String orderBy, String noOfRecordsToFetch,
             String lastValue, String lastInsertionOrderId) {
		if (element.getFirstChildElement("SortOrder") == null) {
		Element eleSortOrder = new Element("SortOrder");
		eleSortOrder.appendChild(sortOrder);
		element.appendChild(eleSortOrder);
		Element eleOrderBy = new Element("OrderBy");
		eleOrderBy.appendChild(orderBy);
		element.appendChild(eleOrderBy);
		Element eleNoOfRecordsToFetch = new Element("NoOfRecordsToFetch");
		eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
		element.appendChild(eleNoOfRecordsToFetch);
		Element eleLastValue = new Element("LastValue");
		eleLastValue.appendChild(lastValue);
		element.appendChild(eleLastValue);
	     Element InsertionOrderId = new Element("LastInsertionOrderIdValue");
	     InsertionOrderId.appendChild(lastInsertionOrderId);
	     element.appendChild(InsertionOrderId);
	} else {
	     Element eleSortOrder = element.getFirstChildElement("SortOrder");
	     eleSortOrder.removeChildren();
	     eleSortOrder.appendChild(sortOrder);
	     Element eleOrderBy = element.getFirstChildElement("OrderBy");
	     eleOrderBy.removeChildren();
	     eleOrderBy.appendChild(orderBy);
	     Element eleNoOfRecordsToFetch = element.getFirstChildElement("NoOfRecordsToFetch");
	     eleNoOfRecordsToFetch.removeChildren();
	     eleNoOfRecordsToFetch.appendChild(noOfRecordsToFetch);
	     Element eleLastValue = element.getFirstChildElement("LastValue");
	     eleLastValue.removeChildren();
	     eleLastValue.appendChild(lastValue);
	     Element InsertionOrderId = element.getFirstChildElement("LastInsertionOrderIdValue");
	     InsertionOrderId.removeChildren();
	     // String.valueOf turns a null id into the text "null" on this update path.
	     InsertionOrderId.appendChild(String.valueOf(lastInsertionOrderId));
	}
	}

	    // Builds the element tree of a complex (type "11") attribute; unbounded ones also carry batch info.
	    private void appendComplexChildInformation(Element objElemParent, WorkdeskAttribute winDeskObj,
	                                               String sortOrder,
	                                               String orderBy, String noOfRecordsToFetch, String lastValue) {
	        ArrayList arrayList = null;
	        WiAttribHashMap attributeHashMap = null;
	        Element userDefinedElement = null;
	        // Only type "11" attributes produce elements. Other types fall through and add nothing
	        // to the parent.
	        if (winDeskObj.getVarType().equals("11")) {
	            if (winDeskObj.getUnbounded().equals("Y")) {
	                userDefinedElement = new UserDefinedElement(winDeskObj.getSimpleName());
	                appendBatchInfo(userDefinedElement, sortOrder, orderBy, noOfRecordsToFetch, lastValue);
	                arrayList = (ArrayList) winDeskObj.getAttribValue();
	                // Only the first row of an unbounded list is read, as the template for the
	                // child structure. This fails if the list is empty.
	                WiAttribHashMap tempAttribHashMap = (WiAttribHashMap) arrayList.get(0);
	                for (Object key : tempAttribHashMap.keySet()) {
	                    String strKey = String.valueOf(key);
	                    WorkdeskAttribute objAttribute = (WorkdeskAttribute) tempAttribHashMap.get(strKey);
	                    // Every nested level gets the same sort and paging values, so each
	                    // unbounded descendant carries identical batch info.
	                    appendComplexChildInformation(userDefinedElement, objAttribute, sortOrder, orderBy, noOfRecordsToFetch,
	                            lastValue);

	                }
	                if (objElemParent == null) {
	                    objElemParent = userDefinedElement;
	                } else {
	                    objElemParent.appendChild(userDefinedElement);
	                }
	            } else {
	                userDefinedElement = new UserDefinedElement(winDeskObj.getSimpleName());
	                attributeHashMap = (WiAttribHashMap) winDeskObj.getAttribValue();

	                for (Object key : attributeHashMap.keySet()) {
	                    String strKey = String.valueOf(key);
	                    WorkdeskAttribute objAttribute = (WorkdeskAttribute) attributeHashMap.get(strKey);
	                    appendComplexChildInformation(userDefinedElement, objAttribute, sortOrder, orderBy, noOfRecordsToFetch,
	                            lastValue);
	                }
	                // A bounded complex attribute is attached only if at least one child element
	                // was produced, so empty ones are left out. Unbounded ones are always
	                // attached, because their batch elements count as children.
	                if (userDefinedElement.getChildElements().size() > 0) {
	                    objElemParent.appendChild(userDefinedElement);
	                }
	            }
	        }
	    }

	    /**
	     * Builds one Filter element whose children come in the order VarName, VarValue,
	     * LogicalOperator, Operator. Reordering the appends changes that order.
	     */
	    private Element createFilterElement(String varName, String varValue, String logicalOperator, String operator) {
	        Element filterElement = new Element("Filter");

	        Element searchedColumn = new Element("VarName");
	        searchedColumn.appendChild(varName);

	        Element searchedValue = new Element("VarValue");
	        searchedValue.appendChild(varValue);

	        Element logicalOperatorElement = new Element("LogicalOperator");
	        logicalOperatorElement.appendChild(logicalOperator);

	        Element operatorElement = new Element("Operator");
	        operatorElement.appendChild(operator);

	        filterElement.appendChild(searchedColumn);
	        filterElement.appendChild(searchedValue);
	        filterElement.appendChild(logicalOperatorElement);
	        filterElement.appendChild(operatorElement);
	        return filterElement;
	    }

}
