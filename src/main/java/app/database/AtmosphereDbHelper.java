/*
 * Stores and reads the app's presets, sessions with their waves, and two usage logs in a local
 * SQLite database through Android's SQLiteOpenHelper. Most methods open the writable database, run
 * their inserts, deletes or queries, turn cursor rows into plain objects and close the database
 * before returning. A session spans three tables: one session row, one wave row per wave, and a
 * link row pairing them. saveSession writes all three, and getAllSessions joins them back
 * together. Tracking rows hold a date string and a duration and are read back by exact date, by
 * month or by year through SQLite's strftime.
 */
package app.database;

import tracking.BreathTrack;
import tracking.PresetTrack;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.galbetec.atmospherebinauraltherapy.pojo.PoPreset;
import com.galbetec.atmospherebinauraltherapy.pojo.PoSesion;
import com.galbetec.atmospherebinauraltherapy.pojo.PoWave;

import java.util.ArrayList;

public class AtmosphereDbHelper extends SQLiteOpenHelper {

    /**
     * Schema statements used by onCreate, and two of them by onUpgrade. Presets keep fcarrier and
     * fbeat in text columns while wave uses FLOAT, which is why getAllPresets parses strings.
     * Several query methods repeat some of these statements as CREATE TABLE IF NOT EXISTS, so a
     * schema change must be made in both places.
     */
    private final String presetsTableSql = "create table presets (id INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nombre text, fcarrier text, fbeat text );",
    sessionTableSql = "create table sesion (idsesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, titulo text );",
    waveSessionTableSql = "create table wavesesion (idwavesesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id_sesion INTEGER, id_wave INTEGER );",
    waveTableSql = "create table wave (idwave INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, nombre TEXT, fcarrier FLOAT, fbeat FLOAT, duracion INTEGER );",
    breathTableSql = "create table seguimiento_respiracion (idsrespiracion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );",
    presetTrackTableSql = "create table seguimiento_preset (idspreset INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );";

    public AtmosphereDbHelper(Context context) {
        // Database file name and schema version 5. SQLiteOpenHelper calls onCreate when the file
        // does not exist and onUpgrade when the stored version is lower, so raising this number
        // needs a matching branch in onUpgrade.
        super(context, "AtmosphereBinaural.db", null, 5);
    }

    /**
     * Inserts one wave row, writes the new row id into the wave object and returns it. saveSession
     * uses that id to create the link row.
     */
    private long saveWave(PoWave wave){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("nombre", wave.getTitulo());

        values.put("duracion", wave.getDuracion());

        values.put("fbeat", wave.getFbeat());

        values.put("fcarrier", wave.getFcarrier());

        // insert returns the new rowid, or -1 when the insert fails, and the cast stores either
        // value in the wave as an int.
        wave.setIdWave((int)db.insert("wave", "", values));

        db.close();
        return wave.getIdWave();
    }

    /**
     * Adds one wavesesion row pairing a wave with a session. Nothing checks for an existing pair,
     * so linking the same ids twice makes loadWaves return that wave twice.
     */
    private void linkWaveToSession(int idWave, int idSesion){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id_sesion", idSesion);

        values.put("id_wave", idWave);

        db.insert("wavesesion", "", values);
        db.close();
    }

    /**
     * Joins wave with wavesesion to collect the waves of one session, ordered by idwave and
     * therefore by insertion order. The selected column order must match the indices 0 to 4 read
     * below. It returns an empty list when the session has no link rows.
     */
    private ArrayList loadWaves(PoSesion sesion){
        ArrayList waves = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor cursor = db.rawQuery( "select idwave, nombre, fbeat, fcarrier, duracion FROM wave " +
                        "INNER JOIN wavesesion ON wave.idwave = wavesesion.id_wave WHERE wavesesion.id_sesion = " +
                sesion.getIdSesion() + " ORDER BY wave.idwave", null );
        if (cursor.moveToFirst()) {
            do {
                PoWave wave = new PoWave();
                wave.setIdWave(cursor.getInt(0));
                wave.setTitulo(cursor.getString(1));
                wave.setFbeat(cursor.getFloat(2));
                wave.setFcarrier(cursor.getFloat(3));
                wave.setDuracion(cursor.getInt(4));
                // Runs after both frequencies are set on the wave, so it works from the loaded
                // values.
                wave.updateSideFrequencies();
                waves.add(wave);
            } while (cursor.moveToNext());
        }
        cursor.close();
        db.close();
        return waves;
    }

    /**
     * Matches fecha by exact string equality, so the argument must use the same format that
     * addPresetTracking stored. Rows come back longest duration first.
     */
    public ArrayList getPresetTrackingByDate(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        // Make sure the tracking tables exist before querying them
        db.execSQL("CREATE TABLE IF NOT EXISTS seguimiento_preset (idspreset INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS seguimiento_respiracion (idsrespiracion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );");
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_preset WHERE fecha = " +
                "? ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                // Each row becomes a PresetTrack built from the date string and the duration, in
                // the cursor's column order.
                PresetTrack preset = new PresetTrack(res.getString(0), res.getInt(1));
                list.add(preset);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }

    public ArrayList getBreathingByYear(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        // strftime returns NULL for a value SQLite cannot read as a date, for example anything not
        // in YYYY-MM-DD form, and NULL never compares equal, so such rows and such arguments match
        // nothing.
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_respiracion WHERE strftime('%Y', fecha) = strftime('%Y', " +
                "?) ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                BreathTrack bt = new BreathTrack(res.getString(0), res.getInt(1));
                list.add(bt);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }

    /**
     * Same exact-date lookup as getPresetTrackingByDate, but over the breathing log. It creates
     * the table first so that a database without it returns an empty list.
     */
    public ArrayList getBreathingByDate(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS seguimiento_respiracion (idsrespiracion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );");
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_respiracion WHERE fecha = " +
                "? ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                BreathTrack bt = new BreathTrack(res.getString(0), res.getInt(1));
                list.add(bt);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }


    public ArrayList getBreathingByMonth(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        // Compares only the month part of the date, so rows from the same month of any year all
        // match.
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_respiracion WHERE strftime('%m', fecha) = strftime('%m', " +
                "?) ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                BreathTrack bt = new BreathTrack(res.getString(0), res.getInt(1));
                list.add(bt);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }

    /**
     * Stores the frequency strings as given. getAllPresets later parses them with
     * Float.parseFloat, so a value that is not a number makes loading throw NumberFormatException.
     * The result is always true, whatever insert returns.
     */
    public boolean addPreset (String nombre, String fpotadora, String fonda) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("nombre", nombre);

        contentValues.put("fcarrier", fpotadora);

        contentValues.put("fbeat", fonda);


        db.insert("presets", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Supplies the id explicitly. If a row with that id already exists, insert returns -1 and
     * leaves the table unchanged, yet the method still returns true.
     */
    public boolean savePreset(PoPreset preset) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("id", preset.getIdPreset());

        values.put("nombre", preset.getTituloPersonalizado());

        values.put("fcarrier", preset.getFcarrier());

        values.put("fbeat", preset.getFbeat());

        db.insert("presets", null, values);

        db.close();
        return true;
    }

    /**
     * Adds one row per call, so one date can hold several rows, and the by-date, month and year
     * queries return all of them.
     */
    public void addPresetTracking (String fecha, Long duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fecha", fecha);
        contentValues.put("duracion", duration);
        db.insert("seguimiento_preset", null, contentValues);
        db.close();
    }

    public void addBreathingTracking (String fecha, Long duration) {
        SQLiteDatabase db = this.getWritableDatabase();
        ContentValues contentValues = new ContentValues();
        contentValues.put("fecha", fecha);
        contentValues.put("duracion", duration);
        db.insert("seguimiento_respiracion", null, contentValues);
        db.close();
    }

    /**
     * Inserts the session row first, because its new id must be in the sesion object before any
     * link row is written. It then saves and links each wave in list order. The steps do not run
     * in a transaction, so a failure part way leaves the rows already written in place.
     */
    public void saveSession(PoSesion sesion){
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues values = new ContentValues();

        values.put("titulo", sesion.titulo);

        // A failed insert stores -1 as the session id, and the link rows written in the loop below
        // would then carry -1.
        sesion.setIdSesion((int)db.insert("sesion","", values));

        for (PoWave wave: sesion.getListaWaves()){
            wave.setIdWave((int)saveWave(wave));
            linkWaveToSession(wave.getIdWave(), sesion.getIdSesion());
        }

        db.close();
    }

    /**
     * Returns the number of rows deleted, which is 0 when no preset has that id. A null id throws
     * NullPointerException when it is unboxed for Integer.toString.
     */
    public Integer deletePreset (Integer id) {
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("presets",
                "id = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Inserts only the session row, with its id supplied explicitly, and writes no waves or links.
     * It always returns true.
     */
    public boolean addSession (PoSesion sesion) {
        SQLiteDatabase db = this.getWritableDatabase();

        ContentValues contentValues = new ContentValues();

        contentValues.put("idsesion", sesion.getIdSesion());

        contentValues.put("titulo", sesion.getTitulo());


        db.insert("sesion", null, contentValues);
        db.close();
        return true;
    }

    /**
     * Removes only the sesion row. Its wavesesion and wave rows stay in their tables.
     */
    public Integer deleteSession(Integer id) {
        System.out.println("hola bueno dia");
        SQLiteDatabase db = this.getWritableDatabase();
        return db.delete("sesion",
                "idsesion = ? ",
                new String[] { Integer.toString(id) });
    }

    /**
     * Creates the tables it reads, then checks both logs for a row whose date equals fecha
     * exactly.
     */
    public Boolean hasTrackingOnDate(String fecha) {
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS sesion (idsesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, titulo text );");
        db.execSQL("CREATE TABLE IF NOT EXISTS seguimiento_preset (idspreset INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );");
        db.execSQL("CREATE TABLE IF NOT EXISTS seguimiento_respiracion (idsrespiracion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, fecha text, duracion INTEGER );");
        String tb_name = "seguimiento_preset";
        String[] valorEntre = new String[] { String.valueOf(fecha) };
        Cursor cursorPreset = db.rawQuery("SELECT * FROM " + tb_name +
                " WHERE " + tb_name + ".fecha = ? LIMIT 1;", valorEntre);
        tb_name = "seguimiento_respiracion";
        Cursor cursorBreath = db.rawQuery("SELECT * FROM " + tb_name +
                " WHERE " + tb_name + ".fecha = ? LIMIT 1;", valorEntre);
        // With LIMIT 1 each count is 0 or 1. For example, one preset row and no breathing row
        // gives 1 + 0, which is not 0, so the method returns true.
        int presetCount = cursorPreset.getCount();
        int breathCount = cursorBreath.getCount();
        cursorPreset.close();
        cursorBreath.close();
        db.close();
        return presetCount + breathCount != 0;
    }

    /**
     * Matches on month only, as getBreathingByMonth does, but over the preset log.
     */
    public ArrayList getPresetTrackingByMonth(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_preset WHERE strftime('%m', fecha) = strftime('%m', " +
                "?) ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                PresetTrack pt = new PresetTrack(res.getString(0), res.getInt(1));
                list.add(pt);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }

    /**
     * Matches on year only. Dates SQLite cannot parse match nothing, as in getBreathingByYear.
     */
    public ArrayList getPresetTrackingByYear(String fecha) {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery( "select fecha,duracion from seguimiento_preset WHERE strftime('%Y', fecha) = strftime('%Y', " +
                "?) ORDER BY duracion DESC", new String[] { String.valueOf(fecha) } );
        if (res.moveToFirst()) {
            do {
                PresetTrack pt = new PresetTrack(res.getString(0), res.getInt(1));
                list.add(pt);
            } while (res.moveToNext());
        }
        res.close();
        db.close();
        return list;
    }

    /**
     * Reads every preset in id order. fcarrier and fbeat come back as strings and are parsed to
     * float, so a NULL column makes Float.parseFloat throw NullPointerException.
     */
    public ArrayList getAllPresets() {
        ArrayList list = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        Cursor res = db.rawQuery( "select id,nombre,fcarrier,fbeat from presets ORDER BY id", null );
        if (res.moveToFirst()) {
            do {
                PoPreset poPreset = new PoPreset(res.getInt(0), res.getString(1), Float.parseFloat(res.getString(2)), Float.parseFloat(res.getString(3)));
                list.add(poPreset);
            } while (res.moveToNext());
        }

        res.close();
        db.close();
        return list;
    }

    /**
     * Reads all session rows first, then fills each session's waves through loadWaves, which opens
     * and closes the database itself.
     */
    public ArrayList getAllSessions() {
        ArrayList sesiones = new ArrayList();
        SQLiteDatabase db = this.getWritableDatabase();
        db.execSQL("CREATE TABLE IF NOT EXISTS sesion (idsesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, titulo text );");
        db.execSQL("CREATE TABLE IF NOT EXISTS wavesesion (idwavesesion INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, id_sesion INTEGER, id_wave INTEGER );");
        Cursor res = db.rawQuery( "select idsesion,titulo from sesion ORDER BY idsesion", null );
        if (res.moveToFirst()) {
            do {
                PoSesion sesion = new PoSesion();
                sesion.setIdSesion(res.getInt(0));
                sesion.setTitulo(res.getString(1));

                sesiones.add(sesion);
            } while (res.moveToNext());
        }
        // updateDuracion runs after addAll, so it sees the waves just loaded for that session.
        for(Object oSesion: sesiones) {
            PoSesion sesion = (PoSesion) oSesion;
            sesion.getListaWaves().addAll(loadWaves(sesion));
            sesion.updateDuracion();
            Log.d("DB", sesion.toString());
        }
        res.close();
        db.close();
        return sesiones;
    }


    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL(presetsTableSql);
        db.execSQL(sessionTableSql);
        db.execSQL(waveSessionTableSql);
        db.execSQL(waveTableSql);
        db.execSQL(breathTableSql);
        db.execSQL(presetTrackTableSql);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Logs both version numbers on each upgrade.
        Log.d("DB, onupgrade", "oldv: " + oldVersion + "newversion: "  + newVersion);
        // Only an upgrade starting from version 4 changes anything. The tracking tables are added
        // here, and the wave durations are then multiplied by 60000, so a stored 3 becomes 180000.
        // Upgrades from any other old version leave the schema as it was.
        if(oldVersion == 4 && newVersion == 5) {
            db.execSQL(breathTableSql);
            db.execSQL(presetTrackTableSql);
        }
        // Wave durations are stored in milliseconds from version 5 on
        if (oldVersion == 4 && newVersion >= 5)
            db.execSQL("UPDATE wave set duracion = duracion * 60000;");


    }

}
