/*
 * Marks a method or constructor that TrackEventAspect reports as an event before its body runs; an
 * empty label falls back to a Label argument.
 */
package com.selsatec.seller.data.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface TrackEvent {
    String category();

    String action();

    String label() default "";
}
