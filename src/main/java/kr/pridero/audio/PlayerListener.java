/*
 * Forwards MediaPlayer prepared and completion callbacks to its MediaPlayerAudioPlayer, and logs
 * error codes.
 */
package kr.pridero.audio;

import android.media.MediaPlayer;

import kr.pridero.core.Engine;

public class PlayerListener
		implements MediaPlayer.OnCompletionListener, MediaPlayer.OnErrorListener, MediaPlayer.OnPreparedListener
{
	protected MediaPlayerAudioPlayer player = null;

	public PlayerListener(final MediaPlayerAudioPlayer player)
	{
		this.player = player;
	}

	@Override
	public boolean onError(MediaPlayer mediaPlayer, int error, int extra)
	{
		Engine.logError("MediaPlayListner ErrCode : " + String.valueOf(error) + " Extra : " + String.valueOf(extra));
		// Returning false tells MediaPlayer the error was not handled, so it then calls the
		// completion listener, which marks the player completed.
		return false;
	}

	@Override
	public void onPrepared(MediaPlayer mediaPlayer)
	{
		player.onPrepared();
	}

	@Override
	public void onCompletion(MediaPlayer mediaPlayer)
	{
		player.onCompletion();
	}
}
