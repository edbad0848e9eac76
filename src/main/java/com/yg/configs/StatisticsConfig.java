package com.yg.configs;

/**
 * The settings handed to each statistics tracker before it starts.
 */
public class StatisticsConfig {
}
