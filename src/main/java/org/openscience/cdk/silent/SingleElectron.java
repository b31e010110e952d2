package org.openscience.cdk.silent;

import java.io.Serializable;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.ISingleElectron;

/**
 * A class representing a single electron. This electron is attached to the atom
 * represented by the current object.
 *
 */
public class SingleElectron extends ElectronContainer implements Serializable, ISingleElectron, Cloneable {

    private static final long serialVersionUID = 7796574734668490940L;
    protected final int electronCount = 1;
    protected IAtom atom;

    /**
     * Constructs a SingleElectron
     *
     * @param atom atom
     */
    public SingleElectron(IAtom atom) {
        this.atom = atom;
    }

    /**
     * Constructs an empty electron container
     */
    public SingleElectron() {
        this.atom = null;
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
        return this.atom == atom;
    }

    /**
     * Return a string representation of the SingleElectron
     *
     * @return a string representation of the ElectronContainer
     */
    @Override
    public String toString() {
        StringBuffer stringContent = new StringBuffer();
        stringContent.append("SingleElectron(");
        stringContent.append(this.hashCode());
        if (this.atom != null) {
            stringContent.append(", ");
            stringContent.append(this.atom.toString());
        }
        stringContent.append(')');
        return stringContent.toString();
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        SingleElectron clone = (SingleElectron) super.clone();
        if (this.atom != null) {
            clone.atom = this.atom.clone();
        }
        return clone;
    }
}
