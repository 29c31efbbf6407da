/*
 * Keeps a local SQLite table of videos keyed by a video id string (vid). Each row holds the title,
 * thumbnail, description, like and favourite flags stored as "1"/"0" text, and a millisecond
 * timestamp stored as text. Rows are added by insertVideo or setRecent, and each of these inserts
 * only when no row with that vid exists; setRecent otherwise only refreshes the timestamp.
 * setFavorite and setLiked flip one flag on an existing row, isFavorite, isLiked and exists look
 * up one row, and the get...List methods append rows to a list the caller supplies. On its normal
 * path, each public method gets the database from the helper and closes it again before returning.
 */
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

    private static final String TABLE_VIDEOS = "Videos";

    /**
     * Column names shared by the CREATE statement and every query. SQLiteOpenHelper runs onCreate
     * only for a new database file, so changing a name here only reaches existing installs if
     * DATABASE_VERSION is raised, which triggers onUpgrade.
     */
    private static String KEY_ID = "id";
    private static String KEY_TITLE = "title";
    private static String KEY_THUMB = "thumb";
    private static String KEY_VID = "vid";
    private static String KEY_DESCRIPTION = "description";
    private static String KEY_IS_LIKE = "isLike";
    private static String KEY_IS_FAVOURITE = "isFavourite";
    private static String KEY_TIMESTAMP = "timestamp";

    private final Context myContext;

    public DatabaseHelper(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.myContext = context;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // An INTEGER PRIMARY KEY column aliases the SQLite rowid. No method puts KEY_ID, so SQLite
        // assigns it on insert, and rows are matched by vid instead.
        String CREATE_VIDEOS_TABLE = "CREATE TABLE " + TABLE_VIDEOS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_THUMB + " TEXT," + KEY_VID + " TEXT," + KEY_DESCRIPTION + " TEXT," + KEY_IS_LIKE + " TEXT,"  + KEY_IS_FAVOURITE + " TEXT,"  + KEY_TIMESTAMP + " TEXT)";
        db.execSQL(CREATE_VIDEOS_TABLE);
    }

    // Upgrading database
    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Runs when DATABASE_VERSION is higher than the stored version. It ends by dropping the
        // Videos table and calling onCreate, so every stored like, favourite and timestamp is
        // discarded on upgrade.
        String CREATE_VIDEOS_TABLE = "CREATE TABLE IF NOT EXISTS " + TABLE_VIDEOS + "("
                + KEY_ID + " INTEGER PRIMARY KEY," + KEY_TITLE + " TEXT,"
                + KEY_THUMB + " TEXT," + KEY_VID + " TEXT," + KEY_DESCRIPTION + " TEXT," + KEY_IS_LIKE + " TEXT,"  + KEY_IS_FAVOURITE + " TEXT,"  + KEY_TIMESTAMP + " TEXT)";
        db.execSQL(CREATE_VIDEOS_TABLE);
        // Drop older table if exist
        db.execSQL("DROP TABLE IF EXISTS " + TABLE_VIDEOS);

        // Create tables again
        onCreate(db);
    }

    public void insertVideo(VideoModel video) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Existence check by vid. The vid column has no UNIQUE constraint, so this lookup is what
        // keeps one row per video.
        String query = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{video.vid});
        try {
            // Inserting Row
            synchronized (db) {
                // Inserts only when no row has this vid, so a repeat call for the same video
                // leaves the first row, including its flags and timestamp, unchanged.
                if (cursor.getCount() <= 0) {
                    ContentValues values = new ContentValues();
                    values.put(KEY_TITLE, video.title);
                    values.put(KEY_THUMB, video.thumb);
                    values.put(KEY_VID, video.vid);
                    values.put(KEY_DESCRIPTION, video.description);
                    values.put(KEY_IS_LIKE, (video.isLiked) ? "1" : "0");
                    values.put(KEY_IS_FAVOURITE, (video.isFavourite) ? "1" : "0");
                    // Stored as the decimal text of the current time in milliseconds, the same
                    // form that getRecentList sorts on.
                    values.put(KEY_TIMESTAMP, System.currentTimeMillis() + "");

                    db.insert(TABLE_VIDEOS, null, values);
                    L.e("");
                }
            }
        } catch (Exception e) {
            // Failures are printed and swallowed, so the caller is not told whether the row was
            // written.
            e.printStackTrace();
        } finally {
            // The cursor is opened before the try, so it is closed here on both the success and
            // the exception path.
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Appends every row to the given list without clearing it first. There is no ORDER BY, so rows
     * come in whatever order SQLite returns.
     */
    public void getTopList(ArrayList<VideoModel> videos) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_VIDEOS;
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel video = new VideoModel();
                    video.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
                    video.thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                    video.vid = cursor.getString(cursor.getColumnIndex(KEY_VID));
                    video.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                    // A flag reads as true only when the stored text is exactly "1"; "0" or any
                    // other text reads as false.
                    video.isLiked = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE)).equals("1");
                    video.isFavourite = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE)).equals("1");
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            // On an exception only the message is logged, and the list keeps the rows that were
            // added before the failure.
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    public void getRecentList(ArrayList<VideoModel> videos) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            // The timestamp column is TEXT, so this sorts by string comparison. That matches
            // numeric order while all values have the same number of digits: for example,
            // "1000000000500" sorts above "1000000000000".
            String query = "SELECT  * FROM " + TABLE_VIDEOS + " ORDER BY " + KEY_TIMESTAMP + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel video = new VideoModel();
                    video.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
                    video.thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                    video.vid = cursor.getString(cursor.getColumnIndex(KEY_VID));
                    video.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                    video.isLiked = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE)).equals("1");
                    video.isFavourite = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE)).equals("1");
                    videos.add(video);
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Reads every row newest first and keeps only those whose favourite flag is "1", so the
     * filtering happens in Java rather than in SQL.
     */
    public void getFavouriteList(ArrayList<VideoModel> videos) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_VIDEOS + " ORDER BY " + KEY_TIMESTAMP + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel video = new VideoModel();
                    video.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
                    video.thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                    video.vid = cursor.getString(cursor.getColumnIndex(KEY_VID));
                    video.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                    video.isLiked = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE)).equals("1");
                    video.isFavourite = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE)).equals("1");
                    if (video.isFavourite) {
                        videos.add(video);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Same pass as getFavouriteList, but it keeps rows whose like flag is "1", newest first.
     */
    public void getLikedList(ArrayList<VideoModel> videos) {
        try {
            SQLiteDatabase db = this.getReadableDatabase();
            String query = "SELECT  * FROM " + TABLE_VIDEOS + " ORDER BY " + KEY_TIMESTAMP + " DESC";
            Cursor cursor = db.rawQuery(query, null);
            if (cursor.moveToFirst()) {
                do {
                    VideoModel video = new VideoModel();
                    video.title = cursor.getString(cursor.getColumnIndex(KEY_TITLE));
                    video.thumb = cursor.getString(cursor.getColumnIndex(KEY_THUMB));
                    video.vid = cursor.getString(cursor.getColumnIndex(KEY_VID));
                    video.description = cursor.getString(cursor.getColumnIndex(KEY_DESCRIPTION));
                    video.isLiked = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE)).equals("1");
                    video.isFavourite = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE)).equals("1");
                    if (video.isLiked) {
                        videos.add(video);
                    }
                } while (cursor.moveToNext());
            }
            cursor.close();
            db.close();
        } catch (Exception e) {
            L.e("Error in getting users from DB" + e.getMessage());
        }
    }

    /**
     * Flips the favourite flag of the row with this vid: "1" becomes "0", and anything else
     * becomes "1". The row must already exist, for example through insertVideo or setRecent,
     * because the first row of the cursor is read without checking its count.
     */
    public void setFavorite(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Toggle the favourite flag
            synchronized (db) {
                String query = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{id});
                cursor.moveToFirst();
                String s = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE));
                cursor.close();
                if (s.equals("1")) {
                    isFavourite = true;
                } else {
                    isFavourite = false;
                }
                ContentValues cv = new ContentValues();
                if (isFavourite) {
                    cv.put(KEY_IS_FAVOURITE, "0");
                } else {
                    cv.put(KEY_IS_FAVOURITE, "1");
                }
                // The update matches by vid, so every row carrying this vid receives the new
                // value.
                db.update(TABLE_VIDEOS, cv, KEY_VID + "=?", new String[]{id});
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Flips the like flag in the same way as setFavorite, and has the same requirement that a row
     * with this vid exists.
     */
    public void setLiked(String id) {
        boolean isLiked = false;
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Toggle the liked flag
            synchronized (db) {
                String query = "SELECT * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{id});
                cursor.moveToFirst();
                L.e("" + cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE)));
                String s = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE));
                cursor.close();
                if (s.equals("1")) {
                    isLiked = true;
                } else {
                    isLiked = false;
                }
                ContentValues cv = new ContentValues();
                if (isLiked) {
                    cv.put(KEY_IS_LIKE, "0");
                } else {
                    cv.put(KEY_IS_LIKE, "1");
                }
                db.update(TABLE_VIDEOS, cv, KEY_VID + "=?", new String[]{id});
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Returns false both when the row's flag is not "1" and when no row has this vid.
     */
    public boolean isFavorite(String id) {
        boolean isFavourite = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
            Cursor cursor = db.rawQuery(query, new String[]{id});
            cursor.moveToFirst();
            // moveToFirst returns false on an empty cursor. The count check is what keeps
            // getString from being read with no current row.
            if (cursor.getCount() > 0) {
                String s = cursor.getString(cursor.getColumnIndex(KEY_IS_FAVOURITE));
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

    /**
     * Same lookup as isFavorite, but it reads the like flag.
     */
    public boolean isLiked(String id) {
        boolean isLiked = false;
        SQLiteDatabase db = this.getReadableDatabase();
        try {
            String query = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
            Cursor cursor = db.rawQuery(query, new String[]{id});
            cursor.moveToFirst();
            if (cursor.getCount() > 0) {
                String s = cursor.getString(cursor.getColumnIndex(KEY_IS_LIKE));
                if (s.equals("1")) {
                    isLiked = true;
                } else {
                    isLiked = false;
                }
            } else {
                isLiked = false;
            }
            cursor.close();
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return isLiked;
    }

    /**
     * Marks a video as just seen. An existing row gets only a new timestamp, so its flags are
     * kept; a missing row is inserted from video with its own flags and the current time.
     */
    public void setRecent(String id, VideoModel video) {
        SQLiteDatabase db = this.getWritableDatabase();
        try {
            // Update the timestamp, or insert the row if it is missing
            synchronized (db) {
                String query = "SELECT  * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
                Cursor cursor = db.rawQuery(query, new String[]{id});
                ContentValues values = new ContentValues();
                if (cursor.getCount() > 0) {
                    // ContentValues holds a long here, but the column's TEXT affinity makes SQLite
                    // store it as text, the same form the insert branch writes.
                    values.put(KEY_TIMESTAMP, System.currentTimeMillis());
                    db.update(TABLE_VIDEOS, values, KEY_VID + "=?", new String[]{id});
                } else {
                    // The lookup above uses id, while the inserted row takes its vid from
                    // video.vid.
                    values.put(KEY_TITLE, video.title);
                    values.put(KEY_THUMB, video.thumb);
                    values.put(KEY_VID, video.vid);
                    values.put(KEY_DESCRIPTION, video.description);
                    values.put(KEY_IS_LIKE, (video.isLiked) ? "1" : "0");
                    values.put(KEY_IS_FAVOURITE, (video.isFavourite) ? "1" : "0");
                    values.put(KEY_TIMESTAMP, System.currentTimeMillis() + "");

                    db.insert(TABLE_VIDEOS, null, values);
                }
                cursor.close();
            }
        } finally {
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
    }

    /**
     * Returns the integer in the first column of the first row that the dbVersion query yields.
     */
    private int getVersionId() {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT version_id FROM dbVersion";
        Cursor cursor = db.rawQuery(query, null);
        cursor.moveToFirst();
        int v = cursor.getInt(0);
        db.close();
        return v;
    }

    /**
     * True when at least one row has this vid; flags and timestamp are not looked at.
     */
    public boolean exists(String id) {
        SQLiteDatabase db = this.getReadableDatabase();
        String query = "SELECT * FROM " + TABLE_VIDEOS + " WHERE " + KEY_VID + "=?";
        Cursor cursor = db.rawQuery(query, new String[]{id});
        boolean isAvailable = false;
        L.e("cursor count::" + cursor.getCount());
        try {
            if (cursor.getCount() > 0) {
                isAvailable = true;
            } else {
                isAvailable = false;
            }
        } finally {
            cursor.close();
            if (db != null && db.isOpen()) {
                db.close();
            }
        }
        return isAvailable;
    }
}
