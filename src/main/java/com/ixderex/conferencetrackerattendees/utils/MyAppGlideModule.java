package com.ixderex.conferencetrackerattendees.utils;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

/**
 * Marks the app for Glide's generated API.
 */
@GlideModule
public class MyAppGlideModule extends AppGlideModule {
}
