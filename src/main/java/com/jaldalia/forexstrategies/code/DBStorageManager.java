/*
 * Stores favorite strategies in one SQLite table, strategies_favorites, through SQLiteOpenHelper,
 * which creates the table on first open and drops and recreates it on a version change. Callers
 * address rows by item_id, while the rowid-backed _id sets the order, so list and position reads
 * return the newest inserts first. One list read filters by a search string held in the
 * LifeInAppProperties singleton, the other by an argument. Each read closes its cursor before
 * returning.
 */
package com.jaldalia.forexstrategies.code;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.jaldalia.forexstrategies.MainApp;
import com.jaldalia.forexstrategies.code.objects.StrategiesObject;

import java.util.ArrayList;

public class DBStorageManager extends SQLiteOpenHelper {

    public static final String DATABASE_NAME = "SQLData.db";

    /**
     * Both constructors open version 1; the no-argument form uses the application context held by
     * MainApp, which must already be set.
     */
    public DBStorageManager(Context context) {
        super(context, DATABASE_NAME, null, 1);
    }

    public DBStorageManager() {
        super(MainApp.applicationContext, DATABASE_NAME, null, 1);
    }

    /**
     * Returns true only when exactly one row has the id; two duplicate rows give false, while
     * countStrategyInDB reports 2.
     */
    public boolean checkStrategyInDB(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT COUNT(*) FROM strategies_favorites WHERE item_id = ?", new String[]{Integer.toString(id)});

        res.moveToFirst();
        int res_int = res.getInt(0);

        if (!res.isClosed())
            res.close();

        return res_int == 1;
    }

    /**
     * Getting the readable database opens it if needed before it is closed; later read or write
     * calls reopen it through the helper.
     */
    public void closeDb() {
        SQLiteDatabase db = this.getReadableDatabase();
        db.close();
    }

    public int countStrategyInDB(int item_id) {
        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT COUNT(*) FROM strategies_favorites WHERE item_id = ? ", new String[]{Integer.toString(item_id)});

        res.moveToFirst();
        int res_int = res.getInt(0);

        if (!res.isClosed())
            res.close();

        return res_int;
    }

    /**
     * Removes every row with this item_id and returns how many were deleted, 0 when none match.
     */
    public Integer deleteStrategy(Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("strategies_favorites", "item_id = ? ", new String[]{Integer.toString(id)});
    }

    /**
     * Reads the search text from the shared LifeInAppProperties state, and returns the whole table
     * when that text is null or empty. The text is bound as a LIKE argument wrapped in %, so
     * "scalp" matches any title containing it, and any % or _ in the text act as wildcards.
     */
    public ArrayList<StrategiesObject> getAllStrategies() {

        String wherePiece = "";
        String[] whereArgs = null;

        if (LifeInAppProperties.getInstance().favoritesSearchRequest != null && !LifeInAppProperties.getInstance().favoritesSearchRequest.isEmpty()) {
            wherePiece = " WHERE title LIKE ? ";
            whereArgs = new String[]{"%" + LifeInAppProperties.getInstance().favoritesSearchRequest + "%"};
        }

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT * FROM strategies_favorites" + wherePiece + " ORDER BY _id DESC", whereArgs);
        ArrayList<StrategiesObject> array_list = new ArrayList<>();

        // moveToFirst is false on an empty result, which yields an empty list.
        if (res.moveToFirst()) {
            while (!res.isAfterLast()) {
                StrategiesObject strategy = new StrategiesObject(res.getString(res.getColumnIndex("item_id")), res.getString(res.getColumnIndex("title")), res.getString(res.getColumnIndex("timeframe")), res.getString(res.getColumnIndex("created_at")), res.getString(res.getColumnIndex("image")));
                array_list.add(strategy);
                res.moveToNext();
            }
        }

        if (!res.isClosed())
            res.close();

        return array_list;
    }

    /**
     * Runs the same query as the no-argument form but filters by the given text; an empty string
     * returns all rows, and the string must not be null.
     */
    public ArrayList<StrategiesObject> getAllStrategies(String search) {

        String wherePiece = "";
        String[] whereArgs = null;

        if (!search.equals("")) {
            wherePiece = " WHERE title LIKE ? ";
            whereArgs = new String[]{"%" + search + "%"};
        }

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT * FROM strategies_favorites" + wherePiece + " ORDER BY _id DESC", whereArgs);
        ArrayList<StrategiesObject> array_list = new ArrayList<>();

        if (res.moveToFirst()) {
            while (!res.isAfterLast()) {
                StrategiesObject strategy = new StrategiesObject(res.getString(res.getColumnIndex("item_id")), res.getString(res.getColumnIndex("title")), res.getString(res.getColumnIndex("timeframe")), res.getString(res.getColumnIndex("created_at")), res.getString(res.getColumnIndex("image")));
                array_list.add(strategy);
                res.moveToNext();
            }
        }

        if (!res.isClosed())
            res.close();

        return array_list;
    }

    /**
     * The row must exist, because with no match the cursor reads throw an exception. If item_id
     * occurs more than once, the newest row is returned.
     */
    public StrategiesObject getStrategy(int id) {

        SQLiteDatabase db = this.getReadableDatabase();

        Cursor res = db.rawQuery("SELECT * FROM strategies_favorites WHERE item_id = ? ORDER BY _id DESC", new String[]{Integer.toString(id)});

        res.moveToFirst();

        StrategiesObject strategy = new StrategiesObject(res.getString(res.getColumnIndex("item_id")), res.getString(res.getColumnIndex("title")), res.getString(res.getColumnIndex("timeframe")), res.getString(res.getColumnIndex("created_at")), res.getString(res.getColumnIndex("image")));

        if (!res.isClosed())
            res.close();

        return strategy;
    }

    public StrategiesObject getStrategyByPosition(int position) {

        SQLiteDatabase db = this.getReadableDatabase();

        // position is a zero-based index into the newest-first order, so 0 gives the most recent
        // favorite and 2 the third; being an int, it can only add digits to the SQL. The row must
        // exist, as in getStrategy.
        Cursor res = db.rawQuery("SELECT * FROM strategies_favorites ORDER BY _id DESC LIMIT 1 OFFSET " + position, new String[]{});

        res.moveToFirst();

        StrategiesObject strategy = new StrategiesObject(res.getString(res.getColumnIndex("item_id")), res.getString(res.getColumnIndex("title")), res.getString(res.getColumnIndex("timeframe")), res.getString(res.getColumnIndex("created_at")), res.getString(res.getColumnIndex("image")));


        if (!res.isClosed())
            res.close();

        return strategy;

    }

    /**
     * Returns true whatever db.insert returns. _id is left out so SQLite assigns it, and nothing
     * makes item_id unique, so inserting the same strategy twice stores two rows.
     */
    public boolean insertStrategy(StrategiesObject strategy) {

        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("item_id", strategy.getId());
        contentValues.put("title", strategy.getTitle());
        contentValues.put("timeframe", strategy.getTimeframe());
        contentValues.put("created_at", strategy.getCreatedAt());
        contentValues.put("image", strategy.getImage());

        db.insert("strategies_favorites", null, contentValues);


        return true;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE strategies_favorites(_id INTEGER PRIMARY KEY, item_id INTEGER, title TEXT, timeframe TEXT, created_at TEXT, image TEXT)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        // Dropping the table discards all saved favorites before the schema is recreated.
        db.execSQL("DROP TABLE IF EXISTS strategies_favorites");
        onCreate(db);
    }

    /**
     * Rewrites the four text columns of every row with this item_id, keeping item_id and _id, and
     * returns true whatever the update affects.
     */
    public boolean updateStrategy(Integer id, StrategiesObject strategy) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();


        contentValues.put("title", strategy.getTitle());
        contentValues.put("timeframe", strategy.getTimeframe());
        contentValues.put("created_at", strategy.getCreatedAt());
        contentValues.put("image", strategy.getImage());

        db.update("strategies_favorites", contentValues, "item_id = ? ", new String[]{Integer.toString(id)});
        return true;
    }
}
