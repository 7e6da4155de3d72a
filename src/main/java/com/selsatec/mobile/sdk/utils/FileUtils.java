package com.selsatec.mobile.sdk.utils;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.provider.MediaStore;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class FileUtils {

    private static final String IMAGES_DIRECTORY = "images";

    /**
     * Directory for photos taken or prepared for upload; shared through the app's FileProvider
     * (files-path in res/xml/file_paths.xml).
     */
    @NonNull
    public static File getImagesDirectory(@NonNull Context context) {
        File directory = new File(context.getFilesDir(), IMAGES_DIRECTORY);
        directory.mkdirs();
        return directory;
    }

    /**
     * A readable file path for the uri: the path of a file uri, the media file behind a content
     * uri, or else a copy of the content made in the images directory. Null when none can be had.
     */
    @Nullable
    public static String getPath(@NonNull Context context, @Nullable Uri uri) {
        if (uri == null) {
            return null;
        }
        if (ContentResolver.SCHEME_FILE.equals(uri.getScheme())) {
            return uri.getPath();
        }
        if (!ContentResolver.SCHEME_CONTENT.equals(uri.getScheme())) {
            return null;
        }

        String path = queryDataColumn(context, uri);
        if (path != null && new File(path).canRead()) {
            return path;
        }
        return copyToImagesDirectory(context, uri);
    }

    public static void copyFile(@NonNull File source, @NonNull File destination) throws IOException {
        InputStream inputStream = new FileInputStream(source);
        OutputStream outputStream;
        try {
            outputStream = new FileOutputStream(destination);
        } catch (IOException | RuntimeException e) {
            inputStream.close();
            throw e;
        }
        copy(inputStream, outputStream);
    }

    /**
     * Copies everything and closes both streams.
     */
    static void copy(@NonNull InputStream inputStream, @NonNull OutputStream outputStream) throws IOException {
        try {
            byte[] buffer = new byte[8192];
            int read;
            while ((read = inputStream.read(buffer)) != -1) {
                outputStream.write(buffer, 0, read);
            }
        } finally {
            inputStream.close();
            outputStream.close();
        }
    }

    @Nullable
    private static String queryDataColumn(@NonNull Context context, @NonNull Uri uri) {
        Cursor cursor = null;
        try {
            cursor = context.getContentResolver()
                    .query(uri, new String[]{MediaStore.MediaColumns.DATA}, null, null, null);
            if (cursor != null && cursor.moveToFirst()) {
                int index = cursor.getColumnIndex(MediaStore.MediaColumns.DATA);
                return index == -1 ? null : cursor.getString(index);
            }
        } catch (RuntimeException e) {
            // Providers without a data column may reject the projection.
        } finally {
            if (cursor != null) {
                cursor.close();
            }
        }
        return null;
    }

    @Nullable
    private static String copyToImagesDirectory(@NonNull Context context, @NonNull Uri uri) {
        try {
            InputStream inputStream = context.getContentResolver().openInputStream(uri);
            if (inputStream == null) {
                return null;
            }
            File file;
            OutputStream outputStream;
            try {
                file = File.createTempFile("IMG_", ".jpg", getImagesDirectory(context));
                outputStream = new FileOutputStream(file);
            } catch (IOException | RuntimeException e) {
                inputStream.close();
                throw e;
            }
            copy(inputStream, outputStream);
            return file.getAbsolutePath();
        } catch (IOException | SecurityException e) {
            e.printStackTrace();
            return null;
        }
    }
}
