// Stand-in for the account SDK's InvalidParameterException (com.xiaomi.accountsdk.account.exception): the account server refused a parameter.
package com.xiaomi.accountsdk.account.exception;

public class InvalidParameterException extends Exception {
    public InvalidParameterException(String message) {
        super(message);
    }
}
