package com.ralnovia.dollarwinner;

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

import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

/**
 * Practice round against a computer roll. Both rolls are 0 to 1000, and the countdown starts after
 * a random delay.
 */
public class SinglePlayer extends AppCompatActivity {
    // DEBUGGING
    private static final String TAG = "PracticeMode";

    public Timer timer;
    /**
     * In milliseconds.
     */
    private int wait_time; //0 to 2 seconds
    private int game_score = 0; //Player total score
    private int i = 3; //countdown int
    /**
     * Static, so it is shared by every SinglePlayer instance.
     */
    public static int score_1; //player score
    private int robot_score; //computerscore

    //Define interface elements
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_player);
        //buttons --------------------------
        final Button player_1_button = findViewById(R.id.player_1_bet);
        //ad view --------------------
        AdView mAdView = findViewById(R.id.adViewPractice);
        AdRequest adRequest = new AdRequest.Builder().build();
        mAdView.loadAd(adRequest);
        //configure player button
        player_1_button.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                player_1_clicked(view);
            }
        });
    }

    //what happens when person clicks BET button
    public void player_1_clicked(View view) {
        Button btnBet = findViewById(R.id.player_1_bet);
        btnBet.setText(R.string.ready);
        // Bet stays disabled until compareScore re-enables it, so a round cannot be started twice.
        btnBet.setEnabled(false); //disable button
        //generate random scores
        Random random = new Random();
        score_1 = random.nextInt(1001);
        robot_score = random.nextInt(1001);
        // nextInt(3) gives 0, 1 or 2, so the delay is 0, 1000 or 2000 ms.
        wait_time = 1000 * random.nextInt(3);
        System.out.println(wait_time);
        waitTime();
    }

    //waits for computer to get his score
    public void waitTime() {
        //Starts wait timer
        Log.d(TAG, "Wait started");
        timer = new Timer();
        // One-shot schedule; countDown then replaces this timer in the field with the countdown
        // timer.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        countDown();
                    }
                });
            }

        }, wait_time); //wait between 0 and 2 seconds
    }

    //starts the count down
    public void countDown() {
        //Disables exit game button in countdown
        final Button btnExitGame = findViewById(R.id.btnExitGame);
        btnExitGame.setEnabled(false);
        //Starts countdown timer
        Log.d(TAG, "Count down started");
        timer.cancel(); //stops the wait timer's thread
        timer = new Timer();
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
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
        //resets Bet button text
        Button btnBet = findViewById(R.id.player_1_bet);
        btnBet.setText(R.string.bet);

        // Cancelling before scoring means compareScore runs once per round.
        if (i == 0) { //If countdown is finished
            timer.cancel();
            timer.purge();
            compareScore();
        } else { //If count down was not finished yet
            TextView view = findViewById(R.id.countdownTextPractice);
            String count = String.valueOf(i);
            view.setTextColor(Color.WHITE);
            view.setText(count);
            Log.d(TAG, "Decreasing count to: " + count);

            i--;

        }
    }

    public void compareScore() {
        //Compares scores
        Log.d(TAG, "Local Player Score: " + score_1);
        Log.d(TAG, "Remote Player Score: " + robot_score);

        TextView view = findViewById(R.id.countdownTextPractice);
        //PLAYER SCORE == COMPUTER SCORE
        if (score_1 == robot_score) {
            Log.d(TAG, "Player scores are equal");
            view.setText(R.string.draw);
            view.setTextColor(Color.BLUE);
        }
        //COMPUTER SCORE < PLAYER SCORE
        else if (score_1 > robot_score) {
            game_score++;
            //display that player was the winner
            view.setText(R.string.winner);
            view.setTextColor(Color.GREEN);
        }
        //COMPUTER SCORE > PLAYER SCORE
        else {
            game_score--;
            //display that player was the loser
            view.setText(R.string.loser);
            view.setTextColor(Color.RED);
        }
        //reset remote player roll
        ((BaseApplication) this.getApplicationContext())
                .BTConnection.resetRemotePlayerRoll();
        //Displays the score
        TextView scoreView = findViewById(R.id.Score);
        // For example, a game_score of 3 shows as "$  3".
        String scoreAmount = String.format("%s", "$  " + game_score);
        scoreView.setText(scoreAmount);
        //Re-enables with exit game button and bet button
        Button btnExitGame = findViewById(R.id.btnExitGame);
        Button btnBet = findViewById(R.id.player_1_bet);
        btnExitGame.setEnabled(true);
        btnBet.setEnabled(true);
        // Reset here rather than on the press, so the count is 3 before Bet can be pressed again.
        i = 3; //resets count back to 3 so it can be entered again
    }

    //Goes back to title screen
    public void exit(View view) {
        Intent intent = new Intent(this, MainScreen.class);
        startActivity(intent);
        finish();

    }
}
