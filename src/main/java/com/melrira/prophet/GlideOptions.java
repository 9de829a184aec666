package com.melrira.prophet;

import com.bumptech.glide.request.RequestOptions;

/**
 * The app's typed request options, as Glide's annotation processor generates them beside
 * GlideRequests: GlideRequests keeps its default options in this type.
 */
public final class GlideOptions extends RequestOptions implements Cloneable {
}
