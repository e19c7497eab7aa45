/*
 * Fetches content over HTTP and turns it into plain text, a decompressed string, a Drawable, or a
 * file on the SD card. getHttpInputStream supplies the raw stream for the text and download
 * helpers and turns every failure into null. The image loader opens its own connection and can
 * first copy the bytes into the phone cache through FileUtil, then decode from that copy. Failures
 * are mostly swallowed, so callers see null, an empty string or a status code rather than
 * exceptions.
 */
package com.jz.daily.util;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.BufferedReader;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLConnection;
import java.util.zip.Inflater;

import org.apache.http.util.ByteArrayBuffer;

/**
 * 负责网络HTTP请求的工具类
 *
 */
public class HttpUtil {

	/**
	 * 返回对应的文件的InputStream
	 * 如果不能成功访问此URL的内容，则为{@code null}
	 * @param httpUrl
	 * @param timeOutSecond http连接超时时间（单位：秒）
	 * @return InputStream {@code InputStream}  如果出现问题则为{@code null}
	 */
	private static InputStream getHttpInputStream(String httpUrl,int timeOutSecond){
		InputStream is = null;
		try {
			URL url = new URL(httpUrl);
			HttpURLConnection conn = (HttpURLConnection) url.openConnection();
			// Timeouts arrive in seconds and are converted to milliseconds; 10 becomes 10000 ms
			// for both connecting and reading.
			conn.setConnectTimeout(timeOutSecond*1000);
			conn.setReadTimeout(timeOutSecond*1000);
			is = conn.getInputStream();
		} catch (Exception e) {
		}
		// Any failure, from a malformed URL to an HTTP error status that makes getInputStream
		// throw, is caught and leaves null.
		return is;
	}
	
	/**
	 * 通过URL获取Drawable
	 * @param context 上下文环境
	 * @param imageUrl 资源的http访问地址
	 * @param imgSampleSize 图片缩放比例因子，0--不对图片进行缩放
	 * @param write2Cache 是否写入文件
	 * @param writeRelativeFilePath 写入文件的相对路径（此路径是相对手机cache目录的路径）
	 * @param writeFileName 图片文件的名字（包含后缀）
	 * @param replaceForLargeAge 如果文件年龄大兼且此参数为true的时候
	 * 删除原文件再写入
	 * @param timeOut http连接超时时间
	 * @return Drawable {@code Drawable}  如果出现问题则为{@code null}
	 */
	public static Drawable loadImageFromUrlIfWrite(Context context,String imageUrl,int imgSampleSize,
			boolean write2Cache,String writeRelativeFilePath,String writeFileName,boolean replaceForLargeAge,int timeOut){
		Drawable d = null;
		InputStream is = null;
		try {
			URL url = new URL(imageUrl);
			URLConnection conn = url.openConnection();
			// These timeouts are timeOut*10000 ms, so the 25 passed by both wrappers gives 250000
			// ms.
			conn.setConnectTimeout(timeOut*10000);
			conn.setReadTimeout(timeOut*10000);
			is = conn.getInputStream();
			
			if(write2Cache){
				// When caching is requested, FileUtil receives the network stream to write the
				// file. On success the stream variable is switched to the written file at cache
				// dir/relative path/file name, and decoding reads that copy. If the write reports
				// false, decoding continues from the network stream.
				boolean isWrite = FileUtil.writeFile2PhoneCache(context, is, writeRelativeFilePath, writeFileName, replaceForLargeAge);
				if(isWrite){
					File writedFile = new File(FileUtil.getPhoneCacheDirPath(context)+File.separator+
							writeRelativeFilePath+File.separator+writeFileName);
					is = new FileInputStream(writedFile);
				}
			}
			//得到图片数据
			if(imgSampleSize == 0){
				// Sample size 0 decodes the image at full size.
				d = Drawable.createFromStream(is, "image.png");
			}else{
				try {
					BitmapFactory.Options opts = new BitmapFactory.Options();
					opts.inJustDecodeBounds = false;
					// A sample size of 4 decodes at about a quarter of the width and height. A
					// failure inside this decode is swallowed and leaves d null.
					opts.inSampleSize = imgSampleSize;
					Bitmap bm = BitmapFactory.decodeStream(is, null, opts);
					d = new BitmapDrawable(bm);
				} catch (Exception e) {
				}
			}
		} catch (Exception e) {
			System.out.println(e.getMessage());
		}finally{
			// Closes whichever stream is current at this point: the network stream or the cached
			// file's stream.
			if(is!=null){
				try{
					is.close();
				}catch(IOException e){
					System.out.println("关闭流失败:"+e.getMessage());
				}
			}
		}
		return d;
	}
	
	/**
	 * 通过URL获取Drawable,不会缩放,写入文件到手机本地cache区域
	 * @param context 上下文环境
	 * @param imageUrl 资源的http访问地址
	 * @param relativeFilePath 写入文件的相对路径（此路径是相对手机cache目录的路径）
	 * @param fileName 图片文件的名字（包含后缀）
	 * @param replaceForLargeAge 如果文件年龄大兼且此参数为true的时候
	 * 删除原文件再写入
	 * @return Drawable {@code Drawable}  如果出现问题则为{@code null}
	 */
	public static Drawable loadImageFromUrlWrite2Cache(Context context,String imageUrl,String relativeFilePath,String fileName,
			boolean replaceForLargeAge){
		Drawable drawable = null;
		try {
			// Unscaled cached variant: sample size 0, caching on, timeout value 25.
			drawable = loadImageFromUrlIfWrite(context, imageUrl, 0, true, relativeFilePath, fileName, replaceForLargeAge, 25);
		} catch (Exception e) {
		}
		return drawable;
	}
	/**
	 * 通过URL获取线上图片Drawable,对图片进行比例缩放,然后写入文件到手机本地cache区域
	 * @param context 上下文环境
	 * @param imageUrl 资源的http访问地址
	 * @param imgSampleSize 图片缩放比例因子，0--不对图片进行缩放
	 * @param relativeFilePath 写入文件的相对路径（此路径是相对手机cache目录的路径）
	 * @param fileName 图片文件的名字（包含后缀）
	 * @param replaceForLargeAge 如果文件年龄大兼且此参数为true的时候
	 * 删除原文件再写入
	 * @return Drawable {@code Drawable}  如果出现问题则为{@code null}
	 */
	public static Drawable loadImageFromUrlWrite2Cache(Context context,String imageUrl,int imgSampleSize,
			String relativeFilePath,String fileName,boolean replaceForLargeAge){
		Drawable drawable = null;
		try {
			// Same as the unscaled variant, but passes the caller's sample size through.
			drawable = loadImageFromUrlIfWrite(context, imageUrl, imgSampleSize, true, relativeFilePath, fileName, replaceForLargeAge, 25);
		} catch (Exception e) {
		}
		return drawable;
	}
	
	/**
	 * 通过URL获取内容
	 * @param httpUrl 资源的http访问地址
	 * @param charset 字符编码
	 * @param timeOutSecond http连接超时时间（单位：秒）
	 * @return 访问地址的内容,如果服务器不存在则字符串内容为空
	 */
	public static String readTextFromUrl(String httpUrl,String charset,int timeOutSecond){
		InputStream is = null;
		BufferedReader buf = null;
		StringBuilder sbContent = new StringBuilder();
		try {
			is = getHttpInputStream(httpUrl,timeOutSecond);
			// A null stream skips reading, so any fetch failure returns an empty string.
			if(is != null){
				buf = new BufferedReader(new InputStreamReader(is,charset));
				String line = null;
				// readLine strips line endings and nothing is added back, so multi-line content
				// comes back joined into a single line.
				while((line = buf.readLine()) != null){
					sbContent.append(line);
				}
			}
		} catch (Exception e) {
		}finally{
			// Closing the reader also closes the underlying network stream.
			if(buf != null){
				try{
					buf.close();
				}catch(IOException e){
				}
			}
		}
		return sbContent.toString();
	}
	
	/**
	 * 通过指定的URL读取压缩的文件,解压后将其转换为字符串
	 * @param httpUrl 资源的http访问地址
	 * @param charset 文件字符编码
	 * @return 返回字符串类型内容
	 */
	public static String readUnCompressTextFromUrl(String httpUrl,String charset){
		String result = "";
		try {
			// A null stream makes the read below throw, and the catch turns that into the empty
			// result.
			InputStream is = getHttpInputStream(httpUrl, 10);
			ByteArrayBuffer byteArrBuffer = new ByteArrayBuffer(0);
			byte[] bytes = new byte[1024];
			int len;
			while ((len = is.read(bytes)) != -1) {
				byteArrBuffer.append(bytes, 0, len);
			}
			byte[] data = byteArrBuffer.toByteArray();
			// An Inflater built with default settings expects zlib-wrapped deflate data.
			Inflater decompressor = new Inflater();
			decompressor.setInput(data);

			ByteArrayOutputStream bos = new ByteArrayOutputStream();
			// The output buffer is four times the compressed size; for example, 1024 compressed
			// bytes give a 4096-byte buffer. Larger output is drained over several inflate calls.
			byte[] buf = new byte[data.length << 2];
			while (!decompressor.finished()) {
				int count = decompressor.inflate(buf);
				if (count > 0)
					bos.write(buf, 0, count);
				// 数据为空或不完整时无法继续解压
				else if (decompressor.needsInput())
					break;
			}
			bytes = bos.toByteArray();
			// Decodes using the given charset; an unsupported charset name throws, and the method
			// then returns the empty string.
			return new String(bytes,charset);
		} catch (Exception e) {
		}
		return result;
	}
	
	/**
	 * @return
	 * 1--下载文件成功
	 * 0--下载失败
	 * -1--SD卡有问题
	 */
	public static int downloadFileToSDCard(String httpUrl,String fileRelativePath,String fileName,boolean replaceForLargeFile,int SDMinKb){
		// Returns -1 before any network access when FileUtil reports that the SD card cannot meet
		// SDMinKb.
		boolean isAvailable = FileUtil.checkSDIsAvailable(SDMinKb);
		if(!isAvailable){
			return -1;
		}
		InputStream is = null;
		// Starts as success and drops to 0 only if the fetch or the write throws.
		int result = 1;
		try {
			is = getHttpInputStream(httpUrl,10);
			FileUtil.writeFile2SD(is, fileRelativePath, fileName, replaceForLargeFile);
		} catch (Exception e) {
			result = 0;
		}finally{
			if(is!=null){
				try {
					is.close();
				} catch (IOException e) {
				}
			}
		}
		return result;
	}
}
