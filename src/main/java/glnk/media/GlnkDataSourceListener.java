/*
 * Eleven callbacks covering connection state, data rate, remote file replies and IO control.
 * onIOCtrl receives a type with its payload, while onIOCtrlByManu gets the raw bytes with the type
 * still packed in.
 */
package glnk.media;

/** The events of a GlnkDataSource's channel and its IO control data. */
public interface GlnkDataSourceListener {
    void onConnecting();

    void onReConnecting();

    void onConnected(int mode, String ip, int port);

    void onModeChanged(int mode, String ip, int port);

    void onDataRate(int bytesPerSecond);

    void onRemoteFileResp(int errCode, int rightFile, int fileSize);

    void onRemoteFileEOF();

    void onAuthorized(int result);

    void onDisconnected(int errCode);

    void onIOCtrl(int type, byte[] data);

    void onIOCtrlByManu(byte[] data);
}
