package com.obtetro.sandboxdemo.component;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import com.obtetro.sandboxdemo.databaseAPI.dao.DaoMaster;

/**
 * The app's open helper: creates every table on first open. Schema version 1 has no upgrade step.
 */
public class StarColoringDbHelper extends DaoMaster.OpenHelper {

    public StarColoringDbHelper(Context context, String name, SQLiteDatabase.CursorFactory factory) {
        super(context, name, factory);
    }
}
