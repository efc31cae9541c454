// Stand-in for ksoap2 (not on Maven Central): only the members WebServiceUtils calls.
package org.ksoap2.transport;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;
import org.xmlpull.v1.XmlPullParserFactory;

/**
 * Sends SOAP 1.1 requests over HTTP with {@link HttpURLConnection}.
 */
public class HttpTransportSE {

    private static final String ENV_NS = "http://schemas.xmlsoap.org/soap/envelope/";
    private static final int TIMEOUT_MILLIS = 20000;

    private final String url;

    /** Accepted for compatibility; it has no effect. */
    public boolean debug;

    public HttpTransportSE(String url) {
        this.url = url;
    }

    /**
     * Posts the envelope's outgoing {@link SoapObject} and stores the received body, a
     * {@link SoapObject} holding each child element's text as a String property, in
     * {@code envelope.bodyIn}.
     *
     * @throws HttpResponseException if the HTTP status is not 200
     * @throws IOException if the connection fails or the reply is a SOAP fault
     * @throws XmlPullParserException if the reply is not well-formed XML
     */
    public void call(String soapAction, SoapEnvelope envelope)
            throws HttpResponseException, IOException, XmlPullParserException {
        byte[] request = buildRequest((SoapObject) envelope.bodyOut).getBytes(StandardCharsets.UTF_8);

        HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
        try {
            connection.setConnectTimeout(TIMEOUT_MILLIS);
            connection.setReadTimeout(TIMEOUT_MILLIS);
            connection.setRequestMethod("POST");
            connection.setDoOutput(true);
            connection.setRequestProperty("SOAPAction", "\"" + soapAction + "\"");
            connection.setRequestProperty("Content-Type", "text/xml;charset=utf-8");
            connection.setFixedLengthStreamingMode(request.length);
            try (OutputStream out = connection.getOutputStream()) {
                out.write(request);
            }

            int status = connection.getResponseCode();
            if (status != HttpURLConnection.HTTP_OK) {
                drain(connection.getErrorStream());
                throw new HttpResponseException("HTTP request failed, HTTP status: " + status, status);
            }
            try (InputStream in = connection.getInputStream()) {
                envelope.bodyIn = parseResponse(in);
            }
        } finally {
            connection.disconnect();
        }
    }

    private static String buildRequest(SoapObject body) {
        StringBuilder xml = new StringBuilder();
        xml.append("<?xml version=\"1.0\" encoding=\"utf-8\"?>")
                .append("<soap:Envelope xmlns:soap=\"").append(ENV_NS).append("\">")
                .append("<soap:Body>")
                .append("<n0:").append(body.getName())
                .append(" xmlns:n0=\"").append(escape(body.getNamespace())).append("\">");
        for (int i = 0; i < body.getPropertyCount(); i++) {
            String name = body.getPropertyName(i);
            Object value = body.getProperty(i);
            xml.append('<').append(name).append('>');
            if (value != null) {
                // A nested SoapObject value is written as its toString text here, whereas ksoap2
                // serializes it as child elements.
                xml.append(escape(value.toString()));
            }
            xml.append("</").append(name).append('>');
        }
        xml.append("</n0:").append(body.getName()).append('>')
                .append("</soap:Body>")
                .append("</soap:Envelope>");
        return xml.toString();
    }

    private static String escape(String text) {
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            switch (c) {
                case '&': sb.append("&amp;"); break;
                case '<': sb.append("&lt;"); break;
                case '>': sb.append("&gt;"); break;
                case '"': sb.append("&quot;"); break;
                case '\'': sb.append("&apos;"); break;
                default: sb.append(c);
            }
        }
        return sb.toString();
    }

    /**
     * Returns the first element inside the SOAP Body as a SoapObject, or null if the Body is
     * empty or missing.
     */
    private static SoapObject parseResponse(InputStream in) throws IOException, XmlPullParserException {
        XmlPullParserFactory factory = XmlPullParserFactory.newInstance();
        factory.setNamespaceAware(true);
        XmlPullParser parser = factory.newPullParser();
        parser.setInput(in, null);

        parser.nextTag(); // the Envelope
        String envNs = parser.getNamespace();
        int event;
        while ((event = parser.next()) != XmlPullParser.END_DOCUMENT) {
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if (parser.getDepth() == 2 && "Body".equals(parser.getName())
                    && envNs.equals(parser.getNamespace())) {
                return parseBody(parser, envNs);
            }
            // Header content is discarded here, whereas ksoap2 keeps the parsed header elements on
            // the envelope.
            readText(parser); // skip any other element, such as a Header
        }
        return null;
    }

    /** Parses the Body element the parser is positioned on. */
    private static SoapObject parseBody(XmlPullParser parser, String envNs)
            throws IOException, XmlPullParserException {
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document in SOAP Body");
            }
            if (event != XmlPullParser.START_TAG) {
                continue;
            }
            if ("Fault".equals(parser.getName()) && envNs.equals(parser.getNamespace())) {
                throw new IOException("SOAP fault: " + readFaultString(parser));
            }
            SoapObject result = new SoapObject(parser.getNamespace(), parser.getName());
            while ((event = parser.next()) != XmlPullParser.END_TAG) {
                if (event == XmlPullParser.START_TAG) {
                    String name = parser.getName();
                    // Each property is a plain String holding all nested text, whereas ksoap2
                    // gives text-only elements as SoapPrimitive and elements with children as
                    // nested SoapObject.
                    result.addProperty(name, readText(parser));
                }
            }
            return result;
        }
        return null;
    }

    private static String readFaultString(XmlPullParser parser) throws IOException, XmlPullParserException {
        String faultString = null;
        int event;
        while ((event = parser.next()) != XmlPullParser.END_TAG) {
            if (event == XmlPullParser.START_TAG) {
                boolean isFaultString = "faultstring".equals(parser.getName());
                String text = readText(parser);
                if (isFaultString) {
                    faultString = text;
                }
            }
        }
        return faultString;
    }

    /**
     * Returns all text inside the element the parser is positioned on and leaves the parser on
     * its end tag.
     */
    private static String readText(XmlPullParser parser) throws IOException, XmlPullParserException {
        StringBuilder text = new StringBuilder();
        int depth = parser.getDepth();
        int event;
        while (!((event = parser.next()) == XmlPullParser.END_TAG && parser.getDepth() == depth)) {
            if (event == XmlPullParser.TEXT) {
                text.append(parser.getText());
            } else if (event == XmlPullParser.END_DOCUMENT) {
                throw new XmlPullParserException("Unexpected end of document");
            }
        }
        return text.toString();
    }

    private static void drain(InputStream in) throws IOException {
        if (in == null) {
            return;
        }
        try (InputStream stream = in) {
            byte[] buffer = new byte[4096];
            while (stream.read(buffer) != -1) {
                // discard
            }
        }
    }
}
