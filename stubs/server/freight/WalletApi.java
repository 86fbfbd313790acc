/*
 * Backend stand-in: the driver's wallet — balance and its history (driver field "balance", table
 * "balance_logs"), the withdrawal password (driver field "withdraw_password", empty = not set),
 * bank cards (table "bank_cards") and withdrawals (table "withdrawals"). See Backend.
 */
package freight;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

class WalletApi {

    /** 每天可提现的次数 */
    static final int DAILY_WITHDRAWALS = 3;

    static void register(final Backend b) {
        // 余额与收支明细（新的在前）；没有更多明细时 balanceList 为空，余额照给
        b.on("getMyBalance", req -> {
            JSONObject d = HomeApi.driver(b, req);
            List<JSONObject> rows = new ArrayList<JSONObject>();
            for (Object o : b.table("balance_logs")) {
                JSONObject log = (JSONObject) o;
                if (d.getString("driver_id").equals(log.getString("driver_id"))) {
                    JSONObject row = new JSONObject(true);
                    row.put("pay_amount", log.getString("pay_amount"));
                    row.put("receive_user_telephone", log.getString("receive_user_telephone"));
                    row.put("pay_date", log.getString("pay_date"));
                    row.put("payType", log.getString("payType"));
                    rows.add(row);
                }
            }
            rows.sort((x, y) -> y.getString("pay_date").compareTo(x.getString("pay_date")));
            JSONObject data = new JSONObject(true);
            data.put("balance", balance(d).toPlainString());
            try {
                data.put("balanceList", b.page(rows, req).getJSONArray("list"));
            } catch (Backend.Fail empty) {
                data.put("balanceList", new JSONArray());
            }
            return data;
        });
        b.on("isSetWithdrawPassword", req -> {
            JSONObject data = new JSONObject();
            data.put("status", hasPassword(HomeApi.driver(b, req)) ? 1 : 0);
            return data;
        });
        // 首次设置提现密码
        b.on("setWithdrawPassword", req -> {
            JSONObject d = HomeApi.driver(b, req);
            if (hasPassword(d)) {
                throw new Backend.Fail("已设置提现密码，请修改");
            }
            d.put("withdraw_password", sixDigits(req.get("password")));
            return "";
        });
        b.on("withdrawPasswordCheck", req -> {
            checkPassword(HomeApi.driver(b, req), req.get("password"), "提现密码错误");
            return "";
        });
        b.on("updateWithdrawPassword", req -> {
            JSONObject d = HomeApi.driver(b, req);
            checkPassword(d, req.get("old_password"), "原提现密码错误");
            d.put("withdraw_password", sixDigits(req.get("new_password")));
            return "";
        });
        // 忘记提现密码：短信发到司机本人的手机号后重设，用过的验证码作废
        b.on("resetWithdrawPassword", req -> {
            JSONObject d = HomeApi.driver(b, req);
            String phone = req.need("telephone");
            if (!phone.equals(d.getString("telephone"))) {
                throw new Backend.Fail("手机号与账号不符");
            }
            if (AccountApi.lastCode(b, phone) == null) {
                throw new Backend.Fail("请先获取验证码");
            }
            d.put("withdraw_password", sixDigits(req.get("new_password")));
            b.smsCodes.values().removeIf(v -> v.startsWith(phone + ":"));
            return "";
        });
        // 提现页：默认卡、今日剩余次数、余额
        b.on("driverWithdrawInit", req -> {
            JSONObject d = HomeApi.driver(b, req);
            JSONObject data = new JSONObject(true);
            data.put("card_id", 0);
            for (JSONObject card : cards(b, d)) {
                if (card.getIntValue("is_default") == 1) {
                    data.put("card_id", card.getIntValue("card_id"));
                    data.put("bank_name", card.getString("bank_name"));
                    data.put("cardnum", card.getString("cardnum"));
                }
            }
            data.put("allow_withdraw_count", DAILY_WITHDRAWALS - withdrawalsToday(b, d));
            data.put("balance", balance(d).toPlainString());
            return data;
        });
        // 提现到司机自己的卡：余额减少，记一笔提现和一条支出明细
        b.on("submitDriverWithdraw", req -> {
            JSONObject d = HomeApi.driver(b, req);
            JSONObject card = card(b, d, req);
            BigDecimal amount;
            try {
                amount = new BigDecimal(req.need("amount").trim());
            } catch (NumberFormatException e) {
                throw new Backend.Fail("提现金额格式错误");
            }
            if (amount.signum() <= 0 || amount.stripTrailingZeros().scale() > 2) {
                throw new Backend.Fail("提现金额格式错误");
            }
            if (amount.compareTo(balance(d)) > 0) {
                throw new Backend.Fail("提现金额不能超过您的余额");
            }
            if (withdrawalsToday(b, d) >= DAILY_WITHDRAWALS) {
                throw new Backend.Fail("今日提现次数已用完");
            }
            d.put("balance", balance(d).subtract(amount).stripTrailingZeros().toPlainString());
            String now = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date());
            JSONObject w = new JSONObject(true);
            w.put("withdraw_id", b.nextId("withdrawals", "withdraw_id"));
            w.put("driver_id", d.getString("driver_id"));
            w.put("card_id", card.getIntValue("card_id"));
            w.put("amount", amount.toPlainString());
            w.put("status", 0);
            w.put("create_date", now);
            b.table("withdrawals").add(w);
            JSONObject log = new JSONObject(true);
            log.put("log_id", b.nextId("balance_logs", "log_id"));
            log.put("driver_id", d.getString("driver_id"));
            log.put("pay_amount", amount.toPlainString());
            log.put("receive_user_telephone", "");
            log.put("pay_date", now);
            log.put("payType", "0");
            b.table("balance_logs").add(log);
            return "";
        });
        b.on("selectMyBankCard", req -> {
            JSONArray list = new JSONArray();
            for (JSONObject card : cards(b, HomeApi.driver(b, req))) {
                JSONObject row = new JSONObject(true);
                row.put("card_id", card.getIntValue("card_id"));
                row.put("bank_name", card.getString("bank_name"));
                row.put("cardnum", card.getString("cardnum"));
                row.put("is_default", card.getIntValue("is_default"));
                list.add(row);
            }
            JSONObject data = new JSONObject();
            data.put("list", list);
            return data;
        });
        // 添加银行卡：第一张卡即默认卡
        b.on("saveBankCard", req -> {
            JSONObject d = HomeApi.driver(b, req);
            String cardnum = req.need("cardnum").replace(" ", "");
            if (!cardnum.matches("\\d{12,19}")) {
                throw new Backend.Fail("银行卡号格式错误");
            }
            if (req.get("realname").trim().isEmpty() || req.get("bank_name").trim().isEmpty()) {
                throw new Backend.Fail("请填写持卡人和开户银行");
            }
            if (!req.get("telephone").matches("1\\d{10}")) {
                throw new Backend.Fail("预留手机号格式错误");
            }
            List<JSONObject> mine = cards(b, d);
            for (JSONObject card : mine) {
                if (cardnum.equals(card.getString("cardnum"))) {
                    throw new Backend.Fail("该银行卡已添加");
                }
            }
            JSONObject card = new JSONObject(true);
            card.put("card_id", b.nextId("bank_cards", "card_id"));
            card.put("driver_id", d.getString("driver_id"));
            card.put("bank_name", req.get("bank_name").trim());
            card.put("realname", req.get("realname").trim());
            card.put("cardnum", cardnum);
            card.put("telephone", req.get("telephone"));
            card.put("is_default", mine.isEmpty() ? 1 : 0);
            b.table("bank_cards").add(card);
            JSONObject data = new JSONObject();
            data.put("card_id", card.getIntValue("card_id"));
            return data;
        });
        // 删除银行卡：删的是默认卡时，剩下的第一张成为默认卡
        b.on("deleteBankCard", req -> {
            JSONObject d = HomeApi.driver(b, req);
            JSONObject card = card(b, d, req);
            b.table("bank_cards").remove(card);
            List<JSONObject> rest = cards(b, d);
            if (card.getIntValue("is_default") == 1 && !rest.isEmpty()) {
                rest.get(0).put("is_default", 1);
            }
            return new JSONObject();
        });
        b.on("setDefaultBankCard", req -> {
            JSONObject d = HomeApi.driver(b, req);
            JSONObject chosen = card(b, d, req);
            for (JSONObject card : cards(b, d)) {
                card.put("is_default", card == chosen ? 1 : 0);
            }
            return new JSONObject();
        });
    }

    private static BigDecimal balance(JSONObject driver) {
        String s = driver.getString("balance");
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s);
    }

    private static boolean hasPassword(JSONObject driver) {
        String p = driver.getString("withdraw_password");
        return p != null && !p.isEmpty();
    }

    private static void checkPassword(JSONObject driver, String password, String wrong) throws Backend.Fail {
        if (!hasPassword(driver)) {
            throw new Backend.Fail("请先设置提现密码");
        }
        if (!driver.getString("withdraw_password").equals(password)) {
            throw new Backend.Fail(wrong);
        }
    }

    private static String sixDigits(String password) throws Backend.Fail {
        if (!password.matches("\\d{6}")) {
            throw new Backend.Fail("提现密码为6位数字");
        }
        return password;
    }

    /** 司机的银行卡，按添加顺序 */
    private static List<JSONObject> cards(Backend b, JSONObject driver) {
        List<JSONObject> out = new ArrayList<JSONObject>();
        for (Object o : b.table("bank_cards")) {
            if (driver.getString("driver_id").equals(((JSONObject) o).getString("driver_id"))) {
                out.add((JSONObject) o);
            }
        }
        return out;
    }

    /** 请求里 card_id 指的、属于该司机的卡 */
    private static JSONObject card(Backend b, JSONObject driver, Backend.Req req) throws Backend.Fail {
        String id = req.get("card_id");
        for (JSONObject card : cards(b, driver)) {
            if (id.equals(card.getString("card_id"))) {
                return card;
            }
        }
        throw new Backend.Fail("银行卡不存在");
    }

    private static int withdrawalsToday(Backend b, JSONObject driver) {
        String today = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
        int n = 0;
        for (Object o : b.table("withdrawals")) {
            JSONObject w = (JSONObject) o;
            if (driver.getString("driver_id").equals(w.getString("driver_id"))
                    && w.getString("create_date").startsWith(today)) {
                n++;
            }
        }
        return n;
    }
}
