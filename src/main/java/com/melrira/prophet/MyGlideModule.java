/*
 * Registers the application's Glide module, keeping Glide's default configuration.
 */
package com.melrira.prophet;

import com.bumptech.glide.annotation.GlideModule;
import com.bumptech.glide.module.AppGlideModule;

@GlideModule
public class MyGlideModule extends AppGlideModule {
}
