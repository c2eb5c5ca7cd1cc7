package app.video.ui;

import android.content.Context;
import android.view.View;

import com.brasaren.api.util.ToastUtil;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlBackgroundDownloadClickListener implements View.OnClickListener {

    private final Context context;

    private final RewardVideoAdLayout controlView;

    public ControlBackgroundDownloadClickListener(RewardVideoAdLayout controlView, Context context) {
        this.controlView = controlView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Dismisses the control view first. The toast then uses the stored context rather than the
        // dismissed view.
        controlView.dismiss();
        ToastUtil.showShortTime(context, "后台正在下载中");
    }

}
