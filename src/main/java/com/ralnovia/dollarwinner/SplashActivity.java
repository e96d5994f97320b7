package com.ralnovia.dollarwinner;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.app.AppCompatActivity;

import java.util.concurrent.TimeUnit;

public class SplashActivity extends AppCompatActivity {
    //What happens when activity is created
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        //Create intent to go to title screen
        Intent intent = new Intent(this,MainScreen.class);
        startActivity(intent);
        // Blocks for one second after MainScreen is launched, before this activity finishes. An
        // interrupt only cuts the wait short.
        try {
            TimeUnit.SECONDS.sleep(1);
        } catch (InterruptedException e) {
            System.out.println("got interrupted!");
        }
        //close current activity
        finish();

    }
}
