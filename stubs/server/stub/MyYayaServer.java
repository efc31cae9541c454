// Stand-in for the app's IMyYaya SOAP service (a test/demo server, not the real one).
// HTTP side: SOAP 1.1 calls on /soap/IMyYaya/, the update download on /download/<file>, and a plain
// stand-in for the static map image service (/maps/api/staticmap) on every port it listens on.
package stub;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UncheckedIOException;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import javax.imageio.ImageIO;
import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;

import org.json.JSONException;
import org.json.JSONObject;
import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;

public final class MyYayaServer {
    static final String NS = "urn:MyYayaIntf-IMyYaya";
    static final String DOWNLOAD_BASE = "http://api.carlink.example:8080/download/";

    private static MyYayaServer running;

    private final YayaService service;
    private final List<HttpServer> servers = new ArrayList<>();

    private MyYayaServer(YayaService service) {
        this.service = service;
    }

    /**
     * Loads the data file and listens on 127.0.0.1 at each port (all ports share one state and
     * the same handlers). A second call in the same JVM returns the running server unchanged.
     * Throws if the data cannot be read or a port cannot be bound.
     */
    public static synchronized MyYayaServer start(String dataFile, int... ports) {
        if (running != null) return running;
        MyYayaServer s;
        try {
            JSONObject data = new JSONObject(new String(Files.readAllBytes(Paths.get(dataFile)),
                    StandardCharsets.UTF_8));
            YayaService.validate(data);
            s = new MyYayaServer(new YayaService(data, DOWNLOAD_BASE));
        } catch (IOException e) {
            throw new UncheckedIOException("cannot read data file " + dataFile, e);
        } catch (JSONException | RuntimeException e) {
            throw new IllegalStateException("bad data file " + dataFile + ": " + e.getMessage(), e);
        }
        try {
            for (int port : ports) s.listen(port);
        } catch (IOException e) {
            for (HttpServer h : s.servers) h.stop(0);
            throw new UncheckedIOException("cannot listen: " + e.getMessage(), e);
        }
        running = s;
        return s;
    }

    /** Start command: args[0] = data file (default stubs/data.json); ports 8080 and 80. */
    public static void main(String[] args) throws InterruptedException {
        String file = args.length > 0 ? args[0] : "stubs/data.json";
        start(file, 8080, 80);
        System.out.println("IMyYaya stand-in listening on 127.0.0.1:8080 and :80, data " + file);
        Thread.currentThread().join();
    }

    private void listen(int port) throws IOException {
        HttpServer h = HttpServer.create(new InetSocketAddress(InetAddress.getByName("127.0.0.1"), port), 0);
        h.createContext("/soap/IMyYaya", this::soap);
        h.createContext("/download/", this::download);
        h.createContext("/maps/api/staticmap", this::staticMap);
        h.createContext("/", ex -> send(ex, 404, "text/plain", bytes("not found")));
        h.setExecutor(Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "myyaya-stub-" + port);
            t.setDaemon(true);
            return t;
        }));
        h.start();
        servers.add(h);
    }

    // ---- SOAP ----

    private void soap(HttpExchange ex) throws IOException {
        try {
            if (!"POST".equals(ex.getRequestMethod())) {
                send(ex, 405, "text/plain", bytes("POST a SOAP envelope"));
                return;
            }
            byte[] body = ex.getRequestBody().readAllBytes();
            String method = null, aData = null;
            try {
                Element call = firstChildElement(bodyElement(parseXml(body)));
                if (call != null) {
                    method = localName(call);
                    Element a = findByLocalName(call, "AData");
                    if (a != null) aData = a.getTextContent();
                }
            } catch (Exception e) {
                // not XML we can read: the method may still come from SOAPAction
            }
            if (method == null) method = actionMethod(ex.getRequestHeaders().getFirst("SOAPAction"));
            if (method == null || method.isEmpty()) {
                send(ex, 400, "text/plain", bytes("no SOAP method"));
                return;
            }
            JSONObject reply;
            try {
                reply = service.call(method, new JSONObject(aData == null ? "" : aData.trim()));
            } catch (JSONException | RuntimeException e) {
                reply = YayaService.code(YayaService.FAIL);
            }
            System.out.println("[myyaya-stub] " + method + " " + aData + " -> " + reply.opt("Code"));
            String xml = "<?xml version=\"1.0\" encoding=\"utf-8\"?>"
                    + "<SOAP-ENV:Envelope xmlns:SOAP-ENV=\"http://schemas.xmlsoap.org/soap/envelope/\">"
                    + "<SOAP-ENV:Body><NS1:" + method + "Response xmlns:NS1=\"" + NS + "\">"
                    + "<return>" + escape(reply.toString()) + "</return>"
                    + "</NS1:" + method + "Response></SOAP-ENV:Body></SOAP-ENV:Envelope>";
            send(ex, 200, "text/xml;charset=utf-8", bytes(xml));
        } catch (JSONException e) {
            send(ex, 500, "text/plain", bytes(e.toString()));
        }
    }

    private static Document parseXml(byte[] body) throws Exception {
        DocumentBuilderFactory f = DocumentBuilderFactory.newInstance();
        f.setNamespaceAware(true);
        f.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
        DocumentBuilder b = f.newDocumentBuilder();
        b.setErrorHandler(null);
        return b.parse(new ByteArrayInputStream(body));
    }

    private static Element bodyElement(Document doc) {
        return findByLocalName(doc.getDocumentElement(), "Body");
    }

    private static Element findByLocalName(Element root, String name) {
        if (root == null) return null;
        NodeList all = root.getElementsByTagName("*");
        for (int i = 0; i < all.getLength(); i++) {
            if (name.equals(localName(all.item(i)))) return (Element) all.item(i);
        }
        return null;
    }

    private static Element firstChildElement(Element e) {
        if (e == null) return null;
        for (Node n = e.getFirstChild(); n != null; n = n.getNextSibling()) {
            if (n.getNodeType() == Node.ELEMENT_NODE) return (Element) n;
        }
        return null;
    }

    private static String localName(Node n) {
        String name = n.getLocalName() != null ? n.getLocalName() : n.getNodeName();
        return name.substring(name.indexOf(':') + 1);
    }

    /** "urn:MyYayaIntf-IMyYaya#Login", quoted or not, gives "Login". */
    private static String actionMethod(String action) {
        if (action == null) return null;
        String a = action.trim().replace("\"", "");
        int hash = a.lastIndexOf('#');
        String m = hash >= 0 ? a.substring(hash + 1) : "";
        return m.matches("\\w+") ? m : null;
    }

    static String escape(String s) {
        StringBuilder b = new StringBuilder(s.length() + 16);
        for (char c : s.toCharArray()) {
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    // ---- update download ----

    private void download(HttpExchange ex) throws IOException {
        String name = ex.getRequestURI().getPath().substring("/download/".length());
        String file = service.updateFile();
        if (file.isEmpty() || !file.equals(name)) {
            send(ex, 404, "text/plain", bytes("no such file"));
            return;
        }
        byte[] data = apkBytes(file);
        ex.getResponseHeaders().set("Content-Disposition", "attachment; filename=" + file);
        send(ex, 200, "application/vnd.android.package-archive", data);
    }

    /** Generated content for the update file: a fixed text pattern of 8 KB. */
    static byte[] apkBytes(String file) {
        byte[] unit = bytes("MyYaya stand-in update " + file + "\n");
        byte[] out = new byte[8192];
        for (int i = 0; i < out.length; i++) out[i] = unit[i % unit.length];
        return out;
    }

    // ---- static map stand-in ----

    /**
     * Stand-in for ditu.google.cn's static map: a solid-colour PNG of the asked size. No map is
     * rendered (the map renderer is not rebuilt), only an image of the right dimensions.
     */
    private void staticMap(HttpExchange ex) throws IOException {
        int w = 300, h = 250;
        String q = ex.getRequestURI().getRawQuery();
        for (String kv : q == null ? new String[0] : q.split("&")) {
            String k = URLDecoder.decode(kv.substring(0, kv.indexOf('=') < 0 ? kv.length() : kv.indexOf('=')), StandardCharsets.UTF_8);
            if (!k.equals("size") || kv.indexOf('=') < 0) continue;
            String[] wh = URLDecoder.decode(kv.substring(kv.indexOf('=') + 1), StandardCharsets.UTF_8).split("x");
            try {
                w = Math.max(1, Math.min(2048, Integer.parseInt(wh[0].trim())));
                h = Math.max(1, Math.min(2048, Integer.parseInt(wh[1].trim())));
            } catch (RuntimeException e) {
                send(ex, 400, "text/plain", bytes("bad size"));
                return;
            }
        }
        BufferedImage img = new BufferedImage(w, h, BufferedImage.TYPE_INT_RGB);
        int rgb = new Color(0xE5, 0xE3, 0xDF).getRGB(); // the usual map land colour
        for (int y = 0; y < h; y++) for (int x = 0; x < w; x++) img.setRGB(x, y, rgb);
        ByteArrayOutputStream png = new ByteArrayOutputStream();
        ImageIO.write(img, "png", png);
        send(ex, 200, "image/png", png.toByteArray());
    }

    // ---- helpers ----

    private static byte[] bytes(String s) {
        return s.getBytes(StandardCharsets.UTF_8);
    }

    private static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        try (InputStream in = ex.getRequestBody(); OutputStream out = ex.getResponseBody()) {
            in.readAllBytes();
            ex.getResponseHeaders().set("Content-Type", type);
            if ("HEAD".equals(ex.getRequestMethod())) {
                ex.getResponseHeaders().set("Content-Length", String.valueOf(body.length));
                ex.sendResponseHeaders(status, -1);
            } else {
                ex.sendResponseHeaders(status, body.length);
                out.write(body);
            }
        }
    }
}
