/*
 * Stand-in for the base-adapter library (not served): one item type of a multi-type adapter
 * (renamed): a() = its layout, a(item, position) = whether the item is of this type,
 * a(holder, item, position) = binds the item.
 */
package com.zhy.a.b.a;

public interface a<T> {
    int a();

    boolean a(T item, int position);

    void a(c holder, T t, int position);
}
