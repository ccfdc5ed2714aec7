/*
 * Builds the server event handler used for a given form reference.
 */
package com.garlevel.iforms.custom;

import java.io.Serializable;

public interface IFormListenerFactory extends Serializable {
	
	public IFormServerEventHandler getClassInstance(IFormReference iFormRef);
}
