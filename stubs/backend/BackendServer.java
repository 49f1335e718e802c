/*
 * Stand-in for the backend server that takes pings and GCM registration ids: it prints each
 * POST's path, auth token and body (one line of JSON) on one line and answers 200.
 * By hand: java -cp target/classes backend.BackendServer
 */
package backend;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.PrintStream;
import java.net.InetSocketAddress;

public class BackendServer {

    /** The port of base_server_url in res/values/branding.xml. */
    public static final int PORT = 8765;

    public static HttpServer start(int port, final PrintStream log) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/", exchange -> {
            String body = new BufferedReader(new InputStreamReader(exchange.getRequestBody(), "UTF-8")).readLine();
            log.println(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath() + " "
                    + exchange.getRequestHeaders().getFirst("Authorization") + " " + body);
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        return server;
    }

    public static void main(String[] args) throws IOException {
        start(PORT, System.out);
        System.out.println("Backend stand-in listening on http://localhost:" + PORT + "/");
    }
}
