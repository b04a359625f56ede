/*
 * Keeps the SDK's message store in one SQLite file, with three tables for each site and user: a
 * visitor list, an agent list and the messages. getNDBHelper builds the table names from the
 * current site id and ntid, creates those tables and caches an NDBHelper bound to them. A change
 * of site or user makes the next call build a new helper. The NDBHelper methods write list rows
 * and messages and read history pages; they catch and print any SQL error instead of throwing it.
 */
package cn.lorrolor.dbcenter;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import cn.lorrolor.manager.SDKCoreManager;
import cn.lorrolor.utils.base.GlobalUtilFactory;
import cn.lorrolor.utils.entity.NMsg;

/**
 * The SDK's message database: the messages of each conversation (history), and the conversation
 * lists of the visitor (one row per reception group) and of the agents (one row per agent), each
 * with its last message. Tables are per site and user.
 */
public class NDbManger {

    /**
     * All sites and users share this one file and are told apart only by table name.
     */
    private static final String DB_NAME = "ntmessage";
    private static final int DB_VERSION = 1;

    /**
     * Holder idiom: the instance is created on the first getInstance call, and class
     * initialisation makes that creation happen only once.
     */
    private static class Holder {
        private static final NDbManger instance = new NDbManger();
    }

    private NDBHelper helper;
    private String helperKey;

    private NDbManger() {
    }

    public static NDbManger getInstance() {
        return Holder.instance;
    }

    private static String key() {
        String site = GlobalUtilFactory.siteId == null ? "" : GlobalUtilFactory.siteId;
        String user = SDKCoreManager.getInstance().getNtid();
        // Every character other than a letter, digit or underscore becomes "_", so the key can
        // stand unquoted in a table name. For example, site "kf_9" and ntid "g-1.a" give
        // "kf_9_g_1_a". A null site or ntid counts as "".
        return (site + "_" + (user == null ? "" : user)).replaceAll("[^A-Za-z0-9_]", "_");
    }

    public String getCustListTableName() {
        return "custlist_" + key();
    }

    public String getWaiterListTableName() {
        return "waiterlist_" + key();
    }

    public String getMsgTableName() {
        return "msg_" + key();
    }

    /** The helper of the current site and user; null before the SDK has a context. */
    public synchronized NDBHelper getNDBHelper() {
        // Without a context no database can be opened, so callers must handle a null result.
        if (GlobalUtilFactory.appContext == null) return null;
        String k = key();
        // The helper is rebuilt when none exists yet or when the site or user has changed since
        // the last build.
        if (helper == null || !k.equals(helperKey)) {
            try {
                String sql = listTableSql(getCustListTableName()) + ";" + listTableSql(getWaiterListTableName()) + ";"
                        + msgTableSql(getMsgTableName());
                DbCreatHelper creator = new DbCreatHelper(DB_NAME, DB_VERSION, sql);
                // onCreate runs only when the file is first made, so it never creates the tables
                // of a site or user that comes later.
                SQLiteDatabase db = creator.getWritableDatabase();
                // Runs the create statements again on the open database, so the current key's
                // tables exist in every case; "if not exists" makes a repeat harmless.
                for (String s : sql.split(";")) db.execSQL(s);
                // The helper is bound to this key's message table, while the list tables are
                // looked up by name on each call.
                helper = new NDBHelper(db, getMsgTableName());
                helperKey = k;
            } catch (Exception e) {
                e.printStackTrace();
                // On failure the previous helper and key stay unchanged, and this call returns
                // null.
                return null;
            }
        }
        return helper;
    }

    private static String listTableSql(String table) {
        // id is the primary key. It holds a template id in the visitor list and an agent id in the
        // agent list.
        return "create table if not exists " + table + " (id TEXT primary key, name TEXT, waiterid TEXT,"
                + " waitername TEXT, lastcontent TEXT, unread TEXT, lasttime TEXT, icon TEXT, status INTEGER)";
    }

    private static String msgTableSql(String table) {
        // msgid is the primary key, so saving a message whose id is already stored replaces that
        // row.
        return "create table if not exists " + table + " (msgid TEXT primary key, templateid TEXT, msgtime INTEGER,"
                + " msgtype INTEGER, submsgtype INTEGER, supermsgtype INTEGER, sendstatus INTEGER, content TEXT,"
                + " username TEXT, filepath TEXT, sourceurl TEXT, thumburl TEXT, voicelength REAL, customresid INTEGER)";
    }

    /**
     * Wraps one open database and one message table; every public method is synchronized on this
     * instance.
     */
    public static class NDBHelper {

        private final SQLiteDatabase db;
        private final String msgTable;

        NDBHelper(SQLiteDatabase db, String msgTable) {
            this.db = db;
            this.msgTable = msgTable;
        }

        /**
         * Updates the list row of a conversation (template id in the visitor list, agent id in the
         * agents' list): its last content and time, and its status. Empty content or time keep the
         * row's own. {@code keepRow} false removes the row when it has no last message.
         */
        public synchronized void upDateLastMsg(String id, String table, String lastContent, String lastTime,
                                               int status, boolean keepRow) {
            // Without an id or a table name nothing is written.
            if (TextUtils.isEmpty(id) || TextUtils.isEmpty(table)) return;
            try {
                ContentValues cv = new ContentValues();
                if (!TextUtils.isEmpty(lastContent)) cv.put("lastcontent", lastContent);
                if (!TextUtils.isEmpty(lastTime)) cv.put("lasttime", lastTime);
                cv.put("status", status);
                // Only the columns put above change; name, unread and icon keep their stored
                // values.
                int n = db.update(table, cv, "id = ?", new String[]{id});
                // Example: id "t1" is not yet stored and keepRow is true. The update touches 0
                // rows, so a row is inserted with the id, the status, and the content and time
                // when these are given.
                if (n == 0 && keepRow) {
                    cv.put("id", id);
                    db.insert(table, null, cv);
                } else if (!keepRow) {
                    // With keepRow false the update still runs first. The row is then deleted only
                    // when its last content is still null or empty, and a missing row is never
                    // inserted.
                    db.delete(table, "id = ? and (lastcontent is null or lastcontent = '')", new String[]{id});
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Saves the last message of a conversation in both lists. */
        public synchronized void saveLastMsg(String templateId, String name, String waiterId, String waiterName,
                                             String lastContent, String unread, String lastTime, String icon) {
            NDbManger m = NDbManger.getInstance();
            saveRow(m.getCustListTableName(), templateId, name, waiterId, waiterName, lastContent, unread, lastTime, icon);
            // The agent row is keyed by the agent id and takes the agent name as its name. Both
            // rows get the same last content, unread value, time and icon.
            saveRow(m.getWaiterListTableName(), waiterId, waiterName, waiterId, waiterName, lastContent, unread, lastTime, icon);
        }

        private void saveRow(String table, String id, String name, String waiterId, String waiterName,
                             String lastContent, String unread, String lastTime, String icon) {
            // A row with an empty id is not written, so an empty agent id only skips the agent
            // list row.
            if (TextUtils.isEmpty(id)) return;
            try {
                ContentValues cv = new ContentValues();
                cv.put("id", id);
                cv.put("name", name);
                cv.put("waiterid", waiterId);
                cv.put("waitername", waiterName);
                cv.put("lastcontent", lastContent);
                cv.put("unread", unread);
                cv.put("lasttime", lastTime);
                cv.put("icon", icon);
                cv.put("status", 0);
                // An existing row with this id is deleted and written anew, so its status goes
                // back to 0.
                db.insertWithOnConflict(table, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Saves (or replaces) one message of a conversation (template). */
        public synchronized void saveMsg(String templateId, NMsg msg) {
            // A message without an id is not stored, because msgid is the key.
            if (msg == null || TextUtils.isEmpty(msg.msgID)) return;
            try {
                ContentValues cv = new ContentValues();
                cv.put("msgid", msg.msgID);
                cv.put("templateid", templateId == null ? "" : templateId);
                cv.put("msgtime", msg.msgTime);
                cv.put("msgtype", msg.msgType);
                cv.put("submsgtype", msg.subMsgType);
                cv.put("supermsgtype", msg.superMsgType);
                cv.put("sendstatus", msg.sendStatus);
                cv.put("content", msg.msgContent);
                cv.put("username", msg.userName);
                cv.put("filepath", msg.filePath);
                cv.put("sourceurl", msg.sourceUrl);
                cv.put("thumburl", msg.thumbUrl);
                cv.put("voicelength", msg.voiceLength);
                cv.put("customresid", msg.customResId);
                // Saving the same msgid again overwrites every column with the message's current
                // values.
                db.insertWithOnConflict(msgTable, null, cv, SQLiteDatabase.CONFLICT_REPLACE);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        public synchronized void updateMsgStatus(String msgId, int sendStatus) {
            try {
                ContentValues cv = new ContentValues();
                cv.put("sendstatus", sendStatus);
                db.update(msgTable, cv, "msgid = ?", new String[]{msgId});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /** Messages still sending (status 0) become failed (2). */
        public synchronized void failSendingMsgs() {
            try {
                ContentValues cv = new ContentValues();
                cv.put("sendstatus", 2);
                // This applies to every conversation in the table, not to a single template.
                db.update(msgTable, cv, "sendstatus = ?", new String[]{"0"});
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Up to {@code count} messages of a conversation older than {@code beforeTime} (all when
         * 0), oldest first.
         */
        public synchronized List<NMsg> getMsgs(String templateId, long beforeTime, int count) {
            List<NMsg> list = new ArrayList<>();
            Cursor c = null;
            try {
                // The same beforeTime string is bound twice. When it is "0", the first test holds
                // and every time matches; otherwise only rows with msgtime below it match.
                c = db.query(msgTable, null, "templateid = ? and (? = '0' or msgtime < ?)",
                        new String[]{templateId == null ? "" : templateId, String.valueOf(beforeTime), String.valueOf(beforeTime)},
                        null, null, "msgtime desc", String.valueOf(count));
                while (c.moveToNext()) {
                    NMsg msg = new NMsg();
                    msg.msgID = c.getString(c.getColumnIndex("msgid"));
                    msg.msgTime = c.getLong(c.getColumnIndex("msgtime"));
                    msg.msgType = c.getInt(c.getColumnIndex("msgtype"));
                    msg.subMsgType = c.getInt(c.getColumnIndex("submsgtype"));
                    msg.superMsgType = c.getInt(c.getColumnIndex("supermsgtype"));
                    msg.sendStatus = c.getInt(c.getColumnIndex("sendstatus"));
                    msg.msgContent = c.getString(c.getColumnIndex("content"));
                    msg.userName = c.getString(c.getColumnIndex("username"));
                    msg.filePath = c.getString(c.getColumnIndex("filepath"));
                    msg.sourceUrl = c.getString(c.getColumnIndex("sourceurl"));
                    msg.thumbUrl = c.getString(c.getColumnIndex("thumburl"));
                    msg.voiceLength = c.getFloat(c.getColumnIndex("voicelength"));
                    msg.customResId = c.getInt(c.getColumnIndex("customresid"));
                    // Inserting each row at the front turns the newest-first cursor into an
                    // oldest-first list.
                    list.add(0, msg);
                }
            } catch (Exception e) {
                // A failure returns the messages read up to that point, possibly none; the result
                // is never null.
                e.printStackTrace();
            } finally {
                if (c != null) c.close();
            }
            return list;
        }
    }
}
