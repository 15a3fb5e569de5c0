// Stands in for the Pool framework's server (not rebuilt here): login check, order creation and the pay
// notify, on the same stand-in as the SDK's server. It checks the SDK login's sign against what the SDK
// server issued for that user id and keeps the Pool orders in memory.
package standin;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import standin.StandInState.Account;

import static standin.StandInServer.json;
import static standin.StandInServer.md5;

public class StandInPool {

    /** Pool 服务器上的订单，queryId 作为 SDK 支付的 CP 订单号 */
    public static class Order {
        public final String queryId;
        public String sdkUserId = "";
        public int amount;
        public String serverId = "";
        public String roleId = "";
        public String productName = "";
        public String custom = "";
        public boolean paid;

        Order(String queryId) {
            this.queryId = queryId;
        }
    }

    /** Pool 服务器自己的签名密钥（每次启动随机） */
    private final String poolKey = Long.toHexString(new java.util.Random().nextLong());
    private final Map<String, Order> orders = new LinkedHashMap<>();
    private int nextOrderNo = 1;

    StandInPool(final StandInServer s) {
        // 登录验证：token 须是 SDK 服务器登录时给这个用户 id 的签名
        s.on("/pool/checkLogin.do", p -> {
            Account a = s.state.accountById(p.get("openId"));
            String ts = p.get("timestamp");
            if (a == null || !p.get("token").equalsIgnoreCase(md5(a.userId + a.username + ts + s.loginKey))) {
                return json("code", 1, "msg", "登录验证失败，请重新登录");
            }
            String now = String.valueOf(System.currentTimeMillis() / 1000);
            return json("code", 0, "userType", p.get("userType"), "timestamp", now, "openId", p.get("openId"),
                    "serverSign", md5(p.get("openId") + p.get("userType") + now + poolKey));
        });

        s.on("/pool/createOrder.do", p -> {
            int amount = p.getInt("amount", 0);
            if (amount <= 0) {
                return json("code", 1, "msg", "金额错误");
            }
            if (s.state.accountById(p.get("sdkUserId")) == null) {
                return json("code", 1, "msg", "用户不存在，请重新登录");
            }
            Order o;
            synchronized (this) {
                o = new Order("P" + System.currentTimeMillis() + String.format("%04d", nextOrderNo++));
                orders.put(o.queryId, o);
            }
            o.sdkUserId = p.get("sdkUserId");
            o.amount = amount;
            o.serverId = p.get("serverId");
            o.roleId = p.get("roleId");
            o.productName = p.get("productName");
            o.custom = p.get("custom");
            return json("code", 0, "queryId", o.queryId);
        });

        // 支付通知：SDK 服务器上以 queryId 为 CP 订单号的订单已支付时，Pool 订单记为已支付
        s.on("/pool/payNotify.do", p -> {
            Order o = order(p.get("cp_order_id"));
            StandInState.Order paid = s.state.order(p.get("cp_order_id"));
            if (o == null || paid == null || !paid.paid) {
                return StandInServer.text("fail");
            }
            o.paid = true;
            return StandInServer.text("success");
        });
    }

    public synchronized Order order(String queryId) {
        return orders.get(queryId);
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }
}
