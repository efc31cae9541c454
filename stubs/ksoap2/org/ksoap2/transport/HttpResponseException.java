// Stand-in for ksoap2 (not on Maven Central): only the members WebServiceUtils calls.
package org.ksoap2.transport;

import java.io.IOException;

/**
 * Thrown when the server answers with an HTTP status other than 200.
 */
public class HttpResponseException extends IOException {

    private static final long serialVersionUID = 1L;

    private final int statusCode;

    public HttpResponseException(String message, int statusCode) {
        super(message);
        this.statusCode = statusCode;
    }

    public int getStatusCode() {
        return statusCode;
    }
}
