/*
 * Toggles sound on the video layout's player: it reads the layout's muted flag, mutes or unmutes
 * the player, swaps the toggle icon to match and stores the new flag on the layout, the only state
 * kept between clicks.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.peltatro.hr.util.ResourceUtil;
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
        // With no player, the click leaves the player, the icon and the flag unchanged.
        if (adLayout.player != null) {
            if (!adLayout.muted) {
                adLayout.player.mute();
                // The icon id is looked up by drawable name on each click.
                adLayout.soundToggleView.setImageResource(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_volume_off", "drawable"));
                adLayout.setMuted(true);
            } else {
                adLayout.player.unmute();
                adLayout.soundToggleView.setImageResource(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_volume_up", "drawable"));
                adLayout.setMuted(false);
            }
        }
    }
}
