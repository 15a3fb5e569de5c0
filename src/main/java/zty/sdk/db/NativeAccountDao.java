/*
 * Keeps the accounts saved on the device in an SQLite table keyed by user name. saveLoginAccount
 * replaces the whole row and stamps the current time, which getAccounts sorts by with the newest
 * first. The single-field update methods change one column of an existing row and leave login_time
 * alone, so they don't reorder the list. Each read or write method opens and closes its own
 * database handle, and read together with text turns a cursor row back into NativeAccountInfor.
 */
package zty.sdk.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.List;

import zty.sdk.model.NativeAccountInfor;

/**
 * 设备上保存的账号（SQLite）。每个账号名一行，按最近登录时间排序。
 * 所有值都作为参数传入 SQL。
 */
public class NativeAccountDao extends SQLiteOpenHelper {

    private static final String DB_NAME = "mzyw_account.db";
    /**
     * onCreate runs only when the database file doesn't exist yet; a different version number is
     * sent to onUpgrade instead.
     */
    private static final int DB_VERSION = 1;
    private static final String TABLE = "account";

    private static final String COL_USN = "usn";
    private static final String COL_PSD = "psd";
    private static final String COL_PNUM = "pnum";
    private static final String COL_BSTATUS = "bstatus";
    private static final String COL_UPDATE_USERNAME = "update_username";
    private static final String COL_USERID = "userid";
    private static final String COL_ISAUTO = "isauto";
    private static final String COL_VIP_LEVEL = "vip_level";
    private static final String COL_LOGIN_TIME = "login_time";

    private static final String WHERE_USN = COL_USN + "=?";

    public NativeAccountDao(Context context) {
        super(context, DB_NAME, null, DB_VERSION);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // usn as PRIMARY KEY is what makes CONFLICT_REPLACE in saveLoginAccount overwrite an
        // existing account; login_time holds epoch milliseconds.
        db.execSQL("CREATE TABLE " + TABLE + " ("
                + COL_USN + " TEXT PRIMARY KEY, "
                + COL_PSD + " TEXT, "
                + COL_PNUM + " TEXT, "
                + COL_BSTATUS + " TEXT, "
                + COL_UPDATE_USERNAME + " TEXT, "
                + COL_USERID + " TEXT, "
                + COL_ISAUTO + " INTEGER, "
                + COL_VIP_LEVEL + " TEXT, "
                + COL_LOGIN_TIME + " INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // version 1 is the only schema
    }

    /**
     * 保存刚登录 / 注册的账号：已有同名账号则整行替换，并记为最近登录的账号
     */
    public void saveLoginAccount(NativeAccountInfor account) {
        ContentValues values = new ContentValues();
        values.put(COL_USN, account.getUsn());
        values.put(COL_PSD, account.getPsd());
        values.put(COL_PNUM, account.getPnum());
        values.put(COL_BSTATUS, account.getBstatus());
        values.put(COL_UPDATE_USERNAME, account.getUpdate_username());
        values.put(COL_USERID, account.getUserid());
        values.put(COL_ISAUTO, account.getIsauto());
        values.put(COL_VIP_LEVEL, account.getVip_level());
        // This stamp sets the list order, so saving an existing account again moves it to the top.
        values.put(COL_LOGIN_TIME, System.currentTimeMillis());
        SQLiteDatabase db = getWritableDatabase();
        // REPLACE deletes the old row and inserts a new one, so a column whose new value is null
        // ends up NULL even if an update method had set it before.
        db.insertWithOnConflict(TABLE, null, values, SQLiteDatabase.CONFLICT_REPLACE);
        db.close();
    }

    /**
     * @return 保存的全部账号，最近登录的在前；没有时为空列表
     */
    public List<NativeAccountInfor> getAccounts() {
        SQLiteDatabase db = getReadableDatabase();
        // All columns, no filter, newest login first.
        Cursor c = db.query(TABLE, null, null, null, null, null, COL_LOGIN_TIME + " DESC");
        List<NativeAccountInfor> accounts = new ArrayList<NativeAccountInfor>();
        // With an empty table the loop never runs and an empty list, not null, is returned.
        while (c.moveToNext()) {
            accounts.add(read(c));
        }
        c.close();
        db.close();
        return accounts;
    }

    /** 更新绑定的手机号 */
    public void upUserPnum(String usn, String pnum) {
        update(usn, COL_PNUM, pnum);
    }

    /** 更新升级后的账号名 */
    public void updateUpdateName(String usn, String updateName) {
        update(usn, COL_UPDATE_USERNAME, updateName);
    }

    /** 更新手机绑定状态（"true"/"false"） */
    public void upBindstate(String usn, String bstatus) {
        update(usn, COL_BSTATUS, bstatus);
    }

    /** 更新 VIP 等级 */
    public void updateVIP(String usn, String vipLevel) {
        update(usn, COL_VIP_LEVEL, vipLevel);
    }

    /** 更新账号类型：0 正式账号，1 游客账号（需升级） */
    public void upneedUpgrade(String usn, int isauto) {
        ContentValues values = new ContentValues();
        values.put(COL_ISAUTO, isauto);
        update(usn, values);
    }

    /**
     * Shared by the four string setters; the user name is bound as the argument of usn=?.
     */
    private void update(String usn, String column, String value) {
        ContentValues values = new ContentValues();
        values.put(column, value);
        update(usn, values);
    }

    private void update(String usn, ContentValues values) {
        SQLiteDatabase db = getWritableDatabase();
        // An unknown usn matches no row, so nothing is written and no row is created.
        db.update(TABLE, values, WHERE_USN, new String[]{usn});
        db.close();
    }

    private static NativeAccountInfor read(Cursor c) {
        NativeAccountInfor account = new NativeAccountInfor();
        account.setUsn(text(c, COL_USN));
        account.setPsd(text(c, COL_PSD));
        account.setPnum(text(c, COL_PNUM));
        account.setBstatus(text(c, COL_BSTATUS));
        account.setUpdate_username(text(c, COL_UPDATE_USERNAME));
        account.setUserid(text(c, COL_USERID));
        account.setIsauto(c.getInt(c.getColumnIndex(COL_ISAUTO)));
        account.setVip_level(text(c, COL_VIP_LEVEL));
        return account;
    }

    /** NULL 列读为空串，与 NativeAccountInfor 的默认值一致 */
    private static String text(Cursor c, String column) {
        // The query selects every column, so each name given here is found.
        String value = c.getString(c.getColumnIndex(column));
        return value == null ? "" : value;
    }
}
