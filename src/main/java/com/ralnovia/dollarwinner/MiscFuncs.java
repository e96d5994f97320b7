/*
 * A fragment showing the game-mode layout, inflated anew whenever its view is built.
 */
package com.ralnovia.dollarwinner;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

public class MiscFuncs extends Fragment {
    public MiscFuncs(){

    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // False avoids attaching here, since the fragment manager adds the view itself.
        View rootView = inflater.inflate(R.layout.activity_game_mode, container, false);

        return rootView;
    }
}
