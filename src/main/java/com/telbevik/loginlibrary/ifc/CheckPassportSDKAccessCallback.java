package com.telbevik.loginlibrary.ifc;

/**
 * Answer of MCAuth.checkPassportSDKAccess: exactly one of the two is called.
 */
public interface CheckPassportSDKAccessCallback {
    void onPermit();

    void onDeny();
}
