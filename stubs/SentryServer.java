// Stand-in for the Sentry server: takes envelope POSTs on a loopback port, prints each, answers 200.
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.zip.GZIPInputStream;

public final class SentryServer {

    public static void main(String[] args) throws Exception {
        int port = Integer.parseInt(args[0]);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/api/", exchange -> {
            InputStream body = exchange.getRequestBody();
            if ("gzip".equalsIgnoreCase(exchange.getRequestHeaders().getFirst("Content-Encoding"))) {
                body = new GZIPInputStream(body);
            }
            System.out.println(new String(body.readAllBytes(), StandardCharsets.UTF_8));
            // Answers 200 with no body and checks no auth, unlike Sentry, which rejects envelopes
            // without a valid key.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        System.out.println("Sentry stand-in listening on 127.0.0.1:" + port);
    }
}
