package com.tordanix.crowdsourcing.bean;

import java.io.Serializable;
import java.util.List;

/**
 * A task with its detail rows.
 */
public class TaskDetailBean implements Serializable {

    private TaskBean task;
    /**
     * Each row's typeInt decides how its name and value are read.
     */
    private List<Info> info;

    public TaskBean getTask() {
        return task;
    }

    public List<Info> getInfo() {
        return info;
    }

    /**
     * One detail row. typeInt 0 is a name and value, 1 a comma list of image URLs, 2 a title.
     */
    public static class Info implements Serializable {

        private int typeInt;
        private String name;
        /**
         * For typeInt 1 this holds several URLs joined by commas, so it is split before use.
         */
        private String value;

        public int getTypeInt() {
            return typeInt;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getValue() {
            return value;
        }

        public void setValue(String value) {
            this.value = value;
        }
    }
}
