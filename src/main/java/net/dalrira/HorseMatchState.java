package net.dalrira;

/**
 * The stage of a horse match (CheckHorseMatchStateParser): betting, then running, then completed.
 */
public enum HorseMatchState {
    STATE_BETTING,
    STATE_RUNNING,
    STATE_COMPLETED
}
