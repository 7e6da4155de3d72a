/*
 * Handles PubNub subscribe events for real-time lot updates. Status events for an unexpected
 * disconnect or a timeout trigger a reconnect. Each message payload is parsed from JSON into a
 * RealTimeUpdate and handed to LotManager.processRealtimeUpdate. The resulting sync flag is then
 * forwarded, with the update, to the optional listener. Presence events are ignored.
 */
package com.selsatec.mobile.sdk.network.pubnub;

import android.content.Context;
import android.util.Log;

import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.seller.sdk.legacy.data.network.LotManager;
import com.pubnub.api.PubNub;
import com.pubnub.api.callbacks.SubscribeCallback;
import com.pubnub.api.enums.PNStatusCategory;
import com.pubnub.api.models.consumer.PNStatus;
import com.pubnub.api.models.consumer.pubsub.PNMessageResult;
import com.pubnub.api.models.consumer.pubsub.PNPresenceEventResult;

public class PubNubCallback extends SubscribeCallback {
  private final String TAG = PubNubCallback.class.getSimpleName();
  private final Context mAppContext;
  private final PubNubCallbackListener mListener;

  public PubNubCallback(Context context, PubNubCallbackListener listener) {
    mListener = listener;
    // Only the application context is kept, so the callback does not hold on to a shorter-lived
    // context; LotManager.getInstance receives it on every message.
    mAppContext = context.getApplicationContext();
  }

  @Override
  public void status(PubNub pubnub, PNStatus status) {
    // Only these two categories call reconnect; every other status category falls through with no
    // action.
    if (status.getCategory() == PNStatusCategory.PNUnexpectedDisconnectCategory) {
      pubnub.reconnect();
    } else if (status.getCategory() == PNStatusCategory.PNTimeoutCategory) {
      pubnub.reconnect();
    }
  }

  @Override
  public void message(PubNub pubnub, PNMessageResult message) {
    Log.d(TAG, "successCallback on channel: " + message.getChannel());
    Log.d(TAG, "successCallback message: " + message.toString());
    try {
      String json = message.getMessage().toString();
      // The payload is turned back into JSON text for Gson. A JSON null yields a null update,
      // which skips both LotManager and the listener.
      RealTimeUpdate realtimeUpdate = NetworkManager.getGson().fromJson(json, RealTimeUpdate.class);
      if (realtimeUpdate != null) {
        boolean needSync = LotManager.getInstance(mAppContext).processRealtimeUpdate(realtimeUpdate);
        if (mListener != null) {
          mListener.onRealTimeUpdateReceived(needSync, realtimeUpdate);
        }
      }
    } catch (Exception e) {
      // Any exception from parsing or processing is logged and swallowed, so the listener is not
      // called for that message and nothing is rethrown into PubNub.
      Log.e(TAG, "Failed to handle realtime message on channel: " + message.getChannel(), e);
    }
  }

  @Override
  public void presence(PubNub pubnub, PNPresenceEventResult presence) {

  }

  /**
   * Receives each parsed, non-null update after LotManager has processed it.
   */
  public interface PubNubCallbackListener {
    void onRealTimeUpdateReceived(boolean needSync, RealTimeUpdate realTimeUpdate);
  }
}
