package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public interface IGPPayObsv {
	void onPayFinish(GPPayResult result);
}
