// Stands in for the SDK's account/payment server (not rebuilt here): the calls it answers, each from
// what StandInState holds, in the JSON the SDK's parsers (zty.sdk.paeser, GameSDK's own) read.
package standin;

import org.json.JSONObject;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Map;

import standin.StandInServer.Params;
import standin.StandInServer.Reply;
import standin.StandInServer.Route;
import standin.StandInState.Account;
import standin.StandInState.Order;
import standin.StandInState.SmsCode;

import static standin.StandInServer.html;
import static standin.StandInServer.json;
import static standin.StandInServer.md5;
import static standin.StandInServer.signOk;

final class StandInRoutes {

    /** 支付签名的密钥：与客户端（WebWXPayFrag）源码里的同一个字面量 */
    static final String PAY_SIGN_KEY = "PAY_SIGN_KEY_PLACEHOLDER";
    /** 密保签名的盐：与客户端（SecretFrag、Bind2Frag）源码里的同一个字面量 */
    static final String SIGN_SALT = "SIGN_SALT_PLACEHOLDER";

    private StandInRoutes() {
    }

    static void install(final StandInServer s) {
        final StandInState st = s.state;
        defaultSettings(s.settings);

        // ---- 初始化 ----
        s.on("/sdk/init.do", p -> {
            JSONObject o = new JSONObject();
            for (Map.Entry<String, Object> e : s.settings.entrySet()) {
                o.put(e.getKey(), e.getValue());
            }
            if (!o.has("gameurl")) {
                o.put("gameurl", s.getBaseUrl() + "/h5game/index.html");
            }
            return json(o);
        });

        // ---- 登录、注册 ----
        s.on("/user/login.do", p -> {
            String usn = p.get("username");
            Account a = st.account(usn);
            if (a == null) {
                a = st.accountByPhone(usn);
            }
            if (a == null) {
                return json("result", 2, "message", "该账号不存在");
            }
            if (!a.password.equals(p.get("password"))) {
                return json("result", 0, "message", "用户名或密码错误");
            }
            if (a.needInvitationCode) {
                return json("result", 3, "message", "请先输入邀请码", "isNeedInvitaTionCode", true);
            }
            boolean first;
            synchronized (st) {
                first = a.games.add(p.get("game_id"));
            }
            JSONObject o = userFields(s, a, p);
            o.put("isReportReg", first ? "1" : "0");
            return json(o);
        });

        s.on("/user/register.do", p -> {
            String usn = p.get("username");
            String psd = p.get("password");
            String phone = p.get("phone");
            if (usn.isEmpty() || psd.isEmpty()) {
                return json("result", 0, "message", "用户名和密码不能为空");
            }
            Account a;
            synchronized (st) {
                if (st.account(usn) != null) {
                    return json("result", 0, "message", "该账号已存在");
                }
                if (!phone.isEmpty() && st.accountByPhone(phone) != null) {
                    return json("result", 0, "message", "该手机号已绑定其他账号");
                }
                a = st.addAccount(usn, psd, "1".equals(p.get("is_auto")));
                if (!phone.isEmpty()) {
                    a.phone = phone;
                    a.bound = true;
                }
                a.needInvitationCode = s.requireInvitationCode;
                a.games.add(p.get("game_id"));
            }
            JSONObject o = userFields(s, a, p);
            o.put("isReportReg", "1");
            return json(o);
        });

        // 游客账号升级为正式账号：之后新旧账号名都能用新密码登录
        s.on("/user/upgradeAccount.do", p -> {
            Account a = st.account(p.get("username"));
            String newName = p.get("new_username");
            String newPsd = p.get("new_password");
            if (a == null) {
                return json("result", 2, "message", "该账号不存在");
            }
            if (!a.password.equals(p.get("password"))) {
                return json("result", 0, "message", "密码错误");
            }
            if (newName.isEmpty() || newPsd.isEmpty()) {
                return json("result", 0, "message", "用户名和密码不能为空");
            }
            synchronized (st) {
                if (!needsUpgrade(a)) {
                    return json("result", 0, "message", "该账号已是正式账号");
                }
                if (st.account(newName) != null || st.accountByPhone(newName) != null) {
                    return json("result", 0, "message", "该账号已存在");
                }
                a.updateName = newName;
                a.password = newPsd;
            }
            JSONObject o = userFields(s, a, p);
            o.put("message", "账号升级成功");
            return json(o);
        });

        // ---- 实名、防沉迷 ----
        // 也是 PayManagerFrag_BanHao 支付前查询的路径（参数同时在查询串里）
        s.on("/realNameAuthentication/reciveAuthenUserAndAge.do", p -> {
            String usn = p.get("username");
            if (!signOk(p.get("sign"), "mzGame" + usn)) {
                return json("result", "-1", "resultMsg", "签名错误");
            }
            Account a = st.account(usn);
            if (a == null) {
                return json("result", "-1", "resultMsg", "账号不存在");
            }
            return json(cardInfo(s, a));
        });

        // 提交实名（RealNameFrag.submit → SubCardParser → subCardInfo）：失败时 result "-1"
        s.on("/realNameAuthentication/subCard.do", p -> {
            String usn = p.get("username");
            if (!signOk(p.get("sign"), "mzGame" + usn)) {
                return json("result", "-1", "authenResult", "0", "authenResultMsg", "签名错误");
            }
            Account a = st.account(usn);
            if (a == null) {
                return json("result", "-1", "authenResult", "0", "authenResultMsg", "账号不存在");
            }
            String name = p.get("name").trim();
            String id = p.get("idcard").trim().toUpperCase();
            if (!name.matches("[\\u4e00-\\u9fa5·]{2,15}")) {
                return json("result", "-1", "authenResult", "0", "authenResultMsg", "请输入正确的真实姓名");
            }
            int age = StandInState.ageOfIdNumber(id);
            if (age < 0) {
                return json("result", "-1", "authenResult", "0", "authenResultMsg", "身份证号码不正确");
            }
            synchronized (st) {
                if (a.isRealNamed()) {
                    return json("result", "-1", "authenResult", "0", "authenResultMsg", "该账号已完成实名认证");
                }
                a.realName = name;
                a.idNumber = id;
                a.age = age;
            }
            return json("result", "1", "authenResult", "1",
                    "authenResultMsg", age < 18 ? "实名认证成功，您是未成年人，游戏时间和充值将受到限制" : "实名认证成功");
        });

        s.on("/antiAddiction/reportOnlineTime.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("LoginOverTime", "0", "message", "账号不存在，请重新登录");
            }
            int minutes = Math.max(0, p.getInt("online_time", 0));
            int played;
            synchronized (st) {
                String today = new SimpleDateFormat("yyyyMMdd").format(new Date());
                if (!today.equals(a.onlineDay)) {
                    a.onlineDay = today;
                    a.onlineMinutes = 0;
                }
                a.onlineMinutes += minutes;
                played = a.onlineMinutes;
            }
            if (!a.isRealNamed()) {
                if (s.forceRealName) {
                    return json("LoginOverTime", "2", "message", "根据国家防沉迷规定，请先完成实名认证");
                }
                return json("LoginOverTime", "3", "message", "");
            }
            if (a.age >= 18) {
                return json("LoginOverTime", "3", "message", "");
            }
            int left = s.minorDailyMinutes - played;
            if (left <= 0) {
                return json("LoginOverTime", "0", "message",
                        "根据国家防沉迷规定，未成年人每日游戏时间不得超过" + s.minorDailyMinutes + "分钟，您今日的游戏时间已用完");
            }
            if (left <= 15) {
                return json("LoginOverTime", "1", "message", "您今日的游戏时间还剩" + left + "分钟，请合理安排游戏时间");
            }
            return json("LoginOverTime", "1", "message", "");
        });

        // ---- 手机验证码登录 ----
        s.on("/phone/sendCode.do", p -> {
            String phone = p.get("phone");
            if (!isPhone(phone)) {
                return json("result", "fail", "message", "手机号格式不正确");
            }
            st.makeCode(phone, p.get("action"));
            return json("result", "success", "message", "验证码已发送");
        });

        s.on("/phone/checkCode.do", p -> {
            String phone = p.get("phone");
            String err = st.useCode(phone, p.get("code"), p.get("action"));
            if (err != null) {
                return json("result", "fail", "message", err);
            }
            Account a = st.account(phone);
            if (a == null) {
                a = st.accountByPhone(phone);
            }
            JSONObject o = StandInServer.obj("result", "success", "message", "验证成功", "registered", a != null);
            if (a != null) {
                o.put("pass", a.password);
            }
            return json(o);
        });

        // ---- 绑定、解绑手机 ----
        s.on("/phone/sendBindCode.do", p -> {
            Account a = st.account(p.get("username"));
            String phone = p.get("phone");
            String action = p.get("action");
            if (a == null) {
                return json("result", "fail", "message", "账号不存在");
            }
            if (!a.password.equals(p.get("password"))) {
                return json("result", "fail", "message", "密码错误");
            }
            if (!isPhone(phone)) {
                return json("result", "fail", "message", "手机号格式不正确");
            }
            String err = bindCheck(st, a, phone, action);
            if (err != null) {
                return json("result", "fail", "message", err);
            }
            st.makeCode(phone, action);
            return json("result", "success", "message", "验证码已发送");
        });

        s.on("/phone/bindPhone.do", p -> {
            Account a = st.account(p.get("username"));
            String phone = p.get("phone");
            String action = p.get("action");
            if (a == null) {
                return json("result", "fail", "message", "账号不存在");
            }
            synchronized (st) {
                String err = bindCheck(st, a, phone, action);
                if (err == null) {
                    err = st.useCode(phone, p.get("code"), action);
                }
                if (err != null) {
                    return json("result", "fail", "message", err);
                }
                if ("unbind".equals(action)) {
                    a.phone = "";
                    a.bound = false;
                    return json("result", "success", "message", "解绑成功");
                }
                a.phone = phone;
                a.bound = true;
            }
            return json("result", "success", "message", "绑定成功");
        });

        // ---- 密保 ----
        s.on("/user/setSecret.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", "false", "msg", "账号不存在");
            }
            String quesid = p.get("quesid");
            if (!signOk(p.get("sign"), a.userId + quesid + SIGN_SALT)) {
                return json("ret", "false", "msg", "签名错误");
            }
            if (quesid.isEmpty() || p.get("answer").isEmpty()) {
                return json("ret", "false", "msg", "密保问题和答案不能为空");
            }
            synchronized (st) {
                if (!a.questionId.isEmpty()) {
                    return json("ret", "false", "msg", "已有密保");
                }
                a.questionId = quesid;
                a.answer = p.get("answer");
            }
            return json("ret", "true", "msg", "密保设置成功");
        });

        s.on("/user/checkSecret.do", p -> {
            String usn = p.get("username");
            if (!signOk(p.get("sign"), usn + SIGN_SALT)) {
                return json("ret", "false", "msg", "签名错误");
            }
            Account a = st.account(usn);
            if (a == null) {
                return json("ret", "false", "msg", "账号不存在");
            }
            if (!a.questionId.isEmpty()) {
                return json("ret", "false", "msg", "已有密保");
            }
            return json("ret", "true", "msg", "未设置密保");
        });

        // ---- 邀请码 ----
        s.on("/user/bindInvitationCode.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("result", "false", "msg", "账号不存在");
            }
            String code = p.get("code").trim();
            if (code.isEmpty()) {
                return json("result", "false", "msg", "请输入邀请码");
            }
            String err = st.useInvitationCode(code, a);
            if (err != null) {
                return json("result", "false", "msg", err);
            }
            return json("result", "true", "msg", "邀请码绑定成功");
        });

        // ---- 修改密码 ----
        s.on("/user/sendChangePsdCode.do", p -> {
            Account a = st.account(p.get("username"));
            String phone = p.get("phone");
            if (a == null) {
                return json("ret", "fail", "msg", "账号不存在");
            }
            if (!a.bound || !a.phone.equals(phone)) {
                return json("ret", "fail", "msg", "该账号未绑定此手机号");
            }
            SmsCode c = st.makeCode(phone, "changePsd");
            Date made = new Date(c.madeAt);
            return json("ret", "success", "msg", "验证码已发送",
                    "addDate", new SimpleDateFormat("yyyy-MM-dd").format(made),
                    "addTime", new SimpleDateFormat("HH:mm:ss").format(made));
        });

        s.on("/user/changePassword.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("result", 2, "message", "该账号不存在");
            }
            String newPsd = p.get("new_password");
            if (newPsd.isEmpty()) {
                return json("result", 0, "message", "新密码不能为空");
            }
            synchronized (st) {
                if (!a.password.equals(p.get("old_password"))) {
                    return json("result", 0, "message", "原密码错误");
                }
                SmsCode c = st.code(a.phone);
                if (c != null) {
                    Date made = new Date(c.madeAt);
                    if (!new SimpleDateFormat("yyyy-MM-dd").format(made).equals(p.get("add_date"))
                            || !new SimpleDateFormat("HH:mm:ss").format(made).equals(p.get("add_time"))) {
                        return json("result", 0, "message", "验证码已失效，请重新获取");
                    }
                }
                String err = st.useCode(a.phone, p.get("code"), "changePsd");
                if (err != null) {
                    return json("result", 0, "message", err);
                }
                a.password = newPsd;
            }
            JSONObject o = userFields(s, a, p);
            o.put("message", "密码修改成功");
            return json(o);
        });

        // ---- 用户中心、余额 ----
        s.on("/user/floatInfo.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("sign", "error", "isAuto", "0", "mzAccount", "0", "bindMsg", "账号不存在");
            }
            String ts = String.valueOf(System.currentTimeMillis() / 1000);
            return json("bindState", a.bound ? "true" : "false",
                    "username", a.username,
                    "bindPhone", a.phone,
                    "bindMsg", a.bound ? "已绑定手机" + maskPhone(a.phone) : "未绑定手机，绑定手机可保护账号安全",
                    "mzAccount", String.valueOf(a.balance),
                    "vipLevel", String.valueOf(a.vipLevel),
                    "updateName", a.updateName,
                    "sign", md5(a.userId + ts + s.loginKey),
                    "isAuto", needsUpgrade(a) ? "1" : "0");
        });

        s.on("/user/selMZbalance.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("mz_balance", 0, "ret", "false", "msg", "账号不存在");
            }
            return json("mz_balance", a.balance, "ret", "true", "msg", "");
        });

        // ---- 支付 ----
        s.on("/pay/canOrderPay.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("orderResult", "0", "message", "账号不存在");
            }
            int amount = p.getInt("amount", 0);
            if (amount <= 0) {
                return json("orderResult", "0", "message", "充值金额错误");
            }
            if (!a.isRealNamed()) {
                if (s.forceRealName) {
                    return json("orderResult", "0", "message", "forceAuthen");
                }
                return json("orderResult", "1", "message", "");
            }
            String refusal = minorPayRefusal(st, a, amount);
            if (refusal != null) {
                return json("orderResult", "0", "message", refusal);
            }
            return json("orderResult", "1", "message", "");
        });

        s.on("/pay/getPayNoState.do", p -> payState(st.order(p.get("pay_no"))));
        s.on("/pay/getCPPayNoState.do", p -> {
            Order o = st.order(p.get("cp_order_id"));
            return payState(o != null && o.cpOrderId.equals(p.get("cp_order_id")) ? o : null);
        });

        // 现在支付（iPayNow）下单：回 iPayNow 的下单串（纯文本），"" 表示拒绝
        s.on("/ipaynow/alipayOrder.do", ipaynowOrder(s, "alipay", "12"));
        s.on("/ipaynow/wxOrder.do", ipaynowOrder(s, "wxpay", "13"));

        // 服务器下单并扣款：拇指币/余额从账号余额扣；其它渠道在这里不会到账，订单保持未支付
        s.on("/pay/payOrder.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("orderResult", "0", "message", "账号不存在");
            }
            int amount = p.getInt("amount", 0);
            if (amount <= 0) {
                return json("orderResult", "0", "message", "充值金额错误");
            }
            String payway = p.get("payway");
            boolean card = "yeemb".equals(payway) || "yeegc".equals(payway);
            if (card && (p.get("card_no").isEmpty() || p.get("card_psd").isEmpty())) {
                return json("orderResult", "0", "message", "请输入卡号和密码");
            }
            synchronized (st) {
                Order o = newOrder(st, a, p, payway);
                if ("mzpay".equals(payway) || "onlypay".equals(payway)) {
                    if (a.balance < amount) {
                        return json("orderResult", "0", "message", "余额不足，当前余额" + a.balance);
                    }
                    a.balance -= amount;
                    o.paid = true;
                    return json("orderResult", "1", "message", "支付成功");
                }
            }
            return json("orderResult", "0", "message", card ? "充值卡已提交，支付未完成" : "支付未完成");
        });

        s.on("/user/payRecord.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", false, "msg", "账号不存在", "total", 0, "curPage", 1, "rows", "[]");
            }
            org.json.JSONArray rows = new org.json.JSONArray();
            for (Order o : st.orders()) {
                if (o.username.equals(a.username)) {
                    rows.put(StandInServer.obj("order_no", o.orderId, "amount", o.amount, "payway", o.payway,
                            "state", o.paid ? "true" : "false", "time", timeText(o.time)));
                }
            }
            return json("ret", true, "msg", "", "total", rows.length(), "curPage", 1, "rows", rows);
        });

        // 微信网页支付下单（WebWXPayFrag 的 WebView 打开，payorderjson 为 Base64 的订单 JSON）
        s.on("/wxofficial/order.do", wxOrder(s, "wxofficialpay"));
        s.on("/param/ThirdPay/CreateOrder.jsp", wxOrder(s, "bbnwxpay"));
        s.on("/feike/pay/wap/wx.do", wxOrder(s, "fk_wx_pay"));

        // ---- H5 小游戏体力 ----
        s.on("/h5game/consume.do", p -> {
            Account a = st.account(p.get("username"));
            long now = System.currentTimeMillis();
            if (a == null) {
                return json("state", 0, "nowTime", now);
            }
            synchronized (st) {
                if ("1".equals(p.get("type"))) {
                    a.h5Strength = Math.max(0, p.getInt("strength", 0));
                    a.h5Time = now - Math.max(0, p.getInt("pass_time", 0)) * 1000L;
                } else if (a.h5Strength < 0) {
                    Object max = s.settings.get("playableTimesMax");
                    a.h5Strength = max instanceof Integer ? (Integer) max : 0;
                    a.h5Time = now;
                }
                return json("state", 1, "strength", a.h5Strength, "time", a.h5Time, "nowTime", now);
            }
        });

        // ---- 上报（后台只记下） ----
        s.on("/report/cost.do", report(s));
        s.on("/report/register.do", report(s));
        s.on("/zsy/login.do", report(s));
        s.on("/zsy/register.do", report(s));
        s.on("/zsy/pay.do", report(s));
        s.on("/report/role.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", false, "msg", "账号不存在");
            }
            synchronized (st) {
                StandInState.Role r = null;
                for (StandInState.Role x : a.roles) {
                    if (x.serverId.equals(p.get("server_id")) && x.roleName.equals(p.get("role_name"))) {
                        r = x;
                    }
                }
                if (r == null) {
                    r = new StandInState.Role();
                    r.serverId = p.get("server_id");
                    r.roleName = p.get("role_name");
                    a.roles.add(r);
                }
                r.serverName = p.get("server_name");
                r.level = p.get("role_level");
                r.time = System.currentTimeMillis();
                st.addReport("/report/role.do " + p);
            }
            return json("ret", true, "msg", "上报成功");
        });

        // ---- 消息、客服 ----
        s.on("/user/messageList.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", false, "msg", "账号不存在", "total", 0, "curPage", 1, "ver", 1, "errcode", 1, "rows", "[]");
            }
            org.json.JSONArray rows = new org.json.JSONArray();
            synchronized (st) {
                for (StandInState.Message m : a.messages) {
                    rows.put(StandInServer.obj("id", m.id, "title", m.title, "content", m.content, "time", timeText(m.time)));
                }
            }
            return json("ret", true, "msg", "", "total", rows.length(), "curPage", 1, "ver", 1, "errcode", 0, "rows", rows);
        });

        s.on("/customerService/questionList.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", false, "msg", "账号不存在", "total", 0, "curPage", 1, "rows", "[]");
            }
            org.json.JSONArray rows = new org.json.JSONArray();
            synchronized (st) {
                for (StandInState.Question q : a.questions) {
                    rows.put(StandInServer.obj("id", q.id, "content", "image".equals(q.kind) ? "[图片]" : q.content,
                            "reply", q.reply, "time", timeText(q.time)));
                }
            }
            return json("ret", true, "msg", "", "total", rows.length(), "curPage", 1, "rows", rows);
        });

        s.on("/customerService/subQuestion.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", "false", "msg", "账号不存在");
            }
            String content = p.get("content").trim();
            if (content.isEmpty()) {
                return json("ret", "false", "msg", "问题内容不能为空");
            }
            st.addQuestion(a, "", "text", content);
            return json("ret", "true", "msg", "提交成功，客服会尽快回复您");
        });

        s.on("/customerService/uploadImg.do", p -> {
            Account a = st.account(p.get("username"));
            if (a == null) {
                return json("ret", "false", "msg", "账号不存在", "errcode", "1");
            }
            String image = p.get("image");
            try {
                if (image.isEmpty() || java.util.Base64.getMimeDecoder().decode(image.replace(' ', '+')).length == 0) {
                    return json("ret", "false", "msg", "图片为空", "errcode", "1");
                }
            } catch (IllegalArgumentException e) {
                return json("ret", "false", "msg", "图片格式错误", "errcode", "1");
            }
            String webId = p.get("webId");
            org.json.JSONArray rows = new org.json.JSONArray();
            synchronized (st) {
                st.addQuestion(a, webId, "image", image);
                for (StandInState.Question q : a.questions) {
                    if (q.webId.equals(webId)) {
                        rows.put(StandInServer.obj("id", q.id, "type", q.kind,
                                "content", "image".equals(q.kind) ? "" : q.content, "reply", q.reply, "time", timeText(q.time)));
                    }
                }
            }
            return json("ret", "true", "msg", "上传成功", "total", String.valueOf(rows.length()), "ver", "1",
                    "curPage", "1", "errcode", "0", "rows", rows.toString());
        });

        // ---- 厂商网站的页面 ----
        s.page("/sdk/agreement.html", "用户协议");
        s.page("/sdk/privacy.html", "隐私政策");
        s.page("/sdk/firstInAgreement.html", "用户协议");
        s.page("/sdk/firstInPrivacy.html", "隐私政策");
        s.page("/sdk/gameDetail/getGamePrivacyType.do", "隐私政策");
        s.page("//web/privacy/privacy.html", "隐私政策");
        s.page("/site/privacy.html", "隐私政策");
        s.page("/app/realNameAuthentication/protocol.do", "实名认证协议");
        s.page("/sdk/ngreement.jsp", "用户协议");
        s.page("/sdk/ngreement2.jsp", "用户协议");
        s.page("/subpage/notice/Agreement.html", "用户协议");
        s.page("/subpage/notice/Agreement2.html", "用户协议");
        s.page("/sdk/param/SdkBuoy/userCenter.html", "用户中心");
        s.page("/sdkweb/gift/gifteo.html", "礼包中心");
        s.page("/sdkweb/strategy/appdetail.html", "游戏攻略");
        s.page("/muzhi/azmzcoin_recharge/index.do", "拇指币充值");
        s.page("/mStandAloneWeb/html/CustomerLoad.html", "客服中心");
        s.page("/h5game/index.html", "H5小游戏");
        s.on("/notice.html", p -> html("公告", s.notice));
    }

    /** /sdk/init.do 的默认回复：一个普通渠道的游戏，开拇指币、支付宝和官方微信网页支付 */
    private static void defaultSettings(Map<String, Object> m) {
        m.put("is_logo", "0");
        m.put("is_showOtherRegist", "1");
        m.put("sendJRTTFlag", "0");
        m.put("sendGDTFlag", "0");
        m.put("sendALHCFlag", "0");
        m.put("sendKSFlag", "0");
        m.put("sendBAIDUFlag", "0");
        m.put("h5GameFlag", "0");
        m.put("h5RuleMsg", "每玩一局消耗1点体力，体力每3分钟恢复1点");
        m.put("h5ExhaustMsg", "体力已用完，请等待体力恢复");
        m.put("playableTimesMax", 5);
        m.put("coolDownTime", 180);
        m.put("autoOpenH5GameTime", 60);
        m.put("mzpay", "1");
        m.put("alipay_type", "1");
        m.put("weixin_type", "7");
        m.put("tenpay", "0");
        m.put("unionpay", "0");
        m.put("telepay", "0");
        m.put("movepay", "0");
        m.put("unicompay", "0");
        m.put("jun_wang_card", "0");
        m.put("zong_you_card", "0");
        m.put("three_two_ka", "0");
        m.put("olpay", "0");
    }

    /** 登录/注册/改密成功时 UserInfoParser 读的字段 */
    private static JSONObject userFields(StandInServer s, Account a, Params p) throws Exception {
        String ts = String.valueOf(System.currentTimeMillis() / 1000);
        JSONObject o = new JSONObject();
        o.put("result", 1);
        o.put("message", "");
        o.put("userId", a.userId);
        o.put("loginAccount", a.username);
        o.put("vip_level", a.vipLevel);
        o.put("noturl", s.notice.isEmpty() ? "" : s.getBaseUrl() + "/notice.html?game_id=" + p.get("game_id"));
        o.put("isAuto", needsUpgrade(a) ? 1 : 0);
        o.put("hoverFlag", "1");
        o.put("b_status", a.bound ? "true" : "false");
        o.put("pnum", a.phone);
        o.put("UPDATE_LOGIN_ACCOUNT", a.updateName);
        o.put("timestamp", ts);
        o.put("sign", md5(a.userId + a.username + ts + s.loginKey));
        o.put("isNeedInvitaTionCode", a.needInvitationCode);
        return o;
    }

    /** 游客账号且未升级 */
    private static boolean needsUpgrade(Account a) {
        return a.guest && a.updateName.isEmpty();
    }

    /** 账号的实名/年龄信息，CardInfo 读的字段 */
    static JSONObject cardInfo(StandInServer s, Account a) throws Exception {
        JSONObject o = new JSONObject();
        o.put("forceauthen", s.forceRealName ? "1" : "0");
        o.put("authType", s.forceRealName ? "1" : "0");
        o.put("authHeadMsg", "实名认证");
        if (!a.isRealNamed()) {
            o.put("result", "0");
            o.put("resultMsg", "根据国家防沉迷规定，游戏用户需完成实名认证");
            o.put("PayNonageFlag", "");
            o.put("IsMan", "");
            return o;
        }
        o.put("result", "1");
        o.put("IsMan", StandInState.isMan(a.idNumber) ? "1" : "0");
        if (a.age >= 18) {
            o.put("PayNonageFlag", "0");
            o.put("resultMsg", "已完成实名认证");
        } else if (a.age < 8) {
            o.put("PayNonageFlag", "1");
            o.put("resultMsg", "根据国家规定，未满8周岁的用户不能充值");
        } else if (a.age < 16) {
            o.put("PayNonageFlag", "2");
            o.put("resultMsg", "根据国家规定，8周岁以上未满16周岁的用户单次充值不得超过50元，每月累计不得超过200元");
        } else {
            o.put("PayNonageFlag", "3");
            o.put("resultMsg", "根据国家规定，16周岁以上未满18周岁的用户单次充值不得超过100元，每月累计不得超过400元");
        }
        return o;
    }

    /** 未成年人充值限制：不能付时返回提示，能付时返回 null */
    private static String minorPayRefusal(StandInState st, Account a, int amount) {
        if (a.age >= 18) {
            return null;
        }
        if (a.age < 8) {
            return "根据国家规定，未满8周岁的用户不能充值";
        }
        int single = a.age < 16 ? 50 : 100;
        int monthly = a.age < 16 ? 200 : 400;
        String range = a.age < 16 ? "8周岁以上未满16周岁" : "16周岁以上未满18周岁";
        if (amount > single) {
            return "根据国家规定，" + range + "的用户单次充值不得超过" + single + "元";
        }
        Calendar now = Calendar.getInstance();
        Calendar t = Calendar.getInstance();
        int paid = 0;
        for (Order o : st.orders()) {
            t.setTimeInMillis(o.time);
            if (o.paid && o.username.equals(a.username) && t.get(Calendar.YEAR) == now.get(Calendar.YEAR)
                    && t.get(Calendar.MONTH) == now.get(Calendar.MONTH)) {
                paid += o.amount;
            }
        }
        if (paid + amount > monthly) {
            return "根据国家规定，" + range + "的用户每月充值累计不得超过" + monthly + "元，本月已充值" + paid + "元";
        }
        return null;
    }

    /** 绑定/解绑前的检查；可以时返回 null */
    private static String bindCheck(StandInState st, Account a, String phone, String action) {
        if ("unbind".equals(action)) {
            if (!a.bound || !a.phone.equals(phone)) {
                return "该账号未绑定此手机号";
            }
            return null;
        }
        if (!"bind".equals(action)) {
            return "未知操作";
        }
        if (a.bound) {
            return "该账号已绑定手机";
        }
        Account other = st.accountByPhone(phone);
        if (other != null && other != a) {
            return "该手机号已绑定其他账号";
        }
        return null;
    }

    private static boolean isPhone(String phone) {
        return phone.matches("1\\d{10}");
    }

    private static String maskPhone(String phone) {
        return phone.length() == 11 ? phone.substring(0, 3) + "****" + phone.substring(7) : phone;
    }

    private static String timeText(long t) {
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(new Date(t));
    }

    /** 本次支付的订单：同一 CP 订单号未支付的沿用，否则新建 */
    private static Order newOrder(StandInState st, Account a, Params p, String payway) {
        String cp = p.get("cp_order_id");
        Order o = cp.isEmpty() ? null : st.order(cp);
        if (o == null || o.paid || !cp.equals(o.cpOrderId)) {
            o = st.addOrder();
        }
        o.username = a.username;
        o.cpOrderId = cp;
        o.amount = p.getInt("amount", 0);
        o.payway = payway;
        o.gameId = p.get("game_id");
        o.packetId = p.get("packet_id");
        o.serverId = p.get("server_id");
        o.roleId = p.get("role_id");
        o.productName = p.get("coin_name");
        return o;
    }

    /** 现在支付下单串：同一账号 3 秒内重复下单视为过于频繁，回 "" */
    private static Route ipaynowOrder(final StandInServer s, final String payway, final String channelType) {
        return p -> {
            StandInState st = s.state;
            Account a = st.account(p.get("username"));
            int amount = p.getInt("amount", 0);
            if (a == null || amount <= 0) {
                return StandInServer.text("");
            }
            Order o;
            synchronized (st) {
                long now = System.currentTimeMillis();
                for (Order x : st.orders()) {
                    if (x.username.equals(a.username) && x.payway.equals(payway) && now - x.time < 3000) {
                        return StandInServer.text("");
                    }
                }
                o = newOrder(st, a, p, payway);
            }
            String start = new SimpleDateFormat("yyyyMMddHHmmss").format(new Date(o.time));
            String name = p.get("coin_name").isEmpty() ? "游戏充值" : p.get("coin_name");
            String fields = "appId=" + o.gameId
                    + "&mhtCharset=UTF-8"
                    + "&mhtCurrencyType=156"
                    + "&mhtOrderAmt=" + (o.amount * 100)
                    + "&mhtOrderDetail=" + java.net.URLEncoder.encode(name, "UTF-8")
                    + "&mhtOrderName=" + java.net.URLEncoder.encode(name, "UTF-8")
                    + "&mhtOrderNo=" + o.orderId
                    + "&mhtOrderStartTime=" + start
                    + "&mhtOrderType=01"
                    + "&notifyUrl=" + java.net.URLEncoder.encode(s.getBaseUrl() + "/ipaynow/notify.do", "UTF-8")
                    + "&payChannelType=" + channelType;
            return StandInServer.text(fields + "&mhtSignType=MD5&mhtSignature=" + md5(fields + "&" + md5(s.loginKey)));
        };
    }

    /** GetPayNoStateParser 读的字段：找不到的订单也是未支付 */
    private static Reply payState(Order o) throws Exception {
        if (o == null) {
            return json("PayState", "false", "payType", "", "message", "订单不存在");
        }
        return json("PayState", o.paid ? "true" : "false", "payType", o.payway);
    }

    /** 上报：记下，回 reportCostParser 读的 ret、msg */
    private static Route report(final StandInServer s) {
        return p -> {
            String usn = p.get("username");
            if (!usn.isEmpty() && s.state.account(usn) == null) {
                return json("ret", false, "msg", "账号不存在");
            }
            s.state.addReport(p.path + " " + p);
            return json("ret", true, "msg", "上报成功");
        };
    }

    /** 建一笔未支付的订单，回一个说明订单的小页面 */
    private static Route wxOrder(final StandInServer s, final String payway) {
        return p -> {
            boolean mz = "1".equals(p.get("isMzCharge"));
            JSONObject j;
            try {
                j = StandInServer.base64Json(p.get("payorderjson"));
            } catch (Exception e) {
                return html("微信支付", "订单参数错误");
            }
            String usn = mz ? j.optString("username") : j.optString("user_id");
            String amount = mz ? j.optString("amount") : j.optString("total_fee");
            String gameId = mz ? j.optString("gameId") : j.optString("game_id");
            String packetId = mz ? j.optString("packetId") : j.optString("packet_id");
            if (!signOk(j.optString("sign"), gameId + packetId + usn + amount + PAY_SIGN_KEY)) {
                return html("微信支付", "签名错误");
            }
            Account a = s.state.account(usn);
            if (a == null) {
                return html("微信支付", "账号不存在");
            }
            int yuan;
            try {
                yuan = Integer.parseInt(amount.trim());
            } catch (NumberFormatException e) {
                return html("微信支付", "金额错误");
            }
            Order o;
            synchronized (s.state) {
                // 同一 CP 订单号重复打开支付页时沿用原订单
                o = mz ? null : s.state.order(j.optString("cp_order_id"));
                if (o != null && o.paid) {
                    return html("微信支付", "订单 " + o.orderId + " 已支付");
                }
                if (o == null) {
                    o = s.state.addOrder();
                }
                o.username = a.username;
                o.amount = yuan;
                o.payway = mz ? j.optString("chargeWay", payway) : j.optString("payway", payway);
                o.mzCharge = mz;
                o.gameId = gameId;
                o.packetId = packetId;
                o.serverId = j.optString("game_server_id");
                o.roleId = j.optString("role_id");
                o.cpOrderId = mz ? "" : j.optString("cp_order_id");
                o.coins = yuan;
            }
            return html("微信支付", "订单 " + o.orderId + "，金额 " + yuan + " 元，未支付");
        };
    }
}
