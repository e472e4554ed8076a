/*
 * Enum singleton whose only constant, INSTANCE, carries no fields or methods.
 */
package com.alrebex.cooperate.util;

public enum
FileSelectHelper {
    INSTANCE;
}
