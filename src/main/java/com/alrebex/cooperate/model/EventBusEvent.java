/*
 * Wrapper that carries one untyped payload in obj; each receiver must check and cast its type.
 */
package com.alrebex.cooperate.model;

public class EventBusEvent {
    public Object obj;
}
