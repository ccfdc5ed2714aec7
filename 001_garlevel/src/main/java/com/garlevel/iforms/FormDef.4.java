package com.garlevel.iforms;
import com.garlevel.iforms.nav.IFormFragInfo;
import com.garlevel.iforms.nav.Menu;
import com.garlevel.iforms.nav.Navigation;
import java.io.Serializable;
import java.util.HashMap;

import nu.xom.Attribute;
import nu.xom.Element;
import nu.xom.Elements;

/**
 * the form definition object.Provides means to store and retrieve
 * clientside form details
 */
public class FormDef  implements Serializable {

private Navigation m_objNav;

private HashMap<String, IFormFragInfo> m_objFragmentMap =new HashMap<>();

/**
 * Writes one menu's step name and fragment details as attributes on the given element. The
 * fragment is looked up in the fragment map by the menu's own fragment name, so a fragment not in
 * the map is written as name "-1" with empty id, queue variable and project id.
 */
private void appendFragmentInfo (Element menuElement, Menu objMenu){ 

       menuElement.addAttribute(new Attribute("StepName",objMenu.getM_strMenuName()));
IFormFragInfo fragment = m_objFragmentMap.get(objMenu.getObjFragment().getM_strFragname());
        String fragmentName = "-1";
        String fragmentID = "";
        String projectID = "";
        String associatedQueueVar = "";
        // The queue variable is taken from the menu's fragment, but only when the map lookup
        // succeeds; otherwise it stays empty even if the menu holds one.
        if(fragment!=null){
            fragmentName = fragment.getM_strFragname();
            fragmentID = fragment.getM_strFragId();
            projectID = fragment.getM_strProjectID();
            associatedQueueVar = objMenu.getObjFragment().getM_strAssociatedQueueVar();
        }
        menuElement.addAttribute(new Attribute("FragmentName",fragmentName));
        menuElement.addAttribute(new Attribute("FragmentId",fragmentID));
         menuElement.addAttribute(new Attribute("FragmentQueueVar",associatedQueueVar));
        menuElement.addAttribute(new Attribute("ProjectId",projectID));
     } 

/**
 * Reverse of appendFragmentInfo: copies the attributes back into the menu's fragment. Missing
 * attributes become null, and a written "-1" fragment name is read back as "-1", not as empty. The
 * menu must already have a fragment set.
 */
private void parseFragmentInfo (Element menuElement, Menu objMenu){ 

       objMenu.setM_strMenuName(menuElement.getAttributeValue("StepName"));
       objMenu.getObjFragment().setM_strFragname(menuElement.getAttributeValue("FragmentName"));
       objMenu.getObjFragment().setM_strFragId(menuElement.getAttributeValue("FragmentId"));
       objMenu.getObjFragment().setM_strAssociatedQueueVar(menuElement.getAttributeValue("FragmentQueueVar"));
       objMenu.getObjFragment().setM_strProjectID(menuElement.getAttributeValue("ProjectId"));

       // Style attributes are written on every "Step", but the form-wide navigation style and
       // colours are set here for each step, so the last step read decides them.
       if (menuElement.getLocalName().equals("Step")){
    	   
       objMenu.setSelectedIcon(menuElement.getAttributeValue("IconName"));
       getM_objNav().setM_strSelectedStyle(menuElement.getAttributeValue("NavStyle"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgActiveColor(menuElement.getAttributeValue("BGActiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strbgInactiveColor(menuElement.getAttributeValue("BGInactiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuActiveColor(menuElement.getAttributeValue("MenuActiveColor"));
       getM_objGlobalFormStyle().getM_objFormStyle().setM_strMenuInactiveColor(menuElement.getAttributeValue("MenuInactiveColor"));
       }
       else{
       objMenu.setSelectedIcon(menuElement.getAttributeValue("IconName"));
       }
       // The queue list is not written out as an attribute, so it is restored from the fragment
       // map by name. A step whose fragment is not in the map keeps whatever queue list its new
       // fragment starts with.
       if(m_objFragmentMap!=null)
       {
              IFormFragInfo fragment = m_objFragmentMap.get(menuElement.getAttributeValue("FragmentName"));
              if(fragment!=null)
                     objMenu.getObjFragment().setQueueList(fragment.getQueueList());
       }
} 

/**
 * Writes the navigation as a "NavigationEnabled" flag plus a "NavigationInfo" element, only when
 * navigation has been added. An empty menu list still writes "NavigationInfo", just without a
 * "Steps" child.
 */
private void appendNavInfo(Element formBuffer){

if(isM_bNavigationAdded()){
       
       Element isNavigation =new Element("NavigationEnabled");
       isNavigation.appendChild("True");
       formBuffer.appendChild(isNavigation);
       
       Element navigationElement = new Element("NavigationInfo");
       if(!getM_objNav().getObjMenuList().isEmpty()){                
              Element menuElements = new Element("Steps");               
              for(Menu objMenu : getM_objNav().getObjMenuList()) {                    
                     Element menuElement = new Element("Step");                     
                     appendFragmentInfo(menuElement, objMenu);
                     menuElement.addAttribute(new Attribute("IconName",objMenu.getSelectedIcon()));   
                     // With no selected style stored, "num" is written, so reading it back sets
                     // the style to "num" rather than null.
                     if(getM_objNav().getM_strSelectedStyle()!=null){
                    	 menuElement.addAttribute(new Attribute("NavStyle",getM_objNav().getM_strSelectedStyle()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("NavStyle","num"));
                     }
                     // Null colours are written as empty strings, so after a read they come back
                     // as "" instead of null.
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("BGActiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgActiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("BGActiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("BGInactiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strbgInactiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("BGInactiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("MenuActiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuActiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("MenuActiveColor",""));
                     }
                     if(getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()!=null){
                    	 menuElement.addAttribute(new Attribute("MenuInactiveColor",getM_objGlobalFormStyle().getM_objFormStyle().getM_strMenuInactiveColor()));
                     }
                     else{
                    	 menuElement.addAttribute(new Attribute("MenuInactiveColor",""));
                     }
                     
                     
                     
                     // Only one level of sub-steps is written; sub-menus of sub-menus are not
                     // walked, and sub-steps carry no style or colour attributes.
                     if(!objMenu.getM_objSubMenuList().isEmpty()){                            
                            Element subMenuElements = new Element("SubSteps");                                                          
                            for(Menu subMenu : objMenu.getM_objSubMenuList()) {                               
                                   Element subMenuElement = new Element("SubStep");                                   
                                   appendFragmentInfo(subMenuElement, subMenu);                                   
                                   subMenuElement.addAttribute(new Attribute("IconName",subMenu.getSelectedIcon()));                                                                   
                                   subMenuElements.appendChild(subMenuElement);                                                                                             
                            }                                                         
                            menuElement.appendChild(subMenuElements);                    
                     }
                     menuElements.appendChild(menuElement);
              }           
              navigationElement.appendChild(menuElements);     
       }                
       formBuffer.appendChild(navigationElement);    
}
}

/**
 * Rebuilds the navigation from "NavigationInfo". Its presence alone turns navigation on, even with
 * no steps. When it is absent, the current navigation and flag are left untouched. The title is
 * always reset to "Navigation", whatever it was when written.
 */
private void parseNavInfo (Element formBuffer){

if(formBuffer.getFirstChildElement("NavigationInfo")!=null){
       m_objNav = new Navigation();
       setM_bNavigationAdded(true);
       m_objNav.setM_strNavTitle("Navigation");            
       Element navigationElement = formBuffer.getFirstChildElement("NavigationInfo");            
       Element steps = navigationElement.getFirstChildElement("Steps");
       if (steps != null) {              
              Elements stepList = steps.getChildElements("Step");
              if (stepList != null) {            
                     for (int i = 0 ; i < stepList.size();i++){              
                            Element step = stepList.get(i);                           
                            Menu objMenu = new Menu();
                            // Each menu gets a fresh fragment before parsing, because
                            // parseFragmentInfo writes into the menu's fragment.
                            objMenu.setObjFragment(new IFormFragInfo());
                            parseFragmentInfo(step, objMenu);                    
                            if (step.getFirstChildElement("SubSteps")!=null){                           
                                   Element subSteps = step.getFirstChildElement("SubSteps");   
                                   Elements subStepList = subSteps.getChildElements("SubStep");                                  
                                   for (int j = 0; j < subStepList.size();j++){
                                          Element subStep = subStepList.get(j);                                         
                                          Menu objSubMenu = new Menu();
                                          objSubMenu.setObjFragment(new IFormFragInfo());
                                          parseFragmentInfo(subStep, objSubMenu);                                        
                                          objMenu.getM_objSubMenuList().add(objSubMenu);                                                
                                   }                                      
                            }                          
                            // Steps are added to the navigation created above in document order,
                            // so the step order survives a write and read.
                            getM_objNav().getObjMenuList().add(objMenu);
                     }              
              }
       }
}    
     
}
}
