/*
 * Pairs a SoapObject with a ResultParser and parses on demand: getList and getItem each hand the
 * same stored object to the parser, and no result is cached between calls.
 */
package com.alrebex.cooperate.http.core;

import java.util.List;

import org.ksoap2.serialization.SoapObject;

/**
 * 远程调用
 */
public class ParsedSoapCall<T> {
	/**
	 * the ResultParser to parse SoapObject
	 */
	private final ResultParser<T> parser;
	/**
	 * SoapObject
	 */
	SoapObject request;

	public ParsedSoapCall(SoapObject request, ResultParser<T> responseParser) {
		this.request = request;
		this.parser = responseParser;
	}

	public List<T> getList() {
		return parser.parseList(request);
	}

	public T getItem() {
		return parser.parseOne(request);
	}
}
