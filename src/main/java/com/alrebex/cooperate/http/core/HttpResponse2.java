/*
 * Holds the outcome of one HTTP call: status code, headers, body, URL and any exception. The
 * bodyAsString flag decides whether setInputStream drains the stream into a String body (UTF-8 or
 * a given charset) and closes it, or keeps the stream for the caller to read, as in downloads. A
 * read failure is stored in the exception field rather than thrown, so callers check getException
 * after setting the stream. toString renders either the exception alone or the code, headers and
 * body.
 */
package com.alrebex.cooperate.http.core;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.Map;

/**
 * HttpRespnose Result Data
 */
public class HttpResponse2 {
	/**
	 * Marks that no HTTP status has been set yet; responseCode starts at this value.
	 */
	public static final int UNSET_CODE = -1;

	private int resultCode;
	private int responseCode = UNSET_CODE;// 0,200//400,404

	private InputStream inputStream = null;
	private String body = null;
	private Map<String, List<String>> headers = null;

	private Exception exception = null;

	private String url = null;

	private boolean bodyAsString = false;

	private String contentEncoding = null;
	private int contentLength = -1;

	public HttpResponse2(boolean bodyAsString) {
		this.bodyAsString = bodyAsString;
		responseCode = UNSET_CODE;
	}

	/**
	 * Throws whenever the body was not read as text, even if setBody stored a value, so a
	 * stream-mode result is not mistaken for a missing body.
	 */
	public String getBody() {
		if (!this.bodyAsString)
			throw new RuntimeException("this result::InputStream should not be convert to String");
		return body;
	}

	public int getResultCode() {
		return this.resultCode;
	}

	public void setResultCode(int code) {
		this.resultCode = code;
	}

	public Exception getException() {
		return exception;
	}

	public void setException(Exception exception) {
		this.exception = exception;
	}

	public int getResponseCode() {
		return responseCode;
	}

	public void setResponseCode(int responseCode) {
		this.responseCode = responseCode;
	}

	public InputStream getInputStream() {
		return inputStream;
	}

	// for download situation or not string
	public void setInputStream(InputStream inputStream) throws Exception {
		// The stream is kept even in string mode, but by then it has been read to the end and
		// closed, so getInputStream is only useful when bodyAsString is false.
		this.inputStream = inputStream;
		if (bodyAsString) {
			try {
				body = readBody(inputStream);
			} catch (IOException e) {
				e.printStackTrace();
				// The error is kept for the caller and body keeps its previous value.
				this.exception = e;
			}
		}
	}

	public void setInputStream(InputStream inputStream, String charset) throws Exception {
		this.inputStream = inputStream;
		if (bodyAsString) {
			try {
				// A null charset falls back to the UTF-8 reader.
				body = charset == null ? readBody(inputStream) : readBody(inputStream, charset);
			} catch (IOException e) {
				e.printStackTrace();
				this.exception = e;
			}
		}
	}

	public Map<String, List<String>> getHeaders() {
		return headers;
	}

	public void setHeaders(Map<String, List<String>> headers) {
		this.headers = headers;
	}

	@Override
	public String toString() {
		int i;
		StringBuilder builder = new StringBuilder(2048);
		builder.append("\n-----http response-----\n");
		// When an exception is set, only it is printed and status, headers and body are left out.
		if (exception != null) {
			builder.append(exception.toString());
			return builder.toString();
		}

		builder.append("\nresponse=" + responseCode + "\n");
		builder.append("header\n");
		if (headers != null) {
			for (String key : headers.keySet()) {
				List<String> value_lst = headers.get(key);
				String value = "";
				if (value_lst != null) {
					int len = value_lst.size();
					for (i = 0; i < len; i++) {
						// Each value gets a leading space, so values [a, b] under key k produce
						// the line "  k: a b".
						value += " " + value_lst.get(i);
					}
				}
				builder.append("  " + key + ":" + value + "\n");
			}
		}
		if (body != null) {
			builder.append("----body----\n");
			builder.append(body);
		}
		return builder.toString();
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public boolean isBodyAsString() {
		return bodyAsString;
	}

	public void setBodyAsString(boolean bodyAsString) {
		this.bodyAsString = bodyAsString;
	}

	public void setContentEncoding(String contentEncoding) {
		this.contentEncoding = contentEncoding;
	}

	public void setContentLength(int contentLength) {
		this.contentLength = contentLength;
	}

	public void setBody(String body) {
		this.body = body;
	}

	private String readBody(InputStream inputStream) throws Exception {
		String result = null;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		// The whole body is buffered before decoding, so a multi-byte character split across two
		// 1024-byte chunks still decodes correctly.
		while ((len = inputStream.read(buf)) != -1) {
			outstream.write(buf, 0, len);
		}

		outstream.close();
		// Closes the caller's stream; it cannot be read again afterwards.
		inputStream.close();

		result = new String(outstream.toByteArray(), "UTF-8");
		return result;
	}

	private String readBody(InputStream inputStream, String charset) throws Exception {
		String result = null;
		ByteArrayOutputStream outstream = new ByteArrayOutputStream();
		byte[] buf = new byte[1024];
		int len;

		while ((len = inputStream.read(buf)) != -1) {
			outstream.write(buf, 0, len);
		}

		outstream.close();
		inputStream.close();

		// An unknown charset name throws UnsupportedEncodingException, an IOException, which
		// setInputStream records as the exception.
		result = new String(outstream.toByteArray(), charset);
		return result;
	}

}
