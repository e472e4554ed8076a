/*
 * Stand-in for the kxml2 library (not served): an XML element (kdom Element, renamed), used for
 * SOAP headers. a(ns, name) = createElement, a(type, child) = addChild (2 = element, 4 = text).
 */
package org.a.b;

import java.util.ArrayList;
import java.util.List;

public class b {
    private String namespace;
    private String name;
    private final List<Object> children = new ArrayList<Object>();

    public b a(String namespace, String name) {
        b element = new b();
        element.namespace = namespace;
        element.name = name;
        return element;
    }

    public void a(int type, Object child) {
        children.add(type == 2 ? child : String.valueOf(child));
    }

    /** Writes the element as XML. */
    public void write(StringBuilder out) {
        out.append('<').append(name);
        if (namespace != null && namespace.length() > 0) {
            out.append(" xmlns=\"").append(org.ksoap2.a.o.escape(namespace)).append('"');
        }
        out.append('>');
        for (Object child : children) {
            if (child instanceof b) {
                ((b) child).write(out);
            } else {
                out.append(org.ksoap2.a.o.escape((String) child));
            }
        }
        out.append("</").append(name).append('>');
    }
}
