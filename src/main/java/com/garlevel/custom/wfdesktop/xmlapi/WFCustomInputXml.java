/*
 * Accumulates a workflow request XML string in a StringBuffer through ordered append calls.
 * Callers open it with `appendStartCallName`, add tags, close it with `appendEndCallName` and read
 * it back with `toString`. `generateXmlList` separately turns separator-delimited values into
 * repeated XML records.
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import com.garlevel.custom.wfdesktop.exception.WFException;

import java.io.Serializable;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

public class WFCustomInputXml implements Serializable
{

	StringBuffer inputXml;

	public WFCustomInputXml()
	{
		inputXml = new StringBuffer();
	}
		
	/**
	 * For example, "WMGetUserList" with "Input" gives `<?xml
	 * version="1.0"?><WMGetUserList_Input><Option>WMGetUserList</Option>`.
	 */
	public void appendStartCallName( String callName, String strOption )
	{	
		inputXml.append( "<?xml version=\"1.0\"?><" );
		inputXml.append( callName );
		inputXml.append( "_" );
		inputXml.append( strOption );
		inputXml.append( "><Option>" );
		inputXml.append( callName );
		inputXml.append( "</Option>" );
	}	
	
	public void appendEndCallName( String callName, String strOption )
	{	
		inputXml.append( "</" );
		inputXml.append( callName );
		inputXml.append( "_" );
		inputXml.append( strOption );
		inputXml.append( ">" );	
	}	

	/**
	 * A null value omits the tag entirely, which is how optional request fields are left out.
	 * Values are appended as given, without escaping.
	 */
	public void appendTagAndValue( String tagName, String tagValue )
	{
		if ( tagValue != null )
		{
			inputXml.append( "<" );
			inputXml.append(tagName);
			inputXml.append( ">" );
			inputXml.append( tagValue );
			inputXml.append( "</" );
			inputXml.append( tagName );
			inputXml.append( ">" );
	}	
	}

	public void appendTagAndValue( String partialXml )
	{
		if ( partialXml != null )
		{
			inputXml.append( partialXml );
		}
	}	
		
	public void appendTagStart( String strTagName )
	{
		inputXml.append( "<" );
		inputXml.append( strTagName );
		inputXml.append( ">" );
	}	

	public void appendTagEnd( String strTagName )
	{
		inputXml.append( "</" );
		inputXml.append( strTagName );
		inputXml.append( ">" );
	}	

	/**
	 * Replaces everything appended so far.
	 */
	public void setXml( String strXml )
	{
		inputXml = new StringBuffer( strXml );
	}		

	@Override
	public String toString()
	{
		return inputXml.toString();
	}

	/**
	 * Tag names come from `strTagVal` split on SEPERATOR1. Each SEPERATOR1-delimited record of
	 * `strActualVal` becomes one `strParentTag` element, with its SEPERATOR2 fields matched to tag
	 * names by position. A record with more fields than tag names runs past the `strTagList`
	 * array.
	 */
	public static String generateXmlList(String strParentTag, String strTagVal, String strActualVal, ResourceBundle genRSB) throws WFException
	{
		StringBuffer returnXml = new StringBuffer();
		int nCount = 0;
		String separator1 = genRSB.getString("SEPERATOR1");
		String separator2 = genRSB.getString("SEPERATOR2");

		StringTokenizer tokens = new StringTokenizer(strTagVal, separator1);
		String strTagList[] = new String[tokens.countTokens()];

		// Constructing the array of the column names to be used.
		nCount = 0;
		while (tokens.hasMoreTokens())
			strTagList[nCount++] = tokens.nextToken();

		// Parsing the column values
		tokens = new StringTokenizer(strActualVal, separator1);

		while (tokens.hasMoreTokens())
		{
			String tempVal = tokens.nextToken();
			// Delimiters are returned as tokens so that two in a row can be seen as an empty
			// field.
			StringTokenizer actualToken = new StringTokenizer(tempVal, separator2, true);
			nCount = 0;
			boolean bPrevSep = true;
			returnXml.append("<");
			returnXml.append(strParentTag);
			returnXml.append(">");
			while (actualToken.hasMoreTokens())
			{
				String strValue = actualToken.nextToken();
				boolean bSep = separator2.indexOf(strValue) >= 0;
				// Example, taking SEPERATOR2 as ",": tags "A;B;C" and record "1,,3" give tokens 1
				// , , 3. The first comma is skipped, the second becomes an empty B, and the result
				// is `<A>1</A><B></B><C>3</C>`.
				if (bSep && !bPrevSep)
				{
					bPrevSep = true;
					continue;
				}
				bPrevSep = bSep;
				if (bSep)
					strValue = "";
				returnXml.append("<");
				returnXml.append(strTagList[nCount]);
				returnXml.append(">");
				returnXml.append(strValue);
				returnXml.append("</");
				returnXml.append(strTagList[nCount]);
				returnXml.append(">");
				nCount++;
			}
			returnXml.append("</");
			returnXml.append(strParentTag);
			returnXml.append(">");

		}
		return returnXml.toString();
	}

}
