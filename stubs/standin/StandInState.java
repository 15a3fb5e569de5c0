// Stands in for the SDK's account/payment server (not rebuilt here): the records that server keeps,
// held in memory for StandInServer, which answers every call from them.
package standin;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Set;

public class StandInState {

    /** 账号：正式账号或游客账号 */
    public static class Account {
        public final int userId;
        public String username;
        public String password;
        /** true: 游客账号 (isAuto 1)，false: 正式账号 (isAuto 0) */
        public boolean guest;
        public String phone = "";
        public boolean bound;
        /** 游客升级后的账号名 */
        public String updateName = "";
        public int vipLevel;
        /** 拇指币余额 */
        public int balance;
        public String questionId = "";
        public String answer = "";
        public boolean needInvitationCode;
        public String invitationCode = "";
        public String realName = "";
        public String idNumber = "";
        /** 实名年龄，未实名为 -1 */
        public int age = -1;
        /** onlineDay 这一天的在线分钟数 */
        public int onlineMinutes;
        public String onlineDay = "";
        /** 登录过的游戏（game_id） */
        public final Set<String> games = new HashSet<>();
        /** H5 小游戏体力与记录时间（ms），未记录时 h5Strength 为 -1 */
        public int h5Strength = -1;
        public long h5Time;
        public final List<Role> roles = new ArrayList<>();
        public final List<Message> messages = new ArrayList<>();
        public final List<Question> questions = new ArrayList<>();

        Account(int userId, String username, String password, boolean guest) {
            this.userId = userId;
            this.username = username;
            this.password = password;
            this.guest = guest;
        }

        public boolean isRealNamed() {
            return age >= 0;
        }

        /** 登录后显示的账号名：升级过的游客用新账号名 */
        public String loginName() {
            return updateName.isEmpty() ? username : updateName;
        }
    }

    public static class Role {
        public String serverId = "";
        public String serverName = "";
        public String roleName = "";
        public String level = "";
        public long time = System.currentTimeMillis();
    }

    public static class Message {
        public final int id;
        public String title;
        public String content;
        public final long time = System.currentTimeMillis();

        Message(int id, String title, String content) {
            this.id = id;
            this.title = title;
            this.content = content;
        }
    }

    /** 客服会话里的一条：玩家的提问（文字或图片）及客服回复 */
    public static class Question {
        public final int id;
        /** 会话 id（客服页面给的 webId） */
        public String webId = "";
        /** "text" 或 "image" */
        public String kind = "text";
        public String content = "";
        public String reply = "";
        public final long time = System.currentTimeMillis();

        Question(int id) {
            this.id = id;
        }
    }

    public static class Order {
        public final String orderId;
        public String cpOrderId = "";
        public String username = "";
        /** 金额（元） */
        public int amount;
        public String payway = "";
        public boolean mzCharge;
        /** 拇指币充值单到账的拇指币数（金额 × 比例） */
        public int coins;
        public String gameId = "";
        public String packetId = "";
        public String serverId = "";
        public String roleId = "";
        public String productName = "";
        public boolean paid;
        public final long time = System.currentTimeMillis();

        Order(String orderId) {
            this.orderId = orderId;
        }
    }

    public static class SmsCode {
        public final String phone;
        public final String code;
        public final String action;
        public final long madeAt = System.currentTimeMillis();
        public boolean used;

        SmsCode(String phone, String code, String action) {
            this.phone = phone;
            this.code = code;
            this.action = action;
        }
    }

    /** 验证码有效期 */
    public static final long CODE_LIFETIME = 5 * 60 * 1000L;

    private final Random random = new Random();
    private int nextUserId = 100001;
    private int nextMessageId = 1;
    private int nextOrderNo = 1;
    private final Map<String, Account> accounts = new LinkedHashMap<>();
    private final Map<String, SmsCode> codes = new LinkedHashMap<>();
    private final Map<String, Order> orders = new LinkedHashMap<>();
    /** 邀请码 → 使用它的账号名（未使用为 ""） */
    private final Map<String, String> invitationCodes = new LinkedHashMap<>();

    public synchronized Account addAccount(String username, String password, boolean guest) {
        Account a = new Account(nextUserId++, username, password, guest);
        accounts.put(username, a);
        return a;
    }

    /** 按账号名、升级后账号名或绑定手机号找账号 */
    public synchronized Account account(String name) {
        if (name == null || name.isEmpty()) {
            return null;
        }
        Account a = accounts.get(name);
        if (a != null) {
            return a;
        }
        for (Account b : accounts.values()) {
            if (name.equals(b.updateName)) {
                return b;
            }
        }
        return null;
    }

    public synchronized Account accountById(String userId) {
        for (Account a : accounts.values()) {
            if (String.valueOf(a.userId).equals(userId)) {
                return a;
            }
        }
        return null;
    }

    public synchronized Account accountByPhone(String phone) {
        if (phone == null || phone.isEmpty()) {
            return null;
        }
        for (Account a : accounts.values()) {
            if (a.bound && phone.equals(a.phone)) {
                return a;
            }
        }
        return null;
    }

    public synchronized List<Account> accounts() {
        return new ArrayList<>(accounts.values());
    }

    public synchronized SmsCode makeCode(String phone, String action) {
        String code = String.format("%06d", random.nextInt(1000000));
        SmsCode c = new SmsCode(phone, code, action);
        codes.put(phone, c);
        StandInServer.log("短信验证码 " + code + " -> " + phone + " (" + action + ")");
        return c;
    }

    public synchronized SmsCode code(String phone) {
        return phone == null ? null : codes.get(phone);
    }

    /** 校验并用掉为 action 发的验证码；返回错误信息，正确时返回 null */
    public synchronized String useCode(String phone, String code, String action) {
        SmsCode c = code(phone);
        if (c == null || c.used || !c.action.equals(action)) {
            return "请先获取验证码";
        }
        if (System.currentTimeMillis() - c.madeAt > CODE_LIFETIME) {
            return "验证码已过期，请重新获取";
        }
        if (!c.code.equals(code)) {
            return "验证码错误";
        }
        c.used = true;
        return null;
    }

    public synchronized Order addOrder() {
        String id = new java.text.SimpleDateFormat("yyyyMMddHHmmss").format(new java.util.Date())
                + String.format("%04d", nextOrderNo++);
        Order o = new Order(id);
        orders.put(id, o);
        return o;
    }

    /** 按平台订单号或游戏（CP）订单号找订单 */
    public synchronized Order order(String id) {
        if (id == null || id.isEmpty()) {
            return null;
        }
        Order o = orders.get(id);
        if (o != null) {
            return o;
        }
        for (Order p : orders.values()) {
            if (id.equals(p.cpOrderId)) {
                return p;
            }
        }
        return null;
    }

    public synchronized List<Order> orders() {
        return new ArrayList<>(orders.values());
    }

    public synchronized void addInvitationCode(String code) {
        invitationCodes.put(code, "");
    }

    /** 用掉邀请码；返回错误信息，成功时返回 null */
    public synchronized String useInvitationCode(String code, Account a) {
        String user = invitationCodes.get(code);
        if (user == null) {
            return "邀请码不存在";
        }
        if (!user.isEmpty()) {
            return "邀请码已被使用";
        }
        invitationCodes.put(code, a.username);
        a.invitationCode = code;
        a.needInvitationCode = false;
        return null;
    }

    /** 后台收到的上报，如 "/report/cost.do {username=.., amount=..}" */
    public final List<String> reports = new ArrayList<>();

    public synchronized void addReport(String line) {
        reports.add(line);
    }

    public synchronized Message addMessage(Account a, String title, String content) {
        Message m = new Message(nextMessageId++, title, content);
        a.messages.add(m);
        return m;
    }

    public synchronized Question addQuestion(Account a, String webId, String kind, String content) {
        Question q = new Question(nextMessageId++);
        q.webId = webId;
        q.kind = kind;
        q.content = content;
        a.questions.add(q);
        return q;
    }

    /**
     * 18 位身份证号的周岁年龄：前 17 位数字，校验位按 GB 11643 计算，出生日期第 7-14 位。
     * 号码不合法时返回 -1。
     */
    public static int ageOfIdNumber(String id) {
        if (id == null || id.length() != 18) {
            return -1;
        }
        String upper = id.toUpperCase();
        int[] weights = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            char ch = upper.charAt(i);
            if (ch < '0' || ch > '9') {
                return -1;
            }
            sum += (ch - '0') * weights[i];
        }
        if ("10X98765432".charAt(sum % 11) != upper.charAt(17)) {
            return -1;
        }
        int year = Integer.parseInt(upper.substring(6, 10));
        int month = Integer.parseInt(upper.substring(10, 12));
        int day = Integer.parseInt(upper.substring(12, 14));
        Calendar now = Calendar.getInstance();
        if (month < 1 || month > 12 || day < 1 || day > 31 || year < 1900 || year > now.get(Calendar.YEAR)) {
            return -1;
        }
        int age = now.get(Calendar.YEAR) - year;
        int m = now.get(Calendar.MONTH) + 1;
        if (m < month || (m == month && now.get(Calendar.DAY_OF_MONTH) < day)) {
            age--;
        }
        return age < 0 ? -1 : age;
    }

    /** 身份证第 17 位：奇数为男 */
    public static boolean isMan(String id) {
        return id != null && id.length() == 18 && (id.charAt(16) - '0') % 2 == 1;
    }
}
