/*
 * Response of the reserve price update; updateReservePrice reads only the lot's adjustable flag
 * from it.
 */
package com.selsatec.seller.sdk.legacy.data.network.lot;

import com.selsatec.seller.sdk.legacy.model.CompactLot;

/**
 * Holds compact data only
 */

public class ReservePriceResult {

	private CompactLot lot;

	public CompactLot getLot() {
		return lot;
	}

	public void setLot(final CompactLot lot) {
		this.lot = lot;
	}
}
