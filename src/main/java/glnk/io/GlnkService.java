/*
 * Process-wide singleton in front of a native service. getInstance creates it lazily under slock,
 * and the constructor binds an event handler to a looper and gives native code a weak reference to
 * this object. Callers go through init, which runs once and stores the context, and then start,
 * which builds a GlnkNetStateReceiver, pushes the first network type, local IP and DNS to native
 * code, starts it and registers the receiver for connectivity broadcasts. Later network changes
 * arrive through networkChangeTo. Native events come in through postEventFromNative and reach the
 * device-status listener on the handler's thread.
 */
package glnk.io;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.util.Log;

import com.xiaomi.smarthome.library.common.util.InjectUtils;

import glnk.utils.NetState;

import java.lang.ref.WeakReference;

public class GlnkService {	
	/**
	 * networkChangeTo and EventHandler treat 0 here as meaning the native side is gone and do
	 * nothing.
	 */
	private long mNativeContext; // accessed by native methods
	private static final int DEV_STATE_CHG = 1;
	private static final String TAG = "GlnkService-Java";
    private EventHandler mEventHandler = null;
    private GlnkNetStateReceiver netReceiver = null;
    private Context mContext = null;
    private GlnkService() {
    	Looper looper;
    	if ((looper = Looper.myLooper()) != null) {
    		mEventHandler = new EventHandler(this, looper);
    	}else if ((looper = Looper.getMainLooper()) != null) {
    		mEventHandler = new EventHandler(this, looper);
    	}else {
    		mEventHandler = null;
    	}
    	native_setup(new WeakReference<GlnkService>(this));
    }
    
    private static GlnkService instance = null;
    /**
     * The empty array serves only as a monitor for the singleton and the listener.
     */
    private static byte[] slock = new byte[0];
    /**
     * Both the check and the creation happen under the lock, so concurrent first calls share one
     * instance.
     */
    public static GlnkService getInstance(){
    	synchronized(slock){
    		if (null == instance){
    			instance = new GlnkService();
    		}
    	}
    	return instance;
    }
    /**
     * Clears the singleton, so the next getInstance builds a fresh object that needs init and
     * start again.
     */
    public void release() {
    	_release();
    	synchronized(slock){
    		instance = null;
    	}
    }
    /**
     * The listener is cleared first, so DEV_STATE_CHG events still queued are dropped. The
     * receiver exists only after start, hence the null checks before unregistering it.
     */
    private void _release(){
        mOnDeviceStatusChangedListener = null;
        if (null != netReceiver && null != mContext) {
            InjectUtils.unregisterReceiver(mContext, netReceiver);
            netReceiver = null;
        }
        native_release();
    }
    /**
     * Set to 1 before native_init returns. A second init returns 1 without calling native code
     * again, whatever the first call returned.
     */
    private int init = 0;
    public int init(Context context, String glnk_io_path, String server, String serverIp, int serverKey0, int srand) {
    
    	if (init > 0) {
    	    return 1;
    	}
        this.mContext = context;
    	init = 1;
    	return native_init(context, glnk_io_path, server, serverIp, serverKey0, srand);
    }
    public static String getNameserver(){
        return native_getNameserver();
    }
    public static int setNameserver(String nameserver){
        return native_setNameserver(nameserver);
    }
    /**
     * Returns -1 if init has not been called. The network state is pushed before native_start so
     * that native code starts with it.
     */
    public int start(){
        if (init <= 0) {
            return -1;
        }
        netReceiver = new GlnkNetStateReceiver(this);
        int type = netReceiver.getNetType();
        int netClass = netReceiver.getNetworkClass();
        setNetworkType(type, netClass);
        int err = native_start();
        // The receiver is registered only when init stored a non-null context, and otherwise no
        // network changes arrive later.
        if (this.mContext != null) {
            IntentFilter filter = new IntentFilter();
            filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);

            InjectUtils.registerReceiver(mContext, netReceiver, filter);
        }
        return err;
    }    
    public Context getContext(){
         return this.mContext;
    }
    public GlnkNetStateReceiver getGlnkNetState(){
         return this.netReceiver;
    }    
    /**
     * Before start these return "", -1 and 0, the same values the receiver uses for having no
     * network.
     */
    public String getLocalIP() {
        if (netReceiver == null) {
            return "";
        }
        return netReceiver.getLocalIP();
    }
    public int getNetType() {
        if (netReceiver == null) {
            return -1;
        }
        return netReceiver.getNetType();
    }
    public int getNetworkClass() {
        if (netReceiver == null) {
            return 0;
        }
        return netReceiver.getNetworkClass();
    }
    public int addGID(String glnkId, String name, short spaceId, short major) {
    	return native_addGID(glnkId, name, spaceId, major);
    }
    public int setNeedKeepHole(boolean need) {
        return native_setNeedKeepHole(need);
    }

    public int setStatusAutoUpdate(boolean isUpAt, int intval) {
        return native_setStatusAutoUpdate(isUpAt, intval);
    }
    
    /**
     * isNoteType is false only for mobile with class 1. For example, type 0 with class 1 gives
     * false, while type 0 with class 2 or type 1 gives true. A null local IP is sent as "".
     */
    private void setNetworkType(int type, int netClass) {
        boolean isNoteType = true;
        if (type == 0) {
            // mobile
            if (netClass == 1) {
                // 2G
                isNoteType = false;
            } else {
                isNoteType = true;
            }
        } else {
            isNoteType = true;
        }
        String localIP = netReceiver.getLocalIP();
        if (localIP == null) {
            localIP = "";
        }
        native_setLocalIP(localIP);
        native_setNameserver(NetState.getDNS());
        native_setNetworkType(type, isNoteType);
    }

    /**
     * Does nothing once the native context is 0, and otherwise records the reporting receiver and
     * sends the IP, DNS and type to native code in the same order as setNetworkType.
     */
    public void networkChangeTo(GlnkNetStateReceiver glnkNetState, int netType, int netClass) {
        if (mNativeContext == 0) {
            return;
        }
        boolean isNoteType = true;
        if (netType == 0) {
            // mobile
            if (netClass == 1) {
                // 2G
                isNoteType = false;
            } else {
                isNoteType = true;
            }
        } else {
            isNoteType = true;
        }
        this.netReceiver = glnkNetState;
        String localIP = glnkNetState.getLocalIP();
        if (localIP == null) {
            localIP = "";
        }
        native_setLocalIP(localIP);
        native_setNameserver(NetState.getDNS());
        native_networkChangeTo(netType, isNoteType);        
    }
    
    private OnDeviceStatusChangedListener mOnDeviceStatusChangedListener = null;
    /**
     * The new listener is always stored, but native_lookUpState runs only when none was set before
     * and the new one is non-null. Replacing A with B triggers no lookup, while setting null and
     * then B does.
     */
    public void setOnDeviceStatusChangedListener(OnDeviceStatusChangedListener onDeviceStatusChangedListener){
    	synchronized(slock){
    		boolean valid = true;
    		if(null == mOnDeviceStatusChangedListener){
    			valid = true;
    		}else{
    		    Log.d(TAG, "Listener not null");
    			valid = false;
    		}    		
    		mOnDeviceStatusChangedListener = onDeviceStatusChangedListener;				
    		if (valid && null != onDeviceStatusChangedListener) {
    		    native_lookUpState();
    		}
    	}
    }
    
    
    public static final String getGlnkBuildDate() { return native_getGlnkBuildDate(); }
    public static final String getGlnkIOVersion() { return native_getGlnkIOVersion(); }
    public static String getLBSAddr() { return native_getLBSAddr(); }
    /**
     * Package-private access to the native handle.
     */
    final long getGlnkServiceL() { return mNativeContext; }

    private final native void native_setup(Object glnkService_this);
    private final native int native_init(Context context, String glnk_io_path, String server, String serverKey0, int serverKey1, int srand);
    private static final native int native_setNameserver(String nameserver);
    private static final native String native_getNameserver();
    private final native int native_setStatusAutoUpdate(boolean isUpAt, int intval);
    private final native int native_setNeedKeepHole(boolean nAt);
    private final native int native_start();    
    private final native int native_setLocalIP(String localIP);
    private final native int native_lookUpState();    
    private final native void native_release();
    private final native int native_addGID(String glnkId, String name, short spaceId, short major);
    private final native void native_networkChangeTo(int netType, boolean ifNotOpen);
    private final native void native_setNetworkType(int netType, boolean ifNotOpen);
    private final native static String native_getLBSAddr();
    private final native static String native_getGlnkBuildDate();
    private final native static String native_getGlnkIOVersion();
    
    /**
     * Runs native events on the looper chosen in the constructor. It holds the service strongly,
     * unlike the weak reference given to native code.
     */
    private static class EventHandler extends Handler
    {
        private GlnkService service;
        
        public EventHandler(GlnkService service, Looper looper) {
        	super(looper);
            this.service = service;
        }

        @Override
        public void handleMessage(Message msg){
        	
            if (service.mNativeContext == 0){
                Log.w(TAG, "GlnkService went away with unhandled events");
                return;
            }
            switch(msg.what){
            	case DEV_STATE_CHG:                            
                    if (null != service.mOnDeviceStatusChangedListener && null != msg.obj) {
                        // The device id is turned into a string by concatenation, and arg1 carries
                        // the status. Events with a null obj are ignored.
                        service.mOnDeviceStatusChangedListener.onChanged(msg.obj + "", msg.arg1);
                    }
            		break;
                default:
                    break;            		
            }
        }
    }
    @SuppressWarnings("unused")
    private static void postEventFromNative(Object service_ref, int what, int arg1, int arg2, Object obj){ 
        // Resolves the weak reference given in native_setup, and drops the event once the service
        // has been collected.
        GlnkService service = (GlnkService)((WeakReference)service_ref).get();
        if (service == null) {            
            return;
        }
        // Without a handler the event is dropped, because there is no thread to deliver it on.
        if (service.mEventHandler != null){
            Message m = service.mEventHandler.obtainMessage(what, arg1, arg2, obj);
            service.mEventHandler.sendMessage(m);
        }        
    }
    /**
     * Frees the receiver and native state but leaves the singleton field as it is.
     */
    protected void finalize() throws Throwable {
        _release();
        super.finalize();
    }
}
