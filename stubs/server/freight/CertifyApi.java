/*
 * Backend stand-in: vehicle certification (carNumberNext, activateLoad, carTypeList, driverAuth),
 * become-a-driver applications (licenseTypeList, saveDriverRecord) and picture uploads. See Backend.
 */
package freight;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.io.File;
import java.io.IOException;

class CertifyApi {

    /** What driverAuth must carry, whichever certification screens sent it. */
    private static final String[] AUTH_NEEDS = {"realname", "car_number", "car_img", "run_certificate_img",
            "transport_certificate_img"};
    /** What a become-a-driver application must carry besides telephone and id_card. */
    private static final String[] RECORD_NEEDS = {"realname", "head_img", "license_type_id", "id_card_start_date",
            "qualification_code", "car_number", "license_img", "id_card_img", "id_card_back_img"};

    static void register(final Backend b) {
        // status "1": the vehicle is on file, the driver activates it; "2": a new vehicle.
        b.on("carNumberNext", req -> {
            b.need("drivers", "driver_id", req.need("driver_id"));
            JSONObject data = new JSONObject();
            data.put("status", b.find("cars", "car_number", req.need("car_number")) == null ? "2" : "1");
            return data;
        });
        b.on("activateLoad", req -> {
            b.need("drivers", "driver_id", req.need("driver_id"));
            JSONObject car = b.find("cars", "car_number", req.need("car_number"));
            if (car == null) {
                throw new Backend.Fail("车辆不存在");
            }
            JSONObject data = (JSONObject) car.clone();
            data.put("driver_id", req.get("driver_id"));
            JSONObject type = b.find("car_types", "type_id", car.getString("car_type_id"));
            data.put("car_type_name", type == null ? "" : type.getString("name"));
            return data;
        });
        b.on("carTypeList", req -> list(b, "car_types"));
        b.on("licenseTypeList", req -> list(b, "license_types"));
        b.on("uploadFile", req -> {
            String type = req.need("type");
            if (!"201".equals(type) && !"202".equals(type)) {
                throw new Backend.Fail("文件类型错误");
            }
            File f = req.files.get("file");
            if (f == null || f.length() == 0) {
                throw new Backend.Fail("请选择要上传的文件");
            }
            String name;
            try {
                name = b.keepUpload(f, ".jpg");
            } catch (IOException e) {
                throw new Backend.Fail("上传失败");
            }
            JSONObject data = new JSONObject();
            data.put("file_upload_path", name);
            data.put("file_url", b.fileUrl(name));
            return data;
        });
        // The certification waits for review: the driver's login reports auth_status "1".
        b.on("driverAuth", req -> {
            JSONObject driver = b.need("drivers", "driver_id", req.need("driver_id"));
            if ("1".equals(driver.getString("auth_status"))) {
                throw new Backend.Fail("认证正在审核中，请勿重复提交");
            }
            if ("2".equals(driver.getString("auth_status"))) {
                throw new Backend.Fail("该账号已通过认证");
            }
            for (String k : AUTH_NEEDS) {
                req.need(k);
            }
            JSONObject auth = record(req);
            auth.put("auth_id", String.valueOf(b.nextId("car_auths", "auth_id")));
            JSONObject drivers = req.get("drivers").isEmpty() ? null : JSON.parseObject(req.get("drivers"));
            auth.put("drivers", drivers == null || drivers.getJSONArray("list") == null ? new JSONArray() : drivers.getJSONArray("list"));
            auth.put("status", "1");
            b.table("car_auths").add(auth);
            driver.put("auth_status", "1");
            driver.put("car_number", req.get("car_number"));
            return "";
        });
        b.on("saveDriverRecord", req -> {
            String phone = req.need("telephone");
            if (!phone.matches("1\\d{10}")) {
                throw new Backend.Fail("手机号格式不正确");
            }
            if (!req.need("id_card").matches("\\d{15}|\\d{17}[\\dXx]")) {
                throw new Backend.Fail("身份证号码格式不正确");
            }
            for (String k : RECORD_NEEDS) {
                req.need(k);
            }
            if (b.find("license_types", "type_id", req.get("license_type_id")) == null) {
                throw new Backend.Fail("驾照类型不存在");
            }
            for (Object o : b.table("driver_records")) {
                if (phone.equals(((JSONObject) o).getString("telephone")) && "0".equals(((JSONObject) o).getString("status"))) {
                    throw new Backend.Fail("该手机号已提交申请，请耐心等待审核");
                }
            }
            JSONObject row = record(req);
            row.put("record_id", String.valueOf(b.nextId("driver_records", "record_id")));
            row.put("status", "0");
            b.table("driver_records").add(row);
            JSONObject data = new JSONObject();
            data.put("record_id", row.getString("record_id"));
            return data;
        });
    }

    private static JSONObject list(Backend b, String table) {
        JSONObject data = new JSONObject();
        data.put("list", b.table(table));
        return data;
    }

    /** The request's own fields, without the envelope's user_type, sign and token. */
    private static JSONObject record(Backend.Req req) {
        JSONObject row = new JSONObject(true);
        row.putAll(req.params);
        row.remove("user_type");
        row.remove("sign");
        row.remove("token");
        return row;
    }
}
