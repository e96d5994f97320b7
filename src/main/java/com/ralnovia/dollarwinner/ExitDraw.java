package com.ralnovia.dollarwinner;

/**
 * Shown when a two-player game is left with a score of 0.
 */
public class ExitDraw extends ExitWinner {
    @Override
    int outcome() {
        return R.string.draw;
    }
}
