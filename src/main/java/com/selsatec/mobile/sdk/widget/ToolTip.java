package com.selsatec.mobile.sdk.widget;

import android.animation.ObjectAnimator;
import android.animation.PropertyValuesHolder;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Point;
import android.os.Build;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.view.GravityCompat;
import android.support.v4.view.ViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.UIUtils;

/**
 * Tooltip bubble for showing information, hints, tips, etc.
 */
public class ToolTip {

    /**
     * In dp. Converted to px with UIUtils.dpToPx when laid out.
     */
    private static final int DEFAULT_TOOLTIP_MAX_WIDTH = 480;
    private final String TAG = ToolTip.class.getCanonicalName();

    @NonNull
    private final Activity mActivity;

    @Nullable
    private String mFlag;
    @Nullable
    private String mTitle;
    @Nullable
    private String mDescription;
    private int mGravity = Gravity.CENTER_HORIZONTAL | Gravity.TOP;
    private int mMaxWidth;
    private boolean mAnimateViews;

    @Nullable
    private View mOverLayView;
    @Nullable
    private View mTargetView;
    @Nullable
    private ViewGroup mToolTipViewGroup;
    @Nullable
    private Handler mShowHandler;
    @Nullable
    private Runnable mShowRunnable;
    @Nullable
    private ObjectAnimator mPointerAnimator;


    /**
     * @param activity in which tooltip will be placed
     */
    public ToolTip(@NonNull Activity activity) {
        this.mActivity = activity;
        this.mMaxWidth = DEFAULT_TOOLTIP_MAX_WIDTH;
    }

    /**
     * Target view for tool tip to point at
     *
     * @param targetView view to point at
     */
    public ToolTip target(@NonNull View targetView) {
        mTargetView = targetView;
        return this;
    }

    /**
     * Title for tooltip
     *
     * @param title of the tooltip
     */
    public ToolTip setTitle(@Nullable String title) {
        mTitle = title;
        return this;
    }

    /**
     * Set a flag text
     *
     * @param flag text to be displayed in the tooltip
     */
    public ToolTip setFlag(@Nullable String flag) {
        mFlag = flag;
        return this;
    }

    /**
     * Description of the tooltip
     *
     * @param description to be displayed as content if the tooltip
     * @return builder instance
     */
    public ToolTip setDescription(@Nullable String description) {
        mDescription = description;
        return this;
    }

    /**
     * Set gravity to position to tooltip left, right, top, bottom
     *
     * @param gravity for positioning the tooltip
     */
    public ToolTip setGravity(int gravity) {
        mGravity = gravity;
        return this;
    }

    /**
     * Set max width of tooltip. Default is 480dp
     *
     * @param maxWidth in dp
     */
    public ToolTip setMaxWidth(int maxWidth) {
        mMaxWidth = maxWidth;
        return this;
    }

    /**
     * Show tooltip with or without animations
     *
     * @param animateViews should be true if animations are needed
     */
    public ToolTip animateViews(boolean animateViews) {
        this.mAnimateViews = animateViews;
        return this;
    }

    /**
     * Show tool tip without being aware when this occurs.
     */
    public void show() {
        show(null);
    }

    /**
     * Show tool tip with awareness if user has already seen the tooltip.
     * To set a tooltip as seen by the user you should pass a unique tag
     * which will be used to store 'seen' state for the tooltip.
     *
     * @param tag if null or empty,
     *            tool tip will be shown without being aware when this occurs.
     *            if not empty and unique,
     *            tooltip will be shown only if the tag's corresponding value
     *            is true (the default) in SharedPreferences and will set the value as false
     *            to not show up next time
     */
    public void show(@Nullable String tag) {
        // With no target, nothing is shown and no preference is written.
        if (mTargetView != null) {
            final View targetView = mTargetView;
            if (!TextUtils.isEmpty(tag)) {
                // The key is the canonical class name plus the tag, stored in the default
                // SharedPreferences. Once it is false, the tooltip never shows again for that tag.
                // It is written before any view is added, so it counts as seen even if layout
                // never happens.
                String preferenceName = TAG + "_" + tag;
                SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(mActivity);
                boolean shouldShow = prefs.getBoolean(preferenceName, true);
                if (!shouldShow) { //means this tooltip was shown before
                    return;
                } else {   //set as shown for next time
                    prefs.edit().putBoolean(preferenceName, false).apply();
                }
            }
            // A detached target has no screen position yet, so this waits for its first layout.
            // The listener removes itself so the views are added only once.
            if (ViewCompat.isAttachedToWindow(targetView)) {
                initViews(mTargetView);
            } else {
                targetView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        targetView.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                        initViews(targetView);
                    }
                });
            }
        }
    }

    /**
     * Will be called when user wants to dismiss from tooltip
     */
    public void cleanUp() {
        if (mShowHandler != null && mShowRunnable != null) {
            mShowHandler.removeCallbacks(mShowRunnable);
            mShowRunnable = null;
        }
        if (mPointerAnimator != null) {
            mPointerAnimator.cancel();
            mPointerAnimator = null;
        }
        // The animated path removes each view when its animation ends. The other path removes them
        // at once.
        if (mAnimateViews) {
            if (mOverLayView != null) {
                startDimAnimation(mOverLayView, false);
            }

            if (mToolTipViewGroup != null) {
                fadeOutContent(mToolTipViewGroup);
            }
        } else {
            if (mToolTipViewGroup != null) {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mToolTipViewGroup);
            }
            if (mOverLayView != null) {
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(mOverLayView);
            }
        }
    }

    /**
     * Handler() binds to the calling thread's looper, so show must run on a looper thread. The
     * overlay is added before the content so the content is drawn above it. Calling cleanUp before
     * this delay ends cancels the pending show.
     */
    private void initViews(@NonNull final View targetView) {
        // add the overlay and the tooltip after a short delay
        mShowHandler = new Handler();
        mShowRunnable = new Runnable() {
            @Override
            public void run() {
                mShowRunnable = null;
                if (mActivity.isFinishing()) {
                    return;
                }
                initOverlayView();
                initContentView(targetView);
            }
        };
        mShowHandler.postDelayed(mShowRunnable, 300);
    }

    /**
     * Adds a full screen overlay view used for drawing a darker background.
     * <p>
     * Clicking the overlay dismisses the tool tip together with the dim
     */
    private void initOverlayView() {
        mOverLayView = new View(mActivity);
        // The full-screen overlay takes every touch outside the tooltip and dismisses it.
        mOverLayView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cleanUp();
            }
        });
        ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        parent.addView(mOverLayView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    /**
     * Inflate content layout, start animation etc for the tool tip
     *
     * @param targetView - the view tooltip points for
     */
    private void initContentView(@NonNull final View targetView) {
        final float density = mActivity.getResources().getDisplayMetrics().density;
        // Truncated to an int, so density 2.625 gives 26.
        final int tenDpInPx = (int) (density * 10);
        final ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
        final LayoutInflater layoutInflater = mActivity.getLayoutInflater();
        mToolTipViewGroup = (ViewGroup) layoutInflater.inflate(R.layout.view_tooltip, null);
        initTextFields(mToolTipViewGroup);

        final int elevation = (int) mActivity.getResources().getDimension(R.dimen.cw_mobile_sdk_tooltip_elevation);

        // Caps the width at the smaller of the parent width and the max width in px. For example,
        // 480dp at density 2 gives 960px, and a 720px parent gives 720.
        final int toolTipInitialWidth = Math.min(parent.getWidth(), UIUtils.dpToPx(mActivity, mMaxWidth));
        mToolTipViewGroup.measure(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);

        int width;

        // make sure tool tip's max width is in bounds of the parent
        if (mToolTipViewGroup.getMeasuredWidth() + elevation * 2 > toolTipInitialWidth) {
            width = toolTipInitialWidth;
        } else {
            // Adds room for the elevation shadow on both sides.
            width = mToolTipViewGroup.getMeasuredWidth() + elevation * 2;
        }

        final int height = mToolTipViewGroup.getMeasuredHeight();
        final FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);

        // place the tool tip out of bounds until it is positioned
        layoutParams.setMargins(-width * 2, -height * 2, 0, 0);
        // Negative margins keep the view off screen until its real position is known. For example,
        // width 300 gives a left margin of -600.
        parent.addView(mToolTipViewGroup, layoutParams);

        // wait for tool tip inflation for correct measurement operations
        mToolTipViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                // Real measured sizes are available from here. Dimming starts now so the overlay
                // appears together with the tooltip.
                mToolTipViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                if (mOverLayView != null) {
                    if (mAnimateViews) {
                        startDimAnimation(mOverLayView, true);
                    } else {
                        mOverLayView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));
                    }
                }

                // for correct measurement we should customize width value
                int width;
                // Never wider than the parent.
                if (mToolTipViewGroup.getMeasuredWidth() > parent.getWidth()) {
                    width = parent.getWidth();
                } else {
                    width = mToolTipViewGroup.getMeasuredWidth();
                }

                //find target view in window
                int[] pos = new int[2];
                targetView.getLocationOnScreen(pos);
                final Point resultPoint = new Point();
                resultPoint.x = getXForToolTip(targetView, mGravity, width, pos[0]);

                //we gotta make  sure tool tip is not out of bounds
                if (resultPoint.x < tenDpInPx) {
                    layoutParams.width = width - (tenDpInPx - resultPoint.x);
                    resultPoint.x = tenDpInPx;
                }

                // Narrows the tooltip so its right edge ends 10dp before the parent's edge. The x
                // position is kept.
                if (resultPoint.x + width > parent.getWidth() - tenDpInPx) {
                    layoutParams.width = parent.getWidth() - resultPoint.x - tenDpInPx;
                }

                // add second listener for correct measurement params
                mToolTipViewGroup.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                    @Override
                    public void onGlobalLayout() {
                        mToolTipViewGroup.getViewTreeObserver().removeOnGlobalLayoutListener(this);

                        // Uses the height measured at the final width. With TOP gravity the
                        // tooltip's bottom edge sits on the target's top edge.
                        resultPoint.y = getYForToolTip(targetView, mGravity, mToolTipViewGroup.getMeasuredHeight(), pos[1], targetView.getMeasuredHeight());

                        layoutParams.setMargins(resultPoint.x, resultPoint.y, 0, 0);

                        final ViewGroup toolTipPointer = getToolTipPointerViewGroup(targetView, mToolTipViewGroup, tenDpInPx);
                        if (toolTipPointer != null) {
                            final ViewGroup.MarginLayoutParams layoutParams = (ViewGroup.MarginLayoutParams) toolTipPointer.getLayoutParams();
                            if (toolTipPointer.getId() == R.id.ll_tool_tip_pointer_down) {
                                // Centres the pointer on the target, measured from the tooltip's
                                // left edge, minus the elevation padding and 10dp. For example,
                                // target x 100, target width 80, tooltip x 40, elevation 8 and
                                // 10dp = 20 give 100-8-40+40-20 = 72. The -5dp overlaps the
                                // pointer onto the content.
                                layoutParams.setMargins(pos[0] - elevation - resultPoint.x + (targetView.getWidth() / 2) - tenDpInPx, 0, 0, (int) (-5 * density));
                            } else if (toolTipPointer.getId() == R.id.ll_tool_tip_pointer_up) {
                                layoutParams.setMargins(pos[0] - elevation - resultPoint.x + (targetView.getWidth() / 2) - tenDpInPx, (int) (-5 * density), 0, 0);
                            }
                        }

                        mToolTipViewGroup.setLayoutParams(layoutParams);

                        // setElevation needs API 21. The padding leaves room for the shadow, with
                        // more below, and clipToPadding false keeps the shadow from being clipped.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                            final View contentView = mToolTipViewGroup.findViewById(R.id.content);
                            if (contentView != null) {
                                contentView.setElevation(elevation);
                                ((View) contentView.getParent()).setPadding(elevation, 0, elevation, (int) (elevation * 1.5));
                                ((ViewGroup) contentView.getParent()).setClipToPadding(false);
                            }
                            if (toolTipPointer != null) {
                                toolTipPointer.setElevation(elevation);
                            }
                        }

                        if (mAnimateViews) {
                            startPopUpAnimation(mToolTipViewGroup);
                        }
                    }
                });

            }
        });
    }

    private void initTextFields(@NonNull ViewGroup toolTipViewGroup) {
        final TextView flag = (TextView) toolTipViewGroup.findViewById(R.id.flag);
        final TextView title = (TextView) toolTipViewGroup.findViewById(R.id.title);
        final TextView description = (TextView) toolTipViewGroup.findViewById(R.id.description);
        // Empty or null text hides its field, so no blank row takes space.
        if (TextUtils.isEmpty(mFlag)) {
            flag.setVisibility(View.GONE);
        } else {
            flag.setText(mFlag);
            flag.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mTitle)) {
            title.setVisibility(View.GONE);
        } else {
            title.setText(mTitle);
            title.setVisibility(View.VISIBLE);
        }
        if (TextUtils.isEmpty(mDescription)) {
            description.setVisibility(View.GONE);
        } else {
            description.setText(mDescription);
            description.setVisibility(View.VISIBLE);
        }
    }

    @Nullable
    private ViewGroup getToolTipPointerViewGroup(@NonNull View targetView, @NonNull ViewGroup toolTipViewGroup, int tenDpInPx) {
        // Gravity.TOP and Gravity.BOTTOM both contain the CENTER_VERTICAL bit, so the
        // CENTER_VERTICAL test must stay last. TOP is tested first, so FILL_VERTICAL takes the TOP
        // branch. CENTER also contains CENTER_VERTICAL.
        if ((mGravity & Gravity.TOP) == Gravity.TOP) {
            //point to target view from down of tool tip view
            return getToolTipPointerViewGroupDown(toolTipViewGroup, tenDpInPx);
        } else if ((mGravity & Gravity.BOTTOM) == Gravity.BOTTOM) {
            //point to target view from up of tool tip view
            return getToolTipPointerViewGroupUp(toolTipViewGroup, tenDpInPx);
        } else if ((mGravity & Gravity.CENTER_VERTICAL) == Gravity.CENTER_VERTICAL) {
            //point to target view, based on relative position of target view in its parent
            ViewGroup parent = (ViewGroup) mActivity.getWindow().getDecorView();
            // getY is in the target's parent coordinates. The pointer goes up when the target's
            // centre is above the decor view's middle, otherwise down.
            float diffMiddleY = (parent.getMeasuredHeight() / 2) - (targetView.getMeasuredHeight() / 2 + targetView.getY());
            return diffMiddleY > 0 ? getToolTipPointerViewGroupUp(toolTipViewGroup, tenDpInPx) : getToolTipPointerViewGroupDown(toolTipViewGroup, tenDpInPx);
        } else {
            // With no vertical gravity, no pointer is shown and no pointer margin is set.
            return null;
        }
    }

    @NonNull
    private ViewGroup getToolTipPointerViewGroupDown(@NonNull ViewGroup toolTipViewGroup, int tenDpInPx) {
        final ViewGroup toolTipPointer = (ViewGroup) toolTipViewGroup.findViewById(R.id.ll_tool_tip_pointer_down);
        toolTipPointer.setVisibility(View.VISIBLE);
        final View contentLayout = toolTipViewGroup.findViewById(R.id.content);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        // Reserves 36dp below the content for the pointer, which is 72px at density 2.
        params.setMargins(0, 0, 0, (int) (tenDpInPx * 3.6));
        return toolTipPointer;
    }

    @NonNull
    private ViewGroup getToolTipPointerViewGroupUp(@NonNull ViewGroup toolTipViewGroup, int tenDpInPx) {
        final ViewGroup toolTipPointer = (ViewGroup) toolTipViewGroup.findViewById(R.id.ll_tool_tip_pointer_up);
        toolTipPointer.setVisibility(View.VISIBLE);
        final View contentLayout = toolTipViewGroup.findViewById(R.id.content);
        final ViewGroup.MarginLayoutParams params = (ViewGroup.MarginLayoutParams) contentLayout.getLayoutParams();
        params.setMargins(0, (int) (tenDpInPx * 3.6), 0, 0);
        return toolTipPointer;
    }

    private int getXForToolTip(@NonNull View targetView, int gravity, int toolTipMeasuredWidth, int targetViewX) {
        final int x;
        // Only relative START or END match here. Plain LEFT or RIGHT lacks the relative flag and
        // falls through to centering. START aligns the tooltip's right edge with the target's
        // right edge. For example, target x 200, width 80 and tooltip 300 give x = -20, which the
        // caller then clamps.
        if ((gravity & GravityCompat.START) == GravityCompat.START) {
            x = targetViewX - toolTipMeasuredWidth + targetView.getWidth();
        } else if ((gravity & GravityCompat.END) == GravityCompat.END) {
            x = targetViewX;
        } else {
            x = targetViewX + (targetView.getWidth() / 2) - (toolTipMeasuredWidth / 2);
        }
        return x;
    }

    private int getYForToolTip(@NonNull View targetView, int gravity, int toolTipMeasuredHeight, int targetViewY, int targetVieWHeight) {
        final int y;
        // The middle branch compares the whole vertical gravity, so Gravity.BOTTOM, which contains
        // the CENTER_VERTICAL bit, takes the last branch and sits below the target.
        if ((gravity & Gravity.TOP) == Gravity.TOP) {
            y = targetViewY - toolTipMeasuredHeight;
        } else if ((gravity & Gravity.VERTICAL_GRAVITY_MASK) == Gravity.CENTER_VERTICAL) {
            // A zero height leaves y at the target's top.
            y = targetViewY + (targetVieWHeight > 0 ? targetVieWHeight / 2 : 0);
        } else {
            y = targetViewY + targetView.getHeight();
        }
        return y;
    }

    @NonNull
    private Animation getScaleAnimation(float scaleFrom, float scaleTo) {
        // Scales around the view's centre.
        return new ScaleAnimation(scaleFrom, scaleTo, scaleFrom, scaleTo, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
    }

    private void startDimAnimation(@NonNull final View overLayView, boolean show) {
        // The colour is set on both show and hide, so the fade-out works even when the overlay was
        // never dimmed. 0x99 alpha is about 60% black.
        overLayView.setBackgroundColor(Color.argb(0x99, 0, 0, 0));

        final float startAlpha = show ? 0.0f : 1.0f;
        final float endAlpha = show ? 1.0f : 0.0f;

        final AlphaAnimation alphaAnimation = new AlphaAnimation(startAlpha, endAlpha);
        alphaAnimation.setDuration(300);
        // fillAfter keeps the end alpha. On hide, the view is removed when the animation ends.
        alphaAnimation.setFillAfter(true);

        if (!show) {
            alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
                @Override
                public void onAnimationStart(Animation animation) {

                }

                @Override
                public void onAnimationEnd(Animation animation) {
                    overLayView.clearAnimation();
                    ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(overLayView);
                }

                @Override
                public void onAnimationRepeat(Animation animation) {

                }
            });
        }

        overLayView.startAnimation(alphaAnimation);
    }

    private void startPopUpAnimation(@NonNull final ViewGroup toolTipViewGroup) {
        // Scales 0 to 1.04 over 200ms, then 1 to 0.96 from 200ms to 300ms. The set combines the
        // two, ending near 1.04 × 0.96 ≈ 1.0.
        final Animation scaleUpAnimation = getScaleAnimation(0f, 1.04f);
        scaleUpAnimation.setDuration(200);
        scaleUpAnimation.setFillAfter(true);
        scaleUpAnimation.setInterpolator(toolTipViewGroup.getContext(), android.R.interpolator.accelerate_cubic);

        final AlphaAnimation fadeIn = new AlphaAnimation(0f, 1f);
        fadeIn.setDuration(300);
        fadeIn.setFillAfter(true);

        final Animation scaleDownAnimation = getScaleAnimation(1.0f, 0.96f);
        scaleDownAnimation.setFillAfter(true);
        scaleDownAnimation.setDuration(100);
        scaleDownAnimation.setStartOffset(200);
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                // After the pop-up, the visible pointer circle pulses between 1 and 0.8 every
                // 410ms, reversing, with no repeat limit.
                View pointerCircle = null;
                if (toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_up).getVisibility() == View.VISIBLE) {
                    pointerCircle = toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_up);
                } else if (toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_down).getVisibility() == View.VISIBLE) {
                    pointerCircle = toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_down);
                }

                if (pointerCircle != null) {
                    final PropertyValuesHolder pvhX = PropertyValuesHolder.ofFloat("scaleX", 0.8f);
                    final PropertyValuesHolder pvhY = PropertyValuesHolder.ofFloat("scaleY", 0.8f);

                    final ObjectAnimator objectAnimator = ObjectAnimator.ofPropertyValuesHolder(pointerCircle, pvhX, pvhY);
                    objectAnimator.setDuration(410);
                    objectAnimator.setRepeatCount(ValueAnimator.INFINITE);
                    objectAnimator.setRepeatMode(ValueAnimator.REVERSE);
                    mPointerAnimator = objectAnimator;
                    objectAnimator.start();
                }
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleUpAnimation);
        animationSet.addAnimation(scaleDownAnimation);
        animationSet.addAnimation(fadeIn);
        toolTipViewGroup.startAnimation(animationSet);
    }

    private void fadeOutContent(@NonNull final ViewGroup toolTipViewGroup) {
        // Shrinks to 60% over 100ms. The view is removed from the decor view when this ends.
        final Animation scaleDownAnimation = getScaleAnimation(1.0f, 0.6f);
        scaleDownAnimation.setFillAfter(true);
        scaleDownAnimation.setDuration(100);
        scaleDownAnimation.setAnimationListener(new Animation.AnimationListener() {
            @Override
            public void onAnimationStart(Animation animation) {

            }

            @Override
            public void onAnimationEnd(Animation animation) {
                if (toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_up).getVisibility() == View.VISIBLE) {
                    toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_up).clearAnimation();
                } else if (toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_down).getVisibility() == View.VISIBLE) {
                    toolTipViewGroup.findViewById(R.id.view_tool_tip_pointer_down).clearAnimation();
                }

                toolTipViewGroup.clearAnimation();
                ((ViewGroup) mActivity.getWindow().getDecorView()).removeView(toolTipViewGroup);
            }

            @Override
            public void onAnimationRepeat(Animation animation) {

            }
        });

        final AlphaAnimation fadeOutAnimation = new AlphaAnimation(1.0f, 0.0f);
        fadeOutAnimation.setDuration(80);
        fadeOutAnimation.setFillAfter(true);

        final AnimationSet animationSet = new AnimationSet(true);
        animationSet.addAnimation(scaleDownAnimation);
        animationSet.addAnimation(fadeOutAnimation);
        toolTipViewGroup.startAnimation(animationSet);
    }

}
