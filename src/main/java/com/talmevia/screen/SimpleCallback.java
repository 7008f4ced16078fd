/*
 * Callback that hands a single yes-or-no outcome to its caller.
 */
package com.talmevia.screen;

public interface SimpleCallback {

	public void result(boolean yes);

}
