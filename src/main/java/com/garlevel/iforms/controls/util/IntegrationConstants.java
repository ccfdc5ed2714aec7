/*
 * Declares integration keys, folder-like names and three distinct operation codes (add 4, modify
 * 2, delete 3); as interface fields, all are implicitly public static final.
 */
package com.garlevel.iforms.controls.util;

import java.io.Serializable;

///////////////////////////////////////////////////////////////////////////
// Class Declaration
///////////////////////////////////////////////////////////////////////////

/**
 *
 * This Interface gives integration constants.
 *
 */
public interface IntegrationConstants extends Serializable {

    String MDMPLUGIN = "MDMPlugin";
    String FORM_ENTITY = "FormEntity";
    String ENTITY_ATTIBUTE = "EntityAttribute";
    int OPERATION_ADD = 4;
    int OPERATION_MODIFY = 2;
    int OPERATION_DELETE = 3;
    
    String WEBAPPROOT = "Forms";
    String PAGES = "Interfaces";
    String SUBPAGES = "Widgets";
    
}
