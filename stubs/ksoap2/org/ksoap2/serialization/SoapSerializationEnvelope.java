// Stand-in for ksoap2 (not on Maven Central): only the members WebServiceUtils calls.
package org.ksoap2.serialization;

import org.ksoap2.SoapEnvelope;

/**
 * An envelope whose bodies are {@link SoapObject}s.
 */
public class SoapSerializationEnvelope extends SoapEnvelope {

    /**
     * Marks the service as .NET style. The request is always written with unprefixed parameter
     * elements, which is what .NET style means here, so this flag changes nothing else.
     */
    public boolean dotNet;

    public SoapSerializationEnvelope(int version) {
        super(version);
    }

    /** Sets the object to send as the body of the request. */
    public void setOutputSoapObject(Object soapObject) {
        bodyOut = soapObject;
    }

    /**
     * Returns the value of the first property of the received body, or null when nothing was
     * received or the body has no properties.
     */
    public Object getResponse() {
        if (!(bodyIn instanceof SoapObject)) {
            return null;
        }
        SoapObject body = (SoapObject) bodyIn;
        // Only the first property. ksoap2 gives a Vector when there are several.
        return body.getPropertyCount() == 0 ? null : body.getProperty(0);
    }
}
