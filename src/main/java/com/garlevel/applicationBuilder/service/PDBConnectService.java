/*
 * Opens a session on a remote cabinet. It builds an NGOConnectCabinet XML request from the view's
 * cabinet, user and auth code, sends it through IFormCallBroker to the view's IP and port, and
 * reads SessionId from the parsed reply. The session id "0" is returned when the reply parses to
 * an empty string or any step throws, so callers must read "0" as no session.
 */
package com.garlevel.applicationBuilder.service;

import com.garlevel.ApplicationLogger;
import com.garlevel.applicationBuilder.vo.PDBConnectView;
import com.garlevel.iforms.util.CommonUtility;
import com.garlevel.iforms.xmlapi.IFormCallBroker;
import com.garlevel.iforms.xmlapi.IFormInputXml;

import java.io.Serializable;

import org.json.simple.JSONObject;
import org.json.simple.parser.JSONParser;
import org.springframework.stereotype.Service;

@Service
public class PDBConnectService implements Serializable {

    public String connect(PDBConnectView pdbconnectview) {
				
		IFormInputXml wfInputXml =  new IFormInputXml();
		wfInputXml.appendStartCallName("NGOConnectCabinet","Input");
		wfInputXml.appendTagAndValue("CabinetName", pdbconnectview.getCabinetName());
		wfInputXml.appendTagAndValue("UserName", pdbconnectview.getUserName());
		wfInputXml.appendTagAndValue("UserPassword", pdbconnectview.getAuthCode());
		wfInputXml.appendTagAndValue("UserExist", "N");
        wfInputXml.appendTagAndValue("ListSysFolder", "N");
		wfInputXml.appendTagAndValue("Locale", "en_us");
		wfInputXml.appendTagAndValue("ApplicationName","iforms");
		wfInputXml.appendEndCallName("NGOConnectCabinet","Input");
		
		String strOutputXml = "";
		String ngData = "";
		String sessionId="0";

        try {
            strOutputXml = IFormCallBroker.execute(wfInputXml.toString(), pdbconnectview.getIp(), pdbconnectview.getPort());
            ngData = CommonUtility.parseNGOConnectCabinet(strOutputXml);
			// A reply parsed without SessionId throws on toString; the catch logs it and the
			// method still returns "0".
			if(!("".equals(ngData))){
				JSONParser jSONParser = new JSONParser();
				JSONObject ngoConnectJsonData = (JSONObject) jSONParser.parse(ngData);
				sessionId = ngoConnectJsonData.get("SessionId").toString();
            }
        }catch(Exception e){
            ApplicationLogger.writeErrorLog(null,"","Exception in connect  PDBConnection: connect()..."+e.getMessage(),e);
        }

        return sessionId;
	}
    
}
