/*
 * Maps deep-link URIs and group-name constants to notification group descriptors. Each descriptor
 * pairs a name, a base URI and a localized summary title. getForUri picks a group by URI prefix
 * and then calls getForName, which builds a new instance on every call, so the prefixes in the two
 * methods must stay identical. An unknown URI or name yields null, and callers must handle it.
 */
package com.selsatec.seller.data.notifications;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.selsatec.seller.R;

public class NotificationGroup {

    /**
     * These names are the switch keys in getForName, and they are the values the lifecycle
     * callbacks pass when cancelling notifications.
     */
    public static final String CONVERSATIONS = "group_conversations";
    public static final String EDIT_LOT = "group_edit_lot";
    public static final String VIEW_LOT = "group_view_lot";

    private String mName;
    private Uri mBaseUri;
    private String mSummaryTitle;

    /**
     * Groups are matched by string prefix, so the conversations prefix followed by 42 falls in
     * CONVERSATIONS. The checks run in order, and the first match wins.
     */
    public static NotificationGroup getForUri(@NonNull Context context, @NonNull Uri uri) {
        if (uri.toString().startsWith("catawikisell://conversations/")) {
            return getForName(context, CONVERSATIONS);
        } else if (uri.toString().startsWith("catawikisell://edit_lot/")) {
            return getForName(context, EDIT_LOT);
        } else if (uri.toString().startsWith("catawikisell://view_lot/")) {
            return getForName(context, VIEW_LOT);
        }

        return null;
    }

    public static NotificationGroup getForName(@NonNull Context context, @NonNull String groupName) {
        NotificationGroup notificationGroup = null;

        // There is no default case, so an unrecognized name leaves the result null.
        switch (groupName) {
            case CONVERSATIONS:
                notificationGroup = new NotificationGroup(
                        CONVERSATIONS,
                        "catawikisell://conversations/",
                        context.getString(R.string.cw_seller_notification_summary_messages));
                break;

            case EDIT_LOT:
                notificationGroup = new NotificationGroup(
                        EDIT_LOT,
                        "catawikisell://edit_lot/",
                        context.getString(R.string.cw_seller_notification_summary_lot_adjustments));
                break;

            case VIEW_LOT:
                notificationGroup = new NotificationGroup(
                        VIEW_LOT,
                        "catawikisell://view_lot/",
                        context.getString(R.string.cw_seller_notification_summary_lots_approved));
                break;
        }

        return notificationGroup;
    }

    private NotificationGroup(@NonNull String name, @NonNull String baseUri,
                              @NonNull String summaryTitle) {
        this.mName = name;
        this.mBaseUri = Uri.parse(baseUri);
        this.mSummaryTitle = summaryTitle;
    }

    public String getName() {
        return mName;
    }

    public Uri getBaseUri() {
        return mBaseUri;
    }

    public String getSummaryTitle() {
        return mSummaryTitle;
    }
}
