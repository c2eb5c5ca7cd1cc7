/*
 * Reward dialog that inflates a layout looked up by resource name and fills in a game name and
 * introduction from gameInfo. Resource ids are resolved when the view is created and stored in
 * fields, because onClick compares the clicked view's id against them. A click on the switch view
 * calls finish on rewardListener, and clicks on the image or the download button only write a log
 * line. onResume sizes the dialog window to 80% of the screen width and the full height.
 */
package app.reward.dialog;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.peltatro.hr.util.ResourceUtil;
import app.video.callback.VideoMarker;
import app.reward.model.GameInfo;

import com.brasaren.api.video.HRRewardFullScreenActivity;

public class RewardDialogFragment extends BaseVideoDialogFragment implements View.OnClickListener {
    public VideoMarker rewardListener;
    public GameInfo gameInfo;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The base call is kept for its back-key and outside-touch setup on the dialog; the view
        // it returns is discarded.
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogfragment", "layout"), container, false);
        switchId = ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogFragment_switch", "id");
        imageId = ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogFragment_img", "id");
        downloadButtonId = ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogFragment_downloadBtn", "id");

        int nameId = ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogFragment_gameName", "id");
        int introduceId = ResourceUtil.getIdentifier(inflater.getContext(), "hrsdk_fullscreen_video_dialogFragment_gameIntroduce", "id");
        view.findViewById(switchId).setOnClickListener(this);
        view.findViewById(imageId).setOnClickListener(this);
        view.findViewById(downloadButtonId).setOnClickListener(this);
        TextView gameNameView = view.findViewById(nameId);
        TextView introduceView = view.findViewById(introduceId);
        // gameInfo must be set before the view is created. Otherwise both text views keep whatever
        // text the layout gives them.
        if (gameInfo != null) {
            gameNameView.setText(gameInfo.name);
            introduceView.setText(gameInfo.introduction);
        }
        return view;
    }

    @Override
    public void onResume() {
        super.onResume();

        // This runs after the base onResume, so the overlay is already added or scheduled.
        // getDialog() must be non-null. For example, a display 1080 pixels wide gives a window
        // width of 864.
        Window window = getDialog().getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.width = (int) (getContext().
                getResources().getDisplayMetrics().widthPixels * 0.8f);
        layoutParams.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));//透明背景
        window.setAttributes(layoutParams);
    }

    /**
     * These stay -1 until onCreateView resolves them, and onClick matches the clicked id against
     * them.
     */
    public int switchId = -1;
    public int imageId = -1;
    public int downloadButtonId = -1;

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == switchId) {
            // The cast throws ClassCastException when rewardListener is any other VideoMarker
            // type.
            if (rewardListener != null) {
                ((HRRewardFullScreenActivity.PlayerListener.DialogListener) rewardListener).finish();
            }
        } else if (id == imageId || id == downloadButtonId) {
            if (rewardListener != null) {
                // The image and the download button share this branch, which writes only a log
                // line.
                Log.i("clickDownload", "clickDownload: ");
            }
        }
    }
}
