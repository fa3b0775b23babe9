/*
 * Base callback type for a data channel; every method is an empty default, so subclasses override
 * only what they need. JNIDataAdapter calls these from its forwarding methods and its handler.
 * Connection-state callbacks are public. The media, IO-control and remote-file search callbacks
 * are protected, and JNIDataAdapter can still call them because it is in the same package.
 */
package glnk.client;

public abstract class IDataSourceForJava implements GlnkDataChannelListener {


    /**
     * Receives raw payload bytes; DataSourceListener2 turns this into a final no-op.
     */
    protected void incomingData(byte[] data) {

    }

    public void onConnecting() {

    }

    public void onConnected(int result, String ip, int port) {

    }

    public void onDisconnected(int reason) {
    }

    public void onModeChanged(int mode, String ip, int port) {

    }

    protected void onAudioData(byte[] data, int length) {

    }

    protected void onAudioDataByManu(byte[] format, byte[] data) {
    }

    public void onAuthorized(int result) {

    }

    public void onDataRate(int bitrate) {
    }

    protected void onAVStreamFormat(byte[] format) {
    }

    protected void onIOCtrl(int type, byte[] data) {
    }

    protected void onIOCtrlByManu(byte[] data) {
    }

    protected void onVideoData(byte[] data, int length, int timestamp, boolean keyframe) {
    }

    protected void onVideoDataByManu(byte[] format, byte[] data) {
    }

    public void onReConnecting() {
    }

    protected void onRemoteFileSearchItem(String fileName, int recordType, int reocrdSpec, int gird,
                                                 int beginYear, int beginMonth, int beginDay, int beginHour,
                                                 int beginMinute, int beginSecond, int endYear, int endMonth, int endDay, int endHour,
                                                 int endMinute, int endSecond) {

    }

    protected void onRemoteFileSearchResp(int count, int isover) {
    }
}
