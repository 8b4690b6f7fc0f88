/*
 * Handles the outcome of the storage permission check that HomeFragment runs from its start
 * button. A grant opens GalleryActivity. A plain denial shows a snackbar whose Allow action runs
 * the same check again with a fresh callback of this type. A permanent denial shows a snackbar
 * whose Setting action opens this app's system settings page.
 */
package com;

import android.content.Intent;
import android.net.Uri;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.view.View;

import com.dream.naturephoto.GalleryActivity;

final class GalleryPermissionCallback implements PermissionCallback {
    /**
     * Supplies the activity, the view and the permission array for every branch, so the fragment
     * has to be attached when a callback fires or getActivity() and getView() return null.
     */
    final HomeFragment fragment;

    GalleryPermissionCallback(HomeFragment fragment) {
        this.fragment = fragment;
    }

    public final void onPermissionGranted() {
        Intent i = new Intent(fragment.getActivity(), GalleryActivity.class);
        fragment.startActivity(i);
    }

    public final void onPermissionDenied() {
        Snackbar.make(fragment.getView(), "Allow Permission First !", Snackbar.LENGTH_LONG)
                .setAction("Allow", new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        // Retries with the fragment's own storage permissions, so a later grant
                        // still ends in GalleryActivity.
                        fragment.checkPermissions(fragment.permissions, new GalleryPermissionCallback(fragment));
                    }
                })
                .show();
    }

    public final void onPermissionDeniedForever() {
        Snackbar.make(fragment.getView(), "Go to Setting Allow Permission!", Snackbar.LENGTH_LONG)
                .setAction("Setting", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The package URI tells the settings screen which app's detail page to
                        // show.
                        Uri uri = Uri.fromParts("package",
                                fragment.getActivity().getPackageName(), null);
                        intent.setData(uri);
                        // Request code 5 travels with the settings intent to the fragment's
                        // activity-result handling.
                        fragment.startActivityForResult(intent, 5);
                    }
                }).show();
    }
}
