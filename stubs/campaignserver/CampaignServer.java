/*
 * Stand-in for the ads library's campaign server (UrlAds.apiAds), which can't be had here.
 * It serves one campaigns JSON file, read afresh on each request, in the data.pushs[] form that
 * GetCampaign reads, on this machine's loopback address.
 * Run alone: java stubs/campaignserver/CampaignServer.java [campaigns file] [port]
 */
package campaignserver;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CampaignServer {
    public static final String PATH = "/api/getads/user";

    /** Serves the file at PATH; port 0 takes a free port. */
    public static HttpServer start(Path campaigns, int port) throws IOException {
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), port), 0);
        server.createContext(PATH, exchange -> {
            byte[] body = Files.readAllBytes(campaigns);
            exchange.getResponseHeaders().set("Content-Type", "application/json; charset=utf-8");
            exchange.sendResponseHeaders(200, body.length);
            try (OutputStream out = exchange.getResponseBody()) {
                out.write(body);
            }
        });
        server.start();
        return server;
    }

    /** The address to give UrlAds.apiAds. */
    public static String url(HttpServer server) {
        return "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + PATH;
    }

    public static void main(String[] args) throws IOException {
        Path campaigns = Paths.get(args.length > 0 ? args[0] : "stubs/campaigns.json");
        HttpServer server = start(campaigns, args.length > 1 ? Integer.parseInt(args[1]) : 8080);
        System.out.println("Serving " + campaigns + " at " + url(server));
    }
}
