package com.garlevel.iforms.controls;
import com.garlevel.iforms.EControl;
import com.garlevel.iforms.EControlOption;
import com.garlevel.iforms.ETableModal;
import com.garlevel.iforms.IControl;
import com.garlevel.iforms.designer.ColumnInfo;
import com.garlevel.iforms.session.IFormSession;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.iforms.viewer.IFormHandler;
import com.garlevel.iforms.viewer.IFormViewer;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormXMLParser;
import com.garlevel.mvcbeans.controller.workdesk.WorkdeskAttribute;
import com.garlevel.mvcbeans.model.WiAttribHashMap;
import com.garlevel.mvcbeans.model.WorkdeskModel;
import com.garlevel.mvcbeans.model.wfobjects.WDGeneralData;
import com.garlevel.wfdesktop.xmlapi.WFAttribParser;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Elements;
import nu.xom.Nodes;
import nu.xom.ParsingException;

public class ETableControl  extends EControl implements java.io.Serializable
{

    ETableModal obj_eTableModal = new ETableModal();
    private ArrayList<IControl> m_arrColumFrameLayoutList = new ArrayList<IControl>();
    private EButtonControl subFormButton;
    private int currentRowID = -1;

    private HashMap<String, Integer> controlIdCounterMap = new HashMap<String, Integer>();
    private String m_strLastSearchedData = "";
    private int m_iLastColumnSearched = -1;
    private Element controlSetInfo;
    private boolean m_bRendered = false;
    private int m_iBatchCounter = 1;

    /**
     * Keeps a single set of batch elements on the element. A second call replaces the four values
     * instead of appending duplicates. The else branch relies on all four children existing
     * whenever SortOrder exists, which holds when they were added here.
     */
    private void appendBatchInfo (Element element, String sortOrder, String orderBy,
                                  String noOfRecordsToFetch, String lastValue)
    {
        if(element.getFirstChildElement ("SortOrder") == null)
        {
            Element sortOrderElement = new Element ("SortOrder");
            sortOrderElement.appendChild (sortOrder);
            element.appendChild (sortOrderElement);

            Element orderByElement = new Element ("OrderBy");
            orderByElement.appendChild (orderBy);
            element.appendChild (orderByElement);

            Element noofRecordsToFetchElement = new Element ("NoOfRecordsToFetch");
            noofRecordsToFetchElement.appendChild (noOfRecordsToFetch);
            element.appendChild (noofRecordsToFetchElement);

            Element lastValueElement = new Element ("LastValue");
            lastValueElement.appendChild (lastValue);
            element.appendChild (lastValueElement);
        }
        else
        {
            Element sortOrderElement = element.getFirstChildElement ("SortOrder");
            sortOrderElement.removeChildren ();
            sortOrderElement.appendChild (sortOrder);

            Element orderByElement = element.getFirstChildElement ("OrderBy");
            orderByElement.removeChildren ();
            orderByElement.appendChild (orderBy);

            Element noofRecordsToFetchElement = element.getFirstChildElement ("NoOfRecordsToFetch");
            noofRecordsToFetchElement.removeChildren ();
            noofRecordsToFetchElement.appendChild (noOfRecordsToFetch);

            Element lastValueElement = element.getFirstChildElement ("LastValue");
            lastValueElement.removeChildren ();
            lastValueElement.appendChild (lastValue);
        }
    }

    /**
     * Builds one Filter element whose children appear in the order VarName, VarValue,
     * LogicalOperator, Operator.
     */
    private Element createFilterElement(String varName, String varValue, String logicalOperator, String operator)
    {
        Element filter = new Element ("Filter");

        Element searchedColumn = new Element ("VarName");
        searchedColumn.appendChild (varName);

        Element searchedValue = new Element ("VarValue");
        searchedValue.appendChild (varValue);

        Element logicalOperatorElement = new Element ("LogicalOperator");
        logicalOperatorElement.appendChild (logicalOperator);

        Element operatorElement = new Element ("Operator");
        operatorElement.appendChild (operator);

        filter.appendChild (searchedColumn);
        filter.appendChild (searchedValue);
        filter.appendChild (logicalOperatorElement);
        filter.appendChild (operatorElement);
        return filter;
    }

    /**
     * Only attributes of var type "11" produce output; other types add nothing. Unbounded
     * attributes get batch info and take their child structure from the first list entry. Bounded
     * ones are appended only if at least one nested child element was produced.
     */
    private void appendComplexChildInformation(Element element, WorkdeskAttribute attribute,
                                              String sortOrder, String orderBy, String noOfRecordsToFetch, String lastValue) 
	{
        if(attribute.getVarType ().equals ("11"))
        {
            if(attribute.getUnbounded ().equals ("Y"))
            {
                Element tempElement = new Element (attribute.getSimpleName ());
				appendBatchInfo (tempElement,sortOrder,orderBy,noOfRecordsToFetch, lastValue);
				ArrayList attribList = (ArrayList)attribute.getAttribValue ();
                WiAttribHashMap attribHashMap = (WiAttribHashMap)attribList.get (0);
                Iterator it = attribHashMap.keySet ().iterator ();
                while(it.hasNext ())
                {
                    String key = (String)it.next ();
                    WorkdeskAttribute childAttribute = (WorkdeskAttribute)attribHashMap.get (key);
                    appendComplexChildInformation (tempElement, childAttribute,sortOrder, orderBy,
                                                  noOfRecordsToFetch, lastValue);
                }
                if(element == null)
                    element = tempElement;
                else
                    element.appendChild (tempElement);
            }
            else
            {
                Element tempElement = new Element (attribute.getSimpleName ());
                WiAttribHashMap attribHashMap = (WiAttribHashMap)attribute.getAttribValue ();
                Iterator it = attribHashMap.keySet ().iterator ();
                while(it.hasNext ())
                {
                    String key = (String)it.next ();
                    WorkdeskAttribute childAttribute = (WorkdeskAttribute)attribHashMap.get (key);
                    appendComplexChildInformation (tempElement, childAttribute,sortOrder, orderBy,
                                                  noOfRecordsToFetch, lastValue);
                }
				if(tempElement.getChildElements().size() > 0)
					element.appendChild (tempElement);
            }
        }
    }  

    /**
     * Collects elements named complexName in document order, searching depth first. The search
     * does not descend into an element that already matches, so nested elements of the same name
     * are not collected separately.
     */
    private Nodes getAllNodes(Element rootNode, String complexName)
    {
        Nodes allNodes = new Nodes();

        Elements nodes = rootNode.getChildElements();
        for(int inodes = 0 ; inodes < nodes.size() ; inodes++)
        {
            Element el = nodes.get(inodes);
            if(el.getLocalName().equals(complexName))
            {
                allNodes.append(el);
            }
            else if(el.getChildCount() > 0)
            {
                Nodes objnodes = getAllNodes(el, complexName);
                for(int n = 0 ; n <objnodes.size() ; n++)
                {
                    allNodes.append(objnodes.get(n));
                }
            }
        }
        return allNodes;
    }
 
    /**
     * Adds exactly one row with one cell per configured column, in column order. The mapped field
     * is matched case-insensitively against the child's local name, and the first match wins. A
     * column with no matching child gets an empty string, so every row has the same width.
     */
    private void setComplexData(StringBuilder rowXML, Element nodeData)
    {
        Elements childEles = nodeData.getChildElements();

        List<String> objColList = new ArrayList<String>();
        for(ColumnInfo objColumn :getObj_eTableModal().getM_arrColumnInfo())
        {
            String value = "";
            for(int count=0; count<childEles.size(); count++)
            {
                Element ele = childEles.get(count);

                if(objColumn.getM_strMappedField ().equalsIgnoreCase(ele.getLocalName()))
                {
                    value = ele.getValue();
                    break;
                }
            }
            objColList.add(value);
        }
        obj_eTableModal.getM_TableData().add(objColList);
    }    

	private void parseAttributeXML(IFormSession objFormSession, String outputXML, boolean isNextBatchFetched, WorkdeskModel model,IFormViewer viewer) throws Exception
    {
		WiAttribHashMap structureMap = model.getAttributeMap();
		LinkedHashMap varIdMap=model.getVariableIdMap();
		String strDateFormat=objFormSession.getM_strDateFormat();
		ArrayList attribArray = null;
		if(obj_eTableModal.getM_wiAttribute()!=null)
		{
			attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
		}
		// keep only the first entry, drop the rows of the previous batch
		if(attribArray !=null)
		{
			// Walks from the end down to index 1 so removals never shift an index still to be
			// visited. Index 0 is never removed, and an empty list is left as is.
			for(int i=attribArray.size()-1; i>0 ;i--)
			{
				attribArray.remove(i);
			}
		}
		
		// All four insertion-order bounds are reset to 0 first. If no matching node is found
		// below, they stay 0 rather than keeping the previous batch's values.
		setiCurrentMinInsertionOrderId(0);
		setiCurrentMaxInsertionOrderId(0);
		setMaxInsertionOrderId(0);
		setMinInsertionOrderId(0);
		Iterator iterator;
		WiAttribHashMap cloneAttribMap = WFAttribParser.copyHashMap(structureMap,varIdMap,strDateFormat);
		
		String attributeName;
		WiAttribHashMap tempMap=new WiAttribHashMap();
		WorkdeskAttribute attribute;
		
		iterator = structureMap.keySet().iterator();
		while(iterator.hasNext())
		{
			attributeName = (String)iterator.next();
		
			// Only the part of the data class name before the first dot is compared,
			// case-insensitively. For example, "Orders.Item" matches a top-level attribute named
			// "orders". The first match wins.
			if(attributeName.equalsIgnoreCase(getM_strDataClassName().split("\\.")[0]))
			{
				attribute = (WorkdeskAttribute)cloneAttribMap.get(attributeName);
				tempMap.put(attributeName,attribute);
				break;
			}
		}
		
		try {
			Builder builder = new Builder();
			Document document = builder.build(new StringReader(outputXML));
			Element element = document.getRootElement();

			
			int cnt;
			
			// A next batch is filled in document order and any other fetch in reverse order. This
			// must stay in step with the min/max assignments further down, which swap for the same
			// flag.
			if( isNextBatchFetched )
			{
				for(cnt = 0; cnt < element.getChildCount(); cnt++)
				{
					WFAttribParser.extractFillData(element.getChild(cnt),"0#0",varIdMap,tempMap,strDateFormat);
				}
			}
			else
			{
				for(cnt = element.getChildCount() - 1; cnt >=0; cnt--)
				{
					WFAttribParser.extractFillData(element.getChild(cnt),"0#0",varIdMap,tempMap,strDateFormat);
				}
			}
			model.getAttributeMap().putAll(tempMap);

		}
		catch (ParsingException ex) {
			
		} catch (IOException ex) {
			
		} catch (OutOfMemoryError ex) {
			
		}
		
            // The output is parsed a second time to read the row nodes. Unlike the first parse,
            // failures here are not caught and propagate to the caller.
            Builder objBuilder = new Builder();
            Document docFIeldValueBag = objBuilder.build(new StringReader(outputXML));
            Element objRootNode = docFIeldValueBag.getRootElement();
            // Any other root name returns before the table data is cleared, so the rows already
            // shown are kept.
            if(!objRootNode.getLocalName().equals("Attributes"))
                return;
            obj_eTableModal.getM_TableData().clear();
            String complexName = String.valueOf(getM_strDataClassName());
            Nodes alNode = getAllNodes(objRootNode,complexName);
            StringBuilder rowXML = new StringBuilder();
            for(int xNode = 0 ; xNode < alNode.size() ; xNode++)
            {
                Element eleChild = (Element) alNode.get(xNode);
                String insertionOrderId = eleChild.getAttributeValue("InsertionOrderId");
                Attribute tempAttribute;
                // The first and last matching nodes bound the current batch. For a next batch with
                // nodes carrying InsertionOrderId 11 to 20, the current min is 11 and the current
                // max is 20. For any other fetch the same nodes set the current max to 11 and the
                // current min to 20.
                if(xNode == 0)
                {
                    if( isNextBatchFetched )
                        setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
                    else
                        setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));

                    // The overall max and min bounds are read from the first node only, and only
                    // when it carries them. Otherwise they stay 0.
                    tempAttribute = eleChild.getAttribute("MaxInsertionOrderId");
                    if(tempAttribute != null )
                        setMaxInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));

                    tempAttribute = eleChild.getAttribute("MinInsertionOrderId");
                    if(tempAttribute != null )
                        setMinInsertionOrderId(Integer.parseInt(tempAttribute.getValue()));
                }
                // With a single node, both this block and the one above run on it, so the current
                // min and max come from the same id.
                if(xNode == alNode.size()-1)
                {
                    if( isNextBatchFetched )
                        setiCurrentMaxInsertionOrderId(Integer.parseInt(insertionOrderId));
                    else
                        setiCurrentMinInsertionOrderId(Integer.parseInt(insertionOrderId));
                    }
                  // In advanced list view the rows are built once after the loop from the
                  // attribute list, not per node here.
                  if(!getM_objControlStyle().isM_bAdvancedListview()){

                  setComplexData(rowXML, (Element) alNode.get(xNode));
                  }
                 obj_eTableModal.setM_wiAttribute((WorkdeskAttribute)model.getAttributeMap().get(getM_strDataClassName()));
            }
        if(getM_objControlStyle().isM_bAdvancedListview()){
            setAdvancedlistviewComplexData(viewer);
        }
    }
    /**
     * Builds one table row per list entry, starting at index 1. Index 0 is the entry that
     * parseAttributeXML keeps when it drops the previous batch.
     */
    public void setAdvancedlistviewComplexData(IFormViewer viewer)
    {
        WorkdeskAttribute  attribute=null;
        ArrayList attribArray = null;
        if(obj_eTableModal.getM_wiAttribute()!=null)
        {
            attribArray = (ArrayList)obj_eTableModal.getM_wiAttribute().getAttribValue();
        }
        if(attribArray!=null)
        {
        for(int i=1; i<attribArray.size(); i++)
        {
            WiAttribHashMap wiAttribMap  = (WiAttribHashMap)attribArray.get(i);
            List<String> objColList = new ArrayList<String>();
            String value;
            for(ColumnInfo objColInfo : getObj_eTableModal().getM_arrColumnInfo()){
                attribute=null;
                attribute=IFormUtility.getAdvancedListviewRowMemberAttribute(objColInfo.getM_strMappedField().split("\\."), wiAttribMap);
                value="";
                // The mapped field's control is cast to EComboControl, so an unbounded column must
                // map to a combo field.
                if(attribute!=null && "Y".equals(attribute.getUnbounded()))
                {
                      // multi-valued field: show option labels instead of stored values
                      IControl tempControl =(IControl)IFormUtility.getFormField(objColInfo.getM_strMappedField(), viewer);
                      ArrayList<String> selectedOptions=null;
                       selectedOptions =(ArrayList<String>) attribute.getAttribValue();
                      if(selectedOptions!=null && !selectedOptions.isEmpty()){
                          for (String selectedOption : selectedOptions) {
                              boolean matched=false;
                              for (EControlOption controlOption : ((EComboControl)tempControl).getM_objControlOptions().getM_arrOptions()) {
                                  if(controlOption.getM_strOptionValue().equals(selectedOption)){
                                      // Stored values are replaced by their option labels and
                                      // joined with commas. Values with no matching option are
                                      // kept as they are. For example, ["A","B"] where only A has
                                      // the label "Alpha" gives "Alpha,B" once the trailing comma
                                      // is cut.
                                      value = value + (String)controlOption.getM_strOptionLabel() + ",";
                                      matched=true;
                                      break;
                                  }
                              }
                              if(!matched)
                                 value = value + (selectedOption) + ",";
                          }
                          // Runs only when at least one value was appended, so a comma is always
                          // present here.
                          value = value.substring(0,value.lastIndexOf(","));
                      }

                }
                else if(attribute!=null){
                  // A bounded member shows its original value. A member not found leaves the cell
                  // empty.
                  value =attribute.getORGValue();
                }
                objColList.add(value);

            }
            if(objColList!=null)
                obj_eTableModal.getM_TableData().add(objColList);
        }
        }
    }

    /**
     * Returns the MainCode text from the server response. If anything throws before it is read, an
     * empty string is returned. The AOC update runs only when MainCode parses to 0.
     */
    public String saveTableData(WDGeneralData objGeneralData, WorkdeskModel workdeskModel,IFormHandler iFormHandler){
        String code = "";
        try {
            Element root = new Element("Attributes");
            HashMap hmAOC = new HashMap();
            String attributeXML = IFormUtility.genAttributeXml(workdeskModel.getAttributeMap(), root, this.obj_eTableModal.getM_wiAttribute(), hmAOC,workdeskModel);

			String inputXMLString = IFormUtility.genAssignWorkItemXML(this.getM_strDataClassName(),true, attributeXML,objGeneralData);
			// The port must be numeric; otherwise parseInt throws, the exception is caught below,
			// and the call returns an empty code.
			String strOutputXml=IFormCallBroker.execute(inputXMLString,objGeneralData.getM_strJTSIP(),Integer.parseInt(objGeneralData.getM_strJTSPORT()));
			IFormXMLParser xmlparser =new IFormXMLParser();
			    xmlparser.SetInputXML(strOutputXml);
			    code = xmlparser.GetValueOf("MainCode");
			            if (Integer.parseInt(xmlparser.GetValueOf("MainCode")) != 0) {
			            	String errorMessage = xmlparser.GetValueOf("Subject");
				            if("".equalsIgnoreCase(errorMessage)){
				            	errorMessage =xmlparser.GetValueOf("Description");
				            }
			            } else {
			            	updateAOC(strOutputXml, hmAOC);
			            }
        } catch (IOException ex) {

        }catch (Exception ex) {

        }
        return code;
    }

    @Override
    public EButtonControl getSubFormButton()
    {
        return subFormButton;
    }

    @Override
    public void setSubFormButton(EButtonControl subFormButton)
    {
        this.subFormButton = subFormButton;
    }

    public ArrayList<IControl> getM_arrColumFrameLayoutList()
    {
        return m_arrColumFrameLayoutList;
    }

    public void setM_arrColumFrameLayoutList(ArrayList<IControl> m_arrColumFrameLayoutList)
    {
        this.m_arrColumFrameLayoutList = m_arrColumFrameLayoutList;
    }

    public int getCurrentRowID()
    {
        return currentRowID;
    }

    public void setCurrentRowID(int currentRowID)
    {
        this.currentRowID = currentRowID;
    }

    public HashMap<String, Integer> getControlIdCounterMap()
    {
        return controlIdCounterMap;
    }

    public void setControlIdCounterMap(HashMap<String, Integer> controlIdCounterMap)
    {
        this.controlIdCounterMap = controlIdCounterMap;
    }

    public Element getControlSetInfo()
    {
        return controlSetInfo;
    }

    public void setControlSetInfo(Element controlSetInfo)
    {
        this.controlSetInfo = controlSetInfo;
    }

    public boolean isM_bRendered()
    {
        return m_bRendered;
    }

    public void setM_bRendered(boolean m_bRendered)
    {
        this.m_bRendered = m_bRendered;
    }

    public int getM_iBatchCounter()
    {
        return m_iBatchCounter;
    }

    public void setM_iBatchCounter(int m_iBatchCounter)
    {
        this.m_iBatchCounter = m_iBatchCounter;
    }

    public int getM_iLastColumnSearched()
    {
        return m_iLastColumnSearched;
    }

    public void setM_iLastColumnSearched(int m_iLastColumnSearched)
    {
        this.m_iLastColumnSearched = m_iLastColumnSearched;
    }

    public String getM_strLastSearchedData()
    {
        return m_strLastSearchedData;
    }

    public void setM_strLastSearchedData(String m_strLastSearchedData)
    {
        this.m_strLastSearchedData = m_strLastSearchedData;
    }
}
