package mitv.internal;

import mitv.motor.MotorManager;

/**
 * MotorManagerDefaultImpl is the default implementation of the motormanager class.
 */
public class MotorManagerDefaultImpl implements MotorManager{

    public boolean SetMotorConfig(int config, int mode, int timer){
    	// Fallback MotorManager: motor calls return false and the focus calls return 0.
    	return false;
    }

    public boolean SetMotorStart(){
    	return false;
    }

    public boolean SetMotorStop(){
    	return false;
    }

    public int GetMotorType(){
    	return 0;
    }

    public int StartAutoFocus(){
    	return 0;
    }

    public int StopAutoFocus(){
    	return 0;
    }

    public int GetAutoFocusStatus(){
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
		// Always false, whatever command is sent.
		boolean success = false;

		return success;
    }
}
