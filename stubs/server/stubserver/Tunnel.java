package stubserver;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.KeyStore;
import java.security.PrivateKey;
import java.security.Signature;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.concurrent.ExecutorService;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;
import javax.net.ssl.SSLSocket;
import javax.net.ssl.TrustManagerFactory;

/**
 * The proxy port: plain requests are piped to the HttpServer as they come; {@code CONNECT host:443} is answered,
 * TLS is spoken on the tunnel with a certificate for that host (signed by a CA made at start), and the decrypted
 * stream is piped to the same HttpServer.
 */
class Tunnel {

    private final ServerSocket socket;
    private final int backendPort;
    private final ExecutorService pool;
    private final KeyPair caKey, hostKey;
    final X509Certificate ca;
    private final Map<String, SSLContext> contexts = new HashMap<>();
    private final java.util.Set<Socket> open = java.util.Collections.synchronizedSet(new java.util.HashSet<>());

    Tunnel(int port, int backendPort, ExecutorService pool) throws Exception {
        this.backendPort = backendPort;
        this.pool = pool;
        KeyPairGenerator g = KeyPairGenerator.getInstance("RSA");
        g.initialize(2048);
        caKey = g.generateKeyPair();
        hostKey = g.generateKeyPair();
        ca = cert("stubserver CA", "stubserver CA", caKey.getPublic().getEncoded(), caKey.getPrivate(), null);
        socket = new ServerSocket(port, 50, InetAddress.getByName("127.0.0.1"));
        pool.execute(this::accept);
    }

    int port() {
        return socket.getLocalPort();
    }

    void close() throws IOException {
        socket.close();
        synchronized (open) {
            for (Socket s : open) s.close();
        }
    }

    /** A client context that trusts the CA (so every tunnelled host). */
    SSLContext clientContext() throws Exception {
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        ks.setCertificateEntry("stubserver-ca", ca);
        TrustManagerFactory tmf = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
        tmf.init(ks);
        SSLContext c = SSLContext.getInstance("TLS");
        c.init(null, tmf.getTrustManagers(), null);
        return c;
    }

    private void accept() {
        while (!socket.isClosed()) {
            try {
                Socket s = socket.accept();
                open.add(s);
                pool.execute(() -> serve(s));
            } catch (IOException e) {
                return;
            }
        }
    }

    private void serve(Socket client) {
        try {
            InputStream in = client.getInputStream();
            String line = readLine(in);
            if (line.startsWith("CONNECT ")) {
                while (!readLine(in).isEmpty()) {
                    // skip the headers
                }
                String target = line.split(" ")[1];
                // Unlike a standard HTTP proxy, which answers CONNECT by opening a connection to
                // the named host and port, this stub keeps only the host name, dropping any port
                // such as 443 or 8443. It reports success before connecting anywhere and never
                // contacts that host. The host name serves only to pick the certificate, and every
                // tunnel ends at the local backend port.
                String host = target.contains(":") ? target.substring(0, target.lastIndexOf(':')) : target;
                OutputStream out = client.getOutputStream();
                out.write("HTTP/1.1 200 Connection Established\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1));
                out.flush();
                SSLSocket tls = (SSLSocket) context(host).getSocketFactory().createSocket(client, host, client.getPort(), true);
                tls.setUseClientMode(false);
                tls.startHandshake();
                pipe(tls, new byte[0]);
            } else {
                pipe(client, (line + "\r\n").getBytes(StandardCharsets.ISO_8859_1));
            }
        } catch (Exception e) {
            BackendServer.log("tunnel: " + e);
            try {
                client.close();
            } catch (IOException ignored) {
            }
        }
    }

    /** Connects the client to the HttpServer, first sending what was already read. */
    private void pipe(Socket client, byte[] head) throws IOException {
        Socket backend = new Socket(InetAddress.getByName("127.0.0.1"), backendPort);
        open.add(backend);
        backend.getOutputStream().write(head);
        pool.execute(() -> copy(backend, client));
        copy(client, backend);
    }

    private void copy(Socket from, Socket to) {
        byte[] buf = new byte[8192];
        try {
            InputStream in = from.getInputStream();
            OutputStream out = to.getOutputStream();
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
                out.flush();
            }
        } catch (IOException ignored) {
            // the other side closed
        }
        try {
            to.close();
            from.close();
        } catch (IOException ignored) {
        }
        open.remove(from);
        open.remove(to);
    }

    private static String readLine(InputStream in) throws IOException {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        int c;
        while ((c = in.read()) >= 0 && c != '\n') {
            if (c != '\r') b.write(c);
        }
        return b.toString("ISO-8859-1");
    }

    /** The server context for a host: its certificate signed by the CA, cached. */
    private synchronized SSLContext context(String host) throws Exception {
        SSLContext c = contexts.get(host);
        if (c != null) return c;
        X509Certificate leaf = cert(host, "stubserver CA", hostKey.getPublic().getEncoded(), caKey.getPrivate(), host);
        KeyStore ks = KeyStore.getInstance(KeyStore.getDefaultType());
        ks.load(null, null);
        char[] pw = "stub".toCharArray();
        ks.setKeyEntry("host", hostKey.getPrivate(), pw, new Certificate[]{leaf, ca});
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm());
        kmf.init(ks, pw);
        c = SSLContext.getInstance("TLS");
        c.init(kmf.getKeyManagers(), null, null);
        contexts.put(host, c);
        return c;
    }

    // ---- a minimal X.509 v3 certificate in DER (SHA256withRSA): a CA when dnsName is null, else a host ----

    private static final byte[] SHA256_RSA = der(0x30, der(0x06, bytes(0x2A, 0x86, 0x48, 0x86, 0xF7, 0x0D, 0x01, 0x01, 0x0B)), der(0x05));

    private static X509Certificate cert(String subject, String issuer, byte[] publicKeyInfo, PrivateKey signer, String dnsName)
            throws Exception {
        SimpleDateFormat utc = new SimpleDateFormat("yyMMddHHmmss'Z'");
        utc.setTimeZone(TimeZone.getTimeZone("UTC"));
        long now = System.currentTimeMillis();
        byte[] ext = dnsName == null
                // basicConstraints, critical: cA TRUE
                ? der(0x30, der(0x06, bytes(0x55, 0x1D, 0x13)), der(0x01, bytes(0xFF)), der(0x04, der(0x30, der(0x01, bytes(0xFF)))))
                // subjectAltName: dNSName
                : der(0x30, der(0x06, bytes(0x55, 0x1D, 0x11)), der(0x04, der(0x30, der(0x82, dnsName.getBytes(StandardCharsets.US_ASCII)))));
        byte[] tbs = der(0x30,
                der(0xA0, der(0x02, bytes(2))),
                der(0x02, BigInteger.valueOf(System.nanoTime() & Long.MAX_VALUE).toByteArray()),
                SHA256_RSA,
                name(issuer),
                der(0x30, der(0x17, utc.format(new Date(now - 86400000L)).getBytes(StandardCharsets.US_ASCII)),
                        der(0x17, utc.format(new Date(now + 3650 * 86400000L)).getBytes(StandardCharsets.US_ASCII))),
                name(subject),
                publicKeyInfo,
                der(0xA3, der(0x30, ext)));
        Signature sig = Signature.getInstance("SHA256withRSA");
        sig.initSign(signer);
        sig.update(tbs);
        byte[] bits = sig.sign();
        byte[] bitString = new byte[bits.length + 1];
        System.arraycopy(bits, 0, bitString, 1, bits.length);
        byte[] cert = der(0x30, tbs, SHA256_RSA, der(0x03, bitString));
        return (X509Certificate) CertificateFactory.getInstance("X.509").generateCertificate(new java.io.ByteArrayInputStream(cert));
    }

    /** A Name with one CN. */
    private static byte[] name(String cn) {
        return der(0x30, der(0x31, der(0x30, der(0x06, bytes(0x55, 0x04, 0x03)), der(0x0C, cn.getBytes(StandardCharsets.UTF_8)))));
    }

    private static byte[] der(int tag, byte[]... parts) {
        ByteArrayOutputStream content = new ByteArrayOutputStream();
        for (byte[] p : parts) content.write(p, 0, p.length);
        int n = content.size();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.write(tag);
        if (n < 128) {
            out.write(n);
        } else if (n < 256) {
            out.write(0x81);
            out.write(n);
        } else {
            out.write(0x82);
            out.write(n >> 8);
            out.write(n & 0xff);
        }
        out.write(content.toByteArray(), 0, n);
        return out.toByteArray();
    }

    private static byte[] bytes(int... v) {
        byte[] b = new byte[v.length];
        for (int i = 0; i < v.length; i++) b[i] = (byte) v[i];
        return b;
    }
}
