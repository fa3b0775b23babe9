// Stand-in for the camera vendor's control-protocol message: a command and its payload.
package protocol;

public class ProtocolMessage {
    private final int command;
    private final byte[] payload;

    public ProtocolMessage(int command, byte[] payload) {
        this.command = command;
        this.payload = payload;
    }

    public int getCommand() {
        return command;
    }

    public byte[] getPayload() {
        return payload;
    }

    @Override
    public String toString() {
        return "cmd " + command + " " + ByteUtils.toHex(payload);
    }
}
