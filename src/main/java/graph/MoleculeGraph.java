package graph;

import java.util.IdentityHashMap;

import org.openscience.cdk.CDKConstants;
import org.openscience.cdk.interfaces.IAtom;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.interfaces.IBond;
import org.openscience.cdk.interfaces.IPseudoAtom;

/**
 * The graph of a molecule: one node per atom, labelled with the atom symbol (the label for pseudo atoms), and one
 * edge per bond, labelled with the bond type (see {@link #bondLabel(IBond)}).
 */
public class MoleculeGraph extends DefaultGraph<String, String> {

	/** edge label of aromatic bonds */
	public static final String AROMATIC = "a";

	/**
	 * An empty molecule graph, e.g. for graphs built by {@link MoleculeGraphFactory}.
	 */
	public MoleculeGraph() {
	}

	/**
	 * @param mol
	 *            the molecule
	 * @param ignoreHydrogens
	 *            whether hydrogen atoms (and their bonds) are left out, so that the graph holds the heavy atoms only
	 */
	public MoleculeGraph(IAtomContainer mol, boolean ignoreHydrogens) {
		IdentityHashMap<IAtom, DefaultNode<String, String>> nodeOf = new IdentityHashMap<>();
		for (IAtom atom : mol.atoms()) {
			if (ignoreHydrogens && isHydrogen(atom)) {
				continue;
			}
			String label = atom instanceof IPseudoAtom ? ((IPseudoAtom) atom).getLabel() : atom.getSymbol();
			nodeOf.put(atom, addNode(label));
		}
		for (IBond bond : mol.bonds()) {
			DefaultNode<String, String> u = nodeOf.get(bond.getAtom(0));
			DefaultNode<String, String> v = nodeOf.get(bond.getAtom(1));
			if (u != null && v != null) {
				addEdge(u, v, bondLabel(bond));
			}
		}
	}

	/**
	 * @return {@link #AROMATIC} for aromatic bonds, else the numeric bond order ("1", "2", "3", "4"), or "0" if the
	 *         order is unset
	 */
	public static String bondLabel(IBond bond) {
		if (bond.getFlag(CDKConstants.ISAROMATIC)) {
			return AROMATIC;
		}
		IBond.Order order = bond.getOrder();
		if (order == null || order == IBond.Order.UNSET) {
			return "0";
		}
		return Integer.toString(order.numeric());
	}

	private static boolean isHydrogen(IAtom atom) {
		return "H".equals(atom.getSymbol());
	}
}
