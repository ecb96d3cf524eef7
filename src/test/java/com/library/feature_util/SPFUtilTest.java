/*
 * Checks how SPFUtil stores remote config in shared preferences and derives ad decisions from it
 * and from recorded impressions and clicks. Most tests first apply a BeanRemoteConfig built by
 * config, then read values back or drive the counters. randomCache reads the raw preferences to
 * watch the cache that needShowFcV2 fills.
 */
package com.library.feature_util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class SPFUtilTest {
    /**
     * The position key most checks use; per-position keys are built from it with suffixes such as
     * SUFFIX_FSR.
     */
    private static final String CLOSE = SPFUtil.KEY_NATIVE_MATCH_CLOSE;
    private final Context context = RuntimeEnvironment.getApplication();

    private String randomCache() {
        // Reads the stored string directly; the tests compare its length with the random bound.
        return context.getSharedPreferences("_ad_spf", Context.MODE_PRIVATE).getString("key_random_cache", null);
    }

    /**
     * Sets only the fields every test needs; all others keep the bean's defaults.
     */
    private static BeanRemoteConfig config(int aev, int randomBound, float fcSrV2) {
        BeanRemoteConfig config = new BeanRemoteConfig();
        config.aev = aev;
        config.randomBound = randomBound;
        config.fcSr_v2 = fcSrV2;
        return config;
    }

    @Test
    public void remoteConfigIsReadBack() {
        // Before any config is applied, the default decor selection reads 1.
        assertEquals(1, SPFUtil.getDecorDefaultSel(context));
        BeanRemoteConfig config = config(1, 3, 0.5f);
        config.n_match_close_fsr = 40;
        config.fc_finish_close = 25;
        config.decorDefaultSel = 2;
        config.n_match_close_idList = "id_a,id_b";
        SPFUtil.initRemoteConfig(context, config);

        // aev 1 switches KEY_ALL_AD_ENABLE on; applying aev 0 later switches it off, ignoring the
        // passed default of true.
        assertTrue(SPFUtil.getBooleanValue(context, SPFUtil.KEY_ALL_AD_ENABLE, false));
        // Rates are read per position key plus SUFFIX_FSR: CLOSE gets the 40 set above, while the
        // next position, never set, reads 0.
        assertEquals(40, SPFUtil.getFakeCloseIvShowRate(context, CLOSE + SPFUtil.SUFFIX_FSR));
        assertEquals(0, SPFUtil.getFakeCloseIvShowRate(context, SPFUtil.KEY_NATIVE_MATCH_NEXT + SPFUtil.SUFFIX_FSR));
        assertEquals(25, SPFUtil.getFCRRate(context, SPFUtil.KEY_FCR_FINISH_CLOSE));
        assertEquals(2, SPFUtil.getDecorDefaultSel(context));
        // With nothing recorded, the first id of the comma list is returned.
        assertEquals("id_a", SPFUtil.getPositionCacheId(context, CLOSE));

        SPFUtil.initRemoteConfig(context, config(0, 3, 0.5f));
        assertFalse(SPFUtil.getBooleanValue(context, SPFUtil.KEY_ALL_AD_ENABLE, true));
    }

    @Test
    public void changedRandomBoundClearsTheRandomCache() {
        SPFUtil.initRemoteConfig(context, config(1, 3, 1f));
        // With bound 3 the first call fills a three-long cache; reapplying the same bound keeps
        // it, and bound 4 empties it.
        SPFUtil.needShowFcV2(context);
        assertEquals(3, randomCache().length());
        SPFUtil.initRemoteConfig(context, config(1, 3, 1f));
        assertEquals(3, randomCache().length());
        SPFUtil.initRemoteConfig(context, config(1, 4, 1f));
        assertEquals("", randomCache());
    }

    @Test
    public void adUnitIdIsTheFirstUnderTheExpectedCtr() {
        assertNull(SPFUtil.getPositionCacheId(context, CLOSE));
        BeanRemoteConfig config = config(1, 3, 0.3f);
        config.n_match_close_idList = "id_a,id_b";
        config.n_match_next_idList = "id_only";
        SPFUtil.initRemoteConfig(context, config);
        assertEquals("id_only", SPFUtil.getPositionCacheId(context, SPFUtil.KEY_NATIVE_MATCH_NEXT));

        // id_a at 1 click / 1 impression = 1.0; id_b has no impressions yet and is returned.
        SPFUtil.recordAdIdIm(context, CLOSE, "id_a");
        SPFUtil.recordAdClickCnt(context, CLOSE, "id_a");
        assertEquals("id_b", SPFUtil.getPositionCacheId(context, CLOSE));

        // id_b at 1/2 = 0.5 and id_a at 1.0: neither is under the expected ctr, and the first id
        // comes back.
        SPFUtil.recordAdIdIm(context, CLOSE, "id_b");
        SPFUtil.recordAdIdIm(context, CLOSE, "id_b");
        SPFUtil.recordAdClickCnt(context, CLOSE, "id_b");
        assertEquals("id_a", SPFUtil.getPositionCacheId(context, CLOSE));

        // id_b falls to 1/4 = 0.25, now under the expected ctr, so it is returned ahead of id_a.
        SPFUtil.recordAdIdIm(context, CLOSE, "id_b");
        SPFUtil.recordAdIdIm(context, CLOSE, "id_b");
        assertEquals("id_b", SPFUtil.getPositionCacheId(context, CLOSE));
    }

    @Test
    public void nativeShotAndDefenseFollowTheImpressionCount() {
        BeanRemoteConfig config = config(1, 3, 0.3f);
        config.nMatchCloseShoot = "2,4";
        config.nMatchCloseDefense = 3;
        SPFUtil.initRemoteConfig(context, config);
        boolean[] shot = new boolean[4];
        boolean[] defense = new boolean[4];
        // Checks are made before each impression is recorded: with "2,4" the shot is due at the
        // 2nd and 4th impressions, and with defense 3 it holds for the first two only.
        for (int i = 0; i < shot.length; i++) {
            shot[i] = SPFUtil.needShot(context, CLOSE);
            defense[i] = SPFUtil.needDefense(context, CLOSE);
            SPFUtil.recordAdNativeIm(context, CLOSE);
        }
        assertEquals("[false, true, false, true]", Arrays.toString(shot));
        assertEquals("[true, true, false, false]", Arrays.toString(defense));
        assertFalse(SPFUtil.needShot(context, SPFUtil.KEY_NATIVE_MATCH_NEXT));

        // After four impressions, a shoot list of "5" makes the fifth impression a shot.
        config.nMatchCloseShoot = "5";
        SPFUtil.initRemoteConfig(context, config);
        assertTrue(SPFUtil.needShot(context, CLOSE));
    }

    @Test
    public void randomFakeCloseFollowsBoundAndRate() {
        // Bound 0 never shows; bound 3 with rate 1 always shows, even past the three cached draws;
        // rate 0 never shows.
        SPFUtil.initRemoteConfig(context, config(1, 0, 1f));
        assertFalse(SPFUtil.needShowFcV2(context));
        assertFalse(SPFUtil.needShowFcV2(context));

        SPFUtil.initRemoteConfig(context, config(1, 3, 1f));
        for (int i = 0; i < 4; i++) {
            assertTrue(SPFUtil.needShowFcV2(context));
        }
        SPFUtil.initRemoteConfig(context, config(1, 2, 0f));
        for (int i = 0; i < 3; i++) {
            assertFalse(SPFUtil.needShowFcV2(context));
        }
    }

    @Test
    public void rewardCountIsReadBackWithItsDefault() {
        // The passed default comes back until a value is set, and each key keeps its own value.
        assertEquals(3, SPFUtil.getRewardCnt(context, SPFUtil.KEY_CHAR_REWARD_REMAIN_CNT, 3));
        SPFUtil.setRewardCnt(context, SPFUtil.KEY_CHAR_REWARD_REMAIN_CNT, 7);
        assertEquals(7, SPFUtil.getRewardCnt(context, SPFUtil.KEY_CHAR_REWARD_REMAIN_CNT, 3));
        assertEquals(3, SPFUtil.getRewardCnt(context, SPFUtil.KEY_DIY_REWARD_REMAIN_CNT, 3));
    }
}
