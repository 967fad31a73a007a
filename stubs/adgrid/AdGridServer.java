/*
 * Stand-in for the ad-grid service: a small HTTP server on loopback. GET /apps answers the JSON
 * data file of promoted apps; /click?package=P counts a click on P and answers the count.
 * Run: java stubs/adgrid/AdGridServer.java PORT APPS_FILE
 */
package adgrid;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class AdGridServer {

    public static final Map<String, Integer> clicks = new ConcurrentHashMap<>();

    public static void main(String[] args) throws IOException {
        start(Integer.parseInt(args[0]), Paths.get(args[1]));
    }

    public static HttpServer start(int port, Path appsFile) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/apps", exchange -> respond(exchange, Files.readAllBytes(appsFile)));
        server.createContext("/click", exchange -> {
            String pkg = URLDecoder.decode(exchange.getRequestURI().getRawQuery().replace("package=", ""), "UTF-8");
            int count = clicks.merge(pkg, 1, Integer::sum);
            respond(exchange, String.valueOf(count).getBytes("UTF-8"));
        });
        server.start();
        return server;
    }

    private static void respond(HttpExchange exchange, byte[] body) throws IOException {
        exchange.sendResponseHeaders(200, body.length);
        OutputStream out = exchange.getResponseBody();
        out.write(body);
        out.close();
    }

}
