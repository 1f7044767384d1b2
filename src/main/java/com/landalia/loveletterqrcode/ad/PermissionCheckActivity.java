/*
 * Asks the user for phone-state, external-storage and fine-location permissions one at a time, and
 * opens SplashActivity once all are granted. On API 23 and above, onCreate builds the models array
 * and calls checkPermissions, which requests the first permission still missing. Each grant result
 * either loops back to checkPermissions or, on denial, shows an explanation dialog or sends the
 * user to the app's system settings page. The return from settings is handled in onActivityResult,
 * which goes on only if every permission is now granted and otherwise finishes. Below API 23
 * nothing is requested and the splash screen opens at once.
 */
package com.landalia.loveletterqrcode.ad;

import android.Manifest;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentActivity;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.widget.Toast;

import com.landalia.loveletterqrcode.R;

/**
 * 请求权限的Activity
 */

public class PermissionCheckActivity extends FragmentActivity {

    private static final String TAG = "PermissionCheckActivity";

    /**
     * Each permission is requested under its own code, and onRequestPermissionsResult accepts any
     * of the four codes.
     */
    private static final int READ_PHONE_STATE_CODE = 0x101;

    private static final int WRITE_EXTERNAL_STORAGE_CODE = 0x102;

    private static final int CAMERA_CODE = 0x103;

    private static final int ACCESS_FINE_LOCATION_CODE = 0x104;

    /**
     * Request code for the settings screen started by openAppPermissionSetting; onActivityResult
     * matches on it.
     */
    private static final int RESULT_CODE_PERMISSION = 0x1234;

    /**
     * Stays null below API 23, where onCreate returns before building it; findPermissionExplain
     * checks for null, while the other readers run only after it is set.
     */
    private PermissionModel[] models = null;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Runtime permissions exist only from API 23, so older devices skip straight to the splash
        // screen without setting a layout.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            jumpActivity();
            return;
        }
        // The array order is the order in which permissions are requested. The location entry uses
        // the denial tip string as its explanation.
        models = new PermissionModel[]{
                new PermissionModel(Manifest.permission.READ_PHONE_STATE, this.getString(R.string.explain_phone_state_permission), READ_PHONE_STATE_CODE),
                new PermissionModel(Manifest.permission.WRITE_EXTERNAL_STORAGE, this.getString(R.string.explain_write_external_storage_permission), WRITE_EXTERNAL_STORAGE_CODE),
                new PermissionModel(Manifest.permission.ACCESS_FINE_LOCATION, this.getString(R.string.tips_if_permission_deny), ACCESS_FINE_LOCATION_CODE)
        };
        setContentView(R.layout.activity_permission_check);

        checkPermissions();
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case READ_PHONE_STATE_CODE:
            case WRITE_EXTERNAL_STORAGE_CODE:
            case CAMERA_CODE:
            case ACCESS_FINE_LOCATION_CODE:
                // An interrupted request delivers empty arrays; the request still pending answers later.
                if (grantResults.length == 0) {
                    break;
                }
                // Only the first result is read, because each request asks for a single
                // permission. A grant either moves on when nothing is left or requests the next
                // missing permission.
                if (grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                    //判断是否还有需要授权的
                    if (isAllRequestedPermissionGranted()) {
                        //跳转Activity
                        jumpActivity();
                        return;
                    }
                    checkPermissions();
                    return;
                }
                //判断是否还应该显示
                if (ActivityCompat.shouldShowRequestPermissionRationale(this, permissions[0])) {
                    new AlertDialog.Builder(this)
                            .setTitle(getString(R.string.title_request_permission))
                            .setMessage(findPermissionExplain(permissions[0]))
                            .setPositiveButton(getString(R.string.ok), new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    checkPermissions();
                                }
                            })
                            .setCancelable(false)
                            .show();
                } else {
                    //提示
                    Toast.makeText(this, getString(R.string.tips_if_permission_deny), Toast.LENGTH_LONG).show();
                    // Here the system will not show the prompt again, so the app settings page is
                    // the only way forward; the return from it arrives in onActivityResult with
                    // RESULT_CODE_PERMISSION.
                    openAppPermissionSetting(RESULT_CODE_PERMISSION);
                }
                break;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        switch (requestCode) {
            case RESULT_CODE_PERMISSION:
                // The choices made in settings are known only by checking again; if any permission
                // is still missing, the flow ends by finishing this activity.
                if (isAllRequestedPermissionGranted()) {
                    jumpActivity();
                } else {
                    Toast.makeText(this, getString(R.string.tips_if_permission_deny_quite), Toast.LENGTH_LONG).show();
                    this.finish();
                }
                break;
            default:
                super.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Requests at most one permission per call, the first missing one in models order. The answer
     * comes back in onRequestPermissionsResult, which calls this method again, so permissions are
     * asked for one by one. With none missing it jumps on. Any exception is logged and the screen
     * stays where it is.
     */
    private void checkPermissions() {
        try {
            //找出没有授权的权限
            for (PermissionModel model : models) {
                if (ContextCompat.checkSelfPermission(this, model.permission) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(this, new String[]{model.permission}, model.requestCode);
                    return;
                }
            }
            //权限都授权了，跳转Activity
            jumpActivity();
        } catch (Throwable e) {
            Log.e(TAG, "", e);
        }
    }

    private void jumpActivity() {
        final Intent intent = new Intent(this, SplashActivity.class);
        startActivity(intent);
        // Finishing removes this screen, so pressing Back on the splash screen does not return
        // here.
        finish();
    }

    /**
     * Returns the explanation of the model whose permission matches, or null when models is unset
     * or no entry matches; null entries and entries without a permission are skipped.
     */
    private String findPermissionExplain(String permission) {
        if (models == null) {
            return null;
        }
        for (PermissionModel model : models) {
            if (model == null || model.permission == null) {
                continue;
            }
            if (model.permission.equals(permission)) {
                return model.explain;
            }
        }
        return null;
    }

    /**
     * Asks the system again for every model instead of using grant results, so permissions granted
     * in the settings page are counted too.
     */
    private boolean isAllRequestedPermissionGranted() {
        for (PermissionModel model : models) {
            if (ContextCompat.checkSelfPermission(this, model.permission) != PackageManager.PERMISSION_GRANTED) {
                return false;
            }
        }

        return true;
    }

    /**
     * 打开app的权限设置页面
     */
    private boolean openAppPermissionSetting(int requestCode) {
        try {
            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS, Uri.parse("package:" + getPackageName()));
            intent.addCategory(Intent.CATEGORY_DEFAULT);
            // Returns false, after logging, if the settings screen cannot be started.
            startActivityForResult(intent, requestCode);
            return true;
        } catch (Throwable e) {
            Log.e(TAG, "", e);
            return false;
        }
    }

    /**
     * Pairs a permission name with the text used to explain it and the request code used to ask
     * for it.
     */
    private static class PermissionModel {

        String permission;

        String explain;

        int requestCode;

        PermissionModel(String permission, String explain, int requestCode) {
            this.permission = permission;
            this.explain = explain;
            this.requestCode = requestCode;
        }
    }
}
