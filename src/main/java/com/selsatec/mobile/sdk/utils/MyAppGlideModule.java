/*
 * Empty @GlideModule so Glide's annotation processor generates the app's API.
 */
package com.selsatec.mobile.sdk.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyAppGlideModule extends AppGlideModule {}
