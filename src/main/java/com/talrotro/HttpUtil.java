/*
 * Wraps HttpURLConnection for form POSTs, multipart uploads, GETs and file downloads. Every
 * request goes through open, which passes the URL through redirect to swap the scheme, host and
 * port for a configured base while keeping path and query, sets the 15 s connect and 30 s read
 * timeouts and disables caches. The POST and download methods log errors and return null, while
 * getResultForHttpGet lets IOException out; each treats any status but 200 as failure and
 * disconnects when done.
 */
package com.talrotro;

import android.util.Log;

import cn.com.obbevel.F;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * http请求
 * 
 * A request to http(s)://host/path?query goes to base/path?query when /obbevel.properties
 * has redirect.host=base (the system property obbevel.redirect.host overrides it).
 */
public class HttpUtil {

	private static final String TAG = "HttpUtil";

	private static final String CHARSET = "UTF-8";

	private static final int CONNECT_TIMEOUT = 15000;

	private static final int READ_TIMEOUT = 30000;

	/**
	 * Group 1 is the host, group 2 an optional :port, group 3 the rest (path, query, fragment);
	 * matching ignores case.
	 */
	private static final Pattern URL_PATTERN = Pattern.compile("^https?://([^/:?#]+)(:\\d+)?(.*)$",
			Pattern.CASE_INSENSITIVE);

	/**
	 * 按redirect.<host>配置改写地址，没有配置时原样返回
	 */
	public static String redirect(String url) {
		if (url == null) {
			return null;
		}
		Matcher matcher = URL_PATTERN.matcher(url);
		if (!matcher.matches()) {
			return url;
		}
		String key = "redirect." + matcher.group(1).toLowerCase();
		String base = System.getProperty("obbevel." + key, F.SETTINGS.getProperty(key));
		if (StringUtil.isBlank(base)) {
			return url;
		}
		if (base.endsWith("/")) {
			base = base.substring(0, base.length() - 1);
		}
		return base + matcher.group(3);
	}

	private static HttpURLConnection open(String url) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(redirect(url)).openConnection();
		conn.setConnectTimeout(CONNECT_TIMEOUT);
		conn.setReadTimeout(READ_TIMEOUT);
		conn.setUseCaches(false);
		return conn;
	}

	/**
	 * Buffers the whole body, then decodes it as UTF-8 whatever charset the response declares.
	 */
	private static String read(InputStream in) throws IOException {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		byte[] buffer = new byte[4096];
		int n;
		while ((n = in.read(buffer)) != -1) {
			out.write(buffer, 0, n);
		}
		in.close();
		return new String(out.toByteArray(), CHARSET);
	}

	/**
	 * 表单方式POST，成功(200)返回响应内容，失败返回null，不抛异常
	 */
	public static String post(String url, Map<String, String> params) {
		HttpURLConnection conn = null;
		try {
			StringBuilder body = new StringBuilder();
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Pairs are joined with '&' in the map's iteration order and a null value is
					// sent empty, e.g. {a:"1 2", b:null} gives a=1+2&b=.
					if (body.length() > 0) {
						body.append('&');
					}
					body.append(URLEncoder.encode(entry.getKey(), CHARSET)).append('=');
					if (entry.getValue() != null) {
						body.append(URLEncoder.encode(entry.getValue(), CHARSET));
					}
				}
			}
			byte[] data = body.toString().getBytes(CHARSET);
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded; charset=" + CHARSET);
			// The body is fully built first so its exact byte length can be declared and streamed
			// without the connection buffering it.
			conn.setFixedLengthStreamingMode(data.length);
			OutputStream out = conn.getOutputStream();
			out.write(data);
			out.close();
			// getResponseCode sends the request and waits for the reply; any status other than 200
			// is logged and falls through to null.
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return read(conn.getInputStream());
			}
			Log.d(TAG, "post " + url + " status " + conn.getResponseCode());
		} catch (Exception e) {
			Log.d(TAG, "post " + url + " failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * multipart/form-data方式POST，参数为文本段，文件字段名为file。成功(200)返回响应内容，失败返回null
	 */
	public static String post(String url, Map<String, String> params, File file) {
		HttpURLConnection conn = null;
		String boundary = "----" + UUID.randomUUID().toString().replaceAll("-", "");
		try {
			conn = open(url);
			conn.setRequestMethod("POST");
			conn.setDoOutput(true);
			// Chunked mode streams the file without knowing the total size in advance; 0 lets the
			// connection pick its default chunk length.
			conn.setChunkedStreamingMode(0);
			conn.setRequestProperty("Content-Type", "multipart/form-data; boundary=" + boundary);
			DataOutputStream out = new DataOutputStream(conn.getOutputStream());
			if (params != null) {
				for (Map.Entry<String, String> entry : params.entrySet()) {
					// Each text field is its own part: boundary line, disposition with the field
					// name, a text/plain header, blank line, value, CRLF.
					out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
					out.write(("Content-Disposition: form-data; name=\"" + entry.getKey() + "\"\r\n").getBytes(CHARSET));
					out.write(("Content-Type: text/plain; charset=" + CHARSET + "\r\n\r\n").getBytes(CHARSET));
					if (entry.getValue() != null) {
						out.write(entry.getValue().getBytes(CHARSET));
					}
					out.write("\r\n".getBytes(CHARSET));
				}
			}
			if (file != null) {
				out.write(("--" + boundary + "\r\n").getBytes(CHARSET));
				out.write(("Content-Disposition: form-data; name=\"file\"; filename=\"" + file.getName() + "\"\r\n")
						.getBytes(CHARSET));
				out.write("Content-Type: application/octet-stream\r\n\r\n".getBytes(CHARSET));
				InputStream in = new FileInputStream(file);
				try {
					byte[] buffer = new byte[4096];
					int n;
					while ((n = in.read(buffer)) != -1) {
						out.write(buffer, 0, n);
					}
				} finally {
					in.close();
				}
				out.write("\r\n".getBytes(CHARSET));
			}
			// The closing boundary ends in "--", marking the last part.
			out.write(("--" + boundary + "--\r\n").getBytes(CHARSET));
			out.close();
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return read(conn.getInputStream());
			}
			Log.d(TAG, "upload " + url + " status " + conn.getResponseCode());
		} catch (Exception e) {
			Log.d(TAG, "upload " + url + " failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
		return null;
	}

	/**
	 * GET请求，成功(200)返回响应内容，其他状态返回null
	 */
	public static String getResultForHttpGet(String url) throws IOException {
		// Unlike the POST helpers, connection and read errors reach the caller as IOException;
		// finally still disconnects.
		HttpURLConnection conn = open(url);
		try {
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() == HttpURLConnection.HTTP_OK) {
				return read(conn.getInputStream());
			}
			return null;
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * 取得url在dir下对应的本地文件路径，目录不可用时返回""
	 */
	public static String getBinaryFilePath(String url, String dir) {
		if (StringUtil.isBlank(url) || StringUtil.isBlank(dir)) {
			return "";
		}
		File dirFile = new File(dir);
		if (!dirFile.exists() && !dirFile.mkdirs()) {
			return "";
		}
		if (!dir.endsWith("/")) {
			dir = dir + "/";
		}
		// The name comes from StringUtil.getPicLocalUrl, the same naming ImageUtil's disk cache
		// gives a URL, so with the cache directory as dir this points at the cached file.
		return dir + StringUtil.getPicLocalUrl(url);
	}

	/**
	 * 下载url到filePath（先建目录dir），成功返回filePath，失败返回null
	 */
	public static String downloadBinaryWithDir(String url, String filePath, String dir) {
		File dirFile = new File(dir);
		if (!dirFile.exists()) {
			dirFile.mkdirs();
		}
		HttpURLConnection conn = null;
		// Bytes go to filePath plus ".tmp" first and only a complete copy is renamed over
		// filePath, so a failed download leaves no partial file at filePath.
		File tmp = new File(filePath + ".tmp");
		try {
			conn = open(url);
			conn.setRequestMethod("GET");
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				Log.d(TAG, "download " + url + " status " + conn.getResponseCode());
				return null;
			}
			InputStream in = conn.getInputStream();
			OutputStream out = new FileOutputStream(tmp);
			try {
				byte[] buffer = new byte[4096];
				int n;
				while ((n = in.read(buffer)) != -1) {
					out.write(buffer, 0, n);
				}
			} finally {
				out.close();
				in.close();
			}
			File file = new File(filePath);
			// The old file is removed first because File.renameTo onto an existing file can fail
			// on some platforms.
			if (file.exists()) {
				file.delete();
			}
			if (tmp.renameTo(file)) {
				return filePath;
			}
		} catch (Exception e) {
			Log.d(TAG, "download " + url + " failed: " + e);
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
			// Runs on every exit, so a tmp left by a failed copy or rename is removed.
			if (tmp.exists()) {
				tmp.delete();
			}
		}
		return null;
	}
}
