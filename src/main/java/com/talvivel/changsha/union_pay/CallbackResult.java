/*
 * Holds one payment outcome as a message string and an int status code.
 */
package com.talvivel.changsha.union_pay;

public class CallbackResult {
    public String mStatus;
    public int mStatusCode;
}
