package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public interface IGPSDKInitObsv {
	void onInitFinish(GPSDKInitResult result);
}
