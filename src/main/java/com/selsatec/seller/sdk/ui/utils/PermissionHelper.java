/*
 * Checks runtime permissions and requests any that are missing, from an Activity or a support
 * Fragment. Each checkPermission returns true only when the permission is already held. Otherwise
 * it returns false and either requests the permission at once or, when the platform says an
 * explanation is due, first shows an OK/Cancel dialog with the rationale: OK requests and Cancel
 * calls the optional listener. The outcome arrives in the caller's onRequestPermissionsResult with
 * the given code. showOpenSettingsDialog links to the app's system settings page, and
 * hasPermission treats every permission as granted below API 23.
 */
package com.selsatec.seller.sdk.ui.utils;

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

import com.selsatec.seller.sdk.R;

/**
 * Helper to check/request a permission, for M apps
 */
public class PermissionHelper {

	/**
	 * Request codes passed back with the result, so the caller can tell its requests apart.
	 */
	public static final int CODE_PERMISSION_STORAGE = 1;
	public static final int CODE_PERMISSION_SMS = 2;
	public static final int CODE_PERMISSION_CAMERA = 3;

    /**
     * Called only when the user presses Cancel on the rationale dialog; a denial in the system
     * prompt, or closing the dialog another way, does not call it.
     */
    public interface OnCancelListener {
        void onPermissionCanceled();
    }

	/**
	 * Same as the five-argument Activity version, with no cancel listener.
	 */
	public static boolean checkPermission(final Activity activity, final int code, final String permission, String rationale) {
        return checkPermission(activity, code, permission, rationale, null);
    }

	public static boolean checkPermission(final Activity activity, final int code, final String permission, String rationale, final OnCancelListener onCancelListener) {
		// A null or empty permission returns false and requests nothing.
		if (permission == null || permission.length() == 0) {
			return false;
		} else {
			if (!hasPermission(activity, permission)) {

				// True after an earlier denial without "don't ask again"; false on the first
				// request and after "don't ask again", when the system denies without showing a
				// prompt.
				if (ActivityCompat.shouldShowRequestPermissionRationale(activity, permission)) {
					showMessageOKCancel(activity, activity.getString(android.R.string.ok), rationale,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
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
					ActivityCompat.requestPermissions(activity, new String[]{permission}, code);
				}
				// False is also returned while the rationale dialog is open; the request happens
				// later, if at all.
				return false;
			}
		}
		return true;
	}

    /**
     * Same as the five-argument Fragment version, with no cancel listener.
     */
    public static boolean checkPermission(@NonNull final Fragment fragment, final int code, @NonNull final String permission, String rationale) {
        return checkPermission(fragment, code, permission, rationale, null);
    }

    /**
     * To be called from Fragments.
     */
    public static boolean checkPermission(@NonNull final Fragment fragment, final int code, @NonNull final String permission, String rationale, final OnCancelListener onCancelListener) {
        // Unlike the Activity version there is no null check, so a null permission throws
        // NullPointerException; a detached fragment, which has no context, returns false.
        if (permission.length() == 0 || fragment.getContext() == null) {
            return false;
        } else {
            if (!hasPermission(fragment.getContext(), permission)) {

                if (fragment.shouldShowRequestPermissionRationale(permission)) {
                    showMessageOKCancel(fragment.getContext(), fragment.getString(android.R.string.ok), rationale,
                            new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    // Requesting through the fragment sends the result to the
                                    // fragment's onRequestPermissionsResult rather than the
                                    // activity's.
                                    fragment.requestPermissions(new String[]{permission}, code);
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
                    fragment.requestPermissions(new String[]{permission}, code);
                }
                return false;
            }
        }
        return true;
    }

	/**
	 * A null cancel listener leaves the negative button only closing the dialog; the Cancel label
	 * comes from the platform's own strings.
	 */
	private static void showMessageOKCancel(Context context, String okButton, String message, DialogInterface.OnClickListener okListener, DialogInterface.OnClickListener cancelListener) {
		new AlertDialog.Builder(context)
				.setMessage(message)
				.setPositiveButton(okButton, okListener)
				.setNegativeButton(context.getString(android.R.string.cancel), cancelListener)
				.create()
				.show();
	}

    /**
     * The positive button opens the app's details screen in system settings; Cancel only closes
     * the dialog, since no listener is passed.
     */
    public static void showOpenSettingsDialog(final Context context, String message) {
        showMessageOKCancel(context, context.getString(R.string.permission_settings), message,
                new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        try {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // The settings action expects a package URI of the form
                            // "package:<name>" to pick the app.
                            intent.setData(Uri.parse("package:" + context.getPackageName()));
                            context.startActivity(intent);

                        } catch (ActivityNotFoundException e) {
                            // With no activity to open settings, the error is printed and the
                            // dialog simply closes.
                            e.printStackTrace();
                        }
                    }
                }, null
        );
    }

    public static boolean hasPermission(@NonNull Context context, String permission) {
        // Below API 23 permissions are granted at install time, so the runtime check is skipped.
        return Build.VERSION.SDK_INT < 23 || ActivityCompat.checkSelfPermission(context, permission) == PackageManager.PERMISSION_GRANTED;
    }
}
