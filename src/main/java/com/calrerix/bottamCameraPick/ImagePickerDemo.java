package com.calrerix.bottamCameraPick;

import android.content.ClipData;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;

import com.calrerix.R;
import com.calrerix.netUtils.RuntimePermissionsActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;

/**
 * Asks for the storage permission, lets the user pick images ("picker" "multi" allows several) and
 * returns them with result 27 as file Uris under "data". A cancelled pick returns nothing.
 */
public class ImagePickerDemo extends RuntimePermissionsActivity {

    private static final int REQUEST_PERMISSIONS = 20;
    private static final int PICK_IMAGE = 21;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A recreated screen is already waiting for the permission or the picker.
        if (savedInstanceState == null) {
            requestAppPermissions(new String[]{android.Manifest.permission.READ_EXTERNAL_STORAGE},
                    R.string.runtime_permissions_txt, REQUEST_PERMISSIONS);
        }
    }

    @Override
    public void onPermissionsGranted(int requestCode) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType("image/*");
        intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, "multi".equals(getIntent().getStringExtra("picker")));
        startActivityForResult(Intent.createChooser(intent, "Select Picture"), PICK_IMAGE);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == PICK_IMAGE && resultCode == RESULT_OK && data != null) {
            ArrayList<Uri> uris = new ArrayList<>();
            ClipData clipData = data.getClipData();
            if (clipData != null) {
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    uris.add(copyToFile(clipData.getItemAt(i).getUri(), i));
                }
            } else if (data.getData() != null) {
                uris.add(copyToFile(data.getData(), 0));
            }
            Intent intent = new Intent();
            intent.putExtra("data", uris);
            setResult(27, intent);
        }
        finish();
    }

    /**
     * Callers read each Uri's path as a file, so a picked content Uri is copied to the cache first.
     */
    private Uri copyToFile(Uri uri, int i) {
        try {
            File file = new File(getCacheDir(), "pick_" + System.currentTimeMillis() + "_" + i + ".jpg");
            InputStream in = getContentResolver().openInputStream(uri);
            OutputStream out = new FileOutputStream(file);
            byte[] buffer = new byte[8192];
            int n;
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
            in.close();
            out.close();
            return Uri.fromFile(file);
        } catch (Exception e) {
            e.printStackTrace();
            return uri;
        }
    }
}
