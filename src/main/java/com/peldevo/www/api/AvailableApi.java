package com.peldevo.www.api;

/**
 * A module or config that can tell whether it is usable.
 */
public interface AvailableApi {
    boolean isAvailable();
}
