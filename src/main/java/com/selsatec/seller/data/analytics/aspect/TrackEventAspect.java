/*
 * Sends an analytics event just before any method or constructor annotated with TrackEvent runs.
 * sendTrack gets the application context from the intercepted object and reads category, action
 * and label from the annotation. When the label is empty it uses a Label-marked argument instead.
 * It then fills the manager field from the App's analytics component and forwards the event. When
 * the target is not a supported type, or is a fragment without a context, nothing is sent.
 */
package com.selsatec.seller.data.analytics.aspect;

import android.app.Activity;
import android.app.Service;
import android.content.Context;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.selsatec.seller.App;
import com.selsatec.seller.data.analytics.IAnalyticsManager;
import com.selsatec.seller.data.analytics.annotation.Label;
import com.selsatec.seller.data.analytics.annotation.TrackEvent;
import com.selsatec.seller.presenters.BasePresenter;

import java.lang.annotation.Annotation;

import javax.inject.Inject;

import org.aspectj.lang.JoinPoint;
import org.aspectj.lang.annotation.Aspect;
import org.aspectj.lang.annotation.Before;
import org.aspectj.lang.annotation.Pointcut;
import org.aspectj.lang.reflect.ConstructorSignature;
import org.aspectj.lang.reflect.MethodSignature;

@Aspect
public class TrackEventAspect {

    /**
     * Filled from the App's analytics component inside sendEvent on every event, not when the
     * aspect is created.
     */
    @Inject
    IAnalyticsManager mAnalyticsManager;

    @Pointcut("execution(@com.selsatec.seller.data.analytics.annotation.TrackEvent * *(..))")
    public void method() {
    }

    @Pointcut("execution(@com.selsatec.seller.data.analytics.annotation.TrackEvent *.new(..))")
    public void constructor() {
    }

    /**
     * Before advice records the event even if the body then throws; for a constructor, the
     * target's own fields are not yet assigned at this point.
     */
    @Before("method() || constructor()")
    public void sendTrack(JoinPoint joinPoint) throws Throwable {
        Context context = getApplicationContext(joinPoint);

        if (context != null) {
            TrackEvent trackEvent;

            if (joinPoint.getSignature() instanceof MethodSignature) {
                trackEvent = ((MethodSignature) joinPoint.getSignature()).getMethod().getAnnotation(TrackEvent.class);
            } else {
                trackEvent = (TrackEvent) ((ConstructorSignature) joinPoint.getSignature()).getConstructor().getAnnotation(TrackEvent.class);
            }

            // For example, a TrackEvent with no label on save(@Label String id), called with "17",
            // sends "17" as the label.
            String label = trackEvent.label();
            if (TextUtils.isEmpty(label)) {
                label = findLabelArgument(joinPoint);
            }
            sendEvent(context, trackEvent.category(), trackEvent.action(), label);
        }
    }

    private String findLabelArgument(JoinPoint joinPoint) {
        Annotation[][] annotations = joinPoint.getSignature() instanceof MethodSignature
                ? ((MethodSignature) joinPoint.getSignature()).getMethod().getParameterAnnotations()
                : ((ConstructorSignature) joinPoint.getSignature()).getConstructor().getParameterAnnotations();

        if (annotations != null) {
            int labelArgPosition = -1;
            // When several parameters carry Label, the last one wins, because the position is
            // overwritten on each match.
            for (int i = 0; i < annotations.length; i++) {
                if (annotations[i] != null) {
                    for (int j = 0; j < annotations[i].length; j++) {
                        if (annotations[i][j].annotationType() == Label.class) {
                            labelArgPosition = i;
                        }
                    }
                }
            }

            if (labelArgPosition >= 0) {
                if (joinPoint.getArgs() != null && joinPoint.getArgs().length > labelArgPosition) {
                    Object arg = joinPoint.getArgs()[labelArgPosition];
                    // A null or non-String argument at that position gives the empty label, the
                    // same as having no Label parameter.
                    if (arg instanceof String) {
                        return (String) arg;
                    }
                }
            }
        }
        return "";
    }

    /**
     * Injection happens on each call and casts the context to App, so the context passed in must
     * be the application object.
     */
    private void sendEvent(Context context, String category, String action, String label) {
        ((App) context).getAnalyticsComponent().inject(this);
        mAnalyticsManager.sendEvent(category, action, label);
    }

    /**
     * Any other target, including the null target of a static method, gives null.
     */
    private Context getApplicationContext(JoinPoint joinPoint) {
        if (joinPoint.getTarget() instanceof Activity) {
            Activity activity = (Activity) joinPoint.getTarget();
            if (activity != null) {
                return activity.getApplicationContext();
            }
        } else if (joinPoint.getTarget() instanceof Fragment) {
            Fragment fragment = (Fragment) joinPoint.getTarget();
            // A fragment that is not yet attached has no context, so its events are skipped.
            if (fragment != null && fragment.getContext() != null) {
                return fragment.getContext().getApplicationContext();
            }
        } else if (joinPoint.getTarget() instanceof BasePresenter) {
            return ((BasePresenter) joinPoint.getTarget()).getApplicationContext();
        } else if (joinPoint.getTarget() instanceof com.selsatec.mobile.sdk.BasePresenter) {
            // The SDK presenter's getContext result is returned as it is, not converted to its
            // application context.
            return ((com.selsatec.mobile.sdk.BasePresenter) joinPoint.getTarget()).getContext();
        } else if (joinPoint.getTarget() instanceof Service) {
            return ((Service) joinPoint.getTarget()).getApplicationContext();
        }
        return null;
    }
}
