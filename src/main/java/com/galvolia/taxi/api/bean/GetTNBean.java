package com.galvolia.taxi.api.bean;

/**
 * 获取Tn码返回，目前只读状态码和提示信息
 */
public class GetTNBean extends BaseBean {
}
