// Stand-in for the account SDK's InvalidCredentialException (com.xiaomi.accountsdk.account.exception): the account server refused the credential (here: the uplink ticket).
package com.xiaomi.accountsdk.account.exception;

public class InvalidCredentialException extends Exception {
    public InvalidCredentialException(String message) {
        super(message);
    }
}
