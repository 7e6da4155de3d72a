/*
 * Builds a profile row with a label, a trailing arrow, an alert icon and an alert text. All
 * constructors go through the three-argument one into init. init reads the pi_text attribute,
 * inflates the row layout into this view, binds the four fields and shows the label. Every other
 * method relies on fields bound in init. showAlertText replaces both images with the text, while
 * hideAlertText restores only the arrow; the icon stays hidden until showAlert is called.
 */
package com.selsatec.seller.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;
import butterknife.ButterKnife;

import com.selsatec.seller.R;

public class ProfileItemView extends RelativeLayout {

    @Bind(R.id.profile_item_text)
    TextView mTextView;
    @Bind(R.id.profile_item_arrow)
    ImageView mArrowImage;
    @Bind(R.id.profile_item_alert)
    ImageView mAlertImage;
    @Bind(R.id.profile_item_alert_text)
    TextView mAlertTextView;

    public ProfileItemView(Context context) {
        this(context, null);
    }

    public ProfileItemView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ProfileItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        init(context, attrs);
    }

    public void init(Context context, AttributeSet attrs) {
        TypedArray array =
                context.obtainStyledAttributes(attrs, R.styleable.ProfileItemView);
        String itemText = array.getString(R.styleable.ProfileItemView_pi_text);
        // The label string is already copied out, so the TypedArray can be recycled before
        // inflating.
        array.recycle();

        // Passing this as root attaches the layout's children directly to this RelativeLayout.
        LayoutInflater.from(getContext()).inflate(R.layout.view_profile_item, this);
        // Binding must follow inflation, or the required views would not be found.
        ButterKnife.bind(this);

        // If the XML has no pi_text attribute, itemText is null and the label is cleared.
        mTextView.setText(itemText);
    }

    public void setText(@Nullable CharSequence text) {
        mTextView.setText(text);
    }

    public CharSequence getText() {
        return mTextView.getText();
    }

    public void showAlert() {
        mAlertImage.setVisibility(VISIBLE);
    }

    public void hideAlert() {
        mAlertImage.setVisibility(GONE);
    }


    public void showAlertText(String alertText) {
        mAlertImage.setVisibility(GONE);
        mArrowImage.setVisibility(GONE);
        mAlertTextView.setVisibility(VISIBLE);
        mAlertTextView.setText(alertText);
    }


    /**
     * The alert icon hidden by showAlertText is not restored here.
     */
    public void hideAlertText() {
        mArrowImage.setVisibility(VISIBLE);
        mAlertTextView.setVisibility(GONE);
    }

}
