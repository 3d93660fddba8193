/*
 * Holds one quick-reply chat phrase. The text is set once in the constructor and can only be read
 * afterwards.
 */
package com.galvolia.taxi.api.bean;

/**
 * 聊天的常用语
 */
public class ChatDefalutData {

    private String Content;

    public ChatDefalutData(String Content) {
        this.Content = Content;
    }

    public String getContent() {
        return Content;
    }
}
