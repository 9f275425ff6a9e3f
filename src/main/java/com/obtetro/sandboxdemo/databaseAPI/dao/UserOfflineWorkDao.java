/*
 * Maps UserOfflineWork objects to rows of the USER_OFFLINE_WORK table through greenDAO. Properties
 * fixes each field's column index and name; createTable declares the same twelve columns in that
 * order, bindValues fills statement parameters 1 to 12 from the entity, and readEntity reads
 * cursor columns offset+0 to offset+11, so all four must keep one order. The key is a nullable
 * Long in _id: when it is null on insert, SQLite assigns a rowid, and updateKeyAfterInsert copies
 * that id back into the entity. Booleans are stored as INTEGER 0 or 1.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtetro.sandboxdemo.bean.UserOfflineWork;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "USER_OFFLINE_WORK".
*/
public class UserOfflineWorkDao extends AbstractDao<UserOfflineWork, Long> {

    /**
     * The same quoted name is written out in createTable and dropTable, so renaming the table
     * means changing all three places.
     */
    public static final String TABLENAME = "USER_OFFLINE_WORK";

    /**
     * Properties of entity UserOfflineWork.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * The first argument is the column's position, which readEntity uses as its cursor offset;
         * true marks _id as the primary key, and LineWorkId is the only property flagged so.
         */
        public final static Property LineWorkId = new Property(0, Long.class, "lineWorkId", true, "_id");
        public final static Property Filename = new Property(1, String.class, "filename", false, "FILENAME");
        public final static Property OfflineWorkId = new Property(2, String.class, "offlineWorkId", false, "OFFLINE_WORK_ID");
        /**
         * Primitive fields such as this boolean map to INTEGER NOT NULL columns, while the String
         * and Long fields map to nullable columns.
         */
        public final static Property Isforsale = new Property(3, boolean.class, "isforsale", false, "ISFORSALE");
        public final static Property Gift = new Property(4, int.class, "gift", false, "GIFT");
        public final static Property Name = new Property(5, String.class, "name", false, "NAME");
        public final static Property Category = new Property(6, int.class, "category", false, "CATEGORY");
        public final static Property IsUnLock = new Property(7, boolean.class, "isUnLock", false, "IS_UN_LOCK");
        public final static Property IsGif = new Property(8, boolean.class, "isGif", false, "IS_GIF");
        public final static Property IsFinish = new Property(9, boolean.class, "isFinish", false, "IS_FINISH");
        public final static Property IsShouldHideAsReward = new Property(10, boolean.class, "isShouldHideAsReward", false, "IS_SHOULD_HIDE_AS_REWARD");
        public final static Property IsPlayVideo = new Property(11, boolean.class, "isPlayVideo", false, "IS_PLAY_VIDEO");
    }


    public UserOfflineWorkDao(DaoConfig config) {
        super(config);
    }
    
    /**
     * This form ties the DAO to a session; DaoSession uses it so that the DAO works with the
     * session's identity scope.
     */
    public UserOfflineWorkDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true the statement becomes CREATE TABLE IF NOT EXISTS, so calling it on
        // a database that already has the table does nothing instead of raising an SQL error.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT keeps SQLite from reusing ids of deleted rows, so a new row never takes an
        // old row's _id.
        db.execSQL("CREATE TABLE " + constraint + "\"USER_OFFLINE_WORK\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: lineWorkId
                "\"FILENAME\" TEXT," + // 1: filename
                "\"OFFLINE_WORK_ID\" TEXT," + // 2: offlineWorkId
                "\"ISFORSALE\" INTEGER NOT NULL ," + // 3: isforsale
                "\"GIFT\" INTEGER NOT NULL ," + // 4: gift
                "\"NAME\" TEXT," + // 5: name
                "\"CATEGORY\" INTEGER NOT NULL ," + // 6: category
                "\"IS_UN_LOCK\" INTEGER NOT NULL ," + // 7: isUnLock
                "\"IS_GIF\" INTEGER NOT NULL ," + // 8: isGif
                "\"IS_FINISH\" INTEGER NOT NULL ," + // 9: isFinish
                "\"IS_SHOULD_HIDE_AS_REWARD\" INTEGER NOT NULL ," + // 10: isShouldHideAsReward
                "\"IS_PLAY_VIDEO\" INTEGER NOT NULL );"); // 11: isPlayVideo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true this gives DROP TABLE IF EXISTS "USER_OFFLINE_WORK", which succeeds
        // even when the table is absent.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"USER_OFFLINE_WORK\"";
        db.execSQL(sql);
    }

    /**
     * Binds the entity through greenDAO's Database wrapper; the SQLiteStatement overload below
     * binds the same values in the same order, so both paths write identical rows.
     */
    @Override
    protected final void bindValues(DatabaseStatement stmt, UserOfflineWork entity) {
        // Statements are reused between entities, and null fields below are skipped rather than
        // bound, so clearing first is what leaves those parameters NULL instead of keeping the
        // previous entity's value.
        stmt.clearBindings();
 
        Long lineWorkId = entity.getLineWorkId();
        // A null key leaves parameter 1 NULL, which on insert lets SQLite pick the next rowid.
        if (lineWorkId != null) {
            stmt.bindLong(1, lineWorkId);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String offlineWorkId = entity.getOfflineWorkId();
        if (offlineWorkId != null) {
            stmt.bindString(3, offlineWorkId);
        }
        // Booleans become 1 or 0; for example a work for sale binds 1 at parameter 4.
        stmt.bindLong(4, entity.getIsforsale() ? 1L: 0L);
        stmt.bindLong(5, entity.getGift());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getCategory());
        stmt.bindLong(8, entity.getIsUnLock() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsGif() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsFinish() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsShouldHideAsReward() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsPlayVideo() ? 1L: 0L);
    }

    /**
     * Same binding as the DatabaseStatement overload, for the plain Android statement type.
     */
    @Override
    protected final void bindValues(SQLiteStatement stmt, UserOfflineWork entity) {
        stmt.clearBindings();
 
        Long lineWorkId = entity.getLineWorkId();
        if (lineWorkId != null) {
            stmt.bindLong(1, lineWorkId);
        }
 
        String filename = entity.getFilename();
        if (filename != null) {
            stmt.bindString(2, filename);
        }
 
        String offlineWorkId = entity.getOfflineWorkId();
        if (offlineWorkId != null) {
            stmt.bindString(3, offlineWorkId);
        }
        stmt.bindLong(4, entity.getIsforsale() ? 1L: 0L);
        stmt.bindLong(5, entity.getGift());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(6, name);
        }
        stmt.bindLong(7, entity.getCategory());
        stmt.bindLong(8, entity.getIsUnLock() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsGif() ? 1L: 0L);
        stmt.bindLong(10, entity.getIsFinish() ? 1L: 0L);
        stmt.bindLong(11, entity.getIsShouldHideAsReward() ? 1L: 0L);
        stmt.bindLong(12, entity.getIsPlayVideo() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // The key sits in the first column of this entity's block; a NULL column gives a null key.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public UserOfflineWork readEntity(Cursor cursor, int offset) {
        // offset is where this entity's columns start in the row; with offset 3, filename is read
        // from column 4 and isPlayVideo from column 14.
        UserOfflineWork entity = new UserOfflineWork( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // lineWorkId
            cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1), // filename
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // offlineWorkId
            cursor.getShort(offset + 3) != 0, // isforsale
            cursor.getInt(offset + 4), // gift
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // name
            cursor.getInt(offset + 6), // category
            cursor.getShort(offset + 7) != 0, // isUnLock
            cursor.getShort(offset + 8) != 0, // isGif
            cursor.getShort(offset + 9) != 0, // isFinish
            cursor.getShort(offset + 10) != 0, // isShouldHideAsReward
            cursor.getShort(offset + 11) != 0 // isPlayVideo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, UserOfflineWork entity, int offset) {
        // Overwrites the fields of an existing object from the cursor, so a cached instance can be
        // refreshed in place rather than replaced.
        entity.setLineWorkId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setFilename(cursor.isNull(offset + 1) ? null : cursor.getString(offset + 1));
        entity.setOfflineWorkId(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setIsforsale(cursor.getShort(offset + 3) != 0);
        entity.setGift(cursor.getInt(offset + 4));
        entity.setName(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        entity.setCategory(cursor.getInt(offset + 6));
        entity.setIsUnLock(cursor.getShort(offset + 7) != 0);
        entity.setIsGif(cursor.getShort(offset + 8) != 0);
        entity.setIsFinish(cursor.getShort(offset + 9) != 0);
        entity.setIsShouldHideAsReward(cursor.getShort(offset + 10) != 0);
        entity.setIsPlayVideo(cursor.getShort(offset + 11) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(UserOfflineWork entity, long rowId) {
        // rowId is the id SQLite assigned on insert; storing it on the entity lets the same object
        // be updated or deleted later, for example an insert that returns 7 leaves lineWorkId at
        // 7.
        entity.setLineWorkId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(UserOfflineWork entity) {
        // A null entity yields a null key here rather than an exception.
        if(entity != null) {
            return entity.getLineWorkId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(UserOfflineWork entity) {
        // A null id means the entity has not been inserted yet.
        return entity.getLineWorkId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        // Returning true allows greenDAO to update existing rows and refresh entities through this
        // DAO.
        return true;
    }

}
