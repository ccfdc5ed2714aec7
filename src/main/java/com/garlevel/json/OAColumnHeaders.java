package com.garlevel.json;

/**
 * One column header of an OATable result. No code reads its fields yet, so it carries none.
 */
public class OAColumnHeaders {

}
