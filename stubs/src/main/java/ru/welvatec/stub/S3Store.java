/*
 * STAND-IN (test double): part of the SMEV 3 stand-in. Replaces an S3-compatible object store
 * (large attachments) on a development machine: path-style /s3/<bucket>/<key>, objects kept as
 * files in a folder (<root>/<bucket>/<key>). No authentication.
 */
package ru.welvatec.stub;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.util.HexFormat;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpHandler;

/**
 * PUT stores an object (or creates a bucket), GET returns it, HEAD tells whether it exists.
 * aws-chunked bodies (x-amz-content-sha256: STREAMING-..., Content-Encoding: aws-chunked) are
 * decoded. Answers carry an ETag (MD5 hex of the object).
 */
final class S3Store implements HttpHandler {

    private final Path root;

    S3Store(Path root) {
        this.root = root.toAbsolutePath().normalize();
    }

    @Override
    public void handle(HttpExchange ex) throws IOException {
        try (ex) {
            String rel = ex.getRequestURI().getPath().replaceFirst("^/s3/*", "");
            Path file = root.resolve(rel).normalize();
            if (rel.isEmpty() || !file.startsWith(root)) {
                error(ex, 400, "InvalidURI", "Use /s3/<bucket>/<key>");
                return;
            }
            boolean bucket = !rel.contains("/") || rel.endsWith("/");
            switch (ex.getRequestMethod()) {
                case "PUT" -> {
                    byte[] body = ex.getRequestBody().readAllBytes();
                    if (bucket) {
                        Files.createDirectories(file);
                        SmevStub.send(ex, 200, null, new byte[0]);
                        return;
                    }
                    String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
                    String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
                    if ((sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))) {
                        body = unchunk(body);
                    }
                    Files.createDirectories(file.getParent());
                    Files.write(file, body);
                    ex.getResponseHeaders().set("ETag", etag(body));
                    SmevStub.send(ex, 200, null, new byte[0]);
                }
                case "GET", "HEAD" -> {
                    if (bucket ? !Files.isDirectory(file) : !Files.isRegularFile(file)) {
                        error(ex, 404, bucket ? "NoSuchBucket" : "NoSuchKey", "Not found: " + rel);
                        return;
                    }
                    byte[] data = bucket ? new byte[0] : Files.readAllBytes(file);
                    if (!bucket) {
                        ex.getResponseHeaders().set("ETag", etag(data));
                    }
                    SmevStub.send(ex, 200, "application/octet-stream", "HEAD".equals(ex.getRequestMethod()) ? new byte[0] : data);
                }
                default -> error(ex, 405, "MethodNotAllowed", ex.getRequestMethod());
            }
        }
    }

    /** Decodes aws-chunked: "<hex size>[;chunk-signature=...]\r\n<data>\r\n" ... "0...\r\n" [trailers]. */
    private static byte[] unchunk(byte[] in) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int p = 0;
        while (p < in.length) {
            int eol = p;
            while (eol + 1 < in.length && !(in[eol] == '\r' && in[eol + 1] == '\n')) {
                eol++;
            }
            String header = new String(in, p, eol - p, StandardCharsets.US_ASCII);
            int size = Integer.parseInt(header.split(";")[0].trim(), 16);
            p = eol + 2;
            if (size == 0) {
                break;
            }
            out.write(in, p, size);
            p += size + 2;
        }
        return out.toByteArray();
    }

    private static String etag(byte[] data) {
        try {
            return "\"" + HexFormat.of().formatHex(MessageDigest.getInstance("MD5").digest(data)) + "\"";
        } catch (Exception ex) {
            throw new IllegalStateException(ex);
        }
    }

    private static void error(HttpExchange ex, int status, String code, String message) throws IOException {
        String xml = "<?xml version=\"1.0\" encoding=\"UTF-8\"?><Error><Code>" + code + "</Code><Message>"
                + message.replace("&", "&amp;").replace("<", "&lt;") + "</Message></Error>";
        SmevStub.send(ex, status, "application/xml", "HEAD".equals(ex.getRequestMethod()) ? "" : xml);
    }
}
