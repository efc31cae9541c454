// Stand-in for ksoap2 (not on Maven Central): only the members WebServiceUtils calls.
package org.ksoap2;

/**
 * A SOAP envelope: the outgoing body to send and the incoming body that was received.
 */
public class SoapEnvelope {

    /** SOAP version 1.1. */
    public static final int VER11 = 110;

    /** The SOAP version this envelope uses. */
    public final int version;

    /** The body received from the server, or null before a successful call. */
    public Object bodyIn;

    /** The body to send to the server. */
    public Object bodyOut;

    /**
     * Only records the version. ksoap2 also picks the envelope namespaces from it.
     */
    public SoapEnvelope(int version) {
        this.version = version;
    }
}
