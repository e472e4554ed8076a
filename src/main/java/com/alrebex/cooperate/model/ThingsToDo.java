package com.alrebex.cooperate.model;

import java.util.List;

public class ThingsToDo {
    public enum TODO_TYPE {
        TORECTIFY("TORECTIFY", "待整改问题"),
        TOEDIT("TOEDIT", "待修改问题"),
        TOREVIEW("TOREVIEW", "待复查问题"),
        TOCHECK("TOCHECK", "待审核事项"),
        HAVECHECKED("HAVECHECKED", "已审核事项");

        public String name;
        public String code;

        /**
         * The code comes first and the name second. Both fields are public and non-final, so
         * callers can change them on the shared enum constants.
         */
        TODO_TYPE(String code, String name) {
            this.name = name;
            this.code = code;
        }
    }

    public TODO_TYPE mType;
    public List<Things> mThings;

    /**
     * The list reference is stored as given, so later changes to the caller's list show up here.
     */
    public ThingsToDo(TODO_TYPE type, List<Things> list) {
        mType = type;
        mThings = list;
    }

}
