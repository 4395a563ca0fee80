/*
 * Describes one task of a daily call and moves it between a database Cursor, ContentValues and a
 * Parcel. A task has an id, a display title and a behaviour. TaskBehaviour maps each behaviour to
 * a fixed integer, and that integer is what is stored in the task_behaviour column and written to
 * parcels. For that reason getInt and getFromInt must stay exact inverses. The static factories
 * build a task, or its icon, from a behaviour alone: the behaviour code doubles as the task id,
 * and the title comes from string resources.
 */
package com.zennovel.morpheus.data.data_models.daily_call_models;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.os.Parcel;
import android.os.Parcelable;

import androidx.core.content.ContextCompat;

import com.zennovel.morpheus.R;

public class DailyCallTaskClass implements Parcelable {

    public Long taskId;
    public String taskTitle;
    public TaskBehaviour taskBehaviour;

    /**
     * Each constant carries a persisted integer code, so codes must not be reordered or reused.
     * Declaration order differs from code order: CUSTOMER_INFO is 1, but its CONTACTS and
     * LOCATIONS variants are 7 and 8. This means ordinal() cannot stand in for getInt.
     */
    public enum TaskBehaviour {
        TASK_BEHAVIOUR_CUSTOMER_INFO{
            @Override
            public Integer getInt() {
                return 1;
            }
        },
        TASK_BEHAVIOUR_CUSTOMER_INFO_CONTACTS{
            @Override
            public Integer getInt() {
                return 7;
            }
        },
        TASK_BEHAVIOUR_CUSTOMER_INFO_LOCATIONS{
            @Override
            public Integer getInt() {
                return 8;
            }
        },
        TASK_BEHAVIOUR_AUDIT{
            @Override
            public Integer getInt() {
                return 2;
            }
        },
        TASK_BEHAVIOUR_SALES_ORDER{
            @Override
            public Integer getInt() {
                return 3;
            }
        },
        TASK_BEHAVIOUR_VIEW_ORDERS{
            @Override
            public Integer getInt() {
                return 4;
            }
        },
        TASK_BEHAVIOUR_ASSETS{
            @Override
            public Integer getInt() {
                return 9;
            }
        },
        TASK_BEHAVIOUR_CUSTOMER_LIBRARY{
            @Override
            public Integer getInt() {
                return 5;
            }
        },
        TASK_BEHAVIOUR_COMMENT{
            @Override
            public Integer getInt() {
                return 6;
            }
        },
        TASK_BEHAVIOUR_MERCHANDISER_TASKS{
            @Override
            public Integer getInt() {
                return 10;
            }
        };
        public abstract Integer getInt();
        /**
         * Reverse of getInt: for example, 3 gives TASK_BEHAVIOUR_SALES_ORDER. Any code outside 1
         * to 10 returns null, which leaves the task's behaviour unset. A new constant needs a case
         * here as well as its getInt override.
         */
        public static TaskBehaviour getFromInt(Integer integer){
            switch (integer){
                case 1: return TASK_BEHAVIOUR_CUSTOMER_INFO;
                case 2: return TASK_BEHAVIOUR_AUDIT;
                case 3: return TASK_BEHAVIOUR_SALES_ORDER;
                case 4: return TASK_BEHAVIOUR_VIEW_ORDERS;
                case 5: return TASK_BEHAVIOUR_CUSTOMER_LIBRARY;
                case 6: return TASK_BEHAVIOUR_COMMENT;
                case 7: return TASK_BEHAVIOUR_CUSTOMER_INFO_CONTACTS;
                case 8: return TASK_BEHAVIOUR_CUSTOMER_INFO_LOCATIONS;
                case 9: return TASK_BEHAVIOUR_ASSETS;
                case 10: return TASK_BEHAVIOUR_MERCHANDISER_TASKS;
            }
            return null;
        }
    }

    public DailyCallTaskClass(){
        taskId = null;
        taskTitle = null;
        taskBehaviour = null;
    }

    /**
     * Reads the fields in the same order writeToParcel writes them: a long id, then a string
     * title, then an int behaviour code.
     */
    DailyCallTaskClass(Parcel in){
        taskId = in.readLong();
        taskTitle = in.readString();
        taskBehaviour = TaskBehaviour.getFromInt(in.readInt());
    }

    /**
     * Expects a row with _id, task_title and task_behaviour columns; getColumnIndexOrThrow throws
     * IllegalArgumentException if any of them is missing. A stored code that getFromInt does not
     * know yields a null behaviour.
     */
    public DailyCallTaskClass(Cursor cursor){
        taskId = cursor.getLong(cursor.getColumnIndexOrThrow("_id"));
        taskTitle = cursor.getString(cursor.getColumnIndexOrThrow("task_title"));
        taskBehaviour = TaskBehaviour.getFromInt(cursor.getInt(cursor.getColumnIndexOrThrow("task_behaviour")));
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This order must match the Parcel constructor. The id and the behaviour code are written
        // as primitives, so both must be set before parcelling.
        dest.writeLong(taskId);
        dest.writeString(taskTitle);
        dest.writeInt(taskBehaviour.getInt());
    }

    /**
     * The column names match those the Cursor constructor reads, so a saved task reads back with
     * the same id, title and behaviour code.
     */
    public ContentValues getContentValues(){
        ContentValues values = new ContentValues();
        values.put("_id", taskId);
        values.put("task_title", taskTitle);
        values.put("task_behaviour", taskBehaviour.getInt());
        return values;
    }

    /**
     * Only audit, assets and merchandiser tasks count as compulsory; every other behaviour returns
     * false.
     */
    public Boolean taskCompulsory(){
        switch (taskBehaviour){
            case TASK_BEHAVIOUR_AUDIT:
            case TASK_BEHAVIOUR_ASSETS:
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                return true;
        }
        return false;
    }

    /**
     * Builds a task from a behaviour alone, using the behaviour code as the id. For example,
     * TASK_BEHAVIOUR_AUDIT gives taskId 2 and the audit title string. CUSTOMER_INFO_CONTACTS and
     * CUSTOMER_INFO_LOCATIONS have no case here, so their title stays null.
     */
    public static DailyCallTaskClass getTaskWithBehaviour(TaskBehaviour behaviour, Context context){
        DailyCallTaskClass taskClass = new DailyCallTaskClass();
        taskClass.taskId = (long) behaviour.getInt();
        switch (behaviour){
            case TASK_BEHAVIOUR_AUDIT:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_audit);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_INFO:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_customer_info);
                break;
            case TASK_BEHAVIOUR_COMMENT:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_comments);
                break;
            case TASK_BEHAVIOUR_SALES_ORDER:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_sales_orders);
                break;
            case TASK_BEHAVIOUR_VIEW_ORDERS:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_view_orders);
                break;
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_prep_info);
                break;
            case TASK_BEHAVIOUR_ASSETS:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_assets);
                break;
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                taskClass.taskTitle = context.getString(R.string.daily_call_task_title_tasks);
                break;
        }
        taskClass.taskBehaviour = behaviour;
        return taskClass;
    }

    /**
     * Returns the 36dp drawable for a behaviour. The contacts and locations sub-behaviours of
     * customer info have no case and return null, so callers must handle a missing icon.
     */
    public static Drawable getTaskIconWithBehaviour(TaskBehaviour behaviour, Context context){
        switch (behaviour){
            case TASK_BEHAVIOUR_CUSTOMER_INFO:
                return ContextCompat.getDrawable(context, R.drawable.ic_drawer_03_4_36dp);
            case TASK_BEHAVIOUR_ASSETS:
                return ContextCompat.getDrawable(context, R.drawable.ic_drawer_asset_36dp);
            case TASK_BEHAVIOUR_SALES_ORDER:
                return ContextCompat.getDrawable(context, R.drawable.ic_drawer_03_1_36dp);
            case TASK_BEHAVIOUR_AUDIT:
                return ContextCompat.getDrawable(context, R.drawable.ic_list_36dp);
            case TASK_BEHAVIOUR_VIEW_ORDERS:
                return ContextCompat.getDrawable(context, R.drawable.ic_order_list_36dp);
            case TASK_BEHAVIOUR_CUSTOMER_LIBRARY:
                return ContextCompat.getDrawable(context, R.drawable.ic_cloud_36dp);
            case TASK_BEHAVIOUR_COMMENT:
                return ContextCompat.getDrawable(context, R.drawable.ic_chat_36dp);
            case TASK_BEHAVIOUR_MERCHANDISER_TASKS:
                return ContextCompat.getDrawable(context, R.drawable.ic_tasks_white_36dp);
        }
        return null;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Lets Android rebuild tasks from a Parcel through the package-private Parcel constructor.
     */
    public static final Parcelable.Creator<DailyCallTaskClass> CREATOR = new Parcelable.Creator<DailyCallTaskClass>() {
        public DailyCallTaskClass createFromParcel(Parcel in) {
            return new DailyCallTaskClass(in);
        }

        public DailyCallTaskClass[] newArray(int size) {
            return new DailyCallTaskClass[size];
        }
    };
}
