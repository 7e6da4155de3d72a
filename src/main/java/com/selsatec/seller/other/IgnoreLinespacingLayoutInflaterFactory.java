package com.selsatec.seller.other;

import android.content.Context;
import android.content.res.TypedArray;
import android.support.v4.view.LayoutInflaterFactory;
import android.support.v7.app.AppCompatDelegate;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.selsatec.seller.utils.Utils;

/**
 * To use this factory, declare the custom namespace in the top level node of your layout:
 *
 * xmlns:app="http://schemas.android.com/apk/res-auto"
 *
 * then add the ignoreLineSpacingFix or forceLineSpacingFixValue attributes to any TextView node
 * of your layout, for example:
 *
 * <TextView
 * ... layout attributes
 * app:ignoreLineSpacingFix="true"
 *
 * or
 *
 * app:forceLineSpacingFixValue="13sp"
 *
 */
public class IgnoreLinespacingLayoutInflaterFactory implements LayoutInflaterFactory {

    /**
     * res-auto resolves app: attributes to the application's own package, whatever its name.
     */
    private static final String CUSTOM_NS = "http://schemas.android.com/apk/res-auto";
    /**
     * Only the bare tag "TextView" is handled here. Any other name, including a TextView subclass
     * written by class name, takes the delegate path.
     */
    private static final String TEXTVIEW = "TextView";

    private final LayoutInflater.Factory mBaseFactory;
    private final AppCompatDelegate mAppDelegate;

    /**
     * Creates a factory without a base factory or AppCompat delegate; views other than
     * TextView are then not created by this factory.
     */
    public IgnoreLinespacingLayoutInflaterFactory() {
        mBaseFactory = null;
        mAppDelegate = null;
    }

    /**
     * Creates a factory that passes views other than TextView on to the AppCompat
     * delegate, or to the base factory if no delegate is given.
     *
     * @param baseFactory the base factory to delegate to.
     * @param delegate    the AppCompat delegate to use.
     */
    public IgnoreLinespacingLayoutInflaterFactory(LayoutInflater.Factory baseFactory, AppCompatDelegate delegate) {
        mBaseFactory = baseFactory;
        mAppDelegate = delegate;
    }

    @Override
    public View onCreateView(View parent, String name, Context context, AttributeSet attrs) {
        View view;
        if (name.equals(TEXTVIEW)) {
            // Inflate the TextView. Unless the 'ignoreLineSpacingFix' attribute is true, apply
            // the 'forceLineSpacingFixValue' attribute if present, otherwise reset the line
            // spacing when the style's lineSpacingExtra is above 3sp.

            TextView textView =  new TextView(context, attrs);

            view = textView;

            // Both attributes are read straight from the layout XML, not from styles or themes.
            boolean ignore = attrs.getAttributeBooleanValue(CUSTOM_NS, "ignoreLineSpacingFix", false);
            String forcedValue = attrs.getAttributeValue(CUSTOM_NS, "forceLineSpacingFixValue");

            if (!ignore) {
                try {

                    // Gather necessary attributes
                    TypedArray a = context.obtainStyledAttributes(attrs.getStyleAttribute(), new int[] { android.R.attr.lineSpacingExtra } );
                    // lineSpacingExtra comes only from the style named by the view's style
                    // attribute. It is read as a string such as "5sp".
                    String lineSpacingExtra  = a.getString(0);
                    a.recycle();


                    // Apply manual override fix
                    if (forcedValue != null) {
                        // The unit is dropped by removing "sp", and the number is truncated to int
                        // before Utils.dpToPx. For example, "13.5sp" passes 13.
                        float value = Float.parseFloat(forcedValue.replace("sp", ""));
                        textView.setLineSpacing(Utils.dpToPx(context, (int) value), 1.0f);

                    } else {

                        // Apply automatic default detection
                        if (lineSpacingExtra != null && Float.parseFloat(lineSpacingExtra.replace("sp", "")) > 3.0f) {
                            // Extra 0 and multiplier 1.0 give plain line spacing.
                            textView.setLineSpacing(0, 1.0f);
                        }
                    }

                } catch (Exception e) {
                    // A value in another unit, such as "2dp", throws NumberFormatException here.
                    // The TextView is still returned with its spacing unchanged.
                    e.printStackTrace();
                }
            }

        } else {
            // The AppCompat delegate wins over the base factory when both are given.
            if (mAppDelegate != null) {
                // If we have a delegate, use it to create View, otherwise pass on to base factory...
                view = mAppDelegate.createView(parent, name, context, attrs);
            } else if (mBaseFactory != null) {
                view = mBaseFactory.onCreateView(name, context, attrs);
            } else {
                // Returning null lets LayoutInflater create the view itself.
                view = null;
            }
        }

        return view;
    }

}
