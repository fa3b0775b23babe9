// Stand-in for the account SDK's InvalidResponseException (com.xiaomi.accountsdk.request): the account server's answer was not usable.
package com.xiaomi.accountsdk.request;

public class InvalidResponseException extends Exception {
    public InvalidResponseException(String message) {
        super(message);
    }
}
