package mitv.internal;

import mitv.keystone.KeystoneManager;

/**
 * KeystoneManagerDefaultImpl is the default implementation of the KeystoneManager class.
 */
public class KeystoneManagerDefaultImpl implements KeystoneManager {

    public int GetKeystoneAutoCorrect(){
    	// Fallback KeystoneManager: every int call returns 0 and applies nothing.
    	return 0;
    }

    public int GetKeystoneSelectMode(){
    	return 0;
    }

    public int GetKeystoneTimingMode(){
    	return 0;
    }

    public int SetKeystone3DFormat(int mode){
    	return 0;
    }

    public int SetKeystoneAutoCorrect(int mode){
    	return 0;
    }

    public int SetKeystoneCancel(){
    	return 0;
    }

    public int SetKeystoneInit(){
    	return 0;
    }

    public int SetKeystoneLoad(){
    	return 0;
    }

    public int SetKeystoneLoadByMode(int para){
    	return 0;
    }

    public int SetKeystoneReset(){
    	return 0;
    }

    public int SetKeystoneSave(){
    	return 0;
    }

    public int SetKeystoneSelectMode(int op){
    	return 0;
    }

    public int SetKeystoneSet(int left, int top, int right) {
    	// The three edge values are ignored.
    	return 0;
	}

    public int sendRawCmd(int temp) {
    	return 0;
	}
	/**
     * sendCommonCommand, used to execute extra functions.
     *
     * @param cmd, the command string.
     * @param value, optional parameters.
     * @return true if execute cmd success, otherwise false, or the invoked function supports no return value.
     */
    public boolean setCommonCommand(String cmd, String... value) {
		// Always false, unlike the int methods, which return 0.
		boolean success = false;

		return success;
    }
}
