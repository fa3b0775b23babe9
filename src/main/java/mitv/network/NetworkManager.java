package mitv.network;

import mitv.tv.CommonCommand;

/**
 * Wi-Fi tuning of the TV.
 */
public abstract class NetworkManager implements CommonCommand {
}
