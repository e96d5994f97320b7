package com.ralnovia.dollarwinner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.content.Intent;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.Toast;

import java.util.ArrayList;

/**
 * Lists the paired phones; tapping one connects to it and starts a two-player game.
 */
public class TwoPlayer extends AppCompatActivity {
    // Debugging
    private static final String TAG = "TwoPlayer";
    private ArrayList<BluetoothDevice> mDevices = new ArrayList<>(); //paired devices on the list

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_two_player);

        //Device list; connects to the tapped device and opens the game
        ListView lvDevices = findViewById(R.id.lvDevices);
        lvDevices.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                BluetoothDevice device = mDevices.get(position);
                Log.d(TAG, "Connecting to " + device.getName());
                ((BaseApplication) getApplicationContext()).BTConnection.startClient(device);
                Intent intent = new Intent(TwoPlayer.this, GameMode.class);
                startActivity(intent);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null) { //no Bluetooth on this phone
            Toast.makeText(this, R.string.no_bluetooth, Toast.LENGTH_LONG).show();
            finish();
        } else if (!adapter.isEnabled()) { //asks to turn Bluetooth on
            startActivity(new Intent(BluetoothAdapter.ACTION_REQUEST_ENABLE));
        } else {
            //lets the other phone choose this one too
            ((BaseApplication) getApplicationContext()).BTConnection.resetConnection();
            mDevices = new ArrayList<>(adapter.getBondedDevices());
            ArrayList<String> names = new ArrayList<>();
            for (BluetoothDevice device : mDevices) {
                names.add(device.getName());
            }
            ListView lvDevices = findViewById(R.id.lvDevices);
            lvDevices.setAdapter(new ArrayAdapter<>(this,
                    android.R.layout.simple_list_item_1, names));
        }
    }
}
