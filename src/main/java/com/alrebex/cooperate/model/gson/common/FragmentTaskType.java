/*
 * Maps each task-list kind to an int code and the same code as a decimal string; for example
 * PROGRESS gives typeCode 2 and typeCodeStr "2". CODE_OTHER (4) has no matching constant.
 */
package com.alrebex.cooperate.model.gson.common;

/**
 * Description: 从工作台等3个fragment点击几个list项后跳转到通用的fragment的类型
 */
public enum FragmentTaskType {

    /** 待接收 */
    TODO(1),
    /** 进行中 */
    PROGRESS(2),
    /** 已完成 */
    COMPLETED(3);

    public static final int CODE_COMPLETED = 3;
    public static final int CODE_OTHER = 4;
    public static final int CODE_PROGRESS = 2;
    public static final int CODE_TODO = 1;

    public int typeCode;
    public String typeCodeStr;

    FragmentTaskType(int type) {
        typeCode = type;
        typeCodeStr = Integer.toString(type);
    }
}
