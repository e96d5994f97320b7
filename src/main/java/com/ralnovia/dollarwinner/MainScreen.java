package com.ralnovia.dollarwinner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;

import com.google.android.gms.ads.MobileAds;

/**
 * Title screen: practice against the computer, or a two-player game over Bluetooth.
 */
public class MainScreen extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_screen);
        //Initialize ads
        MobileAds.initialize(MainScreen.this,
                "ca-app-pub-0000000000000000~0000000000");
        //set buttons to play modes
        configure_p1_button();
        // Both buttons only start activities. The connection reset below runs whenever this screen
        // is created, including after GameMode sends the user back here.
        configure_p2_button();
        //resets the connection of game
        ((BaseApplication) this.getApplicationContext())
                .BTConnection.resetConnection();
    }

    //Goes to practice mode
    private void configure_p1_button() {
        Button btnP1 = findViewById(R.id.player_1_bet);
        btnP1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainScreen.this, SinglePlayer.class);
                startActivity(intent);
            }
        });
    }

    //Goes to bluetooth connection game mode
    private void configure_p2_button() {

        Button btnP2 = findViewById(R.id.player_2_bet);

        btnP2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(MainScreen.this, TwoPlayer.class);
                startActivity(intent);

            }

        });
    }

    /**
     * Only defers to the superclass.
     */
    @Override
    protected void onStart() {
        super.onStart();
    }


    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.menu_main_screen, menu);

        // True so the inflated menu is shown.
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Handle action bar item clicks here.
        int id = item.getItemId();

        //noinspection SimplifiableIfStatement
        if (id == R.id.action_settings) {
            // The settings item is consumed without any action.
            return true;
        }

        return super.onOptionsItemSelected(item);
    }


}
