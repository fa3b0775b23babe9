/*
 * Adapts IDataSourceForJava for listeners that want raw incoming bytes and connection-state
 * events, which stay overridable with empty defaults. The audio, video, stream-format,
 * authorization, data-rate and manufacturer data callbacks are made public and final with empty
 * bodies, so subclasses cannot receive them.
 */
package glnk.client;

public abstract class DataSourceListener extends IDataSourceForJava {

    @Override
    public void incomingData(byte[] data) {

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

    /**
     * Final and empty, like the overrides below it apart from onReConnecting: these events reach
     * this listener and are discarded.
     */
    @Override
    public final void onAudioData(byte[] data, int length) {

    }

    @Override
    public final void onAudioDataByManu(byte[] format, byte[] data) {
    }

    @Override
    public final void onAuthorized(int result) {

    }

    @Override
    public final void onDataRate(int bitrate) {
    }

    @Override
    public final void onAVStreamFormat(byte[] format) {
    }

    @Override
    public final void onIOCtrlByManu(byte[] data) {
    }

    @Override
    public final void onVideoData(byte[] data, int length, int timestamp, boolean keyframe) {
    }

    @Override
    public final void onVideoDataByManu(byte[] format, byte[] data) {
    }

    @Override
    public void onReConnecting() {
    }

}
