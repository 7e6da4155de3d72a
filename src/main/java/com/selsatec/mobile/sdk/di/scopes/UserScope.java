/*
 * Custom runtime-retained javax.inject scope annotation; bindings marked with it share one
 * instance within their component.
 */
package com.selsatec.mobile.sdk.di.scopes;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

import javax.inject.Scope;

@Scope
@Retention(RetentionPolicy.RUNTIME)
public @interface UserScope {
}
