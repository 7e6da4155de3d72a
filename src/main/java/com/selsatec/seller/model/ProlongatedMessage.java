/*
 * Subclass of the SDK adapter's ProlongedMessage that only forwards the message text.
 */
package com.selsatec.seller.model;

import com.selsatec.seller.sdk.ui.adapters.LotsAdapter;

public class ProlongatedMessage extends LotsAdapter.ProlongedMessage {

    public ProlongatedMessage(String message) {
        super(message);
    }
}
