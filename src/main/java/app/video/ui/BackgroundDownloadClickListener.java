/*
 * Handles a click by asking the video layout to open or download its target and then showing a
 * short toast, on every click with no state check.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.view.VideoAdLayout;

public class BackgroundDownloadClickListener implements View.OnClickListener {

    /**
     * Used only to show the toast.
     */
    private final Context context;

    private final VideoAdLayout adView;

    public BackgroundDownloadClickListener(VideoAdLayout adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Opens or downloads the ad's game first, then tells the user.
        adView.openOrDownload();
        ToastUtil.showShortTime(context, "后台正在下载中");
    }

}
