/*
 * Robolectric tests of what runs on one phone: the splash hand-off, the title screen's buttons,
 * its Bluetooth listening and settings item, a full practice round, the three result screens, the
 * game fragment and the round state machine. The static helpers are also used by TwoPhoneTest.
 * waitFor drives the main looper while the app's timers and background threads finish. nextStarted
 * takes the next activity a screen launched, and text reads a TextView. Each test builds the
 * activities it needs itself.
 */
package com.ralnovia.dollarwinner;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.bluetooth.BluetoothAdapter;
import android.content.Intent;
import android.graphics.Color;
import android.os.Looper;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.MenuItem;
import android.widget.Button;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class OnePhoneTest {

    /** Runs the main looper while the app's timers and threads work, until done holds. */
    static void waitFor(BooleanSupplier done) throws InterruptedException {
        // Polls at most 1500 times at 10 ms, about 15 seconds, before the final assert fails. Each
        // round runs whatever the app's threads posted to the main looper in the meantime, such as
        // a countdown tick or a received roll.
        for (int n = 0; n < 1500 && !done.getAsBoolean(); n++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    static String nextStarted(Activity activity) {
        // Robolectric removes the intent it returns, so two calls in a row see two different
        // launches, and null means nothing more was started.
        Intent intent = shadowOf(activity).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void launcherStartsSplashWhichOpensMainScreenAndFinishes() {
        // The manifest's launcher entry must be SplashActivity, which then starts MainScreen and
        // finishes itself.
        Intent launch = RuntimeEnvironment.getApplication().getPackageManager()
                .getLaunchIntentForPackage("com.ralnovia.dollarwinner");
        assertEquals(SplashActivity.class.getName(), launch.getComponent().getClassName());
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, launch).setup().get();
        assertEquals(MainScreen.class.getName(), nextStarted(splash));
        assertTrue(splash.isFinishing());
    }

    @Test
    public void titleScreenOpensBothModesAndListensForAPlayer() {
        // resetConnection opens mmServerSocket only when the adapter is on, so Bluetooth is
        // enabled before the title screen is built.
        shadowOf(BluetoothAdapter.getDefaultAdapter()).setEnabled(true);
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        assertNotNull(((BaseApplication) main.getApplication()).BTConnection.mmServerSocket);
        // Each nextStarted call takes the launch it checks, so the second click is judged on its
        // own launch alone.
        main.findViewById(R.id.player_1_bet).performClick();
        assertEquals(SinglePlayer.class.getName(), nextStarted(main));
        main.findViewById(R.id.player_2_bet).performClick();
        assertEquals(TwoPlayer.class.getName(), nextStarted(main));
    }

    @Test
    public void settingsItemIsShownAndConsumed() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        // Runs posted work so the action bar's menu is filled before the settings item is looked
        // up.
        shadowOf(Looper.getMainLooper()).idle();
        Toolbar actionBar = main.findViewById(android.support.v7.appcompat.R.id.action_bar);
        MenuItem settings = actionBar.getMenu().findItem(R.id.action_settings);
        assertEquals("Settings", settings.getTitle().toString());
        // The item is consumed, returning true, yet no screen is opened.
        assertTrue(main.onOptionsItemSelected(settings));
        assertNull(nextStarted(main));
    }

    @Test
    public void practiceRoundCountsDownScoresAndExits() throws InterruptedException {
        SinglePlayer game = Robolectric.buildActivity(SinglePlayer.class).setup().get();
        final Button btnBet = game.findViewById(R.id.player_1_bet);
        final Button btnExitGame = game.findViewById(R.id.btnExitGame);
        final TextView countdown = game.findViewById(R.id.countdownTextPractice);
        final List<String> shown = new ArrayList<>();
        // Records each countdown text, marking white text and a disabled exit button, so the order
        // of the ticks and the button state during them can be checked once the round is over.
        countdown.addTextChangedListener(new TextWatcher() {
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            public void afterTextChanged(Editable s) {
                shown.add(s + (countdown.getCurrentTextColor() == Color.WHITE ? " white" : "")
                        + (btnExitGame.isEnabled() ? "" : " exit off"));
            }
        });
        btnBet.performClick();
        // While the countdown runs, the bet button reads Ready and is off; its coming back on
        // marks the end of the round.
        assertEquals("Ready", btnBet.getText().toString());
        assertFalse(btnBet.isEnabled());
        waitFor(() -> btnBet.isEnabled());
        String result = countdown.getText().toString();
        // Three white ticks with exit off, then exactly one more text, which is the result.
        assertEquals(List.of("3 white exit off", "2 white exit off", "1 white exit off"),
                shown.subList(0, 3));
        assertEquals(4, shown.size());
        int color = countdown.getCurrentTextColor();
        String score = text(game, R.id.Score);
        // The roll is random, so each of the three outcomes is checked with its colour and its
        // one-round score of 1, -1 or 0.
        if (result.equals("Winner")) {
            assertEquals(Color.GREEN, color);
            assertEquals("$  1", score);
        } else if (result.equals("Loser")) {
            assertEquals(Color.RED, color);
            assertEquals("$  -1", score);
        } else {
            assertEquals("Draw", result);
            assertEquals(Color.BLUE, color);
            assertEquals("$  0", score);
        }
        assertEquals("Bet", btnBet.getText().toString());
        assertTrue(btnExitGame.isEnabled());

        btnExitGame.performClick();
        assertEquals(MainScreen.class.getName(), nextStarted(game));
        assertTrue(game.isFinishing());
    }

    @Test
    public void resultScreensShowOutcomeAndScoreAndGoBack() {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ExitWinner.class);
        ExitWinner winner = Robolectric.buildActivity(ExitWinner.class,
                intent.putExtra("key", 2)).setup().get();
        assertEquals("Winner", text(winner, R.id.result));
        assertEquals("$  2", text(winner, R.id.Score));
        winner.findViewById(R.id.btnMainScreen).performClick();
        assertEquals(MainScreen.class.getName(), nextStarted(winner));

        // The outcome word comes from each subclass's outcome(), and the score line from the key
        // extra, here -3 shown as "$  -3".
        ExitLoser loser = Robolectric.buildActivity(ExitLoser.class,
                new Intent().putExtra("key", -3)).setup().get();
        assertEquals("Loser", text(loser, R.id.result));
        assertEquals("$  -3", text(loser, R.id.Score));

        // No key extra is given, so the score view is not set and only the outcome word is
        // checked.
        ExitDraw draw = Robolectric.buildActivity(ExitDraw.class).setup().get();
        assertEquals("Draw", text(draw, R.id.result));
    }

    @Test
    public void fragmentShowsTheGameLayout() {
        MainScreen main = Robolectric.buildActivity(MainScreen.class).setup().get();
        MiscFuncs fragment = new MiscFuncs();
        // commitNow builds the fragment's view at once, so its button can be found on the very
        // next line.
        main.getSupportFragmentManager().beginTransaction()
                .add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView().findViewById(R.id.btnBet));
        // countdownText is found through the activity too, since the fragment's view sits in its
        // content.
        assertNotNull(main.findViewById(R.id.countdownText));
    }

    @Test
    public void stateMachineMovesBetweenIdleReadyAndReceived() {
        // States read 0 for Idle, 1 for Ready and 2 for Received.
        FSM fsm = new FSM();
        assertEquals(0, fsm.get_state());
        fsm.ready();
        assertEquals(1, fsm.get_state());
        fsm.received();
        assertEquals(2, fsm.get_state());
        fsm.idle();
        assertEquals(0, fsm.get_state());
        // A received while Idle does not stop the following ready from giving 1.
        fsm.received();
        fsm.ready();
        assertEquals(1, fsm.get_state());
    }
}
