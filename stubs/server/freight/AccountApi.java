/*
 * Backend stand-in: start and guide images, accounts (login, SMS codes, register, reset
 * password) and the single pages (getPage, table "pages"). See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Random;

public class AccountApi {

    private static final Random RANDOM = new Random();

    static void register(final Backend b) {
        b.on("getStartImg", req -> {
            JSONObject data = new JSONObject();
            data.put("filepath", b.fileUrl(b.db.getJSONObject("images").getString("start")));
            return data;
        });
        b.on("getGuideImg", req -> {
            JSONArray list = new JSONArray();
            for (Object name : b.db.getJSONObject("images").getJSONArray("guide")) {
                JSONObject img = new JSONObject();
                img.put("filepath", b.fileUrl((String) name));
                list.add(img);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        b.on("login", req -> {
            JSONObject driver = b.find("drivers", "telephone", req.need("telephone"));
            if (driver == null) {
                throw new Backend.Fail("该手机号未注册");
            }
            if (!driver.getString("password").equals(req.get("password"))) {
                throw new Backend.Fail("密码错误");
            }
            return publicDriver(driver);
        });
        b.on("sendMessage", req -> {
            String phone = req.need("telephone");
            if ("1".equals(req.get("send_type")) && b.find("drivers", "telephone", phone) != null) {
                throw new Backend.Fail("该手机号已注册");
            }
            String code = String.format("%06d", RANDOM.nextInt(1000000));
            String key = "k" + Long.toHexString(RANDOM.nextLong());
            b.smsCodes.put(key, phone + ":" + code);
            // The SMS gateway's stand-in: the code goes to the console.
            System.out.println("SMS to " + phone + ": " + code);
            JSONObject data = new JSONObject();
            data.put("code_secret_key", key);
            return data;
        });
        b.on("checkCode", req -> {
            checkCode(b, req);
            return "";
        });
        b.on("register", req -> {
            String phone = req.need("telephone");
            String password = req.need("password");
            if (b.find("drivers", "telephone", phone) != null) {
                throw new Backend.Fail("该手机号已注册");
            }
            if (password.length() < 6) {
                throw new Backend.Fail("密码至少6位");
            }
            JSONObject driver = new JSONObject(true);
            driver.put("driver_id", String.valueOf(b.nextId("drivers", "driver_id")));
            driver.put("telephone", phone);
            driver.put("password", password);
            driver.put("realname", "");
            driver.put("status", "0");
            driver.put("auth_status", "0");
            driver.put("car_number", "");
            b.table("drivers").add(driver);
            JSONObject data = new JSONObject();
            data.put("driver_id", driver.getString("driver_id"));
            return data;
        });
        b.on("resetPassword", req -> {
            JSONObject driver = b.find("drivers", "telephone", req.need("telephone"));
            if (driver == null) {
                throw new Backend.Fail("该手机号未注册");
            }
            checkCode(b, req);
            String password = req.need("new_password");
            if (password.length() < 6) {
                throw new Backend.Fail("密码至少6位");
            }
            driver.put("password", password);
            // 验证码用过即作废
            b.smsCodes.remove(req.get("code_secret_key"));
            return "";
        });
        b.on("getPage", req -> {
            JSONObject page = b.need("pages", "page_id", req.need("page_id"));
            JSONObject data = new JSONObject(true);
            data.put("title", page.getString("title"));
            data.put("content", page.getString("content"));
            return data;
        });
    }

    /** Checks telephone + code against the code sent under code_secret_key. */
    static void checkCode(Backend b, Backend.Req req) throws Backend.Fail {
        String sent = b.smsCodes.get(req.get("code_secret_key"));
        if (sent == null || !sent.equals(req.get("telephone") + ":" + req.get("code"))) {
            throw new Backend.Fail("验证码错误");
        }
    }

    /** The sent SMS code for a phone, as a user reads it from the message. */
    public static String lastCode(Backend b, String phone) {
        String code = null;
        for (String v : b.smsCodes.values()) {
            if (v.startsWith(phone + ":")) {
                code = v.substring(phone.length() + 1);
            }
        }
        return code;
    }

    /** A driver row without its passwords. */
    static JSONObject publicDriver(JSONObject driver) {
        JSONObject out = (JSONObject) driver.clone();
        out.remove("password");
        out.remove("withdraw_password");
        return out;
    }
}
