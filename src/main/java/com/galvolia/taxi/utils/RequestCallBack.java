/*
 * Receives a request's outcome: a result on success, or error text.
 */
package com.galvolia.taxi.utils;

/**
 * 
 * 网络请求的返回值解析
 * 
 */
public interface RequestCallBack {
	public void successResult(Object result);

	public void errorResult(String errorMessage);
}
