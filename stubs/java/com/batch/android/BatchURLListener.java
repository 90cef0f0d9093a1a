// Stand-in for the Batch billing/offers library: listener for codes found in opened URLs.
package com.batch.android;

public interface BatchURLListener {
    void onURLWithCodeFound(String code);

    void onURLCodeSuccess(String code, Offer offer);

    void onURLCodeFailed(String code, FailReason reason, CodeErrorInfo info);
}
