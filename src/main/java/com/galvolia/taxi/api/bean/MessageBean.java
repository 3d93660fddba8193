/*
 * Models a response whose Data list holds chat entries. Each entry is a nested DataBean of String
 * fields: photo, name and id values for two parties, plus ChatDate, ChatContent and ToType. Every
 * accessor reads or writes only its own field. Values that are never set stay null, and Code stays
 * 0.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

public class MessageBean {

    private int Code;
    private String Message;

    private List<DataBean> Data;

    public int getCode() {
        return Code;
    }

    public void setCode(int Code) {
        this.Code = Code;
    }

    public String getMessage() {
        return Message;
    }

    public void setMessage(String Message) {
        this.Message = Message;
    }

    /**
     * Returns the stored list itself, so edits through the result change this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String HackPhoto;
        private String CusPhoto;
        private String CusName;
        private String CusId;
        private String ChatDate;
        private String HackName;
        private String HackId;
        private String ChatContent;

        public String getHackName() {
            return HackName;
        }

        /**
         * The parameter differs from the field only in its first letter, which is why the
         * assignment reaches the field without using this. If the parameter were renamed to
         * HackName, the line would assign the parameter to itself and leave the field unchanged.
         */
        public void setHackName(String hackName) {
            HackName = hackName;
        }

        private String ToType;

        public String getCusPhoto() {
            return CusPhoto;
        }

        /**
         * Relies on the same case-only difference as setHackName. Keep the parameter name distinct
         * from CusPhoto, or add this.
         */
        public void setCusPhoto(String cusPhoto) {
            CusPhoto = cusPhoto;
        }

        public String getHackPhoto() {
            return HackPhoto;
        }

        /**
         * Relies on the same case-only difference, so the parameter hackPhoto must not be renamed
         * to HackPhoto without adding this.
         */
        public void setHackPhoto(String hackPhoto) {
            HackPhoto = hackPhoto;
        }

        public String getCusName() {
            return CusName;
        }

        public void setCusName(String CusName) {
            this.CusName = CusName;
        }

        public String getCusId() {
            return CusId;
        }

        public void setCusId(String CusId) {
            this.CusId = CusId;
        }

        public String getChatDate() {
            return ChatDate;
        }

        public void setChatDate(String ChatDate) {
            this.ChatDate = ChatDate;
        }

        public String getHackId() {
            return HackId;
        }

        public void setHackId(String HackId) {
            this.HackId = HackId;
        }

        public String getChatContent() {
            return ChatContent;
        }

        public void setChatContent(String ChatContent) {
            this.ChatContent = ChatContent;
        }

        public String getToType() {
            return ToType;
        }

        public void setToType(String ToType) {
            this.ToType = ToType;
        }
    }
}
