/*
 * Sends GET, URL-encoded form POST and multipart POST requests through one lazily built Apache
 * client and returns the response body as text. Every public request method ends in execute, which
 * creates the client on first use with the current timeouts and decodes a 200 body with the same
 * charset used for the request: GBK when setAsk(true), UTF-8 otherwise. Multipart bodies are built
 * in memory by writePart and writeFilePart, then closed and sent by postMultipart. close drops the
 * client, so the next request builds a fresh one.
 */
package com.jz.daily.http;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.NameValuePair;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.ByteArrayEntity;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.apache.http.util.EntityUtils;

import com.jz.daily.util.StreamUtils;

/**
 * 网络请求：GET、表单POST、文件上传（问政服务器使用GBK编码）
 */
public class HttpBot {

	/**
	 * Written before every multipart part and, with trailing dashes, after the last one, so it
	 * must not occur inside any part's bytes.
	 */
	private static final String BOUNDARY = "----HttpBotFormBoundary7MA4YWxkTrZu0gW";

	/**
	 * Both timeouts are in milliseconds and are read only when execute builds the client, so
	 * changing them after the first request has no effect until close is called.
	 */
	private int readTimeOut;
	private int connectTimeOut;
	private boolean isAsk;
	private DefaultHttpClient client;

	public void setReadTimeOut(int readTimeOut) {
		this.readTimeOut = readTimeOut;
	}

	public void setConnectTimeOut(int connectTimeOut) {
		this.connectTimeOut = connectTimeOut;
	}

	/**
	 * 问政服务器的请求与返回都是GBK编码
	 */
	public void setAsk(boolean isAsk) {
		this.isAsk = isAsk;
	}

	public String get(String url) throws IOException {
		return execute(new HttpGet(url));
	}

	public String post(String url, Map<String, String> params) throws IOException {
		List<NameValuePair> pairs = new ArrayList<NameValuePair>();
		for (Map.Entry<String, String> param : params.entrySet()) {
			pairs.add(new BasicNameValuePair(param.getKey(), param.getValue()));
		}
		HttpPost post = new HttpPost(url);
		// Form values are percent-encoded in the request charset, so a GBK server receives GBK
		// bytes.
		post.setEntity(new UrlEncodedFormEntity(pairs, getCharset()));
		return execute(post);
	}

	/**
	 * multipart表单：文字参数和文件，两者都可为null
	 */
	public String post(String url, Map<String, String> params, Map<String, File> files)
			throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		if (params != null) {
			for (Map.Entry<String, String> param : params.entrySet()) {
				// Text parts carry no Content-Type header, and each value must be non-null because
				// getBytes is called on it.
				writePart(body, "Content-Disposition: form-data; name=\"" + param.getKey() + "\"\r\n",
						param.getValue().getBytes(getCharset()));
			}
		}
		if (files != null) {
			for (Map.Entry<String, File> file : files.entrySet()) {
				writeFilePart(body, file.getKey(), file.getValue().getName(),
						"application/octet-stream", StreamUtils.readStream(new FileInputStream(file.getValue())));
			}
		}
		return postMultipart(url, body);
	}

	public String upload(String url, String paramKey, byte[] content, String clientFileName,
			String contentType) throws IOException {
		ByteArrayOutputStream body = new ByteArrayOutputStream();
		writeFilePart(body, paramKey, clientFileName, contentType, content);
		return postMultipart(url, body);
	}

	/**
	 * 关闭连接，之后的请求重新建立连接
	 */
	public void close() {
		if (client != null) {
			// Shutting down closes pooled connections, and nulling the field makes execute rebuild
			// the client with the current timeouts.
			client.getConnectionManager().shutdown();
			client = null;
		}
	}

	private String getCharset() {
		return isAsk ? "GBK" : "UTF-8";
	}

	/**
	 * 返回码不是200时没有内容，返回null
	 */
	private String execute(HttpUriRequest request) throws IOException {
		if (client == null) {
			HttpParams httpParams = new BasicHttpParams();
			HttpConnectionParams.setConnectionTimeout(httpParams, connectTimeOut);
			HttpConnectionParams.setSoTimeout(httpParams, readTimeOut);
			client = new DefaultHttpClient(httpParams);
		}
		HttpResponse response = client.execute(request);
		// A non-200 entity is consumed so the connection is released for reuse, and the caller
		// sees null rather than an exception; for example, a 404 returns null.
		if (response.getStatusLine().getStatusCode() != HttpStatus.SC_OK) {
			EntityUtils.consume(response.getEntity());
			return null;
		}
		return EntityUtils.toString(response.getEntity(), getCharset());
	}

	private String postMultipart(String url, ByteArrayOutputStream body) throws IOException {
		// The closing delimiter is added only here, so body must already hold complete parts when
		// it is passed in.
		body.write(("--" + BOUNDARY + "--\r\n").getBytes("US-ASCII"));
		ByteArrayEntity entity = new ByteArrayEntity(body.toByteArray());
		entity.setContentType("multipart/form-data; boundary=" + BOUNDARY);
		HttpPost post = new HttpPost(url);
		post.setEntity(entity);
		return execute(post);
	}

	private void writeFilePart(ByteArrayOutputStream body, String name, String fileName,
			String contentType, byte[] content) throws IOException {
		writePart(body, "Content-Disposition: form-data; name=\"" + name + "\"; filename=\""
				+ fileName + "\"\r\nContent-Type: " + contentType + "\r\n", content);
	}

	private void writePart(ByteArrayOutputStream body, String headers, byte[] content)
			throws IOException {
		// Each part is a delimiter line, header lines, a blank line, the raw bytes and a CRLF. For
		// example, name a with value 1 gives --boundary CRLF, Content-Disposition: form-data;
		// name="a" CRLF CRLF, then 1 CRLF. Headers use the request charset, so non-ASCII field or
		// file names are encoded as GBK or UTF-8.
		body.write(("--" + BOUNDARY + "\r\n" + headers + "\r\n").getBytes(getCharset()));
		body.write(content);
		body.write("\r\n".getBytes("US-ASCII"));
	}
}
