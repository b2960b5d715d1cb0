package com.teltario.mobilemanager.assistant;

/**
 * One feature the assistant can run: whether it can run now, and running it.
 */
public interface FeatureChecker {
    boolean isAvailable();

    void run();
}
