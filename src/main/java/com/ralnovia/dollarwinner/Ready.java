/*
 * Ready state of the game's state machine; each transition puts a new state object into the
 * machine.
 */
package com.ralnovia.dollarwinner;

/**
 * READY CASE IN STATE MACHINE
 */
class Ready implements State {
    @Override
    public void received(FSM fsm) {
        fsm.set_state(new Received());
        System.out.println("Ready to Received");
    }

    @Override
    public void idle(FSM fsm) {
        fsm.set_state(new Idle());
        System.out.println("Ready to Idle");
    }

    @Override
    public void ready(FSM fsm) {
        fsm.set_state(new Ready());
        System.out.println("Ready to Ready");
    }

    @Override
    public int get_state(FSM fsm) {
        // GameMode's bet button ignores this value, acting only on 0 and 2.
        return 1;
    }
}
