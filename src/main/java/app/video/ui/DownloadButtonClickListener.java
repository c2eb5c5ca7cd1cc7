/*
 * Handles the video layout's download button: while it still shows its starting label, a click
 * swaps in the in-progress label, shrinks its text, disables the button and shows a toast, and
 * every click then calls openOrDownload.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.view.VideoAdLayout;

public class DownloadButtonClickListener implements View.OnClickListener {

    private final VideoAdLayout adView;

    private final Context context;

    public DownloadButtonClickListener(VideoAdLayout adView, Context context) {
        this.adView = adView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Exact text match; if the label differs in any way, only openOrDownload runs.
        if (adView.downloadButton.getText().equals("立即下载")) {
            adView.downloadButton.setText("正在下载中...");
            // setTextSize(float) takes scaled pixels.
            adView.downloadButton.setTextSize(11.5F);
            // Disabling stops later taps from reaching this listener, so the label change and
            // toast happen once.
            adView.downloadButton.setEnabled(false);
            ToastUtil.showShortTime(context, "后台正在下载中");
        }
        // The ad's action runs on every click, whether or not the label matched.
        adView.openOrDownload();
    }
}
