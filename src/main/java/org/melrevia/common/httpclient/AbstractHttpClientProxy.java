/*
 * Turns form maps, raw bodies and query maps into Apache HttpClient requests and hands each one to
 * the subclass's request method together with the caller's headers. The POST overloads build a
 * form-encoded or string entity and all end in one private post. GET, PUT and DELETE put their
 * parameters into the URL through getFullRequestUrl instead of a body. The class keeps no state
 * besides its logger, so sending, header handling and building the HttpResult all belong to the
 * subclass.
 */
package org.melrevia.common.httpclient;

import com.google.common.base.Preconditions;
import com.google.common.base.Throwables;
import com.google.common.collect.Lists;
import com.google.common.collect.Maps;

import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import org.apache.commons.lang3.StringUtils;
import org.apache.http.HttpEntity;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpDelete;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpPut;
import org.apache.http.client.methods.HttpRequestBase;
import org.apache.http.client.utils.URIBuilder;
import org.apache.http.entity.StringEntity;
import org.apache.http.message.BasicNameValuePair;
import org.melrevia.common.util.JsonUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;
import org.springframework.util.CollectionUtils;

/**
 * A proxy class that builds Apache HttpClient requests and delegates sending to subclasses.
 * 
 */
public abstract class AbstractHttpClientProxy {

	private static final Logger logger = LoggerFactory.getLogger(AbstractHttpClientProxy.class);

	/**
	 * Default http POST request
	 * 
	 * @see #post(String, Map, Map)
	 */
	public HttpResult post(String requestUrl, Map<String, String> requestParam) {
		// An empty mutable map is passed, so request always gets a non-null header map from this
		// overload.
		return post(requestUrl, requestParam, Maps.newHashMap());
	}

	/**
	 * Default http POST request
	 * 
	 * @see #post(String, Map, Map)
	 */
	public HttpResult post(String requestUrl, Map<String, String> requestParam,
			Map<String, String> requestHeader) {
		// Null parameters fail fast with NullPointerException, while an empty map posts an empty
		// form.
		Preconditions.checkNotNull(requestParam, "Request parameter must be not null");

		List<NameValuePair> nameValuePairs = Lists.newArrayList();
		// Pairs follow the map's iteration order, and that order sets the field order in the body.
		requestParam.forEach((name, value) -> {
			nameValuePairs.add(new BasicNameValuePair(name, value));
		});
		logger.info("Send POST request body: {}", JsonUtils.getJson(nameValuePairs));

		// The entity is UTF-8 form encoding and carries the application/x-www-form-urlencoded
		// content type.
		HttpEntity requestEntity = new UrlEncodedFormEntity(nameValuePairs, StandardCharsets.UTF_8);
		return post(requestUrl, requestHeader, requestEntity);
	}

	/**
	 * Http POST resource
	 * 
	 * @see #post(String, Map, Map)
	 */
	public HttpResult post(String requestUrl, String requestBody) {
		return post(requestUrl, requestBody, Maps.newHashMap());
	}

	/**
	 * Http POST resource
	 * 
	 * @see #post(String, Map, Map)
	 */
	public HttpResult post(String requestUrl, String requestBody, Map<String, String> requestHeader) {
		Preconditions.checkNotNull(requestBody, "Request body must be not null");
		// The whole body is logged at info level before it is sent.
		logger.info("Send POST request body: {}", requestBody);

		HttpEntity requestEntity = new StringEntity(requestBody, StandardCharsets.UTF_8);
		return post(requestUrl, requestHeader, requestEntity);
	}

	/**
	 * Http GET resource
	 * 
	 * @param requestParam converted into the query string of the full request URL
	 */
	public HttpResult get(String requestUrl, Map<String, String> requestParam,
			Map<String, String> requestHeader) {
		// Headers are passed on as given and are not null-checked here; the parameters go into the
		// URL.
		HttpGet httpGet = new HttpGet(getFullRequestUrl(requestUrl, requestParam));
		return request(httpGet, requestHeader);
	}
	
	/**
	 * Http PUT resource
	 * 
	 * @param requestUrl 
	 * @param requestParam converted into the query string of the full request URL
	 * @param requestHeader
	 */
	public HttpResult put(String requestUrl, Map<String, String> requestParam,
			Map<String, String> requestHeader) {
		// This PUT has no body, so any data travels in the query string.
		HttpPut httpPut = new HttpPut(getFullRequestUrl(requestUrl, requestParam));
		return request(httpPut, requestHeader);
	}

	/**
	 * Http DELETE resource
	 * 
	 * @param requestUrl
	 * @param requestParam converted into the query string of the full request URL
	 * @param requestHeader
	 */
	public HttpResult delete(String requestUrl, Map<String, String> requestParam,
			Map<String, String> requestHeader) {
		HttpDelete httpDelete = new HttpDelete(getFullRequestUrl(requestUrl, requestParam));
		return request(httpDelete, requestHeader);
	}

	private HttpResult post(String requestUrl, Map<String, String> requestHeader,
			HttpEntity requestEntity) {
		// The URL is checked only here, after the public overloads have already built the entity.
		Preconditions.checkNotNull(requestUrl, "Request url must be not null");
		Preconditions.checkNotNull(requestEntity, "HttpEntity must be not null");

		HttpPost httpPost = new HttpPost(requestUrl);
		httpPost.setEntity(requestEntity);
		return request(httpPost, requestHeader);
	}

	/**
	 * 将请求参数拼接为查询字符串，返回完整的请求地址
	 */
	private String getFullRequestUrl(String requestUrl, Map<String, String> requestParam) {
		Preconditions.checkNotNull(requestUrl, "Request url must be not null");

		// Null or empty parameters leave the URL untouched, and any query it already has is kept
		// as it is.
		if (CollectionUtils.isEmpty(requestParam)) {
			return requestUrl;
		}

		List<NameValuePair> nameValuePairs = Lists.newArrayList();
		requestParam.forEach((name, value) -> {
			nameValuePairs.add(new BasicNameValuePair(name, value));
		});

		try {
			// A builder with no scheme or host is used only to encode the pairs, and its raw query
			// is the encoded part that gets appended below.
			URIBuilder uriBuilder = new URIBuilder().setCharset(StandardCharsets.UTF_8);
			URI requestUri = uriBuilder.addParameters(nameValuePairs).build();
			return StringUtils.join(requestUrl, requestUrl.contains("?") ? "&" : "?", requestUri.getRawQuery());
		} catch (URISyntaxException e) {
			throw Throwables.propagate(e);
		}
	}

	/**
	 * 由子类实现具体的请求发送
	 *
	 */
	protected abstract HttpResult request(HttpRequestBase requestBase, Map<String, String> requestHeader);

}
