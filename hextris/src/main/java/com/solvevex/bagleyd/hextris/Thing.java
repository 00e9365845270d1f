package com.solvevex.bagleyd.hextris;

import java.awt.Point;

/**
 * This class allows for a few accounting terms track each random new polyhex
 * generated.
 * 
 */
public class Thing {
    /** The number of units (The index is this - min.) */
    int unitsIndex;

    /** The polyomino polyhex that starts this Thing */
    int polyNumber;

    /** The initial position for this Thing */
    Point position = new Point(0, 0);

    /** The polygon size for this Thing */
    int size;

    /** A color for this Thing */
    int colorNumber;

    /** The direction since the last control key sent */
    int direction;

    /** The random rotation type */
    private int randomRotation;

    /** The random reflection type */
    private int randomReflection;

    /** The random number chosen from all possible */
    private int randomNumber;

    /** Flag to show bonus square */
    private boolean bonus;

    /**
     * Copies every field of {@code nextThing} into this {@code Thing}.
     * 
     * @param nextThing
     *            the {@code Thing} to copy from
     */
    void clone(Thing nextThing) {
        // This copies from nextThing into this object, the reverse of Object.clone, which it
        // overloads rather than overrides. The private random and bonus values are copied too, so
        // the copy keeps the same random choices.
        unitsIndex = nextThing.unitsIndex;
        polyNumber = nextThing.polyNumber;
        // The coordinates go into this Thing's own Point rather than sharing nextThing's Point, so
        // moving one later does not move the other.
        position.x = nextThing.position.x;
        position.y = nextThing.position.y;
        size = nextThing.size;
        colorNumber = nextThing.colorNumber;
        direction = nextThing.direction;
        bonus = nextThing.bonus;
        randomRotation = nextThing.randomRotation;
        randomReflection = nextThing.randomReflection;
        randomNumber = nextThing.randomNumber;
    }

    /**
     * Set the random number generator value
     * 
     * @param number
     *            The random number
     */
    void setRandomNumber(int number) {
        randomNumber = number;
    }

    /**
     * Get the random number generator value
     * 
     * @return the random number
     */
    int getRandomNumber() {
        return randomNumber;
    }

    /**
     * Set the random rotation
     * 
     * @param rotation
     *            The random rotation
     */
    void setRotation(int rotation) {
        randomRotation = rotation;
    }

    /**
     * Get the random rotation
     * 
     * @return the random rotation
     */
    int getRotation() {
        return randomRotation;
    }

    /**
     * Set the random reflection
     * 
     * @param reflection
     *            The random reflection
     */
    void setReflection(int reflection) {
        randomReflection = reflection;
    }

    /**
     * Get the random reflection
     * 
     * @return the random reflection
     */
    int getReflection() {
        return randomReflection;
    }

    /**
     * Set the random square bonus
     * 
     * @param b
     *            Set this square as bonus (white) or not
     */
    void setBonus(boolean b) {
        bonus = b;
    }

    /**
     * Get the random square bonus
     * 
     * @return if this piece has a white bonus square
     */
    boolean getBonus() {
        return bonus;
    }
}
