/*
 * Talks plain HTTP to the server whose address and port Configuration holds. open builds the URL
 * afresh on every call, so a changed address takes effect on the next request. A HEAD request
 * tests whether a path exists, and GET returns a file's bytes. PUT sends the configuration file
 * that InternalLogger wrote to private storage, under a name carrying the device ID. Each
 * connection is disconnected in a finally block, and every body or file is read through read,
 * which closes the stream it is handed.
 */
package tech.sollaza.LogManager;

import android.util.Log;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import tech.sollaza.Constants.Defaults;
import tech.sollaza.Service.Cocoon;
import tech.sollaza.Service.Configuration;

/**
 * HTTP client of the Cocoon server set in Configuration: reads files from it and uploads the
 * configuration file.
 */
public class ExternalLogger {

	/**
	 * Created lazily; the synchronized getInstance keeps two threads from each creating one.
	 */
	private static ExternalLogger instance;

	public static synchronized ExternalLogger getInstance() {
		if (instance == null)
			instance = new ExternalLogger();
		return instance;
	}

	private static HttpURLConnection open(String path, String method) throws IOException {
		// The path is appended after a single slash and is given without a leading one by the
		// callers here, e.g. uploads/gen_conf.txt.
		URL url = new URL("http://" + Configuration.getExternalServerIP() + ":" + Configuration.getExternalServerPort() + "/" + path);
		HttpURLConnection conn = (HttpURLConnection) url.openConnection();
		conn.setRequestMethod(method);
		return conn;
	}

	/**
	 * True if the server answers 200 for the path.
	 */
	public static boolean isFileAvailable(String path) {
		try {
			HttpURLConnection conn = open(path, "HEAD");
			try {
				// Any other status, such as a redirect or 404, counts as not available, the same
				// as an unreachable server.
				return conn.getResponseCode() == HttpURLConnection.HTTP_OK;
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(Defaults.APPLICATION_TAG, "Server unavailable", e);
			return false;
		}
	}

	/**
	 * Gets a file from the server; any answer other than 200 throws.
	 */
	public byte[] get_File(String path) throws IOException {
		HttpURLConnection conn = open(path, "GET");
		try {
			if (conn.getResponseCode() != HttpURLConnection.HTTP_OK)
				throw new IOException("GET " + path + ": " + conn.getResponseCode());
			// The whole body is buffered in memory before it is returned.
			return read(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
	}

	/**
	 * Uploads the configuration file saved by InternalLogger as uploads/DEVICEID_cocoon_conf.txt.
	 * Errors are logged.
	 */
	public static void saveConfiguration() {
		try {
			// The file is read in full before any connection opens, so a missing file ends in the
			// catch below with no request sent.
			byte[] content = read(Cocoon.getAppContext().openFileInput(Defaults.CONFIG_FILENAME));
			HttpURLConnection conn = open("uploads/" + Configuration.getDeviceID() + "_" + Defaults.CONFIG_FILENAME, "PUT");
			try {
				// Must come before getOutputStream, which otherwise throws.
				conn.setDoOutput(true);
				try (OutputStream out = conn.getOutputStream()) {
					out.write(content);
				}
				// Reading the status completes the exchange; the upload is logged whatever the
				// status, so a refused upload shows only in this line.
				Log.i(Defaults.APPLICATION_TAG, "Configuration uploaded: " + conn.getResponseCode());
			} finally {
				conn.disconnect();
			}
		} catch (IOException e) {
			Log.e(Defaults.APPLICATION_TAG, "Configuration not uploaded", e);
		}
	}

	private static byte[] read(InputStream in) throws IOException {
		try (InputStream input = in) {
			ByteArrayOutputStream out = new ByteArrayOutputStream();
			byte[] buffer = new byte[4096];
			// read returns -1 only at end of stream; a count of 0 just writes nothing.
			for (int n; (n = input.read(buffer)) != -1; )
				out.write(buffer, 0, n);
			return out.toByteArray();
		}
	}

}
