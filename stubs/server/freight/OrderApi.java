/*
 * Backend stand-in: open orders (list with filters and distances, detail, nearest order) and
 * grabbing one. An open order has order_status 1 and an empty driver_id. See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;
import java.util.Locale;

class OrderApi {

    /** The list filters the app sends; an empty one matches every order. */
    private static final String[] FILTERS = {"start_province", "start_city", "start_area",
            "arrive_province", "arrive_city", "arrive_area", "load_date"};

    static void register(final Backend b) {
        b.on("orderListSearchCondition", req -> {
            JSONObject data = new JSONObject();
            JSONObject cond = b.db.getJSONObject("search_conditions");
            for (String key : new String[]{"carLengthList", "carTypeList", "carLoadList"}) {
                JSONArray list = new JSONArray();
                for (Object name : cond == null || cond.getJSONArray(key) == null ? new JSONArray() : cond.getJSONArray(key)) {
                    JSONObject item = new JSONObject();
                    item.put("name", name);
                    list.add(item);
                }
                data.put(key, list);
            }
            return data;
        });
        b.on("commonOrderList", req -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject o : openOrders(b)) {
                boolean match = true;
                for (String f : FILTERS) {
                    if (!req.get(f).isEmpty() && !req.get(f).equals(o.getString(f))) {
                        match = false;
                    }
                }
                if (match) {
                    rows.add(bean(b, o, req));
                }
            }
            return b.page(rows, req);
        });
        b.on("commonOrderDetail", req -> bean(b, b.need("orders", "order_id", req.need("order_id")), req));
        b.on("receiveOrder", req -> {
            String driverId = HomeApi.driver(b, req).getString("driver_id");
            JSONObject order = b.need("orders", "order_id", req.need("order_id"));
            if (!isOpen(order)) {
                throw new Backend.Fail("该订单已被抢走");
            }
            order.put("driver_id", driverId);
            order.put("order_status", 3);
            return "";
        });
        b.on("getSelectMyOrder", req -> {
            final double lat = number(req.need("lat"));
            final double lng = number(req.need("lng"));
            // 按与司机的距离(同距离按订单号)排序, 取排在上一单(order_id)之后的第一单
            Comparator<JSONObject> nearer = new Comparator<JSONObject>() {
                @Override
                public int compare(JSONObject x, JSONObject y) {
                    int c = Double.compare(km(x, lat, lng), km(y, lat, lng));
                    return c != 0 ? c : Integer.compare(x.getIntValue("order_id"), y.getIntValue("order_id"));
                }
            };
            List<JSONObject> open = openOrders(b);
            Collections.sort(open, nearer);
            JSONObject shown = b.find("orders", "order_id", req.get("order_id"));
            for (JSONObject o : open) {
                if (shown == null || nearer.compare(o, shown) > 0) {
                    return bean(b, o, req);
                }
            }
            return "";
        });
    }

    static boolean isOpen(JSONObject order) {
        String driverId = order.getString("driver_id");
        return order.getIntValue("order_status") == 1 && (driverId == null || driverId.isEmpty());
    }

    /** Open orders by order number. */
    static List<JSONObject> openOrders(Backend b) {
        List<JSONObject> open = new ArrayList<JSONObject>();
        for (Object o : b.table("orders")) {
            if (isOpen((JSONObject) o)) {
                open.add((JSONObject) o);
            }
        }
        Collections.sort(open, new Comparator<JSONObject>() {
            @Override
            public int compare(JSONObject x, JSONObject y) {
                return Integer.compare(x.getIntValue("order_id"), y.getIntValue("order_id"));
            }
        });
        return open;
    }

    /** An order as the app reads it: avatar URL, and the distance in km from the request's lat/lng ("" without one). */
    static JSONObject bean(Backend b, JSONObject order, Backend.Req req) {
        JSONObject out = (JSONObject) order.clone();
        String head = order.getString("head_img");
        if (head != null && !head.isEmpty() && !head.startsWith("http")) {
            out.put("head_img", b.fileUrl(head));
        }
        String distance = "";
        try {
            distance = String.format(Locale.US, "%.1f", km(order, number(req.get("lat")), number(req.get("lng"))));
        } catch (NumberFormatException e) {
            // 没有司机位置
        }
        out.put("distance", distance);
        return out;
    }

    static double number(String s) {
        return Double.parseDouble(s.trim());
    }

    /** Great-circle distance in km from (lat, lng) to the order's loading point. */
    static double km(JSONObject order, double lat, double lng) {
        return Backend.km(lat, lng, order.getDoubleValue("start_address_lat"), order.getDoubleValue("start_address_lng"));
    }
}
