/*
 * Serializes any object to a JSON string with one shared Jackson ObjectMapper and turns Jackson's
 * checked exception into an unchecked one.
 */
package org.melrevia.common.util;

import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.common.base.Throwables;

/**
 * JSON 工具
 *
 */
public final class JsonUtils {

	/**
	 * One static mapper serves every call, as a Jackson ObjectMapper is thread-safe once
	 * configured.
	 */
	private static final ObjectMapper OBJECT_MAPPER = new ObjectMapper();

	private JsonUtils() {
	}

	/**
	 * 将对象序列化为 JSON 字符串
	 * 
	 * @param object 待序列化的对象
	 * @return JSON 字符串
	 */
	public static String getJson(Object object) {
		try {
			return OBJECT_MAPPER.writeValueAsString(object);
		} catch (JsonProcessingException e) {
			// Wrapping in a RuntimeException lets callers skip a throws clause.
			throw Throwables.propagate(e);
		}
	}

}
