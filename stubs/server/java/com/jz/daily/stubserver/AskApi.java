package com.jz.daily.stubserver;

import com.jz.daily.stubserver.StubServer.Req;
import com.jz.daily.stubserver.StubServer.Res;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import static com.jz.daily.stubserver.Data.*;
import static com.jz.daily.stubserver.Json.obj;

/**
 * api.board.example:9090 问政服务 /dfbbs/serviceDispatcher.do 的替身。requestObj 为
 * {"serviceName","methodName","parameters":[...],"token"}，回答一律包在 {"data": ...} 里（JSONHttpParseUtils 读的样子）。
 * 提问状态 state：0 待审核，1 已通过，2 未通过；公开列表只有已通过的提问。
 */
@SuppressWarnings("unchecked")
final class AskApi {

    static Res handle(Req r, Data d) {
        Map<String, Object> req;
        try {
            req = (Map<String, Object>) Json.parse(r.p("requestObj"));
        } catch (RuntimeException e) {
            return fail("请求格式错误");
        }
        List<Object> ps = req.get("parameters") instanceof List ? (List<Object>) req.get("parameters") : new ArrayList<>();
        String m = s(req, "methodName");
        switch (m) {
            case "getRecentAnswersForMobile": {
                List<Map<String, Object>> answered = new ArrayList<>();
                for (Map<String, Object> t : approved(d, -1)) if (!maps(t.get("answers")).isEmpty()) answered.add(t);
                answered.sort((a, b) -> Long.compare(epoch(s(lastAnswer(b), "time")), epoch(s(lastAnswer(a), "time"))));
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> t : page(answered, arg(ps, 0, 1), arg(ps, 1, 15))) l.add(ask(d, t, lastAnswer(t)));
                return data(l);
            }
            case "getRecentThreadsForMobile":
                return data(asks(d, page(approved(d, -1), arg(ps, 0, 1), arg(ps, 1, 15))));
            case "getThreadsListByMoblie": {
                List<Map<String, Object>> mine = new ArrayList<>();
                for (Map<String, Object> t : newestFirst(d.threads)) {
                    if (mine(t, str(ps, 0)) && n(t, "state", 0) == arg(ps, 1, 0)) mine.add(t);
                }
                return data(obj("threadsList", asks(d, page(mine, arg(ps, 2, 1), arg(ps, 3, 15)))));
            }
            case "getThreadsListByForum":
                return data(obj("threadsList", asks(d, page(approved(d, arg(ps, 0, -1)), arg(ps, 2, 1), arg(ps, 3, 15)))));
            case "getThreadsContentsByTidForMobile":
            case "getMyThreadsContentsByTidForMobile": {
                Map<String, Object> t = d.thread(str(ps, 0));
                boolean mine = m.startsWith("getMy");
                if (t == null || (mine ? !mine(t, str(ps, 1)) : n(t, "state", 0) != 1)) return data(obj());
                List<Object> answers = new ArrayList<>(), feedbacks = new ArrayList<>();
                for (Map<String, Object> a : maps(t.get("answers"))) answers.add(answer(d, t, a));
                List<Map<String, Object>> fbs = maps(t.get("feedbacks"));
                for (int k = 0; k < fbs.size(); k++) feedbacks.add(feedback(d, t, fbs.get(k), k + 1));
                return data(obj("threads", ask(d, t, null), "answers", answers, "feedbacks", feedbacks));
            }
            case "getDomains": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : maps(map(d.root, "ask").get("domains"))) l.add(obj("domainId", x.get("id"), "domainName", x.get("name")));
                return data(l);
            }
            case "getTypes": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> x : maps(map(d.root, "ask").get("types"))) l.add(obj("typeId", x.get("id"), "typeName", x.get("name")));
                return data(l);
            }
            case "getChildForumByUpdateTime": {
                List<Object> l = new ArrayList<>();
                for (Map<String, Object> f : d.forums) {
                    if (n(f, "fup", -1) == arg(ps, 0, 0)) {
                        l.add(obj("fid", f.get("fid"), "name", f.get("name"), "hasChild", f.get("hasChild"), "fup", f.get("fup"), "firstChar", f.get("firstChar")));
                    }
                }
                return data(obj("update", true, "lastupdate", s(map(d.root, "ask"), "lastupdate"), "forums", l));
            }
            case "addThreads":
                return addThread(r, d, ps);
            case "addFeedback":
                return addFeedback(d, ps);
            default:
                return fail("未知的服务");
        }
    }

    static Res data(Object payload) {
        return Res.json(obj("data", payload));
    }

    static Res result(boolean ok, String msg) {
        return data(obj("result", ok ? "success" : "fail", "info", obj("errorMsg", msg)));
    }

    static Res fail(String msg) {
        return result(false, msg);
    }

    static String str(List<Object> ps, int k) {
        return k < ps.size() && ps.get(k) != null ? ps.get(k).toString() : "";
    }

    /** 提问是否该用户的：登录用户按 userId，游客（userId 为 0）按提交时的 mobile（设备号）。 */
    static boolean mine(Map<String, Object> t, String uid) {
        return !uid.isEmpty() && (s(t, "userId").equals(uid) || s(t, "mobile").equals(uid));
    }

    static int arg(List<Object> ps, int k, int def) {
        return toInt(str(ps, k), def);
    }

    /** 已通过的提问，从新到旧；fid 为 -1 时不限版块，是城市时含其下各版块。 */
    static List<Map<String, Object>> approved(Data d, int fid) {
        List<Map<String, Object>> l = new ArrayList<>();
        for (Map<String, Object> t : newestFirst(d.threads)) {
            int f = n(t, "fid", 0);
            Map<String, Object> forum = d.forum(f);
            if (n(t, "state", 0) == 1 && (fid == -1 || f == fid || n(forum, "fup", -2) == fid)) l.add(t);
        }
        return l;
    }

    static Map<String, Object> lastAnswer(Map<String, Object> t) {
        List<Map<String, Object>> a = maps(t.get("answers"));
        return a.isEmpty() ? null : a.get(a.size() - 1);
    }

    static List<Object> asks(Data d, List<Map<String, Object>> l) {
        List<Object> r = new ArrayList<>();
        for (Map<String, Object> t : l) r.add(ask(d, t, null));
        return r;
    }

    static String summary(String text) {
        return text.length() > 40 ? text.substring(0, 40) + "…" : text;
    }

    /** 一条提问（ASK）。给了 answer 时（最新回复列表）回复单位、摘要和时间取自该回复。 */
    static Map<String, Object> ask(Data d, Map<String, Object> t, Map<String, Object> answer) {
        Map<String, Object> f = d.forum(n(t, "fid", 0)), ask = map(d.root, "ask");
        List<Map<String, Object>> fbs = maps(t.get("feedbacks"));
        boolean answered = !maps(t.get("answers")).isEmpty();
        return obj("asid", s(answer, "asid"), "dateline", String.valueOf(epoch(s(t, "time"))), "fdid", fbs.isEmpty() ? "" : s(fbs.get(fbs.size() - 1), "fdid"),
                "fid", s(t, "fid"), "forumName", s(f, "name"), "forumUrl", "", "nickName", s(t, "nickName"),
                "organization", answered ? s(f, "name") : "", "summary", summary(answer != null ? s(answer, "content") : s(t, "content")),
                "threadUrl", "", "tid", s(t, "tid"), "userId", s(t, "userId"),
                "datelineShow", answer != null ? s(answer, "time") : s(t, "time"),
                "typeName", s(named(maps(ask.get("types")), n(t, "typeId", 0)), "name"), "subject", s(t, "subject"),
                "domainName", s(named(maps(ask.get("domains")), n(t, "domainId", 0)), "name"), "content", s(t, "content"),
                "handleState", answered ? "1" : "0", "attachment", s(t, "attachment"));
    }

    static Map<String, Object> answer(Data d, Map<String, Object> t, Map<String, Object> a) {
        String org = s(d.forum(n(t, "fid", 0)), "name"), time = s(a, "time");
        return obj("asid", s(a, "asid"), "tid", s(t, "tid"), "fid", s(t, "fid"), "asTitle", "回复：" + s(t, "subject"), "organization", org,
                "official", "1", "asContent", s(a, "content"), "dateline", String.valueOf(epoch(time)), "ip", "", "groupId", "", "userId", "",
                "nickName", org, "answerState", "1", "attachment", "", "fdid", "", "lastupdate", String.valueOf(epoch(time)),
                "datelineShow", time, "lastupdateShowl", time, "forumName", org, "subject", s(t, "subject"), "content", s(t, "content"),
                "fdContent", "", "groupName", org, "attachements", "", "forumUrl", "", "threadUrl", "", "summary", summary(s(a, "content")));
    }

    static Map<String, Object> feedback(Data d, Map<String, Object> t, Map<String, Object> fb, int order) {
        String time = s(fb, "time");
        return obj("fdid", s(fb, "fdid"), "tid", s(t, "tid"), "fdContent", s(fb, "content"), "dateline", String.valueOf(epoch(time)), "ip", "",
                "userId", s(fb, "userId"), "nickName", s(fb, "nickName"), "feedState", "1", "attachment", "", "satisfaction", s(fb, "satisfaction"),
                "fdOrder", String.valueOf(order), "info", s(fb, "info"), "threadsSubject", s(t, "subject"), "datelineShow", time, "attachements", "",
                "forumName", s(d.forum(n(t, "fid", 0)), "name"), "forumUrl", "", "threadUrl", "");
    }

    /** 写接口的参数对象（parameters[0]）；StringUtils.toGBK 若把文字转成了 %XX，这里解开。 */
    static Map<String, Object> form(List<Object> ps) {
        Map<String, Object> f = ps.isEmpty() || !(ps.get(0) instanceof Map) ? obj() : (Map<String, Object>) ps.get(0);
        for (Map.Entry<String, Object> e : f.entrySet()) {
            String v = String.valueOf(e.getValue());
            if (v.matches(".*%[0-9A-Fa-f]{2}.*")) e.setValue(StubServer.decode(v));
        }
        return f;
    }

    /** addThreads：新提问待审核（state 0），有图片（multipart 的 img）时存下，在 /dfbbs/attach/<tid>.jpg 取回。 */
    static Res addThread(Req r, Data d, List<Object> ps) {
        Map<String, Object> f = form(ps);
        Map<String, Object> forum = d.forum(n(f, "fid", -1));
        if (forum == null || n(forum, "hasChild", 0) == 1) return fail("请选择提问的部门");
        if (s(f, "subject").trim().isEmpty() || s(f, "content").trim().isEmpty()) return fail("标题和内容不能为空");
        int max = 0;
        for (Map<String, Object> t : d.threads) max = Math.max(max, n(t, "tid", 0));
        String tid = String.valueOf(max + 1);
        Map<String, Object> t = obj("tid", (long) max + 1, "fid", forum.get("fid"), "typeId", n(f, "typeId", 0), "domainId", n(f, "domainId", 0),
                "userId", s(f, "userId"), "nickName", s(f, "nickName"), "state", 0, "time", now(), "subject", s(f, "subject"),
                "content", s(f, "content"), "mobile", s(f, "mobile"), "info", s(f, "info"), "source", s(f, "source"),
                "answers", new ArrayList<>(), "feedbacks", new ArrayList<>());
        byte[] img = r.files.get("img");
        if (img != null && img.length > 0) {
            d.photos.put(tid, img);
            t.put("attachment", "http://api.board.example:9090/dfbbs/attach/" + tid + ".jpg");
        }
        d.threads.add(t);
        return result(true, "");
    }

    /** addFeedback：追问/评价挂在提问下，详情里可见。 */
    static Res addFeedback(Data d, List<Object> ps) {
        Map<String, Object> f = form(ps);
        Map<String, Object> t = d.thread(s(f, "tid"));
        if (t == null) return fail("提问不存在");
        if (s(f, "fdContent").trim().isEmpty()) return fail("内容不能为空");
        int max = 0;
        for (Map<String, Object> x : d.threads) for (Map<String, Object> fb : maps(x.get("feedbacks"))) max = Math.max(max, n(fb, "fdid", 0));
        maps(t.get("feedbacks")).add(obj("fdid", (long) max + 1, "userId", s(f, "userId"), "nickName", s(f, "nickName"),
                "time", now(),
                "content", s(f, "fdContent"), "satisfaction", s(f, "satisfaction"), "info", s(f, "info")));
        return result(true, "");
    }
}
