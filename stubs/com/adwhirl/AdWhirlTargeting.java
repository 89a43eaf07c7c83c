/*
 * Stand-in for the AdWhirl ad service's targeting settings (com.adwhirl), which can't be had here.
 * No ad is ever requested, so there is nothing to target.
 */
package com.adwhirl;

public class AdWhirlTargeting {

    /**
     * Empty body: the flag is dropped, whereas AdWhirl keeps it.
     */
    public static void setTestMode(boolean testMode) {
    }
}
