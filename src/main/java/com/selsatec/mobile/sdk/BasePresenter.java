package com.selsatec.mobile.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v4.app.LoaderManager;
import android.support.v4.content.Loader;
import android.support.v4.content.LocalBroadcastManager;
import android.util.SparseArray;

import com.selsatec.mobile.sdk.jobs.JobManager;
import com.selsatec.mobile.sdk.utils.DisposableCache;
import com.selsatec.mobile.sdk.utils.ObservableCache;
import com.selsatec.seller.sdk.R;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.functions.Functions;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.subjects.BehaviorSubject;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;

import javax.inject.Inject;

/**
 * Base class for presenters.
 */
public class BasePresenter implements BaseContract.UserActions {

    @Inject ObservableCache mObservableCache;
    @Inject DisposableCache mDisposableCache;

    @Nullable private final BaseContract.View mView;
    @NonNull protected final Context mAppContext;

    private LinkedHashSet<String> mObservablesId = new LinkedHashSet<>();
    private Map<String, Consumer<?>> mConsumersMap = new HashMap<>();
    private Map<String, Disposable> mDisposablesMap = new HashMap<>();
    protected boolean mStopped = true;
    private final SparseArray<Runnable> mLoaderRunnableArray = new SparseArray<>();

    private final BroadcastReceiver mMessagesReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // sendMessage always sets this extra. A broadcast with the same action but without it
            // delivers null.
            onMessageReceived(intent.getStringExtra("message"));
        }
    };

    /**
     * You should override this constructor if you need to pass from the {@code View} important
     * information like current state for resuming the {@code Presenter}.
     * @param context The context.
     * @param view The view implementing the {@link BaseContract.View} interface.
     * @param savedInstanceState The saved state bundle.
     */
    public BasePresenter(@NonNull Context context, @Nullable BaseContract.View view,
                         @Nullable Bundle savedInstanceState) {
        // Only the application context is kept, so the presenter holds no reference to the passed
        // activity context.
        mAppContext = context.getApplicationContext();
        mView = view;
    }

    /**
     * The most basic constructor.
     * @param context The context.
     */
    public BasePresenter(@NonNull Context context) {
        this(context, null, null);
    }

    @Override
    public void onStart() {
        mStopped = false;
        // mStopped is cleared before the deferred loader deliveries run, so they see a started
        // presenter. Each delivery runs once and then the array is emptied.
        for (int i = 0; i < mLoaderRunnableArray.size(); ++i) {
            mLoaderRunnableArray.valueAt(i).run();
        }
        mLoaderRunnableArray.clear();

        if (isReactiveEnabled()) {
            for (String observableId : mObservablesId) {
                Observable<?> observable = mObservableCache.getObservable(observableId);
                Consumer<?> onNext = mConsumersMap.get(observableId);
                if (observable != null && onNext != null) {
                    subscribeObservable(observableId, observable, onNext);
                }
            }
        }
    }

    @Override
    public void onStop() {
        // Wrapping the values in a CompositeDisposable and clearing it disposes every UI
        // subscription. The upstream subscriptions held in DisposableCache keep running.
        new CompositeDisposable(mDisposablesMap.values()).clear();
        mDisposablesMap.clear();
        mStopped = true;
    }

    @Override
    public void onDestroy(boolean isFinishing) {
        // Cached subjects and upstream subscriptions are released only when finishing. Otherwise
        // they stay in the injected caches for the next instance of this class. Consumers belong
        // to this instance, so they are always dropped.
        if (isFinishing && isReactiveEnabled()) {
            for (String observableId : mObservablesId) {
                mObservableCache.clearCache(observableId);
                mDisposableCache.clearCacheAndDispose(observableId);
            }
            mObservablesId.clear();
        }
        mConsumersMap.clear();
    }

    @Override
    public void saveInstanceState(@NonNull Bundle bundle) {
    }

    @SuppressWarnings("unchecked")
    private void subscribeObservable(@NonNull final String observableId,
                                     @NonNull Observable<?> observable,
                                     @NonNull Consumer onNext) {
        observable
                .subscribeOn(AndroidSchedulers.mainThread())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> {
                    // The disposable is recorded here so onStop and disposeSubscription can cancel
                    // it. A subject that already holds a value emits at once, so the dialog is
                    // shown and hidden almost immediately.
                    mDisposablesMap.put(observableId, disposable);
                    if (mView != null) {
                        mView.showProgressDialog(null, R.string.label_loading, true);
                    }
                })
                .doOnNext(o -> {
                    if (mView != null) {
                        mView.hideProgressDialog();
                    }
                })
                .doOnTerminate(() -> {
                    if (mView != null) {
                        mView.hideProgressDialog();
                    }
                }).subscribe(onNext, Functions.emptyConsumer());

    }

    /**
     * Chain an observable for later subscribing/resubscribing.
     * @param id A unique identifier for this call
     * @param observable The observable.
     * @param onNext This is the data consumer, {@code onSubscribe} is managed for you.
     * @param <T> Type of the emitted data.
     */
    protected <T> void observe(int id, @NonNull Observable<T> observable, @NonNull Consumer<T> onNext) {
        // Both caches must have been injected. Without injection the fields stay null.
        if (!isReactiveEnabled()) {
            throw new IllegalStateException("You must inject a repository in order to use this API");
        }

        // The key is the runtime class name plus the id, e.g. "com.example.FooPresenter_3". Ids
        // only need to be unique within one presenter class. A new instance of the same class
        // finds the entries cached by an earlier one.
        final String observableId = getClass().getName() + '_' + id;

        // The upstream is subscribed only once per key. Later calls, including from a recreated
        // presenter, reuse the cached subject, which replays its latest item to each new
        // subscriber.
        Observable<?> behaviorSubject = mObservableCache.getObservable(observableId);
        if (behaviorSubject == null) {
            BehaviorSubject<T> subject = BehaviorSubject.create();
            behaviorSubject = subject;
            Disposable disposable = observable
                    .subscribeOn(Schedulers.computation())
                    .observeOn(Schedulers.computation())
                    .subscribe(new BehaviorSubjectConsumer<>(subject), subject::onError, () -> {
                        if (!subject.hasValue()) {
                            subject.onComplete();
                        }
                    });
            mObservableCache.cacheObservable(observableId, behaviorSubject);
            mDisposableCache.cacheDisposable(observableId, disposable);
        }
        mObservablesId.add(observableId);
        mConsumersMap.put(observableId, onNext);
        // While started, the previous UI subscription for this key is disposed before
        // resubscribing, so only the newest consumer receives items. While stopped, onStart
        // subscribes it instead.
        if (!mStopped) {
            disposeSubscription(observableId);
            subscribeObservable(observableId, behaviorSubject, onNext);
        }
    }

    /**
     * Forces the re-execution of an observable.
     * <br>
     * Useful when you want to recover persisted data for a presenter.
     * @param id A unique identifier for this call.
     * @param observable The observable.
     * @param onNext This is the data consumer, {@code onSubscribe} is managed for you.
     * @param <T> Type of the emitted data.
     */
    protected <T> void restartObserve(int id, @NonNull Observable<T> observable, @NonNull Consumer<T> onNext) {
        if (!isReactiveEnabled()) {
            throw new IllegalStateException("You must inject a repository in order to use this API");
        }
        String observableId = getClass().getName() + '_' + id;
        // Clearing both caches first makes observe create a new subject and subscribe the upstream
        // again.
        mObservableCache.clearCache(observableId);
        mDisposableCache.clearCacheAndDispose(observableId);
        observe(id, observable, onNext);
    }

    /**
     * Resets a registered observable.
     * @param id A unique identifier for this call.
     */
    protected void resetObserve(int id) {
        String observableId = getClass().getName() + '_' + id;
        // A UI subscription exists only while started. onStop has already emptied the map.
        if (!mStopped) {
            disposeSubscription(observableId);
        }
        mObservablesId.remove(observableId);
        mConsumersMap.remove(observableId);
        mObservableCache.clearCache(observableId);
        mDisposableCache.clearCacheAndDispose(observableId);
    }

    private void disposeSubscription(@NonNull String observableId) {
        Disposable disposable = mDisposablesMap.remove(observableId);
        if (disposable != null) {
            disposable.dispose();
        }
    }

    private boolean isReactiveEnabled() {
        return mObservableCache != null && mDisposableCache != null;
    }

    /**
     * Register for getting messages.
     */
    protected void registerForMessages() {
        // The action must match the one used in sendMessage. Only receivers registered through
        // LocalBroadcastManager in this process get these messages.
        LocalBroadcastManager.getInstance(mAppContext).registerReceiver(mMessagesReceiver,
                new IntentFilter("com.selsatec.seller.sdk.presenters.MESSAGES"));
    }

    /**
     * UnRegister for messages.
     */
    protected void unRegisterForMessages() {
        LocalBroadcastManager.getInstance(mAppContext).unregisterReceiver(mMessagesReceiver);
    }

    /**
     * Send a message to all registered components.
     * @param message The message to send.
     */
    protected void sendMessage(@NonNull String message) {
        Intent intent = new Intent("com.selsatec.seller.sdk.presenters.MESSAGES");
        intent.putExtra("message", message);
        LocalBroadcastManager.getInstance(mAppContext).sendBroadcast(intent);
    }

    /**
     * Override this method to receive a callback when a new message gets broadcasted.
     * @param message The received message.
     */
    protected void onMessageReceived(@NonNull String message) {
    }

    /**
     * Sends a conversion event to experiments
     * @param goal The name of the goal which is reached by the conversion.
     * @param value Optional, a {@code Integer} value of the conversion.
     */
    protected static void sendExperimentsConversion(@NonNull String goal, @Nullable Integer value) {
        // Conversions are sent only once an experiments network configuration has been set.
        if (SelsatecMobileSDK.getExperimentsNetworkConfiguration() != null) {
            SelsatecMobileSDK.experimentsConversion(goal, value);
        }
    }

    /**
     * Gets the application context.
     * @return The context
     */
    @NonNull
    public Context getContext() {
        return mAppContext;
    }

    /**
     * Get the job manager instance.
     * <br>
     * If the user don't have updated Google Play Services
     * will show, if possible, a dialog asking for the App update
     * @return The Job Manager instance
     */
    @NonNull
    protected JobManager getJobManager() {
        JobManager jobManager = JobManager.getInstance(getContext());
        // The dialog is shown only when a view is attached and the presenter is started. The
        // manager is returned even when it is unavailable.
        if (!jobManager.isAvailable() && jobManager.isErrorResolvable() && mView != null && !mStopped) {
            mView.showGooglePlayServicesErrorDialog(jobManager.getConnectionResult());
        }
        return jobManager;
    }

    /**
     * This base {@link LoaderManager.LoaderCallbacks} delivers the loaded data through
     * {@code onDataLoaded(Loader<D> loader, D data)}; if {@code onLoadFinished} is fired
     * while the presenter is stopped, the delivery is deferred until {@code onStart}.
     * @param <D> The type of data to load.
     */
    public abstract class SelsatecLoaderCallback<D> implements LoaderManager.LoaderCallbacks<D> {

        /**
         * The no-argument Handler binds to the looper of the thread that constructs the callback,
         * so deliveries run on that thread.
         */
        private final Handler mHandler = new Handler();

        /**
         * This base {@link LoaderManager.LoaderCallbacks} delivers the loaded data through
         * {@code onDataLoaded(Loader<D> loader, D data)}, deferring it while the presenter is stopped.
         */
        protected SelsatecLoaderCallback() {}

        @Override
        public void onLoaderReset(Loader<D> loader) {

        }

        @Override
        public void onLoadFinished(final Loader<D> loader, final D data) {
            // Any deferred delivery left for this loader id is dropped first. A newer result then
            // replaces an older one, whether it is delivered now or deferred again, so at most one
            // pending delivery is kept per loader id.
            mLoaderRunnableArray.remove(loader.getId());
            // Delivery is posted rather than run inline, so mStopped is checked when the handler
            // runs the task, not when the loader finished.
            mHandler.post(() -> {
                if (!mStopped) {
                    onDataLoaded(loader, data);
                } else {
                    // Held until onStart. A later put for the same id overwrites this entry.
                    mLoaderRunnableArray.put(loader.getId(), () -> onDataLoaded(loader, data));
                }
            });
        }

        /**
         * This method will be called if the {@code Activity} is in the right state
         * @param loader The loader
         * @param data The loaded data
         */
        public abstract void onDataLoaded(Loader<D> loader, D data);
    }

    /**
     * Forwards only items to the subject. Errors and completion are handled where it is subscribed.
     */
    private static class BehaviorSubjectConsumer<T> implements Consumer<T> {
        final BehaviorSubject<T> mBehaviorSubject;

        BehaviorSubjectConsumer(BehaviorSubject<T> behaviorSubject) {
            mBehaviorSubject = behaviorSubject;
        }

        @Override
        public void accept(T t) throws Exception {
            mBehaviorSubject.onNext(t);
        }
    }
}
