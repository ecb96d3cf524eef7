/*
 * Stores remotely supplied ad settings in the private preferences file "_ad_spf" and answers
 * placement questions from them. initRemoteConfig copies rates, id lists, thresholds and switches
 * from a BeanRemoteConfig. The readers here then use those values, but each supplies its own
 * default, so a call before initRemoteConfig gets that default. The recorders keep impression and
 * click counters in the same file. Each per-id recording recomputes a stored click-through ratio,
 * which getPositionCacheId uses to choose among comma-separated ids. Most keys are a placement key
 * with a suffix appended, while the reward counters use a separate preferences file.
 */
package com.library.feature_util;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.example.feature_event.EventManager;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

import org.json.JSONObject;

public class SPFUtil {
    /**
     * Every method except the reward counter pair opens this file, so all composed keys share one
     * namespace and must not collide.
     */
    private static final String spf_name = "_ad_spf";

    //    比赛结束后下一关
    public static final String KEY_NATIVE_MATCH_NEXT = "key_id_n_match_next";
    //    比赛结束-退出
    public static final String KEY_NATIVE_MATCH_QUIT = "key_id_n_match_quit";
    //    比赛进行-重开
    public static final String KEY_NATIVE_MATCH_RESTART = "key_id_n_match_restart";
    //    比赛结束后关闭
    public static final String KEY_NATIVE_MATCH_CLOSE = "key_id_n_match_close";
    //    主界面编辑按钮
    public static final String KEY_NATIVE_MAIN_EDIT = "key_id_n_match_edit";
    //    主界面设置按钮
    public static final String KEY_NATIVE_MAIN_SETTING = "key_id_n_match_setting";
    //    主界面皮肤选择
    public static final String KEY_NATIVE_MAIN_CHAR_SEL = "key_id_n_match_char_sel";
    //道具奖励
    public static final String KEY_NATIVE_TOOL_REWARD = "key_id_n_tool_reward";
    //    备用id
    public static final String KEY_NATIVE_BACK_UP = "key_id_n_backup";

    public static final String KEY_NATIVE_BANNER = "key_id_native_banner";
    //    ======================================   插屏
    public static final String KEY_INTER = "key_id_inter";
    //视频广告id
    public static final String KEY_REWARD = "key_id_reward";
    //开屏广告id
    public static final String KEY_SPLASH = "key_id_splash";

    /**
     * Set by initRemoteConfig to whether the installed version code is at most aev; read back with
     * getBooleanValue.
     */
    public static final String KEY_ALL_AD_ENABLE = "key_all_ad_enable";
    private static final String SUFFIX_AD_ENABLE = "_enabled";
    private static final String SUFFIX_ID = "_id";
    /**
     * When stored as true for a placement, getPositionCacheId takes the first id of its list
     * without checking any ratio.
     */
    private static final String SUFFIX_AD_IGNORE_CTR = "_ignore_ctr";
    /**
     * Current ratio key: placement key, this suffix, then the ad id, so each id in a list keeps
     * its own ratio.
     */
    private static final String SUFFIX_CTR_CUR = "_ctr_cur_";
    /**
     * Expected ratio key is per placement only, with no id appended; getAdIdExceptCtr defaults it
     * to 0.3.
     */
    private static final String SUFFIX_CTR_EXCEPT = "_ctr_except_";
    public static final String SUFFIX_FSR = "_fsr";
    /**
     * Click and impression suffixes serve two key shapes: adType plus suffix for type-wide
     * counters, and pos plus suffix plus id for per-id counters.
     */
    private static final String SUFFIX_CLICK = "_click_";
    private static final String SUFFIX_IM = "_im_";
    /**
     * Per-placement native impression counter, read with default 1 by needShot and needDefense.
     */
    private static final String SUFFIX_IM_NATIVE = "_im_native";

    private static final String SUFFIX_DE_NATIVE = "_defense_native";
    private static final String KEY_NATIVE_IM_V3 = "key_native_im_v3";
    private static final String KEY_FSR_V2 = "key_fsr_v2";

    /**
     * Holds a comma-separated list of counter values at which needShot answers true.
     */
    private static final String SUFFIX_SHOT = "_shot";
    public static final String KEY_FCR_FINISH_CONTINUE = "key_fcr_finish_continue";
    public static final String KEY_FCR_FINISH_CLOSE = "key_fcr_finish_close";
    public static final String KEY_FCR_REVIVE_CLOSE = "key_fcr_revive_close";
    public static final String KEY_AD_TYPE_NATIVE = "key_ad_type_native";
    public static final String KEY_AD_TYPE_REWARD = "key_ad_type_reward";
    /**
     * The cache holds the unused part of a batch of random draws; the bound sets batch length and
     * draw range.
     */
    private static final String KEY_RANDOM_CACHE = "key_random_cache";
    private static final String KEY_RANDOM_BOUND = "key_random_bound";
    /**
     * Shared by every needShowFcV2 call to refill the draw cache.
     */
    private static final Random random = new Random();

    //皮肤默认选择
    public static final String KEY_DECOR_DEFAULT_SEL = "key_decor_default_sel";

    //激励道具类型，消耗次数
    public static final String KEY_CHAR_REWARD_REMAIN_CNT = "key_char_reward_remain_cnt";
    /**
     * These reward counter keys go to the separate file read by getRewardCnt and setRewardCnt.
     */
    public static final String KEY_DIY_REWARD_REMAIN_CNT = "key_diy_reward_remain_cnt";

    /**
     * Returns dValue when the key has never been written.
     */
    public static int getRewardCnt(Context context, String key, int dValue) {
        return context.getSharedPreferences("spf_oppo_reward", Context.MODE_PRIVATE).getInt(key, dValue);
    }

    public static void setRewardCnt(Context context, String key, int value) {
        context.getSharedPreferences("spf_oppo_reward", Context.MODE_PRIVATE).edit().putInt(key, value).apply();
    }

    /**
     * Bean fields that were never set arrive as 0 or null and are written as is. A null id list
     * passed to putString removes that key, so getPositionCacheId then returns null.
     */
    public static void initRemoteConfig(Context context, BeanRemoteConfig remoteConfig) {
        int adEnableMaxVersionCode = remoteConfig.aev;
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = spf.edit();
        // Example: installed version 12 with aev 10 stores false, and with aev 12 stores true.
        editor.putBoolean(KEY_ALL_AD_ENABLE, Util.getPackageVersionCode(context) <= adEnableMaxVersionCode);
        // Each apply() here writes everything queued on this editor so far, including the flag
        // above. The puts after the last of these calls are written by the apply() at the end.
        editor.putInt(KEY_NATIVE_MATCH_CLOSE + SUFFIX_FSR, remoteConfig.n_match_close_fsr).apply();
        editor.putInt(KEY_NATIVE_MATCH_NEXT + SUFFIX_FSR, remoteConfig.n_match_next_fsr).apply();
        editor.putInt(KEY_NATIVE_MAIN_EDIT + SUFFIX_FSR, remoteConfig.n_main_edit_fsr).apply();
        editor.putInt(KEY_NATIVE_MAIN_SETTING + SUFFIX_FSR, remoteConfig.n_main_setting_fsr).apply();
        editor.putInt(KEY_NATIVE_MAIN_CHAR_SEL + SUFFIX_FSR, remoteConfig.n_main_char_sel_fsr).apply();
        editor.putInt(KEY_NATIVE_MATCH_QUIT + SUFFIX_FSR, remoteConfig.n_match_quit_fsr).apply();
        editor.putInt(KEY_NATIVE_MATCH_RESTART + SUFFIX_FSR, remoteConfig.n_match_restart_fsr).apply();
        editor.putInt(KEY_NATIVE_TOOL_REWARD + SUFFIX_FSR, remoteConfig.n_tool_reward_fsr).apply();
        //id
        editor.putString(KEY_INTER + SUFFIX_ID, remoteConfig.inter_idList);
        editor.putString(KEY_REWARD + SUFFIX_ID, remoteConfig.reward_idList);
        editor.putString(KEY_SPLASH + SUFFIX_ID, remoteConfig.splash_idList);
        editor.putString(KEY_NATIVE_BACK_UP + SUFFIX_ID, remoteConfig.n_back_up_idList);
        // An id value may be one id or a comma-separated list; getPositionCacheId splits it on
        // commas.
        editor.putString(KEY_NATIVE_MATCH_CLOSE + SUFFIX_ID, remoteConfig.n_match_close_idList);
        editor.putString(KEY_NATIVE_MATCH_NEXT + SUFFIX_ID, remoteConfig.n_match_next_idList);
        editor.putString(KEY_NATIVE_MAIN_EDIT + SUFFIX_ID, remoteConfig.n_main_edit_idList);
        editor.putString(KEY_NATIVE_MAIN_SETTING + SUFFIX_ID, remoteConfig.n_main_setting_idList);
        editor.putString(KEY_NATIVE_MAIN_CHAR_SEL + SUFFIX_ID, remoteConfig.n_main_char_sel_idList);
        editor.putString(KEY_NATIVE_MATCH_QUIT + SUFFIX_ID, remoteConfig.n_match_quit_idList);
        editor.putString(KEY_NATIVE_MATCH_RESTART + SUFFIX_ID, remoteConfig.n_match_restart_idList);
        editor.putString(KEY_NATIVE_TOOL_REWARD + SUFFIX_ID, remoteConfig.n_tool_reward_idList);

        //fakeClose
        editor.putInt(KEY_FCR_FINISH_CONTINUE, remoteConfig.fc_finish_continue);
        // Stored under the bare keys, which getFCRRate reads back with default 0.
        editor.putInt(KEY_FCR_FINISH_CLOSE, remoteConfig.fc_finish_close);
        editor.putInt(KEY_FCR_REVIVE_CLOSE, remoteConfig.fc_finish_revive_close);

        //一些开关
        editor.putString(KEY_NATIVE_MATCH_CLOSE + SUFFIX_SHOT, remoteConfig.nMatchCloseShoot);
        // needDefense compares the native impression counter of this placement against this
        // threshold.
        editor.putInt(KEY_NATIVE_MATCH_CLOSE + SUFFIX_DE_NATIVE, remoteConfig.nMatchCloseDefense);
        // This always overwrites, so an unset bean field stores 0 and the default of 1 in
        // getDecorDefaultSel no longer applies.
        editor.putInt(KEY_DECOR_DEFAULT_SEL, remoteConfig.decorDefaultSel);

        // The stored bound is read with the new bound as default, so on the first run the two
        // compare equal and nothing is cleared. If the bound changes, for example from 3 to 5, the
        // leftover draws made under 3 are dropped and needShowFcV2 builds a batch of 5.
        int bound = spf.getInt(KEY_RANDOM_BOUND, remoteConfig.randomBound);
        if (bound != remoteConfig.randomBound) {
            editor.putString(KEY_RANDOM_CACHE, "");
        }
        editor.putInt(KEY_RANDOM_BOUND, remoteConfig.randomBound);

        // needShowFcV2 multiplies the bound by this rate to get its threshold.
        editor.putFloat(KEY_FSR_V2, remoteConfig.fcSr_v2);

        editor.apply();
    }

    /**
     * Increments the type-wide impression counter and reports an event named after the running
     * count, so a third native impression reports "native3". Matching is case-insensitive, and
     * other types are only counted.
     */
    public static void recordAdTypeIm(Context context, String adType) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = adType + SUFFIX_IM;
        int value = spf.getInt(key, 0) + 1;
        spf.edit().putInt(key, value).apply();
        if (adType.equalsIgnoreCase(KEY_AD_TYPE_NATIVE)) {
            EventManager.instance.reportCustomEvent("native" + value, null);
        } else if (adType.equalsIgnoreCase(KEY_AD_TYPE_REWARD)) {
            EventManager.instance.reportCustomEvent("reward" + value, null);
        }
    }

    /**
     * Reads the type-wide impression count first so the plain "native_click" or "reward_click"
     * event can carry it as im_cnt. An exception while building the JSON is swallowed, and the
     * counter has already been saved by then.
     */
    public static void recordAdTypeClick(Context context, String adType) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = adType + SUFFIX_CLICK;
        int cur = spf.getInt(key, 0);
        int im = spf.getInt(adType + SUFFIX_IM, 0);
        int value = cur + 1;
        spf.edit().putInt(key, value).apply();
        if (adType.equalsIgnoreCase(KEY_AD_TYPE_NATIVE)) {
            EventManager.instance.reportCustomEvent("native_click" + value, null);

            try {
                JSONObject jo = new JSONObject();
                jo.put("im_cnt", im);
                EventManager.instance.reportCustomEvent("native_click", jo);
            } catch (Exception e) {

            }

        } else if (adType.equalsIgnoreCase(KEY_AD_TYPE_REWARD)) {
            EventManager.instance.reportCustomEvent("reward_click" + value, null);

            try {
                JSONObject jo = new JSONObject();
                jo.put("im_cnt", im);
                EventManager.instance.reportCustomEvent("reward_click", jo);
            } catch (Exception e) {

            }
        }
    }

    public static boolean getAdEnableValue(Context context, String posKey, boolean defaultValue) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        // Appends "_enabled" to the placement key; the caller's default is returned when the key
        // is absent.
        String key = posKey + SUFFIX_AD_ENABLE;
        return spf.getBoolean(key, defaultValue);
    }

    public static boolean getBooleanValue(Context context, String key, boolean defaultValue) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        return spf.getBoolean(key, defaultValue);
    }

    //返回第一个当前CTR低于期望CTR的ID（忽略CTR时取第一个），都不满足时返回第一个ID
    public static String getPositionCacheId(Context context, String pos) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_ID;
        String id = spf.getString(key, "");
        // A missing or empty id value returns null, so callers must handle null.
        if (id.isEmpty()) {
            return null;
        }
        if (id.contains(",")) {
            // The ids are not trimmed, so "a, b" yields " b" with its own ratio keys. String.split
            // also drops trailing empty entries.
            String[] idArray = id.split(",");
            String finalId = null;
            boolean ignoreCtr = getBooleanValue(context, pos + SUFFIX_AD_IGNORE_CTR, false);
            for (String tmpId : idArray) {
                // Example: with the default expected ratio 0.3, a stored ratio of 0.4 for "a" and
                // 0.1 for "b" in "a,b", "a" fails and "b" is returned. An id never shown reads
                // ratio 0, so it passes.
                if (ignoreCtr || curCtrLessThanExceptCtr(context, pos, tmpId)) {
                    finalId = tmpId;
                    break;
                }
            }
            if (TextUtils.isEmpty(finalId)) {
                finalId = idArray[0];
            }
            return finalId;
        } else {
            return id;
        }
    }

    public static float getAdIdExceptCtr(Context context, String posKey) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = posKey + SUFFIX_CTR_EXCEPT;
        // Nothing in this class writes this key, so the value read here is 0.3 unless it was
        // stored elsewhere.
        return spf.getFloat(key, 0.3f);
    }

    public static float getAdIdCurCtr(Context context, String posKey, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = posKey + SUFFIX_CTR_CUR + id;
        // An id with no recorded ratio reads 0.
        return spf.getFloat(key, 0);
    }

    /**
     * Increments the per-id impression count and then recomputes the ratio. For example, 4
     * impressions and 1 click store 0.25.
     */
    public static void recordAdIdIm(Context context, String pos, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_IM + id;
        int value = spf.getInt(key, 0) + 1;
        spf.edit().putInt(key, value).apply();
        calAdIdCtr(context, pos, id);
    }

    public static void recordAdNativeIm(Context context, String pos) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_IM_NATIVE;
        // The counter is read with default 1, so the first call stores 2. After n calls the stored
        // value is n + 1, matching the default of 1 used by the readers.
        int value = spf.getInt(key, 1) + 1;
        spf.edit().putInt(key, value).apply();
    }

    /**
     * If clicks are recorded for an id before any impression, the float division in calAdIdCtr
     * divides by 0 and stores Infinity. That id then never passes curCtrLessThanExceptCtr.
     */
    public static void recordAdClickCnt(Context context, String pos, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_CLICK + id;
        int value = spf.getInt(key, 0) + 1;
        spf.edit().putInt(key, value).apply();
        calAdIdCtr(context, pos, id);
    }

    public static boolean curCtrLessThanExceptCtr(Context context, String pos, String id) {
        float exceptCtr = getAdIdExceptCtr(context, pos);
        float curCtr = getAdIdCurCtr(context, pos, id);
        // The comparison is strict, so a ratio equal to the expected value does not qualify.
        return curCtr < exceptCtr;
    }

    private static void calAdIdCtr(Context context, String pos, String id) {
        int im = getAdIdIm(context, pos, id);
        int click = getAdIdClickCnt(context, pos, id);
        // Both recorders call this only after incrementing one of the counts, so clicks and
        // impressions are never both 0 here.
        float ctr = click * 1f / im;
        recordAdCtr(context, pos, ctr, id);
    }

    private static void recordAdCtr(Context context, String pos, float ctr, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_CTR_CUR + id;
        spf.edit().putFloat(key, ctr).apply();
    }

    private static int getAdIdIm(Context context, String pos, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_IM + id;
        return spf.getInt(key, 0);
    }

    private static int getAdIdClickCnt(Context context, String pos, String id) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_CLICK + id;
        return spf.getInt(key, 0);
    }

    public static int getFakeCloseIvShowRate(Context context, String pos) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        // Reads the int stored at the given key itself, with no suffix, and defaults to 0.
        return spf.getInt(pos, 0);
    }

    public static int getFCRRate(Context context, String key) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        return spf.getInt(key, 0);
    }

    //native im截取
    public static boolean needShot(Context context, String pos) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_IM_NATIVE;
        // An empty or missing list means the answer is never true.
        String targetIms = spf.getString(pos + SUFFIX_SHOT, "");
        if (TextUtils.isEmpty(targetIms)) {
            return false;
        }
        int value = spf.getInt(key, 1);
        if (targetIms.contains(",")) {
            String[] targets = targetIms.split(",");
            boolean need = false;
            for (String target : targets) {
                // Integer.parseInt throws NumberFormatException on non-numeric entries or entries
                // with spaces such as " 5". Example: list "2,5" with counter 5 returns true.
                if (Integer.parseInt(target) == value) {
                    need = true;
                    break;
                }
            }
            return need;
        } else {
            return Integer.parseInt(targetIms) == value;
        }
    }

    //native im截取
    public static boolean needDefense(Context context, String pos) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        String key = pos + SUFFIX_IM_NATIVE;
        // Example: threshold 3 gives true while the counter is 1 or 2, that is, until two native
        // impressions have been recorded. The default threshold 0 gives false, because the counter
        // never goes below 1.
        int value = spf.getInt(key, 1);
        int deValue = spf.getInt(pos + SUFFIX_DE_NATIVE, 0);
        return value < deValue;
    }

    //获取皮肤默认选择，默认为1
    public static int getDecorDefaultSel(Context context) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        // The default 1 applies only before initRemoteConfig has written the key.
        return spf.getInt(KEY_DECOR_DEFAULT_SEL, 1);
    }

    public static void recordNativeImV3(Context context) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        int value = spf.getInt(KEY_NATIVE_IM_V3, 0) + 1;
        spf.edit().putInt(KEY_NATIVE_IM_V3, value).apply();
    }

    public static boolean needShowFcV3(Context context) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        // Looks one impression ahead: a stored count of 2 gives 3, which returns true without
        // calling needShowFcV2, so no cached draw is used. Any other count uses one draw.
        int value = spf.getInt(KEY_NATIVE_IM_V3, 0) + 1;
        if (value % 3 == 0) {
            return true;
        } else {
            return needShowFcV2(context);
        }
    }

    public static boolean needShowFcV2(Context context) {
        SharedPreferences spf = context.getSharedPreferences(spf_name, Context.MODE_PRIVATE);
        // Draws are integers in [0, bound) kept as a comma-separated string, and each call uses
        // the head of the list. With bound 3 the stored value goes from "x,y,z" to "y,z" to "z".
        // The third call takes the branch without a comma, uses z and clears the cache, so the
        // next call builds a new batch.
        String cnt = spf.getString(KEY_RANDOM_CACHE, "");
        // The bound defaults to 3 when initRemoteConfig has never stored one.
        int bound = spf.getInt(KEY_RANDOM_BOUND, 3);
        if (cnt.isEmpty()) {
            StringBuilder randomValues = new StringBuilder();
            for (int i = 0; i < bound; i++) {
                // Draws are independent and may repeat, so the share of true answers per batch
                // varies. With bound 0 the loop is skipped and cnt stays empty.
                int value = random.nextInt(bound);
                randomValues.append(value);
                if (i != bound - 1) {
                    randomValues.append(",");
                }
            }
            cnt = randomValues.toString();
        }

        float fsr = spf.getFloat(KEY_FSR_V2, 0.3f);
        // The product is truncated. Bound 3 with rate 0.3 gives (int) 0.9 = 0, so every answer is
        // false. Bound 10 with rate 0.3 gives 3, so draws 0, 1 and 2 answer true.
        int threshold = (int) (bound * fsr);


        if (cnt.contains(",")) {
            String[] split = cnt.split(",");
            List<String> cntList = new ArrayList<>(Arrays.asList(split));
            int curElement = Integer.parseInt(cntList.remove(0));

            StringBuilder newListString = new StringBuilder();
            for (int i = 0; i < cntList.size(); i++) {
                newListString.append(cntList.get(i));
                if (i != cntList.size() - 1) {
                    newListString.append(",");
                }
            }
            String newList = newListString.toString();
            // Only the remaining draws are saved. A freshly built batch is never saved whole,
            // because its head is consumed on the same call.
            spf.edit().putString(KEY_RANDOM_CACHE, newList).apply();

            return curElement < threshold;
        } else {
            // This guard returns before Integer.parseInt can see the empty cnt left when bound is
            // 0. With bound 1 each call builds a single draw that has no comma, so nothing is ever
            // cached.
            if (bound == 0) {
                return false;
            }
            int cntInt = Integer.parseInt(cnt);
            spf.edit().putString(KEY_RANDOM_CACHE, "").apply();
            return cntInt < threshold;
        }
    }

}
