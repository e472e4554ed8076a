/*
 * Interface for objects that expose a text label.
 */
package com.alrebex.cooperate.widget.treeview;

/**
 * 树形结构中的属性标签信息
 * 
 */
public interface Labeled
{

    String getLabel();

}
