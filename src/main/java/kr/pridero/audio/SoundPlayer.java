/*
 * Wraps a SoundPool that keeps up to 20 loaded sounds keyed by asset path. create must run first:
 * it builds the pool, through AudioAttributes on Lollipop and later or the legacy constructor
 * before that, and posts each load completion to the sound bus. load prepares the asset, loads it
 * into the pool and records the returned sound id. play looks that id up and plays it at one
 * volume for both channels unless paused.
 */
package kr.pridero.audio;

import android.annotation.SuppressLint;
import android.content.Context;
import android.media.AudioAttributes;
import android.media.AudioManager;
import android.media.SoundPool;
import android.os.Build;

import java.util.HashMap;
import java.util.Iterator;

import kr.pridero.core.Asset;
import kr.pridero.core.Engine;

public class SoundPlayer {

    protected SoundPool pool = null;
    protected boolean paused = false;
    protected HashMap<String, Object> loadedSounds = new HashMap<String, Object>();

    @SuppressLint("NewApi")
    public void create(int streams) {
        if(Engine.getDevice().isApiAtLeast(Build.VERSION_CODES.LOLLIPOP)) {
            AudioAttributes attrs = new AudioAttributes.Builder()
                    .setUsage(AudioAttributes.USAGE_MEDIA)
                    .setContentType(AudioAttributes.CONTENT_TYPE_MUSIC)
                    .build();

            SoundPool.Builder builder = new SoundPool.Builder();
            builder.setMaxStreams(streams);
            builder.setAudioAttributes(attrs);

            this.pool = builder.build();
        }
        else {
            this.pool = new SoundPool(streams, AudioManager.STREAM_MUSIC, 0);
        }

        this.pool.setOnLoadCompleteListener(new SoundPool.OnLoadCompleteListener() {
            @Override
            public void onLoadComplete(SoundPool soundPool, int soundId, int status) {
                // SoundPool's soundId and status become the event's two arguments; in SoundPool,
                // status 0 means the load succeeded.
                Engine.getSoundBus().post(SoundEvent.ESND_SOUNDPOOL_LOAD_COMPELETE.getCode(), soundId, status);
            }
        });
    }

    public void load(Context context, String path) {
        // A path that is already in the map is not loaded again.
        if(-1 == getSoundId(path)) {
            //unload one sound when the cache is full
            if(20 <= loadedSounds.size()) {
                // With 20 sounds stored, one entry is evicted: the first key the HashMap iterator
                // yields, which follows hash order rather than load order.
                String lastest = "";
                Iterator<String> iter = loadedSounds.keySet().iterator();
                if(true == iter.hasNext()) {
                    lastest = iter.next();
                    pool.unload((Integer) loadedSounds.get(lastest));
                }
                if(false == lastest.isEmpty()) {
                    loadedSounds.remove(lastest);
                }
            }
            Asset asset = new Asset(path, false);
            if(null != asset) {
                if(true == asset.prepare(context)) {
                    // The id is recorded as soon as pool.load returns, before the load-complete
                    // event is posted. The second argument, 0, is the load priority.
                    int soundId = pool.load(asset.getPath(), 0);
                    loadedSounds.put(path, soundId);
                    asset.release();
                }
            }
        }
    }

    public void play(String path, float volume, int repeat, float rate) {
        // Skips playback while paused. A path with no stored id plays nothing.
        if(true != paused) {
            int soundId = getSoundId(path);
            if(-1 != soundId) {
                // Priority is 0. In SoundPool, repeat 0 plays once and -1 loops until stopped, and
                // rate 1.0 is normal speed within 0.5 to 2.0.
                pool.play(soundId, volume, volume, 0, repeat, rate);
            }
        }
    }

    protected int getSoundId(String path) {
        // -1 means the path has no entry in loadedSounds.
        return !loadedSounds.containsKey(path) ? -1 : ((Integer) loadedSounds.get(path)).intValue();
    }
}
