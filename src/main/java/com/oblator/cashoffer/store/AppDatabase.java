/*
 * A process-wide singleton over one local SQLite database with three tables: saved offers
 * (effective_app), per-package start history (app_start_history) and recorded installed packages
 * (installed_app). open must run before anything else, because it loads the SQL scripts, builds
 * the DbHelper and opens the writable connection that every other method shares. saveOffer writes
 * offers, and queryOffer and loadStats read them back. insertStartRecord creates the history row
 * that updateStartCount later overwrites, and loadStats joins the two tables in memory. Methods
 * that check context do nothing, or return false or null, until open has stored one.
 */
package com.oblator.cashoffer.store;

import android.content.ContentValues;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.oblator.cashoffer.exception.DbInitException;
import com.oblator.cashoffer.model.ExperienceTask;
import com.oblator.cashoffer.model.OfferItem;
import com.oblator.cashoffer.model.PayloadEntry;
import com.oblator.cashoffer.util.CrashReporter;
import com.oblator.cashoffer.util.TimeUtils;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public final class AppDatabase {
    /**
     * Created eagerly, so getInstance never returns null, and every caller shares the same
     * connection.
     */
    private static AppDatabase instance = new AppDatabase();
    /**
     * Passed to DbHelper; raising it makes SQLiteOpenHelper run onUpgrade on a database file that
     * already exists.
     */
    private static int dbVersion = 1;
    private static String dbName = "localsst";
    /**
     * Stays null until open succeeds; it is reopened only when it is null or closed.
     */
    private SQLiteDatabase database;
    /**
     * Set by open and used by several methods as the sign that open has been called.
     */
    private Context context;
    private DbHelper helper;
    private static String effectiveTable = "effective_app";
    private static String historyTable = "app_start_history";
    private static String installedTable = "installed_app";

    private AppDatabase() {
    }

    public static AppDatabase getInstance() {
        return instance;
    }

    /**
     * Safe to call more than once: the helper is built only the first time, and a new connection
     * is opened only when there is none or the old one was closed.
     */
    public final void open(Context context) {
        this.context = context;
        try {
            SqlScripts.getInstance().load(this.context);
            if (helper == null) {
                helper = new DbHelper(this.context, dbName, dbVersion);
            }
            if (database == null || !database.isOpen()) {
                database = helper.getWritableDatabase();
            }
        } catch (DbInitException ex) {
            CrashReporter.sendReport("init db failed", ex);
            ex.printStackTrace();
        }
    }

    /**
     * installed_time is the server time when the offer is saved.
     */
    public final void saveOffer(OfferItem item) {
        // Without a context nothing is saved; duplicate package rows are not checked here.
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("appname", item.getTitle());
            values.put("packagename", item.getPackageName());
            values.put("use_fee", item.getReward());
            values.put("install_fee", item.getInstallFee());
            values.put("forward_fee", item.getForwardFee());
            values.put("rate_fee", item.getRateFee());
            values.put("effect_running_time", item.getRunningTime());
            values.put("max_times", item.getMaxTimes());
            values.put("duration", item.getDuration());
            values.put("installed_time", TimeUtils.currentServerTime());
            database.insert(effectiveTable, null, values);
        }
    }

    /**
     * Replaces started_count with the given value rather than adding to it, so callers pass the
     * previous count plus one. It also resets last_start_time, which the repeat-interval check
     * compares against. If no row has the package, nothing changes.
     */
    public final void updateStartCount(String packageName, int count) {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("started_count", count);
        values.put("last_start_time", TimeUtils.currentServerTime());
        database.update(historyTable, values, "packagename = ?", new String[]{packageName});
    }

    /**
     * True when at least one installed_app row has the package; false without a context.
     */
    public final boolean isInstalled(String packageName) {
        if (context == null) {
            return false;
        }
        Cursor returnEntry = database.query(installedTable, new String[]{"packagename"}, "packagename = ?", new String[]{packageName}, null, null, null);
        boolean installed = returnEntry.moveToNext();
        returnEntry.close();
        return installed;
    }

    /**
     * Lists paid offers (use_fee > 0) merged with their start history. Offers whose start count
     * has reached max_times are left out. effect_running_time goes to runningTime and max_times to
     * segmentCount. Offers with no history row get no completed count or base time set.
     */
    public final List loadStats() {
        List stats = new ArrayList();
        Cursor returnEntry = database.query(effectiveTable,
                new String[]{"appname", "packagename", "use_fee", "installed_time", "effect_running_time", "max_times", "duration"},
                "use_fee > 0", null, null, null, null);
        // Read once and rewound for each offer, so the work grows as offers times history rows.
        Cursor returnPointEntry = database.query(historyTable,
                new String[]{"packagename", "started_count", "last_start_time"},
                null, null, null, null, null);
        while (returnEntry.moveToNext()) {
            ExperienceTask task = new ExperienceTask();
            boolean find = false;
            // search the start history from its first row for every entry
            returnPointEntry.moveToPosition(-1);
            while (true) {
                if (!returnPointEntry.moveToNext()) {
                    break;
                }
                // The first history row whose package matches is used, and the scan stops there.
                if (returnEntry.getString(returnEntry.getColumnIndex("packagename")).equals(returnPointEntry.getString(returnPointEntry.getColumnIndex("packagename")))) {
                    find = true;
                    task.setTaskName(returnEntry.getString(returnEntry.getColumnIndex("appname")));
                    task.setTaskId(returnEntry.getString(returnEntry.getColumnIndex("packagename")));
                    task.setUnitPrice(returnEntry.getDouble(returnEntry.getColumnIndex("use_fee")));
                    task.setStartTime(returnEntry.getLong(returnEntry.getColumnIndex("installed_time")));
                    task.setRunningTime(returnEntry.getInt(returnEntry.getColumnIndex("effect_running_time")));
                    task.setSegmentCount(returnEntry.getInt(returnEntry.getColumnIndex("max_times")));
                    task.setIntervalMinutes(returnEntry.getInt(returnEntry.getColumnIndex("duration")));
                    task.setCompletedCount(returnPointEntry.getInt(returnPointEntry.getColumnIndex("started_count")));
                    task.setBaseTime(returnPointEntry.getLong(returnPointEntry.getColumnIndex("last_start_time")));
                    break;
                }
            }
            if (!find) {
                task.setTaskName(returnEntry.getString(returnEntry.getColumnIndex("appname")));
                task.setTaskId(returnEntry.getString(returnEntry.getColumnIndex("packagename")));
                task.setUnitPrice(returnEntry.getDouble(returnEntry.getColumnIndex("use_fee")));
                task.setStartTime(returnEntry.getLong(returnEntry.getColumnIndex("installed_time")));
                task.setRunningTime(returnEntry.getInt(returnEntry.getColumnIndex("effect_running_time")));
                task.setSegmentCount(returnEntry.getInt(returnEntry.getColumnIndex("max_times")));
                task.setIntervalMinutes(returnEntry.getInt(returnEntry.getColumnIndex("duration")));
            }

            // For example, max_times 3 with 3 recorded starts drops the offer, while 2 starts keep
            // it.
            if (task.getSegmentCount() > task.getCompletedCount()) stats.add(task);
        }
        returnEntry.close();
        returnPointEntry.close();
        return stats;
    }

    /**
     * Adds one row per call even if the package is already recorded.
     */
    public final void insertInstalled(String packageName) {
        if (context != null) {
            ContentValues values = new ContentValues();
            values.put("packagename", packageName);
            database.insert(installedTable, null, values);
        }
    }

    /**
     * Returns null without a context or when no offer row matches. Only the timing fields and the
     * package name are filled, from the first matching row; the title and fees are not read.
     */
    public final OfferItem queryOffer(String packageName) {
        OfferItem item = null;
        if (context != null) {
            Cursor returnEntry = database.query(effectiveTable,
                    new String[]{"installed_time", "effect_running_time", "max_times", "duration"},
                    "packagename = ?", new String[]{packageName}, null, null, null);
            if (returnEntry.moveToNext()) {
                item = new OfferItem();
                item.setTimestamp(returnEntry.getLong(returnEntry.getColumnIndex("installed_time")));
                item.setMaxTimes(returnEntry.getInt(returnEntry.getColumnIndex("max_times")));
                item.setDuration(returnEntry.getInt(returnEntry.getColumnIndex("duration")));
                item.setRunningTime(returnEntry.getInt(returnEntry.getColumnIndex("effect_running_time")));
                item.setPackageName(packageName);
            }
            returnEntry.close();
        }
        return item;
    }

    /**
     * Inserts one installed_app row for each package the PackageManager reports, with no check for
     * rows that already exist.
     */
    public final void recordInstalledPackages() {
        if (context != null) {
            List pkgList = context.getPackageManager().getInstalledPackages(0);
            Iterator iterator = pkgList.iterator();
            while (iterator.hasNext()) {
                ContentValues values = new ContentValues();
                values.put("packagename", ((PackageInfo) iterator.next()).packageName);
                database.insert(installedTable, null, values);
            }
        }
    }

    /**
     * A package's first counted launch starts its history with a count of 1 and the current server
     * time.
     */
    public final void insertStartRecord(String packageName) {
        ContentValues values = new ContentValues();
        values.put("packagename", packageName);
        values.put("started_count", 1);
        values.put("last_start_time", TimeUtils.currentServerTime());
        database.insert(historyTable, null, values);
    }

    /**
     * Returns null when the package has no history row; otherwise the first row's count and time,
     * keyed by the package name.
     */
    public final PayloadEntry queryStartRecord(String packageName) {
        PayloadEntry entry = null;
        Cursor returnEntry = database.query(historyTable, new String[]{"packagename", "started_count", "last_start_time"}, "packagename = ?", new String[]{packageName}, null, null, null);
        if (returnEntry.moveToNext()) {
            entry = new PayloadEntry();
            entry.setKey(packageName);
            entry.setCount(returnEntry.getInt(returnEntry.getColumnIndex("started_count")));
            entry.setTimestamp(returnEntry.getLong(returnEntry.getColumnIndex("last_start_time")));
        }
        returnEntry.close();
        return entry;
    }
}
