/*
 * Covers the app's locally stored state: the first-run flag in Global, the typed key-value store
 * in GlobalDataUtils, the remembered-login table in UserDataSqLiteHelper, and the table upgrade in
 * LocalSqLiteHelper. Global is a singleton, so each test builds its state through
 * setApplicationContext. The tearDown clears Global so that a value read in one test does not
 * carry into the next. Calling clear followed by setApplicationContext imitates a fresh launch
 * that reads the stored values again.
 */
package com.zenroro.app;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.zenroro.app.database.LocalSqLiteHelper;
import com.zenroro.app.database.UserDataSqLiteHelper;
import com.zenroro.app.global.Global;
import com.zenroro.app.utils.GlobalDataUtils;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.AbstractMap;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GlobalDataTest {
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Global holds its state in a singleton that outlives a single test. Clearing it keeps one
     * test's first-run or login state from leaking into the next.
     */
    @After
    public void tearDown() {
        Global.getInstance().clear();
    }

    @Test
    public void firstRunStaysOffUntilTheVersionChanges() {
        Global.getInstance().setApplicationContext(context);
        assertTrue(Global.getInstance().isFirstRun());
        Global.getInstance().saveFirstRun();

        // Clearing and then setting the context again forces Global to reload from storage, so the
        // false result comes from the saved flag and not from memory.
        Global.getInstance().clear();
        Global.getInstance().setApplicationContext(context);
        assertFalse(Global.getInstance().isFirstRun());

        // A stored version of 99 differs from the app's own version, which makes the run count as
        // first again. The later assertion shows that the check rewrites the stored version to 1.
        GlobalDataUtils.getInstance(context).saveLong("version", 99);
        Global.getInstance().clear();
        Global.getInstance().setApplicationContext(context);
        assertTrue(Global.getInstance().isFirstRun());
        assertEquals(1, GlobalDataUtils.getInstance(context).getLong("version", 0));
    }

    @Test
    public void globalDataKeepsEachTypeUnderItsKeyAndForgetsRemovedKeys() {
        GlobalDataUtils data = GlobalDataUtils.getInstance(context);
        assertNull(data.getString("name", null));
        data.saveString("name", "张三");
        // A second save under the same key replaces the first value, so "李四" is what comes back.
        data.saveString("name", "李四");
        data.saveBoolean("flag", true);
        data.saveLong("count", 1234567890123L);
        // A value written directly through the editor can be read back with getBoolean, so both
        // paths share one store.
        data.getGlobalDataEditor().putBoolean("other", true).commit();

        assertEquals("李四", data.getString("name", null));
        assertTrue(data.getBoolean("flag", false));
        assertTrue(data.getBoolean("other", false));
        assertEquals(1234567890123L, data.getLong("count", 0));
        // After remove, the read falls back to the default passed in ("gone").
        data.remove("name");
        assertEquals("gone", data.getString("name", "gone"));
    }

    @Test
    public void rememberedLoginsComeBackNewestFirstWithOnePerUser() throws InterruptedException {
        UserDataSqLiteHelper users = new UserDataSqLiteHelper(context);
        users.putData("13800000001", "old");
        // The pauses give each row a distinct timestamp. The newest-first order being asserted
        // depends on those timestamps.
        Thread.sleep(5);
        users.putData("13800000002", "pw2");
        Thread.sleep(5);
        users.putData("13800000001", "new");

        // The first user was saved twice, yet only one entry comes back, holding the newer
        // password, so the list keeps one entry per user.
        List<AbstractMap.SimpleEntry<String, String>> list = users.getDataByUser();
        assertEquals(2, list.size());
        assertEquals("13800000001", list.get(0).getKey());
        assertEquals("new", list.get(0).getValue());
        assertEquals("13800000002", list.get(1).getKey());
        // removeUser returns true when a row was deleted, which leaves one remembered user.
        assertTrue(users.removeUser("13800000002"));
        assertEquals(1, users.getDataByUser().size());
    }

    @Test
    public void anUpgradedTableKeepsItsRowsAndGainsTheNewColumn() {
        new UserDataSqLiteHelper(context).putData("13800000001", "pw");
        // An anonymous subclass gives the test access to upgradeTables and getColumnNamesStr on
        // the real app database.
        var helper = new LocalSqLiteHelper(context, Constants.SqLiteConstant.DB_NAME, null, Constants.SqLiteConstant.VERSION) {
            void addNickColumn(SQLiteDatabase db) {
                // Passes the new CREATE statement, which adds a nick column, together with the
                // table's current column names, so the existing columns can be carried over.
                upgradeTables(db, "user_data", "CREATE TABLE user_data(id integer primary key autoincrement,username varchar,reserved varchar,t_data datetime,nick varchar)",
                        getColumnNamesStr(db, "user_data"));
            }
        };
        SQLiteDatabase db = helper.getWritableDatabase();
        helper.addNickColumn(db);
        assertEquals("id,username,reserved,t_data,nick", helper.getColumnNamesStr(db, "user_data"));
        // The row saved before the upgrade is still readable, so the upgrade keeps existing data.
        assertEquals("13800000001", new UserDataSqLiteHelper(context).getDataByUser().get(0).getKey());
    }
}
