/*
 * Declares an empty marker interface with no methods.
 */
package com.alrebex.cooperate.http.manager;

public interface HttpMarker {
}
