/*
 * Serializable class with no fields or methods, so it carries no data itself.
 */
package com.alrebex.cooperate.model.gson.common;

import java.io.Serializable;

public class OkHttpResult implements Serializable {

}
