/*
 * Backend stand-in: the toolbox's endpoints (policies and their detail; the followed shippers that
 * the driver union and the followed-shippers screen list). See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class BoxApi {

    static void register(final Backend b) {
        // 政策法规列表：新的在前，列表不带正文
        b.on("getPolicy", req -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("policies")) {
                JSONObject p = (JSONObject) o;
                JSONObject row = new JSONObject(true);
                row.put("content_id", p.getIntValue("content_id"));
                row.put("title", p.getString("title"));
                row.put("create_date", p.getString("create_date"));
                row.put("filepath", b.fileUrl(p.getString("filepath")));
                rows.add(row);
            }
            rows.sort((x, y) -> y.getString("create_date").compareTo(x.getString("create_date")));
            return b.page(rows, req);
        });
        b.on("getPolicyDetail", req -> {
            JSONObject p = b.find("policies", "content_id", req.need("content_id"));
            if (p == null) {
                throw new Backend.Fail("该政策不存在");
            }
            JSONObject data = new JSONObject(true);
            data.put("title", p.getString("title"));
            data.put("create_date", p.getString("create_date"));
            data.put("content", p.getString("content"));
            return data;
        });
        // 司机关注的货主（follows 表 {driver_id, user_id} 连 shippers 表）
        b.on("getMyFocus", req -> {
            String driverId = req.need("driver_id");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("follows")) {
                JSONObject f = (JSONObject) o;
                JSONObject s = driverId.equals(f.getString("driver_id")) ? b.find("shippers", "user_id", f.getString("user_id")) : null;
                if (s == null) {
                    continue;
                }
                JSONObject row = new JSONObject(true);
                row.put("user_id", s.getIntValue("user_id"));
                row.put("driver_id", driverId);
                row.put("realname", s.containsKey("realname") ? s.getString("realname") : s.getString("nickname"));
                row.put("telephone", s.getString("telephone"));
                row.put("head_img", b.fileUrl(s.getString("head_img")));
                // 司机联盟行还读 drive_age、license_type_name：货主行有才带
                row.put("drive_age", s.getString("drive_age"));
                row.put("license_type_name", s.getString("license_type_name"));
                rows.add(row);
            }
            return b.page(rows, req);
        });
    }
}
