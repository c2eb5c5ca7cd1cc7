/*
 * Single-method callback interface that hands its implementer a Toast marked @NonNull.
 */
package app.adv.plan;

import android.widget.Toast;

import androidx.annotation.NonNull;

public interface BadTokenListener {
    void onBadTokenCaught(@NonNull Toast toast);
}
