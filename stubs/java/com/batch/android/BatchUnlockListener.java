// Stand-in for the Batch billing/offers library: listener for automatically redeemed offers.
package com.batch.android;

public interface BatchUnlockListener {
    void onRedeemAutomaticOffer(Offer offer);
}
