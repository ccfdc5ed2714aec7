/*
 * Sends the requests behind the in-memory store: URL building, keyed put and get, JWT issuing,
 * token checks and token-to-session lookups, all against a Hazelcast server over HTTP. The server
 * address comes from module_urls.properties, which is loaded once into a static Properties the
 * first time any setting is read. Every request method builds its URL through getBaseUrl, so it
 * depends on that configuration. Each method catches its own exceptions, logs them and returns a
 * fallback value (null, false or an empty string) instead of throwing.
 */
package com.garlevel.ibps.wimodel;

import com.garlevel.ApplicationLogger;
import com.garlevel.iforms.util.IFormINIConfiguration;
import com.garlevel.iforms.util.IFormUtility;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.Serializable;
import java.net.URI;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;

import org.json.simple.JSONObject;
import org.springframework.http.HttpEntity;
import org.springframework.http.HttpHeaders;
import org.springframework.http.HttpMethod;
import org.springframework.http.ResponseEntity;
import org.springframework.stereotype.Component;
import org.springframework.web.client.RestTemplate;

@Component
public class HazelCastUtility implements Serializable {

	/**
	 * Overwritten by every getBaseLocation and getBaseUrl call; it holds the address without the
	 * "/HazelcastServer" suffix.
	 */
	public static String hzserveruri = "";
	/**
	 * Null until the first getHZConfValue call; a failed load still leaves an empty, non-null set,
	 * so the file is not read again and every lookup falls back to its default.
	 */
	private static Properties props = null;

	public static String getBaseLocation(){
		String protocol = getHZConfValue("default.protocol", "http://");
		String serverIp = getHZConfValue("default.serverIp", "127.0.0.1");
		String serverPort = getHZConfValue("default.serverPort", "8080");

		hzserveruri = protocol + serverIp;
		if (!serverPort.isEmpty()) {
			hzserveruri = hzserveruri + ":" + serverPort;
		}
		return hzserveruri;
	}

	public static String getRuntimeUrl(){
		// The default is computed eagerly, so hzserveruri is refreshed even when a runtime URL is
		// configured.
		return getHZConfValue("default.runtimeurl", getBaseLocation());
	}

	public static String getBaseUrl(){
		String protocol = getHZConfValue("default.protocol", "http://");
		String serverIp = getHZConfValue("default.serverIp", "127.0.0.1");
		String serverPort = getHZConfValue("default.serverPort", "8080");

		hzserveruri = protocol + serverIp;
		if (!serverPort.isEmpty()) {
			hzserveruri = hzserveruri + ":" + serverPort;
		}
		return hzserveruri + "/HazelcastServer";
	}

	public static void loadUrlConfProperties() {
		// The config location value is joined directly to "ofcommon", so it must already end with
		// a separator.
		File fIni = new File(IFormINIConfiguration.getNG_CONFIG_LOCATION() + "ofcommon" + File.separator
				+ "module_urls.properties");
		props = new Properties();
		props.clear();
		try {
			if (fIni.isFile() && fIni.exists()) {
				try (FileInputStream is = new FileInputStream(fIni);) {
					props.load(is);
				}

			} else {
				throw new FileNotFoundException("module_url.properties not found");
			}
		} catch (Exception ex) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "loadUrlConfProperties..." + ex.getMessage(), ex);
		}
	}

	public static String getHZConfValue(String iniKey, String defaultValue) {
		if (props == null) {
			loadUrlConfProperties();
		}
		return (props.getProperty(iniKey, defaultValue));
	}

	public static void SetDataToInMemoryDB(String key, Object value, String token) {

		// Both token and key are sanitised before use, and the key sent to the server is this
		// sanitised form.
		token = com.garlevel.iforms.util.IFormUtility.TO_SANITIZE_STRING(token, true);
		key = com.garlevel.iforms.util.IFormUtility.TO_SANITIZE_STRING(key, true);
		try {
			HZModel data = new HZModel();
			data.setKey(key);

			// A null value is stored as an empty string rather than being sent as null.
			if (value ==null) {
				data.setValue("");
			} else {
				data.setValue(value);
			}

			String baseUrl = getBaseUrl() + "/hazelcast/put";
			URI uri = new URI(baseUrl);
			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", "Bearer " + token);
			HttpEntity<HZModel> request = new HttpEntity<>(data, headers);
			RestTemplate restTemplate = new RestTemplate();
			restTemplate.postForEntity(uri, request, String.class);
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in SetDataToInMemoryDB() in HazelCastUtility..." + e.getMessage(), e);
		}
	}

	public static Object GetDataFromInMemoryDB(String key, String token) {
		token = com.garlevel.iforms.util.IFormUtility.TO_SANITIZE_STRING(token, true);
		Object result = null;
		try {

			Map<String, String> uriVariable = new HashMap<>();
			uriVariable.put("key", key);

			HttpHeaders headers = new HttpHeaders();
			headers.set("Authorization", "Bearer " + token);

			// Only the headers matter for this GET; the key is expanded and URI-encoded into the
			// {key} path segment.
			HttpEntity<String> entity = new HttpEntity<String>("paramters", headers);

			RestTemplate restTemplate = new RestTemplate();

			ResponseEntity<HZModel> responseEntity = restTemplate.exchange(getBaseUrl() + "/hazelcast/get/{key}",
					HttpMethod.GET, entity, HZModel.class, uriVariable);

			HZModel response = responseEntity.getBody();
			// A missing body throws here, is caught and leaves the result null.
			result = response.getValue();
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in GetDataFromInMemoryDB() in HazelCastUtility..." + e.getMessage(), e);
		}
		return result;
	}
	
	public static Object GetJWTToken(String sessionId) {

		Object result = null;
		try {
			Map<String, String> uriVariable = new HashMap<>();
			String baseUrl = getBaseUrl() + "/hazelcast/authenticate";
			URI uri = new URI(baseUrl);
			uriVariable.put("userLoginId", sessionId);
			RestTemplate restTemplate = new RestTemplate();

			// The map is sent as a JSON body such as {"userLoginId": sessionId}; the "jwtToken"
			// field of the reply is returned, or null on any failure.
			ResponseEntity<JSONObject> responseEntity = restTemplate.postForEntity(uri, uriVariable,
					JSONObject.class);
			JSONObject response = responseEntity.getBody();
			result = response.get("jwtToken");
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in GetJWTToken() in HazelCastUtility..." + e.getMessage(), e);
		}
		return result;
	}
	
	public static boolean validateToken(String token) {
		
		// In microservice mode ("Y") no request is made and every token counts as valid.
		boolean isMicroserviceMode = IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode") != null
				&& "Y".equals(IFormINIConfiguration.getM_hINIHashMap().get("IsMicroserviceMode"));
		
		if(isMicroserviceMode)
			return true;
		
		boolean valid = false;
		try {
			Map<String, String> uriVariable = new HashMap<>();
			String baseUrl = getBaseUrl() + "/hazelcast/validateToken";
			URI uri = new URI(baseUrl);
			uriVariable.put("jwtToken", token);
			RestTemplate restTemplate = new RestTemplate();

			ResponseEntity<Boolean> responseEntity = restTemplate.postForEntity(uri, uriVariable, Boolean.class);
			Boolean response = responseEntity.getBody();
			// A null body fails on unboxing and is caught, so any error gives false.
			valid = (boolean) response;
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in GetJWTToken() in HazelCastUtility..." + e.getMessage(), e);
		}
		return valid;
	}
	
	public static String getSessionIdFromToken(String token) {
		String sessionId = "";
		try {
			Map<String, String> uriVariable = new HashMap<>();
			uriVariable.put("token", token);
			RestTemplate restTemplate = new RestTemplate();

			ResponseEntity<HZModel> responseEntity = restTemplate.getForEntity(getBaseUrl() + "/hazelcast/getInfoFromToken/{token}", HZModel.class,
					uriVariable);
			HZModel response = responseEntity.getBody();
			// A reply with a null value becomes the text "null", while a failed request keeps the
			// empty string.
			sessionId = String.valueOf(response.getValue());
		} catch (Exception e) {
			ApplicationLogger.writeErrorLog(null, "InterfaceViewer", "Exception in GetJWTToken() in HazelCastUtility..." + e.getMessage(), e);
		}
		return sessionId;
	}
}
