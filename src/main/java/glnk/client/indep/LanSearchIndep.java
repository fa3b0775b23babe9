/*
 * Wraps a native LAN device search and forwards its results to an OnLanSearchListener. The
 * constructor hands native code a weak reference to this object, and start asks native code to
 * begin only when the active network is Wi-Fi. Native code reports back by calling the two private
 * callbacks, which pass each found device and the end of the search to the listener. release frees
 * the native state and is also run from finalize.
 */
package glnk.client.indep;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import glnk.client.OnLanSearchListener;

import java.lang.ref.WeakReference;

public final class LanSearchIndep {

	private long mNativeContext; // accessed by native methods	
	private Context mContext;
	private OnLanSearchListener mListener = null;

	private native final void native_setup(Object lanSearchRef);
	private native final void native_release();	
	private native final int  native_start(int retry, int timeout);
	private native final int  native_stop();
	
	public LanSearchIndep(Context mContext, OnLanSearchListener listener) {	
		this.mContext = mContext;
    	this.mListener = listener;
    	// The WeakReference given to native_setup does not by itself keep this object reachable,
    	// so finalize can still run.
    	this.native_setup(new WeakReference<LanSearchIndep>(this));		
	}	
	
    @Override
    protected void finalize()
    	throws Throwable
    {
    	this.release();
    	super.finalize();
    }

    
    public void release(){
    	this.native_release();    	
    }
    
    /**
     * Passes 0 for both retry and timeout; what 0 means is decided by native_start.
     */
    public int start() {
    	return this.start(0, 0);
    }
    /**
     * Returns -2 without touching native code when there is no active network or it is not Wi-Fi,
     * and otherwise returns native_start's result.
     */
    public int start(int retry, int timeout) {    
        
        ConnectivityManager connectivityManager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetInfo != null) {
            if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                return this.native_start(retry, timeout);
            }
        }
    	
    	// LAN search needs an active Wi-Fi connection
    	return -2;
    }
    public void stop(){
    	this.native_stop();
    }
    
	//callback
    private void onLanSearchResult(String devId, String appId) {		
        // A null listener is allowed, and results are then dropped.
        if(mListener != null){	        		        	
        	mListener.onSearched(devId, appId);
        }
    }
    
    private void onLanSearchFinish() {    	
        if(mListener != null){			        		        	
        	mListener.onSearchFinish();
        }
    }
}
