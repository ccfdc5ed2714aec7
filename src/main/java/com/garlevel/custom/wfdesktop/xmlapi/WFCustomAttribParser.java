/*
 * Fills a copy of an attribute structure with values from an XML document. fillDataStructure
 * copies the template through copyHashMap, which also registers each copied attribute in varIdMap
 * by its variable id. It then walks the root's children with extractFillData, which matches each
 * element to an attribute by its "VariableId#VarFieldId" key and creates attributes for unknown
 * keys. Attributes flagged Unbounded "Y" collect their values in lists through fillArray.
 * Non-repeating complex elements are parsed again recursively into their own sub-map.
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import com.garlevel.custom.mvcbeans.controller.helper.WFCustomConstants;
import com.garlevel.custom.mvcbeans.controller.workdesk.CustomWorkdeskAttribute;
import com.garlevel.custom.mvcbeans.model.CustomWiAttribHashMap;
import com.garlevel.xom.parser.XOMadapter;

import java.io.IOException;
import java.io.Serializable;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;

import nu.xom.Attribute;
import nu.xom.Builder;
import nu.xom.Document;
import nu.xom.Element;
import nu.xom.Node;
import nu.xom.Text;

public class WFCustomAttribParser implements Serializable{
    
    /**
     * Works on a fresh copy of structureMap; varIdMap is filled with "VariableId#VarFieldId" keys
     * for that copy. IOException and OutOfMemoryError are swallowed, as in WFAttribParser; any
     * other failure, such as malformed XML, reaches the caller.
     */
    public static CustomWiAttribHashMap fillDataStructure( String strXml,
            CustomWiAttribHashMap structureMap,
            LinkedHashMap varIdMap, String dateFormat )
    {
        // The copy is made before parsing, so when an IOException is swallowed the caller still
        // gets the copied structure with its template values.
        CustomWiAttribHashMap cloneAttribMap = copyHashMap( structureMap, varIdMap, dateFormat );
        try
        {
            Builder oBuilder = new Builder();
            Document document = new XOMadapter().convert(
                    new StringReader( strXml ) );
            Element element=null;
            element = document.getRootElement();
            for ( int cnt = 0; cnt < element.getChildCount(); cnt++ )
            {
                // "0#0" is only a starting key. Each child Element replaces it with its own key,
                // so it matters only for a Text node directly under the root, which is looked up
                // under "0#0".
                extractFillData( element.getChild( cnt ), "0#0",
                        varIdMap, cloneAttribMap, dateFormat );
            }
        }
        catch ( IOException | OutOfMemoryError e )
        {
        }
        return cloneAttribMap;
    }
    
    /**
     * Each attribute is rebuilt with the same name, type, length, unbounded flag, variable id and
     * simple name, plus the given dateFormat. Its value is then copied by kind: lists through
     * copyArrayList, complex maps by recursion into the same varIdMap, and anything else by
     * reference. A null varIdMap skips registration, and two attributes with the same variable id
     * leave the later one in varIdMap.
     */
    public static CustomWiAttribHashMap copyHashMap( CustomWiAttribHashMap map1,
            LinkedHashMap varIdMap, String dateFormat )
    {
        CustomWiAttribHashMap toReturn = new CustomWiAttribHashMap();
        String key;
        String unbounded;
        ArrayList value;
        CustomWiAttribHashMap complexValue;
        CustomWorkdeskAttribute newAttrib;
        
        for ( Iterator itr = map1.keySet().iterator(); itr.hasNext(); )
        {
            key = String.valueOf( itr.next() );
            CustomWorkdeskAttribute wiAttrib = (CustomWorkdeskAttribute) map1
                    .get( key );
            String varType = wiAttrib.getVarType();
            unbounded = wiAttrib.getUnbounded();
            newAttrib = new CustomWorkdeskAttribute( wiAttrib.getName(),
                    wiAttrib.getType(), wiAttrib.getLength(), unbounded,
                    wiAttrib.getVarId(), null, wiAttrib.getSimpleName(), dateFormat );
            if ( varIdMap != null )
            {
                varIdMap.put( wiAttrib.getVarId(), newAttrib );
            }
            // The unbounded check comes first, so a repeating complex attribute is copied as a
            // list, not as a map.
            if ( unbounded.equalsIgnoreCase( "Y" ) )
            {
                value = (ArrayList) wiAttrib.getAttribValue();
                ArrayList newArray = copyArrayList( value, varType, dateFormat );
                newAttrib.setValue( newArray );
            }
            else if ( varType.equals( WFCustomConstants.NG_VAR_COMPLEX ) )
            {
                complexValue = (CustomWiAttribHashMap) wiAttrib.getAttribValue();
                newAttrib.setValue( copyHashMap( complexValue, varIdMap, dateFormat ) );
            }
            else
            {
                newAttrib.setValue( wiAttrib.getAttribValue() );
            }
            toReturn.put( key, newAttrib );
        }
        return toReturn;
    }
    
    /**
     * A complex list must have at least one element. Only element 0, the row template that
     * extractFillData and fillArray copy for each new row, goes into the new list. A simple list
     * is copied element by element.
     */
    public static ArrayList copyArrayList( ArrayList fromlist, String varType,
            String dateFormat )
    {
        ArrayList toReturn = new ArrayList();
        if ( varType.equals( WFCustomConstants.NG_VAR_COMPLEX ) )
        {
            CustomWiAttribHashMap arrHashMap = (CustomWiAttribHashMap) fromlist
                    .get( 0 );
            copyHashMap( arrHashMap, null, dateFormat );
            toReturn.add( arrHashMap );
        }
        else
        {
            for ( int cnt = 0; cnt < fromlist.size(); cnt++ )
            {
                toReturn.add( fromlist.get( cnt ) );
            }
        }
        return toReturn;
    }
    
    /**
     * The variableId argument is the key of the enclosing element and is used only when o is a
     * Text node.
     */
    public static void extractFillData( Node o, String variableId,
            LinkedHashMap varIdMap, CustomWiAttribHashMap cloneAttribMap, String dateFormat )
                    throws IOException
    {
        Element element;
        Attribute attrib;
        String variableId1;
        Text text;
        if ( o instanceof Element )
        {
            element = (Element) o;
            attrib = element.getAttribute( "VariableId" );
            variableId1 = (attrib == null) ? "" : attrib.getValue();
            attrib = element.getAttribute( "VarFieldId" );
            String varfieldId = (attrib == null) ? "" : attrib.getValue();
            // Missing attributes become "". For example, VariableId="12" and VarFieldId="0" give
            // "12#0", and an element with neither attribute gives "#".
            variableId = variableId1 + "#" + varfieldId;
            CustomWorkdeskAttribute wiAttrib = (CustomWorkdeskAttribute)varIdMap.get( variableId );
            // An unknown key creates a new attribute from the element's Type, which must be
            // present, plus Length (default "") and Unbounded (default "N"). The new attribute is
            // registered in varIdMap and in cloneAttribMap under the element's qualified name.
            if ( wiAttrib == null )
            {
                attrib = element.getAttribute( "Type" );
                String type = attrib.getValue();
                attrib = element.getAttribute( "Length" );
                String length = (attrib == null) ? "" : attrib.getValue();
                attrib = element.getAttribute( "Unbounded" );
                String unbounded = (attrib == null) ? "N" : attrib.getValue();
                wiAttrib = new CustomWorkdeskAttribute( element.getQualifiedName(),
                        type, length, unbounded, variableId, "",
                        element.getQualifiedName(), dateFormat );
                varIdMap.put( variableId, wiAttrib );
                cloneAttribMap.put( element.getQualifiedName(), wiAttrib );
            }
            
            // A repeating complex element appends a new row copied from the list's row template.
            // Each child element then fills the member named "<attribute>-<child>", such as
            // "Address-City". Every child must be an Element for the cast to succeed.
            if ( wiAttrib.getUnbounded().equals( "Y" ) )
            {
                if ( wiAttrib.getVarType().equals(
                        WFCustomConstants.NG_VAR_COMPLEX ) )
                {
                    ArrayList fillList =
                            (ArrayList)wiAttrib.getAttribValue();
                    CustomWiAttribHashMap structMap =
                            (CustomWiAttribHashMap) fillList.get( 0 );
                    CustomWiAttribHashMap newMap = copyHashMap( structMap, null, dateFormat );
                    fillList.add( newMap );
                    
                    for ( int i = 0; i < element.getChildCount(); i++ )
                    {
                        String name = wiAttrib.getName() + "-"
                                + ((Element) element.getChild( i ))
                                .getQualifiedName();
                        CustomWorkdeskAttribute newAttrib =
                                (CustomWorkdeskAttribute) newMap.get( name );
                        fillArray( element.getChild( i ), newAttrib, dateFormat );
                    }
                }
                else
                {
                    for ( int i = 0; i < element.getChildCount(); i++ )
                    {
                        fillArray( element.getChild( i ), wiAttrib, dateFormat );
                    }
                }
            }
            else
            {
                // Re-serializes the element and parses it with an empty template and a fresh id
                // map, so every member is built from its XML attributes. This path always uses
                // "dd/MM/yyyy" rather than the caller's dateFormat.
                if ( wiAttrib.getVarType().equals(
                        WFCustomConstants.NG_VAR_COMPLEX ) )
                {
                    CustomWiAttribHashMap subStructureMap = new CustomWiAttribHashMap();
                    LinkedHashMap subVarIdMap = new LinkedHashMap();
                    CustomWiAttribHashMap subAttributeMap = fillDataStructure(
                            element.toXML(), subStructureMap, subVarIdMap, "dd/MM/yyyy" );
                    wiAttrib.setValue( subAttributeMap );
                }
                else
                {
                    // Recurses with this element's key so that its Text child sets the attribute's
                    // value.
                    for ( int i = 0; i < element.getChildCount(); i++ )
                    {
                        extractFillData( element.getChild( i ),
                                variableId, varIdMap, cloneAttribMap, dateFormat );
                    }
                }
            }
        }
        else if ( o instanceof Text )
        {
            text = (Text) o;
            CustomWorkdeskAttribute wiAttrib =
                    (CustomWorkdeskAttribute) varIdMap.get( variableId );
            // Text whose key matches no registered attribute is ignored.
            if ( wiAttrib != null )
                wiAttrib.setValue( text.getValue() );
        }
    }
    
    @SuppressWarnings ( "unchecked" )
    public static void fillArray( Node o, CustomWorkdeskAttribute wiAttrib, String dateFormat )
    {
        if ( o instanceof Element )
        {
            Element element = (Element) o;
            if ( wiAttrib.getUnbounded().equals( "Y" ) )
            {
                if ( wiAttrib.getVarType().equals(
                        WFCustomConstants.NG_VAR_COMPLEX ) )
                {
                    ArrayList fillList =
                            (ArrayList)wiAttrib.getAttribValue();
                    CustomWiAttribHashMap structMap = (CustomWiAttribHashMap) fillList.get( 0 );
                    CustomWiAttribHashMap newMap = copyHashMap( structMap, null, dateFormat );
                    fillList.add( newMap );
                    for ( int i = 0; i < element.getChildCount(); i++ )
                    {
                        String name = wiAttrib.getName() + "-"
                                + ((Element) element.getChild( i ))
                                .getQualifiedName();
                        CustomWorkdeskAttribute newAttrib =
                                (CustomWorkdeskAttribute ) newMap.get( name );
                        fillArray( element.getChild( i ), newAttrib, dateFormat );
                    }
                }
                else
                {
                    for ( int i = 0; i < element.getChildCount(); i++ )
                        fillArray( element.getChild( i ), wiAttrib, dateFormat );
                }
            }
            else
            {
                if ( wiAttrib.getVarType().equals(
                        WFCustomConstants.NG_VAR_COMPLEX ) )
                {
                    CustomWiAttribHashMap fillMap =
                            (CustomWiAttribHashMap) wiAttrib
                            .getAttribValue();
                    CustomWorkdeskAttribute memberAttrib =
                            (CustomWorkdeskAttribute) fillMap
                            .get( wiAttrib.getName() + "-"
                                    + element.getQualifiedName() );
                    // If no member matches the child's name, its content is filled into the parent
                    // attribute itself.
                    if ( memberAttrib == null )
                    {
                        for ( int i = 0; i < element.getChildCount(); i++ )
                            fillArray( element.getChild( i ), wiAttrib, dateFormat );
                    }
                    else
                    {
                        for ( int i = 0; i < element.getChildCount(); i++ )
                            fillArray( element.getChild( i ), memberAttrib, dateFormat );
                    }
                }
                else
                {
                    for ( int i = 0; i < element.getChildCount(); i++ )
                        fillArray( element.getChild( i ), wiAttrib, dateFormat );
                }
            }
        }
        else if ( o instanceof Text )
        {
            Text text = (Text) o;
            // For a simple repeating attribute, <Values><V>1</V><V>2</V></Values> appends "1" and
            // then "2" after whatever the copied list already holds.
            if ( wiAttrib.getUnbounded().equals( "Y" ) )
            {
                ArrayList fillList =
                        (ArrayList)wiAttrib.getAttribValue();
                fillList.add( text.getValue() );
            }
            else
            {
                wiAttrib.setValue( text.getValue() );
            }
        }
    }
}
