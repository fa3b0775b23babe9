/*
 * The counterpart to DataSourceListener for media consumers. incomingData is sealed as a final
 * no-op, so raw bytes delivered there are ignored. Every other callback is public and overridable
 * with an empty default, including audio, video, IO-control and remote-file search results, so a
 * subclass overrides only the events it needs.
 */
package glnk.client;

public abstract class DataSourceListener2 extends IDataSourceForJava {

    @Override
    final public void incomingData(byte[] data) {

    }

    @Override
    public void onConnecting() {

    }

    @Override
    public void onConnected(int result, String ip, int port) {

    }

    @Override
    public void onDisconnected(int reason) {
    }

    @Override
    public void onModeChanged(int mode, String ip, int port) {

    }

    @Override
    public void onAudioData(byte[] data, int length) {

    }

    @Override
    public void onAudioDataByManu(byte[] format, byte[] data) {
    }

    @Override
    public void onAuthorized(int result) {

    }

    @Override
    public void onDataRate(int bitrate) {
    }

    @Override
    public void onAVStreamFormat(byte[] format) {
    }

    @Override
    public void onIOCtrl(int type, byte[] data) {
    }

    @Override
    public void onIOCtrlByManu(byte[] data) {
    }

    @Override
    public void onVideoData(byte[] data, int length, int timestamp, boolean keyframe) {
    }

    @Override
    public void onVideoDataByManu(byte[] format, byte[] data) {
    }

    @Override
    public void onReConnecting() {
    }

    /**
     * Carries one recording's begin and end date-time as separate fields. The count and the isover
     * flag arrive separately through onRemoteFileSearchResp.
     */
    @Override
    public void onRemoteFileSearchItem(String fileName, int recordType, int reocrdSpec, int grid,
                                                 int beginYear, int beginMonth, int beginDay, int beginHour, int beginMinute,
                                                 int beginSecond, int endYear, int endMonth, int endDay, int endHour, int endMinute,
                                                 int endSecond) {

    }
    @Override
    public void onRemoteFileSearchResp(int count, int isover) {
    }
}
