/*
 * Sends a JSON body by HTTP POST and returns the response text as one string. Each call rereads
 * the connect and read timeouts from customINIs/Integration.properties under the working
 * directory. A timeout returns the literal string SocketTimeoutException. Other failures are
 * printed and return whatever text was gathered, possibly empty.
 */
package com.garlevel.iforms.integration;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.net.HttpURLConnection;
import java.net.SocketTimeoutException;
import java.net.URL;
import java.util.Properties;

import javax.net.ssl.HttpsURLConnection;

public class integrationCalls
{
	public String  callCBS(String Url1, String jsonInput, String SOAPAction, String UserName, String Password)throws Exception
	{
		HttpURLConnection conn = null;
		String outputString = "";
		StringBuffer iniPath = null;
		
		try	
		{   
			URL url = new URL(Url1);
			iniPath = new StringBuffer(100);
			iniPath.append(System.getProperty("user.dir"));
			iniPath.append(File.separatorChar);
			iniPath.append("customINIs");
			iniPath.append(File.separatorChar);
			iniPath.append("Integration.properties");

			InputStream ins = new FileInputStream(iniPath.toString()); 
			Properties prop = new Properties();
			prop.load(ins);
			
			conn = (HttpURLConnection) url.openConnection();
			// The property values are seconds and are turned into milliseconds, so
			// ConnectTimeout=30 gives 30000. A missing key makes parseInt throw, and the generic
			// catch logs it.
			conn.setConnectTimeout(1000*Integer.parseInt(prop.getProperty("ConnectTimeout")));
			conn.setReadTimeout(1000*Integer.parseInt(prop.getProperty("ReadTimeout")));
			conn.setRequestProperty("Content-Type", "application/json;charset=UTF-8");
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			   
			OutputStreamWriter  wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(jsonInput);
			wr.flush();
			   
			// Reading the input stream completes the exchange, and an error status makes
			// getInputStream throw, so error bodies never come back. Lines are joined with their
			// line breaks dropped.
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) 
			{
				outputString = outputString + line;
			}
			return outputString;
		}    
		catch (SocketTimeoutException ste) {
			return "SocketTimeoutException";
		} 
		catch (Exception e) 
		{
			System.out.println(e);
		}
		return outputString;
	}
	
	public String  callKarza(String Url1, String jsonInput, String SOAPAction, String UserName, String Password)throws Exception
	{
		HttpsURLConnection conn = null;
		String outputString = "";
		StringBuffer iniPath = null;
		
		try	
		{   
			URL url = new URL(Url1);
			iniPath = new StringBuffer(100);
			iniPath.append(System.getProperty("user.dir"));
			iniPath.append(File.separatorChar);
			iniPath.append("customINIs");
			iniPath.append(File.separatorChar);
			iniPath.append("Integration.properties");
			System.out.println("iniPath="+iniPath);
			
			InputStream ins = new FileInputStream(iniPath.toString()); 
			Properties prop = new Properties();
			prop.load(ins);
			
			// The cast needs an https URL. An http URL causes a ClassCastException, which is
			// caught and logged, and the method returns an empty string.
			conn = (HttpsURLConnection) url.openConnection();
			conn.setConnectTimeout(1000*Integer.parseInt(prop.getProperty("ConnectTimeout")));
			conn.setReadTimeout(1000*Integer.parseInt(prop.getProperty("ReadTimeout")));
			conn.setRequestProperty("content-type", "application/json");
			conn.setRequestProperty("x-karza-key", prop.getProperty("x-karza-key"));
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setDoInput(true);
			   
			OutputStreamWriter  wr = new OutputStreamWriter(conn.getOutputStream());
			wr.write(jsonInput);
			wr.flush();
			   
			BufferedReader rd = new BufferedReader(new InputStreamReader(conn.getInputStream()));
			String line;
			while ((line = rd.readLine()) != null) 
			{
				outputString = outputString + line;
			}
			return outputString;
		}    
		catch (SocketTimeoutException ste) {
			// Timeouts come back as this marker string rather than as an exception, so callers
			// must check for it before parsing the result as JSON.
			return "SocketTimeoutException";
		} 
		catch (Exception e) 
		{
			System.out.println(e);
		}
		return outputString;
	}
}
