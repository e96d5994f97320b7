package com.ralnovia.dollarwinner;

import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

/**
 * Shown when a two-player game is left with a positive score; ExitLoser and ExitDraw only change
 * the outcome word.
 */
public class ExitWinner extends AppCompatActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_exit);
        //Displays the outcome
        TextView result = findViewById(R.id.result);
        result.setText(outcome());
        //Displays the score passed by GameMode, draws pass none
        if (getIntent().hasExtra("key")) {
            TextView scoreView = findViewById(R.id.Score);
            scoreView.setText("$  " + getIntent().getIntExtra("key", 0));
        }

        // Button back to the title screen
        Button btnMainScreen = findViewById(R.id.btnMainScreen);
        btnMainScreen.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                Intent intent = new Intent(ExitWinner.this, MainScreen.class);
                startActivity(intent);
                finish();
            }
        });
    }

    int outcome() {
        return R.string.winner;
    }
}
