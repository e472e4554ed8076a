package com.alrebex.cooperate.util;

/**
 * Another name of DensityUtils: every call hands on to it.
 */
public class DensityUtils2 extends DensityUtils {
}
