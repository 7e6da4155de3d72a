/*
 * Checks runtime permissions for an Activity or a support Fragment. When a permission is missing,
 * it starts the system request, first showing an OK/Cancel explanation if the platform says a
 * rationale is due. The check methods return true only when the permission is already held. False
 * means either bad input or a request now pending, whose answer arrives in the caller's
 * onRequestPermissionsResult under the given request code. showOpenSettingsDialog sends the user
 * to the app's system settings page, and hasPermission treats every permission as granted below
 * Android 6.0.
 */
package com.selsatec.seller.helper;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;

import com.selsatec.seller.R;

public class PermissionHelper {

    /**
     * Request codes passed to requestPermissions and returned in the result callback. The three
     * values differ, so callers can tell the replies apart.
     */
    public static final int CODE_PERMISSION_STORAGE = 1;
    public static final int CODE_PERMISSION_SMS = 2;
    public static final int CODE_PERMISSION_CAMERA = 3;

    /**
     * Called when the user taps Cancel on the explanation dialog. No system request is made in
     * that case.
     */
    public interface OnCancelListener {
        void onPermissionCanceled();
    }

    /**
     * Same as the five-argument Activity version, with no cancel listener.
     */
    public static boolean checkPermission(final Activity activity, final int requestCode,
                                          final String permission, final String message) {
        return checkPermission(activity, requestCode, permission, message, null);
    }

    /**
     * @return false if no rights, else true
     */
    public static boolean checkPermission(final Activity activity, final int requestCode,
                                          final String permission, final String message,
                                          final OnCancelListener onCancelListener) {
        // Stays true only when the permission name is non-empty and already granted.
        boolean result = true;

        // A null or empty permission name counts as not granted, and no dialog or request follows.
        if (permission == null || permission.length() == 0) {
            result = false;

        } else if (!hasPermission(activity, permission)) {
            // True when the user has refused before without choosing not to be asked again. The
            // message is shown first, and only OK goes on to the system request.
            if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {

                showMessageOKCancel(
                        activity,
                        activity.getString(android.R.string.ok),
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(activity,
                                        new String[]{permission},
                                        requestCode);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onCancelListener != null) {
                                    onCancelListener.onPermissionCanceled();
                                }
                            }
                        }
                );

            } else {
                // No rationale is due, either because this is the first request or because the
                // user chose not to be asked again. In the second case the system returns a denial
                // without showing a prompt.
                ActivityCompat.requestPermissions(
                        activity,
                        new String[]{permission},
                        requestCode);
            }

            // False even if the pending request is granted later; the caller learns the outcome
            // only from the result callback.
            result = false;
        }

        return result;
    }

    /**
     * Same as the five-argument Fragment version, with no cancel listener.
     */
    public static boolean checkPermission(@NonNull final Fragment fragment, final int requestCode,
                                          @NonNull final String permission, final String message) {
        return checkPermission(fragment, requestCode, permission, message, null);
    }

    /**
     * @return false if no rights, else true
     */
    public static boolean checkPermission(@NonNull final Fragment fragment, final int requestCode,
                                          @NonNull final String permission, final String message,
                                          final OnCancelListener onCancelListener) {
        boolean result = true;

        // A fragment with no context is not attached, so nothing can be checked or shown, and the
        // result is false.
        if (permission.length() == 0 || fragment.getContext() == null) {
            result = false;

        } else if (!hasPermission(fragment.getContext(), permission)) {
            // Uses the fragment's own rationale check and request, so the answer reaches the
            // fragment's onRequestPermissionsResult.
            if (fragment.shouldShowRequestPermissionRationale(permission)) {

                showMessageOKCancel(
                        fragment.getContext(),
                        fragment.getString(android.R.string.ok),
                        message,
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                fragment.requestPermissions(
                                        new String[]{permission},
                                        requestCode);
                            }
                        },
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (onCancelListener != null) {
                                    onCancelListener.onPermissionCanceled();
                                }
                            }
                        }
                );

            } else {
                fragment.requestPermissions(
                        new String[]{permission},
                        requestCode);
            }

            result = false;
        }

        return result;
    }

    /**
     * Builds and shows a platform AlertDialog at once. A null listener leaves that button only
     * closing the dialog.
     */
    private static void showMessageOKCancel(Context context,
                                            String ok_button,
                                            String message,
                                            DialogInterface.OnClickListener btnListener,
                                            DialogInterface.OnClickListener btnCancelListener) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setPositiveButton(ok_button, btnListener)
                .setNegativeButton(context.getString(android.R.string.cancel), btnCancelListener)
                .create()
                .show();
    }

    /**
     * No cancel listener is passed, so Cancel only closes the dialog.
     */
    public static void showOpenSettingsDialog(final Context context, String message) {
        showMessageOKCancel(context,
                context.getString(R.string.permission_settings),
                message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            // Opens the app details screen for the fixed package named in the URI,
                            // where the user can turn on a permission refused for good. If no
                            // activity handles the intent, the exception is only printed.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.parse("package:com.selsatec.seller"));
                            context.startActivity(intent);
                        } catch (ActivityNotFoundException e) {
                            e.printStackTrace();
                        }
                    }
                },
                null);
    }

    /**
     * Below API 23, permissions are granted at install, so this returns true without checking.
     * From API 23 on, it compares the current grant state.
     */
    public static boolean hasPermission(@NonNull Context context, String permission) {
        return Build.VERSION.SDK_INT < Build.VERSION_CODES.M
                || ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
