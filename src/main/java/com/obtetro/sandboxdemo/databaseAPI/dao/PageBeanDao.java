/*
 * A greenDAO data access object that maps PageBean to the eighteen-column PAGE_BEAN table. Every
 * value moves by position. Properties gives each field an ordinal n, bindValues binds that field
 * at statement index n + 1, and readEntity reads it from cursor column offset + n, so all three
 * must list the columns in the same order. Booleans are stored as INTEGER 1 or 0 and read back as
 * nonzero. Null strings are skipped when binding and read back as null. An insert writes the
 * autoincrement key back into the entity.
 */
package com.obtetro.sandboxdemo.databaseAPI.dao;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.obtetro.sandboxdemo.bean.PageBean;

import org.greenrobot.greendao.AbstractDao;
import org.greenrobot.greendao.Property;
import org.greenrobot.greendao.database.Database;
import org.greenrobot.greendao.database.DatabaseStatement;
import org.greenrobot.greendao.internal.DaoConfig;

/**
 * DAO for table "PAGE_BEAN".
*/
public class PageBeanDao extends AbstractDao<PageBean, Long> {

    public static final String TABLENAME = "PAGE_BEAN";

    /**
     * Properties of entity PageBean.<br/>
     * Can be used for QueryBuilder and for referencing column names.
     */
    public static class Properties {
        /**
         * Only pageBeanId is the primary key, stored in _id. pageId is an ordinary NOT NULL column
         * with no unique constraint, so two rows can share a pageId.
         */
        public final static Property PageBeanId = new Property(0, Long.class, "pageBeanId", true, "_id");
        public final static Property PageId = new Property(1, int.class, "pageId", false, "PAGE_ID");
        public final static Property Name = new Property(2, String.class, "name", false, "NAME");
        public final static Property ThumbnailUrl = new Property(3, String.class, "thumbnailUrl", false, "THUMBNAIL_URL");
        public final static Property ContentUrl = new Property(4, String.class, "contentUrl", false, "CONTENT_URL");
        public final static Property ActiveTime = new Property(5, String.class, "activeTime", false, "ACTIVE_TIME");
        /**
         * Boolean properties map to INTEGER columns that hold 1 or 0.
         */
        public final static Property IsPreset = new Property(6, boolean.class, "isPreset", false, "IS_PRESET");
        public final static Property ForSale = new Property(7, boolean.class, "forSale", false, "FOR_SALE");
        public final static Property IsNew = new Property(8, boolean.class, "isNew", false, "IS_NEW");
        public final static Property Sequence = new Property(9, int.class, "sequence", false, "SEQUENCE");
        public final static Property Owner = new Property(10, String.class, "owner", false, "OWNER");
        public final static Property VoxelUrl = new Property(11, String.class, "voxelUrl", false, "VOXEL_URL");
        public final static Property GifUrl = new Property(12, String.class, "gifUrl", false, "GIF_URL");
        public final static Property Gift = new Property(13, int.class, "gift", false, "GIFT");
        public final static Property IsUnLock = new Property(14, boolean.class, "isUnLock", false, "IS_UN_LOCK");
        public final static Property CategoryId = new Property(15, int.class, "categoryId", false, "CATEGORY_ID");
        public final static Property CategoryName = new Property(16, String.class, "categoryName", false, "CATEGORY_NAME");
        public final static Property IsPlayVideo = new Property(17, boolean.class, "isPlayVideo", false, "IS_PLAY_VIDEO");
    }


    public PageBeanDao(DaoConfig config) {
        super(config);
    }
    
    public PageBeanDao(DaoConfig config, DaoSession daoSession) {
        super(config, daoSession);
    }

    /** Creates the underlying database table. */
    public static void createTable(Database db, boolean ifNotExists) {
        // With ifNotExists true this becomes CREATE TABLE IF NOT EXISTS, so it can run on a
        // database that already has the table.
        String constraint = ifNotExists? "IF NOT EXISTS ": "";
        // AUTOINCREMENT means SQLite never reuses a deleted row's id. Primitive fields get NOT
        // NULL columns, and String fields get nullable TEXT columns.
        db.execSQL("CREATE TABLE " + constraint + "\"PAGE_BEAN\" (" + //
                "\"_id\" INTEGER PRIMARY KEY AUTOINCREMENT ," + // 0: pageBeanId
                "\"PAGE_ID\" INTEGER NOT NULL ," + // 1: pageId
                "\"NAME\" TEXT," + // 2: name
                "\"THUMBNAIL_URL\" TEXT," + // 3: thumbnailUrl
                "\"CONTENT_URL\" TEXT," + // 4: contentUrl
                "\"ACTIVE_TIME\" TEXT," + // 5: activeTime
                "\"IS_PRESET\" INTEGER NOT NULL ," + // 6: isPreset
                "\"FOR_SALE\" INTEGER NOT NULL ," + // 7: forSale
                "\"IS_NEW\" INTEGER NOT NULL ," + // 8: isNew
                "\"SEQUENCE\" INTEGER NOT NULL ," + // 9: sequence
                "\"OWNER\" TEXT," + // 10: owner
                "\"VOXEL_URL\" TEXT," + // 11: voxelUrl
                "\"GIF_URL\" TEXT," + // 12: gifUrl
                "\"GIFT\" INTEGER NOT NULL ," + // 13: gift
                "\"IS_UN_LOCK\" INTEGER NOT NULL ," + // 14: isUnLock
                "\"CATEGORY_ID\" INTEGER NOT NULL ," + // 15: categoryId
                "\"CATEGORY_NAME\" TEXT," + // 16: categoryName
                "\"IS_PLAY_VIDEO\" INTEGER NOT NULL );"); // 17: isPlayVideo
    }

    /** Drops the underlying database table. */
    public static void dropTable(Database db, boolean ifExists) {
        // With ifExists true a missing table is not an error. Otherwise the table and all of its
        // rows are removed.
        String sql = "DROP TABLE " + (ifExists ? "IF EXISTS " : "") + "\"PAGE_BEAN\"";
        db.execSQL(sql);
    }

    @Override
    protected final void bindValues(DatabaseStatement stmt, PageBean entity) {
        // The statement object is reused across entities, so old bindings are cleared. A null
        // string that skips its bind then goes in as SQL NULL rather than the previous entity's
        // value.
        stmt.clearBindings();
 
        Long pageBeanId = entity.getPageBeanId();
        if (pageBeanId != null) {
            // A null pageBeanId leaves index 1 unbound, so SQLite assigns the next autoincrement
            // id on insert.
            stmt.bindLong(1, pageBeanId);
        }
        // The index is the ordinal plus 1. pageId has ordinal 1 and binds at 2.
        stmt.bindLong(2, entity.getPageId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(4, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(5, contentUrl);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }
        // Booleans become 1 or 0. readEntity treats any nonzero value as true, so a row holding 2
        // would also read as true.
        stmt.bindLong(7, entity.getIsPreset() ? 1L: 0L);
        stmt.bindLong(8, entity.getForSale() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(10, entity.getSequence());
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(11, owner);
        }
 
        String voxelUrl = entity.getVoxelUrl();
        if (voxelUrl != null) {
            stmt.bindString(12, voxelUrl);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(13, gifUrl);
        }
        stmt.bindLong(14, entity.getGift());
        stmt.bindLong(15, entity.getIsUnLock() ? 1L: 0L);
        stmt.bindLong(16, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(17, categoryName);
        }
        // isPlayVideo at index 18 is the last of the eighteen parameters. A new column has to be
        // added here, in the SQLiteStatement overload, in createTable and in both readEntity
        // methods.
        stmt.bindLong(18, entity.getIsPlayVideo() ? 1L: 0L);
    }

    @Override
    protected final void bindValues(SQLiteStatement stmt, PageBean entity) {
        // The same binding as above, for Android's SQLiteStatement. Which overload runs depends on
        // the statement type, so both must bind the same indexes.
        stmt.clearBindings();
 
        Long pageBeanId = entity.getPageBeanId();
        if (pageBeanId != null) {
            stmt.bindLong(1, pageBeanId);
        }
        stmt.bindLong(2, entity.getPageId());
 
        String name = entity.getName();
        if (name != null) {
            stmt.bindString(3, name);
        }
 
        String thumbnailUrl = entity.getThumbnailUrl();
        if (thumbnailUrl != null) {
            stmt.bindString(4, thumbnailUrl);
        }
 
        String contentUrl = entity.getContentUrl();
        if (contentUrl != null) {
            stmt.bindString(5, contentUrl);
        }
 
        String activeTime = entity.getActiveTime();
        if (activeTime != null) {
            stmt.bindString(6, activeTime);
        }
        stmt.bindLong(7, entity.getIsPreset() ? 1L: 0L);
        stmt.bindLong(8, entity.getForSale() ? 1L: 0L);
        stmt.bindLong(9, entity.getIsNew() ? 1L: 0L);
        stmt.bindLong(10, entity.getSequence());
 
        String owner = entity.getOwner();
        if (owner != null) {
            stmt.bindString(11, owner);
        }
 
        String voxelUrl = entity.getVoxelUrl();
        if (voxelUrl != null) {
            stmt.bindString(12, voxelUrl);
        }
 
        String gifUrl = entity.getGifUrl();
        if (gifUrl != null) {
            stmt.bindString(13, gifUrl);
        }
        stmt.bindLong(14, entity.getGift());
        stmt.bindLong(15, entity.getIsUnLock() ? 1L: 0L);
        stmt.bindLong(16, entity.getCategoryId());
 
        String categoryName = entity.getCategoryName();
        if (categoryName != null) {
            stmt.bindString(17, categoryName);
        }
        stmt.bindLong(18, entity.getIsPlayVideo() ? 1L: 0L);
    }

    @Override
    public Long readKey(Cursor cursor, int offset) {
        // offset is where this entity's columns begin in the cursor row, and the key is the first
        // of them.
        return cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0);
    }    

    @Override
    public PageBean readEntity(Cursor cursor, int offset) {
        // The arguments follow the constructor's parameter order, which matches the ordinals. For
        // example, with offset 0, column 6 holds isPreset, and getShort != 0 turns a stored 1 into
        // true.
        PageBean entity = new PageBean( //
            cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0), // pageBeanId
            cursor.getInt(offset + 1), // pageId
            cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2), // name
            cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3), // thumbnailUrl
            cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4), // contentUrl
            cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5), // activeTime
            cursor.getShort(offset + 6) != 0, // isPreset
            cursor.getShort(offset + 7) != 0, // forSale
            cursor.getShort(offset + 8) != 0, // isNew
            cursor.getInt(offset + 9), // sequence
            cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10), // owner
            cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11), // voxelUrl
            cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12), // gifUrl
            cursor.getInt(offset + 13), // gift
            cursor.getShort(offset + 14) != 0, // isUnLock
            cursor.getInt(offset + 15), // categoryId
            cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16), // categoryName
            cursor.getShort(offset + 17) != 0 // isPlayVideo
        );
        return entity;
    }
     
    @Override
    public void readEntity(Cursor cursor, PageBean entity, int offset) {
        // Overwrites every field of an existing entity from the row with the same mapping as the
        // readEntity above, so the two must change together.
        entity.setPageBeanId(cursor.isNull(offset + 0) ? null : cursor.getLong(offset + 0));
        entity.setPageId(cursor.getInt(offset + 1));
        entity.setName(cursor.isNull(offset + 2) ? null : cursor.getString(offset + 2));
        entity.setThumbnailUrl(cursor.isNull(offset + 3) ? null : cursor.getString(offset + 3));
        entity.setContentUrl(cursor.isNull(offset + 4) ? null : cursor.getString(offset + 4));
        entity.setActiveTime(cursor.isNull(offset + 5) ? null : cursor.getString(offset + 5));
        // The boolean columns are read with getShort and compared with 0, not matched to 1.
        entity.setIsPreset(cursor.getShort(offset + 6) != 0);
        entity.setForSale(cursor.getShort(offset + 7) != 0);
        entity.setIsNew(cursor.getShort(offset + 8) != 0);
        entity.setSequence(cursor.getInt(offset + 9));
        entity.setOwner(cursor.isNull(offset + 10) ? null : cursor.getString(offset + 10));
        entity.setVoxelUrl(cursor.isNull(offset + 11) ? null : cursor.getString(offset + 11));
        entity.setGifUrl(cursor.isNull(offset + 12) ? null : cursor.getString(offset + 12));
        entity.setGift(cursor.getInt(offset + 13));
        entity.setIsUnLock(cursor.getShort(offset + 14) != 0);
        entity.setCategoryId(cursor.getInt(offset + 15));
        entity.setCategoryName(cursor.isNull(offset + 16) ? null : cursor.getString(offset + 16));
        entity.setIsPlayVideo(cursor.getShort(offset + 17) != 0);
     }
    
    @Override
    protected final Long updateKeyAfterInsert(PageBean entity, long rowId) {
        // Copies the id SQLite assigned into the entity. After this, hasKey returns true and later
        // updates target that row.
        entity.setPageBeanId(rowId);
        return rowId;
    }
    
    @Override
    public Long getKey(PageBean entity) {
        if(entity != null) {
            // Returns null both for a null entity and for one that has not been inserted.
            return entity.getPageBeanId();
        } else {
            return null;
        }
    }

    @Override
    public boolean hasKey(PageBean entity) {
        // A stored entity has a non-null pageBeanId. The entity is read without a null check, so a
        // null argument throws NullPointerException.
        return entity.getPageBeanId() != null;
    }

    @Override
    protected final boolean isEntityUpdateable() {
        return true;
    }

}
