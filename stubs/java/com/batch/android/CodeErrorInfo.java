// Stand-in for the Batch billing/offers library: details of a failed code.
package com.batch.android;

public final class CodeErrorInfo {
}
