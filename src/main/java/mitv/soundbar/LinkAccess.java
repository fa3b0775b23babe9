/*
 * Declares the link operations GaiaWrapper implements (connecting, command and raw sends, DFU
 * start, client listing, toasts and transport choice), so callers can drive a link through this
 * interface alone.
 */
package mitv.soundbar;

import com.csr.gaia.android.library.GaiaLink;

import java.io.IOException;

public
interface LinkAccess {
    void toast(CharSequence text, int duration);
    void toast(CharSequence text);
    void connectDevice(String address);
    void disconnectDevice();
    void dfuBegin(int size, int chunk) throws IOException;
    boolean getConnectedState();
    CharSequence[] getClientList();
    void sendCsrCommand(int command, int... extraData);
    void sendCsrCommand(int command);
    void sendRaw(byte[] buffer, int size) throws IOException;
    void setDfuReconnect(boolean reconnect);
    void setTransport(GaiaLink.Transport transport);
}
