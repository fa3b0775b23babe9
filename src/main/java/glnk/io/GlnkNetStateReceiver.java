/*
 * Tracks the current network (type, mobile class, Wi-Fi SSID and local IP) and reports changes to
 * the owning GlnkService. The constructor seeds this state from the active network once, and after
 * GlnkService registers the receiver, onReceive sends each connectivity broadcast to a using
 * method or to setNonNetwork. A repeat of the same network within 10 seconds only posts
 * NET_CHANGED, which cancels a pending NET_NONE, while a new network is reported at once. Loss of
 * network is reported only when a NET_NONE posted 11 seconds earlier has not been cancelled, so a
 * quick reconnect hides it.
 */
package glnk.io;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.telephony.TelephonyManager;

import glnk.utils.NetState;

public final class GlnkNetStateReceiver extends BroadcastReceiver {
	
	/**
	 * Message codes handled by NetEventHandler on the looper chosen in the constructor.
	 */
	private final static int NET_CHANGED			= 1102;
	private final static int NET_NONE			    = 1100;
	
	private int netType = -1;	//-1 for none, 0 for mobile, 1 for wifi, 2 for ethernet
	private int networkClass = 0; //network class (from NetState.getNetworkClass) for mobile
	/**
	 * Milliseconds of the last reported change, used for the 10-second repeat window.
	 */
	private long lastChangedTime = 0;
	private String lastSSID = "";
	private String localIP = null;
	
	private GlnkService mGlnkService = null;
	private NetEventHandler mHandler = null;
	
	protected GlnkNetStateReceiver(GlnkService service) {
	    mGlnkService = service;
	    Looper looper;
        // Binds the handler to the calling thread's looper if it has one, else to the main looper,
        // and leaves it null if neither exists.
        if ((looper = Looper.myLooper()) != null) {
        	mHandler = new NetEventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
        	mHandler = new NetEventHandler(this, looper);
        } else {
        	mHandler = null;
        }
        
		ConnectivityManager connectivityManager = (ConnectivityManager) service.getContext().getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
		// Leaves lastChangedTime at 0 here, so the first broadcast for any network falls outside
		// the repeat window.
		if (activeNetInfo == null) {
		    this.setNetType(-1);
		    return;
		}
		else if (activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI) {
		    WifiManager wifiManager = (WifiManager)service.getContext().getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wifiManager.getConnectionInfo();
            lastSSID = wifiInfo.getSSID();
            
    		this.setNetType(1);
            this.localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
            System.out.println("IpAddress: " + wifiInfo.getIpAddress() + ", local ip: " + localIP);
		}
		else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
		    TelephonyManager telephonyManager = (TelephonyManager)service.getContext().getSystemService(Context.TELEPHONY_SERVICE);
            this.setNetType(0);
            this.setNetworkClass( NetState.getNetworkClass(telephonyManager.getNetworkType()) );
            this.localIP = NetState.getLocalIpAddress();
		} else if ( activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET ) {
			this.setNetType(2);
            this.localIP = NetState.getLocalIpAddress();
		}
		// Seeds the repeat window, so a broadcast for the same Wi-Fi SSID within 10 s of
		// construction is treated as a repeat and not reported again.
		this.lastChangedTime = System.currentTimeMillis();
	}
	
	/**
	 * Any real network posts NET_CHANGED at once to cancel a pending NET_NONE before the service
	 * is told. Type -1 reaches here only from the NET_NONE handler.
	 */
	private void networkChanged(int type, int networkClass) {
	    if (type != -1) {
	        // network is used
            mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
	    }
	    mGlnkService.networkChangeTo(this, type, networkClass);
	}
	
	/**
	 * Clears the state at once, but the service hears -1 only 11 s later, through NET_NONE, and
	 * only if no NET_CHANGED has removed it by then. The early return keeps repeated losses from
	 * posting again.
	 */
	private void setNonNetwork() {
		if (this.getNetType() == -1) {
			// already non network
			return;
		}
		
        this.setNetType(-1);
        this.lastSSID = "";
        this.localIP = null;
        mHandler.sendEmptyMessageDelayed(NET_NONE, 11000);
	}
	
	/**
	 * The only check is for null; onReceive always passes a fixed non-null string.
	 */
	private void usingEthernet(String testNetServer) {
		
		if ( null == testNetServer ) {
			return;
		}
		long now = System.currentTimeMillis();
		// Example: ethernet recorded at t=0 and a broadcast at t=4000 gives 4000 < 10000, so only
		// NET_CHANGED is posted and the timestamp stays at 0. A broadcast at t=12000 is reported
		// and resets the timestamp.
		if ( this.getNetType() == 2 ) {
			if (now - lastChangedTime < 10000) {
	            mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
	            return;
			}
			//ethernet network change.
			networkChanged(2, 0);
		} else {
			networkChanged(2, 0);
		}
		
	    this.setNetType(2);
	    this.setNetworkClass(0);
	    this.lastSSID = "";
	    lastChangedTime = now;
		
	}
	
	
	private void usingMobileNetWork(int net_class) {
		long now = System.currentTimeMillis();
        // The network class is part of the identity, so a move from class 1 to class 2 is reported
        // at once even within 10 s.
        if ( this.getNetType() == 0 && net_class == this.networkClass ) {
        	if (now - lastChangedTime < 10000) {
            	// just in 10 seconds
            	mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
            	return;
        	}
        	//network change	
        	networkChanged(0, net_class);        	
        } else {//wifi->mobile or mobile change
			networkChanged(0, net_class); 			
		}

        // State is updated after the service is notified. The local IP the service reads was
        // already set by onReceive before this method was called.
        this.setNetType(0);        
        this.setNetworkClass(net_class);
        this.lastSSID = "";
        lastChangedTime = now;
		
	}
	
	private void usingWifiNetWork(String ssid) {
		if ( null == ssid ) {
			return;
		}
		
	    long now = System.currentTimeMillis();
	    // SSIDs are compared without regard to case, and a different SSID is always reported at
	    // once.
	    if ( this.getNetType() == 1 && ssid.equalsIgnoreCase(lastSSID) ) {
	        if (now - lastChangedTime < 10000) {
	            // just in 10 seconds
	            mHandler.sendEmptyMessageDelayed(NET_CHANGED, 0);
	            return;
	        }
	        // Wifi change (or reconnect)
	        networkChanged(1, 0);
	        
	    } else {
	        networkChanged(1, 0);
	    }
		
	    this.setNetType(1);
	    this.setNetworkClass(0);
	    this.lastSSID = ssid;
	    lastChangedTime = now;			   
	}
	
	
	@Override public void onReceive(Context context, Intent arg1) {
		
	   // Only connectivity broadcasts are handled, and all other intents are ignored.
	   if (arg1.getAction().equals(ConnectivityManager.CONNECTIVITY_ACTION)) {
         ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
         NetworkInfo activeNetInfo = connectivityManager.getActiveNetworkInfo();
         if (null == activeNetInfo) {        	
        	 setNonNetwork();
             return;
         }
            
         if ( activeNetInfo.getType() == ConnectivityManager.TYPE_WIFI ) {
                 // A Wi-Fi network that is not yet CONNECTED leaves all state unchanged until a
                 // later broadcast.
                 if ((activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED))) {
                    WifiManager wifiManager = (WifiManager)context.getSystemService(Context.WIFI_SERVICE);
	   		        WifiInfo wifiInfo = wifiManager.getConnectionInfo();
	   		        System.out.println("SSID:" + wifiInfo.getSSID());
	   		        // localIP is set before usingWifiNetWork so that networkChangeTo passes the
	   		        // new address to native code.
	   		        this.localIP = NetState.intToInetAddress(wifiInfo.getIpAddress());
		   		    usingWifiNetWork(wifiInfo.getSSID());
                 }
                
         } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_ETHERNET) {
        	 if ((activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED))) {
        	      this.localIP = NetState.getLocalIpAddress();
	 		      usingEthernet("ethernet");	 	
        	 }
         } else if (activeNetInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
	 			 if ((activeNetInfo.getState().equals(NetworkInfo.State.CONNECTED))) {		 		     
	 			     TelephonyManager telephonyManager = (TelephonyManager)context.getSystemService(Context.TELEPHONY_SERVICE);
	 		         this.localIP = NetState.getLocalIpAddress();
	                 usingMobileNetWork(NetState.getNetworkClass(telephonyManager.getNetworkType()));
	 			 }
         } else {            
        	 // Any other network type counts as having no network.
        	 setNonNetwork();
         }

	   }
	}
	
	public String getLocalIP() {
	    return this.localIP;
	}
	
	public int getNetType() {
		return this.netType;
	}
	public int getNetworkClass() {
		return this.networkClass;
	}
	public String getSSID() {
	    return this.lastSSID;
	}

	public void setNetType(int netType) {
		this.netType = netType;
	}
	public void setNetworkClass(int networkClass) {
		this.networkClass = networkClass;
	}
	
	
	/**
	 * A static nested handler that holds a strong reference to its receiver and runs on the looper
	 * picked in the constructor.
	 */
	private static class NetEventHandler extends Handler {
		
		private GlnkNetStateReceiver receiver = null;
		
		public NetEventHandler(GlnkNetStateReceiver receiver, Looper looper) {
			super(looper);
			this.receiver = receiver;
		}

		@Override
		public void handleMessage(Message msg) {
			switch (msg.what) {
			case NET_NONE:
			    System.out.println("NET_NONE");
			    // Reaching here means no NET_CHANGED cancelled the loss within 11 s.
			    // networkChanged with -1 posts no NET_CHANGED and only tells the service.
			    receiver.networkChanged(-1, 0);
				break;
			case NET_CHANGED:					
			    // Cancels a pending loss report, which is how a reconnect hides a short outage.
			    this.removeMessages(NET_NONE);
			    break;
			}
		}
		
	}

}
