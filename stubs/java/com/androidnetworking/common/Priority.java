package com.androidnetworking.common;

/** Stand-in for Fast Android Networking's request priority; each request has its own thread. */
public enum Priority {
    IMMEDIATE
}
