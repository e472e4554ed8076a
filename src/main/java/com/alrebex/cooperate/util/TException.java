/*
 * Checked exception whose message and detail text both come from the given type's string value.
 */
package com.alrebex.cooperate.util;

public class TException extends Exception
{
    String detailMessage;
    public TException(TExceptionType type){
        super(type.getStringValue());
        detailMessage = type.getStringValue();
    }

    public String getDetailMessage() {
        return detailMessage;
    }
}
