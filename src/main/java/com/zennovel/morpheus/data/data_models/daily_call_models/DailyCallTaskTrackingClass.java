/*
 * Records what a user did during a daily call task, as a tracking type plus an optional integer
 * value, and saves it through the content resolver. TrackingTypes splits events into two kinds.
 * Counted events keep a running count as their value; plain events leave the value null. Each type
 * also maps to a string identifier, which is stored in the task_tracking_type column.
 * logTrackingEvent ties these together: for a counted type it reads the existing row for the task
 * and type, adds one, and inserts the result.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;

import com.zennovel.morpheus.data.db.MorpheusContract;

public class DailyCallTaskTrackingClass {

    public TrackingTypes trackingType;
    /**
     * For counted types this must be an Integer, because getIntValue casts it when the row is
     * saved; for other types it is null.
     */
    public Object trackingValue;

    /**
     * countEvent is true only for CustomerAssetPlace, LibraryFileView and CommentsCreate. These
     * are the same three types whose value the Cursor constructor reads and getIntValue returns,
     * so the three lists must change together.
     */
    public enum TrackingTypes {
        CustomerInfoView{
            @Override
            public boolean countEvent() {
                return false;
            }
        },
        CustomerInfoEdit{
            @Override
            public boolean countEvent() {
                return false;
            }
        },
        CustomerAssetsView{
            @Override
            public boolean countEvent() {
                return false;
            }
        },
        CustomerAssetPlace{
            @Override
            public boolean countEvent() {
                return true;
            }
        },
        LibraryView{
            @Override
            public boolean countEvent() {
                return false;
            }
        },
        LibraryFileView{
            @Override
            public boolean countEvent() {
                return true;
            }
        },
        CommentsView{
            @Override
            public boolean countEvent() {
                return false;
            }
        },
        CommentsCreate{
            @Override
            public boolean countEvent() {
                return true;
            }
        };
        /**
         * These identifiers are stored in the database, so changing one stops existing rows from
         * mapping back to their type.
         */
        private static final String CUSTOMER_INFO_VIEW = "customer_info_view";
        private static final String CUSTOMER_INFO_EDIT = "customer_info_edit";
        private static final String CUSTOMER_ASSETS_VIEW = "customer_assets_view";
        private static final String CUSTOMER_ASSETS_PLACE = "customer_assets_place";
        private static final String LIBRARY_VIEW = "library_view";
        private static final String LIBRARY_FILE_VIEW = "library_file_view";
        private static final String COMMENTS_VIEW = "comments_view";
        private static final String COMMENTS_CREATE = "comments_create";

        public abstract boolean countEvent();

        /**
         * Switches on the constant itself. A new constant needs a case here and in withIdentifier,
         * or it gets a null identifier.
         */
        public String getIdentifier(){
            switch (this){
                case CustomerInfoView: return CUSTOMER_INFO_VIEW;
                case CustomerInfoEdit: return CUSTOMER_INFO_EDIT;
                case CustomerAssetsView: return CUSTOMER_ASSETS_VIEW;
                case CustomerAssetPlace: return CUSTOMER_ASSETS_PLACE;
                case LibraryView: return LIBRARY_VIEW;
                case LibraryFileView: return LIBRARY_FILE_VIEW;
                case CommentsView: return COMMENTS_VIEW;
                case CommentsCreate: return COMMENTS_CREATE;
            }
            return null;
        }

        /**
         * Inverse of getIdentifier; an unrecognised string returns null.
         */
        public static TrackingTypes withIdentifier(String identifier){
            switch (identifier){
                case CUSTOMER_INFO_VIEW: return CustomerInfoView;
                case CUSTOMER_INFO_EDIT: return CustomerInfoEdit;
                case CUSTOMER_ASSETS_VIEW: return CustomerAssetsView;
                case CUSTOMER_ASSETS_PLACE: return CustomerAssetPlace;
                case LIBRARY_VIEW: return LibraryView;
                case LIBRARY_FILE_VIEW: return LibraryFileView;
                case COMMENTS_VIEW: return CommentsView;
                case COMMENTS_CREATE: return CommentsCreate;
            }
            return null;
        }
    }

    public DailyCallTaskTrackingClass(TrackingTypes trackingType, Object trackingValue){
        this.trackingType = trackingType;
        this.trackingValue = trackingValue;
    }

    /**
     * Only the three counted types read task_tracking_value; for every other type the value field
     * stays null.
     */
    public DailyCallTaskTrackingClass(Cursor cursor){
        trackingType = TrackingTypes.withIdentifier(cursor.getString(cursor.getColumnIndexOrThrow("task_tracking_type")));
        switch (trackingType){
            case CustomerAssetPlace:
            case LibraryFileView:
            case CommentsCreate:
                trackingValue = cursor.getInt(cursor.getColumnIndexOrThrow("task_tracking_value"));
                break;
        }
    }

    /**
     * The row is linked to the task instance id passed in, because this object holds no task id of
     * its own.
     */
    public ContentValues getContentValues(Long taskInstanceId){
        ContentValues values = new ContentValues();
        values.put("task_instance_id", taskInstanceId);
        values.put("task_tracking_type", trackingType.getIdentifier());
        values.put("task_tracking_value", getIntValue());
        return values;
    }

    public Integer getIntValue(){
        switch (this.trackingType){
            case CustomerAssetPlace:
            case LibraryFileView:
            case CommentsCreate:
                return (Integer)trackingValue;
        }
        return null;
    }

    /**
     * Worked example for a counted type: a row holding 2 for this task and type is read, raised to
     * 3 and inserted. With no existing row the count starts at 0 and becomes 1. Plain types skip
     * the query and insert a null value. A constraint violation on insert is printed and otherwise
     * swallowed, so this method does not throw for it.
     */
    public static void logTrackingEvent(Long taskID, TrackingTypes trackingType, Context context){
        DailyCallTaskTrackingClass tracking = null;
        if (trackingType.countEvent()){
            Cursor cTracking = context.getContentResolver().query(MorpheusContract.DailyCallTaskTrackingEntry.buildTrackingForTaskInstanceAndType(taskID, trackingType), null, null, null, null);
            if (cTracking != null){
                // Only the first matching row supplies the previous count.
                if (cTracking.moveToFirst()){
                    tracking = new DailyCallTaskTrackingClass(cTracking);
                }
                cTracking.close();
            }
            if (tracking == null){
                tracking = new DailyCallTaskTrackingClass(trackingType, 0);
            }
            tracking.trackingValue = (Integer)tracking.trackingValue + 1;
        }else{
            tracking = new DailyCallTaskTrackingClass(trackingType, null);
        }
        try{
            context.getContentResolver().insert(MorpheusContract.DailyCallTaskTrackingEntry.CONTENT_URI, tracking.getContentValues(taskID));
        }catch (SQLiteConstraintException s){
            s.printStackTrace();
        }
    }
}
