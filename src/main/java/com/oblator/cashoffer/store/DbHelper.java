/*
 * SQLiteOpenHelper that builds and upgrades the schema by running, in file order, the statements
 * SqlScripts loaded from assets. SqlScripts.load must run before the database is first opened, or
 * onCreate finds an empty list and creates no tables. SQLiteOpenHelper calls onCreate when the
 * file does not exist yet, and onUpgrade when the stored version is lower than the one requested.
 */
package com.oblator.cashoffer.store;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.oblator.cashoffer.util.CommonUtils;

import java.util.Iterator;

public final class DbHelper extends SQLiteOpenHelper {
    public DbHelper(Context context, String name, int version) {
        super(context, name, null, version);
    }

    @Override
    public final void onCreate(SQLiteDatabase db) {
        // Each list entry is one line of oncreate.sql, run as one statement, so each statement
        // must sit on a single line.
        if (!CommonUtils.isEmpty(SqlScripts.getInstance().getCreateStatements())) {
            Iterator iterator = SqlScripts.getInstance().getCreateStatements().iterator();
            while (iterator.hasNext()) {
                db.execSQL((String) iterator.next());
            }
        }
    }

    @Override
    public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs every upgrade statement whatever the old and new versions are.
        if (!CommonUtils.isEmpty(SqlScripts.getInstance().getUpgradeStatements())) {
            Iterator iterator = SqlScripts.getInstance().getUpgradeStatements().iterator();
            while (iterator.hasNext()) {
                db.execSQL((String) iterator.next());
            }
        }
    }
}
