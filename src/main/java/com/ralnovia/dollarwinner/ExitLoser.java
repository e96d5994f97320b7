package com.ralnovia.dollarwinner;

/**
 * Shown when a two-player game is left with a negative score.
 */
public class ExitLoser extends ExitWinner {
    @Override
    int outcome() {
        return R.string.loser;
    }
}
