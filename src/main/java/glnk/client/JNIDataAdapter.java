/*
 * Bridges native channel events to an IDataSourceForJava listener. The constructor binds to a
 * DataChannel's native context through native_setup, using a weak reference to itself.
 * postEventFromNative turns an event into a Message for EventHandler, which runs on the
 * constructing thread's Looper or else the main Looper. The handler calls the connection,
 * authorization, data-rate, reconnect and search-response callbacks. The private forwarding
 * methods call the listener directly, without the handler, so they run on whichever thread invokes
 * them.
 */
package glnk.client;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import java.lang.ref.WeakReference;

public  class JNIDataAdapter {


    private IDataSourceForJava datasource;
    @SuppressWarnings("unused")
    private long mNativeContext;
    private int tellu = 0;


    /**
     * Chosen once in the constructor and used for every event posted through postEventFromNative.
     */
    private EventHandler mEventHandler = null;


    public JNIDataAdapter(IDataSourceForJava dataSource, DataChannel mChannel) {

        // The calling thread's Looper is preferred, so handler callbacks arrive on the thread that
        // built the adapter; a thread without one, such as a plain worker thread, falls back to
        // the main Looper.
        Looper looper = null;
        if ((looper = Looper.myLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else if ((looper = Looper.getMainLooper()) != null) {
            mEventHandler = new EventHandler(this, looper);
        } else {
            mEventHandler = null;
        }

        this.datasource = dataSource;

        native_setup(new WeakReference<JNIDataAdapter>(this), mChannel.getChannelContext());
    }


    /**
     * Resolves the adapter from the WeakReference and drops the event if obj is null or the
     * adapter has been collected. msg_type becomes Message.what, arg1 and arg2 the integer
     * arguments and format the obj. For example, CHANNEL_ONCONNECTED carries the result in arg1,
     * the port in arg2 and the address string in obj, which is how EventHandler unpacks it.
     */
    private static void postEventFromNative(Object obj, int msg_type, int arg1,
                                            int arg2, Object format) {
        if (null != obj) {
            JNIDataAdapter adapter = (JNIDataAdapter) ((WeakReference<?>) obj).get();
            if (adapter == null) {
                return;
            }
            Message m = adapter.mEventHandler.obtainMessage(msg_type, arg1, arg2, format);
            adapter.mEventHandler.sendMessage(m);
        }
    }

    /**
     * Collection also triggers native_release, on top of any explicit release call.
     */
    @Override
    protected void finalize() throws Throwable {

        release();

        super.finalize();
    }


    private native void native_setup(Object o, long context);


    /**
     * Each forwarding method passes its arguments unchanged and in the same order, on the caller's
     * thread rather than the handler's.
     */
    private void incomingData(byte[] data) {
        this.datasource.incomingData(data);
    }
    private void onAuthorized(int error) {
        this.datasource.onAuthorized(error);
    }
    private void onConnected(int error, String address, int port) {
        this.datasource.onConnected(error, address, port);
    }
    private void onDisconnected(int error) {
        this.datasource.onDisconnected(error);
    }
    private void onModeChanged(int mode, String address, int port) {
        this.datasource.onModeChanged(mode, address, port);
    }
    private void onAudioData(byte[] data, int timestamp) {
        this.datasource.onAudioData(data, timestamp);
    }
    private void onAudioDataByManu(byte[] format, byte[] data) {
        this.datasource.onAudioDataByManu(format, data);
    }
    private void onAVStreamFormat(byte[] format) {
        this.datasource.onAVStreamFormat(format);
    }
    private void onIOCtrlByManu(byte[] data) {
        this.datasource.onIOCtrlByManu(data);
    }
    private void onVideoData(byte[] data, int key_frame, int timestamp, boolean encrypted) {
        this.datasource.onVideoData(data, key_frame, timestamp, encrypted);
    }
    private void onVideoDataByManu(byte[] format, byte[] data) {
        this.datasource.onVideoDataByManu(format, data);
    }
    private void onRemoteFileSearchItem(String fileName, int recordType, int reocrdSpec, int gird,
                                               int beginYear, int beginMonth, int beginDay, int beginHour,
                                               int beginMinute, int beginSecond, int endYear, int endMonth, int endDay, int endHour,
                                               int endMinute, int endSecond) {
        this.datasource.onRemoteFileSearchItem(fileName, recordType, reocrdSpec, gird,
                beginYear, beginMonth, beginDay, beginHour, beginMinute, beginSecond,
                endYear, endMonth, endDay, endHour, endMinute, endSecond);
    }
    private void onIOCtrl(int ioctrl, byte[] data) {
        this.datasource.onIOCtrl(ioctrl, data);
    }

    private native void native_release();

    public final void release() {

        native_release();
    }

    /**
     * Static nested class holding a strong reference to its adapter, so a queued message keeps the
     * adapter reachable until it is handled.
     */
    private static class EventHandler extends Handler {
        private JNIDataAdapter mDataAdapter;

        public EventHandler(JNIDataAdapter adapter, Looper looper) {
            super(looper);

            this.mDataAdapter = adapter;
        }

        @Override
        public void handleMessage(Message msg) {

            // Only CHANNEL_* codes and VOD_ONSEARCH_RESP are handled; VOD_ONEOF,
            // VOD_ONREMOTEFILE_RESP, VOD_ONSEEK_COMPLETE and unknown codes fall to default and are
            // dropped. The connected and mode-changed cases read arg1 as the result or mode, obj
            // as the address and arg2 as the port.
            int _what = msg.what;
            switch (_what) {
                case DataChannel.CHANNEL_NOP:
                    break;
                case DataChannel.CHANNEL_ONCONNECTING:
                    mDataAdapter.datasource.onConnecting();
                    break;
                case DataChannel.CHANNEL_ONCONNECTED:
                    mDataAdapter.onConnected(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case DataChannel.CHANNEL_ONDISCONNECTED:
                    mDataAdapter.onDisconnected(msg.arg1);
                    break;
                case DataChannel.CHANNEL_ONMODECHANGED:
                    mDataAdapter.onModeChanged(msg.arg1, (String) msg.obj, msg.arg2);
                    break;
                case DataChannel.CHANNEL_ONAUTH:
                    mDataAdapter.onAuthorized(msg.arg1);
                    break;
                case DataChannel.CHANNEL_ONDATARATE:
                    mDataAdapter.datasource.onDataRate(msg.arg1);
                    break;
                case DataChannel.CHANNEL_ONRECONNECTING:
                    mDataAdapter.datasource.onReConnecting();
                    break;
                case DataChannel.VOD_ONSEARCH_RESP:
                    mDataAdapter.datasource.onRemoteFileSearchResp(msg.arg1, msg.arg2);
                    break;
                default:
                    break;
            }
        }
    }
}
