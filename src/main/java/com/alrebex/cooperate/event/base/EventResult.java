/*
 * Outcome tag stored in BaseEvent's result. postFailure sets FAILED, and every other value is set
 * through setResult.
 */
package com.alrebex.cooperate.event.base;

public enum EventResult {
    SUCCESS,
    FAILED,

    /**
     * 主动取消请求
     */
    CANCEL,

    /**
     * 全部请求结束
     */
    REQUEST_BULK,
    /**
     * 进行中
     */
    PROGRESSING,
    /**
     * 加载更多
     */
    LOAD_MORE,

    /**
     * 数据为空
     */
    DATA_ISEMPTY,
}
