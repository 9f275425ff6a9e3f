// Stands in for the servers the app names (config.app.example, templates.app.example, push.example,
// api.xsolla.com), reached through ServerConfig.server = "http://127.0.0.1:<port>". It serves the item
// list, the blocked-template list and the template PNGs from the data below, keeps the device sessions
// posted to it in memory and answers Xsolla payment-token requests with a random token.
package com.obtetro.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Graphics2D;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

import javax.imageio.ImageIO;

public class StubServer {

    /** The online works: name, category id, category name, shape, colour (RGB hex). */
    static final String[][] TEMPLATES = {
            {"online_circle", "6", "Love", "circle", "E53935"},
            {"online_square", "10", "Animal", "square", "1E88E5"},
            {"online_diamond", "12", "Food", "diamond", "43A047"},
    };

    /** Names of the templates the app hides. */
    static final String BLOCKED_TEMPLATES = "[\"or8_blocked\"]";

    /** The bodies posted to /api/sessions, oldest first. */
    public static final List<String> sessions = new CopyOnWriteArrayList<>();

    private static HttpServer server;

    public static void main(String[] args) throws IOException {
        System.out.println("StubServer on http://127.0.0.1:" + start(args.length > 0 ? Integer.parseInt(args[0]) : 8080));
    }

    /** Starts serving on the port (0 picks a free one) and returns the port. */
    public static int start(int port) throws IOException {
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 0);
        String base = "http://127.0.0.1:" + server.getAddress().getPort();
        Map<String, byte[]> pngs = new HashMap<>();
        StringBuilder items = new StringBuilder("{\"page\":[");
        for (int i = 0; i < TEMPLATES.length; i++) {
            String[] t = TEMPLATES[i];
            pngs.put(t[0], png(t[3], Integer.parseInt(t[4], 16)));
            String url = base + "/templates/" + t[0];
            items.append(i > 0 ? "," : "").append("{\"id\":").append(i + 1).append(",\"name\":\"").append(t[0])
                    .append("\",\"thumbnailUrl\":\"").append(url).append("\",\"contentUrl\":\"").append(url)
                    .append("\",\"activeTime\":\"2018-4-10\",\"isPreset\":false,\"forSale\":false,\"isNew\":true,\"sequence\":").append(i + 1)
                    .append(",\"owner\":\"\",\"voxelUrl\":\"\",\"gifUrl\":\"\",\"gift\":0,\"category\":{\"id\":").append(t[1])
                    .append(",\"name\":\"").append(t[2]).append("\"}}");
        }
        byte[] itemsJson = items.append("]}").toString().getBytes(StandardCharsets.UTF_8);
        server.createContext("/services/sandbox/items", ex -> send(ex, "application/json", itemsJson));
        server.createContext("/config/blockedTemplates.json", ex -> send(ex, "application/json", BLOCKED_TEMPLATES.getBytes(StandardCharsets.UTF_8)));
        server.createContext("/templates/", ex -> {
            byte[] png = pngs.get(ex.getRequestURI().getPath().substring("/templates/".length()));
            if (png == null) {
                ex.sendResponseHeaders(404, -1);
                ex.close();
            } else {
                send(ex, "image/png", png);
            }
        });
        server.createContext("/api/sessions", ex -> {
            sessions.add(body(ex));
            send(ex, "application/json", "{}".getBytes(StandardCharsets.UTF_8));
        });
        server.createContext("/merchant/merchants/", ex -> send(ex, "application/json",
                ("{\"token\":\"" + UUID.randomUUID() + "\"}").getBytes(StandardCharsets.UTF_8)));
        server.start();
        return server.getAddress().getPort();
    }

    public static void stop() {
        server.stop(0);
    }

    /** A 20x20 white square with one solid shape in one colour. */
    static byte[] png(String shape, int rgb) throws IOException {
        BufferedImage image = new BufferedImage(20, 20, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setColor(Color.WHITE);
        g.fillRect(0, 0, 20, 20);
        g.setColor(new Color(rgb));
        if (shape.equals("circle")) {
            g.fillOval(3, 3, 14, 14);
        } else if (shape.equals("square")) {
            g.fillRect(4, 4, 12, 12);
        } else {
            g.fillPolygon(new int[]{10, 17, 10, 3}, new int[]{3, 10, 17, 10}, 4);
        }
        g.dispose();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }

    static String body(HttpExchange ex) {
        Scanner scanner = new Scanner(ex.getRequestBody(), "UTF-8").useDelimiter("\\A");
        return scanner.hasNext() ? scanner.next() : "";
    }

    static void send(HttpExchange ex, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(200, body.length);
        ex.getResponseBody().write(body);
        ex.close();
    }
}
