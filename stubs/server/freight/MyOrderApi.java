/*
 * Backend stand-in: the driver's own orders (我的运单) — tabs, detail, delivery, consolidated
 * orders, following the shipper, cancelling. See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

class MyOrderApi {

    /** order_status of a cancelled order (the app's table has no value for it). */
    static final int CANCELLED = 9;

    static void register(final Backend b) {
        // type 1 已签单 → 3; 2 进行中 → 4, 5; 3 已完成 → 6, 7, 8
        b.on("myOrderList", req -> {
            String driverId = req.need("driver_id");
            int type = req.getInt("type", 1);
            int from = type == 2 ? 4 : type == 3 ? 6 : 3;
            int to = type == 2 ? 5 : type == 3 ? 8 : 3;
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("orders")) {
                JSONObject row = (JSONObject) o;
                int status = row.getIntValue("order_status");
                if (driverId.equals(row.getString("driver_id")) && status >= from && status <= to) {
                    rows.add(reply(b, row, driverId));
                }
            }
            return b.page(rows, req);
        });
        b.on("myOrderDetail", req -> {
            String driverId = req.need("driver_id");
            return reply(b, own(b, driverId, req.need("order_id")), driverId);
        });
        // 送达: 送货中 (5) → 待确认 (6)
        b.on("transportSuccess", req -> {
            JSONObject order = own(b, req.need("driver_id"), req.need("order_id"));
            if (order.getIntValue("order_status") != 5) {
                throw new Backend.Fail("运单不在送货中，不能确认送达");
            }
            order.put("order_status", 6);
            return "";
        });
        // 关注 (type 1) / 取消关注 (type 2) a shipper: a row {driver_id, user_id} in "follows"
        b.on("careUser", req -> {
            String driverId = req.need("driver_id");
            String userId = b.need("shippers", "user_id", req.need("user_id")).getString("user_id");
            JSONObject row = follow(b, driverId, userId);
            String type = req.get("type");
            if ("1".equals(type)) {
                if (row == null) {
                    row = new JSONObject(true);
                    row.put("driver_id", driverId);
                    row.put("user_id", userId);
                    b.table("follows").add(row);
                }
            } else if ("2".equals(type)) {
                if (row != null) {
                    b.table("follows").remove(row);
                }
            } else {
                throw new Backend.Fail("参数错误type");
            }
            return "";
        });
        // 拼单: the orders sharing the given order's join_id (the order alone if it has none)
        b.on("joinOrderList", req -> {
            String driverId = req.need("driver_id");
            JSONObject order = own(b, driverId, req.need("order_id"));
            String joinId = order.getString("join_id");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("orders")) {
                JSONObject row = (JSONObject) o;
                if (row == order || joinId != null && !joinId.isEmpty() && joinId.equals(row.getString("join_id"))) {
                    rows.add(reply(b, row, driverId));
                }
            }
            return b.page(rows, req);
        });
        b.on("joinOrderDetail", req -> {
            String driverId = req.need("driver_id");
            return reply(b, own(b, driverId, req.need("order_id")), driverId);
        });
        b.on("orderCancelCauseList", req -> {
            req.need("driver_id");
            JSONArray list = new JSONArray();
            for (Object o : b.table("cancel_causes")) {
                JSONObject cause = (JSONObject) ((JSONObject) o).clone();
                cause.put("select", 0);
                list.add(cause);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // 取消: an order not yet delivered (status below 6) becomes cancelled, with the reason kept
        b.on("cancelOrder", req -> {
            JSONObject order = own(b, req.need("driver_id"), req.need("order_id"));
            JSONObject cause = b.find("cancel_causes", "cause_id", req.get("cause_id"));
            if (cause == null) {
                throw new Backend.Fail("请选择原因类别");
            }
            String content = req.need("content");
            int status = order.getIntValue("order_status");
            if (status == CANCELLED) {
                throw new Backend.Fail("运单已取消");
            }
            if (status >= 6) {
                throw new Backend.Fail("运单已送达，不能取消");
            }
            order.put("order_status", CANCELLED);
            order.put("cancel_cause_id", cause.getString("cause_id"));
            order.put("cancel_cause_type", cause.getString("content"));
            order.put("cancel_cause_content", content);
            return "";
        });
    }

    /** The driver's own order, or a failure. */
    static JSONObject own(Backend b, String driverId, String orderId) throws Backend.Fail {
        JSONObject order = b.find("orders", "order_id", orderId);
        if (order == null || !driverId.equals(order.getString("driver_id"))) {
            throw new Backend.Fail("运单不存在");
        }
        return order;
    }

    static JSONObject follow(Backend b, String driverId, String userId) {
        for (Object o : b.table("follows")) {
            JSONObject row = (JSONObject) o;
            if (driverId.equals(row.getString("driver_id")) && userId.equals(row.getString("user_id"))) {
                return row;
            }
        }
        return null;
    }

    /** An order as the app reads it: avatar URL, start→arrive distance in km, is_care. */
    static JSONObject reply(Backend b, JSONObject order, String driverId) {
        JSONObject out = (JSONObject) order.clone();
        String head = order.getString("head_img");
        if (head != null && !head.isEmpty() && !head.startsWith("http")) {
            out.put("head_img", b.fileUrl(head));
        }
        if (!order.containsKey("distance")) {
            out.put("distance", Backend.tripKm(order));
        }
        out.put("is_care", follow(b, driverId, order.getString("user_id")) == null ? "0" : "1");
        return out;
    }
}
