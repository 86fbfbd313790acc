/*
 * Backend stand-in: settings (updatePassWord on the driver row) and feedback (submitOpinions into
 * the table "opinions"). See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Date;

class SettingsApi {

    static void register(final Backend b) {
        // 修改登录密码: 旧密码要对, 新密码 6~15 位字母、数字
        b.on("updatePassWord", req -> {
            JSONObject driver = b.need("drivers", "driver_id", req.need("driver_id"));
            if (!driver.getString("password").equals(req.need("oldPsw"))) {
                throw new Backend.Fail("旧密码错误");
            }
            String password = req.need("newPsw");
            if (!password.matches("[A-Za-z0-9]{6,15}")) {
                throw new Backend.Fail("密码为6~15位字母、数字");
            }
            driver.put("password", password);
            return "";
        });
        // 意见反馈
        b.on("submitOpinions", req -> {
            b.need("drivers", "driver_id", req.need("driver_id"));
            String content = req.need("content").trim();
            if (content.isEmpty()) {
                throw new Backend.Fail("请输入内容");
            }
            JSONObject opinion = new JSONObject(true);
            opinion.put("opinion_id", b.nextId("opinions", "opinion_id"));
            opinion.put("driver_id", req.get("driver_id"));
            opinion.put("content", content);
            opinion.put("source", req.get("source"));
            opinion.put("create_date", new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date()));
            b.table("opinions").add(opinion);
            return "";
        });
    }
}
