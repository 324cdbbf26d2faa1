package net.dalrira;

/**
 * The stage of a race on the race track screen: betting, then running.
 */
public enum RaceState {
    STATE_BETTING,
    STATE_RUNNING
}
