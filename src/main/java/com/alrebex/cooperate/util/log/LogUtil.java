package com.alrebex.cooperate.util.log;

/**
 * Another name of Logger: every call hands on to it.
 */
public class LogUtil extends Logger {
}
