/*
 * Converts between objects, JSON and XML: toJson uses fastjson with a date pattern, while the XML
 * methods use a fresh json-lib XMLSerializer on each call.
 */
package com.gitee.rensavio.jsmile.kit;

import com.alibaba.fastjson.JSON;

import java.io.File;
import java.io.InputStream;

import net.sf.json.JSONSerializer;
import net.sf.json.xml.XMLSerializer;

public class JsonKit {
	/**
	 * 将给定的对象转换成JSON字符串,格式：yyyy-MM-dd HH:mm:ss
	 */
	public static String toJson(Object value) {
		// Date values are written as text in this fixed pattern.
		return JSON.toJSONStringWithDateFormat(value, "yyyy-MM-dd HH:mm:ss");
	}

	/**
	 * 将给定的对象转换成JSON字符串
	 * 
	 * @param dateFormat
	 *            日期格式
	 */
	public static String toJson(Object value, String dateFormat) {
		return JSON.toJSONStringWithDateFormat(value, dateFormat);
	}

	/**
	 * xml转json
	 */
	public static String xmlToJson(String xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		// The XML is parsed into a JSON structure whose toString gives compact JSON text.
		return xmlSerializer.read(xml).toString();
	}

	public static String xmlToJson(File xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		return xmlSerializer.readFromFile(xml).toString();
	}

	public static String xmlToJson(InputStream xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		return xmlSerializer.readFromStream(xml).toString();
	}

	/**
	 * json转xml
	 */
	public static String jsonToXml(String json) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		// Type hints are turned off and namespaces skipped so the XML carries only element names
		// and values.
		xmlSerializer.setTypeHintsEnabled(false);
		xmlSerializer.setTypeHintsCompatibility(false);
		xmlSerializer.setSkipNamespaces(true);
		// The string is first parsed into a JSON object or array, which is then written as XML.
		return xmlSerializer.write(JSONSerializer.toJSON(json));
	}
}
