/*
 * Loads one sound file into a streaming player, choosing SonicAudioPlayer on Jelly Bean or later
 * and MediaPlayerAudioPlayer before it, and releases that player on demand.
 */
package kr.pridero.audio;

import android.content.Context;
import android.os.Build;

import java.io.File;

import kr.pridero.core.Engine;
import kr.pridero.core.Loadable;

public class SoundModule extends Loadable {

    protected AbstractPlayer player = null;

    @Override
    public boolean load(Context context, String assetPath) {
        // A repeat call returns the stored readiness without reopening the file. A missing file
        // leaves player null and ready false. release clears player, so load can run again.
        if(null == player) {
            File file = new File(assetPath);
            if(true == file.exists()) {
                if(true == Engine.getDevice().isApiAtLeast(Build.VERSION_CODES.JELLY_BEAN)) {
                    player = new SonicAudioPlayer();
                }
                else {
                    player = new MediaPlayerAudioPlayer();
                }
                player.setDataSource(assetPath);
            }
            ready = (null != player);
        }
        return ready;
    }

    @Override
    public void release() {
        if (null != player) {
            player.release();
            player = null;
        }
    }
}
