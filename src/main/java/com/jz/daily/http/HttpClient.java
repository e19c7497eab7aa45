/*
 * Performs the app's network work: fetching images as bitmaps or into the image cache's files,
 * calling API endpoints by GET or POST with device details added, uploading data and files, and
 * downloading an APK then asking the system to install it. Each call builds a fresh HttpBot or
 * HttpGet with fixed timeouts and closes or aborts it in a finally block, so no connection is
 * shared between calls. Most API calls retry once after a one-second pause and report failure as a
 * generic Exception carrying a user-facing message.
 */
package com.jz.daily.http;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.jz.daily.base.App;
import com.jz.daily.base.ImageCache;
import com.jz.daily.util.CommonUtils;
import com.jz.daily.util.DeviceParameter;
import com.jz.daily.util.FileUtils;
import com.jz.daily.util.StringUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLConnection;
import java.util.HashMap;
import java.util.Map;

import org.apache.http.HttpEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicHttpResponse;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class HttpClient {

	/**
	 * Image requests use a 5-second connect and 10-second read timeout; API calls made through
	 * getHttpBot use 20 seconds for both.
	 */
	private static final int DEFAULT_IMAGE_CONNECT_TIMEOUT = 5000;
	private static final int DEFAULT_IMAGE_READ_TIMEOUT = 10000;
	private static final int SHORT_CONNECT_TIMEOUT = 3000;
	static final int DEFAULT_CONNECT_TIMEOUT = 20000;
	static final int DEFAULT_READ_TIMEOUT = 20000;

	// 根据url获取Bitmap类型图片
	public static Bitmap requestImage(String url) throws Exception {
		App.getInstance();
		// With no connection it fails at once with the generic message, before any request is
		// built.
		if (!CommonUtils.isNetworkConnected()) {
			throw new Exception("网络异常，请重试！");
		}

		HttpGet get = null;
		InputStream is = null;
		try {
			int tryNum = 0;
			// Only an OutOfMemoryError is retried: the first retry follows a GC and a 1-second
			// pause, the second follows clearing the image cache's memory, a GC and a 2-second
			// pause, and a third failure rethrows the error.
			do {
				try {
					get = new HttpGet(url);

					HttpParams httpParameters = new BasicHttpParams();
					HttpConnectionParams.setConnectionTimeout(httpParameters,
							DEFAULT_IMAGE_CONNECT_TIMEOUT);
					HttpConnectionParams.setSoTimeout(httpParameters,
							DEFAULT_IMAGE_READ_TIMEOUT);
					DefaultHttpClient client = new DefaultHttpClient(
							httpParameters);

					BasicHttpResponse response = (BasicHttpResponse) client
							.execute(get);
					HttpEntity entity = response.getEntity();
					is = entity.getContent();
					// The decoded bitmap may be null if the body cannot be decoded; the finally
					// block still closes the stream and aborts the request.
					return BitmapFactory.decodeStream(is);
				} catch (OutOfMemoryError e) {
					++tryNum;
					if (tryNum == 1) {
						System.gc();
					} else if (tryNum == 2) {
						ImageCache.getInstance().clearMemory();
						System.gc();
					} else {
						// The rethrown OutOfMemoryError is an Error, so the outer catch of
						// Exception does not wrap it and it reaches the caller as is.
						throw e;
					}

					try {
						Thread.sleep(1000 * tryNum);
					} catch (InterruptedException exception) {
					}

					// 重试前释放本次请求
					if (is != null) {
						try {
							is.close();
						} catch (Exception closeException) {
							continue;
						}
					}
					try {
						if (get != null) {
							get.abort();
						}
					} catch (Exception abortException) {
					}
				}
			} while (true);
		} catch (Exception e) {
			// Any other failure, such as a timeout or I/O error, is reported only as the generic
			// network message, and the cause is dropped.
			throw new Exception("网络异常，请重试！");
		} finally {
			try {
				if (is != null) {
					is.close();
				}
				if (get != null) {
					get.abort();
				}
			} catch (Exception e) {

			}
		}
	}

	/**
	 * Returns true without a request when url is empty or its cached file already exists with
	 * content; otherwise returns the result of download.
	 */
	public static boolean downloadImage(String url) {
		boolean result = true;
		if (!TextUtils.isEmpty(url)) {
			File file = ImageCache.getInstance().getFileForKey(url);
			if (!file.exists() || file.length() <= 0) {
				result = download(url, file);
			}
		}
		return result;
	}

	public static boolean download(String url, File file) {
		if (url == null || file == null)
			return false;
		HttpGet get = null;
		InputStream is = null;
		FileOutputStream fo = null;
		try {
			get = new HttpGet(url);
			HttpParams httpParameters = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParameters,
					DEFAULT_IMAGE_CONNECT_TIMEOUT);
			HttpConnectionParams.setSoTimeout(httpParameters,
					DEFAULT_IMAGE_READ_TIMEOUT);
			DefaultHttpClient client = new DefaultHttpClient(httpParameters);
			BasicHttpResponse response = (BasicHttpResponse) client.execute(get);
			HttpEntity entity = response.getEntity();
			int responseCode = response.getStatusLine().getStatusCode();
			// Only status 200 writes the file; 404 and every other code return false without
			// creating it.
			if (responseCode == 404) {
				return false;
			} else if (responseCode == 200) {
				is = entity.getContent();
				fo = new FileOutputStream(file);

				int len = 0;
				byte[] buff = new byte[4096];
				while ((len = is.read(buff)) != -1) {
					fo.write(buff, 0, len);
				}
				fo.flush();
			} else {
				return false;
			}

			// Success also needs a non-empty file, so an empty 200 body returns false.
			return file.exists() && file.length() > 0;
		} catch (Exception e) {
			// Deleting the partly written file keeps downloadImage from treating it as cached,
			// since that check only looks for a non-empty file.
			file.delete();
			return false;
		} finally {
			try {
				if (fo != null) {
					fo.close();
				}
				if (is != null) {
					is.close();
				}

				if (get != null) {
					get.abort();
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}

	public static String callAPI(String url) throws Exception {

		if (!CommonUtils.isNetworkConnected()) {
			throw new Exception("网络异常，请重试！");
		}

		String udid = DeviceParameter.getDeviceId();
		int version = CommonUtils.getCurrentVersionCode();
		int device_type = DeviceParameter.getDeviceTypeInt();
		// Device details are appended with '&', so url must already carry a query string; "a?x=1"
		// becomes "a?x=1&udid=...&version=...".
		url += "&udid=" + udid + "&version=" + version + "&devicetype="
				+ device_type + "&device_size="
				+ DeviceParameter.getScreenWidth() + "x"
				+ DeviceParameter.getScreenHeight();
		url += "&devicemodel="
				+ StringUtils.encodeURL(Build.MANUFACTURER + "-" + Build.MODEL);
		HttpBot http = getHttpBot();
		// At most two attempts: an empty result or an exception on the first leads to a 1-second
		// pause and a second try; an empty second result returns "", and an exception on the
		// second is thrown with its text appended.
		int time = 0;// 从0开始执行
		int tryNum = 2;// 总计执行2次
		String result = "";
		do {
			try {
				result = http.get(url);
				if (TextUtils.isEmpty(result)) {
					if (++time >= tryNum) {
						break;// 执行结束
					} else {
						// 线程等待1000毫秒
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						continue;
					}
				} else {
					break;
				}
			} catch (Exception e) {
				if (++time >= tryNum) {
					throw new Exception("网络异常，请重试444！" + e.toString());
				} else {
					// 线程等待1000毫秒
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
					continue;
				}
			} finally {
				// 每次请求后都关闭连接
				http.close();
			}
		} while (time < tryNum);
		return result;
	}

	public static String callAPIByPost(String url, Map<String, String> params)
			throws Exception {
		// Unlike callAPI, no connectivity check is made and only IOException is wrapped; other
		// exceptions from post reach the caller unchanged.
		App.getInstance();
		String udid = DeviceParameter.getDeviceId();
		int version = CommonUtils.getCurrentVersionCode();
		int device_type = DeviceParameter.getDeviceTypeInt();
		url += "&udid=" + udid + "&version=" + version + "&devicetype="
				+ device_type;

		HttpBot http = getHttpBot();
		try {
			return http.post(url, params);
		} catch (IOException e) {
			throw new Exception("网络异常，请重试！");
		} finally {
			http.close();
		}
	}

	
	public static String callAPI(String url, Map<String, String> params)
			throws Exception {
		if (!CommonUtils.isNetworkConnected()) {
			throw new Exception("网络异常，请重试111！");
		}

		String udid = DeviceParameter.getDeviceId();
		int version = CommonUtils.getCurrentVersionCode();
		// The device type is fixed at 2 here instead of being read from DeviceParameter.
		int device_type = 2;

		// The caller's map is changed in place: the device keys are added to it and replace any
		// entries of the same name.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("udid", udid);
		params.put("version", String.valueOf(version));
		params.put("devicetype", String.valueOf(device_type));
		params.put("device_size", DeviceParameter.getScreenWidth() + "x"
				+ DeviceParameter.getScreenHeight());
		params.put("devicemodel", StringUtils.encodeURL(Build.MANUFACTURER
				+ "-" + Build.MODEL));
		HttpBot http = getHttpBot();
		int time = 0;// 从0开始执行
		int tryNum = 2;// 总计执行2次
		String result = "";
		do {
			try {
				result = http.post(url, params);
				if (TextUtils.isEmpty(result)) {
					if (++time >= tryNum) {
						break;// 执行结束
					} else {
						// 线程等待1000毫秒
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						continue;
					}
				} else {
					break;
				}
			} catch (Exception e) {
				if (++time >= tryNum) {
					throw new Exception("网络异常，请重试444！" + e.toString());
				} else {
					// 线程等待1000毫秒
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
					continue;
				}
			} finally {
				// 每次请求后都关闭连接
				http.close();
			}
		} while (time < tryNum);
		return result;
	}

	public static String callAPIForStatistics(String url,
			Map<String, String> params) throws Exception {
		if (!CommonUtils.isNetworkConnected()) {
			throw new Exception("网络异常，请重试！");
		}
		
		// Only the device model is added; the retry works as in callAPI, but the final exception
		// carries no detail.
		if (params == null) {
			params = new HashMap<String, String>();
		}
		params.put("devicemodel", StringUtils.encodeURL(Build.MANUFACTURER
				+ "-" + Build.MODEL));
		HttpBot http = getHttpBot();
		int time = 0;// 从0开始执行
		int tryNum = 2;// 总计执行2次
		String result = "";
		do {
			try {
				result = http.post(url, params);
				if (TextUtils.isEmpty(result)) {
					if (++time >= tryNum) {
						break;// 执行结束
					} else {
						// 线程等待1000毫秒
						try {
							Thread.sleep(1000);
						} catch (Exception e) {
						}
						continue;
					}
				} else {
					break;
				}
			} catch (Exception e) {
				if (++time >= tryNum) {
					throw new Exception("网络异常，请重试！");
				} else {
					// 线程等待1000毫秒
					try {
						Thread.sleep(1000);
					} catch (Exception ex) {
					}
					continue;
				}
			} finally {
				// 每次请求后都关闭连接
				http.close();
			}
		} while (time < tryNum);
		return result;
	}

	public static String callAPIByUpload(String url, String paramKey,
			byte[] content, String clientFileName, String contentType)
			throws Exception {
		App.getInstance();
		String udid = DeviceParameter.getDeviceId();
		int version = CommonUtils.getCurrentVersionCode();
		int device_type = DeviceParameter.getDeviceTypeInt();
		url += "&udid=" + udid + "&version=" + version + "&devicetype="
				+ device_type;
		HttpBot http = getHttpBot();
		try {
			return http.upload(url, paramKey, content, clientFileName,
					contentType);
		} catch (IOException e) {
			throw new Exception("网络异常，请重试！");
		} finally {
			http.close();
		}
	}

	/**
	 * Each call returns a new HttpBot with 20-second read and connect timeouts; callers close it
	 * after use.
	 */
	public static HttpBot getHttpBot() {
		HttpBot http = new HttpBot();
		http.setReadTimeOut(DEFAULT_READ_TIMEOUT);
		http.setConnectTimeOut(DEFAULT_CONNECT_TIMEOUT);
		return http;
	}

	/**
	 * Returns null instead of throwing when the request fails.
	 */
	public static String get(String url) {
		HttpBot http = getHttpBot();
		http.setAsk(true);
		String respond = null;
		try {
			respond = http.get(url);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respond;
	}

	/**
	 * Sends params and files in one post and returns null on any failure.
	 */
	public static String UploadMorePic(String url, Map<String, String> params,
			Map<String, File> files) {
		HttpBot http = getHttpBot();
		http.setAsk(true);
		String respond = null;
		try {
			respond = http.post(url, params, files);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return respond;
	}

	/**
	 * 通过网址下载文件并安装
	 */
	public static boolean downLoadAndInstall(String downloadUrl, Context context) {
		InputStream inputStream = null;
		FileOutputStream output = null;
		try {
			downloadUrl.substring(downloadUrl.lastIndexOf(".") + 1,
					downloadUrl.length()).toLowerCase();
			// mFile is the name between the last '/' and the last '.', so ".../news.apk" gives
			// "news"; a URL with no '.' after its last '/' makes substring throw and the method
			// return false.
			String mFile = downloadUrl.substring(
					downloadUrl.lastIndexOf("/") + 1, downloadUrl.lastIndexOf("."));

			URL url = new URL(downloadUrl);
			URLConnection conn = url.openConnection();
			conn.connect();
			inputStream = conn.getInputStream();

			if (inputStream == null) {
				throw new RuntimeException("stream is null");
			}

			File myTempFile = FileUtils.getApkFileUrl(mFile);
			output = new FileOutputStream(myTempFile);
			byte buffer[] = new byte[128];
			// Copies in 128-byte reads until read returns 0 or -1.
			do {
				int numread = inputStream.read(buffer);

				if (numread <= 0) {
					break;
				}
				output.write(buffer, 0, numread);
			} while (true);

			// Any exception up to this point returns false; once openFile has started the install
			// activity the method returns true.
			openFile(myTempFile, context);
		} catch (Exception e) {
			return false;
		} finally {
			try {
				if (inputStream != null) {
					inputStream.close();
				}
				if (output != null) {
					output.close();
				}
			} catch (IOException e) {
				e.printStackTrace();
			}
		}

		return true;
	}

	private static void openFile(File f, Context context) {
		Intent intent = new Intent();
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		intent.setAction(Intent.ACTION_VIEW);
		// The APK MIME type makes the system hand the file URI to the package installer.
		String type = "application/vnd.android.package-archive";
		intent.setDataAndType(Uri.fromFile(f), type);
		context.startActivity(intent);
	}
}
