package com.inmobi.androidsdk;

/** Stand-in for the ad network's gender targeting type; the game never names a value. */
public enum GenderType {
}
