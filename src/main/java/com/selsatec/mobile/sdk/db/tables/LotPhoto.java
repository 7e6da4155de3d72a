/*
 * Stores one photo of a Lot, which may have a local URI before upload and a network URL after it.
 * A photo counts as uploaded once url is set, and getAnyUri prefers that network address over the
 * local one. Position orders photos within a lot, and failed is a stored flag set by callers.
 */
package com.selsatec.mobile.sdk.db.tables;

import android.net.Uri;
import android.text.TextUtils;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

@DatabaseTable
public class LotPhoto {

    /**
     * Assigned by the database on insert, so it stays 0 until the row is stored.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(foreign = true)
    private Lot lot;

    @DatabaseField
    private String url;

    @DatabaseField
    private String localUri;

    @DatabaseField
    private String temporaryFilePath;

    @DatabaseField
    private String responseJson;

    @DatabaseField
    private int position;

    @DatabaseField
    private boolean failed;

    public Uri getAnyUri() {
        // The network URI wins whenever url is non-null; otherwise the local one is returned,
        // which may itself be null.
        return getNetworkUri() != null ? getNetworkUri() : getLocalUri();
    }

    public Uri getLocalUri() {
        return (localUri == null) ? null : Uri.parse(localUri);
    }

    public Uri getNetworkUri() {
        return (url == null) ? null : Uri.parse(url);
    }

    public void setLocalUri(Uri localUri) {
        // Needs a non-null Uri; the String overload accepts null to clear the value.
        this.localUri = localUri.toString();
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Builds a Lot from the id alone, enough for the foreign key column.
     */
    public void setLot(long parentId) {
        this.lot = new Lot(parentId);
    }

    public void setLot(Lot parent) {
        this.lot = parent;
    }

    public long getId() {
        return id;
    }

    public Lot getLot() {
        return lot;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTemporaryFilePath() {
        return temporaryFilePath;
    }

    public void setTemporaryFilePath(String temporaryFilePath) {
        this.temporaryFilePath = temporaryFilePath;
    }

    public void setResponseJson(String responseJson) {
        this.responseJson = responseJson;
    }

    public String getResponseJson() {
        return this.responseJson;
    }

    /**
     * Any non-null url counts as uploaded, an empty string included.
     */
    public boolean isUploaded() {
        return this.url != null;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public int hashCode() {
        final int prime = 31;
        int result = 1;
        result = prime * result + Integer.valueOf(position).hashCode();
        // A null or empty url contributes 0, so both give the same hash for a given position.
        result = prime * result + (TextUtils.isEmpty(url) ? 0 : url.hashCode());
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Compares only the generated id, so two photos not yet stored both have id 0 and compare
        // equal.
        return !(o == null || !(o instanceof LotPhoto))
                && ((LotPhoto) o).getId() == id;
    }
}
