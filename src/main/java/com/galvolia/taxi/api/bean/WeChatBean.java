package com.galvolia.taxi.api.bean;

/**
 * 添加微信支付记录返回，目前只读状态码和提示信息
 */
public class WeChatBean extends BaseBean {
}
