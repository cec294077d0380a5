/*
 * Executes the requests that the abstract parent builds, each through request, which copies the
 * header map onto the request, runs it, and reads the whole response entity into an HttpResult.
 * One Apache client belongs to each proxy instance and serves all of its calls.
 */
package org.melrevia.common.httpclient;

import com.google.common.base.Throwables;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClients;
import org.apache.http.util.EntityUtils;
import org.springframework.util.CollectionUtils;

/**
 * Sends the requests built by {@link AbstractHttpClientProxy} with one Apache HttpClient.
 * 
 */
public class HttpClientProxy extends AbstractHttpClientProxy {

	/**
	 * Created once per proxy and reused for every request sent through it.
	 */
	private final CloseableHttpClient httpClient = HttpClients.createDefault();

	@Override
	protected HttpResult request(HttpRequestBase requestBase, Map<String, String> requestHeader) {
		if (!CollectionUtils.isEmpty(requestHeader)) {
			// setHeader replaces any header of the same name already on the request.
			requestHeader.forEach(requestBase::setHeader);
		}
		// Closing the response in try-with-resources releases the connection once the entity has
		// been read.
		try (CloseableHttpResponse response = httpClient.execute(requestBase)) {
			HttpEntity responseEntity = response.getEntity();
			// UTF-8 applies only when the response declares no charset; a response without an
			// entity yields null content.
			String content = responseEntity == null ? null : EntityUtils.toString(responseEntity, StandardCharsets.UTF_8);
			return new HttpResult(response.getStatusLine().getStatusCode(), content);
		} catch (IOException e) {
			// Throwables.propagate wraps the checked IOException in a RuntimeException, while
			// error statuses such as 404 or 500 do not throw and come back in the result.
			throw Throwables.propagate(e);
		}
	}

}
