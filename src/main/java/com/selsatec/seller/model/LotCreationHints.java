package com.selsatec.seller.model;

import com.selsatec.mobile.sdk.network.lots.LotResult;

/**
 * Same hints as the SDK category body's, stored as JSON in AuctionCategory.lotCreationHintsString.
 */
public class LotCreationHints extends LotResult.CategoryBody.LotCreationHintsBody {
}
