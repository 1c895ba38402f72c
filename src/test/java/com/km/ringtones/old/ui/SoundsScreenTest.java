/*
 * Runs SoundsScreen under Robolectric and checks it from the user's side: buttons, tabs, the
 * analytics screen hit, each sound's popup action menu, the music volume bar, one-shot playback,
 * and saving a sound as ringtone, notification or alarm. tap() clicks a button and returns the
 * latest popup's item list, so menu items are reached by child index. Robolectric shadows record
 * popups, media players, content inserts and settings for the assertions.
 */
package com.km.ringtones.old.ui;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.media.RingtoneManager;
import android.net.Uri;
import android.provider.MediaStore.Audio.Media;
import android.util.Log;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.SeekBar;
import android.widget.TabHost;
import android.widget.TextView;

import com.km.ringtones.old.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowContentResolver.InsertStatement;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowTabHost;
import org.robolectric.shadows.util.DataSource;

import java.io.File;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class SoundsScreenTest {

    { ShadowLog.setLoggable("GAv4", Log.DEBUG); } // Google Analytics then logs each hit

    /**
     * JUnit makes a new test instance per method, so each test starts from a newly created,
     * started and resumed activity.
     */
    private final SoundsScreen screen = Robolectric.setupActivity(SoundsScreen.class);

    /** Taps the sound button as a user would; answers the action menu's items. */
    private ViewGroup tap(int buttonId) {
        screen.findViewById(buttonId).performClick();
        // The popup's content view is the menu's LinearLayout, so its children are the item
        // TextViews in the order they were added.
        return (ViewGroup) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
    }

    @Test
    public void opensMainScreen() throws Exception {
        for (int id : new int[] {R.id.home_btn1, R.id.home_btn2, R.id.home_btn3, R.id.home_btn4,
                R.id.home_btn7, R.id.home_btn8, R.id.home_btn9, R.id.home_btn10})
            assertTrue(screen.findViewById(id).hasOnClickListeners());
        assertTrue(screen.findViewById(R.id.barmusic) instanceof SeekBar);
        ShadowTabHost tabs = shadowOf(screen.getTabHost());
        assertEquals("Old", shadowOf(tabs.getSpecByTag("tab0")).getIndicatorLabel());
        assertEquals("Retro", shadowOf(tabs.getSpecByTag("tab1")).getIndicatorLabel());
        assertSame(RuntimeEnvironment.getApplication(), ApplicationController.getInstance());
        String hit = null;
        // Polls at most 100 times at 50 ms, about five seconds, and stops at the first delivery
        // log.
        for (int i = 0; i < 100 && hit == null; i++) {
            Thread.sleep(50); // Google Analytics takes the hit on its own thread
            hit = ShadowLog.getLogsForTag("GAv4").stream().map(log -> log.msg)
                    .filter(msg -> msg.startsWith("Hit delivery requested")).findFirst().orElse(null);
        }
        assertNotNull(hit);
        // The hit must name SoundsScreen as the screen and be a screenview; the message itself is
        // the failure text.
        assertTrue(hit, hit.matches(".* cd=SoundsScreen, .* t=screenview, .*"));
    }

    @Test
    public void switchesTabs() {
        TabHost tabs = screen.getTabHost();
        assertEquals(R.id.tab10, tabs.getCurrentView().getId());
        tabs.setCurrentTab(1);
        assertEquals(R.id.tab11, tabs.getCurrentView().getId());
        tabs.setCurrentTab(0);
        assertEquals(R.id.tab10, tabs.getCurrentView().getId());
    }

    @Test
    public void tapOnSoundOpensActionMenu() {
        ViewGroup items = tap(R.id.home_btn3);
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        String[] titles = {"Play (test)", "Set As Ringtone", "Set As SMS/Notification", "Set As Alarm Tone"};
        assertEquals(titles.length, items.getChildCount());
        for (int i = 0; i < titles.length; i++)
            assertEquals(titles[i], ((TextView) items.getChildAt(i)).getText().toString());
    }

    @Test
    public void volumeBarSetsMusicVolumeOnlyWhenMovedByUser() {
        AudioManager audio = (AudioManager) screen.getSystemService(Context.AUDIO_SERVICE);
        SeekBar bar = screen.findViewById(R.id.barmusic);
        // The bar's range is the music stream's range, and it starts at the stream's current
        // volume.
        assertEquals(audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC), bar.getMax());
        int volume = audio.getStreamVolume(AudioManager.STREAM_MUSIC);
        assertEquals(volume, bar.getProgress());
        // A key press counts as a change from the user, so the bar's listener writes the stream;
        // here one step raises the volume by one.
        bar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
        // A setProgress call from code is not from the user, so the stream keeps volume + 1
        // instead of dropping to 0.
        bar.setProgress(0);
        assertEquals(volume + 1, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
    }

    @Test
    public void playPlaysTheTappedSoundOnceAndReleasesIt() {
        DataSource sound = DataSource.toDataSource("android.resource://com.km.ringtones.old/" + R.raw.german);
        // Gives the sound a 500 ms length and no preparation delay, so the fake player can finish.
        ShadowMediaPlayer.addMediaInfo(sound, new ShadowMediaPlayer.MediaInfo(500, 0));
        List<MediaPlayer> players = new ArrayList<>();
        // Records every player created during the tap, to prove exactly one was made.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(player));
        tap(R.id.home_btn4).getChildAt(0).performClick();
        assertFalse(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());
        assertEquals(1, players.size());
        ShadowMediaPlayer player = shadowOf(players.get(0));
        assertEquals(sound, player.getDataSource());
        assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
        // Advancing the main looper one second runs past the 500 ms end, so the completion
        // callback fires and the release moves the player to END.
        shadowOf(screen.getMainLooper()).idleFor(Duration.ofSeconds(1));
        assertEquals(ShadowMediaPlayer.State.END, player.getState());
    }

    @Test
    public void setAsCopiesSoundAndMakesItTheDefaultOfThatKindOnly() throws Exception {
        // The two arrays line up by index, and menu position pos maps to index pos - 1: position 1
        // is ringtone, 2 notification, 3 alarm.
        String[] kinds = {Media.IS_RINGTONE, Media.IS_NOTIFICATION, Media.IS_ALARM};
        int[] types = {RingtoneManager.TYPE_RINGTONE, RingtoneManager.TYPE_NOTIFICATION, RingtoneManager.TYPE_ALARM};
        byte[] sound = screen.getResources().openRawResource(R.raw.longring).readAllBytes();
        // Inserts accumulate over the loop, so after the tap at position pos there are pos of them
        // and the newest is at pos - 1.
        for (int pos = 1; pos <= 3; pos++) {
            Uri[] before = new Uri[3];
            for (int k = 0; k < 3; k++)
                before[k] = RingtoneManager.getActualDefaultRingtoneUri(screen, types[k]);
            tap(R.id.home_btn7).getChildAt(pos).performClick();
            List<InsertStatement> inserts = shadowOf(screen.getContentResolver()).getInsertStatements();
            assertEquals(pos, inserts.size());
            ContentValues values = inserts.get(pos - 1).getContentValues();
            // The DATA path must name a copied file whose bytes equal the raw resource.
            assertArrayEquals(sound, Files.readAllBytes(new File(values.getAsString(Media.DATA)).toPath()));
            assertEquals("Old Ringtone 5", values.getAsString(Media.TITLE));
            assertEquals("Old Ringtones", values.getAsString(Media.ARTIST));
            assertEquals("audio/ogg", values.getAsString(Media.MIME_TYPE));
            assertEquals(sound.length, (long) values.getAsLong(Media.SIZE));
            for (int k = 0; k < 3; k++) {
                Uri now = RingtoneManager.getActualDefaultRingtoneUri(screen, types[k]);
                // Only the flag of the chosen kind is true; the kind name is the failure message.
                assertEquals(kinds[k], k == pos - 1, values.getAsBoolean(kinds[k]));
                // The chosen kind's new default is the inserted row's URI with one more segment,
                // which removeId strips; the other two kinds must keep their earlier defaults.
                if (k == pos - 1)
                    assertEquals(inserts.get(pos - 1).getUri(), ContentUris.removeId(now));
                else
                    assertEquals(before[k], now);
            }
        }
    }
}
