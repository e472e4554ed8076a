/*
 * Stand-in for the ksoap2 library (not served): HttpTransportSE. call(soapAction, envelope) posts
 * the envelope to the URL and parses the answer into it; debug logs both.
 */
package org.ksoap2.transport;

import android.util.Log;

import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.xmlpull.v1.XmlPullParserException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class HttpTransportSE {
    public boolean debug;
    private final String url;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    public void call(String soapAction, SoapSerializationEnvelope envelope)
            throws IOException, XmlPullParserException {
        byte[] request = envelope.toXml().getBytes("UTF-8");
        // With debug set, this stub logs the request and response through Log.d. ksoap2 keeps them
        // in its requestDump and responseDump fields instead.
        if (debug) {
            Log.d("HttpTransportSE", "request: " + new String(request, "UTF-8"));
        }
        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setDoOutput(true);
            connection.setRequestMethod("POST");
            // This stub always sends text/xml, while ksoap2 sends application/soap+xml for SOAP
            // 1.2 envelopes.
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setRequestProperty("SOAPAction", "\"" + (soapAction == null ? "" : soapAction) + "\"");
            OutputStream os = connection.getOutputStream();
            os.write(request);
            os.close();
            InputStream is = connection.getResponseCode() >= 400 ? connection.getErrorStream() : connection.getInputStream();
            if (is == null) {
                throw new IOException("HTTP " + connection.getResponseCode());
            }
            ByteArrayOutputStream response = new ByteArrayOutputStream();
            byte[] buf = new byte[8192];
            int len;
            while ((len = is.read(buf)) != -1) {
                response.write(buf, 0, len);
            }
            is.close();
            if (debug) {
                Log.d("HttpTransportSE", "response: " + response.toString("UTF-8"));
            }
            envelope.parse(new ByteArrayInputStream(response.toByteArray()));
        } finally {
            connection.disconnect();
        }
    }
}
