/*
 * Reports a screen view after any method or constructor annotated with TrackScreen returns or
 * throws. sendTrack takes a context from an Activity, Fragment or app presenter target, injects
 * the manager from the App's analytics component, and passes the annotation's value to sendScreen.
 * Other targets, and fragments without a context, send nothing.
 */
package com.selsatec.seller.data.analytics.aspect;

import android.app.Activity;
import android.content.Context;
import android.support.v4.app.Fragment;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.analytics.annotation.TrackScreen;
import com.selsatec.seller.presenters.BasePresenter;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.After;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.ConstructorSignature;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TrackScreenAspect {

    @Inject
    IAnalyticsManager mAnalyticsManager;

    @Pointcut("execution(@com.selsatec.seller.data.analytics.annotation.TrackScreen * *(..))")
    public void method() {
    }

    @Pointcut("execution(@com.selsatec.seller.data.analytics.annotation.TrackScreen *.new(..))")
    public void constructor() {
    }

    @After("method() || constructor()")
    public void sendTrack(JoinPoint joinPoint) throws Throwable {
        Context context = null;
        if (joinPoint.getTarget() instanceof Activity) {
            // An Activity is itself a context; the getApplicationContext call below turns any of
            // these contexts into the App instance.
            context = (Activity) joinPoint.getTarget();
        } else if (joinPoint.getTarget() instanceof Fragment) {
            // Null before the fragment is attached, which skips tracking.
            context = ((Fragment) joinPoint.getTarget()).getContext();
        } else if (joinPoint.getTarget() instanceof BasePresenter) {
            context = ((BasePresenter) joinPoint.getTarget()).getApplicationContext();
        }


        if (context != null) {
            ((App) context.getApplicationContext()).getAnalyticsComponent().inject(this);
            TrackScreen trackScreen;

            if (joinPoint.getSignature() instanceof MethodSignature) {
                trackScreen = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(TrackScreen.class);
            } else {
                // The cast is needed because getConstructor returns a raw Constructor, so
                // getAnnotation gives back a plain Annotation.
                trackScreen = (TrackScreen) ((ConstructorSignature) joinPoint.getSignature()).getConstructor().getAnnotation(TrackScreen.class);
            }
            mAnalyticsManager.sendScreen(trackScreen.value());
        }
    }
}
