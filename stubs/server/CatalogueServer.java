// Stand-in for the project's catalogue server, which can't be had here. It answers the app's
// catalogue request (GET /channels) with catalogue.json, read anew on each request, and serves
// the placeholder images under /images/. "{server}" in the data becomes this server's address.
// Start: java stubs/server/CatalogueServer.java [port]   (port 8080 by default; run from the project root)
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CatalogueServer {

    public static void main(String[] args) throws IOException {
        int port = args.length > 0 ? Integer.parseInt(args[0]) : 8080;
        Path dir = Paths.get(System.getProperty("catalogue.dir", "stubs/server"));
        HttpServer server = HttpServer.create(new InetSocketAddress("localhost", port), 0);
        server.createContext("/channels", exchange -> {
            String json = new String(Files.readAllBytes(dir.resolve("catalogue.json")), StandardCharsets.UTF_8);
            send(exchange, "application/json", json.replace("{server}", "http://localhost:" + port).getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/images/", exchange -> {
            Path image = dir.resolve("images").resolve(Paths.get(exchange.getRequestURI().getPath()).getFileName().toString());
            if (Files.isRegularFile(image)) {
                send(exchange, "image/png", Files.readAllBytes(image));
            } else {
                exchange.sendResponseHeaders(404, -1);
                exchange.close();
            }
        });
        server.start();
        System.out.println("Catalogue server on http://localhost:" + port + "/");
    }

    private static void send(HttpExchange exchange, String type, byte[] body) throws IOException {
        exchange.getResponseHeaders().set("Content-Type", type);
        exchange.sendResponseHeaders(200, body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(body);
        }
    }
}
