package com.alrebex.cooperate.common;

/**
 * Same builders as common.api.ApiUrls, under the name the login and registration screens import.
 */
public class ApiUrls extends com.alrebex.cooperate.common.api.ApiUrls {
}
