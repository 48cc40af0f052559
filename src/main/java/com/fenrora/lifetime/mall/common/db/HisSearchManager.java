/*
 * Stores search-history keywords in the mall_his_search table through SQLiteTemplate, over a
 * DBManager created from the Context passed to the first getInstance call. add looks up rows by
 * keyword and either inserts a new row or refreshes the first match's time. getByUserOrNull
 * returns the ten newest entries for a user together with entries that have a blank user.
 * deleteAlls empties the table for everyone.
 */
package com.fenrora.lifetime.mall.common.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.fenrora.lifetime.commonutils.db.DBManager;
import com.fenrora.lifetime.commonutils.db.SQLiteTemplate;
import com.fenrora.lifetime.mall.bean.HisBean;

import java.util.List;

/**
 * 历史搜索数据管理
 */
public class HisSearchManager {

    /**
     * Created on the first getInstance call and reused after that, so any later Context argument
     * is ignored.
     */
    private static HisSearchManager noticeManager = null;

    /**
     * Static and set in the constructor; every query and write below goes through it.
     */
    private static DBManager manager = null;

    private Context context;

    private HisSearchManager(Context context) {
        manager = DBManager.create(context);
        this.context = context;
    }

    public static HisSearchManager getInstance(Context context) {
        if (noticeManager == null) {
            noticeManager = new HisSearchManager(context);
        }
        return noticeManager;
    }

    /**
     * 存入历史搜索数据
     */
    public boolean add(HisBean hisBean) {
        // Stays true for an update or when nothing is done; it becomes false only for null input
        // or a failed insert. For example, adding "shoes" when a stored "shoes" row has another
        // user's id changes nothing and still returns true.
        boolean bool = true;
        if (hisBean != null && hisBean.keyword != null) {
            List<HisBean> tempBeanList = getByKeyword(hisBean.keyword);
            // Only the first matching row counts. A null or empty result, or a null first row or
            // keyword, means the keyword is new; otherwise the time is refreshed only when that
            // row's user is blank or matches the caller.
            if (tempBeanList == null || tempBeanList.size() <= 0 || tempBeanList.get(0) == null || tempBeanList.get(0).keyword == null) {
                SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
                ContentValues values = new ContentValues();
                values.put("user_id", hisBean.userId);
                values.put("key_word", hisBean.keyword);
                values.put("date_time", hisBean.dateTime);
                // SQLite insert reports failure as -1, which turns into false here.
                bool = st.insert("mall_his_search", values) != -1;
            } else if (tempBeanList.get(0).userId.equals("") || tempBeanList.get(0).userId.equals(hisBean.userId))
                updateDateTime(tempBeanList.get(0)._id, hisBean.dateTime);
        } else {
            bool = false;
        }
        return bool;
    }


    /**
     * 根据用户id获取历史搜索数据，该历史数据根据搜索时间倒排序，限制返回10条数据
     */
    public List<HisBean> getByUserOrNull(String userId) {
        // Matches the given user or a blank user, sorted newest first; limit 0,10 means offset 0
        // and at most ten rows. This mapper leaves _id unset.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        return st.queryForList(new SQLiteTemplate.RowMapper<HisBean>() {
            @Override
            public HisBean mapRow(Cursor cursor, int rowNum) {
                HisBean hisBean = new HisBean();
                hisBean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                hisBean.keyword = cursor.getString(cursor.getColumnIndex("key_word"));
                hisBean.dateTime = cursor.getLong(cursor.getColumnIndex("date_time"));
                return hisBean;
            }
        }, "select * from mall_his_search where user_id = ? OR user_id='' order by date_time DESC limit 0,10", new String[]{userId});
    }

    /**
     * 根据keyword获取历史搜索的item
     */
    public List<HisBean> getByKeyword(String keyword) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        return st.queryForList(new SQLiteTemplate.RowMapper<HisBean>() {
            @Override
            public HisBean mapRow(Cursor cursor, int rowNum) {
                HisBean hisBean = new HisBean();
                // _id is read here because add passes it to updateDateTime.
                hisBean._id = cursor.getInt(cursor.getColumnIndex("_id"));
                hisBean.userId = cursor.getString(cursor.getColumnIndex("user_id"));
                hisBean.keyword = cursor.getString(cursor.getColumnIndex("key_word"));
                hisBean.dateTime = cursor.getLong(cursor.getColumnIndex("date_time"));
                return hisBean;
            }
        }, "select * from mall_his_search where key_word = ?", new String[]{keyword});
    }

    /**
     * 修改数据
     *
     * @param dateTime 时间
     */
    public void updateDateTime(int _id, long dateTime) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        // Changes only date_time, which moves the row up in the newest-first order of
        // getByUserOrNull.
        st.execSQL("update mall_his_search set date_time=" + dateTime + " where _id=" + _id);
    }

    /**
     * 删除所有历史搜索数据
     */
    public void deleteAlls() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        // Removes rows for every user, not only the current one.
        st.execSQL("delete from mall_his_search");
    }

}
