/*
 * Helpers for naming, sizing, creating and writing files on external storage and in the app's
 * private cache. Writes go through writeFile2Dir for stream input or writeStr2Dir for string
 * input. The SD and cache variants only build a directory path from a root plus a relative path
 * and pass it on. writeFile2Dir relies on createFile, which relies on createDir, to prepare the
 * target. The SD root is fixed in a static field when the class loads, and cache paths come from
 * the given Context.
 */
package com.jz.daily.util;

import android.content.Context;
import android.os.Environment;
import android.os.StatFs;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.math.BigDecimal;

public class FileUtil {

	public final static String SHOW_KB = "KB";
	public final static String SHOW_MB = "MB";
	public final static String SHOW_GB = "GB";

	/**
	 * Resolved once at class load, so every SD path below is built on the external storage root
	 * read at that moment.
	 */
	private static final String SDPATH = Environment.getExternalStorageDirectory().getPath();

	/** 文件处理============================================= */

	/**
	 * 获取文件的扩展名
	 */
	public static String getFileExt(File f) {
		String fileNameWithSuffix = "";
		if (f.exists()) {
			String fileName = f.getName();
			// With no dot, lastIndexOf gives -1 and substring(0) returns the whole name, so
			// "README" yields "README". "a.tar.gz" yields "gz", and a missing file yields "".
			int suffixP = fileName.lastIndexOf(".");
			fileNameWithSuffix = fileName.substring(suffixP + 1);
		}
		return fileNameWithSuffix;
	}

	/**
	 * 获取去掉扩展名的文件名称
	 */
	public static String getFileNameNoExt(File f) {
		// Returns "" for a missing file. Only the last suffix is dropped: "a.tar.gz" gives
		// "a.tar". A name with no dot comes back whole.
		String fileNameNoSuffix = "";
		if (f.exists()) {
			String fileName = f.getName();
			int suffixP = fileName.lastIndexOf(".");
			fileNameNoSuffix = suffixP < 0 ? fileName : fileName.substring(0, suffixP);
		}
		return fileNameNoSuffix;
	}

	/**
	 * 获取文件大小
	 */
	public static String getFileSize(File pathSrc, String unit , int bit) {
		// length() is 0 for a missing file, which gives "0.0" plus the unit.
		long fileSize = pathSrc.length();
		// Any unit other than MB or GB, including "KB" or an unknown string, divides by 1024,
		// while the unit text is appended exactly as passed.
		int unitTpye = 1024;

		if (SHOW_MB.equals(unit)) {
			unitTpye = 1024 * 1024;
		} else if (SHOW_GB.equals(unit)) {
			unitTpye = 1024 * 1024 * 1024;
		}

		double fileFormatSize = (double) fileSize / (double) unitTpye;
		BigDecimal bigFormatNum = new BigDecimal(fileFormatSize);

		// Rounds half up to bit decimals. For example, 1,572,864 bytes in "MB" with bit 2 is 1.5,
		// and doubleValue drops the trailing zero, giving "1.5MB".
		bigFormatNum = bigFormatNum.setScale(bit, BigDecimal.ROUND_HALF_UP);

		return bigFormatNum.doubleValue() + unit;
	}

	/** sd卡操作=================================================== */

	/**
	 * 检测SD卡是否有足够的空间（单位KB）
	 */
	public static boolean checkSDIsAvailable(int size) {
		StatFs fs = new StatFs(SDPATH);

		long blockSize = fs.getBlockSize();
		long availableBlocks = fs.getAvailableBlocks();

		// Free bytes are block size times free blocks. For example, 4096 × 256 = 1,048,576 bytes,
		// which is 1024 KB, so a size of 1024 passes.
		long availableBytesInByte = blockSize * availableBlocks;

		double availableBytesinKB = (double) availableBytesInByte / 1024;

		return availableBytesinKB >= size;
	}

	/**
	 * 检测SD卡能否正常使用
	 */
	public static boolean checkSDcanUse() {
		boolean canUse = false;
		String status = Environment.getExternalStorageState();
		// Only the mounted state counts as usable; every other state, including read-only, returns
		// false.
		if (!status.equals(Environment.MEDIA_MOUNTED)) {

		} else {
			canUse = true;
		}
		return canUse;
	}

	/** dir操作======================================================= */

	/**
	 * 文件目录是否存在（存在时返回false）
	 */
	public static boolean isDirExist(String filePath) {
		File dir = new File(filePath);
		// Returns true when the path does not exist and false when it does, as the Javadoc above
		// states.
		return !dir.exists();
	}

	/**
	 * 检测文件是否存在
	 */
	public static boolean isFileExist(String filePath, String fileName) {
		File file = new File(filePath + File.separator + fileName);
		return file.exists();
	}

	/** 新建目录 */
	public static boolean createDir(String dirPath) {
		File dir = new File(dirPath);
		// Succeeds at once if the path exists; otherwise mkdirs also creates any missing parent
		// directories.
		return dir.exists() ? true : dir.mkdirs();
	}

	/**
	 * 创建文件
	 */
	public static boolean createFile(String dirPath, String fileName) {
		if (createDir(dirPath)) {
			File file = new File(dirPath + File.separator + fileName);
			try {
				// createNewFile returns false when the file already exists; an IOException also
				// ends in false.
				return file.createNewFile();
			} catch (IOException exs) {
				// do nothing
			}
		}
		return false;
	}

	/**
	 * 将文件写入目录
	 * 
	 * @param ins
	 * @param dirPath
	 * @param fileName
	 * @param replace 是否覆盖
	 * @return
	 */
	public static boolean writeFile2Dir(InputStream ins, String dirPath, String fileName, boolean replace) {
		boolean res = false;
		FileOutputStream fos = null;
		try {
			int len = 0;
			// The stream is copied in 1 KB chunks until read returns -1.
			byte[] buffer = new byte[1024];
			// There are three outcomes. An existing file with replace is overwritten from the
			// stream. An existing file without replace returns true with the stream unread. A new
			// file is created first and then filled.
			if (isFileExist(dirPath, fileName)) {
				if (replace) {
					fos = new FileOutputStream(dirPath + File.separator + fileName);
					while ((len = ins.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
				} else {
                    return true;
                }
			} else {
				if (createFile(dirPath, fileName)) {
					fos = new FileOutputStream(dirPath + File.separator + fileName);
					while ((len = ins.read(buffer)) != -1) {
						fos.write(buffer, 0, len);
					}
					fos.flush();
				} else {
                    return res;
                }
			}
			// Reached only after a full copy. Any exception during reading or writing leaves res
			// false, and a partly written file is deleted.
			res = true;
		} catch (Exception exs) {
			// fos is non-null only once the output file has been opened, so a failure before that
			// deletes nothing.
			if (fos != null) {
				new File(dirPath, fileName).delete();
			}
		} finally {
			// Closes the output stream on every path, including the early returns; the input
			// stream is never closed here and stays with the caller.
			try {
				if (fos != null) {
					fos.close();
				}
			} catch (IOException exs) {
				// do nothing
			}
		}
		return res;
	}

	/**
	 * 写二进制文件到SD卡
	 * 
	 * @param ins
	 * @param fileRelativePath SD下文件的相对地址 , ex : (/sdcard)/2345/
	 * @param fileName
	 * @param replace
	 * @return
	 */
	public static boolean writeFile2SD(InputStream ins, String fileRelativePath, String fileName, boolean replace) {
		// Joins the relative path under the external storage root, then leaves every create,
		// replace and copy rule to writeFile2Dir.
		return writeFile2Dir(ins, SDPATH+File.separator+fileRelativePath, fileName, replace);
	}


    /**
     * 写字符串文件到SD卡
     *
     * @param str
     * @param fileRelativePath SD下文件的相对地址
     * @param fileName
     *
     * @return
     */
    public static boolean writeStrFile2SD(String str, String fileRelativePath, String fileName) {
        // Unlike writeFile2SD, there is no replace flag, and an existing file is always
        // overwritten.
        return writeStr2Dir(str, SDPATH+File.separator+fileRelativePath, fileName);
    }
    /**
     * 将字符写入目录
     *
     * @param str
     * @param dirPath
     * @param fileName
     * @return
     */
    private static boolean writeStr2Dir(String str, String dirPath, String fileName) {
        FileOutputStream fos = null;
        try {
            File file = new File(dirPath + File.separator + fileName);

            // Missing parent directories and the file are created first. Their return values are
            // not checked, so a failure shows up when the stream opens and is caught below.
            if (!file.exists()) {
                File dir = file.getParentFile(); // 得到父文件夹
                if (!dir.exists()) { // 判断父文件夹是否存在
                    dir.mkdirs(); // 创建父文件夹
                }
                file.createNewFile(); // 创建文件
            }

            fos = new FileOutputStream(file);

            // getBytes uses the platform default charset, which is UTF-8 on Android.
            fos.write(str.getBytes());
            fos.flush();

            // The finally block still runs after this return and closes the stream.
            return true;

        }catch (Exception e){
           e.printStackTrace();
        }finally {
            try {
                if (fos != null) {
                    fos.close();
                }
            } catch (IOException exs) {
                // do nothing
            }
        }
        return false;
    }

	/**
	 * 获取手机自带内存中的cache根路径
	 * 
	 * @param context
	 * @return
	 */
	public static String getPhoneCacheDirPath(Context context) {
		File cacheDir = context.getCacheDir();
		// Falls back to "" when there is no cache directory, so paths built from it begin at the
		// separator.
		return cacheDir != null ? cacheDir.getPath() : "";
	}

	/**
	 * 将文件写入手机自带内存中的cache目录
	 * 
	 * @param context
	 * @param ins
	 * @param fileRelativePath 文件相对cache的路径
	 * @param fileName
	 * @param replace
	 * @return
	 */
	public static boolean writeFile2PhoneCache(Context context, InputStream ins, String fileRelativePath,
			String fileName, boolean replace) {
		String strCacheDir = getPhoneCacheDirPath(context);

		return writeFile2Dir(ins, strCacheDir + File.separator + fileRelativePath, fileName, replace);
	}

	/**
	 * 从Cache中获取文件
	 * 
	 * @param context
	 * @param fileRelativePath 相对父目录的路径
	 * @param fileName
	 * @return
	 */
	public static File getFileFromPhoneCache(Context context, String fileRelativePath, String fileName) {
		String strCacheDir = getPhoneCacheDirPath(context);

		// The File is returned whether or not anything exists at that path.
		return new File(strCacheDir + File.separator + fileRelativePath + File.separator + fileName);
	}

	/**
	 * 从手机Cache中获取文件路径
	 * 
	 * @param context
	 * @param fileRelativePath 相对父目录的路径
	 * @param fileName
	 * @return
	 */
	public static String getFileStringFromPhoneCache(Context context, String fileRelativePath, String fileName) {
		String strCacheDir = getPhoneCacheDirPath(context);
		String strFilePath = "";

		strFilePath = strCacheDir + File.separator + fileRelativePath + File.separator + fileName;
		File file = new File(strFilePath);
		// Returns "" instead of a path when nothing exists there.
		if (!file.exists()) {
			strFilePath = "";
		}

		return strFilePath;
	}

	public static void delFile(File file) {
		// Recurses into directories and deletes each plain file it reaches.
		if (file.isDirectory()) {
			File[] files = file.listFiles();
			for (File f : files) {
				delFile(f);
			}
		} else {
			file.delete();
		}
	}

}
