/*
 * Defines the schema of the SDK database: a user table and a common-question table. The platform
 * calls onCreate on the first open. It calls onUpgrade when the version given to the constructor
 * is higher than the stored one; that drops and rebuilds both tables, so any stored rows are lost.
 */
package com.jaldavel.zeussdk.db;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public class MCDBOpenHelper extends SQLiteOpenHelper {

    public MCDBOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("create table user(_id integer primary key autoincrement, account CHAR not null, password CHAR);");
        // 创建常见问题列表表
        db.execSQL("create table tb_commonquesstion (key_id integer primary key autoincrement,key_cqid VARCHAR not null,key_title VARCHAR ,key_description VARCHAR);");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Both drops must run before onCreate, because its create statements fail on tables that
        // already exist.
        db.execSQL("DROP TABLE IF EXISTS " + "user");
        db.execSQL("DROP TABLE IF EXISTS " + "tb_commonquesstion");
        onCreate(db);
    }


    @Override
    public void onOpen(SQLiteDatabase db) {
        super.onOpen(db);
    }

}
