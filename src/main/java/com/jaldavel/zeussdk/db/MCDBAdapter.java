/*
 * Reads and deletes the accounts kept in the SDK database's user table. The constructor hands the
 * context to MCBaseDBAdapter, whose open() needs it.
 */
package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.Cursor;

import com.jaldavel.zeussdk.bean.MCUserAccountBean;

import java.util.ArrayList;
import java.util.List;

public class MCDBAdapter extends MCBaseDBAdapter {
    private static final String TABLE = "user";
    private static final String[] COLUMNS = {"account", "password"};

    public MCDBAdapter(Context context) {
        MCBaseDBAdapter.context = context;
    }

    /**
     * All accounts in stored order, oldest first.
     */
    public List<MCUserAccountBean> getAllData() {
        List<MCUserAccountBean> list = new ArrayList<>();
        Cursor cursor = db.query(TABLE, COLUMNS, null, null, null, null, "_id");
        try {
            while (cursor.moveToNext()) {
                list.add(toBean(cursor));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The stored account of that name, or null when there is none.
     */
    public MCUserAccountBean getOneData(String account) {
        Cursor cursor = db.query(TABLE, COLUMNS, "account = ?", new String[]{account}, null, null, "_id", "1");
        try {
            return cursor.moveToFirst() ? toBean(cursor) : null;
        } finally {
            cursor.close();
        }
    }

    public void deleteByAccount(String account) {
        int rows = db.delete(TABLE, "account = ?", new String[]{account});
        print("deleteByAccount ", account + " rows:" + rows);
    }

    private static MCUserAccountBean toBean(Cursor cursor) {
        MCUserAccountBean bean = new MCUserAccountBean();
        bean.account = cursor.getString(0);
        bean.password = cursor.getString(1);
        return bean;
    }
}
