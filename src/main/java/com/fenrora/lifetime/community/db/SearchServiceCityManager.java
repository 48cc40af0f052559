/*
 * Keeps city codes and names in a local SQLite table called city_code_list and answers name
 * lookups against it. One shared instance is made on the first getInstance call. initCityDatabase
 * fills the table from the city.json asset on a background thread, but only when the table is
 * empty, and uses parseData to turn the JSON array into rows. The three query methods read that
 * table through SQLiteTemplate, and two of them match names by substring.
 */
package com.fenrora.lifetime.community.db;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import com.google.gson.Gson;
import com.fenrora.lifetime.commonutils.api.exception.ApiException;
import com.fenrora.lifetime.commonutils.api.subscriber.SimpleSubscriber;
import com.fenrora.lifetime.commonutils.bean.CityDbBean;
import com.fenrora.lifetime.commonutils.db.DBManager;
import com.fenrora.lifetime.commonutils.db.SQLiteTemplate;
import com.fenrora.lifetime.commonutils.util.GetJsonDataUtil;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.ObservableOnSubscribe;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;

public class SearchServiceCityManager {
    private static SearchServiceCityManager noticeManager = null;
    /**
     * Static, so the query methods and the background insert share the one database handle that
     * the constructor sets.
     */
    private static DBManager manager = null;
    private Context context;


    private SearchServiceCityManager(Context context) {
        manager = DBManager.create(context);
        this.context = context;
    }

    /**
     * The first call creates the instance with its context. Every later call returns that same
     * instance and ignores its own context argument.
     */
    public static SearchServiceCityManager getInstance(Context context) {
        if (noticeManager == null) {
            noticeManager = new SearchServiceCityManager(context);
        }

        return noticeManager;
    }

    /**
     * Maps the city_name column of every row. There is no WHERE clause and no ORDER BY, so the
     * order is whatever SQLite returns.
     */
    public List<String> getAllCity() {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        String sql = "select * from city_code_list";
        SQLiteTemplate.RowMapper<String> executeInfoRowMapper = new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("city_name"));
            }
        };
        return st.queryForList(executeInfoRowMapper, sql, null);
    }
    /**
     * The keyword is wrapped in percent signs for a LIKE substring match. For example, "ab"
     * becomes "%ab%" and matches every name that contains "ab" anywhere.
     */
    public List<String> queryCityByKeyword(String keyword) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        String sql = "select * from city_code_list where city_name like ?";
        SQLiteTemplate.RowMapper<String> executeInfoRowMapper = new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("city_name"));
            }
        };
        return st.queryForList(executeInfoRowMapper, sql, new String[]{"%" + keyword + "%"});
    }
    /**
     * Uses the same substring match as queryCityByKeyword, but maps the city_code column and
     * returns a single value through queryForObject.
     */
    public String queryIdByKeyword(String keyword) {
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        String sql = "select * from city_code_list where city_name like ?";
        SQLiteTemplate.RowMapper<String> executeInfoRowMapper = new SQLiteTemplate.RowMapper<String>() {
            @Override
            public String mapRow(Cursor cursor, int index) {
                return cursor.getString(cursor.getColumnIndex("city_code"));
            }
        };
        return st.queryForObject(executeInfoRowMapper, sql, new String[]{"%" + keyword + "%"});
    }

    /**
     * Runs the check and the insert on the io scheduler. The result is delivered on the main
     * thread, but it is discarded.
     */
    public void initCityDatabase() {
        Observable.create(new ObservableOnSubscribe<Boolean>() {
            @Override
            public void subscribe(ObservableEmitter<Boolean> subscriber) throws Exception {
                SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
                // A non-empty table means the data was loaded earlier, so the method emits false
                // and returns before inserting. This keeps repeated calls from adding duplicate
                // rows.
                if (st.getCount("city_code_list").intValue() > 0) {
                    subscriber.onNext(false);

                    subscriber.onComplete();
                    return;
                }
                GetJsonDataUtil jsonUtil = new GetJsonDataUtil();
                String json = jsonUtil.getJson(context, "city.json");
                ArrayList<ContentValues> mList = parseData(json);
                st.insertAll("city_code_list", mList);
                subscriber.onNext(true);
                subscriber.onComplete();
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new SimpleSubscriber<Boolean>() {
                    // Both the emitted flag and any error are ignored, so callers get no signal
                    // when the table is ready. A query that runs before the insert finishes sees
                    // the table as it was.
                    @Override
                    public void onNext(Boolean aBoolean) {
                    }

                    @Override
                    protected void onError(ApiException ex) {

                    }

                });
    }

    /**
     * Turns a JSON array of city objects into rows of city_code and city_name, reading each object
     * through Gson into CityDbBean.
     */
    public ArrayList<ContentValues> parseData(String result) {
        ArrayList<ContentValues> detail = new ArrayList<>();
        try {
            JSONArray data = new JSONArray(result);
            Gson gson = new Gson();
            for (int i = 0; i < data.length(); i++) {
                CityDbBean entity = gson.fromJson(data.optJSONObject(i).toString(), CityDbBean.class);
                ContentValues contentValues = new ContentValues();
                contentValues.put("city_code", entity.getCode());
                contentValues.put("city_name", entity.getName());
                detail.add(contentValues);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return detail;
    }
}
