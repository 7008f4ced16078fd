/*
 * Static helpers, with no shared state, that tell whether runtime permissions are held and that
 * build or launch the system app-details settings screen for a package.
 */
package com.talmevia.screen;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;

import androidx.core.content.ContextCompat;

public class PermissionUtils {

	public static boolean isGranted(Context context, PermissionEnum permission) {
		// For API < 23 (no runtime permissions) these permissions are always granted
		return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
				|| ContextCompat.checkSelfPermission(context,
						permission.toString()) == PackageManager.PERMISSION_GRANTED;
	}

	/**
	 * Every permission in the group must pass the single check, and the loop stops at the first
	 * one not held. An empty group yields true.
	 */
	public static boolean isGranted(Context context,
			PermissionEnum... permissionGroup) {
		for (PermissionEnum permission : permissionGroup) {
			if (!isGranted(context, permission)) {
				return false;
			}
		}
		return true;
	}

	/**
	 * The data URI is "package:" followed by the given name. Below GINGERBREAD the result is a
	 * bare intent with no action or data.
	 */
	public static Intent openApplicationSettings(String packageName) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			Intent settingsIntent = new Intent(
					Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
			settingsIntent.setData(Uri.parse("package:" + packageName));
			return settingsIntent;
		}

		return new Intent();
	}

	public static void openApplicationSettings(Context context,
			String packageName) {
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.GINGERBREAD) {
			context.startActivity(openApplicationSettings(packageName));
		}
	}	
}
