/*
 * Backend stand-in: the driver's routes (myDriverLine, saveDriverLine, deleteDriverLine) on the
 * table "routes". See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

class RouteApi {

    private static final String[] PLACE_FIELDS = {"province", "city", "area", "address"};

    static void register(final Backend b) {
        // 我的路线: 司机的全部路线, 没有时 400 "暂无数据"
        b.on("myDriverLine", req -> {
            String driverId = req.need("driver_id");
            JSONArray list = new JSONArray();
            for (Object o : b.table("routes")) {
                if (driverId.equals(((JSONObject) o).getString("driver_id"))) {
                    list.add(o);
                }
            }
            if (list.isEmpty()) {
                throw new Backend.Fail(400, "暂无数据");
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // 添加路线: 出发地和目的地都要有城市和地址
        b.on("saveDriverLine", req -> {
            String driverId = b.need("drivers", "driver_id", req.need("driver_id")).getString("driver_id");
            if (req.get("start_city").isEmpty() || req.get("start_address").isEmpty()) {
                throw new Backend.Fail("请选择您的出发地");
            }
            if (req.get("arrive_city").isEmpty() || req.get("arrive_address").isEmpty()) {
                throw new Backend.Fail("请选择您的目的地");
            }
            JSONObject line = new JSONObject(true);
            line.put("line_id", String.valueOf(b.nextId("routes", "line_id")));
            line.put("driver_id", driverId);
            for (String end : new String[] {"start", "arrive"}) {
                for (String f : PLACE_FIELDS) {
                    line.put(end + "_" + f, req.get(end + "_" + f));
                }
                line.put(end + "_lat", number(req.get(end + "_lat")));
                line.put(end + "_lng", number(req.get(end + "_lng")));
            }
            b.table("routes").add(line);
            return "";
        });
        // 删除路线: 只能删自己的
        b.on("deleteDriverLine", req -> {
            JSONObject line = b.find("routes", "line_id", req.need("line_id"));
            if (line == null || !req.need("driver_id").equals(line.getString("driver_id"))) {
                throw new Backend.Fail("路线不存在");
            }
            b.table("routes").remove(line);
            return "";
        });
    }

    private static Double number(String s) {
        try {
            return Double.valueOf(s);
        } catch (NumberFormatException e) {
            return null;
        }
    }
}
