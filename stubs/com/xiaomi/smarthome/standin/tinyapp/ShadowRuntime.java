/*
 * Stand-in for the tinyapp renderer's native side: the JS runtime (libjs_runtime). See ShadowHybridData.
 */
package com.xiaomi.smarthome.standin.tinyapp;

import android.content.res.AssetManager;

import com.facebook.jni.HybridData;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.NativeArray;
import com.xiaomi.mijia.tinyapp.Runtime;
import com.xiaomi.mijia.tinyapp.RuntimeHolder;
import com.xiaomi.velvavio.tinyapp.base.MessageQueueThread;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

/**
 * The JS runtime without JavaScript: it keeps the modules the bridge is given, reads the bundle it
 * is asked to load (a missing one is raised, as the runtime reports a load failure), and keeps each
 * call into JS, in order, for whoever reads them.
 */
@Implements(value = Runtime.class, isInAndroidSdk = false)
public class ShadowRuntime {
    /** One call into JS: a module function, or a callback by id. */
    public static final class JSCall {
        public final String module;
        public final String method;
        public final int callbackId;
        public final NativeArray arguments;

        JSCall(String module, String method, int callbackId, NativeArray arguments) {
            this.module = module;
            this.method = method;
            this.callbackId = callbackId;
            this.arguments = arguments;
        }
    }

    @RealObject
    private Runtime mRealRuntime;
    private final List<JavaModuleWrapper> mModules = new ArrayList<>();
    private final List<JSCall> mCalls = Collections.synchronizedList(new ArrayList<>());

    @Implementation
    protected HybridData initHybrid(MessageQueueThread jsQueue) {
        return ShadowHybridData.live();
    }

    @Implementation
    protected void initializeBridge(MessageQueueThread jsQueue, MessageQueueThread moduleQueue,
                                    Collection<JavaModuleWrapper> javaModules) {
        mModules.clear();
        mModules.addAll(javaModules);
    }

    @Implementation
    protected RuntimeHolder getRuntimeHolder() {
        try {
            Constructor<RuntimeHolder> constructor = RuntimeHolder.class.getDeclaredConstructor(HybridData.class);
            constructor.setAccessible(true);
            return constructor.newInstance(ShadowHybridData.live());
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }

    @Implementation
    protected void loadFileFromAsset(AssetManager assetManager, String bundlePath) {
        try (InputStream in = assetManager.open(bundlePath)) {
            while (in.read(new byte[8192]) != -1) {
                // read through, as the runtime does before it runs the bundle
            }
        } catch (IOException e) {
            mRealRuntime.raise("Unable to load script from assets '" + bundlePath + "': " + e.getMessage());
        }
    }

    @Implementation
    protected void loadScriptFromFile(String fileName, String sourceURL) {
        if (!new File(fileName).canRead()) {
            mRealRuntime.raise("Unable to load script from file '" + fileName + "'");
        }
    }

    @Implementation
    protected void jniCallJSFunction(String module, String method, NativeArray arguments) {
        mCalls.add(new JSCall(module, method, -1, arguments));
    }

    @Implementation
    protected void jniCallJSCallback(int callbackId, NativeArray arguments) {
        mCalls.add(new JSCall(null, null, callbackId, arguments));
    }

    /** The modules the bridge was given, as JS would call them. */
    public List<JavaModuleWrapper> getModules() {
        return mModules;
    }

    /** The calls into JS so far, in order. */
    public List<JSCall> getCalls() {
        synchronized (mCalls) {
            return new ArrayList<>(mCalls);
        }
    }
}
