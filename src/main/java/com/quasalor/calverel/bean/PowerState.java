/*
 * Holds two int constants for power states: 1 for on and 2 for off.
 */
package com.quasalor.calverel.bean;

public final class PowerState {
    public static final int STATE_ON = 1;
    public static final int STATE_OFF = 2;
}
