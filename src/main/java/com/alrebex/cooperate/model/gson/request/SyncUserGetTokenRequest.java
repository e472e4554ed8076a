/*
 * Has no fields, so an instance carries no data at all.
 */
package com.alrebex.cooperate.model.gson.request;

public class SyncUserGetTokenRequest {

}
