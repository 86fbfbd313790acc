/*
 * Backend stand-in: the driver's own area — user center, profile, messages, monthly data. See Backend.
 * (getMyFocus is in BoxApi, careUser in MyOrderApi, uploadFile in CertifyApi.)
 */
package freight;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

class MineApi {

    /** 客服电话 */
    static final String SERVICE_PHONE = "400-800-6666";
    /** 运单完成（已确认/已付款）的状态：计入收入 */
    static final int DONE_FROM = 7;
    static final int DONE_TO = 8;

    static void register(final Backend b) {
        // 个人中心：资料、星级、好评率、余额、运单数、未读消息数、客服电话
        b.on("personalCenter", req -> {
            JSONObject d = HomeApi.driver(b, req);
            String driverId = d.getString("driver_id");
            int orders = 0;
            for (Object o : b.table("orders")) {
                if (driverId.equals(((JSONObject) o).getString("driver_id"))) {
                    orders++;
                }
            }
            String head = d.getString("head_img");
            JSONObject info = new JSONObject(true);
            info.put("head_img", b.fileUrl(head));
            info.put("img", head == null ? "" : head);
            info.put("username", d.getString("realname"));
            info.put("birthday", d.getString("birthday"));
            info.put("sex", d.getIntValue("sex"));
            JSONObject data = new JSONObject(true);
            data.put("phone", SERVICE_PHONE);
            data.put("ordernum", orders);
            data.put("rate", d.containsKey("rate") ? d.getString("rate") : "100");
            data.put("balance", d.containsKey("balance") ? d.getString("balance") : "0");
            data.put("messageCount", unread(b, driverId));
            data.put("star", d.containsKey("star") ? d.getString("star") : "0");
            data.put("userInfo", info);
            return data;
        });
        // 修改个人信息：姓名、性别、生日、头像、两个保险到期日都写回司机
        b.on("editUserInfo", req -> {
            JSONObject d = HomeApi.driver(b, req);
            String name = req.get("realname").trim();
            if (name.isEmpty()) {
                throw new Backend.Fail("请输入姓名");
            }
            int sex = req.getInt("sex", -1);
            if (sex < 0 || sex > 2) {
                throw new Backend.Fail("性别错误");
            }
            String head = req.need("head_img");
            String birthday = date(req.need("birthday"), "出生日期");
            String traffic = date(req.need("traffic_insure_date"), "交强险到期时间");
            String business = date(req.need("business_insure_date"), "商业险到期时间");
            String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
            if (birthday.compareTo(today) > 0) {
                throw new Backend.Fail("出生日期不能晚于今天");
            }
            d.put("realname", name);
            d.put("sex", sex);
            d.put("birthday", birthday);
            d.put("head_img", head);
            d.put("traffic_insure_date", traffic);
            d.put("business_insure_date", business);
            return "";
        });
        // 消息列表：新的在前
        b.on("getMessageList", req -> {
            String driverId = HomeApi.driver(b, req).getString("driver_id");
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("messages")) {
                JSONObject m = (JSONObject) o;
                if (driverId.equals(m.getString("driver_id"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("message_id", m.getIntValue("message_id"));
                    row.put("msg_id", m.getString("message_id"));
                    row.put("is_read", m.getIntValue("is_read"));
                    row.put("title", m.getString("title"));
                    row.put("publish_date", m.getString("publish_date"));
                    rows.add(row);
                }
            }
            rows.sort((x, y) -> String.valueOf(y.getString("publish_date")).compareTo(String.valueOf(x.getString("publish_date"))));
            return b.page(rows, req);
        });
        // 消息详情：读过即标为已读
        b.on("getMessage", req -> {
            String driverId = HomeApi.driver(b, req).getString("driver_id");
            JSONObject m = b.find("messages", "message_id", req.need("message_id"));
            if (m == null || !driverId.equals(m.getString("driver_id"))) {
                throw new Backend.Fail("消息不存在");
            }
            m.put("is_read", 1);
            JSONObject data = new JSONObject(true);
            data.put("title", m.getString("title"));
            data.put("content", m.getString("content"));
            data.put("create_date", m.getString("publish_date"));
            return data;
        });
        // 清空司机的全部消息
        b.on("delMessage", req -> {
            String driverId = HomeApi.driver(b, req).getString("driver_id");
            b.table("messages").removeIf(o -> driverId.equals(((JSONObject) o).getString("driver_id")));
            return "";
        });
        // 某月（按装货日期）的运单数与收入（已完成运单的运费）
        b.on("myData", req -> {
            BigDecimal income = BigDecimal.ZERO;
            List<JSONObject> orders = monthOrders(b, req);
            for (JSONObject order : orders) {
                if (done(order)) {
                    income = income.add(new BigDecimal(order.getString("basic_amount")));
                }
            }
            JSONObject data = new JSONObject(true);
            data.put("totalMoney", income.stripTrailingZeros().toPlainString());
            data.put("ordernum", String.valueOf(orders.size()));
            return data;
        });
        // 某月的运单明细：运费、收货人电话、下单时间、类型（1 收入，2 未结算）
        b.on("myDataDetail", req -> {
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (JSONObject order : monthOrders(b, req)) {
                JSONObject row = new JSONObject(true);
                row.put("pay_amount", order.getString("basic_amount"));
                row.put("receive_user_telephone", order.getString("receive_user_telephone"));
                row.put("pay_date", order.getString("cn_date"));
                row.put("payType", done(order) ? "1" : "2");
                rows.add(row);
            }
            rows.sort((x, y) -> y.getString("pay_date").compareTo(x.getString("pay_date")));
            return b.page(rows, req);
        });
    }

    /** 司机未读消息数 */
    static int unread(Backend b, String driverId) {
        int n = 0;
        for (Object o : b.table("messages")) {
            JSONObject m = (JSONObject) o;
            if (driverId.equals(m.getString("driver_id")) && m.getIntValue("is_read") == 0) {
                n++;
            }
        }
        return n;
    }

    /** 司机在请求的月份（yyyy-MM，按 load_date）里的运单 */
    private static List<JSONObject> monthOrders(Backend b, Backend.Req req) throws Backend.Fail {
        String driverId = HomeApi.driver(b, req).getString("driver_id");
        String month = req.need("month");
        if (!month.matches("\\d{4}-\\d{2}")) {
            throw new Backend.Fail("月份格式错误");
        }
        List<JSONObject> rows = new ArrayList<JSONObject>();
        for (Object o : b.table("orders")) {
            JSONObject order = (JSONObject) o;
            String load = order.getString("load_date");
            if (driverId.equals(order.getString("driver_id")) && load != null && load.startsWith(month + "-")) {
                rows.add(order);
            }
        }
        return rows;
    }

    private static boolean done(JSONObject order) {
        int status = order.getIntValue("order_status");
        return status >= DONE_FROM && status <= DONE_TO;
    }

    /** 校验 yyyy-MM-dd 日期 */
    private static String date(String s, String what) throws Backend.Fail {
        java.text.SimpleDateFormat f = new java.text.SimpleDateFormat("yyyy-MM-dd");
        f.setLenient(false);
        try {
            if (s.matches("\\d{4}-\\d{2}-\\d{2}")) {
                f.parse(s);
                return s;
            }
        } catch (java.text.ParseException e) {
            // 落到下面
        }
        throw new Backend.Fail(what + "格式错误");
    }
}
