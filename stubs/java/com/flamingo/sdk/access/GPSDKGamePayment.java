package com.flamingo.sdk.access;

import android.app.Activity;

/** Stand-in for the platform SDK (see GPApiFactory). */
public class GPSDKGamePayment {
	public String mItemName, mPaymentDes, mSerialNumber, mItemId, mReserved;
	public float mItemPrice;
	public int mItemCount;
	public Activity mCurrentActivity;
}
