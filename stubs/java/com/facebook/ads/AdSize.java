package com.facebook.ads;

/** Stand-in for the ad service's banner size (plain stand-in). */
public enum AdSize {
    BANNER_HEIGHT_50
}
