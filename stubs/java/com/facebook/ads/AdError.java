package com.facebook.ads;

/** Stand-in for the ad service's error (plain stand-in: no ad fails to load). */
public class AdError {
}
