// Stand-in for the Batch billing/offers library: why a code failed.
package com.batch.android;

public enum FailReason {
    NETWORK_ERROR, INVALID_CODE, UNEXPECTED_ERROR
}
