package com.jz.daily.stubserver;

import com.jz.daily.stubserver.StubServer.Req;
import com.jz.daily.stubserver.StubServer.Res;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Map;

import static com.jz.daily.stubserver.Data.*;
import static com.jz.daily.stubserver.Json.obj;

/** 替身服务器的一部分：api.example 的 /i/... 新闻接口（以及 getprepaper.json），回答的 JSON 正是客户端 HttpParseUtils 等解析器读取的样子。 */
@SuppressWarnings("unchecked")
final class NewsApi {
    /** 新闻列表每页条数。 */
    static final int PAGE = 6;
    /** 评论、搜索每页条数。 */
    static final int PAGE_BIG = 10;

    static Res handle(Req r, Data d) {
        String tag = r.p("tagid"), id = r.p("itemid");
        boolean sc = r.p("scontent").equals("1");
        switch (r.path) {
            case "/i/views/coverpages.json": {
                Map<String, Object> c = map(d.root, "cover");
                return Res.json(obj("id", c.get("id"), "title", c.get("title"), "redirect_type", c.get("redirect_type"),
                        "redirect_url", c.get("redirect_url"), "showtimes", c.get("showtimes"), "img", obj("url", IMG + "cover.png")));
            }
            case "/i/statuses/taglist.json":
                return Res.json(tagList(d));
            case "/i/statuses/getlist.json":
                return getList(r, d, tag, sc);
            case "/i/statuses/getfocus.json":
                return Res.json(items(d, focus(d, tag, r.p("type")), false));
            case "/i/statuses/getprepaper.json": {
                List<Object> dates = new ArrayList<>();
                for (Map<String, Object> p : d.papers) {
                    if (s(p, "tag_type").equals(r.p("tagtype")) || s(p, "tag_id").equals(tag)) {
                        for (Map<String, Object> i : maps(p.get("issues"))) dates.add(obj("date", i.get("date")));
                    }
                }
                return Res.json(dates);
            }
            case "/i/statuses/detail.json": {
                Map<String, Object> it = d.items.get(id);
                List<Object> l = new ArrayList<>();
                if (it != null) l.add(detail(d, it));
                return Res.json(l);
            }
            case "/i/statuses/itemrecommend.json": {
                Map<String, Object> it = d.items.get(id);
                List<Object> l = new ArrayList<>();
                if (it != null) {
                    List<Map<String, Object>> same = new ArrayList<>();
                    for (Object t : (List<Object>) it.get("tags")) for (Map<String, Object> o : d.tagged((String) t)) if (o != it && !same.contains(o)) same.add(o);
                    for (Map<String, Object> o : page(newestFirst(same), 1, n(r.params, "count", 5))) {
                        l.add(obj("item_id", o.get("id"), "title", o.get("title")));
                    }
                }
                return Res.json(l);
            }
            case "/i/statuses/ask.json": {
                Map<String, Object> it = d.items.get(id);
                List<Object> l = new ArrayList<>();
                if (it != null && it.containsKey("survey")) l.add(survey(it));
                return Res.json(l);
            }
            case "/i/statuses/picrecommend.json": {
                List<Map<String, Object>> l = new ArrayList<>();
                for (Map<String, Object> o : newestFirst(new ArrayList<>(d.items.values()))) if (o.containsKey("pics") && !s(o, "id").equals(id)) l.add(o);
                return Res.json(items(d, l, false));
            }
            case "/i/comments/hotcomments.json":
            case "/i/comments/commentlist.json":
                return comments(r, d, id);
            case "/i/comments/comment.json": {
                String content = r.p("content").trim();
                if (!d.items.containsKey(id) || content.isEmpty()) return result(false);
                Map<String, Object> u = d.user(r.p("userid"));
                int max = 0;
                for (Map<String, Object> c : d.comments) max = Math.max(max, n(c, "id", 0));
                d.comments.add(obj("id", String.valueOf(max + 1), "item", id, "user", u == null ? 0 : u.get("id"),
                        "content", content, "time", now(), "like", 0, "area", ""));
                return result(true);
            }
            case "/i/comments/support.json":
                for (Map<String, Object> c : d.comments) {
                    if (s(c, "id").equals(r.p("commentid")) && s(c, "item").equals(id)) {
                        c.put("like", n(c, "like", 0) + 1);
                        return result(true);
                    }
                }
                return result(false);
            case "/i/comments/answer.json": {
                Map<String, Object> sv = map(d.items.get(id), "survey");
                if (sv == null) return result(false);
                List<Object> votes = (List<Object>) sv.get("votes"), choices = (List<Object>) sv.get("choices");
                boolean any = false;
                for (String a : r.p("answer").split("[,|]")) {
                    int k = choices.indexOf(a.trim());
                    if (k < 0) k = toInt(a, 0) - 1;
                    if (k < 0 || k >= votes.size()) continue;
                    votes.set(k, ((Number) votes.get(k)).longValue() + 1);
                    any = true;
                }
                return result(any);
            }
            case "/i/topic/topiclist.json":
                return topic(r, d, sc);
            case "/i/topic/topics.json": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> g : maps(d.root.get("groups"))) l.add(obj("title", g.get("title"), "topic_id", g.get("id"), "description", g.get("desc")));
                return Res.json(l);
            }
            case "/i/users/login.json": {
                Map<String, Object> u = d.user(r.p("username"));
                return u != null && s(u, "password").equals(r.p("password")) ? Res.json(user(u)) : Res.text("false");
            }
            case "/i/users/register.json": {
                String name = r.p("username").trim();
                if (name.isEmpty() || r.p("password").isEmpty() || d.user(name) != null) return Res.text("false");
                return Res.json(user(newUser(d, name, r.p("password"), r.p("email"), null)));
            }
            case "/i/users/snslogin.json": {
                String secret = r.p("secret");
                if (secret.isEmpty()) return Res.text("false");
                for (Map<String, Object> u : d.users) if (s(u, "sns").equals(secret)) return Res.json(user(u));
                return Res.json(user(newUser(d, "微博用户" + (d.users.size() + 1), "", "", secret)));
            }
            case "/i/search/keyword.json":
                return Res.json(d.root.get("keywords"));
            case "/i/search/search.json": {
                String kw = r.p("keyword").trim();
                List<Map<String, Object>> hits = new ArrayList<>();
                if (!kw.isEmpty()) {
                    for (Map<String, Object> o : newestFirst(new ArrayList<>(d.items.values()))) {
                        if ((s(o, "title") + s(o, "desc") + s(o, "body")).contains(kw)) hits.add(o);
                    }
                }
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> o : after(hits, "id", r.p("maxid"), PAGE_BIG)) {
                    l.add(obj("item_id", o.get("id"), "redirect_type", n(o, "rt", 1), "redirect_url", s(o, "rurl"),
                            "title", o.get("title"), "time", String.valueOf(epoch(s(o, "time")))));
                }
                return Res.json(l);
            }
            case "/i/views/apprecommend.json": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> a : maps(d.root.get("apps"))) {
                    String aid = s(a, "app_id");
                    l.add(obj("app_id", aid, "app_name", a.get("app_name"), "avatar", IMG + "app_" + aid + ".png", "description", a.get("description"),
                            "download_url", API + "/download/app_" + aid + ".apk", "img", IMG + "app_" + aid + "_shot.png"));
                }
                return Res.json(l);
            }
            case "/i/views/feedback.json":
                if (r.p("content").trim().isEmpty()) return result(false);
                d.feedbacks.add(obj("title", r.p("title"), "content", r.p("content"), "contact", r.p("contact"), "time", now()));
                return result(true);
            case "/i/views/zhibo.json":
                return live(r, d);
            case "/i/views/geocoder.json":
                return geocoder(r, d);
            case "/i/views/version.json": {
                Map<String, Object> v = map(d.root, "version");
                return Res.json(obj("version", v.get("name"), "description", v.get("desc"), "download_url", API + "/download/jzdaily_" + s(v, "name") + ".apk",
                        "package_size", v.get("size"), "version_id", s(v, "code"), "type", n(r.params, "appversion", 0) < n(v, "code", 0) ? 1 : 0));
            }
            default:
                return Res.notFound();
        }
    }

    static Res result(boolean ok) {
        return Res.json(obj("result", ok));
    }

    /** 左侧菜单：与 assets/taglist.json 相同的栏目，图标地址由 tag_id 得出。 */
    static List<Object> tagList(Data d) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> sec : d.sections) {
            List<Object> ch = new ArrayList<>();
            for (Map<String, Object> c : maps(sec.get("children"))) {
                ch.add(obj("tag_id", c.get("tag_id"), "tag_name", c.get("tag_name"), "e_name", c.get("e_name"), "tag_type", c.get("tag_type")));
            }
            String t = s(sec, "tag_id");
            l.add(obj("tag_id", t, "tag_name", sec.get("tag_name"), "e_name", sec.get("e_name"), "avatar", IMG + "menu_" + t + ".png",
                    "click_avatar", IMG + "menu_" + t + "_p.png", "tag_type", sec.get("tag_type"), "children", ch));
        }
        return l;
    }

    /** getlist.json 的各种形式：报纸版面（coords）、按日期分版（报纸栏目）、听新闻（type=4）和普通列表（maxid 翻页）。 */
    static Res getList(Req r, Data d, String tag, boolean sc) {
        Map<String, Object> paper = d.paper(tag, r.p("tagtype"));
        if (paper != null && r.params.containsKey("coords")) return Res.json(paperPages(d, paper, r));
        if (paper != null && (r.params.containsKey("page_start") || r.params.containsKey("data"))) return Res.json(dated(d, paper, r, sc));
        List<Map<String, Object>> all = r.p("type").equals("4") ? d.listen(tag) : d.tagged(tag);
        return Res.json(items(d, after(all, "id", r.p("maxid"), PAGE), sc));
    }

    static Map<String, Object> dated(Data d, Map<String, Object> paper, Req r, boolean sc) {
        Map<String, Object> issue = Data.issue(paper, r.p("data"));
        String date = issue != null ? s(issue, "date") : r.p("data").replaceAll("^(\\d{4})-?(\\d\\d)-?(\\d\\d)$", "$1-$2-$3");
        List<Object> groups = new ArrayList<>();
        if (issue != null) {
            List<Map<String, Object>> pages = maps(issue.get("pages"));
            int start = Math.max(n(r.params, "page_start", 1), 1), len = n(r.params, "page_length", 0);
            for (int g = start - 1; g < pages.size() && (len <= 0 || g < start - 1 + len); g++) {
                List<Map<String, Object>> arts = new ArrayList<>();
                for (Object aid : (List<Object>) pages.get(g).get("ids")) arts.add(d.items.get(aid));
                groups.add(obj("title", String.format("第%02d版：%s", g + 1, s(pages.get(g), "name")), "data", items(d, arts, sc)));
            }
        }
        return obj("title", date + " " + weekday(date), "data", groups);
    }

    static String weekday(String date) {
        Calendar c = Calendar.getInstance(java.util.TimeZone.getTimeZone("Asia/Shanghai"));
        c.setTimeInMillis(epoch(date + " 12:00") * 1000);
        return "星期" + "日一二三四五六".charAt(c.get(Calendar.DAY_OF_WEEK) - 1);
    }

    /** 报纸版面：每版一张图，版上每篇文章一块区域（基准 1000x1400，按 w、h 缩放），区域的点写成 "x,y;x,y;x,y;x,y"。 */
    static List<Object> paperPages(Data d, Map<String, Object> paper, Req r) {
        Map<String, Object> issue = Data.issue(paper, r.p("data"));
        List<Object> l = new ArrayList<>();
        if (issue == null) return l;
        double sx = n(r.params, "w", 1000) / 1000.0, sy = n(r.params, "h", 1400) / 1400.0;
        List<Map<String, Object>> pages = maps(issue.get("pages"));
        for (int g = 0; g < pages.size(); g++) {
            List<Object> ids = (List<Object>) pages.get(g).get("ids"), areas = new ArrayList<>();
            for (int k = 0; k < ids.size(); k++) {
                int top = 100 + k * 1200 / ids.size(), bottom = 100 + (k + 1) * 1200 / ids.size() - 20;
                int x1 = (int) (50 * sx), x2 = (int) (950 * sx), y1 = (int) (top * sy), y2 = (int) (bottom * sy);
                areas.add(obj("newsid", ids.get(k), "points", x1 + "," + y1 + ";" + x2 + "," + y1 + ";" + x2 + "," + y2 + ";" + x1 + "," + y2));
            }
            String num = String.format("%02d", g + 1);
            l.add(obj("pagenum", num, "pagename", pages.get(g).get("name"), "periodnum", issue.get("date"),
                    "img", IMG + "paper_" + s(paper, "tag_id") + "_" + s(issue, "date").replace("-", "") + "_" + num + ".png", "areas", areas));
        }
        return l;
    }

    /** 焦点图：栏目里标了 focus 的稿件；报纸栏目为最新一期各版头条；type=4 为听新闻的焦点。 */
    static List<Map<String, Object>> focus(Data d, String tag, String type) {
        List<Map<String, Object>> l = new ArrayList<>();
        Map<String, Object> paper = d.paper(tag, null);
        if (paper != null && !type.equals("4")) {
            for (Map<String, Object> pg : maps(Data.issue(paper, "").get("pages"))) l.add(d.items.get(((List<Object>) pg.get("ids")).get(0)));
            return l;
        }
        for (Map<String, Object> it : type.equals("4") ? d.listen(tag) : d.tagged(tag)) if (Boolean.TRUE.equals(it.get("focus"))) l.add(it);
        return l;
    }

    static List<Object> items(Data d, List<Map<String, Object>> l, boolean withContent) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> it : l) r.add(item(d, it, withContent));
        return r;
    }

    /** 一条稿件：列表各解析器读的字段全在这里（多出的字段解析器不读）。 */
    static Map<String, Object> item(Data d, Map<String, Object> it, boolean withContent) {
        String id = s(it, "id"), audio = s(it, "audio");
        List<Object> imgs = images(it);
        int secs = audio.isEmpty() ? 0 : Integer.parseInt(audio.substring(0, 2)) * 60 + Integer.parseInt(audio.substring(3));
        return obj("item_id", id, "time", String.valueOf(epoch(s(it, "time"))), "title", it.get("title"),
                "content_title", it.containsKey("ctitle") ? it.get("ctitle") : it.get("title"),
                "cover", imgs.isEmpty() ? "" : ((Map<String, Object>) imgs.get(0)).get("url"),
                "content", withContent ? html(it, imgs) : "", "description", s(it, "desc"),
                "show_type", n(it, "show", 2), "attribute", n(it, "attr", 0), "redirect_type", n(it, "rt", 1), "comment_num", d.commentCount(id),
                "doings_source", s(it, "src"), "url", PORTAL + "/n/" + id + ".html", "share_url", PORTAL + "/n/" + id + ".html",
                "video", it.containsKey("video") ? API + "/media/" + id + ".mp4" : "",
                "audio_128", audio.isEmpty() ? "" : API + "/media/" + id + "_128.wav", "audio_64", audio.isEmpty() ? "" : API + "/media/" + id + "_64.wav",
                "audio_times", audio, "time_length", secs == 0 ? "" : String.valueOf(secs), "comment_author", s(it, "cauthor"),
                "redirect_url", s(it, "rurl"), "next_index", id, "prev_index", id, "image_list", imgs);
    }

    static Map<String, Object> detail(Data d, Map<String, Object> it) {
        Map<String, Object> m = item(d, it, true);
        m.put("intro_title", s(it, "intro"));
        m.put("sub_title", s(it, "sub"));
        m.put("authors", s(it, "author"));
        if (it.containsKey("survey")) m.putAll(survey(it));
        return m;
    }

    /** 调查：选项写成 "选项|选项"，answer 为各选项的票数 "12|8|5"。 */
    static Map<String, Object> survey(Map<String, Object> it) {
        Map<String, Object> sv = map(it, "survey");
        return obj("is_insertsur", true, "is_multiple", Boolean.TRUE.equals(sv.get("multi")), "is_endearly", false, "is_showresult", true,
                "survey_style", 1, "answer", String.join("|", strings(sv.get("votes"))), "survey_choice", String.join("|", strings(sv.get("choices"))),
                "docid", Integer.parseInt(s(it, "id")), "survey_endtime", s(sv, "end"), "survey_question", s(sv, "q"));
    }

    static List<String> strings(Object l) {
        List<String> r = new ArrayList<>();
        for (Object o : (List<Object>) l) r.add(String.valueOf(o));
        return r;
    }

    static List<Object> images(Map<String, Object> it) {
        List<Object> l = new ArrayList<>();
        List<Object> pics = (List<Object>) it.get("pics");
        int count = pics != null ? pics.size() : n(it, "img", 0);
        for (int k = 1; k <= count; k++) {
            String base = IMG + s(it, "id") + "_" + k;
            l.add(obj("url", base + ".png", "description", pics != null ? pics.get(k - 1) : "", "title", it.get("title"), "originalurl", base + "_big.png"));
        }
        return l;
    }

    static String html(Map<String, Object> it, List<Object> imgs) {
        StringBuilder b = new StringBuilder();
        if (!imgs.isEmpty() && !it.containsKey("pics")) b.append("<p><img src=\"").append(((Map<String, Object>) imgs.get(0)).get("url")).append("\"/></p>");
        Object body = it.get("body");
        if (body != null) for (Object p : (List<Object>) body) b.append("<p>").append(p).append("</p>");
        else b.append("<p>").append(s(it, "desc")).append("</p>");
        return b.toString();
    }

    /** hotcomments.json（被赞过的评论按赞数，count 或 maxid 翻页）与 commentlist.json（按时间，maxid 取更早、sinceid 取更新）。 */
    static Res comments(Req r, Data d, String id) {
        boolean hot = r.path.endsWith("hotcomments.json");
        List<Map<String, Object>> l = new ArrayList<>();
        // 倒着收集：同一分钟内的评论也是后发的在前
        for (Map<String, Object> c : d.comments) if (s(c, "item").equals(id)) l.add(0, c);
        l = newestFirst(l);
        if (hot) {
            l.removeIf(c -> n(c, "like", 0) == 0);
            l.sort((a, b) -> n(b, "like", 0) - n(a, "like", 0));
        }
        List<Map<String, Object>> pageList;
        if (!r.p("sinceid").isEmpty()) {
            pageList = new ArrayList<>();
            for (Map<String, Object> c : l) {
                if (s(c, "id").equals(r.p("sinceid"))) break;
                pageList.add(c);
            }
        } else {
            pageList = after(l, "id", r.p("maxid"), n(r.params, "count", PAGE_BIG));
        }
        String title = s(d.items.get(id), "title");
        List<Object> out = new ArrayList<>();
        for (Map<String, Object> c : pageList) {
            Map<String, Object> u = d.user(s(c, "user")), re = map(c, "re");
            out.add(obj("comment_id", s(c, "id"), "content", c.get("content"), "like", 0, "like_num", n(c, "like", 0), "time", c.get("time"),
                    "description", title, "area", s(c, "area"), "reply_content", s(re, "content"), "reply_name", s(re, "name"),
                    "reply_time", s(re, "time"), "user", u != null ? user(u) : obj("avatar", IMG + "avatar_0.png", "name", "手机网友", "user_id", 0)));
        }
        return Res.json(hot ? obj("count", l.size(), "hot", out) : obj("new", out));
    }

    /** 评论与登录回答里的用户：comments 里读 avatar/name/user_id，登录读 user_id/avatar/username。 */
    static Map<String, Object> user(Map<String, Object> u) {
        return obj("user_id", u.get("id"), "avatar", IMG + "avatar_" + s(u, "id") + ".png", "name", u.get("name"), "username", u.get("name"));
    }

    static Map<String, Object> newUser(Data d, String name, String password, String email, String sns) {
        int max = 0;
        for (Map<String, Object> u : d.users) max = Math.max(max, n(u, "id", 0));
        Map<String, Object> u = obj("id", (long) max + 1, "name", name, "password", password, "email", email);
        if (sns != null) u.put("sns", sns);
        d.users.add(u);
        return u;
    }

    /** topiclist.json：type=1 专题（头条 + 分组），type=2 组图专题的稿件。 */
    static Res topic(Req r, Data d, boolean sc) {
        String tid = r.p("topicid");
        if (r.p("type").equals("2")) {
            for (Map<String, Object> g : maps(d.root.get("groups"))) {
                if (s(g, "id").equals(tid)) return Res.json(items(d, byIds(d, g.get("items")), sc));
            }
            return Res.json(new ArrayList<>());
        }
        for (Map<String, Object> t : maps(d.root.get("topics"))) {
            if (!s(t, "id").equals(tid)) continue;
            List<Object> news = new ArrayList<>();
            for (Map<String, Object> g : maps(t.get("groups"))) news.add(obj("title", g.get("title"), "data", items(d, byIds(d, g.get("items")), sc)));
            return Res.json(obj("hot", item(d, d.items.get(s(t, "hot")), sc), "news", news));
        }
        return Res.json(obj());
    }

    static List<Map<String, Object>> byIds(Data d, Object ids) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Object o : (List<Object>) ids) l.add(d.items.get(o));
        return l;
    }

    /** zhibo.json：直播消息从新到旧，lastid 为客户端已有最新消息的 writetime，只给更新的消息，最多 count 条。 */
    static Res live(Req r, Data d) {
        List<Object> l = new ArrayList<>();
        for (Map<String, Object> lv : maps(d.root.get("lives"))) {
            if (!s(lv, "id").equals(r.p("liveid"))) continue;
            List<Map<String, Object>> msgs = maps(lv.get("msgs"));
            long last = n(r.params, "lastid", 0);
            for (int k = msgs.size() - 1; k >= 0 && l.size() < n(r.params, "count", 20); k--) {
                Map<String, Object> m = msgs.get(k), re = map(m, "re");
                long t = epoch(s(m, "time"));
                if (t <= last) continue;
                l.add(obj("avatar", IMG + (s(m, "type").equals("文本") ? "live_host.png" : "live_guest.png"), "liveid", lv.get("id"),
                        "picname", m.containsKey("pic") ? IMG + "live_" + s(lv, "id") + "_" + (k + 1) + ".png" : "",
                        "reform", s(re, "from"), "rename", s(re, "name"), "retime", s(re, "time"), "retxt", s(re, "txt"),
                        "txt", m.get("txt"), "txttype", m.get("type"), "writername", m.get("writer"), "writetime", String.valueOf(t)));
            }
        }
        return Res.json(l);
    }

    /** geocoder.json：离 location（"纬度,经度"）最近的本地城市栏目名。 */
    static Res geocoder(Req r, Data d) {
        String best = "";
        try {
            String[] ll = r.p("location").split(",");
            double lat = Double.parseDouble(ll[0].trim()), lng = Double.parseDouble(ll[1].trim()), min = Double.MAX_VALUE;
            for (Map<String, Object> sec : d.sections) {
                for (Map<String, Object> c : maps(sec.get("children"))) {
                    if (!c.containsKey("lat")) continue;
                    double dl = ((Number) c.get("lat")).doubleValue() - lat, dg = ((Number) c.get("lng")).doubleValue() - lng;
                    if (dl * dl + dg * dg < min) {
                        min = dl * dl + dg * dg;
                        best = s(c, "tag_name");
                    }
                }
            }
        } catch (RuntimeException e) {
            best = "";
        }
        return Res.json(obj("province", best));
    }
}
