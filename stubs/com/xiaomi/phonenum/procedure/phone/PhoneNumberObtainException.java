// Stand-in for the phone-number SDK's obtainer failure (com.xiaomi.phonenum.procedure.phone).
package com.xiaomi.phonenum.procedure.phone;

public class PhoneNumberObtainException extends Exception {
    public PhoneNumberObtainException(String message) {
        super(message);
    }
}
