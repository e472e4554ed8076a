/*
 * Process-wide key/value store that stamps the current time on each putParam; clear empties it and
 * resets the stamp to 0.
 */
package com.alrebex.cooperate.http.core;

import java.util.HashMap;
import java.util.Map;

/***
 * Singleton holding request parameters and the time they were last updated.
 * 
 */
public class RequestParamCache {
	private static RequestParamCache instance;
	/**
	 * getParams returns this map itself, so changes made through it do not update the timestamp.
	 */
	private final Map<String, String> params = new HashMap<String, String>();
	private long lastUpdateTime = 0L;
	public Map<String, String> getParams() {
		return params;
	}
	public long getLastUpdateTime() {
		return lastUpdateTime;
	}
	public void setLastUpdateTime(long lastUpdateTime) {
		this.lastUpdateTime = lastUpdateTime;
	}
	public void putParam(String key,String value){
		this.params.put(key, value);
		this.setLastUpdateTime(System.currentTimeMillis());
	}
	public static RequestParamCache getInstance(){
		if(instance == null)
			instance = new RequestParamCache();
		return instance;
	}
	public void clear(){
		// Clearing an already empty store does nothing, leaving the timestamp unchanged.
		if(params==null || params.size()==0)
			return;
		this.params.clear();
		this.resetLastUpdateTime();
	}
	private void resetLastUpdateTime(){
		this.lastUpdateTime = 0L;
	}
}
