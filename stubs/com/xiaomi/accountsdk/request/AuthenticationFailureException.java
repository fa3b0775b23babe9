// Stand-in for the account SDK's AuthenticationFailureException (com.xiaomi.accountsdk.request): the account server did not authenticate the request.
package com.xiaomi.accountsdk.request;

public class AuthenticationFailureException extends Exception {
    public AuthenticationFailureException(String message) {
        super(message);
    }
}
