/*
 * Uploads lot photos, tracking each photo's in-flight network call and each pending file copy so
 * that a photo already in either state is skipped. Each photo's local URI is first resolved to a
 * path. A photo without a temporary file either uses its file in place, when it already sits in
 * the images directory, or has it copied there on an AsyncTask. The path is saved to the database
 * before the upload call starts. The one listener set by uploadPendingPhotos fires once the call
 * map and the copy set are both empty.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.os.AsyncTask;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;

import com.selsatec.mobile.sdk.db.managers.LotPhotoDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.lots.LotPhotoResult;
import com.selsatec.mobile.sdk.utils.FileUtils;

import java.io.File;
import java.io.IOException;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;

import retrofit2.Call;

public class PhotoUploadManager {

    private static final String TAG = PhotoUploadManager.class.getSimpleName();

    /**
     * Created lazily by getInstance and shared by every caller.
     */
    private static PhotoUploadManager sInstance;

    /**
     * Holds a call from when uploadPhoto enqueues it until its success or failure callback removes
     * it, or until cancelUploading cancels and removes it.
     */
    private HashMap<LotPhoto, Call<?>> mNetworkCalls = new HashMap<>();

    /**
     * Photos whose temporary file is being copied on a background thread, before their upload call starts.
     */
    private final HashSet<LotPhoto> mCopyingPhotos = new HashSet<>();

    @NonNull
    private final Context mAppContext;

    @NonNull
    private final LotPhotoNetworkManager mLotPhotoNetworkManager;

    @NonNull
    private final LotPhotoDatabaseManager mLotPhotoDatabaseManager;

    @Nullable
    private OnJobFinishedListener mOnJobFinishedListener;

    public interface OnJobFinishedListener {
        void onJobFinished();
    }

    /**
     * Only the first call's context is used; later calls return the existing instance and ignore
     * their argument.
     */
    public static PhotoUploadManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new PhotoUploadManager(context);
        }
        return sInstance;
    }

    private PhotoUploadManager(@NonNull Context context) {
        // The application context is kept rather than the caller's, because this instance lives as
        // long as the static field.
        mAppContext = context.getApplicationContext();
        mLotPhotoNetworkManager = LotPhotoNetworkManager.getInstance(mAppContext);
        mLotPhotoDatabaseManager = LotPhotoDatabaseManager.getInstance(context);
    }

    /**
     * Does nothing for a photo with no tracked call or pending copy.
     */
    public void cancelUploading(@NonNull LotPhoto photo) {
        // Removing a photo whose copy is still running makes onPostExecute's remove return false,
        // so the copy finishes but no upload starts for it.
        mCopyingPhotos.remove(photo);
        if (mNetworkCalls.containsKey(photo)) {
            mNetworkCalls.get(photo).cancel();
            mNetworkCalls.remove(photo);
        }
    }

    /**
     * Returns true only when the database gives a non-empty list. For an empty or null list no
     * listener is set and false is returned, so a caller can tell that no job was started.
     */
    public boolean uploadPendingPhotos(final long mobileLotId, @Nullable OnJobFinishedListener listener) {
        List<LotPhoto> photosForUpload = mLotPhotoDatabaseManager.getPhotosToUpload(mobileLotId);
        if (photosForUpload != null) {
            if (!photosForUpload.isEmpty()) {
                setOnJobFinishedListener(listener);
            }
            uploadPhotos(mobileLotId, photosForUpload);
            return !photosForUpload.isEmpty();
        }
        return false;
    }

    public void uploadPhotos(final long mobileLotId, @NonNull List<LotPhoto> photos) {
        for (LotPhoto lotPhoto : photos) {
            tryToUploadPhoto(mobileLotId, lotPhoto);
        }
    }

    private void tryToUploadPhoto(final long mobileLotId, @NonNull LotPhoto lotPhoto) {
        // A photo that already has a call or a running copy is skipped, so calling this again for
        // the same photo starts nothing new.
        if (!mNetworkCalls.containsKey(lotPhoto) && !mCopyingPhotos.contains(lotPhoto)) {
            String photoPath = FileUtils.getPath(mAppContext, lotPhoto.getLocalUri());
            if (photoPath == null) {
                // A URI that cannot be resolved to a path marks the photo failed at once, and no
                // listener is notified for it.
                mLotPhotoDatabaseManager.setFailed(lotPhoto.getId(), mobileLotId);
            } else {
                // A saved temporary path means the copy step already ran, possibly on an earlier
                // attempt, so the upload goes straight to the network.
                if (lotPhoto.getTemporaryFilePath() == null) {
                    setPhotoTemporaryFile(mobileLotId, lotPhoto, photoPath);
                } else {
                    uploadPhoto(mobileLotId, lotPhoto);
                }
            }
        }
    }

    private void uploadPhoto(final long mobileLotId, @NonNull final LotPhoto lotPhoto) {
        final File imageFile = new File(lotPhoto.getTemporaryFilePath());
        Call<?> call = mLotPhotoNetworkManager.uploadPhoto(imageFile, lotPhoto, new NetworkManager.NetworkCallback<LotPhotoResult>() {
            @Override
            public void onSuccess(LotPhotoResult result, Integer nextFetchOffset) {
                // For a photo that was already in the images directory, the temporary path is the
                // photo's own path, so that file is the one deleted here.
                imageFile.delete();
                mNetworkCalls.remove(lotPhoto);
                notifyListener();
            }

            @Override
            public void onFailure(int statusCode, String error) {
                // A failed upload asks the job manager, when one exists, to retry every pending
                // photo of the lot rather than retrying just this one.
                JobManager jobManager = JobManager.getInstance(mAppContext);
                if (jobManager != null) {
                    jobManager.uploadPhotos(mobileLotId);
                }
                mNetworkCalls.remove(lotPhoto);
                notifyListener();
            }
        });
        // The call is tracked only after uploadPhoto has enqueued it, so notifyListener sees it as
        // in flight until a callback removes it.
        mNetworkCalls.put(lotPhoto, call);
    }

    // The listener is shared across all lots and photos and fires only when no calls
    // or pending copies remain. It is then cleared, so it fires at most once.
    private void notifyListener() {
        if (mOnJobFinishedListener != null && mNetworkCalls.size() == 0 && mCopyingPhotos.isEmpty()) {
            mOnJobFinishedListener.onJobFinished();
            mOnJobFinishedListener = null;
        }
    }

    /**
     * Makes copy of uploading photos and stores their path to database
     */
    private void setPhotoTemporaryFile(final long mobileLotId, @NonNull final LotPhoto lotPhoto, @NonNull final String photoPath) {
        // A file already under the images directory is used as its own temporary file, so no copy
        // is made.
        if (photoPath.startsWith(FileUtils.getImagesDirectory(mAppContext).getAbsolutePath())) {
            lotPhoto.setTemporaryFilePath(photoPath);
            mLotPhotoDatabaseManager.updatePhoto(lotPhoto, false);
            uploadPhoto(mobileLotId, lotPhoto);
        } else {
            copyPhotoToInternalStorage(mobileLotId, lotPhoto, photoPath);
        }
    }

    private void copyPhotoToInternalStorage(final long mobileLotId, @NonNull final LotPhoto lotPhoto, @NonNull final String photoPath) {
        // The photo is added before the task starts so that tryToUploadPhoto skips it while the
        // copy runs.
        mCopyingPhotos.add(lotPhoto);
        new AsyncTask<Void, Void, String>() {
            @Override
            protected String doInBackground(Void... strings) {
                File originFile = new File(photoPath);
                // The copy is named from the photo id and the file name. For example, id 42 and
                // path /sdcard/DCIM/img.jpg give 42_img.jpg in the images directory.
                File fileForUpload = new File(FileUtils.getImagesDirectory(mAppContext), lotPhoto.getId() + "_" + getLastPathSegment(photoPath));
                try {
                    FileUtils.copyFile(originFile, fileForUpload);
                    lotPhoto.setTemporaryFilePath(fileForUpload.getAbsolutePath());
                    mLotPhotoDatabaseManager.updatePhoto(lotPhoto, false);
                    return fileForUpload.getAbsolutePath();

                } catch (IOException e) {
                    e.printStackTrace();
                    // A failed copy marks the photo failed and returns null, so onPostExecute does
                    // not upload it.
                    mLotPhotoDatabaseManager.setFailed(lotPhoto.getId(), mobileLotId);
                }
                return null;
            }

            @Override
            protected void onPostExecute(String filePath) {
                // The upload starts only if the photo is still in the copy set, meaning it was not
                // cancelled, and the copy succeeded. Otherwise the listener gets a chance to fire,
                // now that this copy no longer counts as pending.
                if (mCopyingPhotos.remove(lotPhoto) && filePath != null) {
                    uploadPhoto(mobileLotId, lotPhoto);
                } else {
                    notifyListener();
                }
            }
        }.execute();
    }

    private void setOnJobFinishedListener(@Nullable OnJobFinishedListener listener) {
        // A null argument never replaces a listener that is already waiting; a non-null one
        // replaces it.
        if (mOnJobFinishedListener == null || listener != null) {
            mOnJobFinishedListener = listener;
        }
    }

    @NonNull
    private String getLastPathSegment(@NonNull String path) {
        // For "a/b/c.jpg" this returns "c.jpg". A path with no slash, such as "c.jpg", gives one
        // segment and is returned whole.
        String[] pathSegments = path.split("/");
        if (pathSegments.length > 1) {
            return pathSegments[pathSegments.length - 1];
        }
        return path;
    }
}
