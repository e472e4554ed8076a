/*
 * Stand-in for the ksoap2 library (not served): SoapSerializationEnvelope (renamed). o = header
 * elements, m = the request (bodyOut), D = dotNet, l_2 = the parsed response (bodyIn). The
 * constructor takes the SOAP version (110 = 1.1, 120 = 1.2).
 */
package org.ksoap2.a;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

public class o {
    public org.a.b.b[] o;
    public Object m;
    public boolean D;
    public Object l_2;
    private final String envelopeNamespace;

    public o(int version) {
        envelopeNamespace = version >= 120 ? "http://www.w3.org/2003/05/soap-envelope"
                : "http://schemas.xmlsoap.org/soap/envelope/";
    }

    public String toXml() {
        StringBuilder out = new StringBuilder("<?xml version=\"1.0\" encoding=\"utf-8\"?>");
        out.append("<v:Envelope xmlns:v=\"").append(envelopeNamespace).append("\"><v:Header>");
        if (o != null) {
            for (org.a.b.b header : o) {
                header.write(out);
            }
        }
        out.append("</v:Header><v:Body>");
        if (m instanceof org.ksoap2.a.m) {
            ((org.ksoap2.a.m) m).write(out, true, D);
        }
        return out.append("</v:Body></v:Envelope>").toString();
    }

    /** Reads the response: the first element in the body becomes l_2; a fault throws. */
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
                    if ("Fault".equals(name)) {
                        throw new IOException("SOAP fault from the server");
                    }
                    l_2 = body instanceof org.ksoap2.a.m ? body : new org.ksoap2.a.m(null, name);
                }
                return;
            }
        }
    }

    /** An element with child elements becomes an m; a leaf element becomes its text. */
    private static Object read(XmlPullParser parser) throws IOException, XmlPullParserException {
        org.ksoap2.a.m element = new org.ksoap2.a.m(parser.getNamespace(), parser.getName());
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
                if (child instanceof org.ksoap2.a.m) {
                    element.a((org.ksoap2.a.m) child);
                } else {
                    element.f(name, child);
                }
            }
        }
        return nested ? element : text.toString();
    }

    public static String escape(String text) {
        return text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;");
    }
}
