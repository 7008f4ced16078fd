/*
 * Names the two runtime permissions the app asks for; toString gives the Android permission string
 * used in requests and results.
 */
package com.talmevia.screen;

import android.Manifest;

public enum PermissionEnum {
	WRITE_EXTERNAL_STORAGE(Manifest.permission.WRITE_EXTERNAL_STORAGE),
	READ_PHONE_STATE(Manifest.permission.READ_PHONE_STATE);

	private final String permission;

	PermissionEnum(String permission) {
		this.permission = permission;
	}

	@Override
	public String toString() {
		return permission;
	}
}
