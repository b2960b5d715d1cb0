/*
 * Per-row tag from getView: the function's original array index and whether its target app is
 * missing.
 */
package com.teltario.mobilemanager.entry;

final class FunctionTag {
    int action;
    boolean notInstalled;
}
