/*
 * Models a grade level response. Data holds a list of LevelEntity items, each pairing an int level
 * with a level_desc text, and both types print their contents via toString.
 */
package cn.jalvemex.model.net.response;

import java.util.List;

public class GradeLevelsRespMsg extends BaseRespMsg<GradeLevelsRespMsg.Data> {

    public class Data {
        private List<LevelEntity> level_list;

        public List<LevelEntity> getLevel_list() {
            return level_list;
        }

        public void setLevel_list(List<LevelEntity> level_list) {
            this.level_list = level_list;
        }

        @Override
        public String toString() {
            return "Data{" +
                    "level_list=" + level_list +
                    '}';
        }
    }

    public class LevelEntity {

        /**
         * This is a primitive int, so an entry without a level reads 0. Nothing here checks the
         * range of levels or their order across the list.
         */
        private int level;
        private String level_desc;

        public int getLevel() {
            return level;
        }

        public void setLevel(int level) {
            this.level = level;
        }

        public String getLevel_desc() {
            return level_desc;
        }

        public void setLevel_desc(String level_desc) {
            this.level_desc = level_desc;
        }

        /**
         * Prints, for example, LevelEntity{level=2, level_desc='x'}.
         */
        @Override
        public String toString() {
            return "LevelEntity{" +
                    "level=" + level +
                    ", level_desc='" + level_desc + '\'' +
                    '}';
        }
    }

}
