package com.flamingo.sdk.access;

/** Stand-in for the platform SDK (see GPApiFactory). */
public class GPSDKPlayerInfo {
	public String mGameLevel, mPlayerId, mPlayerNickName, mServerId, mServerName;
}
