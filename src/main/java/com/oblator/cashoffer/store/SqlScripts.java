/*
 * A singleton that reads oncreate.sql and onupdate.sql from the app's assets as GB2312 text, one
 * line per entry, into two lists that DbHelper runs as SQL. Each call to load appends to the
 * lists, and the lists are created lazily so the getters never return null. Any failure to open or
 * read either file is wrapped in DbInitException, and both readers are closed afterwards.
 */
package com.oblator.cashoffer.store;

import android.content.Context;

import com.oblator.cashoffer.exception.DbInitException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

public final class SqlScripts {
    private static SqlScripts instance = new SqlScripts();
    private List createStatements;
    private List upgradeStatements;

    private SqlScripts() {
    }

    public static SqlScripts getInstance() {
        return instance;
    }

    public final void load(Context context) throws DbInitException {
        BufferedReader createRd = null;
        BufferedReader updateRd = null;
        try {
            // Both files are opened before either is read, so if onupdate.sql is missing, no
            // create statements are added either.
            createRd = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("oncreate.sql"), "GB2312"));
            updateRd = new BufferedReader(new InputStreamReader(context.getResources().getAssets().open("onupdate.sql"), "GB2312"));
            String createLine = createRd.readLine();
            String updateLine = updateRd.readLine();
            // Every line is added as it is, blank ones included.
            while (createLine != null) {
                getCreateStatements().add(createLine);
                createLine = createRd.readLine();
            }
            while (updateLine != null) {
                getUpgradeStatements().add(updateLine);
                updateLine = updateRd.readLine();
            }
        } catch (Exception ex) {
            ex.printStackTrace();
            throw new DbInitException("init db failed", ex);
        } finally {
            try {
                if (createRd != null) {
                    createRd.close();
                }
                if (updateRd != null) {
                    updateRd.close();
                }
            } catch (IOException ioe) {
                ioe.printStackTrace();
            }
        }
    }

    /**
     * Created on first use, so a caller can add to or iterate over the list without a null check.
     */
    public final List getCreateStatements() {
        if (this.createStatements == null) {
            this.createStatements = new ArrayList();
        }
        return this.createStatements;
    }

    public final List getUpgradeStatements() {
        if (this.upgradeStatements == null) {
            this.upgradeStatements = new ArrayList();
        }
        return this.upgradeStatements;
    }
}
