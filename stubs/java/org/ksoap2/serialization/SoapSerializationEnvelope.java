/*
 * Stand-in for the ksoap2 library (not served): SoapSerializationEnvelope, a SOAP envelope with
 * header elements (headerOut), the request (bodyOut), the parsed response (bodyIn) and the .NET
 * switch (dotNet). The constructor takes the SOAP version (110 = 1.1, 120 = 1.2).
 */
package org.ksoap2.serialization;

import android.util.Xml;

import org.kxml2.kdom.Element;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class SoapSerializationEnvelope {
    public Element[] headerOut;
    public Object bodyOut;
    public boolean dotNet;
    public Object bodyIn;
    private final String envelopeNamespace;

    public SoapSerializationEnvelope(int version) {
        envelopeNamespace = version >= 120 ? "http://www.w3.org/2003/05/soap-envelope"
                : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public String toXml() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<v:Envelope xmlns:v=\"").append(envelopeNamespace).append("\"><v:Header>");
        if (headerOut != null) {
            for (Element header : headerOut) {
                header.write(out);
            }
        }
        out.append("</v:Header><v:Body>");
        if (bodyOut instanceof SoapObject) {
            ((SoapObject) bodyOut).write(out, true, dotNet);
        }
        return out.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the response: the first element in the body becomes bodyIn; a fault throws. */
    public void parse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParser parser = Xml.newPullParser();
        parser.setFeature(XmlPullParser.FEATURE_PROCESS_NAMESPACES, true);
        parser.setInput(in, null);
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event == XmlPullParser.START_TAG && "Body".equals(parser.getName())) {
                while ((event = parser.next()) != XmlPullParser.START_TAG && event != XmlPullParser.END_DOCUMENT) {
                }
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    Object body = read(parser);
                    // A Fault body throws an IOException in this stub. In ksoap2 it is parsed into
                    // a SoapFault that is kept in bodyIn and thrown by getResponse.
                    if ("Fault".equals(name)) {
                        throw new IOException("SOAP fault from the server");
                    }
                    bodyIn = body instanceof SoapObject ? body : new SoapObject(null, name);
                }
                return;
            }
        }
    }

    /** An element with child elements becomes a SoapObject; a leaf element becomes its text. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        SoapObject element = new SoapObject(parser.getNamespace(), parser.getName());
        StringBuilder text = new StringBuilder();
        boolean nested = false;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.START_TAG) {
                nested = true;
                String name = parser.getName();
                Object child = read(parser);
                if (child instanceof SoapObject) {
                    element.addSoapObject((SoapObject) child);
                } else {
                    element.addProperty(name, child);
                }
            }
        }
        // A text-only element comes back here as a plain String, and its attributes are skipped.
        // ksoap2 returns such an untyped leaf as a SoapPrimitive.
        return nested ? element : text.toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
