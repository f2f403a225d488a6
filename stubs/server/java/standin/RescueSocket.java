// Stand-in for the rescue server's WebSocket (the real one cannot be had here; see README, stubs/).
package standin;

import static standin.StandInServer.GSON;
import static standin.StandInServer.map;
import static standin.StandInServer.now;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.WebSocket;
import okhttp3.WebSocketListener;

/**
 * Stand-in for the rescue server's WebSocket (Net.socketUrl, path /v1/ws): login by uid and token, locations,
 * rescue groups with invitations, chat and finishing, ping/pong. Every message it sends has code and action.
 * All state is guarded by the StandInServer instance.
 */
final class RescueSocket extends WebSocketListener {
    private final StandInServer server;
    private final Map<WebSocket, StandInServer.User> sockets = new HashMap<>();
    private final Map<String, Group> groups = new LinkedHashMap<>();
    private final List<String> all = new ArrayList<>();
    private final Map<Long, List<String>> byUid = new HashMap<>();
    private long nextGid = 1;

    static final class Group {
        String gid, startTime, address;
        double latitude, longitude;
        long creator;
        final Set<StandInServer.User> members = new LinkedHashSet<>();
    }

    RescueSocket(StandInServer server) {
        this.server = server;
    }

    List<String> received(Long uid) {
        synchronized (server) {
            return new ArrayList<>(uid == null ? all : byUid.getOrDefault(uid, new ArrayList<>()));
        }
    }

    boolean sendTo(long uid, String json) {
        synchronized (server) {
            StandInServer.User u = server.users.get(uid);
            return u != null && u.ws != null && u.ws.send(json);
        }
    }

    private static void send(StandInServer.User u, Object... kv) {
        if (u.ws != null) {
            u.ws.send(GSON.toJson(map(kv)));
        }
    }

    private static double num(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String str(JsonObject m, String key) {
        JsonElement e = m.get(key);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    @Override
    public void onMessage(WebSocket ws, String text) {
        synchronized (server) {
            JsonObject m = JsonParser.parseString(text).getAsJsonObject();
            String action = str(m, "action");
            StandInServer.User u = action.equals("login") ? login(ws, m) : sockets.get(ws);
            all.add(text);
            byUid.computeIfAbsent(u == null ? 0L : u.uid, k -> new ArrayList<>()).add(text);
            if (u == null) {
                if (!action.equals("login")) {
                    ws.send(GSON.toJson(map("action", action, "code", -1, "errMsg", "请先登录")));
                }
                return;
            }
            if (num(m, "latitude") != 0 || num(m, "longitude") != 0) {
                u.latitude = num(m, "latitude");
                u.longitude = num(m, "longitude");
            }
            Group g = u.group;
            switch (action) {
                case "login":
                    send(u, "action", "login", "code", 1, "errMsg", "");
                    if (g != null) {
                        userInfo(g, u);
                    }
                    break;
                case "updateLocation":
                    if (server.interval != null && server.interval != (int) num(m, "interval")) {
                        send(u, "action", "updateLocation", "code", 1, "interval", server.interval);
                    }
                    break;
                case "startRescue":
                    if (g != null) {
                        send(u, "action", "startRescue", "code", 0, "errMsg", "您已在救援中");
                        break;
                    }
                    g = new Group();
                    g.gid = String.valueOf(nextGid++);
                    g.startTime = now();
                    g.latitude = num(m, "latitude");
                    g.longitude = num(m, "longitude");
                    g.address = str(m, "address");
                    g.creator = u.uid;
                    groups.put(g.gid, g);
                    g.members.add(u);
                    u.group = g;
                    u.totalStart++;
                    u.score("发起救援", 10);
                    send(u, "action", "startRescue", "code", 1, "errMsg", "", "gid", g.gid);
                    userInfo(g, null);
                    invite(g, null);
                    break;
                case "joinRescue": {
                    Group target = groups.get(str(m, "gid"));
                    if (target == null || (g != null && g != target)) {
                        send(u, "action", "joinRescue", "code", 0, "errMsg", target == null ? "救援已结束" : "您已在救援中");
                        break;
                    }
                    if (target.members.add(u)) {
                        u.group = target;
                        u.totalJoin++;
                        u.score("参与救援", 20);
                    }
                    send(u, "action", "joinRescue", "code", 1, "errMsg", "", "gid", target.gid);
                    userInfo(target, null);
                    break;
                }
                case "refuseRescue":
                    send(u, "action", "refuseRescue", "code", 1, "errMsg", "", "gid", str(m, "gid"));
                    break;
                case "rescueChat":
                    if (g == null) {
                        send(u, "action", "rescueChat", "code", 0, "errMsg", "救援已结束");
                        break;
                    }
                    send(u, "action", "rescueChat", "code", 1, "errMsg", "");
                    String time = now();
                    for (StandInServer.User member : g.members) {
                        send(member, "action", "onRescueChat", "code", 1, "type", str(m, "type"), "content", str(m, "content"),
                                "extra", str(m, "extra"), "createTime", time, "uid", u.uid, "userName", u.name, "userIcon", u.icon);
                    }
                    break;
                case "finishRescue":
                    if (g == null) {
                        send(u, "action", "finishRescue", "code", 0, "errMsg", "您不在救援中");
                    } else if (g.creator == u.uid) {
                        // the creator dissolves the group
                        groups.remove(g.gid);
                        for (StandInServer.User member : g.members) {
                            member.group = null;
                            send(member, "action", "finishRescue", "code", 1, "errMsg", "", "notify", true);
                        }
                    } else {
                        g.members.remove(u);
                        u.group = null;
                        send(u, "action", "finishRescue", "code", 1, "errMsg", "", "notify", true);
                        userInfo(g, null);
                        if (m.has("needNewRescuer") && m.get("needNewRescuer").getAsBoolean()) {
                            invite(g, u);
                        }
                    }
                    break;
                default:
                    // receiveRescue, pong: only recorded
            }
        }
    }

    private StandInServer.User login(WebSocket ws, JsonObject m) {
        StandInServer.User u = server.users.get((long) num(m, "uid"));
        if (u == null || StandInServer.blank(u.token) || !u.token.equals(str(m, "token"))) {
            ws.send(GSON.toJson(map("action", "login", "code", -1, "errMsg", "登录已失效，请重新登录")));
            return null;
        }
        if (u.ws != null && u.ws != ws) {
            sockets.remove(u.ws);
        }
        u.ws = ws;
        sockets.put(ws, u);
        return u;
    }

    /** The group as each member (or only one) sees it. */
    private void userInfo(Group g, StandInServer.User only) {
        List<Object> list = new ArrayList<>();
        for (StandInServer.User member : g.members) {
            list.add(map("uid", member.uid, "userName", member.name, "userIcon", member.icon,
                    "latitude", member.latitude, "longitude", member.longitude, "isCreator", member.uid == g.creator));
        }
        for (StandInServer.User member : g.members) {
            if (only == null || only == member) {
                send(member, "action", "rescueUserInfo", "code", 1, "errMsg", "", "gid", g.gid, "startTime", g.startTime,
                        "latitude", g.latitude, "longitude", g.longitude, "address", g.address, "createUid", g.creator,
                        "isCreator", member.uid == g.creator, "userList", list);
            }
        }
    }

    /** Online first-aiders who are in no group, except the one given. */
    private void invite(Group g, StandInServer.User except) {
        for (StandInServer.User u : server.users.values()) {
            if (u.type == 2 && u.ws != null && u.group == null && u != except) {
                send(u, "action", "inviteRescue", "code", 1, "gid", g.gid, "longitude", g.longitude,
                        "latitude", g.latitude, "startTime", g.startTime, "address", g.address);
            }
        }
    }

    @Override
    public void onClosing(WebSocket ws, int code, String reason) {
        ws.close(1000, null);
    }

    @Override
    public void onClosed(WebSocket ws, int code, String reason) {
        gone(ws);
    }

    @Override
    public void onFailure(WebSocket ws, Throwable t, okhttp3.Response response) {
        gone(ws);
    }

    private void gone(WebSocket ws) {
        synchronized (server) {
            StandInServer.User u = sockets.remove(ws);
            if (u != null && u.ws == ws) {
                u.ws = null;
            }
        }
    }
}
