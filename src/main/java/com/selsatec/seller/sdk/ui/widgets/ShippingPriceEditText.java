/*
 * A compound input for a shipping price: an amount field with a currency label, plus a checkbox
 * that swaps the field for a free label. Typing updates a cached Float through a text watcher,
 * setAmount writes the field from a number, and getAmount reads the cache but returns zero
 * whenever the checkbox is checked. A filter refuses any edit that would leave non-empty text that
 * is not a float between 0 and 10,000,000.
 */
package com.selsatec.seller.sdk.ui.widgets;

import android.content.Context;
import android.support.annotation.Nullable;
import android.support.v4.content.ContextCompat;
import android.text.Editable;
import android.text.InputFilter;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.LinearLayout;

import com.selsatec.seller.sdk.R;

import java.util.Locale;

public class ShippingPriceEditText extends LinearLayout {

    private android.widget.EditText amount;
    private CheckBox checkbox;
    private android.widget.TextView freeLabel;
    private android.widget.TextView currency;
    /**
     * Last parsed amount; null when the field is empty or after setFreeShipping clears a cached
     * zero.
     */
    @Nullable
    private Float mAmount;

    public ShippingPriceEditText(Context context) {
        this(context, null);
    }

    public ShippingPriceEditText(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShippingPriceEditText(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init();
    }

    private void bindViews() {
        amount = (android.widget.EditText) findViewById(R.id.amount);
        checkbox = (CheckBox) findViewById(R.id.checkbox);
        freeLabel = (android.widget.TextView) findViewById(R.id.free);
        currency = (android.widget.TextView) findViewById(R.id.currency);
    }

    private void init() {
        // Inflates into this layout, so the child views exist before bindViews looks them up.
        LayoutInflater.from(getContext()).inflate(R.layout.list_shipping_group_item_input_edittext, this);

        bindViews();

        checkbox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Routes through setFreeShipping without changing the enabled state.
                setFreeShipping(isChecked);
            }
        });

        checkbox.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unchecking by tap moves focus back to the amount field.
                if (!checkbox.isChecked()) {
                    amount.requestFocus();
                }
            }
        });

        currency.setText("\u20ac");
        // Every edit, typed or set in code, passes through this filter before the watcher sees it.
        amount.setFilters(new InputFilter[]{new DecimalInputFilter()});
        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Edits while disabled leave mAmount as it was.
                if (!isEnabled()) {
                    return;
                }

                try {

                    String text = s.toString();
                    if (!TextUtils.isEmpty(text)) {
                        mAmount = Float.valueOf(text);
                        // Only colors change here: zero is shown in silver, any other amount in
                        // masala.
                        amount.setTextColor(ContextCompat.getColor(getContext(), mAmount != null && mAmount != 0 ? R.color.SelsatecSellerSDK_masala : R.color.SelsatecSellerSDK_silver_1));
                        currency.setTextColor(ContextCompat.getColor(getContext(), mAmount != null && mAmount != 0 ? R.color.SelsatecSellerSDK_masala : R.color.SelsatecSellerSDK_silver_1));
                    } else {
                        // Empty text grays only the currency label; the amount field keeps its
                        // color.
                        mAmount = null;
                        currency.setTextColor(ContextCompat.getColor(getContext(), R.color.SelsatecSellerSDK_silver_1));
                    }
                } catch (NumberFormatException e) {
                    // A parse failure keeps the previous mAmount.
                    e.printStackTrace();
                }
            }
        });

        // Move cursor to the end when the amount get the focus
        amount.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    amount.setSelection(amount.getText().length());
                }
            }
        });
    }

    @Override
    public void setEnabled(boolean enabled) {
        // Propagates to the amount field, checkbox and free label; the currency label keeps its
        // state.
        super.setEnabled(enabled);

        amount.setEnabled(enabled);
        checkbox.setEnabled(enabled);
        freeLabel.setEnabled(enabled);
    }

    public void setFreeShipping(boolean free) {
        setFreeShipping(free, false);
    }

    /**
     * With toggleEnabledState true, setting free shipping disables the amount, checkbox and label,
     * and clearing it enables them again.
     */
    public void setFreeShipping(boolean free, boolean toggleEnabledState) {
        if (toggleEnabledState) {
            setEnabled(!free);
        }

        checkbox.setChecked(free);
        amount.setVisibility(free ? GONE : VISIBLE);
        currency.setVisibility(free ? GONE : VISIBLE);
        freeLabel.setVisibility(free ? VISIBLE : GONE);

        // A cached zero is dropped whichever way free is set, so after unchecking, getAmount
        // returns null rather than zero.
        if (mAmount != null && mAmount == 0) {
            mAmount = null;
        }
    }

    public void setAmount(Float amount) {
        mAmount = amount;
        // Zero and null both show an empty field; when enabled, the watcher then sees empty text
        // and resets mAmount to null, so setAmount(0f) ends with a null cache.
        if (mAmount == null || mAmount == 0) {
            this.amount.setText("");
        } else {
            // US locale keeps a dot separator: 12.5 becomes "12.50", which the watcher parses back
            // to 12.5.
            this.amount.setText(String.format(Locale.US, "%.2f", mAmount));
        }
    }

    public Float getAmount() {
        // A checked box wins over any typed amount and reports 0.
        return checkbox.isChecked() ? Float.valueOf(0f) : mAmount;
    }

    public android.widget.EditText getAmountEditText() {
        return amount;
    }

    public void showErrorState() {

    }

    private void hideErrorState() {

    }

    static class DecimalInputFilter implements InputFilter {

        private final static float sMin = 0f;
        /**
         * Both bounds are inclusive.
         */
        private final static float sMax = 10000000f;

        @Override
        public CharSequence filter(CharSequence source, int start, int end, Spanned dest, int dstart, int dend) {
            try {
                // Checks the text as it would read after the edit, with the inserted text placed at
                // the cursor or over the selection: "12" plus "5" at the end is checked as "125".
                String text = dest.subSequence(0, dstart).toString()
                        + source.subSequence(start, end).toString()
                        + dest.subSequence(dend, dest.length()).toString();

                // A deletion that empties the field skips the check; returning "" then keeps it,
                // since nothing was being inserted.
                if (!TextUtils.isEmpty(text)) {
                    float input = Float.parseFloat(text);

                    if (isInRange(sMin, sMax, input)) {
                        return null;
                    }

                }

            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

            // Dropping the inserted text refuses out-of-range values such as 99999999 as well as
            // partial text like a lone "." or "-", which fails to parse.
            return "";
        }

        // Check if input c is in between a and b
        private static boolean isInRange(float a, float b, float c) {
            return b > a ? c >= a && c <= b : c >= b && c <= a;
        }
    }

    public void setImeOptions(int imeOptions) {
        // Applies to the inner amount field, not this layout.
        amount.setImeOptions(imeOptions);
    }
}
