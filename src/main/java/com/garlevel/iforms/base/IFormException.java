/*
 * Checked exception for form errors that carries only a message.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;

public class IFormException extends Exception implements Serializable
{
	public IFormException(String s)
	{
		super(s);  
	}
}
