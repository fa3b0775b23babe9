/*
 * A RequestOptions subtype that declares no members of its own, so it behaves exactly like Glide's
 * RequestOptions.
 */
package com.xiaomi.smarthome.library;

import com.bumptech.glide.request.RequestOptions;

public final class GlideOptions extends RequestOptions implements Cloneable {
}
