package com.elvavan.cnmeach.module.throwball;

/**
 * A throw gesture of GestureThrowLayout: where the fling ends (finaX, finaY), where it crosses
 * the screen edge (jX, jY) and the offsets past that edge.
 */
public class FlingEvent {
    public int finaX;
    public int finaY;
    public double jX;
    public double jY;
    public int offSetX;
    public int offSetY;
}
