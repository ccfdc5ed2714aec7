/*
 * Builds a XOM element for a user-defined name. In the session's new server XML format, and always
 * with the one-argument constructor, the tag is Attribute and the real name goes into a
 * UserDefinedName attribute; otherwise the name itself is the tag.
 */
package com.garlevel.iforms.base;

import com.garlevel.iforms.session.IFormSession;

import java.io.Serializable;

import nu.xom.Attribute;
import nu.xom.Element;

public class UserDefinedElement extends Element implements Serializable {

	public UserDefinedElement(String elementName, IFormSession objFormSession)
	{
		// Because super must come first, the session flag is read twice: once here to pick the
		// tag, then again to decide on the attribute.
		super (objFormSession.isM_bNewFormatServerXML()?"Attribute":elementName);
		if(objFormSession.isM_bNewFormatServerXML())
		{
			Attribute attr=new Attribute("UserDefinedName",elementName);
			this.addAttribute(attr);
		}
	}
	public UserDefinedElement(String elementName)
	{
		super ("Attribute");
		Attribute attr=new Attribute("UserDefinedName",elementName);
		this.addAttribute(attr);
		
	}

}
