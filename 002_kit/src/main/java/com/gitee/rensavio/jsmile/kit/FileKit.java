/*
 * Loads classpath resources: readResourcesFile opens one through the class loader, and
 * readResourcesToJson reads that stream as UTF text for callers that want the raw JSON string.
 */
package com.gitee.rensavio.jsmile.kit;

import java.io.IOException;
import java.io.InputStream;

import jodd.io.FileUtil;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

public class FileKit extends FileUtil {
	private static final Logger logger = LoggerFactory.getLogger(FileKit.class);

	/**
	 * 读取resources目录下的json文件为Json字符串
	 *
	 * @param fileName
	 *            resources目录下的文件路径
	 */
	public static String readResourcesToJson(String fileName) {
		String res = null;
		try {
			res = FileUtil.readUTFString(readResourcesFile(fileName));
		} catch (IOException e) {
			// On an IOException the failure is logged and the method falls through to return null,
			// so callers must check for null.
			logger.error("读取json文件【" + fileName + "】发生异常!");
			e.printStackTrace();
		}
		return res;
	}

	public static InputStream readResourcesFile(String fileName) {
		// The name is resolved from the classpath root, and the call returns null when no resource
		// matches.
		return FileKit.class.getClassLoader().getResourceAsStream(fileName);
	}

}
