/*
 * Plays an audio article of the listen list end to end under Robolectric, with a stub server rule
 * serving the media. The @Before hook makes every ShadowMediaPlayer take its length from the WAV
 * it fetches, and it records each player as it is created so the helpers can pick the newest one.
 * The test opens the article from a tap intent, then plays, pauses and seeks. It then advances the
 * main looper until playback ends, the screen finishes and the next item's intent is started,
 * which the test opens in turn. Time moves only when the test idles the main looper, so each idle
 * is sized to the file lengths.
 */
package com.jz.daily.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import com.jz.daily.AppTestSupport;
import com.jz.daily.R;
import com.jz.daily.base.App;

import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TestRule;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/** J7: an audio article of the listen list (type 1001) streams the server's file and moves through the list. */
@RunWith(RobolectricTestRunner.class)
public class AudioTest
{
	@Rule
	public final TestRule server = AppTestSupport.server();

	/**
	 * Players in creation order; the last entry belongs to the screen opened most recently.
	 */
	private final List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();

	@Before
	public void mediaPlayer()
	{
		// the device's media player: it reads the stream at the data source's address and plays it for the WAV's length
		ShadowMediaPlayer.setMediaInfoProvider(AudioTest::stream);
		// Registered before any activity is built; otherwise the first player would be missed and
		// playing() would index an empty list.
		ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
	}

	private static MediaInfo stream(DataSource source)
	{
		// The data source's URL string is read by reflection from its "dataSource" field and
		// fetched from the stub server.
		try (InputStream in = new URL((String) ReflectionHelpers.getField(source, "dataSource")).openStream())
		{
			ByteBuffer wav = ByteBuffer.wrap(in.readAllBytes()).order(ByteOrder.LITTLE_ENDIAN);
			// Reads the canonical 44-byte WAV header, where offset 28 holds the byte rate and
			// offset 40 the data size, so data size times 1000 over byte rate is the length in
			// milliseconds. For example, a data size equal to the byte rate gives 1000 ms, shown
			// as 00:01.
			return new MediaInfo(wav.getInt(40) * 1000 / wav.getInt(28), 0);
		}
		catch (IOException e)
		{
			return null;
		}
	}

	/** Opens the audio article the way a tap in the listen list does. */
	private TextDetailActivity open(Intent tap)
	{
		TextDetailActivity audio = Robolectric.buildActivity(TextDetailActivity.class, tap).setup().get();
		ArticleTest.page(audio);
		return audio;
	}

	private ShadowMediaPlayer playing(String file)
	{
		// Waits on the newest player, then checks that it streams exactly the named file from the
		// media path.
		ShadowMediaPlayer player = players.get(players.size() - 1);
		AppTestSupport.waitUntil(file + " playing", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
		assertEquals(Uri.parse("http://api.example/media/" + file), player.getSourceUri());
		return player;
	}

	private static void tap(View v, float x)
	{
		// A down and an up at the same x, 50 ms apart and at mid height, make a tap that the seek
		// bar reads as a jump to that point.
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, v.getHeight() / 2f, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, x, v.getHeight() / 2f, 0));
	}

	@Test
	public void audioStreamsPausesSeeksAndMovesThroughTheListenList()
	{
		// the listen list leaves the ids of its items in App
		((App) RuntimeEnvironment.getApplication()).setListenItemIdList(new ArrayList<String>(Arrays.asList("1201", "1202")));
		TextDetailActivity audio = open(new Intent(RuntimeEnvironment.getApplication(), TextDetailActivity.class)
				.putExtra("itemId", "1201").putExtra("type", 1001).putExtra("fragment", 4));
		assertEquals(View.VISIBLE, audio.findViewById(R.id.audio_layout).getVisibility());

		audio.findViewById(R.id.play).performClick();
		ShadowMediaPlayer player = playing("1201_64.wav");
		AppTestSupport.waitUntil("the length shown", () -> ((TextView) audio.findViewById(R.id.toal_time)).getText().toString().equals("00:01"));

		audio.findViewById(R.id.play).performClick();
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());

		// the user drags the seek bar to three quarters
		View seek = audio.findViewById(R.id.seek_bar);
		// The x is three quarters of the track between the paddings, so on a 1000 ms file the
		// position lands near 750 ms; the assertion allows 20 ms either way.
		tap(seek, seek.getPaddingLeft() + (seek.getWidth() - seek.getPaddingLeft() - seek.getPaddingRight()) * 0.75f);
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(750, player.getCurrentPositionRaw(), 20);

		// played to its end, it moves on to the next item of the list, which plays by itself
		audio.findViewById(R.id.play).performClick();
		AppTestSupport.waitUntil("playing again", () -> player.getState() == ShadowMediaPlayer.State.STARTED);
		// Playing again from about 750 ms leaves about 250 ms, so idling 300 ms reaches the end,
		// which finishes this screen and starts the next item.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(300));
		assertTrue(audio.isFinishing());
		Intent next = shadowOf(audio).getNextStartedActivity();
		assertEquals("1202", next.getStringExtra("itemId"));
		TextDetailActivity second = open(next);
		// Idling lets the second screen start its own player without any tap.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		ShadowMediaPlayer secondPlayer = playing("1202_64.wav");

		// the last item of the list stops at its end; previous goes back to the first
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100));
		assertFalse(second.isFinishing());
		assertEquals("对不起，无相关数据", ShadowToast.getTextOfLatestToast());
		assertEquals(ShadowMediaPlayer.State.PLAYBACK_COMPLETED, secondPlayer.getState());
		second.findViewById(R.id.previous).performClick();
		assertEquals("1201", shadowOf(second).getNextStartedActivity().getStringExtra("itemId"));
	}
}
