package index.features;

import graph.Edge;
import graph.Graph;
import graph.Node;

import java.util.Arrays;
import java.util.Objects;

import com.google.common.base.Preconditions;

/**
 * Builds hashed fingerprints of labelled graphs. Three families of labelled substructures can be hashed into the
 * bits:
 * <ul>
 * <li>paths: simple paths with up to maxPathLength edges (a single node is a path of length 0), read in the
 * direction-independent order;</li>
 * <li>stars: a node together with 2 up to maxStarBranches of its incident edges and their other end nodes;</li>
 * <li>cycles: simple cycles with 3 up to maxCycleLength nodes, independent of start node and direction.</li>
 * </ul>
 * Every such substructure of a subgraph is also one of its supergraph, so the fingerprint of a subgraph is contained
 * in that of its supergraph ({@link Fingerprint#contains(Fingerprint)}), which makes fingerprints a prefilter for
 * subgraph isomorphism tests. Instances are immutable and thread-safe.
 */
public class FingerprintBuilder {

	private static final long PATH_SEED = 0x9E3779B97F4A7C15L;
	private static final long STAR_SEED = 0xC2B2AE3D27D4EB4FL;
	private static final long CYCLE_SEED = 0x165667B19E3779F9L;

	private final int size;
	private final boolean paths;
	private final boolean stars;
	private final boolean cycles;
	private final int maxPathLength;
	private final int maxStarBranches;
	private final int maxCycleLength;

	/**
	 * A builder of all three families: paths up to 6 edges, stars up to 3 branches and cycles up to 8 nodes.
	 * 
	 * @param size the number of bits
	 */
	public FingerprintBuilder(int size) {
		this(size, true, true, true, 6, 3, 8);
	}

	/**
	 * @param size the number of bits
	 * @param paths whether labelled paths are hashed
	 * @param stars whether labelled stars are hashed
	 * @param cycles whether labelled cycles are hashed
	 * @param maxPathLength the maximal number of edges of a path
	 * @param maxStarBranches the maximal number of edges of a star
	 * @param maxCycleLength the maximal number of nodes of a cycle
	 */
	public FingerprintBuilder(int size, boolean paths, boolean stars, boolean cycles, int maxPathLength,
			int maxStarBranches, int maxCycleLength) {
		Preconditions.checkArgument(size > 0);
		this.size = size;
		this.paths = paths;
		this.stars = stars;
		this.cycles = cycles;
		this.maxPathLength = maxPathLength;
		this.maxStarBranches = maxStarBranches;
		this.maxCycleLength = maxCycleLength;
	}

	/**
	 * @return the fingerprint of g
	 */
	public Fingerprint getFingerprint(Graph<?, ?> g) {
		return new Run(g).fp;
	}

	/**
	 * The state of one fingerprint computation.
	 */
	private final class Run {
		private final Fingerprint fp = new Fingerprint(size);
		private final int[] nodeHash;
		private final int[][] adj;
		private final int[][] adjEdgeHash;
		// current path or cycle: node indices and the hashes of the edges leading to them
		private final int[] nodes;
		private final int[] edges;
		private final boolean[] onPath;

		<NL, EL> Run(Graph<NL, EL> g) {
			int n = g.getNodeCount();
			nodeHash = new int[n];
			adj = new int[n][];
			adjEdgeHash = new int[n][];
			for (Node<NL, EL> v : g.nodes()) {
				int i = v.getIndex();
				nodeHash[i] = Objects.hashCode(v.getLabel());
				adj[i] = new int[v.getDegree()];
				adjEdgeHash[i] = new int[v.getDegree()];
				int k = 0;
				for (Edge<NL, EL> e : v.edges()) {
					int first = e.getFirstNode().getIndex();
					adj[i][k] = first == i ? e.getSecondNode().getIndex() : first;
					adjEdgeHash[i][k] = Objects.hashCode(e.getLabel());
					k++;
				}
			}
			int maxLen = Math.max(paths ? maxPathLength + 1 : 0, cycles ? maxCycleLength : 0);
			nodes = new int[Math.max(maxLen, 1)];
			edges = new int[Math.max(maxLen, 1)];
			onPath = new boolean[n];
			for (int s = 0; s < n; s++) {
				if (paths) {
					nodes[0] = s;
					onPath[s] = true;
					extendPath(1);
					onPath[s] = false;
				}
				if (stars) {
					addStars(s);
				}
				if (cycles && maxCycleLength >= 3) {
					nodes[0] = s;
					onPath[s] = true;
					extendCycle(s, 1);
					onPath[s] = false;
				}
			}
		}

		private void set(long hash) {
			fp.set((int) Long.remainderUnsigned(mix(hash), size));
		}

		/** nodes[0..len-1] is the current path, edges[i] the hash of the edge between nodes[i-1] and nodes[i] */
		private void extendPath(int len) {
			long fwd = PATH_SEED;
			long rev = PATH_SEED;
			for (int i = 0; i < len; i++) {
				fwd = step(fwd, i == 0 ? 0 : edges[i], nodeHash[nodes[i]]);
				int j = len - 1 - i;
				rev = step(rev, i == 0 ? 0 : edges[j + 1], nodeHash[nodes[j]]);
			}
			set(Math.min(fwd, rev));
			if (len > maxPathLength) {
				return;
			}
			int last = nodes[len - 1];
			for (int k = 0; k < adj[last].length; k++) {
				int w = adj[last][k];
				if (!onPath[w]) {
					nodes[len] = w;
					edges[len] = adjEdgeHash[last][k];
					onPath[w] = true;
					extendPath(len + 1);
					onPath[w] = false;
				}
			}
		}

		/** extends a path from start over nodes with higher indices; closes it into a cycle where possible */
		private void extendCycle(int start, int len) {
			int last = nodes[len - 1];
			for (int k = 0; k < adj[last].length; k++) {
				int w = adj[last][k];
				if (w == start && len >= 3) {
					edges[0] = adjEdgeHash[last][k];
					addCycle(len);
				} else if (w > start && !onPath[w] && len < maxCycleLength) {
					nodes[len] = w;
					edges[len] = adjEdgeHash[last][k];
					onPath[w] = true;
					extendCycle(start, len + 1);
					onPath[w] = false;
				}
			}
		}

		/** edges[i] is the hash of the edge between nodes[i-1] and nodes[i], edges[0] that of the closing edge */
		private void addCycle(int len) {
			long min = Long.MAX_VALUE;
			for (int r = 0; r < len; r++) {
				long fwd = CYCLE_SEED;
				long rev = CYCLE_SEED;
				for (int i = 0; i < len; i++) {
					int f = (r + i) % len;
					fwd = step(fwd, edges[f], nodeHash[nodes[f]]);
					int b = ((r - i) % len + len) % len;
					rev = step(rev, edges[(b + 1) % len], nodeHash[nodes[b]]);
				}
				min = Math.min(min, Math.min(fwd, rev));
			}
			set(min);
		}

		private void addStars(int center) {
			int d = adj[center].length;
			int max = Math.min(maxStarBranches, d);
			if (max < 1) {
				return;
			}
			long[] branches = new long[d];
			for (int k = 0; k < d; k++) {
				branches[k] = step(STAR_SEED, adjEdgeHash[center][k], nodeHash[adj[center][k]]);
			}
			long[] chosen = new long[max];
			choose(center, branches, chosen, 0, 0, paths ? 2 : 1);
		}

		/** hashes every subset of branches with at least minSize elements */
		private void choose(int center, long[] branches, long[] chosen, int from, int count, int minSize) {
			if (count >= minSize) {
				long[] sorted = Arrays.copyOf(chosen, count);
				Arrays.sort(sorted);
				long h = step(STAR_SEED, count, nodeHash[center]);
				for (long b : sorted) {
					h = mix(h ^ b) * 31;
				}
				set(h);
			}
			if (count == chosen.length) {
				return;
			}
			for (int k = from; k < branches.length; k++) {
				chosen[count] = branches[k];
				choose(center, branches, chosen, k + 1, count + 1, minSize);
			}
		}
	}

	private static long step(long h, int edgeHash, int nodeHash) {
		h = mix(h ^ edgeHash) * 0x9E3779B97F4A7C15L;
		return mix(h ^ nodeHash);
	}

	private static long mix(long z) {
		z = (z ^ (z >>> 33)) * 0xff51afd7ed558ccdL;
		z = (z ^ (z >>> 33)) * 0xc4ceb9fe1a85ec53L;
		return z ^ (z >>> 33);
	}

	@Override
	public String toString() {
		return "FingerprintBuilder (size: " + size + ", paths: " + (paths ? maxPathLength : "off") + ", stars: "
				+ (stars ? maxStarBranches : "off") + ", cycles: " + (cycles ? maxCycleLength : "off") + ")";
	}
}
