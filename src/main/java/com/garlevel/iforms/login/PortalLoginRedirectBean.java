/*
 * Declares a public class with no fields, constructors or methods, so instances carry no state.
 */
package com.garlevel.iforms.login;

public class PortalLoginRedirectBean {
}
