/*
 * A Context wrapper that hosts one tiny app: it loads the native libraries and registers a filter
 * once per class load, then builds the platform context, runtime and render pipeline for each
 * instance. After setup it installs the crash handler and a locale receiver that clears font
 * caches. startLoadScript picks the bundle source, and destroy tears the parts down and nulls the
 * runtime and pipeline.
 */
package com.xiaomi.mijia.tinyapp;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;
import android.util.Log;
import android.widget.FrameLayout;

import com.xiaomi.velvavio.tinyapp.render.PlatformContext;
import com.xiaomi.mijia.tinyapp.render.RenderPipeline;
import com.xiaomi.mijia.tinyapp.render.text.TextEllipsizeHelper;
import com.xiaomi.velvavio.tinyapp.render.text.font.SystemFontManager;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;

import filter.FilterRegistry;
import filter.BaseGlFilter;

import xcrash.XCrash;

public class TinyContext extends ContextWrapper {
    private String mAssetPath;
    private PlatformContext mPlatformContext;
    private Runtime mRuntime;
    private RenderPipeline mPipeline;

    static {
        // Loaded at class initialization, before any Runtime native method can be called.
        System.loadLibrary("js_runtime");
        System.loadLibrary("tiny_render");
        FilterRegistry.register(new BaseGlFilter());
    }

    public TinyContext(Context base, String assetPath) {
        super(base);
        mAssetPath = assetPath;
        // init runs before XCrash.init and receiver registration, so the runtime and pipeline
        // exist before any locale broadcast can arrive.
        init();
        XCrash.init(this);
        registerReceiver(languageReceiver, new IntentFilter(Intent.ACTION_LOCALE_CHANGED));
    }

    /**
     * On a locale change, clears the system and pipeline font caches so text is measured again
     * with fonts for the new locale.
     */
    private BroadcastReceiver languageReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (TextUtils.equals(Intent.ACTION_LOCALE_CHANGED, intent.getAction())) {
                SystemFontManager.getInstance().clearCache();
                if (mRuntime != null) {
                    mPipeline.clearFontCache();
                }
            }
        }
    };

    /**
     * Call once only: it unregisters the receiver first and leaves mRuntime and mPipeline null
     * afterwards.
     */
    public void destroy() {
        unregisterReceiver(languageReceiver);
        mPipeline.destroy();
        mRuntime.destroy();
        mPlatformContext.destroy();
        mRuntime = null;
        mPipeline = null;
    }

    /**
     * The platform context is built first because it supplies the JS thread and module queue that
     * the Runtime and the pipeline use.
     */
    void init() {
        AndroidTraceUtil.traceBegin("TinyContext_init");
        mPlatformContext = new PlatformContext(this);
        mRuntime = new Runtime(this, mPlatformContext.getJsThread(), mPlatformContext.getModuleThreadQueue());
        mPipeline = new RenderPipeline(this, mPlatformContext);
        TextEllipsizeHelper.getInstance().init(this);
        AndroidTraceUtil.traceEnd();
    }

    /**
     * A path given here is treated as an asset path.
     */
    public void startLoadScript(String path) {
        startLoadScript(path, true);
    }

    /**
     * A null or empty path loads the default asset, chosen by BuildConfig.USE_HERMES. Otherwise
     * fromAssets picks the asset loader or the file loader, which is given an empty source URL.
     */
    public void startLoadScript(String path, boolean fromAssets) {
        Log.d("tinydebug", "path: " + path);
        AndroidTraceUtil.traceBegin("TinyContext_startLoadScript");
        if (TextUtils.isEmpty(path)) {
            // 当没有接入自定义配置时，使用默认配置的文件路径
            mRuntime.startLoadScript(getAssets(), BuildConfig.USE_HERMES ? "app.hbc" : "app.kbc");
        } else {
            if (fromAssets) {
                mRuntime.startLoadScript(getAssets(), path);
            } else {
                mRuntime.startLoadScriptFromFile(path, "");
            }
        }
        AndroidTraceUtil.traceEnd();
    }

    public String getAssetPath() {
        return mAssetPath;
    }

    public RenderPipeline getPipeline() {
        return mPipeline;
    }

    public Runtime getRuntime() {
        return mRuntime;
    }

    /**
     * Forwarded to the pipeline, which places its views in this layout.
     */
    public void setParentLayout(FrameLayout mParentLayout) {
        mPipeline.setParentLayout(mParentLayout);
    }
}
