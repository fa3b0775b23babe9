/*
 * Base data object passed in handler messages, holding a WPCommonDataHolder with zeroed totals. It
 * defines the Mode and Status enums, which convert between enum constants and int codes.
 */
package com.xiaomi.smarthome.tv.device.walkingpad;

public class WPInfoBase {
    /**
     * Created with explicit zeros, which match the holder's own field defaults.
     */
    public WPCommonDataHolder commonDataHolder = new WPCommonDataHolder(0.0, 0.0, 0, 0.0);

    public enum Mode {
        /**
         * Codes 0 to 6 form a cycle for nextValue and preValue; NULL(-1) is outside it.
         */
        STANDBY(0), MANUAL(1), WALK(2), BURN(3), HIIT(4), PROGRAM(5), LOCK(6), NULL(-1);

        int value;

        Mode(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Overload of the implicit valueOf(String) that maps an int code: 0 to 6 give the matching
         * constant, and any other code, such as 7 or -1, gives NULL.
         */
        public static Mode valueOf(int direction) {
            switch (direction) {
                case 0:
                    return STANDBY;
                case 1:
                    return MANUAL;
                case 2:
                    return WALK;
                case 3:
                    return BURN;
                case 4:
                    return HIIT;
                case 5:
                    return PROGRAM;
                case 6:
                    return LOCK;
                default:
                    return NULL;
            }
        }

        /**
         * Works only on int codes and wraps at 6: 5 gives 6, and 6 gives 0. Any input of 6 or more
         * gives 0.
         */
        public static int nextValue(int index) {
            int nextIndex = index + 1;
            if (nextIndex > 6) {
                return 0;
            } else {
                return nextIndex;
            }
        }

        /**
         * Wraps at 0: 3 gives 2, and 0 gives 6. Negative input also gives 6, but input above 7 is
         * not clamped (9 gives 8).
         */
        public static int preValue(int index) {
            int preIndex = index - 1;
            if (preIndex < 0) {
                return 6;
            } else {
                return preIndex;
            }
        }
    }

    public enum Status {
        IDLE(0), BUSY(1), PAUSE(2), NULL(-1);

        int value;

        Status(int value) {
            this.value = value;
        }

        public int getValue() {
            return this.value;
        }

        /**
         * Maps 0, 1 and 2 to IDLE, BUSY and PAUSE; any other code gives NULL.
         */
        public static Status valueOf(int direction) {
            switch (direction) {
                case 0:
                    return IDLE;
                case 1:
                    return BUSY;
                case 2:
                    return PAUSE;
                default:
                    return NULL;
            }
        }
    }
}
