// Stand-in for Google Mobile Ads (play-services-ads 17.x) reward.RewardItem: the reward of a watched video; never handed out.
package com.google.android.gms.ads.reward;

public interface RewardItem {
}
