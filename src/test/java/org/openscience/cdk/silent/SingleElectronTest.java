/*
 * Checks that a silent SingleElectron built around an atom of the other Atom implementation hands
 * back that very atom instance.
 */
package org.openscience.cdk.silent;

import static org.junit.Assert.assertSame;

import org.junit.Test;
import org.openscience.cdk.interfaces.IAtom;

public class SingleElectronTest {

  @Test
  public void keepsAnAtomOfAnotherImplementation() {
    IAtom atom = new org.openscience.cdk.Atom("C");
    assertSame(atom, new SingleElectron(atom).getAtom());
  }
}
