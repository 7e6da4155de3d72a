/*
 * Row holder for an address entry, showing its name, its full text and a default marker.
 * ButterKnife fills the three package-private fields through the binder in the same package, and
 * the getters expose them to adapters elsewhere.
 */
package com.selsatec.seller.adapter.holder;

import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class AddressViewHolder extends RecyclerView.ViewHolder {
    @Bind(R.id.txtAddressName)
    TextView mTxtAddressName;
    @Bind(R.id.txtAddress)
    TextView mTxtAddress;
    @Bind(R.id.txtDefault)
    TextView mTxtDefault;

    public AddressViewHolder(View itemView) {
        super(itemView);
        // Runs after super so that itemView is already set; the getters return null until this
        // bind has filled the fields.
        ButterKnife.bind(this, itemView);
    }

    public TextView getAddressNameTextView() {
        return mTxtAddressName;
    }

    public TextView getAddressTextView() {
        return mTxtAddress;
    }

    public TextView getDefaultTextView() {
        return mTxtDefault;
    }

    public View getItemView() {
        return itemView;
    }
}
