package com.yy.sdk;

/**
 * An event held back by onGPEvent until the version check completes.
 */
public class PendingGPEvent {
    public String eventName;
    public String eventData;
}
