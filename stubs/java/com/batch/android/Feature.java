// Stand-in for the Batch billing/offers library: one feature of an offer.
package com.batch.android;

public final class Feature {
    private final String myReference;
    private final String myValue;

    public Feature(String reference, String value) {
        myReference = reference;
        myValue = value;
    }

    public String getReference() {
        return myReference;
    }

    public String getValue() {
        return myValue;
    }
}
