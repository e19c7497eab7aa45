/*
 * Builds paths for cached data, favourites, vote records and downloaded APKs, and reads or writes
 * objects at those paths with Java serialization. Auto-cache lives under the directory FileUtil
 * reports; getAutoCacheSize measures it and deleteAllCacheFile wipes it. Favourites and votes sit
 * in the app's files directory, so they survive that wipe.
 */
package com.jz.daily.util;

import com.jz.daily.base.App;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.math.BigDecimal;

/**
 * 数据缓存文件：列表等自动缓存放在cache目录（可清除），收藏和投票记录放在files目录
 */
public class FileUtils {

	/**
	 * 自动缓存文件路径
	 */
	public static String getFileUrl(String name) {
		return FileUtil.getPhoneCacheDirPath(App.getInstance()) + File.separator + name;
	}

	/**
	 * 本地收藏文件路径（清除缓存时保留）
	 */
	public static String getCollectFileUrl(String name) {
		return getFilesDirPath(name);
	}

	/**
	 * 已投票记录文件路径（清除缓存时保留）
	 */
	public static String getSurveyUrl(String name) {
		return getFilesDirPath(name);
	}

	private static String getFilesDirPath(String name) {
		return App.getInstance().getFilesDir().getPath() + File.separator + name;
	}

	/**
	 * 下载的安装包文件，放在SD卡上以便系统安装程序读取
	 */
	public static File getApkFileUrl(String name) {
		// Placed in the external cache directory so the package installer can read it; ".apk" is
		// appended, so name must not include it.
		return new File(App.getInstance().getExternalCacheDir(), name + ".apk");
	}

	/**
	 * 把对象序列化写入文件
	 */
	public static void serializeObject(String path, Object obj) {
		ObjectOutputStream out = null;
		try {
			// Overwrites any existing file, and obj and everything it references must be
			// Serializable.
			out = new ObjectOutputStream(new FileOutputStream(path));
			out.writeObject(obj);
		} catch (Exception e) {
			// Failures are only printed, so the caller cannot tell that a write failed.
			e.printStackTrace();
		} finally {
			try {
				if (out != null) {
					out.close();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * 从文件读出序列化的对象，文件不存在或读取失败时返回null
	 */
	public static Object unserializeObject(String path) {
		File file = new File(path);
		if (!file.exists()) {
			return null;
		}
		ObjectInputStream in = null;
		try {
			in = new ObjectInputStream(new FileInputStream(file));
			// The caller casts the result, and any read or class-compatibility error returns null
			// from the catch below.
			return in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		} finally {
			try {
				if (in != null) {
					in.close();
				}
			} catch (Exception e) {
				// do nothing
			}
		}
	}

	/**
	 * 自动缓存占用的空间，如"1.25MB"
	 */
	public static String getAutoCacheSize() {
		long size = getDirSize(new File(FileUtil.getPhoneCacheDirPath(App.getInstance())));
		// For example, 1310720 bytes is 1.25 MB. doubleValue drops trailing zeros, so 1572864
		// bytes shows as 1.5, not 1.50.
		BigDecimal mb = new BigDecimal((double) size / (1024 * 1024)).setScale(2, BigDecimal.ROUND_HALF_UP);
		return mb.doubleValue() + FileUtil.SHOW_MB;
	}

	private static long getDirSize(File file) {
		// A recursive sum. A missing path is neither a file nor listable, so it counts as 0, and
		// so does an unreadable directory.
		if (file.isFile()) {
			return file.length();
		}
		long size = 0;
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				size += getDirSize(f);
			}
		}
		return size;
	}

	/**
	 * 清除自动缓存（列表缓存和图片缓存）
	 */
	public static void deleteAllCacheFile() {
		// Clears only the cache directory; favourites and votes in the files directory are
		// untouched.
		FileUtil.delFile(new File(FileUtil.getPhoneCacheDirPath(App.getInstance())));
	}
}
