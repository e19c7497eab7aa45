/*
 * Answers every path that the news and ask handlers do not claim. It serves generated PNG, WAV,
 * bare MP4-header and empty-ZIP files, stored ask photos, the people-weibo login and post forms,
 * the Sina-style user and timeline JSON, and the cookie-session web login, all computed from the
 * shared Data.
 */
package com.jz.daily.stubserver;

import com.jz.daily.stubserver.StubServer.Req;
import com.jz.daily.stubserver.StubServer.Res;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.UUID;
import java.util.zip.CRC32;
import java.util.zip.DeflaterOutputStream;

import static com.jz.daily.stubserver.Data.*;
import static com.jz.daily.stubserver.Json.obj;

/**
 * 替身服务器的其余服务：图片、音视频、安装包和问政照片文件；人民微博（t.people.com.cn）登录与发布；
 * 本报新浪微博账号（新浪微博开放平台 /2/... 的替身）；appapi.news.example:88 网页登录。
 */
@SuppressWarnings("unchecked")
final class WebApi {

    static Res handle(Req r, Data d) {
        String p = r.path;
        if (p.startsWith("/img/") && p.endsWith(".png")) {
            boolean page = p.startsWith("/img/paper_");
            return new Res(200, "image/png", png(page ? 100 : 32, page ? 140 : 24, p.hashCode() & 0xffffff));
        }
        if (p.startsWith("/media/")) {
            Map<String, Object> it = d.items.get(p.substring(7).replaceAll("(_\\d+)?\\.\\w+$", ""));
            if (p.endsWith(".wav") && it != null && it.containsKey("audio")) return new Res(200, "audio/wav", wav());
            if (p.endsWith(".mp4") && it != null && it.containsKey("video")) return new Res(200, "video/mp4", MP4);
            return Res.notFound();
        }
        if (p.startsWith("/download/") && p.endsWith(".apk")) return new Res(200, "application/vnd.android.package-archive", EMPTY_ZIP);
        if (p.startsWith("/dfbbs/attach/")) {
            byte[] b = d.photos.get(p.replaceAll(".*/(\\d+)\\.jpg$", "$1"));
            return b == null ? Res.notFound() : new Res(200, "image/jpeg", b);
        }
        switch (p) {
            case "/phonelogin.action":
                return Res.text(rmUser(d, r.p("userName"), r.p("password")) ? "success" : "fail");
            case "/phonepublishMB.action": {
                String user = again(r.p("userName")), msg = r.p("message").trim();
                if (!rmUser(d, user, r.p("password")) || msg.isEmpty()) return Res.text("fail");
                d.rmPosts.add(obj("user", user, "message", msg, "time", now()));
                return Res.text("success");
            }
            case "/2/users/show.json":
                // Unlike the Sina Weibo open API, which needs an access_token plus a uid or
                // screen_name, this stub ignores every parameter and always returns the same
                // configured account.
                return Res.json(weiboUser(d));
            case "/2/statuses/user_timeline.json":
                return timeline(r, d);
            case "/login":
                return login(r, d);
            case "/profile": {
                Map<String, Object> u = session(r, d);
                if (u == null) return login(r, d);
                return webPage("个人资料", "<p>用户名：" + esc(s(u, "name")) + "</p><p>邮箱：" + esc(s(u, "email")) + "</p>"
                        + "<p><a href=\"javascript:news.loginCallBack('',0,'',2,0,'');news.goBack();\">退出登录</a></p>");
            }
            case "/api/v1/user/status":
                return Res.json(obj("status", session(r, d) != null ? "success" : "fail"));
            default:
                return Res.notFound();
        }
    }

    // ---- 网页 ----

    static String esc(String t) {
        return t.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;").replace("\"", "&quot;").replace("'", "&#39;");
    }

    static Res webPage(String title, String body) {
        return Res.html("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>" + esc(title) + "</title></head><body><h1>"
                + esc(title) + "</h1>" + body + "</body></html>");
    }

    /** 网页登录：表单提交用户名和密码，成功后设 JSESSIONID 并回调页面里的 news.loginCallBack(用户名, id, 头像, 0, 1, 令牌)。 */
    static Res login(Req r, Data d) {
        Map<String, Object> u = d.user(r.p("username"));
        if (u != null && !r.p("username").isEmpty() && s(u, "password").equals(r.p("password"))) {
            String token = UUID.randomUUID().toString().replace("-", "");
            d.sessions.put(token, u);
            String js = String.format("news.loginCallBack('%s',%s,'%s',0,1,'%s');news.goBack();",
                    s(u, "name").replace("'", "\\'"), s(u, "id"), IMG + "avatar_" + s(u, "id") + ".png", token);
            Res res = webPage("登录成功", "<p>欢迎，" + esc(s(u, "name")) + "</p><script>" + js + "</script>");
            res.headers.put("Set-Cookie", "JSESSIONID=" + token + "; Path=/");
            return res;
        }
        String err = r.params.containsKey("username") ? "<p>用户名或密码错误</p>" : "";
        return webPage("登录", err + "<form method=\"post\" action=\"/login\"><input name=\"username\"/><input name=\"password\" type=\"password\"/>"
                + "<button type=\"submit\">登录</button></form>");
    }

    static Map<String, Object> session(Req r, Data d) {
        for (Map.Entry<String, Map<String, Object>> e : d.sessions.entrySet()) if (r.cookie.contains(e.getKey())) return e.getValue();
        return null;
    }

    // ---- 人民微博 ----

    /** 登录名客户端已按 GBK 转义过一次，表单又转义一次：还有 %XX 时再解一次。 */
    static String again(String v) {
        return v.matches(".*%[0-9A-Fa-f]{2}.*") ? StubServer.decode(v) : v;
    }

    static boolean rmUser(Data d, String user, String password) {
        for (Map<String, Object> u : maps(map(d.root, "rm").get("users"))) {
            if (s(u, "name").equals(again(user)) && s(u, "password").equals(again(password))) return true;
        }
        return false;
    }

    // ---- 新浪微博（本报账号） ----

    static Map<String, Object> weiboUser(Data d) {
        Map<String, Object> w = map(d.root, "weibo");
        return obj("id", w.get("id"), "idstr", s(w, "id"), "screen_name", w.get("name"), "name", w.get("name"), "description", w.get("desc"),
                "profile_image_url", IMG + "weibo_avatar.png", "followers_count", w.get("followers"), "friends_count", w.get("friends"),
                "statuses_count", maps(w.get("posts")).size(), "following", false);
    }

    /** user_timeline.json：从新到旧，max_id 与新浪相同是"小于或等于"，count 默认 20；回答 {"statuses":[...],"total_number":n}。 */
    static Res timeline(Req r, Data d) {
        // Unlike the Sina Weibo open API, which needs an access_token and also pages by since_id
        // and page, this stub reads only max_id and count and never returns an error response.
        List<Object> l = new ArrayList<>();
        List<Map<String, Object>> posts = maps(map(d.root, "weibo").get("posts"));
        long max = r.p("max_id").isEmpty() ? Long.MAX_VALUE : Long.parseLong(r.p("max_id"));
        for (Map<String, Object> p : posts) {
            if (l.size() >= toInt(r.p("count"), 20) || ((Number) p.get("id")).longValue() > max) continue;
            Map<String, Object> st = obj("created_at", weiboTime(s(p, "time")), "id", p.get("id"), "idstr", s(p, "id"), "text", p.get("text"),
                    "reposts_count", p.get("reposts"), "comments_count", p.get("comments"), "user", weiboUser(d));
            pics(st, p, "wb_" + s(p, "id"));
            Map<String, Object> rt = map(p, "rt");
            if (rt != null) {
                Map<String, Object> rs = obj("text", rt.get("text"), "user", obj("screen_name", rt.get("name"), "name", rt.get("name")));
                pics(rs, rt, "wb_" + s(p, "id") + "_rt");
                st.put("retweeted_status", rs);
            }
            l.add(st);
        }
        return Res.json(obj("statuses", l, "total_number", posts.size()));
    }

    static void pics(Map<String, Object> st, Map<String, Object> p, String name) {
        if (!Boolean.TRUE.equals(p.get("pic"))) return;
        st.put("thumbnail_pic", IMG + name + "_s.png");
        st.put("bmiddle_pic", IMG + name + "_m.png");
        st.put("original_pic", IMG + name + "_l.png");
    }

    // ---- 文件 ----

    static final byte[] MP4 = {0, 0, 0, 24, 'f', 't', 'y', 'p', 'i', 's', 'o', 'm', 0, 0, 2, 0, 'i', 's', 'o', 'm', 'm', 'p', '4', '1'};
    static final byte[] EMPTY_ZIP = {'P', 'K', 5, 6, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};

    /** 纯色 PNG。 */
    static byte[] png(int w, int h, int rgb) {
        ByteArrayOutputStream raw = new ByteArrayOutputStream();
        try (DeflaterOutputStream z = new DeflaterOutputStream(raw)) {
            for (int y = 0; y < h; y++) {
                z.write(0);
                for (int x = 0; x < w; x++) z.write(new byte[] {(byte) (rgb >> 16), (byte) (rgb >> 8), (byte) rgb});
            }
        } catch (java.io.IOException e) {
            throw new IllegalStateException(e);
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        out.writeBytes(new byte[] {(byte) 0x89, 'P', 'N', 'G', '\r', '\n', 0x1a, '\n'});
        chunk(out, "IHDR", ByteBuffer.allocate(13).putInt(w).putInt(h).put((byte) 8).put((byte) 2).array());
        chunk(out, "IDAT", raw.toByteArray());
        chunk(out, "IEND", new byte[0]);
        return out.toByteArray();
    }

    private static void chunk(ByteArrayOutputStream out, String type, byte[] data) {
        byte[] t = type.getBytes(StandardCharsets.US_ASCII);
        CRC32 crc = new CRC32();
        crc.update(t);
        crc.update(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt(data.length).array());
        out.writeBytes(t);
        out.writeBytes(data);
        out.writeBytes(ByteBuffer.allocate(4).putInt((int) crc.getValue()).array());
    }

    /** 一秒钟 440Hz 的 8kHz 单声道 8 位 WAV。 */
    static byte[] wav() {
        int n = 8000;
        ByteBuffer b = ByteBuffer.allocate(44 + n).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        b.put("RIFF".getBytes(StandardCharsets.US_ASCII)).putInt(36 + n).put("WAVEfmt ".getBytes(StandardCharsets.US_ASCII));
        b.putInt(16).putShort((short) 1).putShort((short) 1).putInt(8000).putInt(8000).putShort((short) 1).putShort((short) 8);
        b.put("data".getBytes(StandardCharsets.US_ASCII)).putInt(n);
        for (int k = 0; k < n; k++) b.put((byte) (128 + 60 * Math.sin(2 * Math.PI * 440 * k / 8000)));
        return b.array();
    }
}
