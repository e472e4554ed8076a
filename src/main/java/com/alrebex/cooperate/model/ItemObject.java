/*
 * Pairs any object with an integer type tag and two mutable flags, expanded and checked. Both
 * flags start false.
 */
package com.alrebex.cooperate.model;

public class ItemObject {
    /**
     * The only constructor always overwrites this -1, so -1 only appears if a caller writes it
     * back.
     */
    public int itemType = -1;

    public Object object = null;

    private boolean isExpand;

    private boolean isCheck;

    public ItemObject(int type, Object object) {
        this.itemType = type;
        this.object = object;
    }

    public boolean isExpand() {
        return isExpand;
    }

    public void setExpand(boolean isExpand) {
        this.isExpand = isExpand;
    }

    public boolean isCheck() {
        return isCheck;
    }

    public void setCheck(boolean check) {
        isCheck = check;
    }

    /**
     * Does the same as calling the constructor directly and adds no caching.
     */
    public static ItemObject newInstance(int type, Object o) {
        return new ItemObject(type, o);
    }
}
