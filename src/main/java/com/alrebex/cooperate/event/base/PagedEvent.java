/*
 * BaseEvent extended with paging state (a Page, an int code, a page size and a separate message
 * string), plus event codes for list and table screens. Its code field is kept apart from
 * BaseEvent's count, so getCode and getRequestCode can return different values.
 */
package com.alrebex.cooperate.event.base;

import com.alrebex.cooperate.model.gson.common.Page;

public abstract class PagedEvent<T> extends BaseEvent<T> {
    /**
     * 文件下载转换
     */
    public static final int EVENT_CODE_MINUS_999 = 999 * (-1);
    /**
     * The further negative codes run down to -994, each computed at compile time from its positive
     * number.
     */
    public static final int EVENT_CODE_MINUS_998 = 998 * (-1);
    public static final int EVENT_CODE_MINUS_997 = 997 * (-1);
    public static final int EVENT_CODE_MINUS_996 = 996 * (-1);
    public static final int EVENT_CODE_MINUS_995 = 995 * (-1);
    public static final int EVENT_CODE_MINUS_994 = 994 * (-1);

    /**
     * 是否刷新
     */
    public static final int EVENT_CODE_1000 = 0x03e8;
    /**
     * 是否可加载更多
     */
    public static final int EVENT_CODE_1001 = 0x03e9;

    /**
     * 切换查询条件
     */
    public static final int EVENT_CODE_100004 = 0x186a4;

    /**
     * 刷新表格排序状态
     */
    public static final int EVENT_CODE_1005 = 0x03ed;

    /**
     * 刷新表格头部
     */
    public static final int EVENT_CODE_1006 = 0x03ee;

    /**
     * 关闭或开启侧滑
     */
    public static final int EVENT_CODE_1007 = 0x03ef;

    /**
     * 在集中的表列表，敞开或者关闭多选
     */
    public static final int EVENT_CODE_1008 = 0x03f0;

    /**
     * 控制自定义滚动条的显示
     */
    public static final int EVENT_CODE_1009 = 0x03f1;

    /**
     * The hex values in this block equal their names: 0x03f2 is 1010 and 0x186a4 is 100004.
     */
    public static final int EVENT_CODE_1010 = 0x03f2;//刷新表格中某一项


    private Page page;
    private int code;
    private int pageSize;
    private String message;

    public Page getPage() {
        return page;
    }

    public void setPage(Page page) {
        this.page = page;
    }


    @Override
    public String getMessage() {
        // Falls back to BaseEvent's text while message is null, so postFailure's text shows here
        // unless setMessage ran. getErrorMessage is not overridden and always returns the text.
        return message != null ? message : getText();
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }
}
