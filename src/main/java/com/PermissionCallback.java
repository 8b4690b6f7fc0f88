package com;

/**
 * Told by PermissionFragment.checkPermissions how a request for permissions ended.
 */
public interface PermissionCallback {

    void onPermissionGranted();

    void onPermissionDenied();

    /**
     * Each request is ended with one of these three callbacks.
     */
    void onPermissionDeniedForever();
}
