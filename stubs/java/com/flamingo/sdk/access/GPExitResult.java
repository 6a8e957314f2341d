package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public class GPExitResult {
	public int mResultCode;
}
