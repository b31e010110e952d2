package org.openscience.cdk.isomorphism.matchers.smarts;

import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IChemObjectBuilder;

/**
 * Simple SMARTS atom matcher which matches a target atom formal charge against
 * the specified formal charge of this query atom representation.
 *
 */
public class FormalChargeAtom extends SMARTSAtom {

    private static final long serialVersionUID = 1203658471548492071L;

    /**
     * Creates a query atom which will be tested that the atom formal charge equals
     * the charge parameter.
     *
     * @param charge the atom formal charge to match
     */
    @SuppressWarnings("deprecation")
    public FormalChargeAtom(int charge, IChemObjectBuilder builder) {
        super(builder);
        this.formalCharge = charge;
    }

    @Override
    public boolean matches(IAtom atom) {
        return atom.getFormalCharge() == formalCharge;
    }

    @Override
    public String toString() {
        StringBuilder s = new StringBuilder();
        s.append("FormalChargeAtom(");
        s.append(this.hashCode()).append(", ");
        s.append("C:").append(formalCharge);
        s.append(')');
        return s.toString();
    }
}
