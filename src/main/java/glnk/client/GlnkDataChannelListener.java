/*
 * One method per connection event. Implementers must supply all seven, since none has a default.
 */
package glnk.client;

/** The connection events of a data channel, as JNIDataAdapter delivers them. */
public interface GlnkDataChannelListener {
    void onConnecting();

    void onConnected(int result, String ip, int port);

    void onDisconnected(int reason);

    void onModeChanged(int mode, String ip, int port);

    void onAuthorized(int result);

    void onDataRate(int bitrate);

    void onReConnecting();
}
