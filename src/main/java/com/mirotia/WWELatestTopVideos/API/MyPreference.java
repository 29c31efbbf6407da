/*
 * Keeps the app's user profile, login flag, tokens and a device identifier as key/value pairs in
 * the private "WWEVIDEO" SharedPreferences file, with one put/get pair per key. Every setter
 * writes with commit(), so a value can be read back by any instance as soon as the setter returns.
 * Building an instance also makes sure a device id is stored: getDeviceUID returns the saved id if
 * there is one, or else derives an MD5 hex id from build, network and settings values, and the
 * constructor saves the result. logout wipes the whole file, device id included, so the next
 * instance derives the id again.
 */
package com.mirotia.WWELatestTopVideos.API;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.security.MessageDigest;

public class MyPreference {
    /**
     * Key names under which each value is stored in the preferences file; the getter and setter
     * for one value must use the same key.
     */
    private final String USER_ID = "user_id";
    private final String USER_NAME = "user_name";
    private final String USER_PICTURE = "user_picture";
    private final String USER_LOCAL_PICTURE = "user_local_picture";
    private final String USER_UNIQ_ID = "user_uniq_id";
    private final String LOGGEDIN_EMAIL = "loggedin_email";
    private final String DEVICE_ID = "device_id";
    private final String FIRST_TIME = "first_time";
    private final String IS_LOGIN = "is_login";
    private final String DEVICE_TOKEN = "device_token";
    private final String GENDER = "gender";
    private final String COUNTRY = "country";
    private final String CITY = "city";
    private final String STATE = "state";
    private final String FBTOKEN = "token";

    /**
     * Opened once in the constructor; every getter and setter reads or writes through it.
     */
    private SharedPreferences appPrefs;
    private Context context;

    /**
     * getDeviceUID reads DEVICE_ID through appPrefs, so appPrefs must be assigned before that
     * call. Once an id is saved, later instances get the same id back and write it again
     * unchanged.
     */
    public MyPreference(Context context) {
        this.context = context;
        appPrefs = context.getSharedPreferences("WWEVIDEO",
                Context.MODE_PRIVATE);
        String udid = getDeviceUID(context);
        putDeviceId(udid);
    }


    /**
     * Reads versionCode from the PackageManager entry for this app's own package name. A
     * NameNotFoundException is rethrown as an unchecked RuntimeException, so callers never have to
     * catch a checked exception.
     */
    public int getAppVersion(Context context) {
        try {
            PackageInfo packageInfo = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0);
            return packageInfo.versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            // should never happen
            throw new RuntimeException("Could not get package name: " + e);
        }

    }

    /**
     * Returns true only when the FIRST_TIME key exists, that is after putLoad has run and before
     * logout clears the file. The stored boolean value is never read.
     */
    public boolean isFirstTimeLoad() {
        if (appPrefs.contains(FIRST_TIME))
            return true;
        else
            return false;

    }

    /**
     * Sets the FIRST_TIME marker that isFirstTimeLoad tests for.
     */
    public void putLoad() {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean(FIRST_TIME, true);
        editor.commit();
    }

    /**
     * Calls AppConstant.removeCustomProgressDialog before it clears every stored value through
     * logout.
     */
    public void logoutAndClearData() {
        AppConstant.removeCustomProgressDialog();
        logout();
    }

    public void putFbToken(String token) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(FBTOKEN, token);
        e.commit();
    }

    public String getGetFbToken() {
        return appPrefs.getString(FBTOKEN, null);
    }

    /*
     * for clear all data
     */
    public void logout() {
        // Removes every key, including DEVICE_ID, FIRST_TIME and IS_LOGIN. After this, getters
        // return null, or false for isLogin, until the values are put again.
        appPrefs.edit().clear().commit();
    }

    public String getDeviceId() {
        return appPrefs.getString(DEVICE_ID, null);
    }

    /**
     * Each put method follows the same pattern: commit() writes to storage synchronously before it
     * returns. A null string passed to putString removes the key, so the matching getter returns
     * null.
     */
    public void putDeviceId(String deviceId) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(DEVICE_ID, deviceId);
        e.commit();
    }

    public String getDeviceToken() {
        return appPrefs.getString(DEVICE_TOKEN, null);
    }

    public void putDeviceToken(String deviceToken) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(DEVICE_TOKEN, deviceToken);
        e.commit();
    }

    public void putUserPicure(String userId) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(USER_PICTURE, userId);
        e.commit();
    }

    public String getUserPicture() {
        return appPrefs.getString(USER_PICTURE, null);
    }

    public void putUserLocalPicure(String userId) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(USER_LOCAL_PICTURE, userId);
        e.commit();
    }

    public String getUserLocalPicture() {
        return appPrefs.getString(USER_LOCAL_PICTURE, null);
    }

    public void putUserId(String userId) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(USER_ID, userId);
        e.commit();
    }

    public String getUserId() {
        return appPrefs.getString(USER_ID, null);
    }

    public void putUserEmail(String loggedin_email) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(LOGGEDIN_EMAIL, loggedin_email);
        e.commit();
    }

    public String getUserEmail() {
        return appPrefs.getString(LOGGEDIN_EMAIL, null);
    }

    public void putUserUniqId(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(USER_UNIQ_ID, loggedin_type);
        e.commit();
    }

    public String getUserUniqId() {
        return appPrefs.getString(USER_UNIQ_ID, null);
    }

    public void putUserName(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(USER_NAME, loggedin_type);
        e.commit();
    }

    public String getUserName() {
        return appPrefs.getString(USER_NAME, null);
    }

    /**
     * Defaults to false when nothing has been stored, for example after logout.
     */
    public boolean isLogin() {
        return appPrefs.getBoolean(IS_LOGIN, false);
    }

    public void setLogin(boolean login) {
        SharedPreferences.Editor editor = appPrefs.edit();
        editor.putBoolean(IS_LOGIN, login);
        editor.commit();
    }

    public void putstate(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(STATE, loggedin_type);
        e.commit();
    }

    public String getstate() {
        return appPrefs.getString(STATE, null);
    }

    public void putcity(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(CITY, loggedin_type);
        e.commit();
    }

    public String getcity() {
        return appPrefs.getString(CITY, null);
    }

    public void putcountry(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(COUNTRY, loggedin_type);
        e.commit();
    }

    public String getcountry() {
        return appPrefs.getString(COUNTRY, null);
    }

    public void putgender(String loggedin_type) {
        SharedPreferences.Editor e = appPrefs.edit();
        e.putString(GENDER, loggedin_type);
        e.commit();
    }

    public String getgender() {
        return appPrefs.getString(GENDER, null);
    }


    //for getting device id

    public String getDeviceUID(Context context) {
        String m_szUniqueID;
        // A saved id wins, so the id stays stable across calls until logout clears it.
        if (getDeviceId() != null) {
            m_szUniqueID = getDeviceId();
        } else {
            WifiManager m_wm = (WifiManager)
                    context.getSystemService(Context.WIFI_SERVICE);
            // Each Build field adds one digit, the field's length mod 10. For example, a BOARD
            // string of length 7 adds "7" and one of length 12 adds "2". With the leading "35",
            // the thirteen fields give a 15-character string.
            String m_szDevIDShort = "35" + Build.BOARD.length() % 10
                    + Build.BRAND.length() % 10 + Build.CPU_ABI.length() % 10
                    + Build.DEVICE.length() % 10 + Build.DISPLAY.length() % 10
                    + Build.HOST.length() % 10 + Build.ID.length() % 10
                    + Build.MANUFACTURER.length() % 10
                    + Build.MODEL.length() % 10 + Build.PRODUCT.length() % 10
                    + Build.TAGS.length() % 10 + Build.TYPE.length() % 10
                    + Build.USER.length() % 10;
            String m_szAndroidID = Settings.Secure.getString(
                    context.getContentResolver(), Settings.Secure.ANDROID_ID);
            // Appends the MAC address string from the current Wi-Fi connection info whenever the
            // Wi-Fi service is available.
            if (m_wm != null) {
                m_szDevIDShort = m_szDevIDShort
                        + m_wm.getConnectionInfo().getMacAddress();
            }
            // Java string concatenation turns a null ANDROID_ID into the text "null", so the
            // joined string is never null at this point.
            String m_szLongID = m_szDevIDShort + m_szAndroidID;

            System.out.println("m_szLongID " + m_szLongID);
            if (TextUtils.isEmpty(m_szLongID)) {
                TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
                String imsi = mTelephonyMgr.getSubscriberId();
                String imei = mTelephonyMgr.getDeviceId();
                m_szLongID = imei + imsi;
            }

            // MD5 hashes the joined id string into a 16-byte digest.
            MessageDigest m = null;
            try {
                m = MessageDigest.getInstance("MD5");
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            m.update(m_szLongID.getBytes(), 0, m_szLongID.length());
            byte p_md5Data[] = m.digest();
            m_szUniqueID = new String();
            // Masking with 0xFF turns each signed byte into a value from 0 to 255. Values of 15 or
            // below get a leading "0", so each byte becomes exactly two hex characters. For
            // example, byte 10 gives "0a" and byte -1 gives "ff".
            for (int i = 0; i < p_md5Data.length; i++) {
                int b = (0xFF & p_md5Data[i]);
                if (b <= 0xF)
                    m_szUniqueID += "0";
                m_szUniqueID += Integer.toHexString(b);
            }
            // The result is 32 upper-case hex characters. The constructor stores this as
            // DEVICE_ID.
            m_szUniqueID = m_szUniqueID.toUpperCase();
        }
        return m_szUniqueID;
    }
}
