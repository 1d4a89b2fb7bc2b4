/*
 * Static helpers for zero-padding numbers, a per-install device id, a network check and saving a
 * URL's body to a file.
 */
package com.prilano.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.util.UUID;

public class Utils {

	// "5" -> "0005"
	public static String numTo4Point(String pNum) {
		// Longer input is left as it is, so 12345 stays 12345, and spaces inside the input also
		// become zeros.
		return String.format("%4s", pNum).replace(' ', '0');
	}

	public static String getUUID(Context pContext) {
		SharedPreferences vPrefs = pContext.getSharedPreferences("device", 0);
		// The id is created once and stored in the device preferences, so later calls return the
		// same value.
		if (!vPrefs.contains("uuid")) {
			vPrefs.edit().putString("uuid", UUID.randomUUID().toString()).commit();
		}
		return vPrefs.getString("uuid", "");
	}

	public static boolean isOnline(Context pContext) {
		NetworkInfo vInfo = ((ConnectivityManager) pContext.getSystemService(Context.CONNECTIVITY_SERVICE))
				.getActiveNetworkInfo();
		return vInfo != null && vInfo.isConnected();
	}

	// Saves what the URL serves to the file; the file appears only once it is whole.
	public static void save(String pUrl, File pFile) {
		File vPart = new File(pFile.getPath() + ".part");
		try {
			pFile.getParentFile().mkdirs();
			InputStream vIn = new URL(pUrl).openStream();
			OutputStream vOut = new FileOutputStream(vPart);
			byte[] vBuffer = new byte[8192];
			for (int n; (n = vIn.read(vBuffer)) > 0;) {
				vOut.write(vBuffer, 0, n);
			}
			vOut.close();
			vIn.close();
			// An HTTP error makes openStream throw, so nothing is renamed and the part file is
			// deleted; any file already at pFile is then kept.
			vPart.renameTo(pFile);
		} catch (Exception e) {
			vPart.delete();
		}
	}
}
