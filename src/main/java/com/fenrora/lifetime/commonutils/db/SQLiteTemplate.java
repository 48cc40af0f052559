/*
 * Thin wrapper that fetches the database from DBManager on each call and turns cursors into lists
 * or single objects through a RowMapper. Every cursor is closed in a finally block, so a mapper
 * that throws still releases it. getInstance builds a new wrapper each time; the wrapper keeps
 * only the manager, so instances are interchangeable.
 */
package com.fenrora.lifetime.commonutils.db;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Small helper over the DBManager database: queries mapped row by row, inserts and statements.
 */
public class SQLiteTemplate {

    private final DBManager manager;

    private SQLiteTemplate(DBManager manager) {
        this.manager = manager;
    }

    public static SQLiteTemplate getInstance(DBManager manager) {
        return new SQLiteTemplate(manager);
    }

    /**
     * Maps every row in cursor order, passing its 0-based position as index; an empty result gives
     * an empty list, never null.
     */
    public <T> List<T> queryForList(RowMapper<T> rowMapper, String sql, String[] args) {
        List<T> list = new ArrayList<>();
        Cursor cursor = manager.getDatabase().rawQuery(sql, args);
        try {
            while (cursor.moveToNext()) {
                list.add(rowMapper.mapRow(cursor, cursor.getPosition()));
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The first row, or null when there is none.
     */
    public <T> T queryForObject(RowMapper<T> rowMapper, String sql, String[] args) {
        Cursor cursor = manager.getDatabase().rawQuery(sql, args);
        try {
            // Only the first row is mapped, with index 0; any further rows are ignored.
            return cursor.moveToFirst() ? rowMapper.mapRow(cursor, 0) : null;
        } finally {
            cursor.close();
        }
    }

    /**
     * The new row id, or -1 on failure.
     */
    public long insert(String table, ContentValues values) {
        return manager.getDatabase().insert(table, null, values);
    }

    /**
     * All inserts share one transaction committed at the end; SQLiteDatabase.insert reports a
     * rejected row by returning -1 without throwing, so that row is skipped and the others still
     * commit, while an exception rolls back the whole batch.
     */
    public void insertAll(String table, ArrayList<ContentValues> valuesList) {
        SQLiteDatabase db = manager.getDatabase();
        db.beginTransaction();
        try {
            for (ContentValues values : valuesList) {
                db.insert(table, null, values);
            }
            // Marking success is what makes endTransaction commit; if the loop throws, this is
            // skipped and endTransaction rolls back.
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    public void execSQL(String sql) {
        manager.getDatabase().execSQL(sql);
    }

    public void execSQL(String sql, Object[] args) {
        manager.getDatabase().execSQL(sql, args);
    }

    /**
     * A table name cannot be bound as an argument, so it is joined into the SQL as given;
     * getCount("mall_his_search") runs SELECT COUNT(*) FROM mall_his_search and gives 0 for an
     * empty table.
     */
    public Integer getCount(String table) {
        Cursor cursor = manager.getDatabase().rawQuery("SELECT COUNT(*) FROM " + table, null);
        try {
            return cursor.moveToFirst() ? cursor.getInt(0) : 0;
        } finally {
            cursor.close();
        }
    }

    /**
     * Called once per row with the cursor already on that row; it must only read columns, since
     * moving the cursor would make queryForList skip or repeat rows.
     */
    public interface RowMapper<T> {
        T mapRow(Cursor cursor, int index);
    }
}
