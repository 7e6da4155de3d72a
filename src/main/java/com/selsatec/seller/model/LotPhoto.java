/*
 * Persists each lot photo as an ORMLite row with a generated id, tied to a Draft and ordered by
 * position. A photo keeps a local URI and may also have a network url. getAnyUri prefers the
 * network one, and isUploaded simply tests whether url is non-null. Each row also keeps a
 * temporary file path, the stored response text and a failed flag.
 */
package com.selsatec.seller.model;

import android.net.Uri;

import com.j256.ormlite.field.DatabaseField;
import com.j256.ormlite.table.DatabaseTable;

/*
  This class holds the images added to a lot, either saved locally or uploaded.
 */
@DatabaseTable
public class LotPhoto {

    /**
     * ORMLite assigns the id on insert, so it stays 0 until then. equals and hashCode use it,
     * which makes two photos that have not yet been inserted compare as equal.
     */
    @DatabaseField(generatedId = true)
    private long id;

    @DatabaseField(foreign = true)
    private Draft lot;

    @DatabaseField
    private String url;

    @DatabaseField
    private String localUri;

    @DatabaseField
    private String temporaryFilePath;

    @DatabaseField
    private String responseJson;

    @DatabaseField
    private boolean failed;

    @DatabaseField
    private int position;

    /**
     * Parses url on each call to getNetworkUri. It falls back to the local URI only when url is
     * null, and returns null when both are null.
     */
    public Uri getAnyUri() {
        return getNetworkUri() != null ? getNetworkUri() : getLocalUri();
    }

    public Uri getLocalUri() {
        return localUri == null ? null : Uri.parse(localUri);
    }

    public Uri getNetworkUri() {
        return url == null ? null : Uri.parse(url);
    }

    /**
     * Stores the string form, so a null Uri throws here. The String overload below accepts null.
     */
    public void setLocalUri(Uri localUri) {
        this.localUri = localUri.toString();
    }

    public void setLocalUri(String localUri) {
        this.localUri = localUri;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int index) {
        position = index;
    }

    /**
     * Builds a stub Draft that carries only the id, which is enough for ORMLite to write the
     * foreign key column.
     */
    public void setLot(long lot) {
        this.lot = new Draft();
        this.lot.setId(lot);
    }

    public long getId() {
        return id;
    }

    public Draft getLot() {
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

    public void setResponseJson(String response) {
        this.responseJson = response;
    }

    public String getResponseJson() {
        return responseJson;
    }

    /**
     * Depends only on url being set. The failed flag is not consulted.
     */
    public boolean isUploaded() {
        return url != null;
    }

    public boolean isFailed() {
        return failed;
    }

    public void setFailed(boolean failed) {
        this.failed = failed;
    }

    @Override
    public int hashCode() {
        return Long.valueOf(id).hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Compares ids only, which matches hashCode's use of the id's Long hash.
        if (obj != null && obj instanceof LotPhoto) {
            return ((LotPhoto) obj).getId() == this.id;
        } else {
            return false;
        }
    }
}
