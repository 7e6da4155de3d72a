/*
 * Produces a blurred, downscaled copy of a bitmap with the RenderScript blur intrinsic, through
 * one shared instance. getInstance creates that instance on first use, and its constructor creates
 * a RenderScript context from the application context. If creating the context throws a driver
 * exception, the field stays null and the public blur returns null. Otherwise the public blur
 * works out a target size at one fifth of each side and passes it to the private overload, which
 * scales, blurs and returns a new bitmap.
 */
package com.selsatec.seller.sdk.ui.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;
import android.renderscript.Allocation;
import android.renderscript.Element;
import android.renderscript.RSDriverException;
import android.renderscript.RenderScript;
import android.renderscript.ScriptIntrinsicBlur;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

public class BlurBuilder {

    /**
     * Applied to each side before blurring, so the blur runs on fewer pixels and the result keeps
     * this reduced size: 1080x1920 becomes 216x384.
     */
    private static final float BITMAP_SCALE = 0.2f;
    /**
     * Radius in pixels for ScriptIntrinsicBlur, which accepts values above 0 and up to 25.
     */
    private static final float BLUR_RADIUS = 10f;
    /**
     * Null when RenderScript.create threw RSDriverException; the public blur checks this before
     * any other work.
     */
    @Nullable
    private RenderScript mRenderScript;

    /**
     * Created by the first getInstance call; later calls ignore their context argument.
     */
    private static BlurBuilder sInstance;

    public static BlurBuilder getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new BlurBuilder(context);
        }

        return sInstance;
    }

    private BlurBuilder(@NonNull Context context) {
        try {
            // The application context is used so the long-lived RenderScript context does not hold
            // on to the caller's Activity.
            mRenderScript = RenderScript.create(context.getApplicationContext());
        } catch (RSDriverException e) {
            e.printStackTrace();
        }
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public Bitmap blur(Bitmap image) {
        if (mRenderScript == null) {
            return null;
        }
        // Math.round gives the nearest pixel count, so a 1001 px width becomes 200 (200.2
        // rounded).
        final int width = Math.round(image.getWidth() * BITMAP_SCALE);
        final int height = Math.round(image.getHeight() * BITMAP_SCALE);

        return blur(image, width, height);
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    private Bitmap blur(Bitmap image, int targetWidth, int targetHeight) {
        // Filtering is off, so scaling takes the nearest pixel; the copy made next has the same
        // size and config and receives the blurred pixels.
        Bitmap inputBitmap = Bitmap.createScaledBitmap(image, targetWidth, targetHeight, false);
        Bitmap outputBitmap = Bitmap.createBitmap(inputBitmap);

        // U8_4 describes four 8-bit channels per pixel, the layout of ARGB_8888 bitmaps.
        ScriptIntrinsicBlur intrinsicBlur = ScriptIntrinsicBlur.create(mRenderScript, Element.U8_4(mRenderScript));
        Allocation tmpIn = Allocation.createFromBitmap(mRenderScript, inputBitmap);
        Allocation tmpOut = Allocation.createFromBitmap(mRenderScript, outputBitmap);


        //Set blur radius
        intrinsicBlur.setRadius(BLUR_RADIUS);
        // forEach reads from this input allocation and writes the result into tmpOut, which is
        // kept apart from the bitmap's memory until copyTo runs.
        intrinsicBlur.setInput(tmpIn);

        //Start RenderScript
        intrinsicBlur.forEach(tmpOut);

        //Copy the final bitmap created by the out Allocation to the outBitmap
        tmpOut.copyTo(outputBitmap);

        return outputBitmap;
    }
}
