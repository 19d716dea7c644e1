package com.calrerix.netUtils;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.SparseIntArray;

/**
 * Activity class with convenience methods for requesting app permissions. Extend this class in an
 * Activity to call those convenience methods.
 */
public abstract class RuntimePermissionsActivity extends AppCompatActivity {

    /**
     * A map of permission request codes to their associated error strings.
     */
    private SparseIntArray mErrorString;

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mErrorString = new SparseIntArray();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        int permissionCheck = 0;
        for (int permission : grantResults) {
            permissionCheck += permission;
        }

        if ((grantResults.length > 0) && permissionCheck == PackageManager.PERMISSION_GRANTED) {
            onPermissionsGranted(requestCode);
        } else {
            finish();
        }
    }

    /**
     * Requests permissions necessary for the Activity.
     *
     * @param requiredPermissions Array of permissions to be requested.
     * @param stringId            Error string associated with the request code.
     * @param permissionCode      Result code to be provided in the callback.
     */
    public void requestAppPermissions(String[] requiredPermissions, int stringId, int permissionCode) {
        /*
         * A hash of success values is used to determine permission grant success. If the initial sum is 0, then all
         * permissions have been successfully granted.
         */
        mErrorString.put(permissionCode, stringId);

        int permissionCheck = 0;
        boolean shouldShowRequestPermissionRationale = false;
        for (String permission : requiredPermissions) {
            permissionCheck = permissionCheck + ContextCompat.checkSelfPermission(this, permission);
            shouldShowRequestPermissionRationale =
                    shouldShowRequestPermissionRationale || ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }

        if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
            if (shouldShowRequestPermissionRationale) {
                ActivityCompat.requestPermissions(this, requiredPermissions, permissionCode);
            } else {
                ActivityCompat.requestPermissions(this, requiredPermissions, permissionCode);
            }
        } else {
            onPermissionsGranted(permissionCode);
        }
    }

    /**
     * Callback received when a permissions request has been completed.
     */
    public abstract void onPermissionsGranted(int requestCode);
}
