package com.gitee.rensavio.jsmile.kit;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.serializer.SerializerFeature;

import java.io.File;
import java.io.InputStream;

import net.sf.json.JSONSerializer;
import net.sf.json.xml.XMLSerializer;

public class JsonKit {
	/**
	 * 将给定的对象转换成JSON字符串,格式：yyyy-MM-dd HH:mm:ss
	 */
	public static String toJson(Object value) {
		return JSON.toJSONStringWithDateFormat(value, "yyyy-MM-dd HH:mm:ss", new SerializerFeature[0]);
	}

	/**
	 * 将给定的对象转换成JSON字符串
	 * 
	 * @param dateFormat
	 *            日期格式
	 */
	public static String toJson(Object value, String dateFormat) {
		return JSON.toJSONStringWithDateFormat(value, dateFormat, new SerializerFeature[0]);
	}

	/**
	 * xml转json
	 */
	public static String xmlToJson(String xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		String resutStr = xmlSerializer.read(xml).toString();
		return resutStr;

	}

	public static String xmlToJson(File xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		String resutStr = xmlSerializer.readFromFile(xml).toString();
		return resutStr;
		
	}

	public static String xmlToJson(InputStream xml) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		String resutStr = xmlSerializer.readFromStream(xml).toString();
		return resutStr;
		
	}

	/**
	 * json转xml
	 */
	public static String jsonToXml(String json) {
		XMLSerializer xmlSerializer = new XMLSerializer();
		xmlSerializer.setTypeHintsEnabled(false);
		xmlSerializer.setTypeHintsCompatibility(false);
		xmlSerializer.setSkipNamespaces(true);
		String xml = xmlSerializer.write(JSONSerializer.toJSON(json));
		return xml;
	}
}
