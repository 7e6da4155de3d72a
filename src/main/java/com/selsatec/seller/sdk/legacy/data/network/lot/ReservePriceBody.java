/*
 * Request body for the reserve price update: the constructor wraps the price string in a LotBody
 * held under the lot field.
 */
package com.selsatec.seller.sdk.legacy.data.network.lot;

public class ReservePriceBody {

	private LotBody lot;

	public ReservePriceBody(final String reservePrice) {
		lot = new LotBody();
		lot.setReserve_price(reservePrice);
	}

	public class LotBody {
		private String reserve_price;

		public String getReserve_price() {
			return reserve_price;
		}

		public void setReserve_price(final String reserve_price) {
			this.reserve_price = reserve_price;
		}

	}

}
