package com.galvolia.taxi.api.bean;

/**
 * 成就返回，目前只读状态码和提示信息
 */
public class MyAchievementBean extends BaseBean {
}
