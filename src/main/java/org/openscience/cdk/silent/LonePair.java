/*
 * Models a lone pair as an electron container with a fixed count of two electrons that refers to
 * at most one atom, which may be null. Membership checks compare atoms by reference, and cloning
 * gives the copy the clone of the referenced atom.
 */
package org.openscience.cdk.silent;

import java.io.Serializable;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.ILonePair;

/**
 * This class represents a lone pair.
 *
 */
public class LonePair extends ElectronContainer implements Serializable, ILonePair, Cloneable {

    private static final long serialVersionUID = 51311422004885329L;
    /**
     * Fixed at two, so getElectronCount returns this value for every lone pair.
     */
    protected final int electronCount = 2;
    protected IAtom atom;

    /**
     * Constructs an empty electron container
     */
    public LonePair() {
        this.atom = null;
    }

    /**
     * Constructs a LonePair
     *
     * @param atom atom
     */
    public LonePair(IAtom atom) {
        this.atom = atom;
    }

    @Override
    public Integer getElectronCount() {
        return electronCount;
    }

    @Override
    public IAtom getAtom() {
        return this.atom;
    }

    @Override
    public void setAtom(IAtom atom) {
        this.atom = atom;
    }

    @Override
    public boolean contains(IAtom atom) {
        // Identity comparison: a different atom object with equal content yields false.
        return this.atom == atom;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        LonePair clone = (LonePair) super.clone();
        if (this.atom != null) {
            // Reassigning the field gives the clone its own atom copy instead of the original's
            // reference.
            clone.atom = this.atom.clone();
        }
        return clone;
    }

    /**
     * Return a string representation with some attributes.
     */
    @Override
    public String toString() {
        StringBuffer resultString = new StringBuffer();
        resultString.append("LonePair(");
        resultString.append(this.hashCode());
        if (this.atom != null) {
            resultString.append(", ").append(this.atom.toString());
        }
        resultString.append(')');
        return resultString.toString();
    }
}
