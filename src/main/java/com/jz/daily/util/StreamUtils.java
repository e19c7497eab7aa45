/*
 * Helpers that read an input stream fully into memory and copy one file onto another through
 * FileUtil.
 */
package com.jz.daily.util;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * 流操作
 */
public class StreamUtils {

	/**
	 * 读完输入流并关闭
	 */
	public static byte[] readStream(InputStream in) throws IOException {
		try {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			int len;
			// Writes only the len bytes actually read. The finally block closes the caller's
			// stream even when a read throws.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return out.toByteArray();
		} finally {
			in.close();
		}
	}

	/**
	 * 复制文件，目标已存在时覆盖
	 */
	public static void copyFileToAimFile(File src, File aim) {
		InputStream in = null;
		try {
			in = new FileInputStream(src);
			FileUtil.writeFile2Dir(in, aim.getParent(), aim.getName(), true);
		} catch (IOException e) {
			// Failures are printed and swallowed, so the method returns normally whether or not
			// the copy happened.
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
