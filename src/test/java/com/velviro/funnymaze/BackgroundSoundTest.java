/*
 * Checks through Robolectric how Core handles background sound when play starts: one player loops
 * the water track, and a back press releases it and returns to the start screen. Setup registers
 * playable media for three raw tracks, records every player the shadow creates, and only then
 * builds the activity. A muted notification stream must lead to no player being created at all.
 */
package com.velviro.funnymaze;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.view.View;
import java.util.ArrayList;
import java.util.List;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.util.DataSource;

@RunWith(RobolectricTestRunner.class)
public class BackgroundSoundTest {
	/**
	 * Filled by the create listener in the order players are built, so its size counts every
	 * player made during a test.
	 */
	private final List<MediaPlayer> created = new ArrayList<>();
	private AudioManager audio;
	private Core core;

	@Before
	public void launch() {
		// The notification stream is audible and the raw tracks play, as on a device.
		audio = (AudioManager) RuntimeEnvironment.getApplication().getSystemService(Context.AUDIO_SERVICE);
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 5, 0);
		for (int track : new int[] { R.raw.water, R.raw.wind, R.raw.music }) {
			// Each track gets a 1000 ms duration and no preparation delay, so a shadow player can
			// load any of the three resources.
			ShadowMediaPlayer.addMediaInfo(source(track), new MediaInfo(1000, 0));
		}
		// Set before the activity is built, so a player made during setup would also be counted
		// and would break the size check in the first test.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> created.add(player));
		core = Robolectric.buildActivity(Core.class).setup().get();
	}

	private static DataSource source(int track) {
		// Builds the same resource uri used to register the media info; the data source check in
		// the first test compares against it.
		return DataSource.toDataSource("android.resource://com.velviro.funnymaze/" + track);
	}

	@Test
	public void startPlayLoopsWaterUntilBackKey() {
		CoreTest.startPlay(core);
		assertEquals(1, created.size());
		MediaPlayer player = created.get(0);
		ShadowMediaPlayer shadow = Shadow.extract(player);
		assertEquals(source(R.raw.water), shadow.getDataSource());
		assertTrue(player.isPlaying());
		assertTrue(player.isLooping());

		CoreTest.pressBack(core);
		// END is the shadow's state after release, so the back key must free the player and not
		// just pause it.
		assertEquals(State.END, shadow.getState());
		assertEquals(View.VISIBLE, core.findViewById(R.id.start_screen_rl).getVisibility());
	}

	@Test
	public void mutedNotificationStreamPlaysNothing() {
		// Muted after launch but before play starts, so the volume is read when play begins.
		audio.setStreamVolume(AudioManager.STREAM_NOTIFICATION, 0, 0);
		CoreTest.startPlay(core);
		assertTrue(created.isEmpty());
	}
}
