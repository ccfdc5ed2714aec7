/*
 * Fetches a table definition from a remote server and reshapes the reply into a simpler XML tree.
 * getTableDefinition builds an escaped CF_GetTableDefinition request, sends it through the shared
 * NGEjbClient and passes the raw reply to convertTableDefinition. That method copies only the
 * known table, column and index fields under a Tables/Table root, then calls
 * appendReferenceChildTable, which recurses through RefrencedTables to nest each referenced table
 * the same way. A non-zero or missing MainCode, or an exception during conversion, makes the raw
 * reply come back unchanged. The static tag-name fields are used both to read the reply and to
 * name the output elements.
 */
package com.garlevel.mdmintegration;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;
import com.garlevel.omni.wf.util.app.NGEjbClient;
import com.garlevel.xom.parser.XOMadapter;

import java.io.Serializable;
import java.io.StringReader;

/**
 * Holds only static members, so instances carry no state of their own and every call shares the
 * static client field.
 */
public class MDMXMLConvertor implements Serializable{

	/**
	 * Reassigned to the shared instance on every getTableDefinition call, so it holds whatever the
	 * most recent call stored.
	 */
	static NGEjbClient ngEjbClient;
	/**
	 * Each of these strings is both the tag looked up in the server reply and the tag written to
	 * the output, so changing one renames the field on both sides; lookups match the reply's tag
	 * text exactly, including the spellings RefColoumnName and RefrencedTables.
	 */
	static String TableID = "TableID";
	static String Tables = "Tables";
	static String Table = "Table";
	static String TableName = "TableName";
	static String TableAliasName = "TableAliasName";
	static String Columns = "Columns";
	static String Column = "Column";
	static String ColumnID = "ColumnID";
	static String ColumnName = "ColumnName";
	static String Alias = "Alias";
	static String ColumnType = "ColumnType";
	static String ColumnDefaultValue = "ColumnDefaultValue";
	static String ColumnLength = "ColumnLength";
	static String IsIdentity = "IsIdentity";
	static String IsUnique = "IsUnique";
	static String IsMandatory = "IsMandatory";
	static String Indices = "Indices";
	static String Index = "Index";
	static String IndexName = "IndexName";
	static String IndexId = "IndexId";
	static String Components = "Components";
	static String IndexStatus = "IndexStatus";
	static String IndexType = "IndexType";
	static String RefTableName = "RefTableName";
	static String RefColoumnName = "RefColoumnName";
	static String RefrencedTables = "RefrencedTables";
	

	/**
	 * Returns the converted definition, or the server's raw reply when conversion is not possible;
	 * only conversion errors are caught, so an exception from makeCall leaves this method.
	 */
	public static String getTableDefinition(String cabName, String tableName, String sessionId, String serverIP,String serverPort,String serverType)
			throws Exception {

		ngEjbClient = NGEjbClient.getSharedInstance();

		StringBuffer inputXml = new StringBuffer();

		inputXml.append("<?xml version=\"1.0\"?><");
		inputXml.append("CF_GetTableDefinition_Input>");
		inputXml.append("<Option>");
		inputXml.append("CF_GetTableDefinition");
		inputXml.append("</Option>");
		inputXml.append("<CabinetName>");
		// escapeXml returns null for a null argument, and StringBuffer.append then writes the four
		// characters null, so a missing cabinet name, session or table name is sent as that text.
		inputXml.append(escapeXml(cabName));
		inputXml.append("</CabinetName>");
		inputXml.append("<SessionID>");
		inputXml.append(escapeXml(sessionId));
		inputXml.append("</SessionID>");
		inputXml.append("<TableID>-1</TableID>");
		inputXml.append("<TableName>");
		inputXml.append(escapeXml(tableName));
		inputXml.append("</TableName>");
		inputXml.append("<Status>1</Status>");
		inputXml.append("<FromApplication>iForm</FromApplication>");
		inputXml.append("<OpFrom>opentable</OpFrom>");
		inputXml.append("</CF_GetTableDefinition_Input>");

		// The reply goes straight into convertTableDefinition, so callers never see the
		// unconverted text unless conversion falls back to it.
		String outPutXML = ngEjbClient.makeCall(serverIP, serverPort, serverType,
				inputXml.toString());
		outPutXML = convertTableDefinition(outPutXML);

		return outPutXML;
	}

	// Escapes XML special characters so values cannot alter the request structure
	private static String escapeXml(String value) {
		if (value == null) {
			return null;
		}
		// & is replaced first so the entities produced by the later replacements are not escaped
		// again. For example, "<" becomes "&lt;", not "&amp;lt;".
		return value.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
				.replace("\"", "&quot;").replace("'", "&apos;");
	}
	
	
	/**
	 * Takes the raw reply and returns either the reshaped Tables document as a string or outXml
	 * itself; exceptions are logged under InterfaceViewer and also fall back to outXml, so callers
	 * always get a string.
	 */
	public static String convertTableDefinition(String outXml) {
		try {
			new nu.xom.Builder();
			nu.xom.Document doc = new XOMadapter().convert(new StringReader(
					IFormUtility.loadXML(outXml)));
			nu.xom.Element rootNode = doc.getRootElement();
			nu.xom.Element mainCodeElement = rootNode.getFirstChildElement("MainCode");
			// -1 stands for a missing MainCode, so a reply without one is returned unchanged; a
			// MainCode that is not an integer makes parseInt throw, and the outer catch turns that
			// into the same fallback.
			int maincode = -1;
			if (mainCodeElement != null) {
				maincode = Integer.parseInt(mainCodeElement.getValue());
			}
			if (maincode!= 0){
				return outXml;
			}
			
			// The output root is built before the reply is read again; Table gets only the fields
			// the reply has, so a reply carrying just TableName yields Tables/Table/TableName.
			nu.xom.Element tables = new nu.xom.Element(Tables);
			nu.xom.Element table = new nu.xom.Element(Table);
			tables.appendChild(table);
			try{
				// The reply is parsed a second time here; this inner try catches conversion errors
				// separately but handles them the same way as the outer one.
				nu.xom.Document document  = new XOMadapter().convert(new StringReader(
						IFormUtility.loadXML(outXml)));
				nu.xom.Element root = document.getRootElement();
				if (root ==null){
					return outXml;
				}
				
				if (root.getFirstChildElement(TableID) != null) {
					nu.xom.Element tableChild = new nu.xom.Element(TableID);
					tableChild.appendChild(root.getFirstChildElement(TableID)
							.getValue());
					table.appendChild(tableChild);
				}
				
				if (root.getFirstChildElement(TableName) != null) {
					nu.xom.Element tableChild = new nu.xom.Element(TableName);
					tableChild.appendChild(root.getFirstChildElement(TableName)
							.getValue());
					table.appendChild(tableChild);
				}
				
				if (root.getFirstChildElement(TableAliasName) != null) {
					nu.xom.Element tableChild = new nu.xom.Element(TableAliasName);
					tableChild.appendChild(root.getFirstChildElement(TableAliasName)
							.getValue());
					table.appendChild(tableChild);
				}
				
				// Columns is created up front but attached only when the reply has a Columns
				// element, so a reply without one produces no Columns tag while an empty one
				// produces an empty Columns tag.
				nu.xom.Element columns = new nu.xom.Element(Columns);
				if (root.getFirstChildElement(Columns)!=null){
					nu.xom.Element cols = root.getFirstChildElement(Columns);
					for (int i = 0; i < cols.getChildElements().size(); i++) {
						nu.xom.Element col =  (nu.xom.Element)cols.getChild(i);
						// Each rebuilt Column keeps only the recognised fields, written in the
						// order ID, name, alias, identity, type, default, length, unique,
						// mandatory, whatever their order in the reply.
						nu.xom.Element column  = new nu.xom.Element(Column);
					
						
						if(col.getFirstChildElement(ColumnID)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(ColumnID);
							columnChild.appendChild(col.getFirstChildElement(ColumnID).getValue());
							column.appendChild(columnChild);
						}
						if(col.getFirstChildElement(ColumnName)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(ColumnName);
							columnChild.appendChild(col.getFirstChildElement(ColumnName).getValue());
							column.appendChild(columnChild);
						}	
						if(col.getFirstChildElement(Alias)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(Alias);
							columnChild.appendChild(col.getFirstChildElement(Alias).getValue());
							column.appendChild(columnChild);
						}
						if(col.getFirstChildElement(IsIdentity)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(IsIdentity);
							String isIdentity =col.getFirstChildElement(IsIdentity).getValue();
							// IsIdentity maps 0 to N and 1 to Y and passes any other value through
							// as is, so a reply value of Y or true stays Y or true.
							if(isIdentity.equalsIgnoreCase("0")){
								isIdentity = "N";
								}
							else if(isIdentity.equalsIgnoreCase("1")){
								isIdentity = "Y";
								}
							columnChild.appendChild(isIdentity);
							column.appendChild(columnChild);
						}
						if(col.getFirstChildElement(ColumnType)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(ColumnType);
							columnChild.appendChild(col.getFirstChildElement(ColumnType).getValue());
							column.appendChild(columnChild);
						}
						if(col.getFirstChildElement(ColumnDefaultValue)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(ColumnDefaultValue);
							columnChild.appendChild(col.getFirstChildElement(ColumnDefaultValue).getValue());
							column.appendChild(columnChild);
						}
						if(col.getFirstChildElement(ColumnLength)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(ColumnLength);
							columnChild.appendChild(col.getFirstChildElement(ColumnLength).getValue());
							column.appendChild(columnChild);
						}
						
						if(col.getFirstChildElement(IsUnique)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(IsUnique);
							// Unlike IsIdentity, only an exact 0 becomes N here; every other
							// value, including an empty one or 2, becomes Y.
							if(col.getFirstChildElement(IsUnique).getValue().equals("0")){
								columnChild.appendChild("N");
							}else{
								columnChild.appendChild("Y");
							}
							
							column.appendChild(columnChild);
						}
						
						if(col.getFirstChildElement(IsMandatory)!=null){
							nu.xom.Element columnChild  = new nu.xom.Element(IsMandatory);
							// Same rule as IsUnique: a column with IsIdentity 1, IsUnique 0 and
							// IsMandatory 2 comes out as Y, N and Y.
							if(col.getFirstChildElement(IsMandatory).getValue().equals("0")){
								columnChild.appendChild("N");
							}else{
								columnChild.appendChild("Y");
							}
							column.appendChild(columnChild);
						}
						
						
						columns.appendChild(column);
					}
					table.appendChild(columns);
				}
				
				
				// Indices follow the same rule as Columns: the wrapper appears only if the reply
				// has one, and it may be empty.
				nu.xom.Element indexes = new nu.xom.Element(Indices);
				if (root.getFirstChildElement(Indices)!=null){
					nu.xom.Element inds = root.getFirstChildElement(Indices);
					for (int i = 0; i < inds.getChildElements().size(); i++) {
						nu.xom.Element indx =  (nu.xom.Element)inds.getChild(i);
						// Each rebuilt Index keeps its recognised fields in the fixed order name,
						// ID, components, status, type, referenced table, referenced column.
						nu.xom.Element index  = new nu.xom.Element(Index);
					
						
						if(indx.getFirstChildElement(IndexName)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(IndexName);
							indexChild.appendChild(indx.getFirstChildElement(IndexName).getValue());
							index.appendChild(indexChild);
						}
						if(indx.getFirstChildElement(IndexId)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(IndexId);
							indexChild.appendChild(indx.getFirstChildElement(IndexId).getValue());
							index.appendChild(indexChild);
						}
						if(indx.getFirstChildElement(Components)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(Components);
							indexChild.appendChild(indx.getFirstChildElement(Components).getValue());
							index.appendChild(indexChild);
						}
						if(indx.getFirstChildElement(IndexStatus)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(IndexStatus);
							indexChild.appendChild(indx.getFirstChildElement(IndexStatus).getValue());
							index.appendChild(indexChild);
						}
						if(indx.getFirstChildElement(IndexType)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(IndexType);
							indexChild.appendChild(indx.getFirstChildElement(IndexType).getValue());
							index.appendChild(indexChild);
						}
						if(indx.getFirstChildElement(RefTableName)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(RefTableName);
							// A RefTableName whose text is null in any letter case, such as NULL,
							// is still emitted but as an empty element, so the tag stays while
							// that placeholder text is dropped.
							if(!"null".equalsIgnoreCase(indx.getFirstChildElement(RefTableName).getValue())){
								indexChild.appendChild(indx.getFirstChildElement(RefTableName).getValue());
							}
							index.appendChild(indexChild);
						}	
						
						if(indx.getFirstChildElement(RefColoumnName)!=null){
							nu.xom.Element indexChild  = new nu.xom.Element(RefColoumnName);
							// Same null-text rule as RefTableName, applied to the referenced
							// column name.
							if(!"null".equalsIgnoreCase(indx.getFirstChildElement(RefColoumnName).getValue())){
								indexChild.appendChild(indx.getFirstChildElement(RefColoumnName).getValue());
							}
							index.appendChild(indexChild);
						}
						
						
						indexes.appendChild(index);
					}
					table.appendChild(indexes);
				}
				
				// Referenced tables are appended after Columns and Indices, so in the top-level
				// Table the RefrencedTables wrapper comes last.
				appendReferenceChildTable(root,table);
				// doc is reused to hold the new output document, whose root is the Tables element
				// built above.
				doc=new nu.xom.Document(tables);
				return doc.toXML().toString();
				
			}catch(Exception ex){
				// Any failure while building the output discards the partial tree and returns the
				// raw reply.
				ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
						ex.getMessage(), ex);
				return outXml;
			}
			
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer",
					ex.getMessage(), ex);
			return outXml;
		}
	}

	/**
	 * Copies parentTable's RefrencedTables into the output element passed as tables, which here is
	 * a single Table element, and recurses once per referenced table so that nested references
	 * produce nested RefrencedTables wrappers. Recursion depth follows the nesting in the reply.
	 * Without a RefrencedTables element nothing is added; with an empty one, an empty wrapper is
	 * added.
	 */
	private static void appendReferenceChildTable(nu.xom.Element parentTable,
			nu.xom.Element tables) {
		
		if (parentTable.getFirstChildElement(RefrencedTables)!=null){
			nu.xom.Element refrencedTable = parentTable.getFirstChildElement(RefrencedTables);
			
			
			
			if(refrencedTable != null && refrencedTable.getChildElements().size()>0){	
				
				// One wrapper is shared by all referenced tables of this parent and receives each
				// rebuilt table in reply order.
				nu.xom.Element refrencedTables = new nu.xom.Element(RefrencedTables);
				for (int i = 0; i < refrencedTable.getChildElements().size(); i++) {
					nu.xom.Element refChildTable = (nu.xom.Element)refrencedTable.getChild(i);
					// Each referenced table is rebuilt with the same field rules as the top-level
					// table, except that ColumnType is written before IsIdentity in its columns.
					nu.xom.Element table = new nu.xom.Element(Table);
									
					if (refChildTable.getFirstChildElement(TableID) != null) {
						nu.xom.Element tableChild = new nu.xom.Element(TableID);
						tableChild.appendChild(refChildTable.getFirstChildElement(TableID)
								.getValue());
						table.appendChild(tableChild);
					}
					
					if (refChildTable.getFirstChildElement(TableName) != null) {
						nu.xom.Element tableChild = new nu.xom.Element(TableName);
						tableChild.appendChild(refChildTable.getFirstChildElement(TableName)
								.getValue());
						table.appendChild(tableChild);
					}
					
					if (refChildTable.getFirstChildElement(TableAliasName) != null) {
						nu.xom.Element tableChild = new nu.xom.Element(TableAliasName);
						tableChild.appendChild(refChildTable.getFirstChildElement(TableAliasName)
								.getValue());
						table.appendChild(tableChild);
					}
					
					nu.xom.Element columns = new nu.xom.Element(Columns);
					if (refChildTable.getFirstChildElement(Columns)!=null){
						nu.xom.Element cols = refChildTable.getFirstChildElement(Columns);
						for (int j = 0; j < cols.getChildElements().size(); j++) {
							nu.xom.Element col =  (nu.xom.Element)cols.getChild(j);
							nu.xom.Element column  = new nu.xom.Element(Column);
						
							
							if(col.getFirstChildElement(ColumnID)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(ColumnID);
								columnChild.appendChild(col.getFirstChildElement(ColumnID).getValue());
								column.appendChild(columnChild);
							}
							if(col.getFirstChildElement(ColumnName)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(ColumnName);
								columnChild.appendChild(col.getFirstChildElement(ColumnName).getValue());
								column.appendChild(columnChild);
							}
							
							if(col.getFirstChildElement(Alias)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(Alias);
								columnChild.appendChild(col.getFirstChildElement(Alias).getValue());
								column.appendChild(columnChild);
							}
							
							if(col.getFirstChildElement(ColumnType)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(ColumnType);
								columnChild.appendChild(col.getFirstChildElement(ColumnType).getValue());
								column.appendChild(columnChild);
							}
							// Same mapping as the top-level IsIdentity: 0 to N, 1 to Y, anything
							// else unchanged.
							if(col.getFirstChildElement(IsIdentity)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(IsIdentity);
								String isIdentity =col.getFirstChildElement(IsIdentity).getValue();
								if(isIdentity.equalsIgnoreCase("0")){
									isIdentity = "N";
									}
								else if(isIdentity.equalsIgnoreCase("1")){
									isIdentity = "Y";
									}
								columnChild.appendChild(isIdentity);
								column.appendChild(columnChild);
							}
							if(col.getFirstChildElement(ColumnDefaultValue)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(ColumnDefaultValue);
								columnChild.appendChild(col.getFirstChildElement(ColumnDefaultValue).getValue());
								column.appendChild(columnChild);
							}
							if(col.getFirstChildElement(ColumnLength)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(ColumnLength);
								columnChild.appendChild(col.getFirstChildElement(ColumnLength).getValue());
								column.appendChild(columnChild);
							}
							
							// Only an exact 0 becomes N; any other value becomes Y, as for the
							// top-level columns.
							if(col.getFirstChildElement(IsUnique)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(IsUnique);
								if(col.getFirstChildElement(IsUnique).getValue().equals("0")){
									columnChild.appendChild("N");
								}else{
									columnChild.appendChild("Y");
								}
								
								column.appendChild(columnChild);
							}
							
							if(col.getFirstChildElement(IsMandatory)!=null){
								nu.xom.Element columnChild  = new nu.xom.Element(IsMandatory);
								if(col.getFirstChildElement(IsMandatory).getValue().equals("0")){
									columnChild.appendChild("N");
								}else{
									columnChild.appendChild("Y");
								}
								
								column.appendChild(columnChild);
							}
							
							
							columns.appendChild(column);
						}
						table.appendChild(columns);
					}
					
					
					// Indices here follow the same presence and null-text rules as in
					// convertTableDefinition.
					nu.xom.Element indexes = new nu.xom.Element(Indices);
					if (refChildTable.getFirstChildElement(Indices)!=null){
						nu.xom.Element inds = refChildTable.getFirstChildElement(Indices);
						for (int j = 0; j < inds.getChildElements().size(); j++) {
							nu.xom.Element indx =  (nu.xom.Element)inds.getChild(j);
							nu.xom.Element index  = new nu.xom.Element(Index);
						
							
							if(indx.getFirstChildElement(IndexName)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(IndexName);
								indexChild.appendChild(indx.getFirstChildElement(IndexName).getValue());
								index.appendChild(indexChild);
							}
							if(indx.getFirstChildElement(IndexId)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(IndexId);
								indexChild.appendChild(indx.getFirstChildElement(IndexId).getValue());
								index.appendChild(indexChild);
							}
							if(indx.getFirstChildElement(Components)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(Components);
								indexChild.appendChild(indx.getFirstChildElement(Components).getValue());
								index.appendChild(indexChild);
							}
							if(indx.getFirstChildElement(IndexStatus)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(IndexStatus);
								indexChild.appendChild(indx.getFirstChildElement(IndexStatus).getValue());
								index.appendChild(indexChild);
							}
							if(indx.getFirstChildElement(IndexType)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(IndexType);
								indexChild.appendChild(indx.getFirstChildElement(IndexType).getValue());
								index.appendChild(indexChild);
							}
							// NULL, null or any other case of that text yields an empty
							// RefTableName element rather than a missing one.
							if(indx.getFirstChildElement(RefTableName)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(RefTableName);
								if(!"null".equalsIgnoreCase(indx.getFirstChildElement(RefTableName).getValue())){
									indexChild.appendChild(indx.getFirstChildElement(RefTableName).getValue());
								}
								index.appendChild(indexChild);
							}	
							
							if(indx.getFirstChildElement(RefColoumnName)!=null){
								nu.xom.Element indexChild  = new nu.xom.Element(RefColoumnName);
								if(!"null".equalsIgnoreCase(indx.getFirstChildElement(RefColoumnName).getValue())){
									indexChild.appendChild(indx.getFirstChildElement(RefColoumnName).getValue());
								}
								index.appendChild(indexChild);
							}
							
							
							indexes.appendChild(index);
						}
						table.appendChild(indexes);
					}
					
					if (parentTable.getFirstChildElement(RefrencedTables)!=null){
						refrencedTables.appendChild(table);
						// The wrapper is attached to the parent only when the last referenced
						// table has been added, so it appears once however many tables it
						// holds, whether or not those tables have Indices.
						if(i == refrencedTable.getChildElements().size()-1){
							tables.appendChild(refrencedTables);
						}
						// Recursing with refChildTable and the new table nests that table's own
						// references inside it; for a reply where A references B and B references
						// C, the output is Table A, RefrencedTables, Table B, RefrencedTables,
						// Table C.
						appendReferenceChildTable(refChildTable,table);
					}
				}
				
			}else{
				// A RefrencedTables element with no child elements still yields an empty wrapper,
				// so its presence in the reply is kept in the output.
				nu.xom.Element refrencedTables = new nu.xom.Element(RefrencedTables);
				tables.appendChild(refrencedTables);
			}
		}
		
		
		
	}
	
	
	
	
}
