/*
 * Checked exception whose only state is the message given to its constructor.
 */
package com.talmevia.screen;

public class PermissionException extends Exception {

	public PermissionException(String message) {
		super(message);
	}
}
