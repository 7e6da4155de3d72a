/*
 * Builds intents that capture a photo with a camera app or pick images through a chooser.
 * getCameraIntent returns null when the device has no camera or no activity handles the capture
 * action. Otherwise it aims the capture output at a new file in the images directory, exposes that
 * file through a FileProvider URI, and grants the resolved camera package read and write access to
 * it. getGalleryIntent asks for image content and wraps the request in a chooser.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.content.FileProvider;

import com.selsatec.mobile.sdk.utils.FileUtils;

import java.io.File;

public class IntentUtils {

    @Nullable
    public static Intent getCameraIntent(@NonNull Context context) {
        final PackageManager packageManager = context.getPackageManager();
        if (!packageManager.hasSystemFeature(PackageManager.FEATURE_CAMERA)) {
            return null;
        }

        final Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);

        // The resolved component's package is needed to grant URI access below; with no handler
        // the method returns null.
        final ComponentName componentName = intent.resolveActivity(packageManager);
        if (componentName != null) {
            final File imagePath = FileUtils.getImagesDirectory(context);
            // The name comes from the current time in milliseconds, so two calls within the same
            // millisecond get the same path; the file is not created here, the camera app writes
            // it.
            final File newFile = new File(imagePath, "IMG_" + System.currentTimeMillis() + ".png");
            // The authority must match a FileProvider the app declares, and the file must lie
            // under one of that provider's paths, or getUriForFile throws
            // IllegalArgumentException.
            final Uri photoURI = FileProvider.getUriForFile(context, "com.selsatec.seller.fileprovider", newFile);
            intent.putExtra(MediaStore.EXTRA_OUTPUT, photoURI);
            context.grantUriPermission(componentName.getPackageName(), photoURI, Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            return null;
        }

        return intent;
    }

    public static Intent getGalleryIntent() {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        // EXTRA_ALLOW_MULTIPLE exists from API 18, so only then can the picker return several
        // images.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        intent.putExtra(Intent.EXTRA_LOCAL_ONLY, true);
        intent.setType("image/*");
        return Intent.createChooser(intent, "Select Image");
    }
}
