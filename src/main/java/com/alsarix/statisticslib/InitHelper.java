package com.alsarix.statisticslib;

/**
 * What the app hands Statistics.init; Statistics keeps it (getInitHelper). Nothing reads a
 * setting from it yet.
 */
public class InitHelper {
}
