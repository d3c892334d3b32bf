package com.telbevik.loginlibrary.ifc;

/**
 * Told when a passport logout has finished.
 */
public interface MCLogoutListener {
    void onLogout();
}
