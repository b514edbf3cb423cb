/*
 * Two static utilities: naming the screen size class, and creating a device id that is stored in
 * the MisPreferencias preferences under "UIID".
 */
package mx.com.galtetix.Helpers;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;

import java.util.UUID;

public class Helpers {

	// Tamaño de pantalla: small, normal, large o xlarge
	public static String getSizeName(Context context) {
		// Only the size bits of screenLayout are kept, so other layout flags don't affect the
		// match.
		int screenLayout = context.getResources().getConfiguration().screenLayout
				& Configuration.SCREENLAYOUT_SIZE_MASK;
		switch (screenLayout) {
		case Configuration.SCREENLAYOUT_SIZE_SMALL:
			return "small";
		case Configuration.SCREENLAYOUT_SIZE_NORMAL:
			return "normal";
		case Configuration.SCREENLAYOUT_SIZE_LARGE:
			return "large";
		case Configuration.SCREENLAYOUT_SIZE_XLARGE:
			return "xlarge";
		default:
			return "undefined";
		}
	}

	// Genera un id nuevo para el dispositivo y lo guarda en MisPreferencias
	public static String generateDeviceUIID(Context context) {
		// Each call makes a new random id and overwrites any stored one; commit writes
		// synchronously before the method returns.
		String uiid = UUID.randomUUID().toString();
		SharedPreferences sharedPref = context.getSharedPreferences(
				"MisPreferencias", Context.MODE_PRIVATE);
		sharedPref.edit().putString("UIID", uiid).commit();
		return uiid;
	}
}
