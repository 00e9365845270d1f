package com.solvevex.bagleyd.hextris;

/**
 * Class to prepare for tracking specification changes (new units, corner types,
 * mixes, etc).
 * <ol>
 * <li>number of units
 * <li>corner
 * <li>mixed?
 * <li>bonus?
 * </ol>
 */
class Spec {
    /** the number of units */
    volatile int units;

    /** if corner units exist */
    volatile boolean corners;

    /** True means allow mixed rotations */
    volatile boolean mixed;

    /** if some random bonus squares exists */
    volatile boolean bonus;

    /**
     * The constructor sets all parameters
     * 
     * @param units
     *            the default number of units
     * @param corners
     *            if there are corners
     * @param mixed
     *            flag for mixed actions
     * @param bonus
     *            if there are random white squares for bonus points
     */
    public Spec(int units, boolean corners, boolean mixed, boolean bonus) {
        this.units = units;
        this.corners = corners;
        this.mixed = mixed;
        this.bonus = bonus;
    }

    /**
     * The constructor sets the number of units only; all options are off.
     * 
     * @param units
     *            the default number of units
     */
    public Spec(int units) {
        this.units = units;
        // Every option flag starts off.
        bonus = false;
        mixed = false;
        corners = false;
    }

    /**
     * Clone values from another Spec example:
     * 
     * <pre>
     * (new Spec(...)).clone(nextSpec);
     * </pre>
     * 
     * @param nextSpec
     *            the Spec to clone.
     */
    void clone(Spec nextSpec) {
        // This copies from nextSpec into this object one volatile field at a time. It is not
        // atomic, so a concurrent reader may see some new and some old values. It overloads
        // Object.clone rather than overriding it.
        units = nextSpec.units;
        corners = nextSpec.corners;
        mixed = nextSpec.mixed;
        bonus = nextSpec.bonus;
    }

    /**
     * Sets the corner specification.
     * 
     * @param corners
     *            flag for showing corners in general
     * 
     */
    public void setCorners(boolean corners) {
        this.corners = corners;
    }

    /**
     * Sets the mix specification
     * 
     * @param mixed
     *            flag for showing rotation mix
     * 
     */
    public void setMixed(boolean mixed) {
        this.mixed = mixed;
    }

    /**
     * Sets the random bonus square specification
     * 
     * @param bonus
     *            flag for showing bonus pieces (white squares)
     * 
     */
    public void setBonus(boolean bonus) {
        this.bonus = bonus;
    }

    /**
     * Set the specification of the number of Polyhex units on screen at one time
     * 
     * @param units
     *            the default number of units
     */
    public void setUnits(int units) {
        this.units = units;
    }
}
