/*
 * Walks the repeated elements of one tag inside an XML string by plain text search, without
 * parsing the XML. Each list keeps a fixed window (startPos to endPos) and a cursor (elementStart
 * to elementEnd) that spans the current element, including its closing tag. Ascending use is:
 * construct, which puts the cursor on the first element, then check hasMoreElements, read with
 * getVal or getCurrentXml, and call skip. Descending use starts with reInitialize(false) and then
 * uses the boolean overloads. createList returns a nested list over a child list found after the
 * cursor.
 */
package com.garlevel.custom.wfdesktop.xmlapi;

import java.io.Serializable;

public class WFCustomXmlList implements Serializable {

	public String xmlString=null;
	public String listTag=null;	
	int startPos		= 0;
	int endPos			= 0;
	int elementStart	= 0;
	int elementEnd		= 0;
	private String strXml;
	private String strListTag;
	
	public WFCustomXmlList() {
		;
	}
	
	public WFCustomXmlList(String outXml,String tag,int startPos,int endPos){
		xmlString = outXml;
		listTag = tag;
		strXml = xmlString;
		strListTag=tag;
		this.startPos = startPos;
		this.endPos = endPos;		
		elementStart = this.startPos;				
		// The cursor end is the first closing tag at or after startPos; adding length+3 moves past
		// "</", the tag and ">", so "Row" adds 6.
		elementEnd = strXml.indexOf("</"+strListTag+">",elementStart);		
		if ( elementEnd != -1 ) {
			elementEnd +=listTag.length()+3;
		}
	}
	public void reInitialize(){
		elementStart = startPos;
		elementEnd = strXml.indexOf("</"+strListTag+">",elementStart);		
		if ( elementEnd != -1 ) {
			elementEnd +=strListTag.length()+3;
		}
	}
	
	public void reInitialize(boolean isAscending){
		if(isAscending){
			elementStart = startPos;
			elementEnd = strXml.indexOf("</"+strListTag+">",elementStart);		
			if ( elementEnd != -1 ) {
				elementEnd +=strListTag.length()+3;
			}
		}else{
			this.reInitializeDesc();
		}
	}
	
	boolean reInitializeDesc(){
		// Searches back from endPos for the last closing tag, then for the opening tag before it,
		// so the cursor lands on the last element.
		elementEnd = strXml.lastIndexOf("</"+strListTag+">",endPos);
		if ( elementEnd == -1 ){
			return false;
		}
		elementEnd +=strListTag.length()+3;
		elementStart = strXml.lastIndexOf("<"+strListTag+">",elementEnd);		
		return true;
	}

	public WFCustomXmlList createList(String listStartTag, String elementTag){
		int initPos = strXml.indexOf("<"+listStartTag+">",elementStart);
		if ( initPos == -1) {
			// If the list tag is missing, an empty list is returned; its elementEnd is -1 and
			// every hasMoreElements check answers false.
			return new WFCustomXmlList("",elementTag,0,0);
		}
		// Skips "<", the tag and ">", so for "Items" the window starts 7 characters after the
		// match.
		initPos = initPos+2+listStartTag.length();

		int lastPos = strXml.indexOf("</"+listStartTag+">",initPos);
		
		return new WFCustomXmlList(xmlString,elementTag,initPos,lastPos);
	}

	public boolean hasMoreElements(){
		int index1 = strXml.indexOf("<"+strListTag+">",elementStart);
		int index2 = strXml.indexOf("</"+strListTag+">",elementStart);
		if ( index2 == -1 || index1 == -1) {
			return false;
		}
		
		// True only when an opening tag comes before the next closing tag and that closing tag
		// lies inside the window.
		if ( index2 > index1 && index2 < endPos) {
			return true;
		}
		return false;
	}
	
	public boolean hasMoreElements(boolean isAscending){
		// elementEnd is -1 once a skip or an initialisation found no closing tag, in either
		// direction.
		if(elementEnd ==-1){
			return false;
		}
		if(isAscending){
			int index = strXml.indexOf("<"+strListTag+">",elementStart);
			if(index == -1 )
				return false;
			if(index < endPos )
				return true;
			return false;
		}else{
			return this.hasMoreElementsDesc();
		}

	}

	boolean hasMoreElementsDesc(){
		// Looks back from elementStart, so the current element's own opening tag counts and is
		// checked against the window start.
		int index = strXml.lastIndexOf("<"+strListTag+">",elementStart);
		if ( index == -1) {
			return false;
		}
		if ( index >= startPos) {
			return true;
		}
		return false;
	}	
	
	public void skip(){
		elementStart = elementEnd;
		elementEnd =  strXml.indexOf("</"+strListTag+">",elementStart)+strListTag.length()+3;
	}

	public void skip(boolean isAscending){
		if(isAscending){
			elementStart = elementEnd;
			elementEnd =  strXml.indexOf("</"+strListTag+">",elementStart);		
			if ( elementEnd != -1 ) {
				elementEnd +=strListTag.length()+3;
			}
		}else{
			this.skipDesc();
		}
	}

	void skipDesc(){
		elementEnd = elementStart;
		// Searching from elementEnd-1, which is the old start minus one, excludes the current
		// element; if nothing is found, elementEnd becomes -1 so hasMoreElements(false) stops.
		elementStart =  strXml.lastIndexOf("<"+strListTag+">",elementEnd-1);
		if ( elementStart == -1) {
			elementEnd= -1;
		}		
	}	

	public String getVal(String tag){
		if ( elementStart == -1 || elementEnd == -1) {
			return "";
		}
		// The value counts only if its opening tag starts before the cursor end; its closing tag
		// is searched from elementStart.
		int startIndex = strXml.indexOf("<"+tag+">",elementStart);
		if ( startIndex == -1 || startIndex >= elementEnd) {
			return "";
		}
		return xmlString.substring(startIndex+tag.length()+2,strXml.indexOf("</"+tag+">",elementStart));
	}

	public String toString() {
		if ( xmlString == null ) {
			return "";
		}
		return xmlString;
	}

	public String getCurrentXml(){
		if ( xmlString == null ) {
			return "";
		}
		// Returns the text of the cursor span, from the element's start to just past its closing
		// tag.
		return xmlString.substring(elementStart, elementEnd);
	}
}
