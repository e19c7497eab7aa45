package com.jz.daily.stubserver;

import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpServer;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.ByteBuffer;
import java.nio.charset.CharacterCodingException;
import java.nio.charset.Charset;
import java.nio.charset.CodingErrorAction;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * 示例新闻客户端 com.jz.daily 所访问的各台服务器的替身，只监听本机 127.0.0.1，供 Robolectric 测试使用
 * （JVM 用 -Djdk.net.hosts.file=stubs/hosts 把各域名指到本机）：
 * <ul>
 * <li>80 端口：api.example 的新闻接口 /i/...（菜单、列表、报纸、详情、评论、用户、搜索、版本等）以及它给出的图片、音视频和安装包；
 * appapi.people.com.cn、appapi.news.example 的往期报纸日期 getprepaper.json；t.people.com.cn 的人民微博登录与发布；
 * 本报新浪微博账号的 /2/users/show.json、/2/statuses/user_timeline.json（新浪微博开放平台的替身）。</li>
 * <li>88 端口：appapi.news.example 的网页登录 /login、/profile 与登录状态 /api/v1/user/status。</li>
 * <li>9090 端口：api.board.example 的问政服务 /dfbbs/serviceDispatcher.do。</li>
 * </ul>
 * 一个服务器对象按路径分派（同一路径在不同域名下含义不同时再看 Host）。所有回答都由随附的数据集
 * data/stubserver/dataset.json 算出；客户端提交的内容存在内存里，之后的列表中可以看到。每次 start() 都重新读入数据集。
 */
public final class StubServer {
    public static final int[] PORTS = {80, 88, 9090};
    private static final List<HttpServer> servers = new ArrayList<>();
    static Data data;

    private StubServer() {
    }

    /** 在 127.0.0.1 的各端口上启动（已在运行时不做任何事），数据恢复为数据集的初始内容。 */
    public static synchronized void start() throws IOException {
        if (!servers.isEmpty()) return;
        data = Data.load();
        try {
            for (int port : PORTS) {
                HttpServer s = HttpServer.create(new InetSocketAddress("127.0.0.1", port), 50);
                s.createContext("/", StubServer::serve);
                s.start();
                servers.add(s);
            }
        } catch (IOException e) {
            stop();
            throw e;
        }
    }

    /** 停止所有端口。 */
    public static void stop() {
        // 不持锁等待：正在处理的请求要取这把锁才能结束
        List<HttpServer> all;
        synchronized (StubServer.class) {
            all = new ArrayList<>(servers);
            servers.clear();
        }
        for (HttpServer s : all) s.stop(0);
    }

    /** 服务器内存中的一类记录，供测试查看客户端提交的内容：comments、users、feedbacks、threads、rmposts。 */
    public static synchronized List<Map<String, Object>> records(String kind) {
        switch (kind) {
            case "comments": return data.comments;
            case "users": return data.users;
            case "feedbacks": return data.feedbacks;
            case "threads": return data.threads;
            case "rmposts": return data.rmPosts;
            default: throw new IllegalArgumentException(kind);
        }
    }

    private static void serve(HttpExchange ex) throws IOException {
        Res res;
        try {
            Req r = new Req(ex);
            synchronized (StubServer.class) {
                res = route(r, data);
            }
        } catch (Exception e) {
            e.printStackTrace();
            res = new Res(500, "text/plain", new byte[0]);
        }
        ex.getResponseHeaders().set("Content-Type", res.type);
        for (Map.Entry<String, String> h : res.headers.entrySet()) ex.getResponseHeaders().add(h.getKey(), h.getValue());
        boolean head = ex.getRequestMethod().equals("HEAD");
        ex.sendResponseHeaders(res.status, head || res.body.length == 0 ? -1 : res.body.length);
        if (!head && res.body.length > 0) {
            try (OutputStream o = ex.getResponseBody()) {
                o.write(res.body);
            }
        }
        ex.close();
    }

    static Res route(Req r, Data d) {
        if (r.path.startsWith("/i/")) return NewsApi.handle(r, d);
        if (r.path.equals("/dfbbs/serviceDispatcher.do")) return AskApi.handle(r, d);
        return WebApi.handle(r, d);
    }

    /** 一次请求：路径、Host、端口，以及查询串、表单体、multipart 中的参数和文件。 */
    static final class Req {
        final String method, host, path;
        final int port;
        final Map<String, String> params = new LinkedHashMap<>();
        final Map<String, byte[]> files = new LinkedHashMap<>();
        final String cookie;

        Req(HttpExchange ex) throws IOException {
            method = ex.getRequestMethod();
            String h = ex.getRequestHeaders().getFirst("Host");
            host = h == null ? "" : h.replaceAll(":\\d+$", "").toLowerCase();
            port = ex.getLocalAddress().getPort();
            cookie = String.valueOf(ex.getRequestHeaders().getFirst("Cookie"));
            String p = ex.getRequestURI().getRawPath();
            // 手机网络下图片地址后面会被直接接上 "&t=1"
            int amp = p.indexOf('&');
            path = amp >= 0 ? p.substring(0, amp) : p;
            parseQuery(ex.getRequestURI().getRawQuery());
            byte[] body = ex.getRequestBody().readAllBytes();
            String ct = String.valueOf(ex.getRequestHeaders().getFirst("Content-Type"));
            if (ct.startsWith("multipart/form-data")) multipart(body, ct.replaceAll("(?s).*boundary=\"?([^\";]+).*", "$1"));
            else if (body.length > 0) parseQuery(new String(body, StandardCharsets.ISO_8859_1));
        }

        String p(String k) {
            String v = params.get(k);
            return v == null ? "" : v;
        }

        private void parseQuery(String q) {
            if (q == null || q.isEmpty()) return;
            for (String kv : q.split("&")) {
                int e = kv.indexOf('=');
                if (e < 0) params.put(decode(kv), "");
                else params.put(decode(kv.substring(0, e)), decode(kv.substring(e + 1)));
            }
        }

        private void multipart(byte[] body, String boundary) {
            String all = new String(body, StandardCharsets.ISO_8859_1);
            for (String part : all.split("--" + java.util.regex.Pattern.quote(boundary))) {
                int sep = part.indexOf("\r\n\r\n");
                if (sep < 0) continue;
                String head = part.substring(0, sep);
                String name = head.replaceAll("(?s).*?[\\s;]name=\"([^\"]*)\".*", "$1");
                String content = part.substring(sep + 4, Math.max(sep + 4, part.length() - 2));
                byte[] bytes = content.getBytes(StandardCharsets.ISO_8859_1);
                if (head.contains("filename=")) files.put(name, bytes);
                else params.put(name, text(bytes));
            }
        }
    }

    /**
     * 解开 %XX 与 '+'，再把字节按 UTF-8 读；不是合法 UTF-8 时按 GBK 读（问政提交和人民微博用 GBK 编码）。
     * 未转义的非 ASCII 字符按其原有字节处理。
     */
    static String decode(String raw) {
        ByteArrayOutputStream b = new ByteArrayOutputStream();
        for (int k = 0; k < raw.length(); k++) {
            char c = raw.charAt(k);
            if (c == '%' && isHex(raw, k + 1)) {
                b.write(Integer.parseInt(raw.substring(k + 1, k + 3), 16));
                k += 2;
            } else if (c == '+') {
                b.write(' ');
            } else if (c < 256) {
                b.write(c);
            } else {
                b.writeBytes(String.valueOf(c).getBytes(StandardCharsets.UTF_8));
            }
        }
        return text(b.toByteArray());
    }

    private static boolean isHex(String s, int k) {
        return k + 1 < s.length() && Character.digit(s.charAt(k), 16) >= 0 && Character.digit(s.charAt(k + 1), 16) >= 0;
    }

    static String text(byte[] bytes) {
        try {
            return StandardCharsets.UTF_8.newDecoder().onMalformedInput(CodingErrorAction.REPORT)
                    .onUnmappableCharacter(CodingErrorAction.REPORT).decode(ByteBuffer.wrap(bytes)).toString();
        } catch (CharacterCodingException e) {
            return new String(bytes, Charset.forName("GBK"));
        }
    }

    /** 一个回答。 */
    static final class Res {
        final int status;
        final String type;
        final byte[] body;
        final Map<String, String> headers = new LinkedHashMap<>();

        Res(int status, String type, byte[] body) {
            this.status = status;
            this.type = type;
            this.body = body;
        }

        static Res json(Object v) {
            return new Res(200, "application/json; charset=utf-8", Json.write(v).getBytes(StandardCharsets.US_ASCII));
        }

        static Res text(String t) {
            return new Res(200, "text/plain; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
        }

        static Res html(String t) {
            return new Res(200, "text/html; charset=utf-8", t.getBytes(StandardCharsets.UTF_8));
        }

        static Res notFound() {
            return new Res(404, "text/plain", "not found".getBytes(StandardCharsets.US_ASCII));
        }
    }
}
