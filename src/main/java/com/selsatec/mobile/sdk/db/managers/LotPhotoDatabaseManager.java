/*
 * Manages a lot's photo rows: adding them, reading them by position, tracking upload state,
 * rewriting their order and deleting them. A photo counts as pending upload while url is null and
 * failed is not true, and as uploaded once url is set, which updatePhotoUrl does. setFailed
 * removes a photo from the pending set. Most writes end by notifying the lot's LotPhotosLoader
 * URI, but deletePhotos does not, and updatePhoto does so only on request.
 */
package com.selsatec.mobile.sdk.db.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.tables.LotPhoto;
import com.selsatec.mobile.sdk.loaders.LotPhotosLoader;
import com.j256.ormlite.stmt.DeleteBuilder;
import com.j256.ormlite.stmt.PreparedQuery;
import com.j256.ormlite.stmt.QueryBuilder;
import com.j256.ormlite.stmt.UpdateBuilder;

import java.sql.SQLException;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

/**
 * Database manager for {@link LotPhoto}
 */
public class LotPhotoDatabaseManager extends BaseDatabaseManager {

    private static LotPhotoDatabaseManager sInstance = null;

    public static LotPhotoDatabaseManager getInstance(@NonNull Context context) {
        if (sInstance == null) {
            sInstance = new LotPhotoDatabaseManager(context);
        }
        return sInstance;
    }

    public static void release() {
        sInstance = null;
    }

    private LotPhotoDatabaseManager(@NonNull Context context) {
        super(context);
    }

    /**
     * @param photo               the photo
     * @param notifyObservers is need to notifyObservers
     */
    public void updatePhoto(@NonNull LotPhoto photo, boolean notifyObservers) {
        // update changes an existing row by id. The notification needs both the flag and a parent
        // lot, because the URI is built from the lot id.
        getDatabaseManager().getLotPhotoDao().update(photo);
        if (notifyObservers && photo.getLot() != null) {
            getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(photo.getLot().getId()), null);
        }
    }

    /**
     * Simple method to save the image server link url and the response JSON.
     */
    public void updatePhotoUrl(final long localUniqueImgId, final long lotId, final String url, final String responseJson) {
        try {
            UpdateBuilder<LotPhoto, Long> updateBuilder = getDatabaseManager().getLotPhotoDao().updateBuilder();

            // Only these two columns change and other fields keep their stored values. A non-null
            // url moves the photo from getPhotosToUpload to getUploadedPhotos.
            updateBuilder.updateColumnValue("url", url);
            updateBuilder.updateColumnValue("responseJson", responseJson);

            updateBuilder.where().idEq(localUniqueImgId);
            updateBuilder.update();

            // Sent even when no row matched, since the update count is not checked.
            getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(lotId), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }

    public void setFailed(final long localUniqueImgId, final long lotId) {
        try {
            UpdateBuilder<LotPhoto, Long> updateBuilder = getDatabaseManager().getLotPhotoDao().updateBuilder();

            // A photo flagged here is excluded from getPhotosToUpload from then on.
            updateBuilder.updateColumnValue("failed", true);

            updateBuilder.where().idEq(localUniqueImgId);
            updateBuilder.update();

            getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(lotId), null);
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }


    /**
     * Get a single photo
     *
     * @param photoId the photo id
     * @return the photo
     */
    public LotPhoto getPhoto(final long photoId) {
        // Returns null when no photo has this id.
        return getDatabaseManager().getLotPhotoDao().queryForId(photoId);
    }

    /**
     * Get a list of all Lot photos, sorted by position
     *
     * @param lotId the lot id
     * @return a list of {@link LotPhoto}
     */
    public List<LotPhoto> getPhotosOfLot(final long lotId) {
        PreparedQuery<LotPhoto> preparedQuery = null;
        try {
            QueryBuilder<LotPhoto, Long> queryBuilder = getDatabaseManager().getLotPhotoDao().queryBuilder();

            // Ascending, so position 0 comes first. These are the indexes that savePositions
            // writes.
            queryBuilder.orderBy("position", true);

            queryBuilder
                    .where()
                    .eq("lot_id", lotId);

            preparedQuery = queryBuilder.prepare();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return getDatabaseManager().getLotPhotoDao().query(preparedQuery);
    }

    /**
     * Deletes specific {@link LotPhoto}
     *
     * @param photoId the photoId
     * @return true if the {@link LotPhoto} is deleted, false if not
     */
    public boolean deletePhoto(final long lotId, final long photoId) {
        // Only photoId selects the row. lotId just builds the notification URI, which is sent only
        // when a row was actually removed.
        boolean deleted = getDatabaseManager().getLotPhotoDao().deleteById(photoId) == 1;
        if (deleted) {
            getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(lotId), null);
        }
        return deleted;
    }

    /**
     * Returns list with all {@link LotPhoto} of the lot that have no url yet
     * and where failed value is not true
     */
    public List<LotPhoto> getPhotosToUpload(long lotId) {
        PreparedQuery<LotPhoto> preparedQuery = null;
        try {
            QueryBuilder<LotPhoto, Long> queryBuilder = getDatabaseManager().getLotPhotoDao().queryBuilder();

            // All three conditions must hold: the lot matches, no url has been saved yet, and the
            // photo has not been flagged by setFailed.
            queryBuilder
                    .where()
                    .eq("lot_id", lotId).and()
                    .isNull("url").and()
                    .ne("failed", true);

            preparedQuery = queryBuilder.prepare();
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return getDatabaseManager().getLotPhotoDao().query(preparedQuery);
    }

    /**
     * Returns the response JSON of all {@link LotPhoto} of the lot that have an url, sorted by position
     */
    public List<String> getUploadedPhotos(long lotId) {
        List<String> uploadedPhotos = new ArrayList<>();
        try {
            // Only responseJson is read from each row, which is all the loop below uses. The
            // strings keep the position order.
            List<LotPhoto> lotPhotoList = getDatabaseManager().getLotPhotoDao().queryBuilder()
                    .selectColumns("responseJson")
                    .orderBy("position", true)
                    .where()
                    .eq("lot_id", lotId).and()
                    .isNotNull("url").query();

            for (LotPhoto lotPhoto : lotPhotoList) {
                uploadedPhotos.add(lotPhoto.getResponseJson());
            }
        } catch (SQLException e) {
            e.printStackTrace();
        }

        return uploadedPhotos;
    }

    /**
     * Add a list of lot photos to the  database
     *
     * @param lotId                     the lot id
     * @param lotPhotoList the list of photos
     */
    public void addLotPhotos(final long lotId, @NonNull final List<LotPhoto> lotPhotoList) {
        // An empty list skips both the batch and the notification.
        if (lotPhotoList.size() != 0) {
            getDatabaseManager().getLotPhotoDao().callBatchTasks(new Callable<Object>() {
                @Override
                public Object call() throws Exception {
                    for (LotPhoto lotPhoto : lotPhotoList) {
                        // Photos are stored as given. lotId only chooses which URI is notified and
                        // is not written into them.
                        getDatabaseManager().getLotPhotoDao().createOrUpdate(lotPhoto);
                    }

                    getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(lotId), null);
                    return null;
                }
            });
        }
    }

    public void savePositions(@NonNull final List<LotPhoto> lotPhotoList, final long lotId) {
        getDatabaseManager().getLotPhotoDao().callBatchTasks(new Callable<Object>() {
            @Override
            public Object call() throws Exception {
                // The list index becomes the stored position, so photos A, B, C get 0, 1 and 2 and
                // come back in that order from getPhotosOfLot. A row that fails is printed and
                // keeps its old position.
                for (int i = 0; i < lotPhotoList.size(); i++) {
                    try {
                        UpdateBuilder<LotPhoto, Long> updateBuilder = getDatabaseManager().getLotPhotoDao().updateBuilder();
                        updateBuilder.where().idEq(lotPhotoList.get(i).getId());
                        updateBuilder.updateColumnValue("position", i);
                        updateBuilder.update();
                    } catch (SQLException e) {
                        e.printStackTrace();
                    }
                }
                getContext().getContentResolver().notifyChange(LotPhotosLoader.getUri(lotId), null);
                return null;
            }
        });
    }

    public void deletePhotos(final long lotId) {
        try {
            DeleteBuilder<LotPhoto, Long> deleteBuilder = getDatabaseManager().getLotPhotoDao().deleteBuilder();
            // Removes every photo of the lot without notifying loaders.
            // LotDatabaseManager.storeAllLotDetails calls this before it writes the lot's current
            // photos.
            deleteBuilder.where()
                    .eq("lot_id", lotId);
            deleteBuilder.delete();
        } catch (SQLException e) {
            e.printStackTrace();
        }
    }
}
