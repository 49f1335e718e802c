/*
 * Stand-in for the backend server that takes pings and GCM registration ids: it prints each
 * POST's path, auth token and body on one line and answers 200.
 * By hand: java -cp target/classes backend.BackendServer
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.PrintStream;
import java.net.InetSocketAddress;

public class BackendServer {

    /** The port of base_server_url in res/values/branding.xml. */
    public static final int PORT = 8765;

    public static HttpServer start(int port, final PrintStream log) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new String(readAll(exchange.getRequestBody()), "UTF-8");
            log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[4096];
        for (int n; (n = in.read(buffer)) != -1; ) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    public static void main(String[] args) throws IOException {
        start(PORT, System.out);
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/");
    }
}
