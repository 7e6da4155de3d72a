/*
 * Fetches the messages of a lot and stores them through LotMessageDatabaseManager. Both public
 * methods enqueue the same API request. In onSuccess each converts the message list with
 * storeLotMessages, then forwards the result to the caller through super.onSuccess. They differ
 * only in the lot id the converted messages are stored under. The single instance uses the
 * application context kept by BaseNetworkManager.
 */
package com.selsatec.mobile.sdk.network.managers;

import android.content.Context;
import android.support.annotation.NonNull;

import com.selsatec.mobile.sdk.db.managers.LotMessageDatabaseManager;
import com.selsatec.mobile.sdk.db.tables.Lot;
import com.selsatec.mobile.sdk.db.tables.LotMessage;
import com.selsatec.mobile.sdk.db.tables.MessageAuthor;
import com.selsatec.mobile.sdk.network.SelsatecAsyncCall;
import com.selsatec.mobile.sdk.network.NetworkManager;
import com.selsatec.mobile.sdk.network.messages.LotMessagesResult;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Call;

/**
 * Lot message network manager.
 * Used to get lot's messages and store them.
 */
public class LotMessageNetworkManager extends BaseNetworkManager {
    /**
     * Created lazily by getInstance; only the context given on the first call is used.
     */
    private static LotMessageNetworkManager sLotMessageNetworkManager;

    /**
     * Gets LotMessageNetworkManager instance
     *
     * @param context context
     * @return LotMessageNetworkManager network manager
     */
    public static LotMessageNetworkManager getInstance(@NonNull Context context) {
        if (sLotMessageNetworkManager == null) {
            sLotMessageNetworkManager = new LotMessageNetworkManager(context);
        }

        return sLotMessageNetworkManager;
    }

    /**
     * Instantiate a new lot message network manager
     *
     * @param context context
     */
    private LotMessageNetworkManager(@NonNull Context context) {
        super(context);
    }

    /**
     * Call asynchronously to get lots messages
     *
     * @param lotId           lot's id
     * @param networkCallback network callback
     */
    public Call getLotMessages(final long lotId, @NonNull final NetworkManager.NetworkCallback<LotMessagesResult> networkCallback) {
        Call<LotMessagesResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getLotMessages(lotId));
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<LotMessagesResult>(networkCallback) {
            @Override
            protected void onSuccess(LotMessagesResult result, Integer nextOffset) {
                // A null message list skips storing, but the caller is still notified on the next
                // line.
                if (result.getMessagesResult() != null) storeLotMessages(lotId, result.getMessagesResult());
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

    /**
     * Call asynchronously to get lots messages for editing; they are stored under lot id -1
     *
     * @param lotId           lot's id
     * @param networkCallback network callback
     */
    public Call getLotMessagesToEdit(final long lotId, @NonNull final NetworkManager.NetworkCallback<LotMessagesResult> networkCallback) {
        // The lotId selects which lot is requested from the server, but it does not decide where
        // the messages are stored.
        Call<LotMessagesResult> scheduledCall = new SelsatecAsyncCall<>(getNetworkManager().getSelsatecApi().getLotMessages(lotId));
        scheduledCall.enqueue(new NetworkManager.BaseAsyncNetworkCallback<LotMessagesResult>(networkCallback) {
            @Override
            protected void onSuccess(LotMessagesResult result, Integer nextOffset) {
                // The fixed storage key keeps these edit copies apart from the rows that
                // getLotMessages stores under the real lot id.
                if (result.getMessagesResult() != null)
                    storeLotMessages(-1, result.getMessagesResult());
                super.onSuccess(result, nextOffset);
            }
        });
        return scheduledCall;
    }

    /**
     * Store lot messages
     *
     * @param lotId             lot's id
     * @param lotMessageResults list of lot message results
     */
    private void storeLotMessages(final long lotId, @NonNull List<LotMessagesResult.LotMessageResult> lotMessageResults) {
        // One Lot object built only from the id is shared by every message. It serves as a
        // reference to the lot, not a loaded row.
        Lot lot = new Lot(lotId);
        List<LotMessage> lotMessages = new ArrayList<>();
        for (LotMessagesResult.LotMessageResult lotMessageResult : lotMessageResults) {
            final LotMessage lotMessage = new LotMessage();
            lotMessage.setId(lotMessageResult.getId());
            lotMessage.setLot(lot);
            lotMessage.setBody(lotMessageResult.getBody());
            lotMessage.setCreatedAt(lotMessageResult.getCreatedAt());
            // A message without an author is stored with no author set, and the remaining fields
            // are still copied.
            if (lotMessageResult.getAuthor() != null) {
                MessageAuthor messageAuthor = new MessageAuthor();
                messageAuthor.setId(lotMessageResult.getAuthor().getId());
                messageAuthor.setFirstName(lotMessageResult.getAuthor().getFirstName());
                messageAuthor.setLastName(lotMessageResult.getAuthor().getLastName());
                messageAuthor.setEmail(lotMessageResult.getAuthor().getEmail());
                messageAuthor.setImage(lotMessageResult.getAuthor().getImage());
                messageAuthor.setType(lotMessageResult.getAuthor().getType());
                lotMessage.setAuthor(messageAuthor);
            }
            lotMessages.add(lotMessage);
        }
        // The whole converted list is stored in one call under lotId. An empty input list still
        // leads to this call, with an empty list.
        LotMessageDatabaseManager.getInstance(getContext()).storeLotMessages(lotId, lotMessages);
    }
}
