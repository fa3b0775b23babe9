/*
 * Caches camera connection clients by full did, up to getMaxConnectCount() entries, so a long
 * connection can be reused. Releasing a cached client for a MISS camera does not close it at once;
 * a disconnect is scheduled getDelayDisconnectTime() ms later through a main-looper Handler, and
 * any request for the same did before then cancels it. mDelayDisconnectDids records which dids
 * have a pending disconnect, and removeDisconnectMsg and doDelayDisconnect both consult it. The
 * singleton is built by PanelConnectObject's factory, so a subclass can override the cache size,
 * the delay and supportLongConnection.
 */
package com.xiaomi.smarthome.camera.panel.manager;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.util.LruCache;

import com.velvavio.camera.CameraDevice;
import com.xiaomi.smarthome.camera.ICameraPlayerListener;
import com.xiaomi.smarthome.camera.IXmConnectionClient;

import app.av.AvLog;

import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Map.Entry;

public class PanelConnectManager {
    private static final String TAG = "PanelConnectManager";
    private static final int MAX_CACHE_CONNECTION = 4;
    private static final int DELAY_TIME = 30 * 1000;
    private static volatile PanelConnectManager _instance = null;
    private static final int MSG_DELAY_DISCONNECT = 1;
    /**
     * Bound to the main looper, so delayed disconnects run on the main thread. msg.obj carries the
     * full did.
     */
    private static final Handler sHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public void handleMessage(Message msg) {
            super.handleMessage(msg);
            if (msg.what == MSG_DELAY_DISCONNECT) {
                PanelConnectManager.instance().doDelayDisconnect((String) msg.obj);
            }
        }
    };
    /**
     * The capacity is fixed from getMaxConnectCount() when the instance is constructed. LruCache
     * counts entries here, so the default allows four clients.
     */
    private final LruCache<String, IXmConnectionClient> mLruCameraConnection = new LruCache<String, IXmConnectionClient>(
            getMaxConnectCount());
    private final Map<String, String> mDelayDisconnectDids = new HashMap<String, String>();

    public static PanelConnectManager instance() {
        if (_instance == null) {
            synchronized (PanelConnectManager.class) {
                if (_instance == null) {
                    // Double-checked locking on a volatile field, so the factory's create() runs
                    // at most once.
                    _instance = PanelConnectObject.INSTANCE.getConnectFactory().create();
                }
            }
        }
        return _instance;
    }

    protected int getMaxConnectCount() {
        return MAX_CACHE_CONNECTION;
    }

    public boolean isFullConnection() {
        return mLruCameraConnection.size() >= getMaxConnectCount();
    }

    private void addConnection(String did, IXmConnectionClient connectionClient) {
        // LruCache would drop the eldest entry on its own without releasing it. This branch
        // releases the oldest client before the new put.
        if (isFullConnection()) {
            // 达到缓存连接的数目，释放最老链接
            LinkedHashMap<String, IXmConnectionClient> linkedHashMap = (LinkedHashMap<String, IXmConnectionClient>) mLruCameraConnection
                    .snapshot();
            Iterator<Entry<String, IXmConnectionClient>> it = linkedHashMap.entrySet().iterator();
            // The snapshot is ordered from least to most recently used, so its first entry is the
            // oldest connection.
            Entry<String, IXmConnectionClient> iXmConnectionClientEntry = it.next();
            AvLog.logOnAllFormatted(TAG, "remove connection for lru connection is full did:%s", iXmConnectionClientEntry.getKey());
            iXmConnectionClientEntry.getValue().releaseClient(false);
            linkedHashMap.remove(iXmConnectionClientEntry.getKey());
        }
        // Once the count passes capacity, this put makes LruCache drop its least recently used
        // entry.
        mLruCameraConnection.put(did, connectionClient);
    }

    protected int getDelayDisconnectTime() {
        return DELAY_TIME;
    }

    private void doDelayDisconnect(String did) {
        IXmConnectionClient connectionClient = mLruCameraConnection.get(did);
        if (connectionClient != null) {
            // A non-null result means the disconnect is still pending. If removeDisconnectMsg
            // already cleared the did, the cached client is left alone.
            if (mDelayDisconnectDids.remove(did) != null) {
                AvLog.logOnAllFormatted(TAG, "doDelayDisconnect did:%s", did);
                doDisconnect(did, connectionClient);
            } else {
                AvLog.logOnAllFormatted(TAG, "doDelayDisconnect did is remove %s", did);
            }
        }
    }

    protected boolean supportLongConnection(CameraDevice cameraDevice, boolean isLongConnection) {
        return isLongConnection;
    }

    public void delayDisconnect(CameraDevice cameraDevice) {
        // Clears any earlier pending entry first, so the did has a single pending timer that
        // restarts the full delay.
        removeDisconnectMsg(cameraDevice.getFullDid());
        mDelayDisconnectDids.put(cameraDevice.getFullDid(), cameraDevice.getFullDid());
        sHandler.sendMessageDelayed(Message.obtain(sHandler, MSG_DELAY_DISCONNECT, cameraDevice.getFullDid()),
                getDelayDisconnectTime());
    }

    private void doDisconnect(String did, IXmConnectionClient connectionClient) {
        connectionClient.setOnPreConnectCallBack(null);
        connectionClient.releaseClient(false);
        AvLog.logOnAllFormatted(TAG, "do disconnect did:%s size %d", did, mLruCameraConnection.size());
        mLruCameraConnection.remove(did);
    }

    public void disconnectAllCamera() {
        AvLog.logOnAllFormatted(TAG, "disconnectAllCamera size %d", mLruCameraConnection.size());
        // Loops over a snapshot because doDisconnect removes entries from the live cache during
        // the loop.
        Map<String, IXmConnectionClient> caches = mLruCameraConnection.snapshot();
        for (String did : caches.keySet()) {
            IXmConnectionClient connectionClient = mLruCameraConnection.get(did);
            doDisconnect(did, connectionClient);
        }
    }

    public void doDeviceRemove(String did) {
        Map<String, IXmConnectionClient> caches = mLruCameraConnection.snapshot();
        for (String realDid : caches.keySet()) {
            // Matches the device itself and its children keyed "parent--child". For example, did
            // "p1" matches "p1" and "p1--d2".
            if (TextUtils.equals(realDid, did) || realDid.contains(did + "--")) {
                AvLog.logOnAllFormatted(TAG, "doDeviceRemove %s real:%s", did, realDid);
                doDisconnect(realDid, mLruCameraConnection.get(realDid));
            }
        }
    }

    private IXmConnectionClient getConnectionWithCache(CameraDevice cameraDevice, boolean isLongConnection) {
        IXmConnectionClient connectionClient = mLruCameraConnection.get(cameraDevice.getFullDid());
        if (connectionClient == null) {
            // Only a client made here is stored. An existing cached client is returned unchanged.
            connectionClient = cameraDevice.getConnectionClient(isLongConnection);
            AvLog.logOnAllFormatted(TAG, "add connection for model:%s,did:%s,hashcode:%d,size:%d",
                    cameraDevice.getModel(), cameraDevice.getFullDid(), connectionClient.hashCode(), mLruCameraConnection.size());
            addConnection(cameraDevice.getFullDid(), connectionClient);
        } else {
            AvLog.logOnAllFormatted(TAG, "get cache connection for model:%s,did:%s,hashcode:%d,size:%d",
                    cameraDevice.getModel(),
                    cameraDevice.getFullDid(), connectionClient.hashCode(), mLruCameraConnection.size());
        }
        // Handing out a client cancels any pending delayed disconnect for it, so a reused
        // connection is not torn down under the caller.
        removeDisconnectMsg(cameraDevice.getFullDid());
        return connectionClient;
    }

    public IXmConnectionClient getConnection(CameraDevice cameraDevice, boolean isLongConnection) {
        boolean supportLongConnection = supportLongConnection(cameraDevice, isLongConnection);
        AvLog.logOnAllFormatted(TAG, "get connection for supportLongConnection: %b model:%s,did:%s", supportLongConnection, cameraDevice.getModel(), cameraDevice.getFullDid());
        if (supportLongConnection) {
            return getConnectionWithCache(cameraDevice, isLongConnection);
        } else {
            // Without long-connection support, the client is taken from the device directly and
            // never enters the cache or the delay logic.
            return cameraDevice.getConnectionClient(cameraDevice.getSupportMISS());
        }
    }

    public void releaseClient(CameraDevice cameraDevice, IXmConnectionClient connectionClient,
                              ICameraPlayerListener iCameraPlayerListener) {
        // Uses a non-forced release.
        releaseClient(cameraDevice, connectionClient, iCameraPlayerListener, false);
    }

    public void removeDisconnectMsg(String did) {
        AvLog.logOnAllFormatted(TAG, "call removeDisconnectMsg for did %s", did);
        String key = mDelayDisconnectDids.remove(did);
        if (key != null) {
            sHandler.removeMessages(MSG_DELAY_DISCONNECT, key);
            AvLog.logOnAllFormatted(TAG, "removeDisconnectMsg for did %s", did);
        }
    }

    private static boolean isNotCamera(String model) {
        // A null model counts as not a camera. A model string containing "camera" counts as one.
        return model == null || !model.contains("camera");
    }

    public void releaseClient(CameraDevice cameraDevice, IXmConnectionClient connectionClient,
                              ICameraPlayerListener iCameraPlayerListener, boolean forceDisconnect) {
        // Releases at once when forced, when the device does not use MISS, or when the model is
        // not a camera; otherwise a cached client waits for the delayed disconnect.
        boolean realRelease = forceDisconnect || (!cameraDevice.getSupportMISS() || isNotCamera(cameraDevice.getModel()));
        // Compared by reference, so only this exact client object cached under the did counts as
        // cached.
        boolean cached = mLruCameraConnection.get(cameraDevice.getFullDid()) == connectionClient;
        connectionClient.releaseListener(iCameraPlayerListener);

        // A client that is not cached is always released at once and the cache is left untouched.
        // A cached MISS camera that is not forced only gets a delayed disconnect.
        if (realRelease || !cached) {
            connectionClient.releaseClient(false);
            if (cached) {
                // Dropping the cache entry and its pending timer together keeps a later delayed
                // message from releasing the client a second time.
                mLruCameraConnection.remove(cameraDevice.getFullDid());
                removeDisconnectMsg(cameraDevice.getFullDid());
            }
        } else {
            delayDisconnect(cameraDevice);
        }
        AvLog.logOnAllFormatted(TAG, "releaseClient model:%s,did:%s,force:%b,real:%b", cameraDevice.getModel(), cameraDevice.getFullDid(), forceDisconnect, realRelease);
    }
}
