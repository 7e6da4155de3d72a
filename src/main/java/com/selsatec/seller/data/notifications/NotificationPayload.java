/*
 * Copies one push message's fields from a Bundle into final fields and stamps the time the object
 * was built. isInvalid reports whether the fields needed to show the message are missing.
 */
package com.selsatec.seller.data.notifications;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.text.TextUtils;

public class NotificationPayload {

    private final String mImageUrl;
    private final String mMessage;
    private final String mTitle;
    private final String mDeepLinkUrlString;
    private final int mContentId;
    private final long mReceivedAt;

    public NotificationPayload(@NonNull Bundle data) {
        mImageUrl = data.getString("image_url");
        mMessage = data.getString("message");
        mTitle = data.getString("ll_title");
        mDeepLinkUrlString = data.getString("ll_deep_link_url");
        // A missing content_id becomes -1. A content_id that is present but not numeric makes
        // Integer.parseInt throw NumberFormatException out of the constructor.
        mContentId = data.getString("content_id") == null
                ? -1
                : Integer.parseInt(data.getString("content_id"));
        // This is the time this object was constructed, not a time carried in the payload.
        mReceivedAt = System.currentTimeMillis();
    }

    public boolean isInvalid() {
        // TextUtils.isEmpty treats null and empty the same way, so an absent key also marks the
        // payload invalid; the title and image are not checked.
        return TextUtils.isEmpty(getMessage()) || TextUtils.isEmpty(getDeepLinkUrlString());
    }

    public String getImageUrl() {
        return mImageUrl;
    }

    public String getMessage() {
        return mMessage;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getDeepLinkUrlString() {
        return mDeepLinkUrlString;
    }

    public Uri getDeepLinkUri() {
        return mDeepLinkUrlString == null ? null : Uri.parse(mDeepLinkUrlString);
    }

    public int getContentId() {
        return mContentId;
    }

    public long getReceivedAt() {
        return mReceivedAt;
    }
}
