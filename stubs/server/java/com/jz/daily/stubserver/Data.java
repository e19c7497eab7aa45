package com.jz.daily.stubserver;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.TimeZone;

/** 替身服务器的数据：启动时从 dataset.json 读入，客户端提交的内容（评论、点赞、投票、用户、反馈、提问、照片、微博）记在内存里。 */
@SuppressWarnings("unchecked")
final class Data {
    static final String API = "http://api.example";
    static final String IMG = API + "/img/";
    static final String PORTAL = "http://www.portal.example";

    final Map<String, Object> root;
    final List<Map<String, Object>> sections;
    final Map<String, Map<String, Object>> items = new LinkedHashMap<>();
    final List<Map<String, Object>> comments, users, papers, threads, forums;
    final List<Map<String, Object>> feedbacks = new ArrayList<>(), rmPosts = new ArrayList<>();
    final Map<String, byte[]> photos = new LinkedHashMap<>();
    final Map<String, Map<String, Object>> sessions = new LinkedHashMap<>();

    Data(String text) {
        root = (Map<String, Object>) Json.parse(text);
        sections = maps(root.get("sections"));
        for (Map<String, Object> it : maps(root.get("items"))) items.put(s(it, "id"), it);
        comments = maps(root.get("comments"));
        users = maps(root.get("users"));
        papers = maps(root.get("papers"));
        Map<String, Object> ask = map(root, "ask");
        threads = maps(ask.get("threads"));
        forums = maps(ask.get("forums"));
        // 报纸各期每版的文章生成为普通稿件（id 为 6+报纸序号+期序号+版序号+篇序号），详情、评论、搜索都能找到
        for (int p = 0; p < papers.size(); p++) {
            List<Map<String, Object>> issues = maps(papers.get(p).get("issues"));
            for (int d = 0; d < issues.size(); d++) {
                List<Map<String, Object>> pages = maps(issues.get(d).get("pages"));
                for (int g = 0; g < pages.size(); g++) {
                    List<Object> ids = new ArrayList<>();
                    List<Object> titles = (List<Object>) pages.get(g).get("articles");
                    for (int k = 0; k < titles.size(); k++) {
                        String id = "6" + (p + 1) + (d + 1) + (g + 1) + (k + 1);
                        String title = (String) titles.get(k);
                        String name = s(papers.get(p), "name");
                        items.put(id, Json.obj("id", id, "tags", new ArrayList<>(), "show", k == 0 ? 2 : 6,
                                "title", title, "desc", name + "第" + (g + 1) + "版", "src", name,
                                "time", s(issues.get(d), "date") + " 05:00", "img", k == 0 ? 1 : 0,
                                "body", Arrays.asList("本报讯 " + title + "。", "（" + name + " " + s(issues.get(d), "date") + "）")));
                        ids.add(id);
                    }
                    pages.get(g).put("ids", ids);
                }
            }
        }
    }

    static Data load() throws IOException {
        return new Data(new String(Files.readAllBytes(Paths.get("stubs/server/data/stubserver/dataset.json")), StandardCharsets.UTF_8));
    }

    // ---- 取值小工具 ----

    static String s(Map<String, ?> m, String k) {
        Object v = m == null ? null : m.get(k);
        return v == null ? "" : v.toString();
    }

    static int n(Map<String, ?> m, String k, int def) {
        Object v = m == null ? null : m.get(k);
        return v instanceof Number ? ((Number) v).intValue() : toInt(v == null ? "" : v.toString(), def);
    }

    static int toInt(String v, int def) {
        try {
            return Integer.parseInt(v.trim());
        } catch (NumberFormatException e) {
            return def;
        }
    }

    static Map<String, Object> map(Map<String, Object> m, String k) {
        return m == null ? null : (Map<String, Object>) m.get(k);
    }

    static List<Map<String, Object>> maps(Object o) {
        return o == null ? new ArrayList<>() : (List<Map<String, Object>>) o;
    }

    private static SimpleDateFormat fmt(String pattern) {
        SimpleDateFormat f = new SimpleDateFormat(pattern, java.util.Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("Asia/Shanghai"));
        return f;
    }

    /** "yyyy-MM-dd HH:mm" 转成 Unix 秒。 */
    static long epoch(String t) {
        try {
            return fmt("yyyy-MM-dd HH:mm").parse(t).getTime() / 1000;
        } catch (ParseException e) {
            return 0;
        }
    }

    static String now() {
        return fmt("yyyy-MM-dd HH:mm").format(new Date());
    }

    static String format(long secs, String pattern) {
        return fmt(pattern).format(new Date(secs * 1000));
    }

    /** 新浪微博的时间格式，如 "Wed Apr 02 09:40:00 +0800 2014"。 */
    static String weiboTime(String t) {
        return format(epoch(t), "EEE MMM dd HH:mm:ss Z yyyy");
    }

    /** 按时间从新到旧排序（时间相同时保持原顺序）。 */
    static List<Map<String, Object>> newestFirst(List<Map<String, Object>> l) {
        List<Map<String, Object>> r = new ArrayList<>(l);
        r.sort(Comparator.comparingLong((Map<String, Object> m) -> -epoch(s(m, "time"))));
        return r;
    }

    /** 游标分页：cursor 为空给第一页，否则给 cursor 那条之后的 size 条（找不到 cursor 时为空）。 */
    static <T extends Map<String, Object>> List<T> after(List<T> l, String key, String cursor, int size) {
        int from = 0;
        if (cursor != null && !cursor.isEmpty()) {
            from = -1;
            for (int k = 0; k < l.size(); k++) if (s(l.get(k), key).equals(cursor)) from = k + 1;
            if (from < 0) return new ArrayList<>();
        }
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + size, l.size())));
    }

    /** 页码分页，页码从 1 开始。 */
    static <T> List<T> page(List<T> l, int page, int rows) {
        int from = Math.max(page - 1, 0) * rows;
        return new ArrayList<>(l.subList(Math.min(from, l.size()), Math.min(from + rows, l.size())));
    }

    // ---- 新闻 ----

    /** 栏目的稿件，从新到旧；有子栏目的栏目含各子栏目的稿件；报纸栏目为最新一期各版文章。 */
    List<Map<String, Object>> tagged(String tag) {
        Map<String, Object> paper = paper(tag, null);
        List<Map<String, Object>> r = new ArrayList<>();
        if (paper != null) {
            for (Map<String, Object> pg : maps(issue(paper, "").get("pages"))) for (Object id : (List<Object>) pg.get("ids")) r.add(items.get(id));
            return r;
        }
        List<String> tags = new ArrayList<>(List.of(tag));
        for (Map<String, Object> c : maps(section(tag) == null ? null : section(tag).get("children"))) tags.add(s(c, "tag_id"));
        for (Map<String, Object> it : items.values()) {
            for (Object t : (List<Object>) it.get("tags")) {
                if (tags.contains(t) && !r.contains(it)) r.add(it);
            }
        }
        return newestFirst(r);
    }

    /** 听新闻：该栏目的音频稿；栏目里没有音频稿时给全部音频稿。 */
    List<Map<String, Object>> listen(String tag) {
        List<Map<String, Object>> r = new ArrayList<>();
        for (Map<String, Object> it : tagged(tag)) if (it.containsKey("audio")) r.add(it);
        if (r.isEmpty()) for (Map<String, Object> it : newestFirst(new ArrayList<>(items.values()))) if (it.containsKey("audio")) r.add(it);
        return r;
    }

    /** 报纸：按 tagid 找，找不到再按 tagtype 找。 */
    Map<String, Object> paper(String tagId, String tagType) {
        for (Map<String, Object> p : papers) if (s(p, "tag_id").equals(tagId)) return p;
        for (Map<String, Object> p : papers) if (s(p, "tag_type").equals(tagType)) return p;
        return null;
    }

    /** 某一期：日期可写成 yyyyMMdd 或 yyyy-MM-dd，空为最新一期。 */
    static Map<String, Object> issue(Map<String, Object> paper, String date) {
        List<Map<String, Object>> issues = maps(paper.get("issues"));
        if (date == null || date.isEmpty()) return issues.get(0);
        for (Map<String, Object> i : issues) if (s(i, "date").replace("-", "").equals(date.replace("-", ""))) return i;
        return null;
    }

    int commentCount(String itemId) {
        int c = 0;
        for (Map<String, Object> m : comments) if (s(m, "item").equals(itemId)) c++;
        return c;
    }

    Map<String, Object> user(String idOrName) {
        for (Map<String, Object> u : users) if (s(u, "id").equals(idOrName) || s(u, "name").equals(idOrName)) return u;
        return null;
    }

    Map<String, Object> section(String tagId) {
        for (Map<String, Object> sec : sections) {
            if (s(sec, "tag_id").equals(tagId)) return sec;
            for (Map<String, Object> c : maps(sec.get("children"))) if (s(c, "tag_id").equals(tagId)) return c;
        }
        return null;
    }

    // ---- 问政 ----

    Map<String, Object> forum(int fid) {
        for (Map<String, Object> f : forums) if (n(f, "fid", -1) == fid) return f;
        return null;
    }

    Map<String, Object> thread(String tid) {
        for (Map<String, Object> t : threads) if (s(t, "tid").equals(tid)) return t;
        return null;
    }

    static Map<String, Object> named(List<Map<String, Object>> l, int id) {
        for (Map<String, Object> m : l) if (n(m, "id", -1) == id) return m;
        return null;
    }
}
