package com.bm.transportdriver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.bm.transportdriver.app.AppData;
import com.bm.transportdriver.ui.activity.login.LoginActivity;

import org.junit.Test;

import cn.welraro.wheel.widget.use.city.WheelP;

public class FoundationTest extends AppTestBase {

    @Test
    public void signedEncryptedRequestReachesBackendWithPlainValues() {
        LoginActivity login = open(LoginActivity.class);
        type(login, R.id.et_phone, "13800000001");
        type(login, R.id.et_pwd, "wrong-pass");
        click(login, R.id.btn_login);

        String call = backend.calls.get(backend.calls.size() - 1);
        assertTrue(call, call.startsWith("login "));
        assertTrue(call, call.contains("telephone=13800000001"));
        assertTrue(call, call.contains("password=wrong-pass"));
        assertTrue(call, call.contains("user_type=2"));
        assertEquals("密码错误", toast());
    }

    @Test
    public void cityListLoadsFromAssets() {
        WheelP henan = null;
        for (WheelP p : AppData.wheelPs) {
            if ("410000".equals(p.getCode())) {
                henan = p;
            }
        }
        assertEquals("河南省", henan.getName());
        WheelP zhengzhou = henan.getChildren().get(0);
        assertEquals("郑州市", zhengzhou.getName());
        assertEquals("410105", zhengzhou.getChildren().get(2).getCode());
    }
}
