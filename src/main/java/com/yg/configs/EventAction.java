/*
 * Used together with PlacementType to say which step of which ad a tracker receives.
 */
package com.yg.configs;

/**
 * The step of an ad's life that an ad event reports.
 */
public enum EventAction {
    AD_ID_REQUEST, AD_ID_REQUEST_FAIL, REQUEST_SUCCESS, REQUEST_FAIL, SHOW_SUCCESS, SHOW_FAIL, CLICK
}
