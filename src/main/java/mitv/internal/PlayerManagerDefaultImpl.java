package mitv.internal;

import mitv.tv.PlayerManager;

/**
 * PlayerManagerDefaultImpl is the default implementation of the PlayerManager class.
 */
public class PlayerManagerDefaultImpl implements PlayerManager {
}
