/*
 * Replaces Glide's network loader so that GlideUrl images are streamed through the OkHttp client
 * from ClientUtil.create. It also stops Glide from reading modules from the manifest.
 */
package com.xiaomi.smarthome.library;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.Registry;
import com.bumptech.glide.integration.okhttp3.OkHttpUrlLoader;
import com.bumptech.glide.load.model.GlideUrl;
import com.bumptech.glide.module.AppGlideModule;
import com.xiaomi.smarthome.library.http.ClientUtil;

import java.io.InputStream;

public class CustomModule extends AppGlideModule {
    @Override
    public void registerComponents(Context context, Glide glide, Registry registry) {
        // replace, unlike append, drops Glide's default GlideUrl-to-InputStream loaders, so only
        // this OkHttp loader fetches these models.
        registry.replace(GlideUrl.class, InputStream.class, new OkHttpUrlLoader.Factory(ClientUtil.create()));
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return false;
    }
}
