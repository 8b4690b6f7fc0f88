package com;

import android.content.pm.PackageManager;
import android.support.v4.app.Fragment;
import android.support.v4.content.ContextCompat;

/**
 * A fragment that asks for runtime permissions and tells a PermissionCallback how it went.
 */
public class PermissionFragment extends Fragment {

    /**
     * Results that carry any other request code are ignored.
     */
    private static final int REQUEST_CODE = 7;
    private PermissionCallback callback;

    /**
     * Calls onPermissionGranted at once when every permission is held; otherwise asks for them and
     * answers from onRequestPermissionsResult.
     */
    public void checkPermissions(String[] permissions, PermissionCallback callback) {
        boolean granted = true;
        for (String permission : permissions) {
            // A single missing permission makes the whole check false; an empty array counts as
            // granted at once.
            granted &= ContextCompat.checkSelfPermission(getActivity(), permission) == PackageManager.PERMISSION_GRANTED;
        }
        if (granted) {
            callback.onPermissionGranted();
            return;
        }
        // Kept only when a request is sent, for onRequestPermissionsResult to answer through.
        this.callback = callback;
        requestPermissions(permissions, REQUEST_CODE);
    }

    /**
     * A denial whose rationale should show is a plain denial; one without it was denied for good.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode != REQUEST_CODE) {
            return;
        }
        // An interrupted request comes back with empty arrays and counts as denied.
        boolean denied = grantResults.length == 0;
        boolean rationale = false;
        // The loop walks permissions but indexes grantResults, so the two arrays have to match in
        // length.
        for (int i = 0; i < permissions.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied = true;
                // One denied permission that still shows a rationale makes the whole result a
                // plain denial.
                rationale |= shouldShowRequestPermissionRationale(permissions[i]);
            }
        }
        if (!denied) {
            callback.onPermissionGranted();
        } else if (rationale) {
            callback.onPermissionDenied();
        } else {
            callback.onPermissionDeniedForever();
        }
    }
}
