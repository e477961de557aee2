/*
 * Stand-in for the image feed server that the app's feed links point at, which can't be had here.
 * Run: java stubs/server/feed/FeedServer.java DIR PORT
 * GET /NAME.json lists the files in DIR/NAME/ as {"images":[{"title":…,"url":…}]}, read anew at
 * each request, with URLs back to this server; GET /NAME/FILE answers that file; the rest is 404.
 */
package feed;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.URI;
import java.net.URISyntaxException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FeedServer {

    private static final Pattern FEED = Pattern.compile("/([^/.][^/]*)\\.json");
    private static final Pattern IMAGE = Pattern.compile("/([^/.][^/]*)/([^/.][^/]*)");

    public static void main(String[] args) throws IOException {
        HttpServer server = start(new File(args[0]), Integer.parseInt(args[1]));
        System.out.println("Serving " + args[0] + " on port " + server.getAddress().getPort());
    }

    /** Serves dir on the loopback address at port (0 takes a free one). */
    public static HttpServer start(File dir, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext("/", exchange -> {
            try {
                serve(dir, exchange);
            } finally {
                exchange.close();
            }
        });
        server.start();
        return server;
    }

    private static void serve(File dir, HttpExchange exchange) throws IOException {
        String path = exchange.getRequestURI().getPath();
        Matcher feed = FEED.matcher(path);
        Matcher image = IMAGE.matcher(path);
        if (feed.matches() && new File(dir, feed.group(1)).isDirectory()) {
            String[] files = new File(dir, feed.group(1)).list();
            Arrays.sort(files);
            StringBuilder json = new StringBuilder("{\"images\":[");
            for (String file : files) {
                String url = "http://" + exchange.getRequestHeaders().getFirst("Host") + encode("/" + feed.group(1) + "/" + file);
                json.append(json.charAt(json.length() - 1) == '[' ? "" : ",")
                        .append("{\"title\":").append(quote(file)).append(",\"url\":").append(quote(url)).append('}');
            }
            send(exchange, "application/json", json.append("]}").toString().getBytes(StandardCharsets.UTF_8));
        } else if (image.matches() && new File(dir, path).isFile()) {
            File file = new File(dir, path);
            String type = Files.probeContentType(file.toPath());
            send(exchange, type != null ? type : "application/octet-stream", Files.readAllBytes(file.toPath()));
        } else {
            exchange.sendResponseHeaders(404, -1);
        }
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }

    private static String encode(String path) {
        try {
            return new URI(null, null, path, null).toASCIIString();
        } catch (URISyntaxException e) {
            throw new IllegalArgumentException(e);
        }
    }

    private static String quote(String s) {
        return '"' + s.replace("\\", "\\\\").replace("\"", "\\\"") + '"';
    }
}
