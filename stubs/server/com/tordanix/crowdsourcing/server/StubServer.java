/*
 * Stand-in for the app's backend: the real server can't be had, so this small HTTP server answers
 * the app's Api calls from data kept in memory (seeded from stubs/server/seed.json). This file holds
 * the HTTP side (request parsing, the answer envelope, files, generated PNGs and share codes);
 * StubData holds the data and the work each call does.
 */
package com.tordanix.crowdsourcing.server;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.zxing.BarcodeFormat;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.awt.Color;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import javax.imageio.ImageIO;

/**
 * Serves {@code /api/<Controller>/<Action>[/<id>]} on the given port.
 */
public class StubServer {

    private final HttpServer server;
    private final ExecutorService executor;
    private final StubData data;

    private StubServer(HttpServer server, ExecutorService executor, StubData data) {
        this.server = server;
        this.executor = executor;
        this.data = data;
    }

    /**
     * Loads the seed (system property "stub.seed", else stubs/server/seed.json) and starts serving.
     */
    public static StubServer start(int port) {
        System.setProperty("java.awt.headless", "true");
        String seedPath = System.getProperty("stub.seed", "stubs/server/seed.json");
        try {
            String seed = new String(Files.readAllBytes(Paths.get(seedPath)), StandardCharsets.UTF_8);
            StubData data = new StubData(seed);
            HttpServer server = HttpServer.create(new InetSocketAddress(port), 0);
            ExecutorService executor = Executors.newFixedThreadPool(4);
            StubServer stub = new StubServer(server, executor, data);
            server.createContext("/api/", stub::handle);
            server.setExecutor(executor);
            server.start();
            return stub;
        } catch (IOException e) {
            throw new IllegalStateException("stub server could not start on port " + port + ": " + e, e);
        }
    }

    public void stop() {
        server.stop(0);
        executor.shutdownNow();
        try {
            executor.awaitTermination(5, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }

    /**
     * Serves on port 18080 until killed.
     */
    public static void main(String[] args) {
        start(18080);
        System.out.println("stub backend listening on http://127.0.0.1:18080/api/");
    }

    // ---------------------------------------------------------------- HTTP

    /**
     * One parsed request.
     */
    static final class Req {
        String method;
        String controller = "";
        String action = "";
        /** The path part after Controller/Action, e.g. the id of Tools/GetFile/<id>. */
        String tail = "";
        String userId;
        /** Base URL of this server as the client reached it, ending in "/api/". */
        String base;
        final Map<String, String> params = new LinkedHashMap<>();
        /** The body of a JSON post. */
        String json;
        byte[] fileBytes;
        String fileName;
        String fileType;

        String p(String name) {
            return params.get(name);
        }
    }

    /**
     * One answer: a status line code, a content type and the body.
     */
    static final class Reply {
        final int code;
        final String type;
        final byte[] body;

        Reply(int code, String type, byte[] body) {
            this.code = code;
            this.type = type;
            this.body = body;
        }

        static Reply json(JsonElement element) {
            return new Reply(200, "application/json; charset=utf-8",
                    new Gson().toJson(element).getBytes(StandardCharsets.UTF_8));
        }

        /** The envelope every Api call reads: {success, status, message, data}. */
        static Reply envelope(boolean success, int status, String message, JsonElement data) {
            JsonObject envelope = new JsonObject();
            envelope.addProperty("success", success);
            envelope.addProperty("status", status);
            envelope.addProperty("message", message);
            envelope.add("data", data);
            return json(envelope);
        }

        static Reply ok(JsonElement data) {
            return envelope(true, 200, "操作成功", data);
        }

        static Reply fail(int status, String message) {
            return envelope(false, status, message, null);
        }

        static Reply html(String title, String body) {
            String page = "<!DOCTYPE html><html><head><meta charset=\"utf-8\">"
                    + "<meta name=\"viewport\" content=\"width=device-width,initial-scale=1\"><title>" + title
                    + "</title></head><body><h3>" + title + "</h3>" + body + "</body></html>";
            return new Reply(200, "text/html; charset=utf-8", page.getBytes(StandardCharsets.UTF_8));
        }
    }

    private void handle(HttpExchange exchange) throws IOException {
        Reply reply;
        try {
            Req req = parse(exchange);
            synchronized (data) {
                reply = data.handle(req);
            }
        } catch (RuntimeException e) {
            e.printStackTrace();
            reply = Reply.fail(500, "服务器错误");
        }
        exchange.getResponseHeaders().set("Content-Type", reply.type);
        exchange.sendResponseHeaders(reply.code, reply.body.length == 0 ? -1 : reply.body.length);
        try (OutputStream out = exchange.getResponseBody()) {
            out.write(reply.body);
        }
    }

    private static Req parse(HttpExchange exchange) throws IOException {
        Req req = new Req();
        req.method = exchange.getRequestMethod();
        String path = exchange.getRequestURI().getPath().substring("/api/".length());
        String[] parts = path.split("/", 3);
        req.controller = parts.length > 0 ? parts[0] : "";
        req.action = parts.length > 1 ? parts[1] : "";
        req.tail = parts.length > 2 ? parts[2] : "";
        req.userId = exchange.getRequestHeaders().getFirst("userId");
        String host = exchange.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = "127.0.0.1:" + exchange.getLocalAddress().getPort();
        }
        req.base = "http://" + host + "/api/";
        parseForm(exchange.getRequestURI().getRawQuery(), req.params);

        byte[] body = readAll(exchange.getRequestBody());
        String type = exchange.getRequestHeaders().getFirst("Content-Type");
        type = type == null ? "" : type;
        if (type.startsWith("multipart/form-data")) {
            parseMultipart(body, type, req);
        } else if (type.startsWith("application/json")) {
            req.json = new String(body, StandardCharsets.UTF_8);
        } else if (body.length > 0) {
            parseForm(new String(body, StandardCharsets.UTF_8), req.params);
        }
        return req;
    }

    private static void parseForm(String form, Map<String, String> into) {
        if (form == null || form.isEmpty()) {
            return;
        }
        for (String pair : form.split("&")) {
            if (pair.isEmpty()) {
                continue;
            }
            int eq = pair.indexOf('=');
            String name = eq < 0 ? pair : pair.substring(0, eq);
            String value = eq < 0 ? "" : pair.substring(eq + 1);
            into.put(URLDecoder.decode(name, StandardCharsets.UTF_8), URLDecoder.decode(value, StandardCharsets.UTF_8));
        }
    }

    /**
     * Text parts become params; the file part is kept as bytes.
     */
    private static void parseMultipart(byte[] body, String contentType, Req req) {
        int at = contentType.indexOf("boundary=");
        if (at < 0) {
            return;
        }
        String boundaryText = contentType.substring(at + "boundary=".length()).replace("\"", "").trim();
        byte[] boundary = ("--" + boundaryText).getBytes(StandardCharsets.ISO_8859_1);
        int pos = indexOf(body, boundary, 0);
        while (pos >= 0) {
            int start = pos + boundary.length;
            if (start + 2 <= body.length && body[start] == '-' && body[start + 1] == '-') {
                break;
            }
            start += 2; // CRLF after the boundary
            int headerEnd = indexOf(body, "\r\n\r\n".getBytes(StandardCharsets.ISO_8859_1), start);
            int next = indexOf(body, boundary, start);
            if (headerEnd < 0 || next < 0) {
                break;
            }
            String headers = new String(body, start, headerEnd - start, StandardCharsets.UTF_8);
            int contentStart = headerEnd + 4;
            int contentEnd = next - 2; // CRLF before the next boundary
            byte[] content = new byte[Math.max(0, contentEnd - contentStart)];
            System.arraycopy(body, contentStart, content, 0, content.length);
            String name = headerValue(headers, "name");
            String fileName = headerValue(headers, "filename");
            if (fileName != null) {
                req.fileBytes = content;
                req.fileName = fileName;
                for (String line : headers.split("\r\n")) {
                    if (line.toLowerCase().startsWith("content-type:")) {
                        req.fileType = line.substring("content-type:".length()).trim();
                    }
                }
            } else if (name != null) {
                req.params.put(name, new String(content, StandardCharsets.UTF_8));
            }
            pos = next;
        }
    }

    private static String headerValue(String headers, String key) {
        String marker = key + "=\"";
        int at = headers.indexOf("; " + marker);
        if (at < 0) {
            return null;
        }
        int start = at + 2 + marker.length();
        int end = headers.indexOf('"', start);
        return end < 0 ? null : headers.substring(start, end);
    }

    private static int indexOf(byte[] data, byte[] pattern, int from) {
        outer:
        for (int i = Math.max(0, from); i <= data.length - pattern.length; i++) {
            for (int j = 0; j < pattern.length; j++) {
                if (data[i + j] != pattern[j]) {
                    continue outer;
                }
            }
            return i;
        }
        return -1;
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] chunk = new byte[8192];
        int n;
        while ((n = in.read(chunk)) > 0) {
            out.write(chunk, 0, n);
        }
        return out.toByteArray();
    }

    // ---------------------------------------------------------------- images

    /**
     * A PNG of the given size filled with a colour, with a line of text in the middle.
     */
    static byte[] picture(int width, int height, String color, String text) {
        BufferedImage image = new BufferedImage(width, height, BufferedImage.TYPE_INT_RGB);
        Graphics2D g = image.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_TEXT_ANTIALIASING, RenderingHints.VALUE_TEXT_ANTIALIAS_ON);
        g.setColor(Color.decode(color));
        g.fillRect(0, 0, width, height);
        if (text != null && !text.isEmpty()) {
            g.setColor(Color.WHITE);
            g.setFont(new Font(Font.SANS_SERIF, Font.BOLD, Math.max(12, height / 6)));
            int textWidth = g.getFontMetrics().stringWidth(text);
            g.drawString(text, Math.max(4, (width - textWidth) / 2), height / 2 + g.getFontMetrics().getAscent() / 3);
        }
        g.dispose();
        return png(image);
    }

    /**
     * A PNG of a QR code holding the text, size pixels square.
     */
    static byte[] qrPng(String text, int size) {
        BitMatrix modules;
        try {
            modules = new QRCodeWriter().encode(text, BarcodeFormat.QR_CODE, size, size);
        } catch (WriterException e) {
            throw new IllegalArgumentException(e);
        }
        BufferedImage image = new BufferedImage(size, size, BufferedImage.TYPE_INT_RGB);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                image.setRGB(x, y, modules.get(x, y) ? 0x000000 : 0xFFFFFF);
            }
        }
        return png(image);
    }

    private static byte[] png(BufferedImage image) {
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            ImageIO.write(image, "png", out);
            return out.toByteArray();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }
}
