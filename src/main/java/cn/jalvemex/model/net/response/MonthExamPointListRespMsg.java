package cn.jalvemex.model.net.response;

import java.util.List;

public class MonthExamPointListRespMsg extends BaseRespMsg<MonthExamPointListRespMsg.Data> {
    public class Data {
        private String exam_point_desc;
        private List<MonthExamPoint> exam_point_list;
        private String prepare_items;
        private String sentence_pattern;

        public String getExam_point_desc() {
            return exam_point_desc;
        }

        public void setExam_point_desc(String exam_point_desc) {
            this.exam_point_desc = exam_point_desc;
        }

        public String getPrepare_items() {
            return prepare_items;
        }

        public void setPrepare_items(String prepare_items) {
            this.prepare_items = prepare_items;
        }

        public String getSentence_pattern() {
            return sentence_pattern;
        }

        public void setSentence_pattern(String sentence_pattern) {
            this.sentence_pattern = sentence_pattern;
        }

        public List<MonthExamPoint> getExam_point_list() {
            return exam_point_list;
        }

        public void setExam_point_list(List<MonthExamPoint> exam_point_list) {
            this.exam_point_list = exam_point_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "exam_point_desc='" + exam_point_desc + '\'' +
                    ", prepare_items='" + prepare_items + '\'' +
                    ", sentence_pattern='" + sentence_pattern + '\'' +
                    ", exam_point_list=" + exam_point_list +
                    '}';
        }
    }

    public class MonthExamPoint {
        private List<VocabularyEntity> vocabulary_list;
        private List<SentenceEntity> sentence_list;
        private String exam_point_en;
        private String exam_point_cn;
        private String exam_point_lid;
        private String img_url;

        public List<VocabularyEntity> getVocabulary_list() {
            return vocabulary_list;
        }

        public void setVocabulary_list(List<VocabularyEntity> vocabulary_list) {
            this.vocabulary_list = vocabulary_list;
        }

        public List<SentenceEntity> getSentence_list() {
            return sentence_list;
        }

        public void setSentence_list(List<SentenceEntity> sentence_list) {
            this.sentence_list = sentence_list;
        }

        public String getExam_point_en() {
            return exam_point_en;
        }

        public void setExam_point_en(String exam_point_en) {
            this.exam_point_en = exam_point_en;
        }

        public String getExam_point_cn() {
            return exam_point_cn;
        }

        public void setExam_point_cn(String exam_point_cn) {
            this.exam_point_cn = exam_point_cn;
        }

        public String getExam_point_lid() {
            return exam_point_lid;
        }

        public void setExam_point_lid(String exam_point_lid) {
            this.exam_point_lid = exam_point_lid;
        }

        public String getImg_url() {
            return img_url;
        }

        public void setImg_url(String img_url) {
            this.img_url = img_url;
        }

        @Override
        public String toString() {
            return "MonthExamPoint{" +
                    "vocabulary_list=" + vocabulary_list +
                    ", sentence_list=" + sentence_list +
                    ", exam_point_en='" + exam_point_en + '\'' +
                    ", exam_point_cn='" + exam_point_cn + '\'' +
                    ", exam_point_lid='" + exam_point_lid + '\'' +
                    ", img_url='" + img_url + '\'' +
                    '}';
        }
    }

    public class VocabularyEntity {
        private String vocabulary;

        public String getVocabulary() {
            return vocabulary;
        }

        public void setVocabulary(String vocabulary) {
            this.vocabulary = vocabulary;
        }

        @Override
        public String toString() {
            return "VocabularyEntity{" +
                    "vocabulary='" + vocabulary + '\'' +
                    '}';
        }
    }

    public class SentenceEntity {
        private String sentence;

        public String getSentence() {
            return sentence;
        }

        public void setSentence(String sentence) {
            this.sentence = sentence;
        }

        @Override
        public String toString() {
            return "SentenceEntity{" +
                    "sentence='" + sentence + '\'' +
                    '}';
        }
    }
}
