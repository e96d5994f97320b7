package com.ralnovia.dollarwinner;

import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

import java.nio.charset.Charset;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Two-player round over the Bluetooth link: each side rolls 0 to 1000 and sends the roll, a 3-2-1
 * countdown runs, then the local roll is compared with the one received from the peer.
 */
public class GameMode extends AppCompatActivity {
    // Debugging
    private static final String TAG = "GameMode";
    /**
     * Shows 3, 2, 1; the tick that finds it at 0 scores the round instead, so a countdown takes
     * four ticks, one second apart.
     */
    private int i = 3;              //int to remember the count down
    /**
     * Net rounds won minus rounds lost this session; its sign picks the exit screen.
     */
    private int playerScore;       //player's score
    private int localPlayerRoll;          //rolled score generated locally
    FSM state;                      //Finite State Machine
    public Timer timer;             //Timer that actually counts down
    ProgressDialog mProgressDialog; //progress dialog
    public Boolean failed = false;  //indicates this activity failed ever
    /**
     * Set in onCreate so the connection service can reach the live activity; holds only the most
     * recently created GameMode.
     */
    private static GameMode instance;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_game_mode);
        //enable this object to be called from BT connection service
        instance = this;
        //Initializes the finite state machine for this game
        state = new FSM();
        Log.d(TAG, "onCreate running");


        //Buttons -----------------------------------------
        final Button btnBet = findViewById(R.id.btnBet);
        final Button btnExitGame = findViewById(R.id.btnExitGame);
        //TextViews --------------------------------------
        final TextView connectedTo = findViewById(R.id.connectedTo);
        //Ads and Adview ------------------------------
        //Load the ad
        AdView mAdView = findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);

        // Bet button; rolls a score and advances the state machine
        btnBet.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                // State 0 is Idle: this side bets first, so it sends its roll but does not start
                // the countdown here.
                if (state.get_state() == 0) { //IDLE CASE
                    state.ready();
                    getScore();
                    i = 3;

                    btnBet.setText(R.string.ready);
                } else if (state.get_state() == 2) { //RECEIVED CASE
                    i = 3;
                    state.ready();
                    getScore();
                    countDown();
                }
            }
        });

        // Exit button to leave the game
        btnExitGame.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                exit();

            }
        });


        //Connecting message
        mProgressDialog = ProgressDialog.show(GameMode.this,
                "Connecting Bluetooth", "Please Wait...", true);
        //Displays device name that is connected
        connectedTo.setText("Connected To: " + ((BaseApplication) this.getApplicationContext())
                .BTConnection.mmDevice.getName());
        //The link may already be up: the other phone chose this one, or it connected first
        if (((BaseApplication) this.getApplicationContext()).BTConnection.isConnected()) {
            dismissDialog();
        }
    }

    /**
     * The first call nulls mProgressDialog, so a second call fails on it and rethrows. The failure
     * screen is reached only after the dialog is closed.
     */
    public void dismissDialog() {
        //Dismisses the progress dialog
        try {
            Log.d(TAG, "Dismissing progressDialog");
            mProgressDialog.dismiss();
            mProgressDialog = null;
        } catch (NullPointerException e) {
            Log.e(TAG, "Failed to dismiss progressDialog");
            throw new NullPointerException("Can't dismiss dialog");
        }
        if (failed) {
            failedToConnect();
        }
    }

    public void getScore() {
        //generate a random number
        Random random = new Random();

        //up to $1000
        localPlayerRoll = random.nextInt(1001);

        // The roll is sent as decimal text in the default charset; for example, 742 becomes the
        // characters "742".
        byte[] byteGetScore = (String.valueOf(localPlayerRoll))
                .getBytes(Charset.defaultCharset());
        ((BaseApplication) this.getApplicationContext()).BTConnection.write(byteGetScore);

    }

    /**
     * Returns null until a GameMode has been created, and still returns the last one after it
     * finishes.
     */
    public static GameMode getInstance() {
        return instance;
    }

    public void countDown() {
        //Starts countdown timer
        Log.d(TAG, "Count down started");
        // A new Timer per round; decreaseCount cancels it when the count reaches 0.
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                // TimerTask runs on the timer's own thread, so view updates are posted to the UI
                // thread.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        decreaseCount();
                    }
                });
            }

        }, 0, 1000);
    }

    public void decreaseCount() {
        //Disables exit game button in countdown
        final Button btnExitGame = findViewById(R.id.btnExitGame);
        btnExitGame.setEnabled(false);
        Button btnBet = findViewById(R.id.btnBet);
        btnBet.setText(R.string.bet);

        // The timer is cancelled before scoring so compareScore runs once per round.
        if (i == 0) { //If countdown is finished
            timer.cancel();
            timer.purge();
            compareScore();
        } else { //If count down was not finished yet
            TextView view = findViewById(R.id.countdownText);
            String count = String.valueOf(i);
            view.setTextColor(Color.WHITE);
            view.setText(count);
            Log.d(TAG, "Decreasing count to: " + count);

            i--;

        }
    }

    public void compareScore() {
        //Compares scores
        int remotePlayerRoll = ((BaseApplication) this.getApplicationContext())
                .BTConnection.getRemotePlayerRoll();
        Log.d(TAG, "Local Player Score: " + localPlayerRoll);
        Log.d(TAG, "Remote Player Score: " + remotePlayerRoll);

        TextView view = findViewById(R.id.countdownText);
        //PLAYER SCORE == REMOTE SCORE
        if (localPlayerRoll == remotePlayerRoll) {
            Log.d(TAG, "Player scores are equal");
            view.setText(R.string.draw);
            view.setTextColor(Color.BLUE);
        }
        //REMOTE SCORE < PLAYER SCORE
        else if (localPlayerRoll > remotePlayerRoll) {
            playerScore++;
            //display that player was the winner
            view.setText(R.string.winner);
            view.setTextColor(Color.GREEN);
        }
        //REMOTE SCORE > PLAYER SCORE
        else {
            playerScore--;
            //display that player was the loser
            view.setText(R.string.loser);
            view.setTextColor(Color.RED);
        }
        //reset remote player roll
        ((BaseApplication) this.getApplicationContext())
                .BTConnection.resetRemotePlayerRoll();
        //Displays the score
        TextView scoreView = findViewById(R.id.Score);
        // For example, a playerScore of -2 shows as "$  -2".
        String scoreAmount = String.format("%s", "$  " + playerScore);
        scoreView.setText(scoreAmount);

        // Returning to Idle lets the next Bet press start a new round.
        state.idle(); //return to idle state
        //Reenable exit game
        final Button btnExitGame = findViewById(R.id.btnExitGame);
        btnExitGame.setEnabled(true);

    }

    public void exit() {
        // 99999 is outside the 0 to 1000 roll range, so the peer can tell it apart from a roll.
        String playerExit = String.valueOf(99999);
        byte[] byteExit = playerExit.getBytes(Charset.defaultCharset());
        //let the other know you hit exit
        try {
            ((BaseApplication) this.getApplicationContext())
                    .BTConnection.write(byteExit);
        } catch (NullPointerException e) {
            Log.d(TAG, "Couldnt send exit code");
        }
        //make yourself free for whenever
        ((BaseApplication) this.getApplicationContext())
                .BTConnection.resetConnection();
        Log.d(TAG, "Exiting game mode");
        // Positive goes to the winner screen, negative to the loser screen, zero to the draw
        // screen. Only the two nonzero cases pass the score under "key".
        if (playerScore > 0) {

            //winner if above 0
            Intent intent = new Intent(this, ExitWinner.class);
            intent.putExtra("key", playerScore);
            startActivity(intent);
            finish();
        }
        if (playerScore < 0) {
            //loser if below 0
            Intent intent = new Intent(this, ExitLoser.class);
            intent.putExtra("key", playerScore);
            startActivity(intent);
            finish();
        } else if (playerScore == 0) {
            Intent intent = new Intent(this, ExitDraw.class);
            startActivity(intent);
            finish();
        }
    }

    /**
     * Frees the connection before going back to the main screen.
     */
    public void failedToConnect() {
        ((BaseApplication) this.getApplicationContext())
                .BTConnection.resetConnection();
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        finish();
    }
}
