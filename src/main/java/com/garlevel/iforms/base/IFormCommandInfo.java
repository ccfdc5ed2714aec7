/*
 * Describes which configurable commands a form control may fire for an event, and which parameters
 * each command takes, as a small XML document. getCommandsList maps a control type and an event
 * name to command names and adds "Load" in front of any non-empty result. getParametersList maps a
 * command name to one of the private builders. Each builder assembles a CommandParameters tree
 * with XOM and serializes it, and an empty string comes back for unknown commands or on any build
 * error. Each call builds a fresh list or tree.
 */
package com.garlevel.iforms.base;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.ResourceBundle;

import nu.xom.Attribute;
import nu.xom.Document;
import nu.xom.Element;

public class IFormCommandInfo implements Serializable {
   private static HashMap<String, String> paramMapper = new HashMap();

   private static void fillParameterMap(ResourceBundle omniforms) {
   }

   /**
    * Control types compare case-insensitively but events compare case-sensitively. For example,
    * ("TextBox", "KeyDown") gives [Load, AutoComplete], ("textbox", "keydown") gives an empty
    * list, and ("combo", any event, null included) gives [Load, WFRefreshInterfaces]. A null or
    * unlisted control type gives an empty list with no "Load".
    */
   public static List getCommandsList(String controlType, String event) {
      List lstCommands = new ArrayList();
      if (controlType != null) {
         // textbox and textarea take the text branch, the nested check covers five more types, and
         // any other type leaves the list empty.
         if (!controlType.equalsIgnoreCase("textbox") && !controlType.equalsIgnoreCase("textarea")) {
            if (controlType.equalsIgnoreCase("checkbox") || controlType.equalsIgnoreCase("radio") || controlType.equalsIgnoreCase("combo") || controlType.equalsIgnoreCase("datepick") || controlType.equalsIgnoreCase("listbox")) {
               lstCommands = getCommandsForCheck(event);
            }
         } else {
            lstCommands = getCommandsForText(event);
         }
      }

      // "Load" is added only to a non-empty list, so a list holding just "Load" never occurs and
      // an empty result means no command applies.
      if (lstCommands.size() > 0) {
         lstCommands.add(0, "Load");
      }

      return lstCommands;
   }

   /**
    * Matches the command name case-insensitively but passes on the caller's spelling, so
    * "getpicklist" produces Name="getpicklist". A null name, or a name with no builder such as
    * Load or WFRefreshInterfaces from getCommandsList, gives an empty string. RouteCriteria is
    * served by getParamListRouteCriterion.
    */
   public static String getParametersList(String pcommand) {
      String parametersXML = "";
      if (pcommand != null) {
         if (pcommand.equalsIgnoreCase("NGLaunchURL")) {
            parametersXML = getParamListLaunchUrl(pcommand);
         } else if (pcommand.equalsIgnoreCase("GetPickList")) {
            parametersXML = getParamListPicklist(pcommand);
         } else if (pcommand.equalsIgnoreCase("AutoComplete")) {
            parametersXML = getParamListAutoComplete(pcommand);
         } else if (pcommand.equalsIgnoreCase("RouteCriteria")) {
            parametersXML = getParamListRouteCriterion(pcommand);
         } else if (pcommand.equalsIgnoreCase("RouteJourney")) {
            parametersXML = getParamListRouteJourney(pcommand);
         } else if (pcommand.equalsIgnoreCase("GetOTP")) {
            parametersXML = getParamListGetOTP(pcommand);
         } else if (pcommand.equalsIgnoreCase("ValidateOTP")) {
            parametersXML = getParamListValidateOTP(pcommand);
         } else if (pcommand.equalsIgnoreCase("OpenTransaction")) {
            parametersXML = getParamListOpenTransaction(pcommand);
         } else if (pcommand.equalsIgnoreCase("CreateTransaction")) {
            parametersXML = getParamListCreateTransaction(pcommand);
         }
      }

      return parametersXML;
   }

   private static List getCommandsForForm(String pevent) {
      List lstCommands = new ArrayList();
      lstCommands.add("WFRefreshInterfaces");
      return lstCommands;
   }

   /**
    * KeyPressF3 maps to GetPickList and KeyDown maps to AutoComplete. The match is exact and
    * case-sensitive, and a null or other event falls through to an empty list.
    */
   private static List getCommandsForText(String pevent) {
      List lstCommands = new ArrayList();
      if (pevent != null && pevent.equals("KeyPressF3")) {
         lstCommands.add("GetPickList");
      } else if (pevent != null && pevent.equals("KeyDown")) {
         lstCommands.add("AutoComplete");
      }

      return lstCommands;
   }

   /**
    * Every check-style control gets the same single command whatever the event, null included.
    */
   private static List getCommandsForCheck(String pevent) {
      List lstCommands = new ArrayList();
      lstCommands.add("WFRefreshInterfaces");
      return lstCommands;
   }

   /**
    * Every builder has this shape. A CommandParameters root holds two sibling children: a Command
    * element carrying the Name attribute, and a Parameters element holding one empty child per
    * parameter, each with a ControlType attribute, in append order. Here that gives three textbox
    * parameters: Url, WindowName and WindowDecoration.
    */
   private static String getParamListLaunchUrl(String commandName) {
      ResourceBundle.getBundle("ifgen", Locale.getDefault());
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("Url");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("WindowName");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("WindowDecoration");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         // The root gets Command first and Parameters second, so Parameters follows Command in the
         // output rather than being nested inside it.
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         // A build or serialization failure returns the same empty string as an unknown command,
         // so callers cannot tell the two apart.
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * Builds four parameters, in this order: Header and Query as textboxes, BatchSize as a number
    * field and Cache as a checkbox.
    */
   private static String getParamListPicklist(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("Header");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("Query");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("BatchSize");
         attrib = new Attribute("ControlType", "number");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("Cache");
         attrib = new Attribute("ControlType", "checkbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * AutoComplete takes Query as a textbox, Cache and LikeSearch as checkboxes and KeyCount as a
    * number field. Unlike the pick list, it has no Header.
    */
   private static String getParamListAutoComplete(String commandName) {
      ResourceBundle.getBundle("ifgen", Locale.getDefault());
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("Query");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("Cache");
         attrib = new Attribute("ControlType", "checkbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("LikeSearch");
         attrib = new Attribute("ControlType", "checkbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("KeyCount");
         attrib = new Attribute("ControlType", "number");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   public static HashMap<String, String> getParamMapper() {
      return paramMapper;
   }

   /**
    * Both RouteJourney parameters, FormName and DecisionField, are combos.
    */
   private static String getParamListRouteJourney(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("FormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("DecisionField");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * GetOTP lists seven parameters. All of them are combos except OTPEXPIRESIN, the only textbox,
    * which comes last.
    */
   private static String getParamListGetOTP(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("FormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("UserName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("OTPField");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("LOGIN");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("CANCELLOGIN");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("RESEND");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("OTPEXPIRESIN");
         attrib = new Attribute("ControlType", "textbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * ValidateOTP takes only FormName and OTPField, both combos and both shared with GetOTP.
    */
   private static String getParamListValidateOTP(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("FormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("OTPField");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * OpenTransaction has eight parameters. All are combos except DynamicJourney, which is a
    * checkbox and sits sixth.
    */
   private static String getParamListOpenTransaction(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("NextFormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("TransactionSelectionControl");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("TransactionColumnName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("MDMTable");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("ISWidget");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("DynamicJourney");
         attrib = new Attribute("ControlType", "checkbox");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("RouteJourneyColumnName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("NavigationFormColumnName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * CreateTransaction has a single combo parameter, so its Parameters element has exactly one
    * child.
    */
   private static String getParamListCreateTransaction(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("FormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         // For "CreateTransaction" the serialized tree is CommandParameters containing Command
         // with Name="CreateTransaction", followed by Parameters containing FormName with
         // ControlType="combo".
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }

   /**
    * Reached through the command name RouteCriteria. All four of its parameters, FormName,
    * AuthenticationType, UserName and Password, are combos.
    */
   private static String getParamListRouteCriterion(String commandName) {
      String parameterXml = "";

      try {
         Element root = new Element("CommandParameters");
         Element command = new Element("Command");
         Attribute attrib = new Attribute("Name", commandName);
         command.addAttribute(attrib);
         Element paramters = new Element("Parameters");
         Element parameter = new Element("FormName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("AuthenticationType");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("UserName");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         parameter = new Element("Password");
         attrib = new Attribute("ControlType", "combo");
         parameter.addAttribute(attrib);
         paramters.appendChild(parameter);
         root.appendChild(command);
         root.appendChild(paramters);
         Document doc = new Document(root);
         parameterXml = doc.toXML();
      } catch (Exception e) {
         parameterXml = "";
      }

      return parameterXml;
   }
}
