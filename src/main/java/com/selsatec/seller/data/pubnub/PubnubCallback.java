/*
 * Receives PubNub subscription events. Connection statuses can trigger a reconnect. Each message
 * is parsed as a RealtimeUpdate, applied through LotManager, and then reported to an optional
 * listener together with whether processing succeeded. Presence events are ignored.
 */
package com.selsatec.seller.data.pubnub;

import android.content.Context;
import android.util.Log;

import com.selsatec.seller.App;
import com.selsatec.seller.data.network.LotManager;
import com.selsatec.seller.model.RealtimeUpdate;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

public class PubnubCallback extends SubscribeCallback {

    private final String TAG = PubnubCallback.class.getSimpleName();

    private final Context mAppContext;
    private final PubnubCallbackListener mListener;

    public interface PubnubCallbackListener {
        void onRealtimeUpdateReceived(boolean success, RealtimeUpdate realtimeUpdate);
    }

    public PubnubCallback(Context context, PubnubCallbackListener listener) {
        this.mListener = listener;
        // Keeps the application context rather than the given one, so a callback created from an
        // activity does not hold on to that activity.
        this.mAppContext = context.getApplicationContext();
    }

    @Override
    public void status(PubNub pubnub, PNStatus status) {
        // Only an unexpected disconnect or a timeout triggers a reconnect; every other status
        // category is ignored.
        if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
            pubnub.reconnect();
        } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
            pubnub.reconnect();
        }
    }

    @Override
    public void message(PubNub pubnub, final PNMessageResult message) {

        Log.d(TAG, "successCallback on channel: " + message.getChannel());
        Log.d(TAG, "successCallback message: " + message.toString());

        try {

            // The payload is turned back into text with toString and parsed by the shared Gson
            // instance. Malformed JSON throws and ends up in the catch below.
            final RealtimeUpdate realtimeUpdate = App.sGson.fromJson(
                    message.getMessage().toString(), RealtimeUpdate.class);

            // A null parse result skips both the processing step and the listener.
            if (realtimeUpdate != null) {

                boolean success = LotManager
                        .getInstance(mAppContext)
                        .processRealtimeUpdate(realtimeUpdate);

                if (mListener != null) {
                    mListener.onRealtimeUpdateReceived(success, realtimeUpdate);
                }
            }
        } catch (Exception e) {
            // Messages that can't be parsed or processed are ignored
        }
    }

    @Override
    public void presence(PubNub pubnub, PNPresenceEventResult presence) {
        // not used
    }
}
