package com.alrebex.cooperate.http.core;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * Result parse. Parse SoapObject to data.
 */
public interface ResultParser<T> {
	/**
	 * Parse single object. Result only contain one object.
	 * 
	 * @param soapObject
	 *            SoapObject
	 * @return T
	 */
	T parseOne(SoapObject soapObject);

	/**
	 * Parse object list. Result only contain list object.
	 * 
	 * @param soapObject
	 *            SoapObject
	 * @return List<T>
	 */
	List<T> parseList(SoapObject soapObject);
}
