package com.galvolia.taxi.api.bean;

/**
 * 上传头像返回，目前只读状态码和提示信息
 */
public class HeadPicBean extends BaseBean {
}
