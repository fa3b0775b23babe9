package mitv.keystone;

import mitv.tv.CommonCommand;

/**
 * Keystone correction of the projected picture, handed out by TvContext under "KeystoneCorrect".
 */
public interface KeystoneManager extends CommonCommand {
}
