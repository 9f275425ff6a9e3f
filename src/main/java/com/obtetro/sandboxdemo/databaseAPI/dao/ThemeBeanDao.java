/*
 * Maps ThemeBean objects to rows of the THEME_BEAN SQLite table for greenDAO's AbstractDao, which
 * drives it. createTable and dropTable manage the schema, the two bindValues methods write an
 * entity's fields into a prepared statement, and the two readEntity methods turn a cursor row back
 * into an entity. Properties, the CREATE statement, the bind indexes and the cursor offsets all
 * share one column order, so a column moved in one place must move in all of them. After an
 * insert, updateKeyAfterInsert copies the new row id into the entity so later updates and deletes
 * can find it.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtetro.sandboxdemo.bean.ThemeBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "THEME_BEAN".
*/
public class ThemeBeanDao extends AbstractDao<ThemeBean, Long> {

    /**
     * The SQL in createTable and dropTable spells the table name out instead of using this
     * constant, so a rename must change all three.
     */
    public static final String TABLENAME = "THEME_BEAN";

    /**
     * Properties of entity ThemeBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column ordinal. The bind parameter index is ordinal + 1 and
         * the cursor column is offset + ordinal, so Name (ordinal 1) is bound at 2 and read at
         * offset + 1.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        public final static Property Name = new Property(1, String.class, "name", false, "NAME");
        public final static Property FileName = new Property(2, String.class, "fileName", false, "FILE_NAME");
        /**
         * themeId and isFinish are primitives, so they can never be null and their columns are
         * declared NOT NULL.
         */
        public final static Property ThemeId = new Property(3, int.class, "themeId", false, "THEME_ID");
        public final static Property IsFinish = new Property(4, boolean.class, "isFinish", false, "IS_FINISH");
        public final static Property ColorJson = new Property(5, String.class, "colorJson", false, "COLOR_JSON");
        public final static Property ClickJson = new Property(6, String.class, "clickJson", false, "CLICK_JSON");
    }


    public ThemeBeanDao(DaoConfig config) {
        super(config);
    }
    
    public ThemeBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the SQL becomes CREATE TABLE IF NOT EXISTS "THEME_BEAN" (...), so
        // running it against an existing table does nothing instead of failing.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // _id is INTEGER PRIMARY KEY AUTOINCREMENT, so SQLite assigns a new id, never reused,
        // whenever the id parameter is left unbound.
        db.execSQL("CREATE TABLE " + constraint + "\"THEME_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"NAME\" TEXT," + // 1: name
                "\"FILE_NAME\" TEXT," + // 2: fileName
                "\"THEME_ID\" INTEGER NOT NULL ," + // 3: themeId
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 4: isFinish
                "\"COLOR_JSON\" TEXT," + // 5: colorJson
                "\"CLICK_JSON\" TEXT);"); // 6: clickJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // Without ifExists, dropping a table that does not exist fails with an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"THEME_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, ThemeBean entity) {
        // Clearing first means a null field leaves its parameter unbound, which SQLite reads as
        // NULL, rather than keeping a value bound for an earlier entity.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // A null id leaves parameter 1 as NULL, so an insert lets SQLite choose the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getThemeId());
        // The boolean is stored as 1 or 0. readEntity turns any nonzero value back into true.
        stmt.bindLong(5, entity.getIsFinish() ? 1L: 0L);
 
        String colorJson = entity.getColorJson();
        if (colorJson != null) {
            stmt.bindString(6, colorJson);
        }
 
        String clickJson = entity.getClickJson();
        if (clickJson != null) {
            stmt.bindString(7, clickJson);
        }
    }

    /**
     * Same binding as the DatabaseStatement version, for the platform SQLiteStatement type. Both
     * must change together.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, ThemeBean entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(2, name);
        }
 
        String fileName = entity.getFileName();
        if (fileName != null) {
            stmt.bindString(3, fileName);
        }
        stmt.bindLong(4, entity.getThemeId());
        stmt.bindLong(5, entity.getIsFinish() ? 1L: 0L);
 
        String colorJson = entity.getColorJson();
        if (colorJson != null) {
            stmt.bindString(6, colorJson);
        }
 
        String clickJson = entity.getClickJson();
        if (clickJson != null) {
            stmt.bindString(7, clickJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL in the key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public ThemeBean readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the row, so with offset 3 the name is
        // read from column 4. The isNull checks keep NULL columns as null fields, since getLong
        // cannot return null.
        ThemeBean entity = new ThemeBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // name
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // fileName
            cursor.getInt(offset + 3), // themeId
            cursor.getShort(offset + 4) != 0, // isFinish
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // colorJson
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6) // clickJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, ThemeBean entity, int offset) {
        // Refills an existing entity in place, with the same column order and null handling as the
        // form above.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setName(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setFileName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThemeId(cursor.getInt(offset + 3));
        entity.setIsFinish(cursor.getShort(offset + 4) != 0);
        entity.setColorJson(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setClickJson(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(ThemeBean entity, long rowId) {
        // rowId is the id SQLite gave the new row. Storing it makes hasKey true from then on.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(ThemeBean entity) {
        // A null entity yields a null key instead of failing.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(ThemeBean entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
