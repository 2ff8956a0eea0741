/*
 * Single-method callback that hands back a result as an untyped Object.
 */
package com.NorsaTo.PhotoMakeup360.utility;

public interface ICallBack {
	void onComplete(Object o);
}
