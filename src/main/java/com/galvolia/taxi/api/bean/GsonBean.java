/*
 * Carries a numeric Code, a Message and an untyped Data payload as public fields.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;

/**
 * JSON数据解析实体类
 */
public class GsonBean implements Serializable {
	private static final long serialVersionUID = 2070708278390952471L;

	public int Code;
	public String Message;

	public Object Data;
}
