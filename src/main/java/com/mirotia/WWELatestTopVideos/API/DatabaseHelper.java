package com.mirotia.WWELatestTopVideos.API;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.mirotia.WWELatestTopVideos.L;
import com.mirotia.WWELatestTopVideos.Model.VideoModel;

import java.util.ArrayList;

public class DatabaseHelper extends SQLiteOpenHelper {

    private static final String TAG = "DatabaseHelper";
    private static final int DATABASE_VERSION = 1;
    private static final String DATABASE_NAME = "FavouriteLike";

    private static final String TABLE_FAVOURITE = "Videos";

    private static String ID_M = "id";
    private static String C1_M = "title";
    private static String C2_M = "thumb";
    private static String C3_M = "vid";
    private static String C4_M = "description";
    private static String C5_M = "isLike";
    private static String C6_M = "isFavourite";
    private static String C7_M = "timestamp";

    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        String CREATE_MESSAGE_TABLE = "CREATE TABLE " + TABLE_FAVOURITE + "("
                + ID_M + " INTEGER PRIMARY KEY," + C1_M + " TEXT,"
                + C2_M + " TEXT," + C3_M + " TEXT," + C4_M + " TEXT," + C5_M + " TEXT,"  + C6_M + " TEXT,"  + C7_M + " TEXT)";
        db.execSQL(CREATE_MESSAGE_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        String CREATE_MESSAGE_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_FAVOURITE + "("
                + ID_M + " INTEGER PRIMARY KEY," + C1_M + " TEXT,"
                + C2_M + " TEXT," + C3_M + " TEXT," + C4_M + " TEXT," + C5_M + " TEXT,"  + C6_M + " TEXT,"  + C7_M + " TEXT)";
        db.execSQL(CREATE_MESSAGE_TABLE);
        // Drop older table if exist
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_FAVOURITE);

        // Create tables again
        onCreate(db);
    }

    public void insertMessage(VideoModel message) {
        SQLiteDatabase db = this.getWritableDatabase();
        String query = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(message.vid)});
        try {
            // Inserting Row
            synchronized (db) {
                if (cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(C1_M, message.title);
                    values.put(C2_M, message.thumb);
                    values.put(C3_M, message.vid);
                    values.put(C4_M, message.description);
                    values.put(C5_M, (message.isLiked) ? "1" : "0");
                    values.put(C6_M, (message.isFavourite) ? "1" : "0");
                    values.put(C7_M, System.currentTimeMillis() + "");

                    db.insert(TABLE_FAVOURITE, null, values);
                    L.e("");
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void getTopList(ArrayList<VideoModel> top) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_FAVOURITE;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel langu = new VideoModel();
                    langu.title = cursor.getString(cursor.getColumnIndex(C1_M));
                    langu.thumb = cursor.getString(cursor.getColumnIndex(C2_M));
                    langu.vid = cursor.getString(cursor.getColumnIndex(C3_M));
                    langu.description = cursor.getString(cursor.getColumnIndex(C4_M));
                    langu.isLiked = cursor.getString(cursor.getColumnIndex(C5_M)).equals("1");
                    langu.isFavourite = cursor.getString(cursor.getColumnIndex(C6_M)).equals("1");
                    top.add(langu);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    public void getRecentList(ArrayList<VideoModel> top) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + C7_M + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel langu = new VideoModel();
                    langu.title = cursor.getString(cursor.getColumnIndex(C1_M));
                    langu.thumb = cursor.getString(cursor.getColumnIndex(C2_M));
                    langu.vid = cursor.getString(cursor.getColumnIndex(C3_M));
                    langu.description = cursor.getString(cursor.getColumnIndex(C4_M));
                    langu.isLiked = cursor.getString(cursor.getColumnIndex(C5_M)).equals("1");
                    langu.isFavourite = cursor.getString(cursor.getColumnIndex(C6_M)).equals("1");
                    top.add(langu);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    public void getFavouriteList(ArrayList<VideoModel> top) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + C7_M + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel langu = new VideoModel();
                    langu.title = cursor.getString(cursor.getColumnIndex(C1_M));
                    langu.thumb = cursor.getString(cursor.getColumnIndex(C2_M));
                    langu.vid = cursor.getString(cursor.getColumnIndex(C3_M));
                    langu.description = cursor.getString(cursor.getColumnIndex(C4_M));
                    langu.isLiked = cursor.getString(cursor.getColumnIndex(C5_M)).equals("1");
                    langu.isFavourite = cursor.getString(cursor.getColumnIndex(C6_M)).equals("1");
                    if (langu.isFavourite) {
                        top.add(langu);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    public void getLikedList(ArrayList<VideoModel> top) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_FAVOURITE + " ORDER BY " + C7_M + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel langu = new VideoModel();
                    langu.title = cursor.getString(cursor.getColumnIndex(C1_M));
                    langu.thumb = cursor.getString(cursor.getColumnIndex(C2_M));
                    langu.vid = cursor.getString(cursor.getColumnIndex(C3_M));
                    langu.description = cursor.getString(cursor.getColumnIndex(C4_M));
                    langu.isLiked = cursor.getString(cursor.getColumnIndex(C5_M)).equals("1");
                    langu.isFavourite = cursor.getString(cursor.getColumnIndex(C6_M)).equals("1");
                    if (langu.isLiked) {
                        top.add(langu);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    public void setFavorite(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Toggle the favourite flag
            synchronized (db) {
                String query = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
                cursor.moveToFirst();
                String s = cursor.getString(cursor.getColumnIndex(C6_M));
                cursor.close();
                if (s.equals("1")) {
                    isFavourite = true;
                } else {
                    isFavourite = false;
                }
                ContentValues cv = new ContentValues();
                if (isFavourite) {
                    cv.put(C6_M, "0");
                } else {
                    cv.put(C6_M, "1");
                }
                db.update(TABLE_FAVOURITE, cv, C3_M + "=?", new String[]{String.valueOf(id)});
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public void setLiked(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Toggle the liked flag
            synchronized (db) {
                String query = "SELECT * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
                cursor.moveToFirst();
                L.e("" + cursor.getString(cursor.getColumnIndex(C5_M)));
                String s = cursor.getString(cursor.getColumnIndex(C5_M));
                cursor.close();
                if (s.equals("1")) {
                    isFavourite = true;
                } else {
                    isFavourite = false;
                }
                ContentValues cv = new ContentValues();
                if (isFavourite) {
                    cv.put(C5_M, "0");
                } else {
                    cv.put(C5_M, "1");
                }
                db.update(TABLE_FAVOURITE, cv, C3_M + "=?", new String[]{String.valueOf(id)});
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    public boolean isFavorite(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String s = cursor.getString(cursor.getColumnIndex(C6_M));
                if (s.equals("1")) {
                    isFavourite = true;
                } else {
                    isFavourite = false;
                }
            } else {
                isFavourite = false;
            }
            cursor.close();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return isFavourite;
    }

    public boolean isLiked(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
            Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String s = cursor.getString(cursor.getColumnIndex(C5_M));
                if (s.equals("1")) {
                    isFavourite = true;
                } else {
                    isFavourite = false;
                }
            } else {
                isFavourite = false;
            }
            cursor.close();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return isFavourite;
    }

    public void setRecent(String id, VideoModel message) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Update the timestamp, or insert the row if it is missing
            synchronized (db) {
                String query = "SELECT  * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
                ContentValues values = new ContentValues();
                if (cursor.getCount() > 0) {
                    values.put(C7_M, System.currentTimeMillis());
                    db.update(TABLE_FAVOURITE, values, C3_M + "=?", new String[]{String.valueOf(id)});
                } else {
                    values.put(C1_M, message.title);
                    values.put(C2_M, message.thumb);
                    values.put(C3_M, message.vid);
                    values.put(C4_M, message.description);
                    values.put(C5_M, (message.isLiked) ? "1" : "0");
                    values.put(C6_M, (message.isFavourite) ? "1" : "0");
                    values.put(C7_M, System.currentTimeMillis() + "");

                    db.insert(TABLE_FAVOURITE, null, values);
                }
                cursor.close();
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    private int getVersionId() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT version_id FROM dbVersion";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int v = cursor.getInt(0);
        db.close();
        return v;
    }

    public boolean checked(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_FAVOURITE + " WHERE " + C3_M + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{String.valueOf(id)});
        boolean isAvalable = false;
        L.e("cursor count::" + cursor.getCount());
        try {
            if (cursor.getCount() > 0) {
                isAvalable = true;
            } else {
                isAvalable = false;
            }
        } finally {
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return isAvalable;
    }
}
