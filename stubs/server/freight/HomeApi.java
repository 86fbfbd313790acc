/*
 * Backend stand-in: home page (adverts, notices, totals, current orders and routes), start of
 * pickup, and the driver's position sync. See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;

class HomeApi {

    static void register(final Backend b) {
        b.on("getHeadPageData", req -> {
            String driverId = driver(b, req).getString("driver_id");
            JSONArray adverts = new JSONArray();
            for (Object o : b.table("adverts")) {
                JSONObject a = (JSONObject) ((JSONObject) o).clone();
                a.put("filepath", b.fileUrl(a.getString("image")));
                adverts.add(a);
            }
            JSONArray notices = new JSONArray();
            for (Object o : b.table("notices")) {
                JSONObject n = new JSONObject();
                n.put("content", ((JSONObject) o).getString("content"));
                notices.add(n);
            }
            int orders = 0;
            BigDecimal income = BigDecimal.ZERO;
            for (Object o : b.table("orders")) {
                JSONObject order = (JSONObject) o;
                if (driverId.equals(order.getString("driver_id"))) {
                    orders++;
                    int status = order.getIntValue("order_status");
                    if (status == 7 || status == 8) {
                        income = income.add(new BigDecimal(order.getString("basic_amount")));
                    }
                }
            }
            int unread = 0;
            for (Object o : b.table("messages")) {
                JSONObject m = (JSONObject) o;
                if (driverId.equals(m.getString("driver_id")) && "0".equals(m.getString("is_read"))) {
                    unread++;
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("advertList", adverts);
            data.put("noticeList", notices);
            data.put("ordernum", String.valueOf(orders));
            data.put("msgCount", unread);
            data.put("totalMoney", income.stripTrailingZeros().toPlainString());
            return data;
        });
        // 首页: 进行中的运单(待取货/取货中/送货中)和司机的路线
        b.on("indexOrderAndLine", req -> {
            String driverId = driver(b, req).getString("driver_id");
            JSONArray orders = new JSONArray();
            for (Object o : b.table("orders")) {
                JSONObject order = (JSONObject) o;
                int status = order.getIntValue("order_status");
                if (driverId.equals(order.getString("driver_id")) && status >= 3 && status <= 5) {
                    JSONObject row = (JSONObject) order.clone();
                    if (!row.containsKey("distance")) {
                        row.put("distance", Backend.tripKm(row));
                    }
                    orders.add(row);
                }
            }
            JSONArray lines = new JSONArray();
            for (Object o : b.table("routes")) {
                if (driverId.equals(((JSONObject) o).getString("driver_id"))) {
                    lines.add(o);
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("orderList", orders);
            data.put("lineList", lines);
            return data;
        });
        // 开始取货: 司机自己的待取货运单 3 → 取货中 4
        b.on("beginGetGoods", req -> {
            String driverId = driver(b, req).getString("driver_id");
            JSONObject order = b.find("orders", "order_id", req.need("order_id"));
            if (order == null || !driverId.equals(order.getString("driver_id"))) {
                throw new Backend.Fail("运单不存在");
            }
            if (order.getIntValue("order_status") != 3) {
                throw new Backend.Fail("运单不是待取货状态");
            }
            order.put("order_status", 4);
            return "";
        });
        b.on("syncPosition", req -> {
            JSONObject driver = driver(b, req);
            try {
                double lat = Double.parseDouble(req.need("lat"));
                double lng = Double.parseDouble(req.need("lng"));
                driver.put("lat", lat);
                driver.put("lng", lng);
            } catch (NumberFormatException e) {
                throw new Backend.Fail("位置格式错误");
            }
            return "";
        });
    }

    /** The driver row named by driver_id. */
    static JSONObject driver(Backend b, Backend.Req req) throws Backend.Fail {
        JSONObject driver = b.find("drivers", "driver_id", req.need("driver_id"));
        if (driver == null) {
            throw new Backend.Fail("司机不存在");
        }
        return driver;
    }

}
