/*
 * Toggles sound on the reward layout's player: it reads the layout's muted flag, mutes or unmutes
 * the player, swaps the toggle icon to match and stores the new flag on the layout, which is the
 * only state kept between clicks.
 */
package app.video.ui;

import android.content.Context;
import android.view.View;

import com.peltatro.hr.util.ResourceUtil;
import com.brasaren.api.video.view.RewardVideoAdLayout;

public class ControlSoundToggleClickListener implements View.OnClickListener {

    private final RewardVideoAdLayout controlView;

    private final Context context;

    public ControlSoundToggleClickListener(RewardVideoAdLayout controlView, Context context) {
        this.controlView = controlView;
        this.context = context;
    }

    @Override
    public void onClick(View v) {
        // With no player, the click leaves the player, the icon and the flag unchanged.
        if (controlView.player != null) {
            if (!controlView.muted) {
                controlView.player.mute();
                // The icon id is looked up by drawable name on each click through ResourceUtil.
                controlView.soundToggleView.setImageResource(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_volume_off", "drawable"));
                controlView.setMuted(true);
            } else {
                controlView.player.unmute();
                controlView.soundToggleView.setImageResource(ResourceUtil.getIdentifier(context, "hrsdk_fullscreen_video_volume_up", "drawable"));
                controlView.setMuted(false);
            }
        }
    }
}
