package com.obmeno.chargingstation_android.common;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The charging reservations kept on the phone, per charger: start and end as labels (start_time,
 * end_time) and as seconds of the day (stime, etime), the repeat text (week), the chosen weekdays
 * (select_week), the weekday flags sent to the charger (week_name) and the type (1 once, 2
 * weekly; 0 once the charger reports none). Each call opens the database again after close().
 */
public class AppointmentTimeSQLiteHelper extends SQLiteOpenHelper {
    private static final String TABLE = "appointment_time";

    public AppointmentTimeSQLiteHelper(Context context) {
        super(context, "appointment_time.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE " + TABLE + " (id INTEGER PRIMARY KEY AUTOINCREMENT, imei TEXT,"
                + " start_time TEXT, end_time TEXT, stime INTEGER, etime INTEGER, week TEXT,"
                + " select_week TEXT, week_name TEXT, type INTEGER)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }

    public void insert(String imei, String startTime, String endTime, String stime, String etime,
                       String week, String selectWeek, String weekName, int type) {
        getWritableDatabase().execSQL("INSERT INTO " + TABLE + " (imei, start_time, end_time, stime,"
                        + " etime, week, select_week, week_name, type) VALUES (?, ?, ?, ?, ?, ?, ?, ?, ?)",
                new Object[]{imei, startTime, endTime, stime, etime, week, selectWeek, weekName, type});
    }

    public void delete(String imei) {
        getWritableDatabase().execSQL("DELETE FROM " + TABLE + " WHERE imei = ?", new Object[]{imei});
    }

    public void update(String imei, int type) {
        getWritableDatabase().execSQL("UPDATE " + TABLE + " SET type = ? WHERE imei = ?",
                new Object[]{type, imei});
    }

    public Cursor query() {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE, null);
    }

    public Cursor query(String imei) {
        return getWritableDatabase().rawQuery("SELECT * FROM " + TABLE + " WHERE imei = ?",
                new String[]{imei});
    }

    public Cursor select() {
        return query();
    }
}
