// Stand-in for the local interconnect (IDM) SDK's call error: the error code and message of a failed
// remote call.
package com.xiaomi.idm.api;

import java.util.concurrent.ExecutionException;

public class RmiException extends Exception {
    private final int mCode;

    public RmiException(int code, String message) {
        super(message);
        mCode = code;
    }

    public int getCode() {
        return mCode;
    }

    /**
     * The RmiException a failed call ended with, or one with code -1 for any other failure.
     */
    public static RmiException createException(ExecutionException e) {
        if (e.getCause() instanceof RmiException) {
            return (RmiException) e.getCause();
        }
        return new RmiException(-1, String.valueOf(e.getCause()));
    }
}
