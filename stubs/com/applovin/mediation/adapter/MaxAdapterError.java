/*
 * Stand-in for the AppLovin MAX SDK's adapter error: a code, a message, and the network's own
 * code and message.
 */
package com.applovin.mediation.adapter;

public class MaxAdapterError {
    public static final MaxAdapterError UNSPECIFIED = new MaxAdapterError(-5200, "Unspecified Error", 0, "");
    public static final MaxAdapterError NO_FILL = new MaxAdapterError(204, "No Fill", 0, "");
    public static final MaxAdapterError TIMEOUT = new MaxAdapterError(-5206, "Timeout", 0, "");
    public static final MaxAdapterError INVALID_LOAD_STATE = new MaxAdapterError(-5201, "Invalid Load State", 0, "");

    private final int errorCode;
    private final String errorMessage;
    private final int networkCode;
    private final String networkMessage;

    public MaxAdapterError(int errorCode, String errorMessage, int networkCode, String networkMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
        this.networkCode = networkCode;
        this.networkMessage = networkMessage;
    }

    public MaxAdapterError(MaxAdapterError error, int networkCode, String networkMessage) {
        this(error.errorCode, error.errorMessage, networkCode, networkMessage);
    }

    public int getErrorCode() {
        return errorCode;
    }

    @Override
    public String toString() {
        return errorCode + " " + errorMessage + " (" + networkCode + " " + networkMessage + ")";
    }
}
