/*
 * Handles a click by asking the reward layout to open or download its target and then showing a
 * short toast, on every click with no state check of the download button.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlBackgroundDownloadClickListener implements View.OnClickListener {

    /**
     * Used only to show the toast.
     */
    private final Context context;

    private final RewardVideoAdLayout controlView;

    public ControlBackgroundDownloadClickListener(RewardVideoAdLayout controlView, Context context) {
        this.controlView = controlView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Opens or downloads the ad's game first, then tells the user.
        controlView.openOrDownload();
        ToastUtil.showShortTime(context, "后台正在下载中");
    }

}
