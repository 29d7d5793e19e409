/*
 * Writes the configuration text into the app's private storage under Defaults.CONFIG_FILENAME, the
 * same file ExternalLogger reads back and uploads.
 */
package tech.sollaza.LogManager;

import android.content.Context;
import android.util.Log;

import java.io.FileOutputStream;
import java.io.IOException;

import tech.sollaza.Constants.Defaults;
import tech.sollaza.Service.Cocoon;

/**
 * Keeps Cocoon's files in the app's private storage.
 */
public class InternalLogger {

	/**
	 * Replaces the configuration file with the given text. Errors are logged.
	 */
	public static void saveConfiguration(String content) {
		try (FileOutputStream out = Cocoon.getAppContext().openFileOutput(Defaults.CONFIG_FILENAME, Context.MODE_PRIVATE)) {
			// MODE_PRIVATE replaces any earlier content; getBytes uses the platform's default
			// charset.
			out.write(content.getBytes());
		} catch (IOException e) {
			Log.e(Defaults.APPLICATION_TAG, "Configuration not saved", e);
		}
	}

}
