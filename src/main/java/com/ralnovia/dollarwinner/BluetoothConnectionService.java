package com.ralnovia.dollarwinner;

import android.bluetooth.BluetoothAdapter;
import android.bluetooth.BluetoothDevice;
import android.bluetooth.BluetoothServerSocket;
import android.bluetooth.BluetoothSocket;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.charset.Charset;
import java.util.UUID;

/**
 * The Bluetooth link between two phones: listens for a player, connects to a chosen one, sends
 * this phone's rolls and reads the other player's. Each message is a roll in decimal text, and
 * 99999 means the other player left.
 */
public class BluetoothConnectionService {
    // Debugging
    private static final String TAG = "BTConnectionService";
    private static final String appName = "DollarWinner";
    static final UUID MY_UUID = UUID.fromString("3c6d2a1e-8f4b-4d6a-9b1e-5a7c0d2f4e81");

    private final Context mContext;
    //Runs what the screens must see on the UI thread
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    public BluetoothDevice mmDevice;            //device of the other player
    BluetoothServerSocket mmServerSocket;       //listens for a player
    private BluetoothSocket mmSocket;           //link to the other player
    private OutputStream mmOutStream;           //set once the link is up
    private int remotePlayerRoll;               //roll received from the other player

    public BluetoothConnectionService(Context context) {
        mContext = context;
    }

    /**
     * Closes any link, then listens for a player when Bluetooth is on.
     */
    public synchronized void resetConnection() {
        close();
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        if (adapter == null || !adapter.isEnabled()) {
            return;
        }
        final BluetoothServerSocket serverSocket;
        try {
            serverSocket = adapter.listenUsingRfcommWithServiceRecord(appName, MY_UUID);
        } catch (IOException e) {
            Log.e(TAG, "Failed to listen", e);
            return;
        }
        mmServerSocket = serverSocket;
        new Thread(new Runnable() {
            public void run() {
                try {
                    BluetoothSocket socket = serverSocket.accept();
                    Log.d(TAG, "Accepted a player");
                    mmDevice = socket.getRemoteDevice();
                    connected(socket);
                } catch (IOException e) {
                    Log.d(TAG, "Stopped listening");
                    return;
                }
                //the other player chose this phone: open the game on it
                mHandler.post(new Runnable() {
                    public void run() {
                        Intent intent = new Intent(mContext, GameMode.class);
                        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                        mContext.startActivity(intent);
                    }
                });
            }
        }).start();
    }

    /**
     * Stops listening and connects to the chosen device.
     */
    public synchronized void startClient(final BluetoothDevice device) {
        close();
        mmDevice = device;
        new Thread(new Runnable() {
            public void run() {
                try {
                    BluetoothSocket socket = device.createRfcommSocketToServiceRecord(MY_UUID);
                    mmSocket = socket;
                    socket.connect();
                    connected(socket);
                    tellWaitingGame(false);
                } catch (IOException e) {
                    Log.e(TAG, "Failed to connect", e);
                    tellWaitingGame(true);
                }
            }
        }).start();
    }

    //Only a GameMode still showing its connecting message is told how the connection went
    private void tellWaitingGame(final boolean failed) {
        mHandler.post(new Runnable() {
            public void run() {
                GameMode game = GameMode.getInstance();
                if (game != null && game.mProgressDialog != null) {
                    game.failed = failed;
                    game.dismissDialog();
                }
            }
        });
    }

    public synchronized boolean isConnected() {
        return mmOutStream != null;
    }

    //Keeps the link and reads the other player's messages on a thread of its own
    private synchronized void connected(BluetoothSocket socket) throws IOException {
        mmSocket = socket;
        final InputStream inStream = socket.getInputStream();
        mmOutStream = socket.getOutputStream();
        new Thread(new Runnable() {
            public void run() {
                byte[] buffer = new byte[1024];
                try {
                    while (true) {
                        int bytes = inStream.read(buffer);
                        if (bytes < 0) {
                            throw new IOException("End of stream");
                        }
                        received(Integer.parseInt(
                                new String(buffer, 0, bytes, Charset.defaultCharset()).trim()));
                    }
                } catch (IOException e) {
                    Log.d(TAG, "Connection closed");
                }
            }
        }).start();
    }

    //Hands a message of the other player on to the game
    private void received(final int roll) {
        Log.d(TAG, "Received: " + roll);
        if (roll != 99999) {
            remotePlayerRoll = roll;
        }
        mHandler.post(new Runnable() {
            public void run() {
                GameMode game = GameMode.getInstance();
                if (roll == 99999) { //the other player left
                    game.exit();
                } else if (game.state.get_state() == 1) { //READY CASE, this phone bet first
                    game.countDown();
                } else {
                    game.state.received();
                }
            }
        });
    }

    public void write(byte[] bytes) {
        try {
            mmOutStream.write(bytes);
        } catch (IOException e) {
            Log.e(TAG, "Failed to write", e);
        }
    }

    public int getRemotePlayerRoll() {
        return remotePlayerRoll;
    }

    public void resetRemotePlayerRoll() {
        remotePlayerRoll = 0;
    }

    //Closes the listening socket and the link
    private synchronized void close() {
        try {
            if (mmServerSocket != null) {
                mmServerSocket.close();
            }
            if (mmSocket != null) {
                mmSocket.close();
            }
        } catch (IOException e) {
            Log.e(TAG, "Failed to close", e);
        }
        mmServerSocket = null;
        mmSocket = null;
        mmOutStream = null;
    }
}
