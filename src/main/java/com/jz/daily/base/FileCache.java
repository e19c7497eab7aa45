/*
 * Builds paths on external storage: an app folder that is created on demand, and the public camera
 * folder.
 */
package com.jz.daily.base;

import android.os.Environment;

import com.jz.daily.util.FileUtil;

import java.io.File;

/**
 * SD卡上的文件目录
 */
public class FileCache {

	/** 应用在SD卡上的目录名 */
	private static final String APP_DIR = "jzdaily";

	/**
	 * 分享用默认logo所在目录，SD卡不可用时为null
	 */
	public static String getDefaultLogoPath() {
		if (!FileUtil.checkSDcanUse()) {
			return null;
		}
		String path = Environment.getExternalStorageDirectory().getPath() + File.separator + APP_DIR;
		// Also returns null when the folder cannot be created, so callers must check for null
		// before using the path.
		return FileUtil.createDir(path) ? path : null;
	}

	/**
	 * 系统相机照片目录（保存图片到相册）
	 */
	public static String getSystemCameraDirectory() {
		// There is no storage check or folder creation here; the path is returned even if the
		// folder does not exist yet.
		return Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_DCIM).getPath()
				+ File.separator + "Camera";
	}
}
