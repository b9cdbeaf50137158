package com.solladex.ui.base.permission;

import android.content.pm.PackageManager;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.widget.Toast;

import com.solladex.base.HiApplication;

/**
 * Runs an action only once all the permissions it needs are granted, asking for them first.
 */
public class PermissionActivity extends AppCompatActivity {

    private static final int REQUEST_PERMISSIONS = 4001;

    private CheckPermListener mListener;
    private int mRationaleResId;

    public interface CheckPermListener {
        void superPermission();
    }

    /**
     * Calls listener at once when every perm is granted; otherwise asks for them, and the
     * listener runs from the answer only when all are granted.
     */
    public void checkPermission(CheckPermListener listener, int rationaleResId, String... perms) {
        boolean granted = true;
        for (String perm : perms) {
            if (ContextCompat.checkSelfPermission(this, perm) != PackageManager.PERMISSION_GRANTED) {
                granted = false;
            }
        }
        if (granted) {
            listener.superPermission();
            return;
        }
        mListener = listener;
        mRationaleResId = rationaleResId;
        ActivityCompat.requestPermissions(this, perms, REQUEST_PERMISSIONS);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode != REQUEST_PERMISSIONS || mListener == null) {
            return;
        }
        CheckPermListener listener = mListener;
        mListener = null;
        // An empty answer means the request was interrupted: nothing runs.
        if (grantResults.length == 0) {
            return;
        }
        for (int result : grantResults) {
            if (result != PackageManager.PERMISSION_GRANTED) {
                Toast.makeText(HiApplication.instance, mRationaleResId, Toast.LENGTH_SHORT).show();
                return;
            }
        }
        listener.superPermission();
    }
}
