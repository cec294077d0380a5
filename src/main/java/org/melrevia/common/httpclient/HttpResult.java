/*
 * Holds the status code and body text that HttpClientProxy.request builds from each response; both
 * are final and neither is checked.
 */
package org.melrevia.common.httpclient;

/**
 * The response of a request sent through {@link AbstractHttpClientProxy}: its status code and body text.
 * 
 */
public class HttpResult {

	private final int statusCode;

	private final String content;

	public HttpResult(int statusCode, String content) {
		this.statusCode = statusCode;
		this.content = content;
	}

	/**
	 * Http response status code
	 */
	public int getStatusCode() {
		return statusCode;
	}

	/**
	 * Response body text, null where the response has no entity
	 */
	public String getContent() {
		return content;
	}

}
