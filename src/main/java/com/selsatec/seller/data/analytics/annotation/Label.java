/*
 * Marks the String parameter that TrackEventAspect uses as the event label when TrackEvent gives
 * none.
 */
package com.selsatec.seller.data.analytics.annotation;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.PARAMETER)
public @interface Label {
}
