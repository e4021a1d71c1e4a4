// Replacement for the app's comic API server, which can't be had: serves the endpoints of
// net.ClientService under /v3/, computing each answer from catalog.json and its images.
package com.ixlalio.server;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UncheckedIOException;
import java.net.InetSocketAddress;
import java.net.URLDecoder;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

import static java.nio.charset.StandardCharsets.UTF_8;

public class ApiServer {
    private static final int PAGE_SIZE = 4;
    private static final Gson GSON = new GsonBuilder().disableHtmlEscaping().create();

    static class Catalog { Message message; List<Entry> comics; }
    static class Message { boolean enabled; String message; String url; }
    static class Entry {
        String id, title, nativeTitle, author, status, sinopsis, cover;
        List<String> genre;
        int views;
        boolean hot, projectList;
        List<Ch> chapters;
    }
    static class Ch { String id, title, date; List<String> pages; }

    private final Catalog catalog;
    private final HttpServer server;
    private final Path zips;
    private final AtomicInteger counter = new AtomicInteger();

    private ApiServer() throws IOException {
        try (Reader r = new InputStreamReader(ApiServer.class.getResourceAsStream("/catalog.json"), UTF_8)) {
            catalog = GSON.fromJson(r, Catalog.class);
        }
        for (Entry c : catalog.comics) c.chapters.sort(Comparator.comparing((Ch ch) -> ch.date));
        zips = Files.createTempDirectory("ixlalio-zips");
        server = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
        server.createContext("/", this::handle);
    }

    public static ApiServer start() {
        try {
            ApiServer s = new ApiServer();
            s.server.start();
            return s;
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    public String origin() {
        return "http://127.0.0.1:" + server.getAddress().getPort();
    }

    public void stop() {
        server.stop(0);
        File[] left = zips.toFile().listFiles();
        if (left != null) for (File f : left) f.delete();
        zips.toFile().delete();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String[] p = ex.getRequestURI().getRawPath().substring(1).split("/", -1);
            for (int i = 0; i < p.length; i++) p[i] = URLDecoder.decode(p[i].replace("+", "%2B"), UTF_8);
            Path zip = p.length == 1 ? zip(p[0]) : null;
            byte[] image = p.length == 2 && p[0].equals("images") ? image(p[1]) : null;
            if (p.length > 1 && p[0].equals("v3")) {
                api(ex, p, ex.getRequestURI().getRawQuery());
            } else if (image != null) {
                send(ex, 200, "image/png", image);
            } else if (zip != null) {
                send(ex, 200, "application/zip", Files.readAllBytes(zip));
            } else {
                notFound(ex);
            }
        } catch (NumberFormatException e) {
            notFound(ex);
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, String[] p, String query) throws IOException {
        String what = p[1];
        int n = p.length - 1;
        List<Entry> all = catalog.comics;
        Entry comic = n == 2 ? comic(p[2]) : null;
        Ch chapter = n == 2 ? findChapter(p[2]) : null;
        if (n == 1 && what.equals("hot")) {
            json(ex, 200, all.stream().filter(c -> c.hot).map(this::hot).toList());
        } else if (n == 1 && what.equals("project-list")) {
            json(ex, 200, all.stream().filter(c -> c.projectList).map(this::hot).toList());
        } else if (n == 1 && what.equals("latest")) {
            int page = 1;
            if (query != null) for (String kv : query.split("&")) if (kv.startsWith("page=")) page = Integer.parseInt(kv.substring(5));
            Comparator<Entry> byNewest = Comparator.comparing(c -> newest(c).date);
            json(ex, 200, page(all.stream().sorted(byNewest.reversed()).map(this::latest), page));
        } else if (n == 3 && what.equals("list") && p[2].equals("ascending")) {
            json(ex, 200, page(all.stream().sorted(Comparator.comparing(c -> c.title, String.CASE_INSENSITIVE_ORDER)).map(this::listItem), Integer.parseInt(p[3])));
        } else if (n == 3 && what.equals("list") && p[2].equals("views")) {
            json(ex, 200, page(all.stream().sorted(Comparator.comparingInt((Entry c) -> c.views).reversed()).map(this::listItem), Integer.parseInt(p[3])));
        } else if (n == 3 && what.equals("search")) {
            String q = p[2].toLowerCase();
            json(ex, 200, page(all.stream().filter(c -> c.title.toLowerCase().contains(q)).map(this::listItem), Integer.parseInt(p[3])));
        } else if (n == 1 && what.equals("genre")) {
            TreeSet<String> genres = new TreeSet<>();
            for (Entry c : all) genres.addAll(c.genre);
            json(ex, 200, genres);
        } else if (n == 3 && what.equals("genre")) {
            json(ex, 200, page(all.stream().filter(c -> c.genre.stream().anyMatch(g -> g.toLowerCase().replace(' ', '-').equals(p[2]))).map(this::listItem), Integer.parseInt(p[3])));
        } else if (what.equals("komik") && comic != null) {
            json(ex, 200, map("id", comic.id, "title", comic.title, "nativeTitle", comic.nativeTitle, "author", comic.author, "status", comic.status,
                    "totalChapter", comic.chapters.size(), "sinopsis", comic.sinopsis, "image", img(comic.cover), "genre", comic.genre,
                    "disqus", "komik-" + comic.id, "chapters", comic.chapters.stream().map(this::chapter).toList()));
        } else if (what.equals("chapter") && chapter != null) {
            json(ex, 200, map("disqus", "chapter-" + p[2], "img", chapter.pages.stream().map(this::img).toList()));
        } else if (n == 1 && what.equals("get-message")) {
            json(ex, 200, catalog.message);
        } else if (n == 1 && what.equals("beta-eliglible")) {
            json(ex, 200, map("eliglible", true, "reason", ""));
        } else if (what.equals("download-chapter") && chapter != null) {
            List<String> pages = chapter.pages;
            String name = p[2] + "-" + counter.incrementAndGet() + ".zip";
            try (ZipOutputStream out = new ZipOutputStream(Files.newOutputStream(zips.resolve(name)))) {
                for (int i = 0; i < pages.size(); i++) {
                    out.putNextEntry(new ZipEntry(String.valueOf(i)));
                    out.write(image(pages.get(i)));
                    out.closeEntry();
                }
            }
            json(ex, 200, map("url", origin() + "/" + name));
        } else if (n == 2 && what.equals("delete-files")) {
            Path zip = zip(p[2]);
            if (zip != null) Files.delete(zip);
            json(ex, zip != null ? 200 : 404, map("status", zip != null ? "ok" : "missing"));
        } else {
            notFound(ex);
        }
    }

    private Map<String, Object> hot(Entry c) {
        return map("id", c.id, "title", c.title, "thumbnail", img(c.cover));
    }

    private Map<String, Object> listItem(Entry c) {
        return map("id", c.id, "title", c.title, "thumbnail", img(c.cover), "lastChapter", newest(c).title, "hot", c.hot);
    }

    private Map<String, Object> latest(Entry c) {
        List<Ch> chapters = new ArrayList<>(c.chapters);
        Collections.reverse(chapters);
        return map("id", c.id, "title", c.title, "thumbnail", img(c.cover), "hot", c.hot,
                "chapters", chapters.stream().map(this::chapter).toList());
    }

    private Map<String, Object> chapter(Ch ch) {
        return map("id", ch.id, "title", ch.title, "date", ch.date);
    }

    private static Ch newest(Entry c) {
        return c.chapters.get(c.chapters.size() - 1);
    }

    private Entry comic(String id) {
        return catalog.comics.stream().filter(c -> c.id.equals(id)).findFirst().orElse(null);
    }

    private Ch findChapter(String id) {
        return catalog.comics.stream().flatMap(c -> c.chapters.stream()).filter(ch -> ch.id.equals(id)).findFirst().orElse(null);
    }

    private String img(String name) {
        return origin() + "/images/" + name;
    }

    private static byte[] image(String name) throws IOException {
        try (InputStream in = ApiServer.class.getResourceAsStream("/images/" + name)) {
            return in == null ? null : in.readAllBytes();
        }
    }

    private Path zip(String name) {
        Path z = zips.resolve(name).normalize();
        return Objects.equals(z.getParent(), zips) && Files.isRegularFile(z) ? z : null;
    }

    private static <T> List<T> page(Stream<T> items, int page) {
        return page < 1 ? List.of() : items.skip((long) (page - 1) * PAGE_SIZE).limit(PAGE_SIZE).toList();
    }

    private static Map<String, Object> map(Object... kv) {
        Map<String, Object> m = new LinkedHashMap<>();
        for (int i = 0; i < kv.length; i += 2) m.put((String) kv[i], kv[i + 1]);
        return m;
    }

    private static void json(HttpExchange ex, int code, Object body) throws IOException {
        send(ex, code, "application/json; charset=utf-8", GSON.toJson(body).getBytes(UTF_8));
    }

    private static void notFound(HttpExchange ex) throws IOException {
        send(ex, 404, "text/plain", "Not Found".getBytes(UTF_8));
    }

    private static void send(HttpExchange ex, int code, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(code, body.length);
        ex.getResponseBody().write(body);
    }
}
