package index.features;

import java.util.BitSet;

/**
 * A hashed bit fingerprint of a graph's structural features.
 */
public class Fingerprint extends BitSet {

	private static final long serialVersionUID = 1L;

	public Fingerprint(int size) {
		super(size);
	}

	/**
	 * @return whether every bit set in other is also set here, i.e. whether the graph of other may be a subgraph
	 *         of this fingerprint's graph
	 */
	public boolean contains(Fingerprint other) {
		BitSet b = (BitSet) other.clone();
		b.andNot(this);
		return b.isEmpty();
	}
}
