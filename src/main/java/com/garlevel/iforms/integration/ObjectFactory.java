/*
 * Creates integration objects by reflection from a simple class name in the
 * com.garlevel.iforms.integration package, e.g. "FormEntity" loads
 * com.garlevel.iforms.integration.FormEntity.
 */
package com.garlevel.iforms.integration;

import java.io.Serializable;

public class ObjectFactory implements Serializable{
	
	public static DataObjectInterface getDataObject(String dataType){
		DataObjectInterface dataObject =null;
		  try{
		   // Any Exception or Error, such as an unknown class, no public no-argument constructor
		   // or a wrong type, is swallowed and null returned, so callers must check for null.
		   dataObject = (DataObjectInterface)Class.forName("com.garlevel.iforms.integration." + dataType).newInstance();
		  }
		  catch (Exception | Error ex){
		  }
		  return dataObject;
	}
	
	public static IntegrationSource getIntegrationSource(String integrationName){
		IntegrationSource integObject =null;
		  try{
			  integObject = (IntegrationSource)Class.forName("com.garlevel.iforms.integration." + integrationName).newInstance();
		  }
		  catch (Exception | Error ex){
		  }
		  return integObject;
	}


}
