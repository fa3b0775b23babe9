/*
 * Base checked exception that carries a numeric error code beside the message; the message-only
 * constructor sets the code to 0.
 */
package com.lanvirel.spec.exception;

public class SpecException extends Exception
{
    private int errorCode;

    public SpecException(int errorCode,String detailMessage)
    {
        super(detailMessage);
        this.errorCode = errorCode;
    }

    public SpecException(String detailMessage)
    {
        super(detailMessage);
        this.errorCode = 0;
    }

    public int getErrorCode()
    {
        return this.errorCode;
    }
}
