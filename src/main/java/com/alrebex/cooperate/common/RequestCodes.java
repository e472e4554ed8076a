/*
 * Request codes count up from the inherited baseCode1000, so pickRequest is baseCode1000 + 1.
 */
package com.alrebex.cooperate.common;

/**
 * startActivityForResult 请求码及返回码
 */
public interface RequestCodes extends IntentKeys.RequestCodes {
    int baseRequest = baseCode1000;
    int pickRequest = baseCode1000 + 1;
    int photoRequest = baseCode1000 + 2;
    int scanRequest = baseCode1000 + 3;
}
