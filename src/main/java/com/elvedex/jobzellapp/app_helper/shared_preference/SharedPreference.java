/*
 * Stores and reads app data as key-value pairs in one private SharedPreferences file, using the
 * public key constants below. Objects are written as Gson JSON strings and read back with loadData
 * into a class the caller supplies. Strings and ints are stored as they are and read with
 * loadStringData and loadIntData. Every write and removal is committed synchronously before the
 * method returns. A value must be read with the method that matches how it was written.
 */
package com.elvedex.jobzellapp.app_helper.shared_preference;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.google.gson.Gson;

public class SharedPreference {
    // region Constants
    private static final String SP_NAME = "ELVEDEX_DATA";
    public static final String SP_DEVICE_TOKEN = "device_token";
    public static final String SP_COUNTRIES_LIST = "countries_list";
    public static final String SP_INDUSTRIES_LIST = "industries_list";
    public static final String SP_JOB_ROLES_LIST = "job_roles_list";
    public static final String SP_CURRENCIES_LIST = "currencies_list";
    public static final String SP_LANGUAGES_LIST = "languages_list";
    public static final String SP_MESSAGES_INBOX = "messages_inbox";
    public static final String SP_MESSAGES_SENT = "messages_sent";
    public static final String SP_MESSAGES_TRASH = "messages_trash";
    public static final String SP_PENDING_PROFILE_ID = "pending_profile_id";
    public static final String SP_PENDING_PROFILE_ACTIVITY_NAME = "pending_profile_activity_name";
    public static final String SP_COMPETITION_MSG_CANCEL_COUNT = "competition_msg_cancel_count";
    public static final String SP_COMPANY_SIZES_LIST = "company_sizes_list";
    public static final String SP_COMPANY_TYPES_LIST = "company_types_list";
    public static final String SP_COURSE_TYPES_LIST = "course_types_list";
    public static final String SP_COURSE_FIELDS_LIST = "course_fields_list";
    public static final String SP_COURSE_CERTIFICATIONS_LIST = "course_certifications_list";
    public static final String SP_DESIGNED_FOR_LIST = "designed_list";
    public static final String SP_COURSE_PRICES_LIST = "course_prices_list";
    public static final String SP_EMPLOYMENT_TYPE_LIST = "employment_type_list";
    public static final String SP_DEGREE_LIST = "degree_list";
    public static final String SP_CAREER_LEVEL_LIST = "career_level_list";
    public static final String SP_SALARIES_LIST = "salaries_list";
    public static final String SP_VERSIONS_RESPONSE = "versions_response";
    public static final String SP_USER_INFO = "userInfo";
    public static final String SP_LOGIN_REQUEST = "login_request";
    public static final String SP_REGISTER_STEP1 = "register_step1";
    // endregion
    // region Methods
    public static void saveData(Context context, String key, Object value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, new Gson().toJson(value));
        editor.commit();
    }

    public static void saveData(Context context, String key, String value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putString(key, value);
        editor.commit();
    }

    public static void saveData(Context context, String key, int value) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.putInt(key, value);
        editor.commit();
    }

    /**
     * Returns null when the key is absent. Otherwise the stored JSON is logged and parsed into
     * className, and the caller must cast the result. A stored value that doesn't fit className
     * can make Gson throw.
     */
    public static Object loadData(Context context, String key, Class<?> className) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        Gson gson = new Gson();
        Object mData = null;
        String mString = sharedPreferences.getString(key, null);

        if (mString != null) {
            Log.e("CACHED " + key, mString);
            mData = gson.fromJson(mString, className);
        }

        return mData;
    }

    public static String loadStringData(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // Returns null for a missing key; an object saved through saveData(Object) comes back as
        // its raw JSON text.
        String result = sharedPreferences.getString(key, null);

        return result;
    }

    public static int loadIntData(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        // A missing key gives 0, so a stored 0 and an absent key look the same. A key that holds a
        // string makes getInt throw ClassCastException.
        int result = sharedPreferences.getInt(key, 0);

        return result;
    }

    public static void removeSharedPref(Context context, String key) {
        SharedPreferences sharedPreferences = context.getSharedPreferences(SP_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();

        editor.remove(key);
        editor.commit();
    }

    /**
     * Clears the cached lookup lists and the three message folders, with one commit per key. The
     * device token, pending profile keys, competition cancel count, versions response, user info,
     * login request and register step keys are left in place.
     */
    public static void removeLists(Context context) {
        removeSharedPref(context, SP_COUNTRIES_LIST);
        removeSharedPref(context, SP_INDUSTRIES_LIST);
        removeSharedPref(context, SP_JOB_ROLES_LIST);
        removeSharedPref(context, SP_CURRENCIES_LIST);
        removeSharedPref(context, SP_LANGUAGES_LIST);
        removeSharedPref(context, SP_MESSAGES_INBOX);
        removeSharedPref(context, SP_MESSAGES_SENT);
        removeSharedPref(context, SP_MESSAGES_TRASH);
        removeSharedPref(context, SP_COMPANY_SIZES_LIST);
        removeSharedPref(context, SP_COMPANY_TYPES_LIST);
        removeSharedPref(context, SP_COURSE_TYPES_LIST);
        removeSharedPref(context, SP_COURSE_FIELDS_LIST);
        removeSharedPref(context, SP_COURSE_CERTIFICATIONS_LIST);
        removeSharedPref(context, SP_DESIGNED_FOR_LIST);
        removeSharedPref(context, SP_COURSE_PRICES_LIST);
        removeSharedPref(context, SP_EMPLOYMENT_TYPE_LIST);
        removeSharedPref(context, SP_DEGREE_LIST);
        removeSharedPref(context, SP_CAREER_LEVEL_LIST);
        removeSharedPref(context, SP_SALARIES_LIST);
    }
    // endregion
}
