// Stand-in for the account SDK's AccessDeniedException (com.xiaomi.accountsdk.request): the account server denied the request.
package com.xiaomi.accountsdk.request;

public class AccessDeniedException extends Exception {
    public AccessDeniedException(String message) {
        super(message);
    }
}
