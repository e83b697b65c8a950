package com.inmobi.androidsdk;

/** Stand-in for the ad network's ethnicity targeting type; the game never names a value. */
public enum EthnicityType {
}
