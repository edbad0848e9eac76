/*
 * Stand-in for the AppLovin MAX SDK's parameters that MAX hands an adapter's initialize.
 */
package com.applovin.mediation.adapter.parameters;

public class MaxAdapterInitializationParameters {
}
