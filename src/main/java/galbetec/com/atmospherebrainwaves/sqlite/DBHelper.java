/*
 * Stores user presets in one SQLite table whose id is assigned by AUTOINCREMENT, with the name and
 * the carrier and beat frequencies kept as text. Each write method opens the writable database,
 * fills a ContentValues with column names from the constants and runs one insert, update or
 * delete. getAllPresets reads every row in id order and parses the frequency text back into floats
 * to build PoPreset objects. getData instead hands back a raw Cursor that the caller has to close.
 * Raising the schema version makes onUpgrade drop and rebuild the table.
 */
package galbetec.com.atmospherebrainwaves.sqlite;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import java.util.ArrayList;
import java.util.HashMap;

import galbetec.com.atmospherebrainwaves.pojo.PoPreset;

public class DBHelper extends SQLiteOpenHelper {
    public static final String NOMBRE_DATABASE = "AtmosphereBinaural.db";
    public static final String PRESETS_NOMBRE_TABLA = "presets";
    public static final String PRESETS_COLUMNA_NOMBRE = "nombre";
    public static final String PRESETS_COLUMNA_ID = "id";
    public static final String PRESETS_COLUMNA_FCARRIER = "fcarrier";
    public static final String PRESETS_COLUMNA_FBEAT = "fbeat";
    private HashMap hp;

    public DBHelper(Context context) {
        // Schema version 2: opening a database file created with an older version runs onUpgrade.
        super(context, NOMBRE_DATABASE, null, 2);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        // The frequency columns have text type, so values written as floats come back as strings,
        // which getAllPresets parses again.
        db.execSQL(
                "create table presets " +
                        "(" +
                        PRESETS_COLUMNA_ID+" INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, "+PRESETS_COLUMNA_NOMBRE+" text, " +
                        PRESETS_COLUMNA_FCARRIER+" text, "+PRESETS_COLUMNA_FBEAT+" text" +
                        ")"
        );
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Dropping the table discards every saved preset; nothing is migrated before onCreate
        // rebuilds it empty.
        db.execSQL("DROP TABLE IF EXISTS presets");
        onCreate(db);
    }

    public boolean insertarPreset(String nombre, String fcarrier, String fbeat) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRESETS_COLUMNA_NOMBRE, nombre);
        contentValues.put(PRESETS_COLUMNA_FCARRIER, fcarrier);
        contentValues.put(PRESETS_COLUMNA_FBEAT, fbeat);
        db.insert(PRESETS_NOMBRE_TABLA, null, contentValues);
        // The row id that insert returns is dropped, so callers get true whether or not the row
        // was written.
        return true;
    }

    public boolean insertarPreset(PoPreset preset) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put(PRESETS_COLUMNA_NOMBRE, preset.getTitulo());
        contentValues.put(PRESETS_COLUMNA_FCARRIER, preset.getFcarrier());
        contentValues.put(PRESETS_COLUMNA_FBEAT, preset.getFbeat());
        db.insert(PRESETS_NOMBRE_TABLA, null, contentValues);
        return true;
    }

    public boolean insertarPresetBorrado(PoPreset preset) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Unlike the other inserts, this one supplies the id, so the row keeps
        // preset.getIdPreset() instead of taking a new AUTOINCREMENT value. If that id is already
        // taken, SQLiteDatabase.insert returns -1 and the method still returns true.
        contentValues.put(PRESETS_COLUMNA_ID, preset.getIdPreset());
        contentValues.put(PRESETS_COLUMNA_NOMBRE, preset.getTitulo());
        contentValues.put(PRESETS_COLUMNA_FCARRIER, preset.getFcarrier());
        contentValues.put(PRESETS_COLUMNA_FBEAT, preset.getFbeat());
        db.insert(PRESETS_NOMBRE_TABLA, null, contentValues);
        return true;
    }

    public Cursor getData(int id){
        SQLiteDatabase db = this.getReadableDatabase();
        // id is an int, so only digits are concatenated into the SQL. The caller owns the returned
        // cursor and must close it.
        Cursor res =  db.rawQuery( "select * from "+PRESETS_NOMBRE_TABLA+" where id="+id, null );
        return res;
    }

    public int numberOfRows(){
        SQLiteDatabase db = this.getReadableDatabase();
        // queryNumEntries returns a long count, which is narrowed to int here.
        int numRows = (int) DatabaseUtils.queryNumEntries(db, PRESETS_NOMBRE_TABLA);
        return numRows;
    }

    public boolean actualizarPreset(Integer id, String tipo, String nombre, int activado, float fcarrier, float fbeat) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        // Only the name and the two frequencies are written, to the row whose id matches.
        contentValues.put(PRESETS_COLUMNA_NOMBRE, nombre);
        // A float stored in a text column becomes its text form, for example 200.0f is stored as
        // "200.0", which Float.parseFloat in getAllPresets reads back as 200.0.
        contentValues.put(PRESETS_COLUMNA_FCARRIER, fcarrier);
        contentValues.put(PRESETS_COLUMNA_FBEAT, fbeat);
        db.update(PRESETS_NOMBRE_TABLA, contentValues, PRESETS_COLUMNA_ID+" = ? ", new String[] { Integer.toString(id) } );
        return true;
    }

    public Integer borrarPreset (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        // Returns how many rows were deleted, which is 0 when no row has that id.
        return db.delete(PRESETS_NOMBRE_TABLA, PRESETS_COLUMNA_ID+" = ? ", new String[] { Integer.toString(id) });
    }


    public ArrayList<PoPreset> getAllPresets() {
        ArrayList<PoPreset> presetList = new ArrayList<>();
        String selectQuery = "select "+PRESETS_COLUMNA_ID+","+PRESETS_COLUMNA_NOMBRE+","+PRESETS_COLUMNA_FCARRIER+","+PRESETS_COLUMNA_FBEAT+" from "+PRESETS_NOMBRE_TABLA+" ORDER BY id";
        SQLiteDatabase db = this.getWritableDatabase();

        // The cursor is closed on return and when a parse aborts the loop.
        try (Cursor cursor = db.rawQuery(selectQuery, null)) {
            if(cursor.moveToFirst()){
                do{
                    // Float.parseFloat throws on non-numeric text, and a NullPointerException on a
                    // null column (for example a row inserted with fcarrier null). Either aborts
                    // the read, and the presets collected so far are not returned.
                    PoPreset poPreset = new PoPreset(
                            cursor.getInt(0),cursor.getString(1),
                            Float.parseFloat(cursor.getString(2)),Float.parseFloat(cursor.getString(3))
                    );
                    presetList.add(poPreset);

                }while(cursor.moveToNext());
            }
        }

        return presetList;
    }
}
