package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public class GPSDKInitResult {
	public int mInitErrCode;
}
