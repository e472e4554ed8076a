/*
 * Stand-in for the ksoap2 library (not served): SoapEnvelope, here only its SOAP version constants
 * (SoapSerializationEnvelope extends it).
 */
package org.ksoap2;

public class SoapEnvelope {
    /** SOAP 1.1 */
    public static final int VER11 = 110;
    /** SOAP 1.2 */
    public static final int VER12 = 120;
}
