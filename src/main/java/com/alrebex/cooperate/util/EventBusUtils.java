package com.alrebex.cooperate.util;

/**
 * Another name of the app's EventBus: every call hands on to it.
 */
public class EventBusUtils extends EventBus {
}
