/*
 * Maps UserColorProperty objects to rows of the USER_COLOR_PROPERTY table for greenDAO's
 * AbstractDao, which calls it when building, filling and reading statements. The two bindValues
 * methods copy the eight fields into statement parameters 1 to 8, and the two readEntity methods
 * copy cursor columns offset + 0 to offset + 7 back. Properties, the CREATE statement, the bind
 * indexes and the cursor offsets all follow one column order, which must stay in step. An insert
 * with a null id gets its key from SQLite, and updateKeyAfterInsert writes it into the entity.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_COLOR_PROPERTY".
*/
public class UserColorPropertyDao extends AbstractDao<UserColorProperty, Long> {

    /**
     * createTable and dropTable quote this name literally rather than using the constant.
     */
    public static final String TABLENAME = "USER_COLOR_PROPERTY";

    /**
     * Properties of entity UserColorProperty.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * A property's ordinal fixes both positions: OriginalFilePath (ordinal 2) binds to
         * parameter 3 and is read from cursor column offset + 2.
         */
        public final static Property Id = new Property(0, Long.class, "id", true, "_id");
        /**
         * IsOnLine and IsSale are primitive booleans, stored in NOT NULL INTEGER columns as 1 or
         * 0.
         */
        public final static Property IsOnLine = new Property(1, boolean.class, "isOnLine", false, "IS_ON_LINE");
        public final static Property OriginalFilePath = new Property(2, String.class, "originalFilePath", false, "ORIGINAL_FILE_PATH");
        public final static Property ColorJson = new Property(3, String.class, "colorJson", false, "COLOR_JSON");
        public final static Property IsSale = new Property(4, boolean.class, "isSale", false, "IS_SALE");
        public final static Property Owner = new Property(5, String.class, "owner", false, "OWNER");
        public final static Property BitmapId = new Property(6, String.class, "bitmapId", false, "BITMAP_ID");
        public final static Property ClickJson = new Property(7, String.class, "clickJson", false, "CLICK_JSON");
    }


    public UserColorPropertyDao(DaoConfig config) {
        super(config);
    }
    
    public UserColorPropertyDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // ifNotExists true adds IF NOT EXISTS, so a repeated call on an existing table is a no-op
        // instead of an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT on _id makes SQLite hand out ids that are never reused, even after rows
        // are deleted.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_COLOR_PROPERTY\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: id
                "\"IS_ON_LINE\" INTEGER NOT NULL ," + // 1: isOnLine
                "\"ORIGINAL_FILE_PATH\" TEXT," + // 2: originalFilePath
                "\"COLOR_JSON\" TEXT," + // 3: colorJson
                "\"IS_SALE\" INTEGER NOT NULL ," + // 4: isSale
                "\"OWNER\" TEXT," + // 5: owner
                "\"BITMAP_ID\" TEXT," + // 6: bitmapId
                "\"CLICK_JSON\" TEXT);"); // 7: clickJson
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists false, dropping a missing table is an SQL error.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_COLOR_PROPERTY\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, UserColorProperty entity) {
        // Each nullable field is bound only when non-null. Clearing first makes the skipped
        // parameters NULL instead of carrying a value left from an earlier bind on this statement.
        stmt.clearBindings();
 
        Long id = entity.getId();
        // Leaving parameter 1 NULL on insert lets SQLite choose the id.
        if (id != null) {
            stmt.bindLong(1, id);
        }
        // true becomes 1 and false becomes 0. The readers treat any nonzero value as true.
        stmt.bindLong(2, entity.getIsOnLine() ? 1L: 0L);
 
        String originalFilePath = entity.getOriginalFilePath();
        if (originalFilePath != null) {
            stmt.bindString(3, originalFilePath);
        }
 
        String colorJson = entity.getColorJson();
        if (colorJson != null) {
            stmt.bindString(4, colorJson);
        }
        // isSale is bound the same way. A NULL column would break the NOT NULL constraint, so both
        // booleans are always bound.
        stmt.bindLong(5, entity.getIsSale() ? 1L: 0L);
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(6, owner);
        }
 
        String bitmapId = entity.getBitmapId();
        if (bitmapId != null) {
            stmt.bindString(7, bitmapId);
        }
 
        String clickJson = entity.getClickJson();
        if (clickJson != null) {
            stmt.bindString(8, clickJson);
        }
    }

    /**
     * Mirrors the DatabaseStatement version for the platform SQLiteStatement. Any column change
     * must be made in both.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserColorProperty entity) {
        stmt.clearBindings();
 
        Long id = entity.getId();
        if (id != null) {
            stmt.bindLong(1, id);
        }
        stmt.bindLong(2, entity.getIsOnLine() ? 1L: 0L);
 
        String originalFilePath = entity.getOriginalFilePath();
        if (originalFilePath != null) {
            stmt.bindString(3, originalFilePath);
        }
 
        String colorJson = entity.getColorJson();
        if (colorJson != null) {
            stmt.bindString(4, colorJson);
        }
        stmt.bindLong(5, entity.getIsSale() ? 1L: 0L);
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(6, owner);
        }
 
        String bitmapId = entity.getBitmapId();
        if (bitmapId != null) {
            stmt.bindString(7, bitmapId);
        }
 
        String clickJson = entity.getClickJson();
        if (clickJson != null) {
            stmt.bindString(8, clickJson);
        }
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // A NULL key column gives a null key rather than 0.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserColorProperty readEntity(Cursor cursor, int offset) {
        // offset lets the entity's columns start anywhere in the row: with offset 2, isOnLine
        // comes from column 3 and clickJson from column 9. The isNull checks map NULL to null,
        // since getString and getLong alone would not do this reliably.
        UserColorProperty entity = new UserColorProperty( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // id
            cursor.getShort(offset + 1) != 0, // isOnLine
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // originalFilePath
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // colorJson
            cursor.getShort(offset + 4) != 0, // isSale
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // owner
            cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6), // bitmapId
            cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7) // clickJson
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserColorProperty entity, int offset) {
        // Overwrites every field of an existing object from the row, in the same column order as
        // the constructor form.
        entity.setId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setIsOnLine(cursor.getShort(offset + 1) != 0);
        entity.setOriginalFilePath(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setColorJson(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setIsSale(cursor.getShort(offset + 4) != 0);
        entity.setOwner(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setBitmapId(cursor.isNull(offset + 6) ? null : cursor.getString(offset + 6));
        entity.setClickJson(cursor.isNull(offset + 7) ? null : cursor.getString(offset + 7));
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserColorProperty entity, long rowId) {
        // rowId is the id SQLite assigned. Setting it makes hasKey return true and lets later
        // updates target this row.
        entity.setId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserColorProperty entity) {
        // A null entity gives a null key instead of an exception.
        if(entity != null) {
            return entity.getId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserColorProperty entity) {
        return entity.getId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
