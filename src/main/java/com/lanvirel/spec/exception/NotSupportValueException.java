/*
 * Checked exception signalling a value that is not supported, with an optional error code
 * inherited from SpecException.
 */
package com.lanvirel.spec.exception;

public class NotSupportValueException extends SpecException
{
    public NotSupportValueException(int errorCode,String detailMessage)
    {
        super(errorCode,detailMessage);
    }

    public NotSupportValueException(String detailMessage)
    {
        super(detailMessage);
    }
}
