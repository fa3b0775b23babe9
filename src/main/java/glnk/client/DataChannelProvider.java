/*
 * provide only forwards channel.getChannelContext(), so subclasses reach that context without
 * handling the channel.
 */
package glnk.client;

/** Base of the objects the native side binds to a DataChannel: provide hands them its native context. */
public abstract class DataChannelProvider {
    protected long provide(DataChannel channel) {
        return channel.getChannelContext();
    }
}
