/*
 * Stand-in for the AppLovin MAX SDK's configuration that initializeSdk hands back.
 */
package com.applovin.sdk;

public class AppLovinSdkConfiguration {
}
