/*
 * Stand-in for the kxml2 library (not served): an XML element (kdom Element), used for SOAP
 * headers. createElement(ns, name) makes one; addChild(type, child) adds an element (2) or
 * text (4).
 */
package org.kxml2.kdom;

import org.ksoap2.serialization.SoapSerializationEnvelope;

import java.util.ArrayList;
import java.util.List;

public class Element {
    private String namespace;
    private String name;
    private final List<Object> children = new ArrayList<Object>();

    public Element createElement(String namespace, String name) {
        Element element = new Element();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    public void addChild(int type, Object child) {
        children.add(type == 2 ? child : String.valueOf(child));
    }

    /** Writes the element as XML. */
    public void write(StringBuilder out) {
        out.append('<').append(name);
        if (namespace != null && namespace.length() > 0) {
            out.append(" xmlns=\"").append(SoapSerializationEnvelope.escape(namespace)).append('"');
        }
        out.append('>');
        for (Object child : children) {
            if (child instanceof Element) {
                ((Element) child).write(out);
            } else {
                out.append(SoapSerializationEnvelope.escape((String) child));
            }
        }
        out.append("</").append(name).append('>');
    }
}
