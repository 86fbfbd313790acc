/*
 * Stand-in for the traffic-violation query API (status/msg/result envelope), answered from the
 * backend stand-in's own records.
 */
package freight;

import com.alibaba.fastjson.JSONObject;

import java.util.Map;

class ViolationApi {

    static JSONObject query(Backend b, Map<String, String> params) {
        JSONObject o = new JSONObject(true);
        o.put("status", 201);
        o.put("msg", "没有信息");
        o.put("result", "");
        return o;
    }
}
