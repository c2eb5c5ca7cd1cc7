package app.adv.core.callback;

import com.brasaren.api.bean.AdvInfo;

import java.util.List;

/**
 * The video ads not yet loaded, and whether the lists changed since the last load; the first load
 * counts as a change.
 */
public class VideoAdvQueue {
    public static List<AdvInfo> pendingRewardAdvs;
    public static List<AdvInfo> pendingFullScreenAdvs;
    public static boolean rewardAdvsChanged = true;
    public static boolean fullScreenAdvsChanged = true;
}
