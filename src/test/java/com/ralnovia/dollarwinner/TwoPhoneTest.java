/*
 * Robolectric tests of the two-phone game over shadow Bluetooth: connecting by tapping a paired
 * device, being chosen by the peer, failed or missing Bluetooth, both orders of betting, and
 * leaving. setUp turns the adapter on and makes a peer device named Peer. chosen() plays the peer
 * picking this phone. send and sent then act as the peer's side of that socket: send feeds text
 * that the app's reader thread parses as a roll, and sent drains what the app wrote. Rolls cross
 * the link as decimal text, and 99999 means a player left.
 */
package com.ralnovia.dollarwinner;

import static com.ralnovia.dollarwinner.OnePhoneTest.nextStarted;
import static com.ralnovia.dollarwinner.OnePhoneTest.text;
import static com.ralnovia.dollarwinner.OnePhoneTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothSocket;
import android.content.Intent;
import android.graphics.Color;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowBluetoothAdapter;
import org.robolectric.shadows.ShadowBluetoothDevice;
import org.robolectric.shadows.ShadowToast;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Set;

@RunWith(RobolectricTestRunner.class)
public class TwoPhoneTest {
    private BaseApplication app;
    private BluetoothAdapter adapter;
    private BluetoothDevice peer;
    private BluetoothSocket link; //the app's socket: the test feeds it and reads what it sent

    @Before
    public void setUp() {
        app = (BaseApplication) RuntimeEnvironment.getApplication();
        adapter = BluetoothAdapter.getDefaultAdapter();
        shadowOf(adapter).setEnabled(true);
        peer = ShadowBluetoothDevice.newInstance("00:11:22:33:44:55");
        shadowOf(peer).setName("Peer");
    }

    /** The peer chooses this phone, which opens GameMode by itself. */
    private GameMode chosen() throws InterruptedException {
        // Building MainScreen starts listening. deviceConnected makes the pending accept return
        // and gives back the app's end of the link.
        Robolectric.buildActivity(MainScreen.class).setup();
        link = shadowOf(app.BTConnection.mmServerSocket).deviceConnected(peer);
        // The accept thread posts the launch to the main looper, so the test waits for it. The
        // launch is made from the application context, which is why it needs the NEW_TASK flag.
        waitFor(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        assertEquals(GameMode.class.getName(), intent.getComponent().getClassName());
        assertTrue((intent.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        return Robolectric.buildActivity(GameMode.class, intent).setup().get();
    }

    private void send(String message) throws IOException {
        // Bytes fed here arrive at the app's reader thread, which trims them and parses them as
        // one integer.
        shadowOf(link).getInputStreamFeeder().write(message.getBytes(StandardCharsets.UTF_8));
    }

    private String sent() throws IOException {
        InputStream sink = shadowOf(link).getOutputStreamSink();
        // Reads every byte the app has written so far, so each call returns only what was written
        // after the previous call.
        byte[] bytes = new byte[sink.available()];
        sink.read(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    @Test
    public void tappingAPairedDeviceConnectsAndOpensGameMode() throws Exception {
        shadowOf(adapter).setBondedDevices(Set.of(peer));
        // blockConnect holds the connect that startClient makes, so GameMode can be checked while
        // its connecting dialog still shows.
        link = peer.createRfcommSocketToServiceRecord(BluetoothConnectionService.MY_UUID);
        shadowOf(link).blockConnect();
        TwoPlayer two = Robolectric.buildActivity(TwoPlayer.class).setup().get();
        ListView lvDevices = two.findViewById(R.id.lvDevices);
        assertEquals("Peer", lvDevices.getAdapter().getItem(0));
        // The tap calls startClient and starts GameMode. The test turns that intent into a running
        // activity itself.
        shadowOf(lvDevices).performItemClick(0);
        Intent intent = shadowOf(two).getNextStartedActivity();
        assertEquals(GameMode.class.getName(), intent.getComponent().getClassName());
        final GameMode game = Robolectric.buildActivity(GameMode.class, intent).setup().get();
        assertTrue(game.mProgressDialog.isShowing());
        assertEquals("Connected To: Peer", text(game, R.id.connectedTo));

        // Once connect returns, tellWaitingGame dismisses the dialog, and the output stream set by
        // connected makes isConnected true.
        shadowOf(link).unblockConnect();
        waitFor(() -> game.mProgressDialog == null);
        assertTrue(app.BTConnection.isConnected());
    }

    @Test
    public void bluetoothOffAsksToTurnItOn() {
        shadowOf(adapter).setEnabled(false);
        TwoPlayer two = Robolectric.buildActivity(TwoPlayer.class).setup().get();
        // With Bluetooth off, onResume asks to turn it on instead of listing devices.
        assertEquals(BluetoothAdapter.ACTION_REQUEST_ENABLE,
                shadowOf(two).getNextStartedActivity().getAction());
    }

    @Test
    public void noBluetoothSaysSoAndCloses() {
        // With no adapter, getDefaultAdapter returns null, so TwoPlayer shows a toast and
        // finishes.
        ShadowBluetoothAdapter.setIsBluetoothSupported(false);
        TwoPlayer two = Robolectric.buildActivity(TwoPlayer.class).setup().get();
        assertEquals("This phone has no Bluetooth", ShadowToast.getTextOfLatestToast());
        assertTrue(two.isFinishing());
    }

    @Test
    public void failedConnectionGoesBackToMainScreen() throws Exception {
        link = peer.createRfcommSocketToServiceRecord(BluetoothConnectionService.MY_UUID);
        shadowOf(link).blockConnect();
        // The blocked connect ends with this exception once the socket is closed, which leads to
        // tellWaitingGame(true).
        shadowOf(link).setConnectException(new IOException("refused"));
        app.BTConnection.startClient(peer);
        // GameMode is built after startClient so that its dialog is up when the failure is posted,
        // because tellWaitingGame ignores a game that has no dialog.
        final GameMode game = Robolectric.buildActivity(GameMode.class).setup().get();
        link.close(); //the blocked connect fails with the exception
        waitFor(() -> shadowOf(game).peekNextStartedActivity() != null);
        assertTrue(game.failed);
        assertEquals(MainScreen.class.getName(), nextStarted(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void beingChosenOpensGameModeConnectedToThePeer() throws Exception {
        GameMode game = chosen();
        // Opened by the listener rather than by a tap, so there is no connecting dialog.
        assertNull(game.mProgressDialog);
        assertEquals("Connected To: Peer", text(game, R.id.connectedTo));
        assertEquals(peer, app.BTConnection.mmDevice);
    }

    @Test
    public void roundWhereThisPhoneBetsFirst() throws Exception {
        final GameMode game = chosen();
        game.findViewById(R.id.btnBet).performClick();
        // The bet sends this phone's roll at once, a number from 0 to 1000, and leaves the state
        // at 1, Ready.
        String roll = sent();
        assertTrue(Integer.parseInt(roll) >= 0 && Integer.parseInt(roll) <= 1000);
        assertEquals("Ready", text(game, R.id.btnBet));
        assertEquals(1, game.state.get_state());

        // In Ready, a received roll makes received() call countDown. Equal rolls give a draw with
        // blue text and a score of 0, and the state returns to 0.
        send(roll); //the same roll back is a draw
        waitFor(() -> game.state.get_state() == 0);
        assertEquals("Draw", text(game, R.id.countdownText));
        assertEquals(Color.BLUE, ((TextView) game.findViewById(R.id.countdownText))
                .getCurrentTextColor());
        assertEquals("$  0", text(game, R.id.Score));
        assertEquals("Bet", text(game, R.id.btnBet));
    }

    @Test
    public void roundWhereThePeerBetsFirst() throws Exception {
        final GameMode game = chosen();
        // -1 is below every roll this phone can send, so the round must end in a win. Arriving
        // while Idle, it moves the state to 2.
        send("-1");
        waitFor(() -> game.state.get_state() == 2);
        game.findViewById(R.id.btnBet).performClick();
        assertTrue(Integer.parseInt(sent()) >= 0);
        waitFor(() -> game.state.get_state() == 0);
        assertEquals("Winner", text(game, R.id.countdownText));
        assertEquals(Color.GREEN, ((TextView) game.findViewById(R.id.countdownText))
                .getCurrentTextColor());
        assertEquals("$  1", text(game, R.id.Score));
        // After the round is scored, remotePlayerRoll is reset to 0.
        assertEquals(0, app.BTConnection.getRemotePlayerRoll());

        // Leaving with a score of 1 opens ExitWinner, with the score passed in the key extra.
        game.findViewById(R.id.btnExitGame).performClick();
        Intent result = shadowOf(game).getNextStartedActivity();
        assertEquals(ExitWinner.class.getName(), result.getComponent().getClassName());
        assertEquals(1, result.getIntExtra("key", 0));
    }

    @Test
    public void exitSendsTheExitCodeAndOpensTheResultScreen() throws Exception {
        GameMode game = chosen();
        // Exit writes 99999 to the peer before opening the result screen, and a score of 0 gives
        // ExitDraw.
        game.findViewById(R.id.btnExitGame).performClick();
        assertEquals("99999", sent());
        assertEquals(ExitDraw.class.getName(), nextStarted(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void peerLeavingEndsTheGame() throws Exception {
        final GameMode game = chosen();
        // received() does not store 99999 as a roll. It calls exit() on the UI thread, which opens
        // ExitDraw here because the score is 0.
        send("99999");
        waitFor(() -> game.isFinishing());
        assertEquals(ExitDraw.class.getName(), nextStarted(game));
    }
}
