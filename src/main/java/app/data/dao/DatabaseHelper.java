/*
 * Opens the one SQLite database shared by the DAOs in this package, creates its seven tables in a
 * single transaction when the file is first created, and deletes two other named database files
 * whenever a helper is constructed. Callers get the helper through getInstance, so the Context
 * passed on the first call is the one kept for logging for the rest of the process.
 * SQLiteOpenHelper opens the file lazily on the first getReadableDatabase or getWritableDatabase
 * call, and only then runs onCreate or onUpgrade.
 */
package app.data.dao;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import action.log.mapping.ActionLogMapper;
import action.log.mapping.JsonRawDataReader;
import action.log.mapping.LastKnownLocationTable;
import action.log.mapping.StayConditionTable;
import app.background.util.LogUtils;

import java.io.File;

public class DatabaseHelper extends SQLiteOpenHelper {

    public static DatabaseHelper instance;
    public Context context;
    private static final String TAG = "DatabaseHelper";

    public DatabaseHelper(Context context) {
        // Schema version 1: onUpgrade runs only when a stored file carries a lower version than
        // this number.
        super(context, "ConnLib20190607.db", null, 1);
        this.context = context;
        File file;

        // Removing the two other files is best-effort: the result of delete is ignored and any
        // exception is logged, so construction still completes.
        try{
            file = context.getDatabasePath("ConnLibNEW.db");
            if (file.exists()) {
                LogUtils.logDebug(this.context,TAG, "OLD_DB_DELETED");
                file.delete();
            }

            file = this.context.getDatabasePath("ConnLib.db");
            if(file.exists()){
                LogUtils.logDebug(this.context,TAG, "OLD1_DATABASE_NAME");
                file.delete();
            }

        }catch (Exception e){
            LogUtils.logError(context,TAG, "DatabaseHelper", e);
        }
    }

    /**
     * Synchronized so that concurrent first calls build one helper; once the instance exists, the
     * context of later calls is ignored.
     */
    public static synchronized DatabaseHelper getInstance(Context context) {
        if (instance == null) {
            instance = new DatabaseHelper(context);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        try{
            LogUtils.logDebug(context, TAG, "DB onCreate");
            // One transaction covers the whole schema: if any statement throws, the catch logs it
            // and endTransaction without setTransactionSuccessful rolls every table back.
            db.beginTransaction();

            //ActionLog
            db.execSQL(ActionLogMapper.createTableSql("ActionLog"));

            //JsonRawData
            JsonRawDataReader.createTableSql();
            // With on conflict replace on the key, inserting an id that already exists overwrites
            // that row instead of failing; the next two tables use the same rule.
            db.execSQL("create table JsonRawData(id integer primary key on conflict replace autoincrement,div text,json text)");

            //LastKnownLocationDao
            LastKnownLocationTable.createTableSql();
            db.execSQL("create table LastKnowLocation(id integer primary key on conflict replace autoincrement,longitude double,latitude double,time integer,accuracy double,altitude intedoubleger,bearing double,speed double,provider text,create_at text)");

            //StayActionLog
            db.execSQL(ActionLogMapper.createTableSql("StayActionLog"));

            //StayCondition
            StayConditionTable.createTableSql();
            db.execSQL("create table StayCondition(id integer primary key on conflict replace autoincrement,lon double,lat double,provider text,activity_type integer,cell_id integer,recode_type integer,location_at text,create_at text,nearby_ssid_list text,nearby_ssid_at text)");

            //SpeedParameter
            db.execSQL("DROP TABLE IF EXISTS SpeedParameter");
            // countryCode alone is the key, so this table holds at most one row per country.
            db.execSQL("create table SpeedParameter(countryCode text,destNECAddress text,destNDSAddress text,downParameterType integer,upParameterType integer,speedCnt integer,foregroundSpeedCnt integer,interval integer,morningSpeedCnt integer,middleSpeedHour integer,afternoonSpeedCnt integer, primary key(countryCode))");

            //SpeedDetailParameterDao
            db.execSQL("DROP TABLE IF EXISTS SpeedDetailParameter");
            // The key is the pair (measureKey, countryCode) with no replace clause, so a plain
            // insert of an existing pair fails.
            db.execSQL("create table SpeedDetailParameter(measureKey integer,countryCode text,networkType text,retryType integer,mode integer,upperLimitSpeed real,lowerLimitSpeed real,packetSendInterval integer,initPacketSize integer,packetSize integer,packetAddSize integer,trainInterval integer,estimateTime integer,estimateInterval integer,estimateCnt integer,tcpPort integer,udpPort integer,downloadUrl text,upperLimitRetryRate real,lowerLimitRetryRate real,pageEstimateCnt integer,pageUpperLimitRetryRate real,pageLowerLimitRetryRate real,minAveElapsedTime real,maxAveElapsedTime real,bottomElapsedTime real,tcpOverHead real,thresholdRetioMin real,thresholdRetioMax real,pctNextRetio real,packetLossPctRetio real, primary key(measureKey,countryCode))");

            db.setTransactionSuccessful();

        }catch (Exception e){
            LogUtils.logError(context,TAG, "onCreate", e);
        }finally {
            db.endTransaction();
        }
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
        LogUtils.logDebug(context, TAG, "onUpgrade oldVersion=" + oldVersion + ",newVersion=" + newVersion);

        // Only the step from version 1 to 2 enters this branch; any other pair is just logged.
        if (oldVersion == 1 && newVersion == 2) {
            LogUtils.logDebug(context, TAG, "onUpgrade1To2");
            try {
                db.beginTransaction();
                db.setTransactionSuccessful();
            } catch (Exception e) {
                LogUtils.logError(context, TAG, "onUpgrade1To2", e);
            } finally {
                db.endTransaction();
            }
        }
    }

}
