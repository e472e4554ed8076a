/*
 * Sends a SOAP request built by a SoapRequestBuilder to the problem service and reports the parsed
 * reply to a ResultHandler. The run method calls sendRequest on the current thread, so the task is
 * meant to run on a worker such as ThreadPoolManager's. sendRequest attaches an authorization
 * header, calls the service and wraps the reply body with the ResultParser in a ParsedSoapCall.
 * Any failure in that path yields null, which run turns into FAILURE_CODE; a result becomes
 * SUCCESS_CODE with the ParsedSoapCall in obj.
 */
package com.alrebex.cooperate.http.util;

import android.content.Context;
import android.os.Looper;
import android.os.Message;

import com.alrebex.cooperate.common.AppConfig;
import com.alrebex.cooperate.http.core.ParsedSoapCall;
import com.alrebex.cooperate.http.core.ResultParser;
import com.alrebex.cooperate.http.core.SoapRequestBuilder;

import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.kxml2.kdom.Element;

public class SoapRequestTask<O, I> implements Runnable {
	private final SoapRequestBuilder<O> requestSource;
	private final boolean isSilent;
	private final ResultHandler handler;
	private final ResultParser<I> responseParser;

	/**
	 * The Context argument is accepted but not stored.
	 */
	public SoapRequestTask(Context context, SoapRequestBuilder<O> requestSource, ResultParser<I> responseParser,
	                       boolean isSilent, ResultHandler handler) {
		this.requestSource = requestSource;
		this.isSilent = isSilent;
		this.handler = handler;
		this.responseParser = responseParser;
	}

	public void run() {
		if (Looper.myLooper() == null) {
			Looper.prepare();
		}
		boolean flag = this.isSilent;

		ParsedSoapCall<I> responseParsed = sendRequest(requestSource);
		if (responseParsed != null && handler != null) {
			@SuppressWarnings("unused") java.util.List<I> obj = responseParsed.getList();
			Message message = new Message();
			// pass the parsed result on to the handler
			message.what = ResultHandler.SUCCESS_CODE;
			message.obj = responseParsed;
			handler.sendMessage(message);
		} else if (handler != null) {
			Message message = new Message();
			message.what = ResultHandler.FAILURE_CODE;
			handler.sendMessage(message);
		}
	}

	private static final String AUTH_HEADER_NAME = "authorization";
	private static final String USERNAME_KEY = "username";
	private static final String PASSWORD_KEY = "password";
	private static final String ADMIN_USERNAME = "admin";
	private static final String ADMIN_PASSWORD = "<PASSWORD>";

	// authorization header element with username and password child elements
	private Element[] buildAuthHeaders() {
		// Builds one authorization element whose two children, username and password, each hold a
		// single text node; the result is the envelope's only header.
		Element[] headers = {new Element().createElement("", AUTH_HEADER_NAME)};
		Element username = new Element().createElement("", USERNAME_KEY);
		// Node type 4 is the kxml2 TEXT type, so the value is added as text content.
		username.addChild(4, ADMIN_USERNAME);

		Element password = new Element().createElement("", PASSWORD_KEY);
		password.addChild(4, ADMIN_PASSWORD);

		// Node type 2 is the kxml2 ELEMENT type, nesting each credential element inside the
		// authorization element.
		headers[0].addChild(2, username);
		headers[0].addChild(2, password);
		return headers;
	}

	private ParsedSoapCall<I> sendRequest(SoapRequestBuilder<O> soapRequestSource) {
		try {
			// 创建envelope，并设置请求头和请求体
			SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(110);
			envelope.headerOut = buildAuthHeaders();
			envelope.bodyOut = soapRequestSource.getSoapRequest();
			// 设置是否调用的是.Net开发的WebService
			envelope.dotNet = false;
			// 创建HttpTransportSE对象
			HttpTransportSE transportSE =
					new HttpTransportSE(AppConfig.ServerConfig.problemServiceUrl);
			// With debug on, the transport keeps the raw request and response text so they can be
			// read after the call.
			transportSE.debug = true;
			// 调用WebService
			transportSE.call("", envelope);
			// Exceptions from the transport, a fault, or a reply body that is not a SoapObject are
			// caught, so the caller sees only null.
			return new ParsedSoapCall<I>((SoapObject) envelope.bodyIn, responseParser);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}
}
