package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public class GPUploadPlayerInfoResult {
	public int mResultCode;
}
