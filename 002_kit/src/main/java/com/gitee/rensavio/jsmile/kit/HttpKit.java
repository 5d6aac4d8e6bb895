/*
 * Sends HTTP requests with Jodd and returns the response body decoded as UTF-8, or null when
 * anything throws. body posts the parameters as JSON text, post sends them as form fields, and get
 * appends them to the query string. The shorter overloads just pass null for the maps they omit.
 */
package com.gitee.rensavio.jsmile.kit;

import com.alibaba.fastjson.JSON;

import java.util.Map;

import jodd.http.HttpRequest;
import jodd.http.HttpResponse;

import org.apache.commons.lang3.exception.ExceptionUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * HTTP请求
 */
public class HttpKit {
	private static final Logger logger = LoggerFactory.getLogger(HttpKit.class);

	public static String body(String url, Map<String, Object> param, Map<String, String> headers) {
		String result = null;
		try {
			// The request is marked as JSON before the body is set, so the server reads the text
			// below as JSON.
			HttpRequest httpRequest = HttpRequest.post(url).contentTypeJson();
			if (null != param) {
				httpRequest.bodyText(JSON.toJSONString(param));
			} else {
				// With no parameters an empty JSON object is still sent, keeping the body valid
				// JSON rather than empty.
				httpRequest.body("{}");
			}
			// Headers are added only for a non-empty map, so null and empty both leave the
			// defaults.
			if (headers != null && !headers.isEmpty()) {
				httpRequest.header(headers);
			}
			// Forcing UTF-8 makes bodyText decode with that charset whatever the response
			// declares.
			HttpResponse response = httpRequest.send().charset("UTF-8");
			result = response.bodyText();
		} catch (Exception e) {
			logger.error("HTTP请求地址【" + url + "】发生异常:" + ExceptionUtils.getRootCause(e));
		}
		return result;
	}

	public static String post(String url, Map<String, Object> param, Map<String, String> headers) {
		String result = null;
		try {
			HttpRequest httpRequest = HttpRequest.post(url);
			if (null != param) {
				// Each map entry becomes a form field; with a null map the POST carries no fields.
				httpRequest.form(param);
			}
			if (headers != null && !headers.isEmpty()) {
				httpRequest.header(headers);
			}
			HttpResponse response = httpRequest.send().charset("UTF-8");
			result = response.bodyText();
		} catch (Exception e) {
			logger.error("HTTP请求地址【" + url + "】发生异常:" + ExceptionUtils.getRootCause(e));
		}
		return result;
	}

	public static String get(String url, Map<String, String> param, Map<String, String> headers) {
		String result = null;
		try {
			HttpRequest httpRequest = HttpRequest.get(url);
			if (null != param) {
				// Each entry is added as a query parameter on the URL, for example a=1 becomes
				// ?a=1.
				httpRequest.query(param);
			}
			if (headers != null && !headers.isEmpty()) {
				httpRequest.header(headers);
			}
			HttpResponse response = httpRequest.send().charset("UTF-8");
			result = response.bodyText();
		} catch (Exception e) {
			logger.error("HTTP请求地址【" + url + "】发生异常:" + ExceptionUtils.getRootCause(e));
		}
		return result;
	}

	/**
	 * Convenience overloads that delegate with null headers or parameters.
	 */
	public static String get(String url, Map<String, String> param) {
		return get(url, param, null);
	}
	public static String post(String url, Map<String, Object> param) {
		return post(url, param, null);
	}
	public static String body(String url, Map<String, Object> param) {
		return body(url, param, null);
	}
	public static String get(String url) {
		return get(url, null, null);
	}
	public static String post(String url) {
		return post(url, null, null);
	}
	public static String body(String url) {
		return body(url, null, null);
	}

}
