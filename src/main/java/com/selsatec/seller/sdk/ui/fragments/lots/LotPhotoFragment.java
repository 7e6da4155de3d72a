/*
 * Shows one lot photo, loaded from a URI passed in the arguments, either as a zoomable image or as
 * a tappable one. create packs position, initial position, URI and zoom flag into arguments, which
 * onCreate reads back. onCreateView picks the layout by the zoom flag and wires either zoom-driven
 * paging control or tap forwarding to listeners taken from the host in onAttach. onStart schedules
 * a delayed start of the host's postponed enter transition and starts a Glide load that also fills
 * an optional blurred background. onStop cancels both, and onDetach drops the host listeners.
 */
package com.selsatec.seller.sdk.ui.fragments.lots;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.selsatec.mobile.sdk.utils.GlideApp;
import com.selsatec.seller.sdk.R;
import com.selsatec.seller.sdk.ui.utils.BlurBuilder;
import com.selsatec.seller.sdk.ui.utils.TransitionCompat;
import com.selsatec.seller.sdk.ui.widgets.InterceptableViewPager;
import com.selsatec.seller.sdk.ui.widgets.ZoomImageView;

/**
 * Fragment for lot item photo.
 */
public class LotPhotoFragment extends Fragment {

    /**
     * Null when the inflated layout has no image_blur view, so every use checks for null first.
     */
    @Nullable
    private ImageView imageBlur;
    /**
     * In the zoomable layout this view is a ZoomImageView, which the casts in onCreateView and
     * onDestroyView depend on.
     */
    private ImageView image;

    private int mPosition;
    /**
     * Only the page whose position equals this value may start the host's postponed enter
     * transition.
     */
    private int mInitialPosition;
    private boolean mZoomEnabled;
    private Uri mUri;
    /**
     * Holds the delayed transition start so onStop can cancel it before it fires.
     */
    private Handler mHandler = new Handler();
    private InterceptableViewPager.InterceptableViewPagerListener mInterceptableViewPagerListener;
    private ImageClickListener mImageClickListener;

    /**
     * The keys written here must match the ones onCreate reads. uri must not be null, because
     * onCreate parses it.
     */
    public static LotPhotoFragment create(int position, int initialPosition, String uri, boolean zoomEnabled) {
        LotPhotoFragment lotPhotoFragment = new LotPhotoFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("position", position);
        bundle.putInt("initialPosition", initialPosition);
        bundle.putString("uri", uri);
        bundle.putBoolean("zoomEnabled", zoomEnabled);
        lotPhotoFragment.setArguments(bundle);
        return lotPhotoFragment;
    }

    public interface ImageClickListener {
        void onImageClicked(View clickedImage);
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both host interfaces are optional. A listener stays null when the host does not
        // implement it, and every use checks for null.
        if (context instanceof InterceptableViewPager.InterceptableViewPagerListener) {
            mInterceptableViewPagerListener = (InterceptableViewPager.InterceptableViewPagerListener) context;
        }
        if (context instanceof ImageClickListener) {
            mImageClickListener = (ImageClickListener) context;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mUri = Uri.parse(getArguments().getString("uri"));
        mZoomEnabled = getArguments().getBoolean("zoomEnabled", false);
        mPosition = getArguments().getInt("position");
        mInitialPosition = getArguments().getInt("initialPosition");
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The zoom flag chooses both the layout and which of the two listeners is attached below.
        View view = inflater.inflate(
                mZoomEnabled ? R.layout.fragment_lot_photo_zoomable : R.layout.fragment_lot_photo, container, false);
        image = (ImageView) view.findViewById(R.id.image);
        imageBlur = (ImageView) view.findViewById(R.id.image_blur);
        if (mZoomEnabled) {
            ((ZoomImageView) image).setZoomListener(new ZoomImageView.OnZoomListener() {
                @Override
                public void onZoom(float newScale, float defaultScale) {
                    if (mInterceptableViewPagerListener != null) {
                        // Paging stays on while the scale is at or below 1 and turns off when
                        // zoomed in. For example, 1.0 keeps swiping between pages, while 1.5 lets
                        // drags pan the photo instead.
                        mInterceptableViewPagerListener.setPagingEnabled(newScale <= 1f);
                    }
                }
            });
        } else {
            image.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (mImageClickListener != null) {
                        // Passes the image view itself, so the host can use it, for example as a
                        // shared element.
                        mImageClickListener.onImageClicked(image);
                    }
                }
            });
        }
        return view;
    }

    @Override
    public void onActivityCreated(@Nullable Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Gives each page a distinct name, such as "image2" for position 2, which must match the
        // name the host gives the shared element.
        TransitionCompat.setTransitionName(image, "image" + mPosition);
    }

    @Override
    public void onStart() {
        super.onStart();
        // Start the postponed enter transition after half a second even if the image has not loaded yet;
        // only the fragment at the initial position actually starts it.
        mHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                supportStartPostponedEnterTransition();
            }
        }, 500);

        GlideApp.with(getContext())
                .load(mUri)
                .fitCenter()
                .listener(new RequestListener<Drawable>() {
                    @Override
                    public boolean onLoadFailed(@Nullable GlideException e,
                                                Object model,
                                                Target<Drawable> target,
                                                boolean isFirstResource) {
                        // A failed load still starts the transition, so the host screen is not
                        // left waiting.
                        supportStartPostponedEnterTransition();
                        return false;
                    }

                    @Override
                    public boolean onResourceReady(Drawable resource,
                                                   Object model,
                                                   Target<Drawable> target,
                                                   DataSource dataSource,
                                                   boolean isFirstResource) {
                        supportStartPostponedEnterTransition();
                        // Blurring runs only on API 17 and above and only when the layout has the
                        // blur view. A null result from BlurBuilder leaves that view unchanged.
                        // The cast expects Glide to deliver a bitmap-backed drawable.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1 && imageBlur != null) {
                            Bitmap bitmap = ((BitmapDrawable) resource).getBitmap();
                            Bitmap blurredImage = BlurBuilder.getInstance(getContext()).blur(bitmap);
                            if (blurredImage != null) {
                                imageBlur.setImageDrawable(new BitmapDrawable(getContext().getResources(),
                                        blurredImage));
                            }
                        }
                        // Returning false lets Glide go on to set the drawable on the target view.
                        return false;
                    }
                })
                .into(image);
    }

    /**
     * Can be reached up to three times per start: from the timer, from a failure and from a
     * successful load. The activity null check covers a callback that arrives after the fragment
     * is detached.
     */
    final void supportStartPostponedEnterTransition() {
        final Activity activity = getActivity();
        if (activity != null && mInitialPosition == mPosition) {
            getActivity().supportStartPostponedEnterTransition();
        }
    }

    @Override
    public void onStop() {
        // Removes every pending callback on this handler, so the delayed transition start cannot
        // run after stop.
        mHandler.removeCallbacksAndMessages(null);
        // Cancels any in-flight load for the image view, and onStart starts a fresh one.
        GlideApp.with(getContext()).clear(image);
        super.onStop();
    }

    @Override
    public void onDestroyView() {
        // Detaches the listener that onCreateView set, which holds a reference back to this
        // fragment.
        if (mZoomEnabled) {
            ((ZoomImageView) image).setZoomListener(null);
        } else {
            image.setOnClickListener(null);
        }
        super.onDestroyView();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Cleared so a detached fragment does not call into the old host.
        mInterceptableViewPagerListener = null;
        mImageClickListener = null;
    }
}
