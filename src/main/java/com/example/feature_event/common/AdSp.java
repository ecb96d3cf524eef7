/*
 * Keeps a persisted display count per ad type in a private preferences file, keyed by the prefix
 * ad plus the numeric type.
 */
package com.example.feature_event.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

public class AdSp {
    public static final String AD = "ad";
    private static SharedPreferences getSharedPreferences(Context context){
        return context.getApplicationContext().getSharedPreferences("AD_PROPERTY_FILE", Context.MODE_PRIVATE);
    }
    /**
     * Reads the current count, writes it plus one, then logs the new value; with REWARD and a
     * stored 2, key ad0 becomes 3.
     */
    public static void setADShowNum(Context context,int adType){
        getSharedPreferences(context).edit().putInt(AD+adType,getADShowNum(context,adType)+1).apply();
        Log.d("ads","---广告类型0j2b3n5s---"+adType+"--次数--"+getADShowNum(context,adType));
    }
    public static int getADShowNum(Context context,int adType){
        return getSharedPreferences(context).getInt(AD+adType,0);
    }

    public static interface AdType{
        int REWARD = 0;
        int INTERSTITIAL = 1;
        int BANNER = 2;
        int NATIVE = 3;
        int INTERSPAGE = 4;
        int SPLASH = 5;
    }
}
