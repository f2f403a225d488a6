/*
 * Gathers device identifiers and environment details: two hashed IDs kept in SPUtil, the raw build
 * string they come from, carrier name, time-zone offset, locale, IMEI, SIM country and Android ID.
 * getUUID and getDid share one recipe: read the serial, falling back to Build.SERIAL when
 * Build.getSerial throws, append the pipe-joined Build fields, and hash the string with
 * UUID.nameUUIDFromBytes. Each stores its result, so later calls return the stored value without
 * recomputing. getIMEI and getCountry check READ_PHONE_STATE first and return "" or null
 * respectively when it is missing.
 */
package com.drarivik.rescueapp.utils;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.ContextCompat;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.Field;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

public class DeviceUtil {
    private static final String SP_KEY_DID = "sp_did";
    private static final String SP_KEY_UUID = "sp_device_uuid";
    /**
     * Returned by defaultValue in place of a null or empty string.
     */
    private static final String DEFAULT_VALUE = "";

    public static String getUUID() {
        // Once stored, this value is returned for as long as the app's stored data lasts.
        if (SPUtil.contains(SP_KEY_UUID)) {
            return (String) SPUtil.get(SP_KEY_UUID, "null_uuid");
        }

        StringBuilder builder = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                // On Oreo and later getSerial needs phone-state permission and throws without it;
                // any throwable falls back to the static Build.SERIAL.
                builder.append(Build.getSerial());
            } catch (Throwable throwable) {
                builder.append(Build.SERIAL);
            }
        } else {
            builder.append(Build.SERIAL);
        }
        // The current time is appended straight after PRODUCT, so each newly generated UUID
        // differs even on the same device; only the stored copy keeps it stable.
        builder.append("|" + Build.MODEL).append("|").append(Build.MANUFACTURER)
                .append("|").append(Build.BOARD)
                .append("|").append(Build.BRAND)
                .append("|").append(Build.DEVICE)
                .append("|").append(Build.HARDWARE)
                .append("|").append(Build.ID)
                .append("|").append(Build.PRODUCT)
                .append(System.currentTimeMillis());
        String baseInfo = builder.toString();
        // nameUUIDFromBytes gives a name-based (MD5, type 3) UUID, so equal input strings always
        // yield equal IDs; getBytes uses the platform default charset.
        String uuid = UUID.nameUUIDFromBytes(baseInfo.getBytes()).toString();

        SPUtil.put(SP_KEY_UUID, uuid);
        return uuid;
    }

    /**
     * Same recipe as getUUID but without the timestamp, so if the stored value is lost it is
     * recomputed to the same ID as long as the serial and Build fields are unchanged.
     */
    public static String getDid() {
        if (SPUtil.contains(SP_KEY_DID)) {
            return (String) SPUtil.get(SP_KEY_DID, "null_did");
        }
        StringBuilder builder = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                builder.append(Build.getSerial());
            } catch (Throwable throwable) {
                builder.append(Build.SERIAL);
            }
        } else {
            builder.append(Build.SERIAL);
        }
        builder.append("|" + Build.MODEL).append("|").append(Build.MANUFACTURER)
                .append("|").append(Build.BOARD)
                .append("|").append(Build.BRAND)
                .append("|").append(Build.DEVICE)
                .append("|").append(Build.HARDWARE)
                .append("|").append(Build.ID)
                .append("|").append(Build.PRODUCT);
        String baseInfo = builder.toString();
        String did = UUID.nameUUIDFromBytes(baseInfo.getBytes()).toString();

        SPUtil.put(SP_KEY_DID, did);
        return did;
    }

    /**
     * Returns the unhashed string that getDid hashes, rebuilt on each call and never stored.
     */
    public static String getDevInfo() {
        StringBuilder builder = new StringBuilder();
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            try {
                builder.append(Build.getSerial());
            } catch (Throwable throwable) {
                builder.append(Build.SERIAL);
            }
        } else {
            builder.append(Build.SERIAL);
        }
        builder.append("|" + Build.MODEL).append("|").append(Build.MANUFACTURER)
                .append("|").append(Build.BOARD)
                .append("|").append(Build.BRAND)
                .append("|").append(Build.DEVICE)
                .append("|").append(Build.HARDWARE)
                .append("|").append(Build.ID)
                .append("|").append(Build.PRODUCT);
        return builder.toString();
    }

    public static String getCarrier(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String carrier = manager != null ? manager.getNetworkOperatorName() : "";
        // A missing TelephonyManager, a null name or an empty name all give "".
        return carrier != null && carrier.length() != 0 ? carrier : "";
    }

    public static int getTimezoneOffset() {
        TimeZone tz = TimeZone.getDefault();
        Date date = new Date();
        // getOffset includes daylight saving at the current instant; the milliseconds are turned
        // into minutes, e.g. UTC+8 gives 28,800,000 / 60,000 = 480, and zones west of UTC give
        // negative values.
        return tz.getOffset(date.getTime()) / (60 * 1000);
    }

    public static String getLocale() {
        Locale l = Locale.getDefault();
        // Joins language and country, e.g. "zh_CN"; a locale without a country gives a trailing
        // underscore such as "en_".
        return l.getLanguage() + "_" + l.getCountry();
    }

    public static String getIMEI(Context context) {
        int permissionGranted =
                ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        // Without READ_PHONE_STATE this returns "" instead of calling getDeviceId, which would
        // throw SecurityException; from Android 10 on it throws even with it, and "" is returned.
        if (permissionGranted != PackageManager.PERMISSION_GRANTED) {
            return "";
        } else {
            try {
                String deviceId = getTelephonyManager(context).getDeviceId();
                return deviceId != null ? deviceId : "";
            } catch (SecurityException e) {
                return "";
            }
        }
    }

    public static String getCountry(Context context) {
        int permissionGranted =
                ContextCompat.checkSelfPermission(context, "android.permission.READ_PHONE_STATE");
        // Unlike the other getters this returns null, not "", when the permission is missing.
        return permissionGranted != PackageManager.PERMISSION_GRANTED
                ? null
                : getTelephonyManager(context).getSimCountryIso();
    }

    public static String getAndroidID(Context context) {
        Field androidId;
        try {
            // Looks up the ANDROID_ID constant by reflection and returns "" when the field is not
            // declared on this platform.
            androidId = Settings.Secure.class.getDeclaredField("ANDROID_ID");
        } catch (NoSuchFieldException e) {
            return "";
        }

        if (androidId == null) {
            return "";
        }

        return getAndroidIDNormal(context);
    }

    private static void saveToSD(String filestr, String text) {
        String path = Environment.getExternalStorageDirectory().getAbsolutePath();
        File file = new File(path, text);
        if (!file.exists()) {
            try {
                OutputStreamWriter fos = new OutputStreamWriter(new FileOutputStream(file), "utf-8");
                try {
                    fos.write(filestr);
                    fos.flush();
                    fos.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            } catch (UnsupportedEncodingException e) {
                e.printStackTrace();
            } catch (FileNotFoundException e) {
                e.printStackTrace();
            }
        }

    }

    private static String getAndroidIDNormal(Context context) {
        try {
            // Any throwable from the settings lookup, and a null or empty result, all give "".
            return defaultValue(Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID));
        } catch (Throwable t) {
            return "";
        }
    }

    private static TelephonyManager getTelephonyManager(Context context) {
        return (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
    }

    private static String defaultValue(String value) {
        return TextUtils.isEmpty(value) ? DEFAULT_VALUE : value;
    }

}
