/*
 * Plays a source through the platform MediaPlayer, which is prepared asynchronously. Requests made
 * before preparation finishes are recorded: play sets startPending and seek stores the position.
 * PlayerListener forwards the prepared callback to onPrepared, which starts playback and then
 * moves to the stored position. Completion only raises the completed flag.
 */
package kr.pridero.audio;

import android.media.AudioManager;
import android.media.MediaPlayer;

import java.io.IOException;

public class MediaPlayerAudioPlayer extends AbstractPlayer
{
	protected MediaPlayer mediaPlayer = null;
	/**
	 * The listener keeps a reference back to this player so it can route the prepared and
	 * completion callbacks here.
	 */
	protected PlayerListener listener = new PlayerListener(this);
	protected boolean pausedByUser = false;


	public MediaPlayerAudioPlayer()
	{
		mediaPlayer = new MediaPlayer();
		mediaPlayer.setOnErrorListener(listener);
		mediaPlayer.setOnPreparedListener(listener);
		mediaPlayer.setOnCompletionListener(listener);
		mediaPlayer.setAudioStreamType(AudioManager.STREAM_MUSIC);
	}

	@Override
	public void setDataSource(final String source)
	{
		loadSource(source);
	}

	@Override
	public void release()
	{
		if(null != mediaPlayer)
		{
			mediaPlayer.release();
		}
	}

	/**
	 * Errors from setDataSource are logged, and prepare is still called afterwards.
	 */
	protected void loadSource(final String sourcePath)
	{
		try
		{
			mediaPlayer.setDataSource(sourcePath);
		}
		catch (IllegalArgumentException ex)
		{
			ex.printStackTrace();
		}
		catch (IllegalStateException ex)
		{
			ex.printStackTrace();
		}
		catch (IOException ex)
		{
			ex.printStackTrace();
		}
		prepare();
	}

	/**
	 * The position is always stored, but it is applied only once prepared, clamped to the
	 * duration. For example, with a 60000 ms duration, seek(90000) calls seekTo(60000).
	 */
	public void seek(final int position)
	{
		this.position = position;
		if(true == this.prepared)
		{
			if (position <= getDuration())
			{
				mediaPlayer.seekTo(this.position);
			}
			else
			{
				mediaPlayer.seekTo(getDuration());
			}
		}
	}

	public int getDuration()
	{
		return (true == this.prepared) ? mediaPlayer.getDuration() : 0;
	}

	/**
	 * Before preparation this only marks a pending start and clears completed; onPrepared performs
	 * the start later.
	 */
	public void play()
	{
		if(false == this.prepared)
		{
			startPending = true;
			completed = false;
		}
		else
		{
			mediaPlayer.start();
		}
	}

	public void pause()
	{
		if(true == prepared)
		{
			if (true == mediaPlayer.isPlaying())
			{
				mediaPlayer.pause();
			}
			pausedByUser = true;
		}
	}

	public void resume()
	{
		if(true == prepared)
		{
			if(!mediaPlayer.isPlaying())
			{
				mediaPlayer.start();
			}
			pausedByUser = false;
		}
	}

	/**
	 * Does nothing when the state is unchanged. Unmuting restores the left and right entries of
	 * channelVolumes.
	 */
	public void setMuted(boolean muted)
	{
		if(this.muted != muted)
		{
			if(true == muted)
			{
				mediaPlayer.setVolume(0, 0);
			}
			else
			{
				mediaPlayer.setVolume(channelVolumes[SoundTypes.Channel.ESVT_LEFT.getValue()],
						channelVolumes[SoundTypes.Channel.ESVT_RIGHT.getValue()]);
			}
			this.muted = muted;
		}
	}

	/**
	 * prepareAsync returns at once, and success arrives later through PlayerListener.onPrepared.
	 */
	protected void prepare()
	{
		if(false == prepared)
		{
			try
			{
				mediaPlayer.prepareAsync();
			}
			catch(Exception ex)
			{
				ex.printStackTrace();
			}
		}
	}

	/**
	 * prepared is set first, so that play, seek, pause and resume act on the player instead of
	 * deferring. A stored non-zero position is applied by pausing, seeking and resuming right
	 * after the start.
	 */
	protected void onPrepared()
	{
		prepared = true;
		if(true == startPending)
		{
			play();
			setMuted(this.muted);

			if(0 != this.position)
			{
				pause();
				seek(this.position);
				resume();
			}
			startPending = false;
		}
	}

	protected void onCompletion()
	{
		completed = true;
	}
}
