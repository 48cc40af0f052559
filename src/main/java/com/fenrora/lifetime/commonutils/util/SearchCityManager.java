/*
 * Answers city and province name lookups from a prebuilt SQLite file. On first use that file is
 * copied from the app's assets to external storage. A separate list of chosen city names is stored
 * in the app database reached through DBManager and SQLiteTemplate. Each lookup opens the asset
 * database, copies the names into a list and closes the database, so callers never hold a cursor.
 * One instance is kept in a static field.
 */
package com.fenrora.lifetime.commonutils.util;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.Environment;
import android.text.TextUtils;
import android.util.Log;

import com.fenrora.lifetime.commonutils.db.DBManager;
import com.fenrora.lifetime.commonutils.db.SQLiteTemplate;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 描述：用于处理只有关键字与内容匹配的模型
 */
public class SearchCityManager {
    /**
     * Built lazily by the first getInstance call. The static DBManager is created at the same
     * time.
     */
    private static SearchCityManager noticeManager = null;
    private static DBManager manager = null;
    private Context context;
    private SearchCityManager(Context context) {
        manager = DBManager.create(context);
        this.context = context;
    }

    public static SearchCityManager getInstance(Context context) {
        // A later call with another Context still returns the instance built with the first one.
        if (noticeManager == null)
            noticeManager = new SearchCityManager(context);
        return noticeManager;
    }

    /**
     * 获取查询城市数据
     * @param keyWord
     * @return
     */
    public List<String> getByKeyword( String keyWord){
        List<String> mDatas=new ArrayList<>();
        // An empty keyword, or the bare string "市", returns an empty list without opening the
        // database.
        if(!TextUtils.isEmpty(keyWord)&&!TextUtils.equals("市",keyWord)){
            SQLiteDatabase db = openDatabase() ;
            if (db == null) return mDatas;
            // The union puts city and province names into one name column and drops duplicates.
            // For example, a keyword that matches a province and a city of the same name yields
            // one entry.
            String sql = "select * from (select a.[CityName] name from T_City a where a.CityName like ? union select b.[ProName] name from T_Province b where b.[ProName] like ? )";
            // The keyword is bound as a parameter and wrapped in %, so it matches anywhere in the
            // name. A % or _ inside the keyword still acts as a wildcard.
            Cursor cursor=db.rawQuery(sql,new String[]{"%"+keyWord+"%","%"+keyWord+"%"});
            while (cursor.moveToNext()){
                String name= cursor.getString(cursor.getColumnIndex("name"));
                mDatas.add(name);
            }
            cursor.close();
            // The database is closed on every call, and the next lookup reopens it.
            db.close();
        }
        return mDatas;
    }

    /**
     * 获取查询城市数据
     * @param keyWord
     * @return
     */
    public List<String> queryCityByKeyword( String keyWord){
        // Same guard as getByKeyword, but it searches only T_City.
        List<String> mDatas=new ArrayList<>();
        if(!TextUtils.isEmpty(keyWord)&&!TextUtils.equals("市",keyWord)){
            SQLiteDatabase db = openDatabase() ;
            if (db == null) return mDatas;
            String sql = "select * from T_City where CityName like ?";
            Cursor cursor=db.rawQuery(sql,new String[]{"%"+keyWord+"%"});
            while (cursor.moveToNext()){
                String name= cursor.getString(cursor.getColumnIndex("CityName"));
                mDatas.add(name);
            }
            cursor.close();
            db.close();
        }
        return mDatas;
    }


    /**
     * 获取城市列表数据
     * @return
     */
    public List<String> getAllCity(){
        // No filter: returns CityName for every row of T_City, in the order SQLite returns them.
        List<String> mDatas=new ArrayList<>();
            SQLiteDatabase db = openDatabase() ;
            if (db == null) return mDatas;
            String sql = "select * from T_City";
            Cursor cursor=db.rawQuery(sql,null);
            while (cursor.moveToNext()){
                String name= cursor.getString(cursor.getColumnIndex("CityName"));
                mDatas.add(name);
            }
            cursor.close();
            db.close();
        return mDatas;
    }

    /**
     * Runs the same query as getByKeyword(String). The database is opened inside and closed before
     * returning.
     */
    public List<String> getByKeyword( String keyWord,SQLiteDatabase db){
        List<String> mDatas=new ArrayList<>();
        if(!TextUtils.isEmpty(keyWord)&&!TextUtils.equals("市",keyWord)){
            db=openDatabase() ;
            if (db == null) return mDatas;
            String sql = "select * from (select a.[CityName] name from T_City a where a.CityName like ? union select b.[ProName] name from T_Province b where b.[ProName] like ? )";
            Cursor cursor=db.rawQuery(sql,new String[]{"%"+keyWord+"%","%"+keyWord+"%"});
            while (cursor.moveToNext()){
                String name= cursor.getString(cursor.getColumnIndex("name"));
                mDatas.add(name);
            }
            cursor.close();
            db.close();
        }
        return mDatas;
    }



    /**
     * 本地数据库城市
     * @return
     */
    public SQLiteDatabase openDatabase() {
        // Opens the city database at the root of external storage. When the file is absent, it
        // copies it from the asset, then calls itself once more to open the copy. Returns null if
        // the copy fails.
        String pathStr= Environment.getExternalStorageDirectory().getPath();
        SQLiteDatabase result=null;
        File jhPath=new File(pathStr,"china_Province_city_zone.db");
        if(jhPath.exists()){
            result = SQLiteDatabase.openOrCreateDatabase(jhPath, null);
        }else{
            File path=new File(pathStr);
            Log.i("SimpleTarget","pathStr="+path);
            // The mkdir result only changes the log line; the copy runs either way.
            if(path.mkdir()){
                Log.i("SimpleTarget","创建成功");
            }else{
                Log.i("SimpleTarget","创建失败");
            };
            try {
                InputStream is = context.getAssets().open("china_Province_city_zone");
                FileOutputStream fos = new FileOutputStream(jhPath);
                // Copies in 1024-byte blocks until read returns no more data.
                byte[] buffer = new byte[1024];
                int count = 0;
                while ((count = is.read(buffer)) > 0) {
                    fos.write(buffer, 0, count);
                }
                fos.flush();
                fos.close();
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
                // The partial file is deleted so the next call retries the copy, and null is
                // returned.
                jhPath.delete();
                return result;
            }
            result = openDatabase();
        }
        return result;
    }

    /** 存储当前选择城市的名称
     * 添加进确认老城市列表
     * @param cityName
     */
    public boolean addCityByKeyword(String cityName) {
        //如果已存在
        List<String> hisList = searchCityByKeyword(cityName);
        // Returns true if the name is already stored, without inserting. Otherwise it inserts the
        // name and returns false, so the result means "was already present".
        if((hisList!=null&&hisList.size()>0)&&hisList.get(0)!=null){
            return true;
        }else{
            SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
            ContentValues values = new ContentValues();
            values.put("city_name",cityName);
            st.insert("location_city_list", values);
            return false;
        }
    }


    /** 查询当前查询城市的数据
     * 通过数据存入数据库 查询出该城市进行比对
     * @param keyword
     * @return
     */
    public List<String> searchCityByKeyword( String keyword) {
        // Matches the exact name, not a LIKE pattern. The list is empty when the name is absent.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        return st.queryForList(new SQLiteTemplate.RowMapper<String>(){
            @Override
            public String mapRow(Cursor cursor, int index) {
                String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                return cityName;
            }
        }, "select city_name from location_city_list where city_name = ?", new String[]{ keyword });
    }

    /** 查询当前查询城市的数据
     * 通过数据存入数据库 查询出该城市进行比对
     * @return
     */
    public List<String> searchCity() {
        // Returns every stored name, duplicates included if any were inserted.
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        return st.queryForList(new SQLiteTemplate.RowMapper<String>(){
            @Override
            public String mapRow(Cursor cursor, int index) {
                String cityName = cursor.getString(cursor.getColumnIndex("city_name"));
                return cityName;
            }
        }, "select city_name from location_city_list",null);
    }

    /**
     * 删除含有关键字的城市
     * @param keyword
     */
    public void deleteCityByKeyword(String keyword){
        SQLiteTemplate st = SQLiteTemplate.getInstance(manager);
        // Deletes every row whose name equals the keyword exactly.
        st.execSQL("delete from location_city_list where city_name = ?", new String[]{ keyword });
    }

}
