/*
 * Factory that the forms framework calls to get the server-side handler; each getClassInstance
 * call prints a marker and returns a new RCMAAircrafthandler.
 */
package com.garlevel.iforms.user;

import com.garlevel.iforms.custom.IFormListenerFactory;
import com.garlevel.iforms.custom.IFormReference;
import com.garlevel.iforms.custom.IFormServerEventHandler;

public class RCMAAircraft implements IFormListenerFactory {
	public static void main(String asgs[]) {
	}

	public IFormServerEventHandler getClassInstance(IFormReference ifr) {
		System.out.println("RCMAAircraft");
		return new RCMAAircrafthandler();
	}
}
