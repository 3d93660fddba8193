/*
 * Models a response whose Data list holds message-centre entries, each a nested DataBean of nine
 * String fields. Every accessor touches only its own field. Entries carry whatever values were
 * set, with null for any left unset and 0 for a Code that was never set.
 */
package com.galvolia.taxi.api.bean;

import java.util.List;

public class MessageCenterBean {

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
     * Returns the stored list reference, not a copy, so callers share it with this bean.
     */
    public List<DataBean> getData() {
        return Data;
    }

    public void setData(List<DataBean> Data) {
        this.Data = Data;
    }

    public static class DataBean {
        private String Content;
        /**
         * InfoDate is a String with no format check. Sorting entries by it compares text, not
         * times, unless the caller parses it first; for example, text order puts "10" before "9".
         */
        private String InfoDate;
        private String DocNum;
        private String CarType;
        private String Title;
        private String CusPhoto;
        /**
         * InfoType is a String, so any branching on it must use equals. If InfoType is null,
         * calling InfoType.equals(...) throws, while "x".equals(InfoType) does not.
         */
        private String InfoType;
        private String Url;
        private String MobilePhone;

        public String getContent() {
            return Content;
        }

        public void setContent(String Content) {
            this.Content = Content;
        }

        public String getInfoDate() {
            return InfoDate;
        }

        public void setInfoDate(String InfoDate) {
            this.InfoDate = InfoDate;
        }

        public String getDocNum() {
            return DocNum;
        }

        public void setDocNum(String DocNum) {
            this.DocNum = DocNum;
        }

        public String getCarType() {
            return CarType;
        }

        public void setCarType(String CarType) {
            this.CarType = CarType;
        }

        public String getTitle() {
            return Title;
        }

        public void setTitle(String Title) {
            this.Title = Title;
        }

        public String getCusPhoto() {
            return CusPhoto;
        }

        public void setCusPhoto(String CusPhoto) {
            this.CusPhoto = CusPhoto;
        }

        public String getInfoType() {
            return InfoType;
        }

        public void setInfoType(String InfoType) {
            this.InfoType = InfoType;
        }

        public String getUrl() {
            return Url;
        }

        public void setUrl(String Url) {
            // Stores the text exactly as given. It is not checked or parsed here.
            this.Url = Url;
        }

        public String getMobilePhone() {
            return MobilePhone;
        }

        public void setMobilePhone(String MobilePhone) {
            this.MobilePhone = MobilePhone;
        }
    }
}
