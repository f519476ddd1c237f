/*
 * Exercises the chat screen and the place picker with Robolectric against the test server, using
 * an assistant chat opened after MainActivity has started polling for the guest user. Messages an
 * assistant writes on the server arrive as rows in the dialogue list. What the app sends is read
 * back through lettersFrom, whose last entry lastSent returns. Media are checked by the mediaType
 * each letter carries: 1 for a picture, 2 for voice and 9 for a place, as the tests expect.
 */
package com.ixvelio.tutu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.AsyncTask;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.ixvelio.tutu.app.utils.RecordUtils;
import com.ixvelio.tutu.ui.activity.DialogueBaseActivity;
import com.ixvelio.tutu.ui.task.core.ThreadPoolManager;
import com.ixvelio.tutu.ui.activity.ImgBrowserBaseActivity;
import com.ixvelio.tutu.ui.activity.LoactionServiceActivity;
import com.ixvelio.tutu.ui.activity.MainActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.List;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;

/** J5 chat, J6 location. */
@RunWith(TutuTestRunner.class)
public class ChatTest {
    /**
     * The guest uid logged in before each test; every sent letter is looked up under it.
     */
    private String uid;

    @Before
    public void setUp() {
        TestSupport.setUp();
        uid = TestSupport.loginAsGuest();
    }

    private DialogueBaseActivity openChat(String assistant) {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waiting for polling to start lets later server-side writes reach the open chat.
        TestSupport.waitFor(() -> TestSupport.SERVER.isPolling(uid));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), DialogueBaseActivity.class)
                .putExtra(DialogueBaseActivity.SERVICE_ID_MARK, assistant);
        return Robolectric.buildActivity(DialogueBaseActivity.class, intent).setup().get();
    }

    /**
     * Throws IndexOutOfBoundsException when nothing has been sent yet, so callers wait for a
     * letter count first.
     */
    private JsonObject lastSent() {
        List<JsonObject> sent = TestSupport.SERVER.lettersFrom(uid);
        return sent.get(sent.size() - 1);
    }

    @Test
    public void historySendReceiveAndOlderPages() throws Exception {
        for (int i = 1; i <= 12; i++) {
            TestSupport.SERVER.assistantWrites("s1", uid, 0, "第" + i + "条", null, null, null, null, null, null);
        }
        DialogueBaseActivity chat = openChat("s1");
        TextView nick = chat.findViewById(R.id.txt_activity_dialogue_service_nick);
        // Twelve messages exist, but the first page shows ten with the newest last: row 9 is 第12条.
        TestSupport.waitFor(() -> TestSupport.rows(chat).size() == 10);
        assertEquals("客服婷婷", nick.getText().toString());
        assertEquals("第12条", TestSupport.rows(chat).get(9).getContent());

        // Pulling from the start loads the older page, bringing in the two remaining rows with 第1条
        // at the top.
        TestSupport.pull(chat.findViewById(R.id.lv_activity_dialogue), PullToRefreshBase.Mode.PULL_FROM_START);
        TestSupport.waitFor(() -> TestSupport.rows(chat).size() == 12);
        assertEquals("第1条", TestSupport.rows(chat).get(0).getContent());

        EditText input = chat.findViewById(R.id.edt_activity_dialogues_input);
        // two sends before either task runs: the five pool threads are held until both are queued
        CountDownLatch hold = new CountDownLatch(1);
        for (int i = 0; i < 5; i++) {
            ThreadPoolManager.getInstance().submit(new AsyncTask<Object, Object, Object>() {
                @Override
                protected Object doInBackground(Object... params) {
                    try {
                        hold.await();
                    } catch (InterruptedException e) {
                        Thread.currentThread().interrupt();
                    }
                    return null;
                }
            });
        }
        input.setText("请帮我订一间房");
        // This button sends the typed text; a second text is then typed and sent while the first
        // send still waits in the queue.
        chat.findViewById(R.id.img_activity_dialogues_more_of_inputbar).performClick();
        input.setText("明天入住");
        chat.findViewById(R.id.img_activity_dialogues_more_of_inputbar).performClick();
        hold.countDown();
        // Once the pool is released, both sends may finish in either order, so the contents are
        // compared as a set rather than by position.
        TestSupport.waitFor(() -> TestSupport.SERVER.lettersFrom(uid).size() == 2);
        java.util.Set<String> texts = new java.util.HashSet<>();
        for (JsonObject letter : TestSupport.SERVER.lettersFrom(uid)) {
            texts.add(letter.get("content").getAsString());
        }
        assertEquals(new java.util.HashSet<>(java.util.Arrays.asList("请帮我订一间房", "明天入住")), texts);
        assertEquals("s1", lastSent().get("toUid").getAsString());

        // the album's part: a picked picture file
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "picked.jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // The 1000x1400 picture is large enough that the upload must come out smaller in both
            // dimensions.
            Bitmap.createBitmap(1000, 1400, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        chat.findViewById(R.id.iv_activity_dialogues_picture).performClick();
        Intent album = shadowOf(chat).getNextStartedActivity();
        shadowOf(chat).receiveResult(album, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        TestSupport.waitFor(() -> TestSupport.SERVER.lettersFrom(uid).size() == 3);
        assertEquals(1, lastSent().get("mediaType").getAsInt());
        assertEquals("s1", lastSent().get("toUid").getAsString());
        byte[] uploaded = TestSupport.SERVER.file(lastSent().get("mediaURL").getAsString());
        BitmapFactory.Options bounds = new BitmapFactory.Options();
        bounds.inJustDecodeBounds = true;
        // inJustDecodeBounds reads only the size of the uploaded bytes, without building a bitmap.
        BitmapFactory.decodeByteArray(uploaded, 0, uploaded.length, bounds);
        assertTrue(bounds.outWidth + "x" + bounds.outHeight, bounds.outWidth < 1000 && bounds.outHeight < 1400);

        // a camera that returns no picture, and a picked entry whose provider has no row
        chat.findViewById(R.id.iv_activity_dialogues_camera).performClick();
        // A camera result with no data and an album URI whose provider returns no row must not
        // stop the screen from receiving the next message.
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK, new Intent());
        Robolectric.setupContentProvider(NoRowsProvider.class, "norows");
        chat.findViewById(R.id.iv_activity_dialogues_picture).performClick();
        shadowOf(chat).receiveResult(shadowOf(chat).getNextStartedActivity(), Activity.RESULT_OK,
                new Intent().setData(Uri.parse("content://norows/images/1")));

        TestSupport.SERVER.assistantWrites("s1", uid, 1, "", new byte[]{1, 2, 3}, "photo.jpg", null, null, null, null);
        // Waits until the list holds 18 rows after the assistant's picture is written.
        TestSupport.waitFor(() -> TestSupport.rows(chat).size() == 18);
        android.widget.ListAdapter adapter = ((PullToRefreshListView) chat.findViewById(R.id.lv_activity_dialogue)).getRefreshableView().getAdapter();
        // Position 18 lies beyond the zero-based indices of the 18 rows, so the adapter counts an
        // entry before them; tapping the picture in this row opens the image browser.
        adapter.getView(18, null, null).findViewById(R.id.img_item_dialog_message).performClick();
        assertEquals(ImgBrowserBaseActivity.class.getName(),
                shadowOf(chat).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void voiceSlidUpIsDroppedAndTheNextOneSent() throws Exception {
        DialogueBaseActivity chat = openChat("s1");
        View record = chat.findViewById(R.id.ib_activity_dialogues_record);
        // Two recordings are made on the same button with different last arguments; only one
        // letter must reach the server.
        TestSupport.recordVoice(record, 400, 100);
        TestSupport.recordVoice(record, 400, 400);
        TestSupport.waitFor(() -> TestSupport.SERVER.lettersFrom(uid).size() == 1);
        assertEquals(2, lastSent().get("mediaType").getAsInt());
        // The sent recording must be a voice letter (mediaType 2) lasting 3.
        assertEquals(3, lastSent().get("duration").getAsInt());
    }

    /** A media provider that has no row for any address. */
    public static class NoRowsProvider extends android.content.ContentProvider {
        @Override public boolean onCreate() { return true; }
        @Override public android.database.Cursor query(Uri uri, String[] projection, String selection, String[] args, String order) {
            // A MatrixCursor with the requested columns and no rows, so any lookup of the picked
            // image finds nothing.
            return new android.database.MatrixCursor(projection);
        }
        @Override public String getType(Uri uri) { return null; }
        @Override public Uri insert(Uri uri, android.content.ContentValues values) { return null; }
        @Override public int delete(Uri uri, String selection, String[] args) { return 0; }
        @Override public int update(Uri uri, android.content.ContentValues values, String selection, String[] args) { return 0; }
    }

    @Test
    public void receivedVoicePlaysOnTap() {
        DialogueBaseActivity chat = openChat("s2");
        JsonObject voice = TestSupport.SERVER.assistantWrites("s2", uid, 2, "", new byte[]{1, 2}, "voice.amr", 3L, null, null, null);
        TestSupport.waitFor(() -> !TestSupport.rows(chat).isEmpty());
        String url = TestSupport.SERVER.getPrefix() + voice.get("mediaURL").getAsString();
        // Registers the voice URL as a 3000 ms clip so ShadowMediaPlayer can prepare and play it.
        ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(url), new ShadowMediaPlayer.MediaInfo(3000, 0));
        List<ShadowMediaPlayer> players = new java.util.ArrayList<>();
        // Collects each created player so the last one's state can be checked after playback.
        ShadowMediaPlayer.setCreateListener((player, shadow) -> players.add(shadow));
        android.widget.ListAdapter adapter = ((PullToRefreshListView) chat.findViewById(R.id.lv_activity_dialogue)).getRefreshableView().getAdapter();
        // Position 1 reaches the single received row, so the adapter counts one entry before the
        // rows.
        adapter.getView(1, null, null).findViewById(R.id.rl_item_dialogue_record_left).performClick();
        assertEquals(url, RecordUtils.getRecordUtils().mFileName);
        assertTrue(RecordUtils.getRecordUtils().isPlayingRecord());
        // Advancing the main looper by 3 seconds lets the 3000 ms clip finish; playback must then
        // stop and the player end in state END.
        ShadowLooper.idleMainLooper(3, TimeUnit.SECONDS);
        assertFalse(RecordUtils.getRecordUtils().isPlayingRecord());
        assertEquals(ShadowMediaPlayer.State.END, players.get(players.size() - 1).getState());
    }

    @Test
    public void likeButtonFollowsAndUnfollows() {
        DialogueBaseActivity chat = openChat("s2");
        // The like button is tapped only after the header nickname is filled, that is, once the
        // screen has loaded the assistant's data.
        TestSupport.waitFor(() -> ((TextView) chat.findViewById(R.id.txt_activity_dialogue_service_nick)).getText().length() > 0);
        chat.findViewById(R.id.img_activity_dialogues_like).performClick();
        // The first tap follows s2, and the second removes the follow again.
        TestSupport.waitFor(() -> TestSupport.SERVER.follows(uid).contains("s2"));
        chat.findViewById(R.id.img_activity_dialogues_like).performClick();
        TestSupport.waitFor(() -> !TestSupport.SERVER.follows(uid).contains("s2"));
    }

    @Test
    public void pickedPlaceIsSentAndReceivedPlaceOpensInViewMode() {
        DialogueBaseActivity chat = openChat("s3");
        chat.findViewById(R.id.iv_activity_dialogues_location).performClick();
        Intent pick = shadowOf(chat).getNextStartedActivity();
        assertEquals(LoactionServiceActivity.class.getName(), pick.getComponent().getClassName());

        // the GPS's part: a last known position
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(android.Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager lm = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(android.content.Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(31.2304);
        here.setLongitude(121.4737);
        shadowOf(lm).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(lm).simulateLocation(here);
        LoactionServiceActivity picker = Robolectric.buildActivity(LoactionServiceActivity.class, pick).setup().get();
        picker.findViewById(R.id.btn_location_service_send).performClick();
        // A fix exists, so address is set and the send click returns RESULT_OK and finishes the
        // picker.
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        assertEquals(121.4737, result.getDoubleExtra("longitude", 0), 1e-6);
        assertEquals(31.2304, result.getDoubleExtra("latitude", 0), 1e-6);
        // The address must not be empty; without a geocoder result it would be the fallback text
        // 31.2304,121.4737.
        assertFalse(result.getStringExtra("address").isEmpty());

        // Handing the picker's result to the chat sends a place letter (mediaType 9) that carries
        // the picked latitude.
        shadowOf(chat).receiveResult(pick, shadowOf(picker).getResultCode(), result);
        TestSupport.waitFor(() -> TestSupport.SERVER.lettersFrom(uid).size() == 1);
        assertEquals(9, lastSent().get("mediaType").getAsInt());
        assertEquals(31.2304, lastSent().get("latitude").getAsDouble(), 1e-6);

        // The assistant sends a place with longitude 116.3975, latitude 39.9087 and an address,
        // which arrives as the second row.
        TestSupport.SERVER.assistantWrites("s3", uid, 9, "", new byte[]{1}, "map.png", null, 116.3975, 39.9087, "北京市东城区");
        TestSupport.waitFor(() -> TestSupport.rows(chat).size() == 2);
        ListView list = ((PullToRefreshListView) chat.findViewById(R.id.lv_activity_dialogue)).getRefreshableView();
        // Activity-level findViewById finds only row views the ListView has laid out, so the test
        // waits for enough children first.
        TestSupport.waitFor(() -> list.getChildCount() >= 3);
        chat.findViewById(R.id.iv_location_service_left).performClick();
        Intent view = shadowOf(chat).getNextStartedActivity();
        LoactionServiceActivity viewer = Robolectric.buildActivity(LoactionServiceActivity.class, view).setup().get();
        // Opened from a received place, the picker is in view mode: it shows the sent address and
        // hides the send button.
        assertEquals("北京市东城区", ((TextView) viewer.findViewById(R.id.tv_location_service_position)).getText().toString());
        assertEquals(android.view.View.GONE, viewer.findViewById(R.id.btn_location_service_send).getVisibility());
    }
}
