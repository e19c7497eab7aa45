package com.jz.daily.util;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作
 */
public class StreamUtils {

	/**
	 * 复制文件，目标已存在时覆盖
	 */
	public static void copyFileToAimFile(File src, File aim) {
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			FileUtil.writeFile2Dir(in, aim.getParent(), aim.getName(), true);
		} catch (IOException e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (IOException e) {
				// do nothing
			}
		}
	}
}
