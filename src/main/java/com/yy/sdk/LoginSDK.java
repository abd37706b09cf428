/*
 * Contract an SDK implements so the center can start its login flow.
 */
package com.yy.sdk;

public interface LoginSDK {

	/**
	 * 执行登录动作
	 */
	public void login();
}
