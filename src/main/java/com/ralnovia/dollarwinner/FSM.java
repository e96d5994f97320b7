package com.ralnovia.dollarwinner;

/**
 * Finite State Machine of a two-player round; starts in Idle and hands every call on to the
 * current State.
 */
class FSM {
    private State state = new Idle(); //current state

    public void ready() {
        state.ready(this);
    }

    public void received() {
        state.received(this);
    }

    public void idle() {
        state.idle(this);
    }

    public int get_state() {
        return state.get_state(this);
    }

    public void set_state(State state) {
        this.state = state;
    }
}
