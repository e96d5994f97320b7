package com.ralnovia.dollarwinner;

/**
 * THIS IS THE STATE FOR THE FINITE STATE MACHINE
 * OBJECT IN THE GAME
 */
class Idle implements State {
    /**
     * Every transition is allowed from Idle, and each call installs a new state object.
     */
    @Override
    public void received(FSM fsm) {
        fsm.set_state(new Received());
        System.out.println("Idle to Received");
    }

    @Override
    public void idle(FSM fsm) {
        fsm.set_state(new Idle());
        System.out.println("Idle to Idle");
    }

    @Override
    public void ready(FSM fsm) {
        fsm.set_state(new Ready());
        System.out.println("Idle to Ready");
    }

    @Override
    public int get_state(FSM fsm) {
        // 0 is the code GameMode treats as Idle.
        return 0;
    }
}
