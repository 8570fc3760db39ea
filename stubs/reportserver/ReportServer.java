// Stand-in for the SDK's report server (a game's server, not rebuilt): an HTTP server on loopback
// that takes the reports BasicAPI posts (apply, finish, user guide), prints each, answers code 0,
// and gives every apply report a new server_eid.
// Run: java stubs/reportserver/ReportServer.java [port]   (the manifest's gsdk_server: 8765)
package reportserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class ReportServer {
    /** Every report taken so far, as its path, a space and its JSON body. */
    public static final List<String> reports = Collections.synchronizedList(new ArrayList<String>());
    private static HttpServer server;
    private static int lastEid;

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8765;
        start(port);
        System.out.println("report server on 127.0.0.1:" + port);
    }

    /** Starts the server once; later calls find it running. */
    public static synchronized void start(int port) throws IOException {
        if (server != null) {
            return;
        }
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", new HttpHandler() {
            @Override
            public void handle(HttpExchange exchange) throws IOException {
                String path = exchange.getRequestURI().getPath();
                String report = path + " " + new String(exchange.getRequestBody().readAllBytes(), StandardCharsets.UTF_8);
                System.out.println(report);
                String data = "{}";
                synchronized (ReportServer.class) {
                    reports.add(report);
                    if (path.endsWith("/apply")) {
                        data = "{\"server_eid\":\"eid-" + (++lastEid) + "\"}";
                    }
                }
                byte[] reply = ("{\"code\":0,\"msg\":\"ok\",\"data\":" + data + "}").getBytes(StandardCharsets.UTF_8);
                exchange.getResponseHeaders().set("Content-Type", "application/json");
                exchange.sendResponseHeaders(200, reply.length);
                OutputStream out = exchange.getResponseBody();
                out.write(reply);
                out.close();
            }
        });
        server.start();
    }
}
