/*
 * Marks the field whose value, as text, TreeHelper.buildNodes uses as the node id; it is kept at
 * runtime for reflection.
 */
package com.alrebex.cooperate.widget.treeview;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Target(ElementType.FIELD)
@Retention(RetentionPolicy.RUNTIME)
public @interface TreeNodeId {
}
