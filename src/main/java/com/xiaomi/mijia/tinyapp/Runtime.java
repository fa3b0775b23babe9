/*
 * Java side of one native JavaScript engine instance, linked to its native peer through HybridData
 * created in the constructor. A load call posts work to the JS queue, which registers the main
 * package's native modules with the native bridge and then loads the bundle. JS function calls and
 * callbacks are posted to the main-thread Handler and run under mNativeLock only while mDestroyed
 * is false, so no JNI call reaches the native peer after destroy has reset it. seMainReactPackage
 * must be called before a load starts, because registration reads the package when the queued task
 * runs.
 */
package com.xiaomi.mijia.tinyapp;

import android.app.Activity;
import android.content.res.AssetManager;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.facebook.jni.HybridData;
import com.facebook.jni.annotations.DoNotStrip;
import com.facebook.react.NativeModuleRegistryBuilder;
import com.facebook.react.ReactPackage;
import com.facebook.react.bridge.JSInstance;
import com.facebook.react.bridge.JavaModuleWrapper;
import com.facebook.react.bridge.JavaScriptModule;
import com.facebook.react.bridge.JavaScriptModuleRegistry;
import com.facebook.react.bridge.NativeArray;
import com.facebook.react.bridge.NativeArrayInterface;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContext;
import com.facebook.react.bridge.WritableNativeArray;
import com.xiaomi.velvavio.tinyapp.base.MessageQueueThread;
import com.xiaomi.mijia.tinyapp.render.RenderPipeline;
import com.xiaomi.mijia.tinyapp.util.AndroidTraceUtil;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.Collection;

public class Runtime implements JSInstance {
    @DoNotStrip
    private final HybridData mHybridData;
    private TinyContext mContext;
    /**
     * Set only under mNativeLock and read by the posted runnables; volatile makes the change
     * visible across threads.
     */
    private volatile boolean mDestroyed = false;
    /**
     * Holding this lock around every JNI call and around resetNative means the native peer cannot
     * be released while a call is in progress.
     */
    private final Object mNativeLock = new Object();
    private ReactPackage mMainReactPackage;
    private MessageQueueThread mJsQueue;
    private MessageQueueThread mModuleQueue;
    /**
     * When non-null, destroy stops the inspector on this object through reflection.
     */
    private Object mInspectInstance = null;
    /**
     * Bound to the main looper, so JS calls posted from any thread run on the main thread.
     */
    private Handler mHandler = new Handler(Looper.getMainLooper());
    private ReactApplicationContext mReactApplicationContext;
    private final JavaScriptModuleRegistry mJSModuleRegistry;

    public Runtime(TinyContext ctx, MessageQueueThread jsQueue, MessageQueueThread moduleQueue) throws RuntimeException {
        mContext = ctx;
        mReactApplicationContext = new ReactApplicationContext(mContext);
        mJsQueue = jsQueue;
        mModuleQueue = moduleQueue;
        // The native peer is created first and is bound to the JS queue that later native calls
        // run against.
        mHybridData = initHybrid(mJsQueue);
        mJSModuleRegistry = new JavaScriptModuleRegistry();
    }

    private native HybridData initHybrid(MessageQueueThread jsQueue);

    /**
     * Builds the module list and passes it, with both queues, to the native bridge; both load
     * paths call this on the JS queue before loading a script.
     */
    private void registerNativeModules(){
        AndroidTraceUtil.traceBegin("Runtime_registerNativeModules");
        Collection<JavaModuleWrapper> nativeModules = getNativeModules();
        initializeBridge(mJsQueue, mModuleQueue, nativeModules);
        AndroidTraceUtil.traceEnd();
    }

    /**
     * Idempotent: a second call returns at the flag check. The inspector is stopped outside the
     * lock, and reflection failures are only logged.
     */
    public void destroy() {
        synchronized (mNativeLock) {
        if (mDestroyed) {
            return;
        }
        mDestroyed = true;
        mHandler.removeCallbacks(null);
        mHybridData.resetNative();
        }
        if (mInspectInstance != null) {
            try {
                Class<?> clazz = Class.forName("com.facebook.react.devsupport.TinyDevSupportManager");
                Method stopMethod = clazz.getMethod("stopInspector");
                stopMethod.invoke(mInspectInstance);
            } catch (ClassNotFoundException | NoSuchMethodException | InvocationTargetException | IllegalAccessException e) {
                Log.e("runtime", "destroy exception " + e);
            }

        }
    }

    /**
     * With no main package set, no package is processed before the registry is built.
     */
    public Collection<JavaModuleWrapper> getNativeModules(){
        NativeModuleRegistryBuilder nativeRegistryBuilder = new NativeModuleRegistryBuilder(mReactApplicationContext);
        ReactPackage mainReactPackage = mMainReactPackage;
        if (mainReactPackage != null) {
            nativeRegistryBuilder.processPackage(mainReactPackage);
        }
        return nativeRegistryBuilder.build().getJavaModules(this);
    }

    /**
     * Forwards the host lifecycle to the ReactApplicationContext so modules receive it.
     */
    public void onHostDestroy() {
        ReactContext reactContext = mReactApplicationContext;
        if (reactContext != null) {
            reactContext.onHostDestroy();
        }
    }

    /**
     * Forwards the resumed activity to the ReactApplicationContext.
     */
    public void onHostResume(Activity activity) {
        ReactContext reactContext = mReactApplicationContext;
        if (reactContext != null) {
            reactContext.onHostResume(activity);
        }
    }

    private native void initializeBridge(MessageQueueThread jsQueue, MessageQueueThread moduleQueue, Collection<JavaModuleWrapper> javaModules);

    public native RuntimeHolder getRuntimeHolder();

    public native void loadFileFromAsset(AssetManager assetManager, String bundlePath);

    public native void loadScriptFromFile(String fileName, String sourceURL);

    private native void jniCallJSFunction(String action, String method, NativeArray arguments);

    private native void jniCallJSCallback(int callbackId, NativeArray arguments);

    private native void handleMemoryPressure(int level);

    public void raise(String errmsg) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {

            }
        });
    }

    /**
     * Callers must pass a NativeArray; the cast happens later, when the runnable runs on the main
     * thread.
     */
    @Override
    public void invokeCallback(int callbackID, NativeArrayInterface arguments) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mNativeLock) {
                if(mDestroyed){
                    return;
                }
                jniCallJSCallback(callbackID, (NativeArray) arguments);
                }
            }
        });

    }

    /**
     * A null arguments value is replaced by an empty WritableNativeArray before the JNI call.
     */
    public void callFunction(final String module, final String method, final NativeArray arguments) {
        mHandler.post(new Runnable() {
            @Override
            public void run() {
                synchronized (mNativeLock) {
                if (mDestroyed) {
                    return;
                }
                NativeArray args = arguments == null ? new WritableNativeArray() : arguments;
                jniCallJSFunction(module, method, args);
                }
            }
        });
    }

    public RuntimeHolder getHolder() {
        return getRuntimeHolder();
    }

    /**
     * Takes effect only for loads started after this call.
     */
    public void seMainReactPackage(ReactPackage pkg){
        mMainReactPackage = pkg;
    }

    /**
     * On the JS queue: register native modules, then register platform view modules if the context
     * has a pipeline, then load the bundle from assets. The trace sections are nested, so each
     * traceEnd closes the innermost section.
     */
    public void startLoadScript(final AssetManager assetManager, final String bundlePath) {
        mJsQueue.runOnQueue(new Runnable() {
            @Override
            public void run() {
                AndroidTraceUtil.traceBegin("Runtime_startLoadScript");
                registerNativeModules();
                RenderPipeline pipeline = mContext.getPipeline();
                if (pipeline != null) {
                    pipeline.registerPlatformViewModules(mMainReactPackage, mReactApplicationContext);
                }

                AndroidTraceUtil.traceBegin("Runtime_loadFileFromAsset");
                loadFileFromAsset(assetManager, bundlePath);
                AndroidTraceUtil.traceEnd();

                AndroidTraceUtil.traceEnd();
            }
        });
    }

    /**
     * Same as startLoadScript but reads the script from a file and skips registering platform view
     * modules.
     */
    public void startLoadScriptFromFile(final String fileName, final String sourceURL) {
        mJsQueue.runOnQueue(new Runnable() {
            @Override
            public void run() {
                AndroidTraceUtil.traceBegin("Runtime_startLoadScript");
                registerNativeModules();
                AndroidTraceUtil.traceBegin("Runtime_loadFileFromAsset");
                loadScriptFromFile(fileName, sourceURL);
                AndroidTraceUtil.traceEnd();
                AndroidTraceUtil.traceEnd();
            }
        });
    }

    /**
     * Passes this instance to the registry so JS module calls are routed through this runtime.
     */
    public <T extends JavaScriptModule> T getJSModule(Class<T> jsInterface) {
        return mJSModuleRegistry.getJavaScriptModule(this, jsInterface);
    }
}
