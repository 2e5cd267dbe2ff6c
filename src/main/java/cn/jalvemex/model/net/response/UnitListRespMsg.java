/*
 * Defines the payload of a unit-list reply. The inner Data class pairs the current week's unit
 * (CurrentUnit) with the full list of units (UnitItem). Both unit classes define equals and
 * hashCode over all of their fields, with null strings treated as equal to each other, so they can
 * be compared and used as keys in hash-based collections. Because the fields have public setters,
 * changing one changes the hash, so an item must not be modified while it sits in a HashSet or is
 * a HashMap key.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class UnitListRespMsg extends BaseRespMsg<UnitListRespMsg.Data> {

    /**
     * Non-static inner class tied to an enclosing UnitListRespMsg. Its toString delegates to the
     * toString methods of the unit classes below.
     */
    public class Data {
        /**
         * 当前学习单元
         */
        private CurrentUnit  thisWeekStudyUnit;

        /**
         * 所有的单元
         */
        private List<UnitItem> unitList;

        public CurrentUnit getThisWeekStudyUnit() {
            return thisWeekStudyUnit;
        }

        public void setThisWeekStudyUnit(CurrentUnit thisWeekStudyUnit) {
            this.thisWeekStudyUnit = thisWeekStudyUnit;
        }

        /**
         * Returns the stored list itself, or null if none was set; nothing here checks that
         * thisWeekStudyUnit appears in it.
         */
        public List<UnitItem> getUnitList() {
            return unitList;
        }

        public void setUnitList(List<UnitItem> unitList) {
            this.unitList = unitList;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "thisWeekStudyUnit=" + thisWeekStudyUnit +
                    ", unitList=" + unitList +
                    '}';
        }
    }

    /**
     * Non-static inner class; its equals and hashCode both cover all seven fields, which keeps the
     * two consistent.
     */
    public class UnitItem {
        /**
         * 是否是当前本周学习单元
         */
         private boolean isWeekStudyUnit;

        /**
         * 试听结束阶段显示的单元地址
         */
         private String reviewUnitInfoUrl;

        /**
         * 单元id
         */
        private int  unitId;

        /**
         * 单元图片url
         */
        private String unitImg;

        /**
         * 单元名称
         */
        private String unitName;

        /**
         * 单元编号
         */
        private int unitNum;

        /**
         * 单元主题
         */
        private String unitTheme;

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public int getUnitNum() {
            return unitNum;
        }

        public void setUnitNum(int unitNum) {
            this.unitNum = unitNum;
        }

        public String getUnitImg() {
            return unitImg;
        }

        public void setUnitImg(String unitImg) {
            this.unitImg = unitImg;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getUnitTheme() {
            return unitTheme;
        }

        public void setUnitTheme(String unitTheme) {
            this.unitTheme = unitTheme;
        }

        /**
         * With the pair isWeekStudyUnit and setWeekStudyUnit, JavaBeans introspection names this
         * property weekStudyUnit.
         */
        public boolean isWeekStudyUnit() {
            return isWeekStudyUnit;
        }

        public void setWeekStudyUnit(boolean isWeekStudyUnit) {
            this.isWeekStudyUnit = isWeekStudyUnit;
        }

        public String getReviewUnitInfoUrl() {
            return reviewUnitInfoUrl;
        }

        public void setReviewUnitInfoUrl(String reviewUnitInfoUrl) {
            this.reviewUnitInfoUrl = reviewUnitInfoUrl;
        }

        /**
         * Compares through the getters: the int and boolean fields first, then each string, where
         * two nulls count as equal. instanceof lets subclasses pass the type check.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof UnitItem)) return false;

            UnitItem unitItem = (UnitItem) o;

            if (getUnitId() != unitItem.getUnitId()) return false;
            if (getUnitNum() != unitItem.getUnitNum()) return false;
            if (isWeekStudyUnit() != unitItem.isWeekStudyUnit()) return false;
            // The ternary either calls equals when this side has a value or, when this side is
            // null, requires the other side to be null too.
            if (getUnitImg() != null ? !getUnitImg().equals(unitItem.getUnitImg()) : unitItem.getUnitImg() != null)
                return false;
            if (getUnitName() != null ? !getUnitName().equals(unitItem.getUnitName()) : unitItem.getUnitName() != null)
                return false;
            if (getUnitTheme() != null ? !getUnitTheme().equals(unitItem.getUnitTheme()) : unitItem.getUnitTheme() != null)
                return false;
            // The double negation returns true only when both review URLs are null or equal.
            return !(getReviewUnitInfoUrl() != null ? !getReviewUnitInfoUrl().equals(unitItem.getReviewUnitInfoUrl()) : unitItem.getReviewUnitInfoUrl() != null);

        }

        /**
         * Folds the fields in a fixed order as result = 31 * result + part, where a null string
         * counts 0 and the flag counts 1 or 0. Example: unitId 2, unitNum 3, flag true and all
         * strings null gives 2, 65, 2015, 62465, 1936415, 60028866, and finally 1860894846. Larger
         * values wrap around silently on int overflow.
         */
        @Override
        public int hashCode() {
            int result = getUnitId();
            result = 31 * result + getUnitNum();
            result = 31 * result + (getUnitImg() != null ? getUnitImg().hashCode() : 0);
            result = 31 * result + (getUnitName() != null ? getUnitName().hashCode() : 0);
            result = 31 * result + (getUnitTheme() != null ? getUnitTheme().hashCode() : 0);
            result = 31 * result + (isWeekStudyUnit() ? 1 : 0);
            result = 31 * result + (getReviewUnitInfoUrl() != null ? getReviewUnitInfoUrl().hashCode() : 0);
            return result;
        }

        /**
         * Prints the fields in the same order that hashCode folds them.
         */
        @Override
        public String toString() {
            return "UnitItem{" +
                    "unitId=" + unitId +
                    ", unitNum=" + unitNum +
                    ", unitImg='" + unitImg + '\'' +
                    ", unitName='" + unitName + '\'' +
                    ", unitTheme='" + unitTheme + '\'' +
                    ", isWeekStudyUnit=" + isWeekStudyUnit +
                    ", reviewUnitInfoUrl='" + reviewUnitInfoUrl + '\'' +
                    '}';
        }
    }


    /**
     * Non-static inner class for the current week's unit; it has its own title and does not extend
     * or compare equal to UnitItem.
     */
    public class CurrentUnit {
        /**
         * 试听结束阶段显示的单元地址
         */
        private String reviewUnitInfoUrl;

        /**
         * 单元标题
         */
        private String title;

        /**
         * 单元id
         */
        private int  unitId;

        /**
         * 单元主题
         */
        private String unitName;

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getUnitId() {
            return unitId;
        }

        public void setUnitId(int unitId) {
            this.unitId = unitId;
        }

        public String getUnitName() {
            return unitName;
        }

        public void setUnitName(String unitName) {
            this.unitName = unitName;
        }

        public String getReviewUnitInfoUrl() {
            return reviewUnitInfoUrl;
        }

        public void setReviewUnitInfoUrl(String reviewUnitInfoUrl) {
            this.reviewUnitInfoUrl = reviewUnitInfoUrl;
        }

        /**
         * Equal only when unitId matches and title, unitName and reviewUnitInfoUrl are each both
         * null or equal.
         */
        @Override
        public boolean equals(Object o) {
            if (this == o) return true;
            if (!(o instanceof CurrentUnit)) return false;

            CurrentUnit that = (CurrentUnit) o;

            if (getUnitId() != that.getUnitId()) return false;
            if (getTitle() != null ? !getTitle().equals(that.getTitle()) : that.getTitle() != null)
                return false;
            if (getUnitName() != null ? !getUnitName().equals(that.getUnitName()) : that.getUnitName() != null)
                return false;
            // Same null-safe test as above, negated twice so that matching URLs yield true.
            return !(getReviewUnitInfoUrl() != null ? !getReviewUnitInfoUrl().equals(that.getReviewUnitInfoUrl()) : that.getReviewUnitInfoUrl() != null);

        }

        /**
         * Starts from the title's hash rather than the id. Example: null title, unitId 5 and null
         * name and URL give 0, 5, 155, and finally 4805.
         */
        @Override
        public int hashCode() {
            int result = getTitle() != null ? getTitle().hashCode() : 0;
            result = 31 * result + getUnitId();
            result = 31 * result + (getUnitName() != null ? getUnitName().hashCode() : 0);
            result = 31 * result + (getReviewUnitInfoUrl() != null ? getReviewUnitInfoUrl().hashCode() : 0);
            return result;
        }

        /**
         * Prints title, id, name and URL, quoting the strings.
         */
        @Override
        public String toString() {
            return "CurrentUnit{" +
                    "title='" + title + '\'' +
                    ", unitId=" + unitId +
                    ", unitName='" + unitName + '\'' +
                    ", reviewUnitInfoUrl='" + reviewUnitInfoUrl + '\'' +
                    '}';
        }
    }
}
