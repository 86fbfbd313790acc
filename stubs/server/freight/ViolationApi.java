/*
 * Stand-in for the traffic-violation query API (jisuapi's illegal/query: plain form fields in,
 * {status, msg, result} out, status 0 = success), answered from the backend stand-in's own records:
 * the "violations" table, one row per violation keyed by plate (lsprefix + lsnum), engine number
 * and frame number.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class ViolationApi {

    static JSONObject query(Backend b, Map<String, String> params) {
        // Each query is also appended to b.calls as "illegal/query" followed by its parameters in
        // key order, since the TreeMap sorts them; the public service keeps no such local log.
        b.calls.add("illegal/query " + new java.util.TreeMap<String, String>(params));
        String prefix = value(params, "lsprefix");
        String num = value(params, "lsnum").toUpperCase();
        String engine = value(params, "engineno").toUpperCase();
        String frame = value(params, "frameno").toUpperCase();
        // Any non-empty appkey passes this stub, while the public service also rejects a key it
        // does not know.
        if (value(params, "appkey").isEmpty()) {
            return reply(101, "APPKEY为空或不存在", "");
        }
        if (prefix.isEmpty() || num.isEmpty()) {
            return reply(201, "车牌号为空", "");
        }
        JSONArray list = new JSONArray();
        boolean known = false;
        synchronized (b) {
            for (Object o : b.table("violations")) {
                JSONObject v = (JSONObject) o;
                if (!prefix.equals(v.getString("lsprefix")) || !num.equalsIgnoreCase(v.getString("lsnum"))) {
                    continue;
                }
                known = true;
                if (!engine.equalsIgnoreCase(v.getString("engineno"))) {
                    return reply(205, "发动机号错误", "");
                }
                if (!frame.isEmpty() && !frame.equalsIgnoreCase(v.getString("frameno"))) {
                    return reply(206, "车架号错误", "");
                }
                JSONObject item = new JSONObject(true);
                for (String k : new String[]{"time", "address", "content", "legalnum", "price", "score"}) {
                    item.put(k, v.getString(k));
                }
                list.add(item);
            }
        }
        if (!known) {
            return reply(210, "没有信息", "");
        }
        JSONObject result = new JSONObject(true);
        result.put("lsprefix", prefix);
        result.put("lsnum", num);
        result.put("carorg", value(params, "carorg"));
        result.put("list", list);
        return reply(0, "ok", result);
    }

    private static String value(Map<String, String> params, String key) {
        String v = params.get(key);
        return v == null ? "" : v.trim();
    }

    private static JSONObject reply(int status, String msg, Object result) {
        JSONObject o = new JSONObject(true);
        o.put("status", status);
        o.put("msg", msg);
        o.put("result", result);
        return o;
    }
}
