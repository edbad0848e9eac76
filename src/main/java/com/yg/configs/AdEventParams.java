/*
 * One ad event's details, passed with a placement and an action to NativeBridge, which logs them
 * through toString and hands them to every tracker. Each constructor fills its own fields only, so
 * the rest keep their "" or 0 defaults.
 */
package com.yg.configs;

/**
 * The details of one ad event: the ad unit it concerns, or a code and a message for a refused
 * request.
 */
public class AdEventParams {
    public String adUnitId = "";
    public int code = 0;
    public String message = "";

    public AdEventParams(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public AdEventParams(int code, String message) {
        this.code = code;
        this.message = message;
    }

    @Override
    public String toString() {
        // For example, new AdEventParams("b1") gives "adUnitId=b1 code=0 message=". The banner
        // tests search the log for this text.
        return "adUnitId=" + adUnitId + " code=" + code + " message=" + message;
    }
}
