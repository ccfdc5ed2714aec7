package com.garlevel.iforms.viewer.serviceImpl;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.controls.EComboControl;
import com.garlevel.iforms.controls.ETableControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.viewer.dto.TableActionDto;
import com.garlevel.iforms.viewer.service.TableActionService;
import com.garlevel.webclientcodebase.controller.workdesk.WorkdeskAttribute;
import com.garlevel.webclientcodebase.model.WiAttribHashMap;
import com.garlevel.webclientcodebase.model.WorkdeskModel;
import com.garlevel.webclientcodebase.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import com.garlevel.xom.parser.XOMadapter;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import javax.servlet.http.HttpServletRequest;
import javax.servlet.http.HttpSession;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import org.springframework.stereotype.Service;

// Helpers that read table rows from XML output, fill the table model and its complex
// attribute data, and look up a workdesk attribute by name.
@Service
public class TableActionServiceImpl implements TableActionService,Serializable
{

	/**
	 * Depth-first search for elements whose UserDefinedName equals complexName, in document order.
	 * A matching element is not searched further, so nested matches under it are skipped. Every
	 * element visited must carry UserDefinedName, or the equals call throws.
	 */
	private Nodes getAllNodes(Element rootNode,String complexName)
	{
		Nodes allNodes=new Nodes();
		Elements nodes=rootNode.getChildElements();
		for(int inodes=0;inodes<nodes.size();inodes++){
			Element el=nodes.get(inodes);

			if(el.getAttributeValue("UserDefinedName").equals(complexName)){
				allNodes.append(el);
			}
			else{
				if(el.getChildCount()>0){

					Nodes objnodes=getAllNodes(el,complexName);
					for(int n=0;n<objnodes.size();n++){
						allNodes.append(objnodes.get(n));
					}
				}
			}
		}

		return allNodes;
	}

	private void parseAttributeXML(TableActionDto tableDto,IFormSession objFormSession,String m_strOutputXML,boolean m_bFetchNextRecord,WorkdeskModel m_objWorkdeskModal,IFormViewer viewer,HttpServletRequest request,HttpSession session) throws Exception
	{
		WDGeneralData objGeneralData = (WDGeneralData) request.getSession().getAttribute(tableDto.getM_strgeneralDataKey());
		IFormViewer formviewer =(IFormViewer) request.getSession().getAttribute(IFormUtility.getIFormVSessionUID(objGeneralData));
		formviewer.getM_objFormDef();
        EControl objControl=(EControl)IFormUtility.getFormField(tableDto.getControlId(), formviewer);
        ETableControl objTable=(ETableControl) objControl;
		WiAttribHashMap  m_objWiAttribMap=m_objWorkdeskModal.getAttributeMap();
		LinkedHashMap m_objWiVariableMap =m_objWorkdeskModal.getVariableIdMap();
		String strDateFormat=objFormSession.getM_strDateFormat();
		ArrayList m_objAttribute = null;
		if(objTable.getObj_eTableModal().getM_wiAttribute() != null)
			m_objAttribute =(ArrayList)objTable.getObj_eTableModal().getM_wiAttribute().getAttribValue();
		if(m_objAttribute != null){
			// Index 0 is kept and only the entries after it are dropped, so the row list is
			// emptied while its first element survives; the same lists are read from index 1 when
			// rows are rebuilt or searched.
			for(int i=m_objAttribute.size()-1; i>0;i--){
				m_objAttribute.remove(i);
			}
		}

		objTable.setiCurrentMinInsertionOrderId(0);
		objTable.setiCurrentMaxInsertionOrderId(0);
		objTable.setMaxInsertionOrderId(0);
		objTable.setMinInsertionOrderId(0);
		objTable.setRetrievedCount(0);
		objTable.setTotalCount(0);
		WiAttribHashMap m_objWiAttribMapClone = WFAttribParser.copyHashMap(m_objWiAttribMap, m_objWiVariableMap,strDateFormat);
		Iterator iterator=m_objWiAttribMap.keySet().iterator();
		WiAttribHashMap map=new WiAttribHashMap();
		boolean isValid=iterator.hasNext();
		if(isValid)
		{
			while(isValid)
			{
				String attributeName=String.valueOf(iterator.next());
				// Only the attribute whose name equals the first dotted segment of the data class
				// name is copied, so extractFillData fills a single cloned attribute instead of
				// the whole workdesk map.
				if(attributeName.equalsIgnoreCase(objTable.getM_strDataClassName().split("\\.")[0])){
					WorkdeskAttribute attribute=(WorkdeskAttribute) m_objWiAttribMapClone.get(attributeName);
					map.put(attributeName, attribute);
					break;
				}

				isValid=iterator.hasNext();
			}
		}

		try
		{

			new Builder();
			Document docFieldValueBag = (new XOMadapter()).convert((new StringReader(IFormUtility.loadXML(m_strOutputXML))));
			Element objRootNode = docFieldValueBag.getRootElement();
			if(!m_bFetchNextRecord&&!"Sort".equals(tableDto.getOperation()))
			{
				// On a plain load the top-level children are filled from last to first; on a
				// next-record fetch or a "Sort" operation they are filled in document order.
				for(int cnt=objRootNode.getChildCount()-1;cnt>=0;cnt--)
				{

					WFAttribParser.extractFillData(objRootNode.getChild(cnt), "0#0", m_objWiVariableMap, map,strDateFormat,objFormSession);
				}

			}
			else
			{
				if(objRootNode.getChildCount()>0)
				{

					for(int cnt=0;cnt<objRootNode.getChildCount();cnt++)
					{
						WFAttribParser.extractFillData(objRootNode.getChild(cnt), "0#0", m_objWiVariableMap, map,strDateFormat,objFormSession);
					}

				}

			}

			m_objWorkdeskModal.getAttributeMap().putAll(map);
		}
		catch (Exception e)
		{

		}


		// The output XML is parsed a second time here, because the first parse sits inside a try
		// whose failures are swallowed, and the row scan below has to run regardless.
		new Builder();
        Document docFIeldValueBag = (new XOMadapter()).convert((new StringReader(IFormUtility.loadXML(m_strOutputXML))));

        Element objRootNode = docFIeldValueBag.getRootElement();

       // Only a root element named "Attributes" holds rows; any other root returns with the table
       // data left as it was, and the counters still reset to 0.
       if(!objRootNode.getLocalName().equals("Attributes")){
    	   return;
       }

		Element eleChild;
		objTable.getObj_eTableModal().getM_TableData().clear();

		String complexName=String.valueOf(objTable.getM_strDataClassName());

		// With a non-empty application name, the last dotted segment is matched, so "A.B.C" looks
		// for elements named "C"; otherwise the full class name is used.
		if(!"".equals(objFormSession.getM_strApplicationName())){
			String[] valueArray=objTable.getM_strDataClassName().split("\\.");
			complexName=valueArray[valueArray.length-1];
		}


		Nodes alNode = getAllNodes(objRootNode,complexName);
		Elements  childEles;
		List<String> objColList;
		new StringBuilder();
		for(int xNode = 0;xNode  < alNode.size();xNode++)
		{
			eleChild = (Element)alNode.get(xNode);
			String insertionOrderId=eleChild.getAttributeValue("InsertionOrderId");
			// The first and last matched rows set the paging bounds. On a forward fetch the first
			// row is the current minimum and the last row the maximum; otherwise the roles swap,
			// because rows then arrive in reverse insertion order. With a single row, both blocks
			// run on it.
			if(xNode==0)
			{
				if(m_bFetchNextRecord)
				 {
					objTable.setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iFirstInsertionOrderId(Integer.parseInt(insertionOrderId));
				 }
				 else
				 {
					objTable.setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iLastInsertionOrderId(Integer.parseInt(insertionOrderId));
				 }
				Attribute tempAttribute = eleChild.getAttribute("MaxInsertionOrderId");
				if(tempAttribute != null)
					objTable.setMaxInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("MinInsertionOrderId");
				if(tempAttribute != null)
					objTable.setMinInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("RetrievedCount");
				if(tempAttribute != null)
					objTable.setRetrievedCount(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("Count");
				if(tempAttribute != null)
					objTable.setTotalCount(Integer.parseInt(tempAttribute.getValue()));
			}
			// RetrievedCount and Count are read again here, so values on the last row override
			// those taken from the first row.
			if(xNode==alNode.size()-1)
			{
				if(m_bFetchNextRecord)
				{
					objTable.setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iLastInsertionOrderId(Integer.parseInt(insertionOrderId));
				}
				else
				{
					objTable.setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
					objTable.setM_iFirstInsertionOrderId(Integer.parseInt(insertionOrderId));
				}
				Attribute tempAttribute = eleChild.getAttribute("RetrievedCount");
				if(tempAttribute != null)
					objTable.setRetrievedCount(Integer.parseInt(tempAttribute.getValue()));
				tempAttribute = eleChild.getAttribute("Count");
				if(tempAttribute != null)
					objTable.setTotalCount(Integer.parseInt(tempAttribute.getValue()));
			}

			if(!objTable.getM_objControlStyle().isM_bAdvancedListview())
			{
			   childEles =((Element)alNode.get(xNode)).getChildElements();
			   objColList = new ArrayList<String>();
			   for(ColumnInfo objColumn : objTable.getObj_eTableModal().getM_arrColumnInfo()){

				   String value="";
				   // A column with no child element whose UserDefinedName matches its mapped field
				   // gets "", which keeps every row the same width as the column list.
				   for(int count=0; count < childEles.size(); count++) {
					   Element ele = childEles.get(count);

						if(objColumn.getM_strMappedField().equalsIgnoreCase(ele.getAttributeValue("UserDefinedName"))){
							value=ele.getValue();
							break;
						}
				   }
				   objColList.add(value);
			   }
			   objTable.getObj_eTableModal().getM_TableData().add(objColList);
			}
			WorkdeskAttribute wAtr= getWorkdeskAttribute(m_objWorkdeskModal.getAttributeMap(),objTable.getM_strDataClassName());
			objTable.getObj_eTableModal().setM_wiAttribute(wAtr);

		}//END of For

		if(objTable.getM_objControlStyle().isM_bAdvancedListview()){
			  setAdvancedlistviewComplexData(formviewer,objTable.getObj_eTableModal());
			}
		// The first and last values come from the sorting column when one is set; with no sort
		// column (-1), the first and last insertion order ids stand in as the boundary values.
		if(objTable.getObj_eTableModal().getM_TableData().size()>0 && objTable.getM_iCurrentSortingColumnIndex() != -1)
		{
			objTable.setM_strFirstValue((String)((List)objTable.getObj_eTableModal().getM_TableData().get(0)).get(objTable.getM_iCurrentSortingColumnIndex()));
			objTable.setM_strLastValue((String)((List)objTable.getObj_eTableModal().getM_TableData().get(objTable.getObj_eTableModal().getM_TableData().size()-1)).get(objTable.getM_iCurrentSortingColumnIndex()));
		}
		else if(objTable.getObj_eTableModal().getM_TableData().size()>0 && objTable.getM_iCurrentSortingColumnIndex() == -1)
		{
			objTable.setM_strFirstValue(String.valueOf(objTable.getM_iFirstInsertionOrderId()));
			objTable.setM_strLastValue(String.valueOf(objTable.getM_iLastInsertionOrderId()));
		}
	}

		/**
		 * Adds one table row per entry of the attribute's list, starting at index 1. Multi-valued
		 * ("Y" unbounded) columns show option labels joined by commas, and a value with no
		 * matching option shows as stored. For example, values ["1","x"] with option 1 labelled
		 * "One" give "One,x".
		 */
		public void setAdvancedlistviewComplexData(IFormViewer viewer,ETableModal obj_eTableModal){
			ArrayList m_objAttribute = null;
			if(obj_eTableModal.getM_wiAttribute() != null)
				m_objAttribute =(ArrayList) obj_eTableModal.getM_wiAttribute().getAttribValue();

			if(m_objAttribute != null){
				for(int i=1;i<m_objAttribute.size();i++){
					WiAttribHashMap wiAttribMap = (WiAttribHashMap)m_objAttribute.get(i);

					List<String> objColList=new ArrayList<String>();
					for(ColumnInfo objColInfo:obj_eTableModal.getM_arrColumnInfo()){
						WorkdeskAttribute attribute=null;
						attribute = IFormUtility.getAdvancedListviewRowMemberAttribute(objColInfo.getM_strMappedField().split("\\."), wiAttribMap);
						String value="";
						if(attribute!=null&&"Y".equals(attribute.getUnbounded()))
						{
							// For unbounded attributes, the control for the mapped field is cast
							// to EComboControl so that its option labels can be read.
							IControl tempControl = IFormUtility.getFormField(objColInfo.getM_strMappedField(), viewer);

							ArrayList<String> selectedOptions=null;
							selectedOptions=(ArrayList<String>)attribute.getAttribValue();

							if(selectedOptions!=null&&!selectedOptions.isEmpty()){

								for(String selectedOption:selectedOptions){
									boolean matched=false;
									ArrayList<EControlOption> arrControlOptions = ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions();
									for(EControlOption controlOption:arrControlOptions){
										if(controlOption.getM_strOptionValue().equals(selectedOption)){
											value+=controlOption.getM_strOptionLabel()+",";
											matched=true;
											break;
										}
									}
									if(!matched)
										value+=selectedOption+",";
								}
							// Strips the trailing comma left by the loop; this runs only when at
							// least one value was appended, so lastIndexOf never returns -1.
							value=value.substring(0,value.lastIndexOf(","));
							}
						}
						else if(attribute!=null)
							value=attribute.getORGValue();
						objColList.add(value);
					}
					if(objColList!=null)
						obj_eTableModal.getM_TableData().add(objColList);
				}

			}
		}

		/**
		 * Recursive, case-insensitive search through nested maps and list entries from index 1
		 * onward. It returns the first attribute whose key equals the class name, or null when
		 * none matches. Each entry must be a WorkdeskAttribute.
		 */
		public WorkdeskAttribute getWorkdeskAttribute(WiAttribHashMap wiAttrMap,String dataClassName)
		{
			Iterator itr=wiAttrMap.keySet().iterator();
			boolean isValid=itr.hasNext();

			if(isValid)
			{
				while(isValid)
				{
					String key=String.valueOf(itr.next());
					WorkdeskAttribute wDeskAttr=(WorkdeskAttribute)wiAttrMap.get(key);

					// String.replace works on literal text, so this swaps only a literal
					// backslash-dot for backslash-dash; a plain dotted name is compared unchanged.
					if(key.equalsIgnoreCase(dataClassName.replace("\\.", "\\-"))){
						return wDeskAttr;
					}
					else if(wDeskAttr.getAttribValue() != null &&  wDeskAttr.getAttribValue() instanceof WiAttribHashMap){
						WorkdeskAttribute temp = getWorkdeskAttribute((WiAttribHashMap)wDeskAttr.getAttribValue(),dataClassName);
						if(temp != null)
							return temp;
					}
					else if (wDeskAttr.getAttribValue() != null && wDeskAttr.getAttribValue() instanceof ArrayList){
						ArrayList childArray  = (ArrayList)wDeskAttr.getAttribValue();
						for(int i = 1;i< childArray.size();i++){
							if(childArray.get(i) instanceof WiAttribHashMap){
								WorkdeskAttribute temp = getWorkdeskAttribute((WiAttribHashMap)childArray.get(i), dataClassName);
								if(temp != null)
									return getWorkdeskAttribute((WiAttribHashMap)childArray.get(i), dataClassName);
							}
						}
					}

					isValid=itr.hasNext();
				}
			}

			return null;
		}


}
