// Stand-in for the vendor's RestCallBrokerApplication (REST gateway client), written from
// IFormRestCallBroker.executeRestCall: makeCall puts the path parameters into the {name} places of the URI,
// appends the query parameters, sends the call with the headers and the JSON body, and returns
// {HTTP status code, response body, error text}. A failed call gives status "500" with the error text.
package com.garlevel.omni.wf.restcallbroker;

import java.net.URI;
import java.net.URLEncoder;
import java.net.http.HttpClient;
import java.net.http.HttpRequest;
import java.net.http.HttpResponse;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Map;

public class RestCallBrokerApplication {

	private static final HttpClient HTTP_CLIENT = HttpClient.newBuilder().connectTimeout(Duration.ofSeconds(30)).build();

	public static String[] makeCall(String strUri, String strHttpMethod, Map<String, String> headers,
			Map<String, String> queryParams, Map<String, String> pathParams, String strJsonInput) {
		String[] output = new String[] { "500", "", "" };
		try {
			String strUrl = strUri;
			if (pathParams != null) {
				for (Map.Entry<String, String> entry : pathParams.entrySet())
					strUrl = strUrl.replace("{" + entry.getKey() + "}",
							URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8).replace("+", "%20"));
			}
			if (queryParams != null && !queryParams.isEmpty()) {
				StringBuilder query = new StringBuilder();
				for (Map.Entry<String, String> entry : queryParams.entrySet()) {
					query.append(query.length() == 0 ? "" : "&");
					query.append(URLEncoder.encode(entry.getKey(), StandardCharsets.UTF_8)).append('=')
							.append(URLEncoder.encode(String.valueOf(entry.getValue()), StandardCharsets.UTF_8));
				}
				strUrl = strUrl + (strUrl.contains("?") ? "&" : "?") + query;
			}
			HttpRequest.Builder builder = HttpRequest.newBuilder(URI.create(strUrl));
			boolean bHasContentType = false;
			if (headers != null) {
				for (Map.Entry<String, String> entry : headers.entrySet()) {
					if (entry.getValue() == null)
						continue;
					builder.header(entry.getKey(), entry.getValue());
					bHasContentType |= "Content-Type".equalsIgnoreCase(entry.getKey());
				}
			}
			String strMethod = strHttpMethod == null ? "GET" : strHttpMethod.toUpperCase();
			if (strJsonInput == null || strJsonInput.isEmpty() && ("GET".equals(strMethod) || "DELETE".equals(strMethod))) {
				builder.method(strMethod, HttpRequest.BodyPublishers.noBody());
			} else {
				if (!bHasContentType)
					builder.header("Content-Type", "application/json; charset=UTF-8");
				builder.method(strMethod, HttpRequest.BodyPublishers.ofString(strJsonInput, StandardCharsets.UTF_8));
			}
			HttpResponse<String> response = HTTP_CLIENT.send(builder.build(),
					HttpResponse.BodyHandlers.ofString(StandardCharsets.UTF_8));
			output[0] = String.valueOf(response.statusCode());
			output[1] = response.body();
			if (response.statusCode() >= 400)
				output[2] = "HTTP " + response.statusCode() + " from " + strUri + ": " + response.body();
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
			output[2] = "Call to " + strUri + " interrupted";
		} catch (Exception e) {
			output[2] = "Call to " + strUri + " failed: " + e;
		}
		return output;
	}
}
