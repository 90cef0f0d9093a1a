// Stand-in for the Batch billing/offers library: an offer and its features.
package com.batch.android;

import java.util.ArrayList;
import java.util.List;

public final class Offer {
    private final List<Feature> myFeatures;

    public Offer(List<Feature> features) {
        myFeatures = new ArrayList<>(features);
    }

    public List<Feature> getFeatures() {
        return myFeatures;
    }
}
