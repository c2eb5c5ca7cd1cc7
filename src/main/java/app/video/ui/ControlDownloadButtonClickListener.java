/*
 * Handles the reward layout's download button: while it still shows its starting label, a click
 * swaps in the in-progress label, disables the button and shows a toast, and every click then
 * calls openOrDownload.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlDownloadButtonClickListener implements View.OnClickListener {

    private final RewardVideoAdLayout controlView;

    private final Context context;

    public ControlDownloadButtonClickListener(RewardVideoAdLayout controlView, Context context) {
        this.controlView = controlView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Exact text match; if the label differs in any way, only openOrDownload runs.
        if (controlView.downloadButton.getText().equals("立即下载")) {
            controlView.downloadButton.setText("正在下载中...");
            // Disabling stops later taps from reaching this listener, so the label swap and toast
            // happen once.
            controlView.downloadButton.setEnabled(false);
            ToastUtil.showShortTime(context, "后台正在下载中");
        }
        // The ad's action runs on every click, whether or not the label matched.
        controlView.openOrDownload();
    }
}
