/*
 * Static helpers used by the networking and payment code. They turn key=value strings and JSON
 * text into JSONObjects and classify the SIM operator into a code from 0 to 3. They also check SIM
 * and network readiness, read the app's version code and channel meta-data, hash a string to
 * lowercase MD5 hex, and drain an InputStream into one string. The methods share no state. Every
 * failure is caught inside and becomes a default result (an empty or partial object, null, 0,
 * false or an empty string) instead of an exception.
 */
package com.jallatro.net;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.security.MessageDigest;

import org.json.JSONObject;

public final class AppUtils {
    public static JSONObject parseParams(String params, String split) {
        JSONObject json = new JSONObject();
        try {
            // split takes a regular expression, so a separator such as | must be escaped, or every
            // character becomes its own entry.
            String[] arr = params.split(split);
            for (int i = 0; i < arr.length; i++) {
                String[] arr2 = arr[i].split("=");
                // The value is everything after the first =, so a=1&b=x=y split on & gives a→1 and
                // b→x=y, and a repeated key keeps its last value. An entry with no = makes
                // substring run past its end, the catch ends the loop, and the object holds only
                // the entries before it.
                json.put(arr2[0], arr[i].substring(arr2[0].length() + 1));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return json;
    }

    public static JSONObject parseJson(String params) {
        JSONObject json = null;
        try {
            if (params != null) {
                // Returns null both for null input and for text that is not a JSON object.
                json = new JSONObject(params);
            }
        } catch (Exception e) {
        }
        return json;
    }

    public static int getSimOperatorType(Context context) {
        int code = 0;
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        String simOperator = tm.getSimOperator();
        if (simOperator != null) {
            // Code 1 is a substring match on any of these three values, while codes 2 and 3 need
            // an exact match. Any other value, or a null operator, leaves the code at 0.
            if (simOperator.indexOf("46000") >= 0
                    || simOperator.indexOf("46002") >= 0
                    || simOperator.indexOf("46007") >= 0) {
                // 中国移动
                code = 1;
            } else if (simOperator.equals("46001")) {// 中国联通
                code = 2;
            } else if (simOperator.equals("46003") || simOperator.equals("46005")
                    || simOperator.equals("46011")) {// 中国电信
                code = 3;
            }
        }
        return code;
    }

    public static boolean isSimReady(Context context) {
        TelephonyManager tm = (TelephonyManager) context
                .getSystemService(Context.TELEPHONY_SERVICE);
        // Only the ready state counts; absent, locked or unknown SIM states all give false.
        return tm.getSimState() == TelephonyManager.SIM_STATE_READY;
    }

    public static boolean isNetworkAvailable(Context context) {
        try {
            ConnectivityManager connec = (ConnectivityManager) context
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo ni = connec.getActiveNetworkInfo();
            // A network that exists but is still connecting counts as unavailable, and any
            // exception from the lookup also gives false.
            if (ni != null && ni.isConnected()) {
                return true;
            } else {
                return false;
            }
        } catch (Exception e) {
            return false;
        }
    }

    public static int getVersionCode(Context context) {
        PackageManager manager = context.getPackageManager();
        int code = 0;
        try {
            PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
            // Stays 0 if the lookup of the app's own package fails.
            code = info.versionCode;
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return code;
    }

    public static String md5(String val) {
        MessageDigest md;
        try {
            md = MessageDigest.getInstance("MD5");
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
        // Each char is cut to its low 8 bits rather than encoded as UTF-8, so only characters
        // below 256 hash as their byte values.
        char[] chars = val.toCharArray();
        byte[] bytes = new byte[chars.length];
        for (int i = 0; i < chars.length; i++) {
            bytes[i] = (byte) chars[i];
        }
        byte[] md5Bytes = md.digest(bytes);
        StringBuffer hexValue = new StringBuffer();
        for (int i = 0; i < md5Bytes.length; i++) {
            // Masking turns a negative byte such as -1 into 255. Values under 16 get a leading
            // zero, so 0x0a prints as 0a and the result is always 32 lowercase hex digits.
            int val2 = md5Bytes[i] & 0xff;
            if (val2 < 16) {
                hexValue.append("0");
            }
            hexValue.append(Integer.toHexString(val2));
        }
        return hexValue.toString();
    }

    /**
     * 渠道号，取自应用的meta-data "channel"，没有时为0
     */
    public static int getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(
                    context.getPackageName(), PackageManager.GET_META_DATA);
            // metaData is null when the manifest declares no meta-data at all.
            if (info.metaData != null) {
                return info.metaData.getInt("channel", 0);
            }
        } catch (NameNotFoundException e) {
            e.printStackTrace();
        }
        return 0;
    }

    public static String readStream(InputStream is) {
        StringBuilder sb = new StringBuilder();
        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        try {
            String next;
            // readLine drops line terminators, so lines are joined with nothing between them;
            // bytes are decoded with the platform default charset.
            while ((next = reader.readLine()) != null) {
                sb.append(next);
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The caller's stream is closed here in every case, so it must not be used after
                // this call. A read error returns whatever text was gathered before it.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }
}
