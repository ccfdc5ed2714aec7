/*
 * Builds JSON request bodies and hands them to integrationCalls for an HTTP POST, printing the
 * URL, request and response to standard output. callCBS wraps the caller's data in an envelope
 * with fixed vendor, client and chksum fields plus a time-based request id, while callKarza adds a
 * consent flag and sends the caller's object unwrapped. Both return the raw response text, or null
 * if anything throws.
 */
package com.garlevel.iforms.integration;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.simple.JSONObject;

public class integration {
	
	public String callCBS(String url, JSONObject jsonData){
    	try {
    		integrationCalls icObj = new integrationCalls();
    		String json_request;
			String json_response;
			JSONObject obj = new JSONObject();
			SimpleDateFormat sdf = new SimpleDateFormat("yyyyMMddHHmmss");
			Date sysdate = new Date();
			// The id and the timestamp come from the same Date, so they always match: a 14-digit
			// yyyyMMddHHmmss value, with req_ in front for the id. Two calls within one second get
			// the same id.
			String UniqueRequestID = "req_"+sdf.format(sysdate);
			String UniqueRequestTimeStamp = sdf.format(sysdate);
			
			obj.put("vendor", "llms");
			obj.put("client", "bom");
			obj.put("requestId", UniqueRequestID);
			obj.put("reqTimestamp", UniqueRequestTimeStamp);
			obj.put("chksum", "chksum");
			obj.put("data", jsonData);
			json_request = obj.toJSONString();
			
			System.out.println("callCBS url: "+url);
			System.out.println("callCBS json_request: "+json_request);
			json_response = icObj.callCBS(url, json_request, "", "", "");
			System.out.println("callCBS json_response: "+json_response);
			return json_response;
    	}
    	catch(Exception e){
    		System.out.println(e);
    		return null;
    	}
	}
	
	public String callKarza(String url, JSONObject jsonData){
    	try {
    		integrationCalls icObj = new integrationCalls();
    		String json_request;
			String json_response;
			
			// This changes the caller's JSONObject, so the consent key stays on it after the call
			// returns.
			jsonData.put("consent", "Y");
			json_request = jsonData.toJSONString();
			
			System.out.println("callKarza url: "+url);
			System.out.println("callKarza json_request: "+json_request);
			json_response = icObj.callKarza(url, json_request, "", "", "");
			System.out.println("callKarza json_response: "+json_response);
			return json_response;
    	}
    	catch(Exception e){
    		System.out.println(e);
    		return null;
    	}
	}
}
