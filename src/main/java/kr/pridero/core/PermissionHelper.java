/*
 * Finds which of the given runtime permissions are not granted, asks Android for them and handles
 * the answer. requestPermissions stores the activity and request code in fields, and
 * onRequestPermissionsResult later reads both, so a request must go through the same instance
 * first. If no returned result is a denial, the answer is turned into an EVE_PERMISSION_ALLOW
 * event carrying the request code, sent through Engine's event dispatcher. This also happens when
 * the result arrays are empty. Otherwise a dialog offers to open the system settings for the app.
 */
package kr.pridero.core;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.provider.Settings;
import android.support.v4.app.ActivityCompat;

import java.util.ArrayList;
import java.util.List;

import kr.pridero.b.event.EventType;

public class PermissionHelper {
    protected Activity  activity = null;
    /**
     * Used as an int request code, the default char '2' is 50.
     */
    protected char      requestCode = '2';

    @SuppressLint("NewApi")
    protected String[] getDeniedPermissions(Context context, String... permissions) {
        List<String> permissionsToCheck = new ArrayList<>();
        String[]    permissionsChecked = null;

        if (null == context) {
            permissionsChecked = permissionsToCheck.toArray(new String[1]);
            return permissionsChecked;
        }

        for (String permission : permissions) {
            // Context.checkSelfPermission exists only from API 23, so older levels go through
            // ContextCompat; SuppressLint silences lint for the direct call.
            if (true == Engine.getDeviceInfo().isSdkAtLeast(23)) {
                if (PackageManager.PERMISSION_GRANTED != context.checkSelfPermission(permission)) {
                    permissionsToCheck.add(permission);
                }
            } else {
                if (PackageManager.PERMISSION_GRANTED != android.support.v4.content.ContextCompat.checkSelfPermission(context, permission)) {
                    permissionsToCheck.add(permission);
                }
            }
        }

        permissionsChecked = permissionsToCheck.toArray(new String[permissionsToCheck.size()]);
        return permissionsChecked;
    }

    @SuppressLint("NewApi")
    public boolean        requestPermissions(Activity activity, char requestCode, String... permissions) {
        boolean result = false;
        // Both fields are kept for onRequestPermissionsResult, which matches the code and builds
        // its dialog on this activity.
        this.activity = activity;
        this.requestCode = requestCode;

        // permission check.
        String[] permissionsChecked = getDeniedPermissions(activity, permissions);
        boolean needRequest = false;
        // Activity.isDestroyed exists from API 17. A destroyed activity skips the request even
        // with denials, and the method then returns true.
        if (true == Engine.getDeviceInfo().isSdkAtLeast(17)) {
            if (permissionsChecked.length > 0 && !activity.isDestroyed()) {
                needRequest = true;
            }
        } else {
            if (permissionsChecked.length > 0) {
                needRequest = true;
            }
        }

        if (true == needRequest) {
            // no permission
            // request permission.
            if (true == Engine.getDeviceInfo().isSdkAtLeast(23)) {
                activity.requestPermissions(permissionsChecked, this.requestCode);
            } else {
                ActivityCompat.requestPermissions(activity, permissionsChecked, this.requestCode);
            }
        } else {
            result = true;  // have permissions!
        }

        return result;
    }

    @SuppressLint("NewApi")
    public boolean       requestPermissionsWithDefaultCode(Activity activity, String... permissions) {
        // Reuses the code stored by the last request, or '2' if there has been none.
        return requestPermissions(activity, requestCode, permissions);
    }

    /**
     * Despite its name, this also sends a permission request when something is denied.
     */
    public boolean       checkPermissions(Activity activity, String... permissions) { return requestPermissionsWithDefaultCode(activity, permissions); }

    public void onRequestPermissionsResult(int requestCode, String permissions[], int[] grantResults) {
        // Answers with any other request code are ignored.
        if (requestCode == this.requestCode) {
            // permission check.
            List<String> permissionsNotGranted = new ArrayList<>();
            // permissions and grantResults are parallel arrays: entry i is the result for
            // permission i.
            for( int i = 0; i < grantResults.length; ++i ) {
                if( PackageManager.PERMISSION_GRANTED != grantResults[i] ) {
                    permissionsNotGranted.add(permissions[i]);
                }
            }

            // A single denial is enough. For example, if two permissions are asked and one is
            // refused, the dialog is shown and no event is sent.
            if (permissionsNotGranted.size() > 0) {
                // no permission
                AlertDialog.Builder alertDialog = new AlertDialog.Builder(activity);
                alertDialog.setMessage(activity.getString(Res.StringIds.retry_permission));
                alertDialog.setCancelable(true);
                alertDialog.setPositiveButton(activity.getString(Res.StringIds.permission_setting), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();

                        try {
                            // Opens this app's details page through a "package:" URI. If no
                            // activity handles it, the code falls back to the general list of
                            // applications.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS)
                                    .setData(Uri.parse("package:" + activity.getPackageName()));
                            activity.startActivity(intent);
                        } catch( ActivityNotFoundException e ) {
                            e.printStackTrace();

                            Intent intent = new Intent(Settings.ACTION_MANAGE_APPLICATIONS_SETTINGS);
                            activity.startActivity(intent);
                        }
                    }
                });
                alertDialog.setNegativeButton(activity.getString(Res.StringIds.permission_close), new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                alertDialog.create().show();
            } else {
                // have permission!
                Engine.getEventDispatcher().dispatchEvent(EventType.EVE_PERMISSION_ALLOW.getValue(), requestCode);
            }
        }
    }
}
