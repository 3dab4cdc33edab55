/*
 * Keeps a region lookup in a local SQLite file that is built from a bundled JSON asset the first
 * time it is opened. Every public query goes through the synchronized getDatabase, which lazily
 * creates one process-wide RegionOpenHelper on the application context. The helper's first open
 * runs onCreate, which makes the three tables and fills them; later opens reuse the stored file.
 * Queries bind their codes as parameters, copy each row into a model bean, and close the cursor
 * before returning, so callers never hold database resources.
 */
package com.mitemex.meiyin.utils;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.mitemex.meiyin.beans.AddressCityModel;
import com.mitemex.meiyin.beans.AddressCountryModel;
import com.mitemex.meiyin.beans.AddressProvinceModel;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.ArrayList;
import java.util.List;

/**
 * 本地地区库：首次打开时把 assets/region.json 的省、市、区县装入 SQLite（province/city/county 三张表，
 * 各有 code、name 与上级的 parent_code），此后按编码查名称、按上级列出下级
 */
public class AddressDBManager {

    private static final String DB_NAME = "region.db";
    private static final String REGION_ASSET = "region.json";

    private static RegionOpenHelper sHelper;

    /**
     * 预加载：建库并装入地区数据（已装过则不再装）
     */
    public void initialization(Context context) {
        // Calling this early pays for the one-time table build and JSON import on the calling
        // thread, instead of on the first lookup.
        getDatabase(context);
    }

    public static List<AddressProvinceModel> listProvince(Context context) {
        List<AddressProvinceModel> list = new ArrayList<AddressProvinceModel>();
        // Codes are TEXT, so ORDER BY sorts them as strings: codes of equal length come out in
        // numeric order, but "10" would sort before "9".
        Cursor cursor = getDatabase(context).rawQuery("SELECT code, name FROM province ORDER BY code", null);
        while (cursor.moveToNext()) {
            AddressProvinceModel model = new AddressProvinceModel();
            model.setCode(cursor.getString(0));
            model.setName(cursor.getString(1));
            list.add(model);
        }
        cursor.close();
        return list;
    }

    public static List<AddressCityModel> listCity(Context context, String provinceCode) {
        List<AddressCityModel> list = new ArrayList<AddressCityModel>();
        // An unknown or childless province code yields an empty list, not null, and the
        // parent_code index serves this filter.
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT code, name FROM city WHERE parent_code = ? ORDER BY code", new String[]{provinceCode});
        while (cursor.moveToNext()) {
            list.add(toCity(cursor));
        }
        cursor.close();
        return list;
    }

    public static List<AddressCountryModel> listCountry(Context context, String cityCode) {
        List<AddressCountryModel> list = new ArrayList<AddressCountryModel>();
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT code, name FROM county WHERE parent_code = ? ORDER BY code", new String[]{cityCode});
        while (cursor.moveToNext()) {
            list.add(toCountry(cursor));
        }
        cursor.close();
        return list;
    }

    /**
     * 按编码查省，没有时返回 null
     */
    public static AddressProvinceModel queryProvince(Context context, String code) {
        AddressProvinceModel model = null;
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT code, name FROM province WHERE code = ?", new String[]{code});
        // code is the primary key, so at most one row matches, and moveToFirst alone decides
        // between a model and null.
        if (cursor.moveToFirst()) {
            model = new AddressProvinceModel();
            model.setCode(cursor.getString(0));
            model.setName(cursor.getString(1));
        }
        cursor.close();
        return model;
    }

    /**
     * 按编码查市，没有时返回 null
     */
    public static AddressCityModel queryCity(Context context, String code) {
        AddressCityModel model = null;
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT code, name FROM city WHERE code = ?", new String[]{code});
        if (cursor.moveToFirst()) {
            model = toCity(cursor);
        }
        cursor.close();
        return model;
    }

    /**
     * 按编码查区县，没有时返回 null
     */
    public static AddressCountryModel queryCountry(Context context, String code) {
        AddressCountryModel model = null;
        Cursor cursor = getDatabase(context).rawQuery(
                "SELECT code, name FROM county WHERE code = ?", new String[]{code});
        if (cursor.moveToFirst()) {
            model = toCountry(cursor);
        }
        cursor.close();
        return model;
    }

    /**
     * Reads columns by position, so it relies on the SELECT listing code before name.
     */
    private static AddressCityModel toCity(Cursor cursor) {
        AddressCityModel model = new AddressCityModel();
        model.setCode(cursor.getString(0));
        model.setName(cursor.getString(1));
        return model;
    }

    private static AddressCountryModel toCountry(Cursor cursor) {
        AddressCountryModel model = new AddressCountryModel();
        model.setCode(cursor.getString(0));
        model.setName(cursor.getString(1));
        return model;
    }

    /**
     * Synchronized so that two threads calling at once cannot build two helpers. SQLiteOpenHelper
     * keeps the opened database, so repeated calls return the same connection instead of reopening
     * the file.
     */
    private static synchronized SQLiteDatabase getDatabase(Context context) {
        if (sHelper == null) {
            sHelper = new RegionOpenHelper(context.getApplicationContext());
        }
        return sHelper.getWritableDatabase();
    }

    /**
     * 建表并装入 region.json，只在数据库第一次创建时执行
     */
    private static class RegionOpenHelper extends SQLiteOpenHelper {

        private final Context mContext;

        RegionOpenHelper(Context context) {
            // At version 1, onCreate runs only when the file has no schema yet, and onUpgrade is
            // not reached while the version stays 1.
            super(context, DB_NAME, null, 1);
            mContext = context;
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            db.execSQL("CREATE TABLE province (code TEXT PRIMARY KEY, name TEXT)");
            db.execSQL("CREATE TABLE city (code TEXT PRIMARY KEY, name TEXT, parent_code TEXT)");
            db.execSQL("CREATE TABLE county (code TEXT PRIMARY KEY, name TEXT, parent_code TEXT)");
            db.execSQL("CREATE INDEX city_parent ON city (parent_code)");
            db.execSQL("CREATE INDEX county_parent ON county (parent_code)");

            // The expected shape is an array of provinces, each with code, name and an optional
            // cities array; each city has code, name and an optional counties array. A missing
            // child array is skipped by the null checks in the loop conditions.
            JSONArray provinces = JSON.parseArray(readAsset());
            for (int i = 0; i < provinces.size(); i++) {
                JSONObject province = provinces.getJSONObject(i);
                insert(db, "province", province, null);
                JSONArray cities = province.getJSONArray("cities");
                for (int j = 0; cities != null && j < cities.size(); j++) {
                    JSONObject city = cities.getJSONObject(j);
                    // Children store the parent's code, not a row id, so listCity and listCountry
                    // can filter by the code the caller already holds.
                    insert(db, "city", city, province.getString("code"));
                    JSONArray counties = city.getJSONArray("counties");
                    for (int k = 0; counties != null && k < counties.size(); k++) {
                        insert(db, "county", counties.getJSONObject(k), city.getString("code"));
                    }
                }
            }
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        }

        /**
         * Province rows get no parent_code column. SQLiteDatabase.insert returns -1 instead of
         * throwing when a row breaks a constraint, so a duplicate code keeps the first row read
         * and drops the later one.
         */
        private void insert(SQLiteDatabase db, String table, JSONObject item, String parentCode) {
            ContentValues values = new ContentValues();
            values.put("code", item.getString("code"));
            values.put("name", item.getString("name"));
            if (parentCode != null) {
                values.put("parent_code", parentCode);
            }
            db.insert(table, null, values);
        }

        private String readAsset() {
            try {
                InputStream in = mContext.getAssets().open(REGION_ASSET);
                try {
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    byte[] buffer = new byte[8192];
                    int n;
                    while ((n = in.read(buffer)) != -1) {
                        out.write(buffer, 0, n);
                    }
                    // The bytes are collected whole and decoded once, so a multi-byte UTF-8
                    // character split across two 8 KB reads is not broken.
                    return out.toString("UTF-8");
                } finally {
                    in.close();
                }
            } catch (IOException e) {
                // 地区数据随安装包发布，读不到说明安装包不完整
                throw new IllegalStateException("cannot read assets/" + REGION_ASSET, e);
            }
        }
    }
}
