package com.garlevel.iforms.custom;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormUtility;

import java.io.Serializable;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;

/**
 * Finds, creates and caches one listener factory per process name, and asks it for the event
 * handler.
 */
public class IFormContext implements Serializable {

	/**
	 * Cache keyed by process name. A failed creation stores null, and get returns null for it, so
	 * creation is tried again on the next call.
	 */
	public HashMap<String, IFormListenerFactory> singleInstance = new HashMap<String, IFormListenerFactory>();

	/**
	 * Class name fragments that a class name must contain to pass isTrustedClass.
	 */
	final HashSet<String> CLASS_METHOD_WHITE_LIST = new HashSet<>(
			Arrays.asList("com.garlevel.iforms.user.IFormListener", "com.garlevel.iforms.user.RCMAAircraft"));

	/**
	 * Sanitizes and HTML-escapes the name, then accepts it only if it contains one of the list
	 * entries as a substring. An exact match is not required.
	 */
	private boolean isTrustedClass(String className) {

		// : Removing the junk characters and symbols
		className = IFormUtility.TO_SANITIZE_STRING(className, false);

		// : Escaping HTML characters
		className = IFormUtility.escapeHtml4(className);

		// : Validating against the whitelisted classes
		for (String className_whiteList : CLASS_METHOD_WHITE_LIST) {

			if (className.contains(className_whiteList)) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Loads com.garlevel.iforms.user plus the sanitized process name when isTrustedClass accepts
	 * it, else returns null. If that class is missing, it falls back to
	 * com.garlevel.iforms.user.IFormListener. Returns null when neither can be created, and every
	 * failure is logged, not thrown.
	 */
	private IFormListenerFactory getCustomClazObject(String processName, String cabName) {
		IFormListenerFactory objFactory = null;
		try {
			// : Sanitizing the processName to remove the junk
			processName = IFormUtility.TO_SANITIZE_STRING(processName, false);

			// The package prefix is fixed, so the process name only picks a class inside
			// com.garlevel.iforms.user.
			String className = "com.garlevel.iforms.user." + processName;

			if (isTrustedClass(className)) {
				CLASS_METHOD_WHITE_LIST.add(className);
				// Needs a public no-arg constructor, and the class must implement
				// IFormListenerFactory or the cast fails.
				objFactory = (IFormListenerFactory) Class.forName(className).newInstance();
			}
		} catch (ClassNotFoundException cnfe) {
			// process specific listener class not found, fall back to the default listener class
			try {
				// A missing process class is logged and then handled by the fallback below.
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", cnfe.getMessage(), cnfe);

				String className = "com.garlevel.iforms.user.IFormListener";
				if (isTrustedClass(className)) {
					objFactory = (IFormListenerFactory) Class.forName(className).newInstance();
				}

			} catch (ClassNotFoundException cnf) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", cnf.getMessage(), cnf);
			} catch (Exception ex) {
				ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
			}
		} catch (Exception ex) {
			// Any other failure, such as a failed cast or instantiation, skips the fallback and
			// leaves null.
			ApplicationLogger.writeErrorLog(cabName, "InterfaceViewer", ex.getMessage(), ex);
		}
		return objFactory;
	}

	/**
	 * Returns the handler from the cached or newly created factory for this process, or null when
	 * no factory could be made.
	 */
	public IFormServerEventHandler getInstance(IFormReference objRef) {
		IFormListenerFactory processEventHandler = null;
		try {
			// get the object corresponding to the process name
			processEventHandler = singleInstance.get(objRef.getProcessName());

			// if not exist then create a new one
			if (processEventHandler == null) {
				processEventHandler = getCustomClazObject(objRef.getProcessName(), objRef.getCabinetName());
				// The result is cached even when it is null.
				singleInstance.put(objRef.getProcessName(), processEventHandler);
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(objRef.getCabinetName(), "InterfaceViewer", ex.getMessage(), ex);
		}
		if (processEventHandler != null) {
			// getClassInstance runs on every call, so whether handlers are shared depends on the
			// factory.
			return processEventHandler.getClassInstance(objRef);
		} else
			return null;
	}

}
