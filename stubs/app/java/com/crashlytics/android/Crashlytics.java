package com.crashlytics.android;

/**
 * Stand-in for the Crashlytics crash-reporting kit, which no registry here serves. It is a plain
 * marker handed to Fabric.with and reports nothing.
 */
public class Crashlytics {
}
