package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public interface IGPUploadPlayerInfoObsv {
	void onUploadFinish(GPUploadPlayerInfoResult result);
}
