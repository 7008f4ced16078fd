/*
 * Shows a permission prompt; UserResponse reports whether to request again.
 */
package com.talmevia.screen;

public interface AskagainCallback {
    void showRequestPermission(UserResponse response);

    interface UserResponse{
        void result(boolean request_again);
    }
}
