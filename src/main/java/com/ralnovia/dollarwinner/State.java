package com.ralnovia.dollarwinner;

/**
 * Finite State Machine implementation
 * making an abstraction for every state instance
 */
interface State {
    void received(FSM fsm);
    void idle(FSM fsm);
    void ready(FSM fsm);
    /**
     * 0 for Idle, 1 for Ready, 2 for Received; GameMode branches on these codes.
     */
    int get_state(FSM fsm);
}
