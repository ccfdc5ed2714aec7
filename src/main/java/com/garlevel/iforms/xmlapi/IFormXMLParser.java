package com.garlevel.iforms.xmlapi;

import java.io.Serializable;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

/**
 * Lightweight tag parser using indexOf on the raw string; no nesting, attributes or escaping is
 * understood, and the first match of a tag wins.
 */
public class IFormXMLParser implements Serializable {
	
private String m_strParseString=null;
private int m_iIndexOfPrevSearch=0;

public IFormXMLParser() {        }

public void setM_strParseString(String xmlString)
{
m_strParseString = xmlString;
// Resetting the cursor keeps getNextValueOf from continuing at an offset taken from an earlier
// document.
m_iIndexOfPrevSearch=0;	
}

public String getM_strParseString()
{
return m_strParseString;
}

public void SetInputXML(String sXML)
{
	setM_strParseString(sXML);
}

/**
 * @desc returns service name
 * @param sMode
 * @return
 */
public String getServiceName(String sMode)
{
String sStartTag = "<Option>";
String sEndTag = "</Option>";

if(sMode.trim().equalsIgnoreCase("A"))
	{
	sStartTag = "<AdminOption>";
	sEndTag = "</AdminOption>";
	}

int iEndIndex,iStartIndex;

iStartIndex=m_strParseString.indexOf(sStartTag,0);
if(iStartIndex<0)
	return "";

iEndIndex=m_strParseString.indexOf(sEndTag,iStartIndex);
// A matching end tag found before the start tag cannot occur because the search begins at
// iStartIndex; this check covers the -1 result for a missing end tag.
if(iEndIndex<=iStartIndex)
	return "";

String sData = m_strParseString.substring(iStartIndex+sStartTag.length(),iEndIndex);

return sData.trim();
}

/**
 * @desc returns true if valid else false.In case of no tag such as <?xml version=\"1.0\"?> it returns false
 * @return
 */
public boolean validateXML()
{
try
	{
	// Only this exact declaration counts; one with an encoding attribute or single quotes returns
	// false.
	if(m_strParseString.indexOf("<?xml version=\"1.0\"?>")<0)
		return false;
	return true;
	}
catch(Exception e)
	{
	return false;
	}
}

/**
 * @desc returns matching tag value
 * @param tag
 * @return
 */
public String getValueOf(String tag)
{
int idTag = m_strParseString.indexOf("<"+tag+">",0);
if (idTag == -1)
	{
	return "";                
	}

// Offset tag.length()+2 skips "<" and ">". With no closing tag indexOf returns -1 and substring
// throws, because this overload has no catch.
String strReturn = m_strParseString.substring((idTag+tag.length()+2), m_strParseString.indexOf("</" + tag + ">", idTag));
                       
if(strReturn.length() > 0)
	strReturn = strReturn.trim();
                        
return strReturn;
} 

/**
 * @desc returns matching tag value like getValueOf(tag), but "" when the tag is missing or not
 * closed
 * @param tag
 * @return
 */
public String GetValueOf(String tag)
{
try
	{
	return getValueOf(tag);
	}
catch(Exception e)
	{
	return "";
	}
}

/**
 * @desc returns matching tag value whose start tag lies between iStart and iEnd
 * @param tag
 * @param iStart
 * @param iEnd
 * @return
 */
public String getValueOf(String tag,int iStart,int iEnd)
{
try
	{

	// An iEnd of 0 or less means no upper bound.
	if(iEnd>0 && iEnd<iStart)
		return "";

	int idTag = m_strParseString.indexOf("<"+tag+">",iStart);
	if (idTag == -1)
		{
		return "";
		}

	// Only the start tag must lie within iEnd; the value may extend past it.
	if(iEnd>0 && idTag>iEnd)
		{
		return "";
		}

	String strReturn = m_strParseString.substring((idTag+tag.length()+2), m_strParseString.indexOf("</" + tag + ">", idTag));

	if(strReturn.length() > 0)
		strReturn = strReturn.trim();
						
	return strReturn;
	}
catch(Exception e)
	{
	return "";
	}
} 

/**
 * @desc Initialize the string between tag and set the m_iIndexOfPrevSearch at Starting tag 
 * and return the string..
 * @param strTag
 * @param iStart
 * @return
 */
public String getFirstValueOf(String strTag, int iStart)
{

try
	{
	int iStartIndex,iEndIndex;
	String strStartTag = "<" + strTag + ">";
	String strEndTag = "</" + strTag + ">";
	String strReturnVal = "";

	int iStartOffset = iStart;
	iStartIndex = m_strParseString.indexOf(strStartTag, iStartOffset);

	if (iStartIndex < 0)
		return "";
		

	iEndIndex = m_strParseString.indexOf(strEndTag,iStartIndex);

	if (iEndIndex <= iStartIndex)
		return "";

	// The cursor is placed just after the start tag, so getNextValueOf resumes inside this element
	// and nested tags of the same name are found next.
	m_iIndexOfPrevSearch=iStartIndex + strStartTag.length();

	strReturnVal = m_strParseString.substring((iStartIndex + strStartTag.length()),m_strParseString.indexOf(strEndTag, iStartIndex));
	if (strReturnVal.length() > 0)
		strReturnVal = strReturnVal.trim();

	return strReturnVal;

	}
catch (Exception e)
	{
	return "";
	}
} 

/**
 * @desc Return the next string in the Input xml from m_iIndexOfPrevSearch
 * @param strTag
 * @return
 */
public String getNextValueOf(String strTag)
{
try
	{

	int iStartIndex,iEndIndex;

	String strStartTag = "<" + strTag + ">";
	String strEndTag = "</" + strTag + ">";
	String strReturnVal = "";

	int iStartOffset = m_iIndexOfPrevSearch;
	
	iStartIndex = m_strParseString.indexOf(strStartTag,iStartOffset);

	if (iStartIndex < 0)
		return "";

	iEndIndex = m_strParseString.indexOf(strEndTag,iStartIndex);

	if (iEndIndex <= iStartIndex)
		return "";
		
	m_iIndexOfPrevSearch=iStartIndex + strStartTag.length();
	
	strReturnVal = m_strParseString.substring((iStartIndex + strStartTag.length()), m_strParseString.indexOf(strEndTag, iStartIndex));
	if (strReturnVal.length() > 0)
		strReturnVal = strReturnVal.trim();
	
	return strReturnVal;	
	}
catch(Exception e)
	{
	return "";
	}
}

/**
 * @desc returns number of fields
 * @param strTag
 * @param iStart
 * @param iEnd
 * @return
 */
public int getNoOfFields(String strTag,int iStart,int iEnd)
{
try
	{	
	int iStartIndex = iStart,iEndIndex = 0;
	int iTagCount = 0;
	
	String strStartTag = "<" + strTag + ">";
	String strEndTag = "</" + strTag + ">";
	
	do
		{
		iStartIndex = m_strParseString.indexOf(strStartTag,iStartIndex);
	
		if(iStartIndex < 0)
			break;
	
		if(iEnd > 0)
			{
			if(iStartIndex > iEnd)
				break;
			else
				{
				iTagCount++;
				iStartIndex = iStartIndex + strStartTag.length();
				}
			}
		else
			{
			iTagCount++;
			iStartIndex = iStartIndex + strStartTag.length();
			}
		}while(iStartIndex > 0);
	
		return iTagCount;
	}
catch(Exception e)
	{
	return 0;
	}
}

/**
 * @desc returns string value of tag
 * @param sTag
 * @param sDefaultValue
 * @param bFlag
 * @return
 */
public String getStringValueOf(String sTag,String sDefaultValue,boolean bFlag)
{
String  sData = "";

try
	{
	// Passing the full length as iEnd means no limit, which amounts to a search of the whole
	// document.
	sData = getValueOf(sTag,0,m_strParseString.length());
	if(!sData.equals(""))
		return sData;
	
	// bFlag selects whether the default or a fixed fallback ("", 0, false, null) is returned when
	// the tag is missing or unparsable.
	if(!bFlag)
		return "";
		
	return sDefaultValue;
	}
catch(Exception e)
	{
	if(bFlag)
		return sDefaultValue;
	else
		return "";
	}
}

/**
 * @desc returns long value of tag
 * @param sTag
 * @param lDefaultValue
 * @param bFlag
 * @return
 */
public long getLongValueOf(String sTag,long lDefaultValue,boolean bFlag)
{
String  sData = "";
try
	{
	sData = getValueOf(sTag,0,m_strParseString.length());
	if(sData.equals(""))
		{
		if(bFlag)
			return lDefaultValue;
		else
			return 0;
		}
	
	return Long.parseLong(sData);
	}
catch(Exception e)
	{
	if(bFlag)
		return lDefaultValue;
	else
	    return 0;
	}	
}

/**
 * @desc returns boolean value of tag
 * @param sTag
 * @param bDefaultValue
 * @param bFlag
 * @return
 */
public boolean getBoolValueOf(String sTag,boolean bDefaultValue,boolean bFlag)
{
String sData = "";

try
	{
	sData = getValueOf(sTag,0,m_strParseString.length());
	if(sData.equals(""))
		{
		if(bFlag)
			return bDefaultValue;
		else
			return false;
		}
		
	if(sData.equalsIgnoreCase("Y") || sData.equalsIgnoreCase("YES") || sData.equalsIgnoreCase("TRUE") || sData.equalsIgnoreCase("T"))
		return true;

	if(sData.equalsIgnoreCase("N") || sData.equalsIgnoreCase("NO") || sData.equalsIgnoreCase("FALSE") || sData.equalsIgnoreCase("F"))
		return false;

	try
		{
		// Numeric text counts as true only when positive, so "0" and "-3" become false.
		if(Long.parseLong(sData) > 0)
			return true;
		else
			return false;
		}
	catch(Exception e)
		{
		if(bFlag)
			return bDefaultValue;
		else
			return false;	
		}
	}
catch(Exception e)
	{
	if(bFlag)
	    return bDefaultValue;
	else
		return false;
	}
}

/**
 *@desc returns int value of tag
 * @param sTag
 * @param iDefaultValue
 * @param bFlag
 * @return
 */
public int getIntValueOf(String sTag,int iDefaultValue,boolean bFlag)
{
String  sData = "";		
try
	{
	sData = getValueOf(sTag,0,m_strParseString.length());

	if(sData.equals(""))
		{
		if(bFlag)
			return iDefaultValue;
		else
			return 0;
		}
	
	return Integer.parseInt(sData);
	}
catch(Exception e)
	{
	if(bFlag)
		return iDefaultValue;
	else
		return 0;
	}	
}

/**
 * @desc returns double value of tag
 * @param sTag
 * @param dDefaultValue
 * @param bFlag
 * @return
 */
public double getDoubleValueOf(String sTag,double dDefaultValue,boolean bFlag)
{
String sData = "";

try
	{

	sData = getValueOf(sTag,0,m_strParseString.length());
	if(sData.equals(""))
		{
		if(bFlag)
			return dDefaultValue;
		else
			return 0;
		}

	return Double.parseDouble(sData);
	}
catch(Exception e)
	{
	if(bFlag)
    return dDefaultValue;
else
	return 0;
}	
}

/**
 * @desc returns date value of tag
 * @param sTag
 * @param dtDefaultValue
 * @param bFlag
 * @return
 */
public Date getDateValueOf(String sTag,Date dtDefaultValue,boolean bFlag)
{
String sData = "";
Date dDate = null;	

try
	{
	sData = getValueOf(sTag,0,m_strParseString.length());
	if(sData.equals(""))
		{
		if(bFlag)
			return dtDefaultValue;
		else
			return null;
		}
	
	// The format requires a fraction of a second, for example "2020-01-31 13:45:10.5"; a value
	// without ".S" fails to parse and falls back.
	SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss.S", Locale.US);
	dDate = sdf.parse(sData);	
	return dDate;

	}
catch(Exception e)
	{
	if(bFlag)
		return dtDefaultValue;
	else
		return null;
	}
}

/**
 * @desc returns string value 
 * @return
 */
public String toString()
{
return m_strParseString;
}

/**
 * @desc A function to get the value of an XML field along with the tag e.g.<fieldName>value</fieldName>
 * @param sTag
 * @param sDefaultValue
 * @param bFlag
 * @return
 */
public String getStringValueWithTag(String sTag, String sDefaultValue, boolean bFlag)
{
	String sData = "";
	String strStartTag = "<" + sTag + ">";
	String strEndTag = "</" + sTag + ">";
	
	try
	{	
		sData = getValueOf(sTag,0,m_strParseString.length());
		if(sData.equals(""))
		{
			if(bFlag)				
				return strStartTag + sDefaultValue + strEndTag;

			else
				return strStartTag + "" + strEndTag;
		}
		
		return strStartTag + sData + strEndTag;
		
	}
	catch(Exception e)
	{
		if(bFlag)
			return strStartTag + sDefaultValue + strEndTag;
		else
			return strStartTag + "" + strEndTag;
	}
}

}
