/*
 * Wraps a native device data channel. The constructor hands native_setup a weak reference to
 * itself and a context from provide(user, service). Every public method forwards to a private
 * native counterpart; start is also gated on the stored user value, and setConnectMode turns an
 * index into a MODE_* flag. The CHANNEL_* and VOD_* codes are the message types that
 * JNIDataAdapter's handler switches on. getChannelContext exposes the native context so an adapter
 * can attach to this channel once it is built.
 */
package glnk.client;

import glnk.io.GlnkServiceProvider;

import java.lang.ref.WeakReference;

public final class DataChannel extends GlnkServiceProvider  {

    /**
     * Event codes used as Message.what values; JNIDataAdapter.EventHandler dispatches CHANNEL_NOP
     * through CHANNEL_ONRECONNECTING to the matching listener callback, and CHANNEL_NOP does
     * nothing.
     */
    public static final int CHANNEL_NOP = 0;
    public static final int CHANNEL_ONCONNECTING = 1;
    public static final int CHANNEL_ONCONNECTED = 2;
    public static final int CHANNEL_ONDISCONNECTED = 3;
    public static final int CHANNEL_ONMODECHANGED = 4;
    public static final int CHANNEL_ONAUTH = 5;
    public static final int CHANNEL_ONDATARATE = 6;
    public static final int CHANNEL_ONRECONNECTING = 7;

    /**
     * Of these VOD codes only VOD_ONSEARCH_RESP is dispatched by JNIDataAdapter.EventHandler; the
     * other three reach its default branch and are dropped.
     */
    public static final int VOD_ONEOF = 59; /** 检索结束 */
    public static final int VOD_ONREMOTEFILE_RESP = 51; /** 远程录像   */
    public static final int VOD_ONSEARCH_RESP = 41; /** 录像查找   */
    public static final int VOD_ONSEEK_COMPLETE = 55; /** 播放操作完成通知   */

    /**
     * Connect-mode flags, each a distinct power of two, passed to native_setConnectMode;
     * setConnectMode sends exactly one of them per call.
     */
    static final int MODE_UNKNOW = 0;
    static final int MODE_LAN_UDP = 2;
    static final int MODE_LAN_TCP = 4;
    static final int MODE_SAME_EXTIP = 8;
    static final int MODE_WLAN_TCP = 16;
    static final int MODE_WLAN_RVS = 32;
    static final int MODE_PUNCH_FWD = 64;
    static final int MODE_PUNCH_RVS = 128;
    static final int MODE_FWD_TCP = 256;
    static final int MODE_FWD_UDP = 512;
    static final int MODE_DS_TCP = 1024;



    private static final String TAG = "DataChannel-Java";
    /**
     * Read by getChannelContext and handed to JNIDataAdapter's native_setup; in Java it is only
     * initialised to 0.
     */
    @SuppressWarnings("unused")
    private long mNativeContext = 0; /** accessed by native methods   */
    /**
     * User value stored by the constructor; start reaches native code only when it equals 608714.
     */
    private int mUser;


    /**
     * Passes a WeakReference instead of this, together with the context that
     * GlnkServiceProvider.provide returns for the same user value and the client's GlnkService.
     */
    public DataChannel(GlnkClient c, int user) {
        this.mUser = user;
        native_setup(new WeakReference<DataChannel>(this), this.provide(user, c.getGlnkService()));
    }

    /**
     * Collection also runs release, so native_release can be reached both from an explicit release
     * call and from finalize for the same object.
     */
    @Override
    protected void finalize() throws Throwable {
        release();
        super.finalize();
    }

    public int sendData(byte[] buff) {
       return  native_sendData(buff);
    }

    /**
     * Only the gated user value reaches native_start and returns its result; any other mUser
     * returns -2 without touching native code, e.g. a channel built with user 1 returns -2. The
     * initial -1 is always overwritten.
     */
    public int start() {

        int code = -1;
        if (608714 == mUser) {
            code = native_start();
        }  else {
            code = -2;
        }
        return code;
    }


    /**
     * Sends a payload tagged with a command code through native_sendData2, unlike the untagged
     * sendData(byte[]).
     */
    public int sendData(int cmd, byte[] data) {
        return native_sendData2(cmd, data);
    }


    private final native void native_release();

    private final native int native_searchRemoteFile(int channel, int year, int month,
                                                     int day, int hour, int minute, int second);

    private final native int native_sendAudioData(int format, byte[] data);

    private final native int native_sendAudioDataByManu(byte[] data, byte[] format);

    private final native int native_sendData(byte[] data);

    private final native int native_sendData2(int cmd, byte[] data);

    private final native int native_sendManuData(byte[] data);

    /**
     * PTZ
     * @param cmd
     * @param param
     * @return
     */
    private final native int native_sendPTZCmd(int cmd, int param);

    private final native int native_sendTalkCmd(int cmd);

    private final native void native_setAuthMode(int auth);

    private final native void native_setConnectMode(int mode);

    private final native int native_setMetaData(String title, String subject, String comment, int r_code, int r_type, int g_type);

    private final native void native_setModeChangeable(boolean enable);

    private final native void native_setReconnectable(boolean enable);

    private final native void native_setup(Object o, long context);

    private final native int native_start();

    private final native void native_stop();


    /**
     * Package-private accessor that JNIDataAdapter's constructor uses to bind to this channel's
     * native context.
     */
    long getChannelContext() {
        return this.mNativeContext;
    }

    public void release() {
        native_release();
    }

    /**
     * Forwards the channel id and each begin date-time field unchanged; Java does no range
     * checking.
     */
    public int searchRemoteFile(int chann_id, int begin_year, int begin_month,
                                int begin_day, int begin_hour, int begin_minute,
                                int begin_second) {
        return native_searchRemoteFile(chann_id, begin_year, begin_month,
                begin_day, begin_hour, begin_minute, begin_second);
    }

    public int sendAudioData(int chann_id, byte[] data) {
        return native_sendAudioData(chann_id, data);
    }

    public int sendAudioDataByManu(byte[] audio_format, byte[] data) {
        return native_sendAudioDataByManu(audio_format, data);
    }

    public int sendManuData(byte[] data) {
        return native_sendManuData(data);
    }

    /**
     * direction and flag reach native_sendPTZCmd as its cmd and param.
     */
    public int sendPTZCmd(int direction, int flag) {
        return native_sendPTZCmd(direction, flag);
    }

    /**
     * GlnkChannel sends 1 here for startTalking and 2 for stopTalking.
     */
    public int sendTalkCmd(int cmd) {
        return native_sendTalkCmd(cmd);
    }

    public void setAuthMode(int auth_type) {
        native_setAuthMode(auth_type);
    }

    /**
     * Maps a connect mode index to the native MODE_* flag.
     * @param mode
     */
    public void setConnectMode(int mode) {
        // Example: mode 5 sends MODE_PUNCH_FWD (64) and mode 9 sends MODE_DS_TCP (1024); any index
        // outside 0 to 9 takes the default branch and sends MODE_UNKNOW (0). No index selects
        // MODE_WLAN_RVS (32).
        int temp = MODE_UNKNOW;
        switch (mode) {
            case 0:
                temp = MODE_UNKNOW;
                break;
            case 1:
                temp = MODE_LAN_UDP;
                break;
            case 2:
                temp = MODE_LAN_TCP;
                break;
            case 3:
                temp = MODE_SAME_EXTIP;
                break;
            case 4:
                temp = MODE_WLAN_TCP;
                break;
            case 5:
                temp = MODE_PUNCH_FWD;
                break;
            case 6:
                temp = MODE_PUNCH_RVS;
                break;
            case 7:
                temp = MODE_FWD_TCP;
                break;
            case 8:
                temp = MODE_FWD_UDP;
                break;
            case 9:
                temp = MODE_DS_TCP;
                break;
            default:
                break;
        }

        native_setConnectMode(temp);
    }

    public int setMetaData(String title, String subject, String comment, int r_code, int r_type, int g_type){
        return native_setMetaData(title, subject, comment, r_code, r_type, g_type);
    }

    public void setModeChangeable(boolean enable){
        native_setModeChangeable(enable);
    }

    public void setReconnectable(boolean flag) {
        native_setReconnectable(flag);
    }

    /**
     * stop connect to device
     */
    public void stop(){
        native_stop();
    }
}
