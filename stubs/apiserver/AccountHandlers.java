/*
 * Part of the stand-in API server: the logged-in user's account (J27-J30) and red packets (J54).
 * Nickname, avatar (the uploaded bytes are kept in db() "avatars": uid -> Base64), bind/unbind a
 * mobile with the SMS code UserHandlers sent, real-name certification (the first one gives the
 * coupon of data "cert_reward"), password change with an SMS code (ends the user's logins),
 * and data "red_packets" ({id, title, amount, need: "" | "mobile" | "real_name"}), each claimable
 * once per user ("red_packet_claims": uid -> [id]) into the platform coins (pingtaibi).
 */
package apiserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.math.BigDecimal;
import java.time.DateTimeException;
import java.time.LocalDate;
import java.util.ArrayList;
import java.util.Base64;
import java.util.List;
import java.util.Map;
import java.util.zip.CRC32;

import static apiserver.ApiServer.err;
import static apiserver.ApiServer.ok;
import static apiserver.ApiServer.reply;

public final class AccountHandlers {

    private AccountHandlers() {
    }

    static void register(ApiServer s) {
        s.handle("update_nickname", AccountHandlers::updateNickname);
        s.handle("upload_avatar", AccountHandlers::uploadAvatar);
        s.handle("bind_mobile", AccountHandlers::bindMobile);
        s.handle("unbind_mobile", AccountHandlers::unbindMobile);
        s.handle("real_name_auth", AccountHandlers::realNameAuth);
        s.handle("modify_password", AccountHandlers::modifyPassword);
        s.handle("red_packet_list", AccountHandlers::redPacketList);
        s.handle("red_packet_receive", AccountHandlers::redPacketReceive);
    }

    /** The bytes last uploaded as uid's avatar, or null. */
    public static byte[] avatar(ApiServer server, int uid) {
        JsonElement e = state(server, "avatars").get(String.valueOf(uid));
        return e == null ? null : Base64.getDecoder().decode(e.getAsString());
    }

    /** 1 to 12 characters after trimming. */
    static JsonObject updateNickname(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        String nickname = c.param("nickname") == null ? "" : c.param("nickname").trim();
        if (nickname.isEmpty()) return err("请输入昵称");
        if (nickname.codePointCount(0, nickname.length()) > 12) return err("昵称不能超过12个字");
        user.addProperty("user_nickname", nickname);
        return reply("ok", "修改成功", null);
    }

    /** The picture (Base64 in "avatar") is kept; the user's icon becomes a new URL. */
    static JsonObject uploadAvatar(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        byte[] bytes;
        try {
            bytes = Base64.getDecoder().decode(c.param("avatar") == null ? "" : c.param("avatar"));
        } catch (IllegalArgumentException e) {
            return err("图片格式不正确");
        }
        // Any non-empty bytes: under Robolectric's legacy graphics a compressed Bitmap is no real JPEG.
        if (bytes.length == 0) return err("请选择图片");
        if (bytes.length > 2 * 1024 * 1024) return err("图片不能超过2M");
        int uid = user.get("uid").getAsInt();
        state(c.server, "avatars").addProperty(String.valueOf(uid), Base64.getEncoder().encodeToString(bytes));
        CRC32 crc = new CRC32();
        crc.update(bytes);
        user.addProperty("user_icon", "{base}files/avatar_" + uid + "_" + Long.toHexString(crc.getValue()) + ".png");
        JsonObject data = new JsonObject();
        data.addProperty("user_icon", c.server.url(user.get("user_icon").getAsString()));
        return reply("ok", "上传成功", data);
    }

    /** Binds mobile (no account has it) to a user without one, with the code sent to it. */
    static JsonObject bindMobile(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        if (!mobileOf(user).isEmpty()) return err("您已绑定手机，请先解绑");
        String mobile = c.param("mobile");
        if (mobile == null || !mobile.matches("1\\d{10}")) return err("请输入正确的手机号码");
        for (JsonElement e : c.server.db().getAsJsonArray("users")) {
            if (mobile.equals(mobileOf(e.getAsJsonObject()))) return err("该手机号已绑定其他账号");
        }
        if (!codeMatches(c, mobile)) return err("验证码错误");
        user.addProperty("mobile", mobile);
        JsonObject data = new JsonObject();
        data.addProperty("mobile", mobile);
        return reply("ok", "绑定成功", data);
    }

    /** Unbinds the user's mobile, with the code sent to it. */
    static JsonObject unbindMobile(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        String mobile = mobileOf(user);
        if (mobile.isEmpty()) return err("您还未绑定手机");
        if (!mobile.equals(c.param("mobile"))) return err("手机号与绑定的手机号不一致");
        if (!codeMatches(c, mobile)) return err("验证码错误");
        user.addProperty("mobile", "");
        return reply("ok", "解绑成功", null);
    }

    /** A Chinese name of 2 to 15 characters and a valid 18-digit ID card number, once per user. */
    static JsonObject realNameAuth(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        if (!text(user, "real_name").isEmpty()) return err("您已完成实名认证");
        String name = c.param("real_name") == null ? "" : c.param("real_name").trim();
        String idcard = c.param("idcard") == null ? "" : c.param("idcard").trim().toUpperCase();
        if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) return err("请输入正确的真实姓名");
        if (!validIdCard(idcard)) return err("身份证号码格式不正确");
        user.addProperty("real_name", name);
        user.addProperty("idcard", idcard);

        JsonObject data = new JsonObject();
        data.addProperty("real_name", name);
        data.addProperty("idcard", idcard);
        data.addProperty("open_pop", 0);
        data.addProperty("amount", 0);
        JsonElement reward = c.server.db().get("cert_reward");
        if (reward != null && reward.isJsonObject()) {
            JsonObject r = reward.getAsJsonObject();
            JsonArray coupons = array(c.server, "user_coupons");
            int id = 0;
            for (JsonElement e : coupons) id = Math.max(id, e.getAsJsonObject().get("id").getAsInt());
            JsonObject coupon = new JsonObject();
            coupon.addProperty("id", id + 1);
            coupon.addProperty("uid", user.get("uid").getAsInt());
            for (String f : new String[]{"coupon_name", "amount", "use_cdt", "range"}) coupon.add(f, r.get(f));
            coupon.addProperty("expiry", System.currentTimeMillis() / 1000 + r.get("days").getAsLong() * 86400);
            coupon.addProperty("used", false);
            coupons.add(coupon);
            data.addProperty("open_pop", 1);
            data.addProperty("amount", r.get("amount").getAsInt());
        }
        return reply("ok", "实名认证成功", data);
    }

    /**
     * New password (6 to 20 characters, not the current one) for the user, whose bound mobile
     * got the code; all the user's logins end.
     */
    static JsonObject modifyPassword(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        String mobile = mobileOf(user);
        if (mobile.isEmpty()) return err("请先绑定手机");
        if (!mobile.equals(c.param("mobile"))) return err("手机号与绑定的手机号不一致");
        String password = c.param("password");
        if (password == null || password.length() < 6 || password.length() > 20) return err("请填写6-20位新密码");
        if (password.equals(user.get("password").getAsString())) return err("新密码不能与原密码相同");
        if (!codeMatches(c, mobile)) return err("验证码错误");
        user.addProperty("password", password);
        JsonObject tokens = state(c.server, "tokens");
        List<String> ended = new ArrayList<>();
        for (Map.Entry<String, JsonElement> e : tokens.entrySet()) {
            if (e.getValue().getAsInt() == user.get("uid").getAsInt()) ended.add(e.getKey());
        }
        ended.forEach(tokens::remove);
        return reply("ok", "密码修改成功", null);
    }

    /** The user's red packets: status 0 (condition not met), 1 (claimable), 2 (claimed). */
    static JsonObject redPacketList(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonArray claimed = claims(c.server, user);
        BigDecimal total = BigDecimal.ZERO;
        JsonArray list = new JsonArray();
        for (JsonElement e : array(c.server, "red_packets")) {
            JsonObject packet = e.getAsJsonObject();
            boolean isClaimed = claimed.contains(packet.get("id"));
            if (isClaimed) total = total.add(new BigDecimal(packet.get("amount").getAsString()));
            JsonObject item = new JsonObject();
            item.add("id", packet.get("id"));
            item.add("title", packet.get("title"));
            item.add("amount", packet.get("amount"));
            item.addProperty("need_text", needText(packet));
            item.addProperty("status", isClaimed ? 2 : needMet(user, packet) ? 1 : 0);
            list.add(item);
        }
        JsonObject data = new JsonObject();
        data.addProperty("total", total.setScale(2).toPlainString());
        data.add("list", list);
        return ok(data);
    }

    /** Claims red packet id: its amount is added to the user's platform coins. */
    static JsonObject redPacketReceive(ApiServer.Call c) {
        JsonObject user = UserHandlers.currentUser(c);
        if (user == null) return err("请先登录");
        JsonObject packet = null;
        for (JsonElement e : array(c.server, "red_packets")) {
            if (e.getAsJsonObject().get("id").getAsInt() == c.intParam("id", -1)) packet = e.getAsJsonObject();
        }
        if (packet == null) return err("红包不存在");
        JsonArray claimed = claims(c.server, user);
        if (claimed.contains(packet.get("id"))) return err("该红包已领取");
        if (!needMet(user, packet)) return err(needText(packet));
        claimed.add(packet.get("id"));
        BigDecimal amount = new BigDecimal(packet.get("amount").getAsString());
        CurrencyHandlers.record(c.server, user, amount, "领取红包", packet.get("title").getAsString());
        JsonObject data = new JsonObject();
        data.addProperty("amount", amount.setScale(2).toPlainString());
        data.addProperty("pingtaibi", user.get("pingtaibi").getAsString());
        return reply("ok", "领取成功，获得" + amount.setScale(2).toPlainString() + "平台币", data);
    }

    /** GB 11643: 17 digits, a valid birth date at 6..14, and the check character. */
    static boolean validIdCard(String id) {
        if (!id.matches("\\d{17}[\\dX]")) return false;
        try {
            LocalDate birth = LocalDate.of(Integer.parseInt(id.substring(6, 10)),
                    Integer.parseInt(id.substring(10, 12)), Integer.parseInt(id.substring(12, 14)));
            if (birth.isAfter(LocalDate.now()) || birth.getYear() < 1900) return false;
        } catch (DateTimeException e) {
            return false;
        }
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) sum += (id.charAt(i) - '0') * weights[i];
        return "10X98765432".charAt(sum % 11) == id.charAt(17);
    }

    private static boolean needMet(JsonObject user, JsonObject packet) {
        switch (text(packet, "need")) {
            case "mobile":
                return !mobileOf(user).isEmpty();
            case "real_name":
                return !text(user, "real_name").isEmpty();
            default:
                return true;
        }
    }

    private static String needText(JsonObject packet) {
        switch (text(packet, "need")) {
            case "mobile":
                return "绑定手机后可领取";
            case "real_name":
                return "实名认证后可领取";
            default:
                return "";
        }
    }

    /** Whether the request's code is the one sent to mobile; a used code is dropped. */
    private static boolean codeMatches(ApiServer.Call c, String mobile) {
        String code = c.param("code");
        if (code == null || !code.equals(UserHandlers.sentCode(c.server, mobile))) return false;
        state(c.server, "sms_codes").remove(mobile);
        return true;
    }

    private static JsonArray claims(ApiServer server, JsonObject user) {
        JsonObject map = state(server, "red_packet_claims");
        String uid = user.get("uid").getAsString();
        if (!map.has(uid)) map.add(uid, new JsonArray());
        return map.getAsJsonArray(uid);
    }

    private static String mobileOf(JsonObject user) {
        return text(user, "mobile");
    }

    private static String text(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }

    private static JsonArray array(ApiServer server, String name) {
        if (!server.db().has(name)) server.db().add(name, new JsonArray());
        return server.db().getAsJsonArray(name);
    }

    private static JsonObject state(ApiServer server, String name) {
        if (!server.db().has(name)) server.db().add(name, new JsonObject());
        return server.db().getAsJsonObject(name);
    }
}
