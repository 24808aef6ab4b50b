/*
 * Texture-backed view that renders a MediaPlayer and registers itself as its own
 * SurfaceTextureListener. A caller assigns mediaPlayer. When the surface texture becomes
 * available, the player is pointed at a new Surface wrapping it. When the view leaves the window,
 * the player is stopped, released and dropped. Layout attributes are read from the scaleStyle
 * styleable in setAttrs.
 */
package com.calmetra.vodafonetv.components.views;

import android.content.Context;
import android.content.res.TypedArray;
import com.ixvoza.vtv.nz.R;
import android.graphics.SurfaceTexture;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;


public class VideoTextureView extends TextureView implements TextureView.SurfaceTextureListener {

	/**
	 * Must be set before the surface texture becomes available in order to be attached; a player
	 * assigned later is not connected by this class.
	 */
	public MediaPlayer mediaPlayer;

	public enum ScaleMode {
		NONE,
		CENTER_CROP
	}

	public VideoTextureView(Context context) {
		super(context);
		PlayerState initialState = PlayerState.IDLE;
		ScaleMode initialScaleMode = ScaleMode.NONE;
		setSurfaceTextureListener(this);
	}

	public VideoTextureView(Context context, AttributeSet attrs) {
		super(context, attrs);
		PlayerState initialState = PlayerState.IDLE;
		ScaleMode initialScaleMode = ScaleMode.NONE;
		setSurfaceTextureListener(this);
		setAttrs(attrs);
	}

	public VideoTextureView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		PlayerState initialState = PlayerState.IDLE;
		ScaleMode initialScaleMode = ScaleMode.NONE;
		setSurfaceTextureListener(this);
		setAttrs(attrs);
	}

	private void setAttrs(AttributeSet attrs) {
		if (attrs != null) {
			// Nothing is read when no attributes are given, as with the one-argument constructor,
			// which skips setAttrs.
			TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.scaleStyle, 0, 0);
			if (a == null) {
				return;
			}

			ScaleMode defaultScaleMode = ScaleMode.NONE;
			// Reads the first attribute of R.styleable.scaleStyle as an index into ScaleMode; 0
			// maps to NONE and 1 to CENTER_CROP.
			int scale = a.getInt(0, 0);
			a.recycle();
			ScaleMode scaleMode = ScaleMode.values()[scale];
		}
	}

	@Override
	public void onDetachedFromWindow() {
		super.onDetachedFromWindow();
		// Nulling the field after release makes a later detach a no-op instead of touching a
		// released player.
		if (mediaPlayer == null) {
			return;
		}
		mediaPlayer.stop();
		mediaPlayer.release();
		mediaPlayer = null;
	}

	// SurfaceTextureListener implementation:

	@Override
	public void onSurfaceTextureAvailable(SurfaceTexture surface, int width, int height) {
		if (mediaPlayer != null) {
			// A new Surface is created on every availability callback, for example after the view
			// is re-attached.
			mediaPlayer.setSurface(new Surface(surface));
		}
	}

	@Override
	public void onSurfaceTextureSizeChanged(SurfaceTexture surface, int width, int height) {
	}

	@Override
	public boolean onSurfaceTextureDestroyed(SurfaceTexture surface) {
		// Returning false tells TextureView not to release the SurfaceTexture itself when it is
		// destroyed.
		return false;
	}

	@Override
	public void onSurfaceTextureUpdated(SurfaceTexture surface) {
	}

	private void setPlayerState(PlayerState playerState) {
	}

	public enum PlayerState {
		ERROR,
		IDLE,
		INITIALIZED,
		PREPARED,
		STARTED,
		PAUSED,
		STOPPED,
		PLAYBACK_COMPLETED
	}
}
