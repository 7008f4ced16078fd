/*
 * Holds a single shared integer constant used as a permission key.
 */
package com.talmevia.screen;

public class PermissionConstant {
    public static final int KEY_PERMISSION = 100;
}
