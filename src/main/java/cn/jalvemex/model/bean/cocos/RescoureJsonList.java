/*
 * Models a response whose payload, through BaseRespMsg, is a Data object holding a list of AI
 * voice entries. Each entry has an int code, an int flag, and two string lists for URLs and MD5
 * values. Both nested classes are inner, not static, so creating an instance needs an enclosing
 * RescoureJsonList object. Both define value-based equals and hashCode that treat null lists
 * safely, so equal objects produce equal hashes.
 */
package cn.jalvemex.model.bean.cocos;

import cn.jalvemex.model.net.response.BaseRespMsg;

import java.util.List;

public class RescoureJsonList extends BaseRespMsg<RescoureJsonList.Data> {

    public class Data {

        private List<AiVoiceEntity> aiVoiceList;

        public List<AiVoiceEntity> getAiVoiceList() {
            return aiVoiceList;
        }

        public void setAiVoiceList(List<AiVoiceEntity> aiVoiceList) {
            this.aiVoiceList = aiVoiceList;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof Data)) return false;

            Data data = (Data) o;

            // Two Data objects are equal when both lists are null, or when List.equals matches
            // their entries in order using AiVoiceEntity.equals.
            return getAiVoiceList() != null ? getAiVoiceList().equals(data.getAiVoiceList()) : data.getAiVoiceList() == null;

        }

        @Override
        public int hashCode() {
            // A null list hashes to 0, which keeps the hash consistent with equals treating two
            // null lists as equal.
            return getAiVoiceList() != null ? getAiVoiceList().hashCode() : 0;
        }

        @Override
        public String toString() {
            return "RescoureJsonList{" +
                    "aiVoiceList=" + aiVoiceList +
                    '}';
        }
    }

    public class AiVoiceEntity {
        private int code;
        private int isAddEnameVoice;
        private List<String> urlList;
        private List<String> md5List;

        public int getCode() {
            return code;
        }

        public void setCode(int code) {
            this.code = code;
        }

        public int getIsAddEnameVoice() {
            return isAddEnameVoice;
        }

        public void setIsAddEnameVoice(int isAddEnameVoice) {
            this.isAddEnameVoice = isAddEnameVoice;
        }

        public List<String> getUrlList() {
            return urlList;
        }

        public void setUrlList(List<String> urlList) {
            this.urlList = urlList;
        }

        public List<String> getMd5List() {
            return md5List;
        }

        public void setMd5List(List<String> md5List) {
            this.md5List = md5List;
        }

        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof AiVoiceEntity)) return false;

            AiVoiceEntity that = (AiVoiceEntity) o;

            if (getCode() != that.getCode()) return false;
            if (getIsAddEnameVoice() != that.getIsAddEnameVoice()) return false;
            // The URL lists are compared with a null-safe check. Two null lists match, while a
            // null list and an empty list do not.
            if (getUrlList() != null ? !getUrlList().equals(that.getUrlList()) : that.getUrlList() != null)
                return false;
            return getMd5List() != null ? getMd5List().equals(that.getMd5List()) : that.getMd5List() == null;

        }

        @Override
        public int hashCode() {
            // The hash combines the fields in declaration order, multiplying by 31 at each step.
            // For example, code 2 and flag 1 with both lists null give 2, then 63, then 1953, then
            // 60543.
            int result = getCode();
            result = 31 * result + getIsAddEnameVoice();
            result = 31 * result + (getUrlList() != null ? getUrlList().hashCode() : 0);
            result = 31 * result + (getMd5List() != null ? getMd5List().hashCode() : 0);
            return result;
        }

        @Override
        public String toString() {
            return "AiVoiceEntity{" +
                    "code=" + code +
                    ", isAddEnameVoice=" + isAddEnameVoice +
                    ", urlList=" + urlList +
                    ", md5List=" + md5List +
                    '}';
        }
    }
}
