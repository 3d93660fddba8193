package com.galvolia.taxi.api.bean;

/**
 * 获取司机销单码返回，目前只读状态码和提示信息
 */
public class GetPointBean extends BaseBean {
}
