package app.reward.model;

/**
 * The ad that a video screen shows, from its launching intent.
 */
public class RewardConfig {
    public String path;
    public String gameName;
    public String url;
    public String iconPath;
    public String introduction;
    public String packageName;
    public int productId;
    public String md5;
    public String planId;
    public String advId;
    /** Seconds until the ad may be closed, from the ad's closeTime. */
    public int rewardSeconds;
}
