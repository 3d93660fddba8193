/*
 * Holds one chat line: who sent it, when, and the text. All three are kept as strings, are fixed
 * at construction and have only getters.
 */
package com.galvolia.taxi.api.bean;

/**
 * 一条聊天：ToType 1为乘客发来，2为司机发出
 */
public class ChatInfo {

    /**
     * Kept as text and never parsed; nothing here rejects values other than the two listed above.
     */
    private String ToType;
    private String ChatDate;
    private String ChatContent;

    public ChatInfo(String ToType, String ChatDate, String ChatContent) {
        this.ToType = ToType;
        this.ChatDate = ChatDate;
        this.ChatContent = ChatContent;
    }

    public String getToType() {
        return ToType;
    }

    public String getChatDate() {
        return ChatDate;
    }

    public String getChatContent() {
        return ChatContent;
    }
}
