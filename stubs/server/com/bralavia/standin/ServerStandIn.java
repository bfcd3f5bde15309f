/*
 * Accepts loopback connections on daemon pool threads and tracks each open socket so close() can
 * drop pooled keep-alive connections after restoring the saved proxy and server properties. Each
 * connection's first line is read unbuffered: a CONNECT line is answered with 200, the raw socket
 * is wrapped in a server-side TLS socket for the named host, and the decrypted stream is served;
 * any other line is passed on as the first plain request. serveHttp then loops over requests on
 * the same connection, parsing headers into lower-case keys and reading a chunked or
 * Content-Length body (empty when neither is given). It builds a Request, takes the Response from
 * app.handle, and writes it with its Content-Length, omitting the body for HEAD. The loop ends at
 * end of stream or after a request that sent "Connection: close".
 */
package com.bralavia.standin;

import java.io.*;
import java.net.*;
import java.security.*;
import java.util.*;
import java.util.concurrent.*;
import javax.net.ssl.*;

import static java.nio.charset.StandardCharsets.ISO_8859_1;

/**
 * Stands in for the app's servers (the partner API at BASE_URL, the goods API at https://api.example/, the download
 * hosts of the update config, the update package and the patch config) in tests and in the Robolectric-hosted start.
 * JDK only. It listens on 127.0.0.1:(free port) and:
 * - sets the system property "union.server" to "http://127.0.0.1:<port>/": the app's TextInfoSource reads it and
 *   AppConfig.BASE_URL becomes that address plus "app/" (plain http, reached directly: 127.* is never proxied);
 * - makes itself the JVM's HTTP and HTTPS proxy (http(s).proxyHost/Port). It answers "CONNECT host:443" itself and
 *   terminates TLS with the build's throw-away key (-Dstandin.keyStore, made by keytool in pom.xml; its certificate
 *   names the fixed hosts and is the test JVM's javax.net.ssl.trustStore), so the app's fixed https URLs reach it
 *   unchanged. close() restores the properties.
 * The answers come from {@link AppServer} and its store (stubs/server/store.json).
 */
public final class ServerStandIn implements Closeable {
    public static final class Request {
        public final String method, host, path, query; // path without the query; query may be null
        public final Map<String, String> headers;       // lower-case names
        public final byte[] body;

        Request(String method, String host, String target, Map<String, String> headers, byte[] body) {
            int q = target.indexOf('?');
            this.method = method; this.host = host; this.headers = headers; this.body = body;
            this.path = q < 0 ? target : target.substring(0, q);
            this.query = q < 0 ? null : target.substring(q + 1);
        }
    }

    public static final class Response {
        public final int status; public final String contentType; public final byte[] body;

        public Response(int status, String contentType, byte[] body) {
            this.status = status; this.contentType = contentType; this.body = body;
        }
    }

    private static final String[] PROPERTIES =
            {"http.proxyHost", "http.proxyPort", "https.proxyHost", "https.proxyPort", "union.server"};
    private final Map<String, String> savedProperties = new HashMap<>();
    private final Set<Socket> open = ConcurrentHashMap.newKeySet();
    private final ExecutorService threads = Executors.newCachedThreadPool(r -> {
        Thread t = new Thread(r, "server-stand-in"); t.setDaemon(true); return t;
    });
    private final SSLContext tls;
    private final ServerSocket server;
    public final AppServer app;

    /** Starts the stand-in with a fresh copy of its store and points the JVM's settings at it. */
    public static ServerStandIn start() throws IOException, GeneralSecurityException {
        return new ServerStandIn(System.getProperty("standin.keyStore", "target/standin/keys.p12"), "changeit".toCharArray(),
                System.getProperty("union.server.store", "stubs/server/store.json"));
    }

    /** Runs the stand-in on its own and prints the settings a JVM needs to reach it. */
    public static void main(String[] args) throws Exception {
        ServerStandIn s = start();
        System.out.println("stand-in servers on 127.0.0.1:" + s.port() + "  -Dunion.server=" + s.baseUrl()
                + " -Dhttp.proxyHost=127.0.0.1 -Dhttp.proxyPort=" + s.port()
                + " -Dhttps.proxyHost=127.0.0.1 -Dhttps.proxyPort=" + s.port());
        Thread.currentThread().join();
    }

    private ServerStandIn(String keyStoreFile, char[] password, String storeFile) throws IOException, GeneralSecurityException {
        KeyStore keys = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(keyStoreFile)) { keys.load(in, password); }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(keys, password);
        // The first provider now (Conscrypt once Robolectric has installed it, else SunJSSE); createSSLEngine() makes
        // SunJSSE set up its EC groups now, while Conscrypt may not yet be first. No ALPN: clients fall back to HTTP/1.1.
        tls = SSLContext.getInstance("TLS");
        tls.init(kmf.getKeyManagers(), null, null);
        tls.createSSLEngine();
        server = new ServerSocket(0, 50, InetAddress.getLoopbackAddress());
        app = new AppServer(new File(storeFile), baseUrl());
        threads.execute(this::acceptLoop);
        for (String p : PROPERTIES) savedProperties.put(p, System.getProperty(p));
        for (String scheme : new String[] {"http", "https"}) {
            System.setProperty(scheme + ".proxyHost", "127.0.0.1");
            System.setProperty(scheme + ".proxyPort", String.valueOf(port()));
        }
        System.setProperty("union.server", baseUrl());
    }

    public int port() { return server.getLocalPort(); }

    /** The partner API's server address; BASE_URL is this plus "app/". */
    public String baseUrl() { return "http://127.0.0.1:" + port() + "/"; }

    @Override public void close() throws IOException {
        savedProperties.forEach((k, v) -> { if (v == null) System.clearProperty(k); else System.setProperty(k, v); });
        server.close();
        for (Socket s : open) s.close(); // pooled connections must not reach a stopped stand-in
        threads.shutdownNow();
    }

    private void acceptLoop() {
        try {
            while (true) {
                Socket socket = server.accept();
                open.add(socket);
                threads.execute(() -> serve(socket));
            }
        } catch (IOException closed) { /* by close() */ }
    }

    private void serve(Socket socket) {
        try (Socket s = socket) {
            InputStream in = s.getInputStream(); // unbuffered until TLS starts: the ClientHello must stay in the socket
            String line = readLine(in);
            if (line != null && line.startsWith("CONNECT ")) {
                readHeaders(in);
                String host = line.split(" ")[1].replaceFirst(":\\d+$", "");
                s.getOutputStream().write("HTTP/1.1 200 Connection established\r\n\r\n".getBytes(ISO_8859_1));
                SSLSocket ssl = (SSLSocket) tls.getSocketFactory().createSocket(s, host, s.getPort(), true);
                ssl.setUseClientMode(false);
                serveHttp(host, null, new BufferedInputStream(ssl.getInputStream()), ssl.getOutputStream());
            } else if (line != null) {
                serveHttp(null, line, new BufferedInputStream(in), s.getOutputStream());
            }
        } catch (IOException clientGoneOrHandshakeFailed) { // the client's exception says more
            if (Boolean.getBoolean("standin.debug")) clientGoneOrHandshakeFailed.printStackTrace();
        } finally {
            open.remove(socket);
        }
    }

    /** HTTP/1.1 with keep-alive; tunnelHost is null for direct and plain-proxy requests (host from the Host header). */
    private void serveHttp(String tunnelHost, String firstLine, InputStream in, OutputStream out) throws IOException {
        for (String line = firstLine != null ? firstLine : readLine(in); line != null; line = readLine(in)) {
            String[] parts = line.split(" ", 3);
            Map<String, String> headers = readHeaders(in);
            String target = parts[1].replaceFirst("^https?://[^/]*", ""); // absolute-form -> path
            String host = tunnelHost != null ? tunnelHost : String.valueOf(headers.get("host")).replaceFirst(":\\d+$", "");
            byte[] body = readBody(in, headers);
            Request request = new Request(parts[0], host, target.isEmpty() ? "/" : target, headers, body);
            Response response = app.handle(request);
            out.write(("HTTP/1.1 " + response.status + " stand-in\r\nContent-Type: " + response.contentType
                    + "\r\nContent-Length: " + response.body.length + "\r\n\r\n").getBytes(ISO_8859_1));
            if (!"HEAD".equals(request.method)) out.write(response.body);
            out.flush();
            if ("close".equalsIgnoreCase(headers.get("connection"))) return;
        }
    }

    private static byte[] readBody(InputStream in, Map<String, String> headers) throws IOException {
        if ("chunked".equalsIgnoreCase(headers.get("transfer-encoding"))) {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            for (int size; (size = Integer.parseInt(readLine(in).split(";")[0].trim(), 16)) > 0; readLine(in)) {
                body.write(in.readNBytes(size));
            }
            readHeaders(in); // trailers
            return body.toByteArray();
        }
        String length = headers.get("content-length");
        return length == null ? new byte[0] : in.readNBytes(Integer.parseInt(length.trim()));
    }

    private static Map<String, String> readHeaders(InputStream in) throws IOException {
        Map<String, String> headers = new HashMap<>();
        for (String line; (line = readLine(in)) != null && !line.isEmpty(); ) {
            int colon = line.indexOf(':');
            if (colon > 0) headers.put(line.substring(0, colon).trim().toLowerCase(Locale.ROOT), line.substring(colon + 1).trim());
        }
        return headers;
    }

    /** One CRLF- or LF-terminated line (bytes read as ISO-8859-1) without its terminator; null at end of stream. */
    private static String readLine(InputStream in) throws IOException {
        StringBuilder line = new StringBuilder();
        for (int c; (c = in.read()) != '\n'; ) {
            if (c == -1) return line.length() == 0 ? null : line.toString();
            if (c != '\r') line.append((char) c);
        }
        return line.toString();
    }
}
