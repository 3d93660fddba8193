/*
 * Carries only a numeric Code and a Message as public fields, with no payload.
 */
package com.galvolia.taxi.api.bean;

import java.io.Serializable;

/**
 * JSON数据解析实体类
 */
public class HttpStatusBean implements Serializable {
	private static final long serialVersionUID = -7478672328087760984L;

	public int Code;
	
	public String Message;

}
