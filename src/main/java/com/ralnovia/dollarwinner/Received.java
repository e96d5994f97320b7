/*
 * Received state of the game's state machine; each transition, even to itself, puts a new state
 * object into the machine.
 */
package com.ralnovia.dollarwinner;

/**
 * Received case of finite state machine
 */
class Received implements State {
    @Override
    public void received(FSM fsm) {
        fsm.set_state(new Received());
        System.out.println("Received to Received");
    }

    @Override
    public void idle(FSM fsm) {
        fsm.set_state(new Idle());
        System.out.println("Received to idle");
    }

    @Override
    public void ready(FSM fsm) {
        fsm.set_state(new Ready());
        System.out.println("Received to Ready");
    }

    @Override
    public int get_state(FSM fsm) {
        // For 2, GameMode's bet tap rolls, sends the roll, goes ready and counts down.
        return 2;
    }
}
