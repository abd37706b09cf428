package com.yy.sdk;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * setPayProducts gives every PaySDK the same array. reqPay needs a name match.
 */
public interface PaySDK {

	/**
	 * 设置支持的商品
	 * @param products
	 * 		商品列表
	 */
	public void setProducts(JSONArray products);
	
	/**
	 * 执行支付动作
	 * @param args
	 * 		支付参数
	 */
	public void pay(JSONObject args);
	
}
