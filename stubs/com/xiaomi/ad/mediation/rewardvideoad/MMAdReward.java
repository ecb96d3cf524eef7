package com.xiaomi.ad.mediation.rewardvideoad;

/**
 * Stand-in for the Xiaomi ad mediation SDK's reward, handed to onAdReward; it carries nothing the
 * project reads.
 */
public class MMAdReward {
}
