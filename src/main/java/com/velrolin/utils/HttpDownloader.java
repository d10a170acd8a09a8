/*
 * Streams an HTTP response body into a file under external storage, using fixed connect and read
 * timeouts. A finally block closes the output stream, then the input stream, then disconnects.
 */
package com.velrolin.utils;

import android.os.Environment;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpDownloader {

	/**
	 * Downloads url into dir/fileName on the external storage and returns the file, or null when
	 * the server does not answer 200.
	 */
	public File downloadReturnFile(String url, String dir, String fileName) throws IOException {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		// 10 s to connect and 30 s allowed per read; a read that stalls longer throws
		// SocketTimeoutException.
		conn.setConnectTimeout(10000);
		conn.setReadTimeout(30000);
		InputStream in = null;
		OutputStream out = null;
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK) {
				return null;
			}
			File folder = new File(Environment.getExternalStorageDirectory(), dir);
			// The mkdirs result is ignored; if the folder cannot be made, opening the
			// FileOutputStream throws instead.
			folder.mkdirs();
			File file = new File(folder, fileName);
			in = conn.getInputStream();
			out = new FileOutputStream(file);
			byte[] buffer = new byte[4096];
			int len;
			// Copies in 4096-byte chunks until read returns -1; an exception partway through
			// propagates after the streams are closed, and the part already written stays on disk.
			while ((len = in.read(buffer)) != -1) {
				out.write(buffer, 0, len);
			}
			return file;
		} finally {
			if (out != null) {
				out.close();
			}
			if (in != null) {
				in.close();
			}
			conn.disconnect();
		}
	}
}
