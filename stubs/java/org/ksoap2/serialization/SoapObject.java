/*
 * Stand-in for the ksoap2 library (not served): SoapObject, a named element with properties
 * (addProperty), attributes (addAttribute) and nested objects (addSoapObject).
 */
package org.ksoap2.serialization;

import java.util.ArrayList;
import java.util.List;

public class SoapObject {
    final String namespace;
    final String name;
    final List<Object[]> properties = new ArrayList<Object[]>();
    final List<Object[]> attributes = new ArrayList<Object[]>();

    public SoapObject(String namespace, String name) {
        this.namespace = namespace;
        this.name = name;
    }

    public SoapObject addProperty(String name, Object value) {
        properties.add(new Object[]{name, value});
        return this;
    }

    public SoapObject addAttribute(String name, Object value) {
        attributes.add(new Object[]{name, value});
        return this;
    }

    public SoapObject addSoapObject(SoapObject soapObject) {
        properties.add(new Object[]{soapObject.name, soapObject});
        return this;
    }

    /** Writes the element; the root carries the namespace, children take it only for .NET (dotNet). */
    void write(StringBuilder out, boolean root, boolean dotNet) {
        boolean ns = (root || dotNet) && namespace != null && namespace.length() > 0;
        out.append('<').append(ns ? "n0:" : "").append(name);
        if (ns && root) {
            out.append(" xmlns:n0=\"").append(SoapSerializationEnvelope.escape(namespace))
                    .append('"');
        }
        for (Object[] attribute : attributes) {
            out.append(' ').append(attribute[0]).append("=\"")
                    .append(SoapSerializationEnvelope.escape(String.valueOf(attribute[1])))
                    .append('"');
        }
        out.append('>');
        for (Object[] property : properties) {
            if (property[1] instanceof SoapObject) {
                ((SoapObject) property[1]).write(out, false, dotNet);
            } else if (property[1] != null) {
                // Simple properties are written as bare text with no type attribute in this stub.
                // ksoap2 adds an xsi:type attribute to each one unless the envelope's
                // implicitTypes is set.
                String tag = (dotNet && ns ? "n0:" : "") + property[0];
                out.append('<').append(tag).append('>')
                        .append(SoapSerializationEnvelope.escape(String.valueOf(property[1])))
                        .append("</").append(tag).append('>');
            }
        }
        out.append("</").append(ns ? "n0:" : "").append(name).append('>');
    }
}
