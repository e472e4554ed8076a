package com.alrebex.cooperate.util;

/**
 * Why a file could not be had from a uri.
 */
public enum TExceptionType {
    TYPE_URI_NULL("uri为空"),
    TYPE_URI_PARSE_FAIL("uri解析失败");

    private final String stringValue;

    TExceptionType(String stringValue) {
        this.stringValue = stringValue;
    }

    public String getStringValue() {
        return stringValue;
    }
}
