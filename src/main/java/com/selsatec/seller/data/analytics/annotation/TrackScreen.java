/*
 * Marks a method or constructor after whose execution TrackScreenAspect reports value as a screen
 * name.
 */
package com.selsatec.seller.data.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target({ElementType.METHOD, ElementType.CONSTRUCTOR})
public @interface TrackScreen {
    String value();
}
