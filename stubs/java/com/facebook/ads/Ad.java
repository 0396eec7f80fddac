package com.facebook.ads;

/** Stand-in for the ad service's ad (plain stand-in: it shows no ad). */
public interface Ad {
}
