package app.video.ui;

import android.content.Context;
import android.view.View;

import app.sdk.core.common.res.ResourceHelper;
import com.brasaren.api.video.view.VideoAdLayout;

public class SoundToggleClickListener implements View.OnClickListener {

    private final VideoAdLayout adLayout;

    private final Context context;

    public SoundToggleClickListener(VideoAdLayout adLayout, Context context) {
        this.adLayout = adLayout;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // Clicks are ignored until a player exists.
        if (adLayout.player != null) {
            // The layout's muted flag, not the player, decides the direction. It is updated last
            // so the next click toggles the other way.
            if (!adLayout.muted) {
                adLayout.player.mute();
                adLayout.soundToggleView.setImageResource(ResourceHelper.getDrawableId(context,"hrsdk_fullscreen_video_volume_off"));
                VideoAdLayout.setMuted(adLayout, true);
            } else {
                adLayout.player.unmute();
                adLayout.soundToggleView.setImageResource(ResourceHelper.getDrawableId(context,"hrsdk_fullscreen_video_volume_up"));
                VideoAdLayout.setMuted(adLayout, false);
            }
        }
    }
}
