/*
 * Declares the motor and auto-focus calls of IMotorService without RemoteException, plus constants
 * for direction (0 normal, 1 reverse), speed (0 low to 2 fast) and auto-focus state (0 disabled, 1
 * enabled).
 */
package mitv.motor;

import mitv.tv.CommonCommand;

public interface MotorManager extends CommonCommand {
    public static final int DIR_NORMAL = 0;
    public static final int DIR_REVERSE = 1;
    public static final int MOTOR_AUTO_FOCUS_DISABLE = 0;
    public static final int MOTOR_AUTO_FOCUS_ENABLE = 1;
    public static final int SPEED_FAST = 2;
    public static final int SPEED_LOW = 0;
    public static final int SPEED_NORMAL = 1;

    int GetAutoFocusStatus();

    int GetMotorType();

    boolean SetMotorConfig(int dir, int swingAngle, int speed);

    boolean SetMotorStart();

    boolean SetMotorStop();

    int StartAutoFocus();

    int StopAutoFocus();
}
