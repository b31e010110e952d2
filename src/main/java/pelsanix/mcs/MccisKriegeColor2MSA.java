package pelsanix.mcs;

import graph.Graph;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;
import java.util.Stack;

import pelsanix.datastructures.CountingInt;

/**
 * Computes the MCS size by a colour-bounded clique search in the association graph of the two
 * graphs.
 */
public class MccisKriegeColor2MSA<NL, EL, G extends Graph<NL, EL>> implements McsSizeAlgorithm<NL, EL, G> {


	public static int calls = 0;

	/**
	 * Calculates the size of the induced MCS of the two graphs.
	 */
	@Override
	public int calc(G graph1, G graph2) {
		MatrixAssociationGraph<NL, EL> mag = new MatrixAssociationGraph<>(graph1, graph2);

		// initialize global variables
		CountingInt maxSize = new CountingInt(0);
		int n = mag.getVertexCount();
		int[] degrees = mag.getDegrees();
		int[][] adj = mag.getAdjacencies();

		LinkedList<Integer> p = new LinkedList<>();
		for (int i = 0; i < n; i++) {
			p.add(i);
		}

		// init color classes (P_1..P_#colors)
		int[] colorClass = new int[p.size()];
		ArrayList<Integer> classCount = new ArrayList<>();
		int colors;

		// calculation of upper bound and ordering d
		greedycoloring(p, adj, degrees, colorClass, classCount);
		colors = classCount.size();

		int[] d = new int[n];

		int i = 0;
		for (int v : p) {
			d[i++] = v;
		}

		// calculate MCS with initial set P=V, g(P)=#colors.
		extendCandFastInit(maxSize, new LinkedList<>(), d, adj, degrees, colorClass,
				classCount, colors);

		return maxSize.get();
	}

	/**
	 * Recursively extends the current clique by the candidates in p and the vertices of d between
	 * lBound and uBound, pruning by the number of remaining colours.
	 */
	private void extendCandFast(CountingInt maxSize, LinkedList<Integer> clique,
			LinkedList<Integer> p, int[] d, int lBound, int uBound,
			int[][] adj, int[] degrees, int[] colorClass, ArrayList<Integer> classCount,
			int colors) {

		calls++;

		// order candidates according to the size of their colour class (biggest class last)
		Collections.sort(p, (first, second) -> Integer
				.compare(classCount.get(colorClass[first]), classCount.get(colorClass[second])));

		while (!p.isEmpty()) {
			if (clique.size() + colors <= maxSize.get()) {
				// no improvement possible in this branch, return to last tree level
				return;
			}

			int i = p.remove(p.size() - 1);
			colors = removeFromColoring(colorClass, classCount, colors, i);
			int[] edgeType = adj[i];

			clique.add(i);
			if (clique.size() > maxSize.get()) {
				maxSize.increment();
			}

			// copy the classcount to allow independent updates
			ArrayList<Integer> newClassCount = new ArrayList<>(classCount);
			int newColors = colors;
			LinkedList<Integer> newP = new LinkedList<>();
			// keep only candidates that are adjacent (!=0) to i
			for (int v : p) {
				if (edgeType[v] != 0) {
					newP.add(v);
				} else {
					newColors = removeFromColoring(colorClass, newClassCount, newColors, v);
				}
			}

			int newUBound = uBound;
			int newLBound = lBound;
			if (lBound <= uBound) {
				// drop unconnected entries from the upper end
				while (newUBound>lBound && edgeType[d[newUBound]]==0 ) {
					newColors = removeFromColoring(colorClass, newClassCount, newColors, d[newUBound]);
					newUBound--;
				}
				// drop unconnected entries from the lower end
				while (newLBound<=newUBound && edgeType[d[newLBound]]==0 ) {
					newColors = removeFromColoring(colorClass, newClassCount, newColors, d[newLBound]);
					newLBound++;
				}

				// filter vertices for next round according to remaining nodes of current iteration
				int nm = newLBound - 1;
				while (++nm <= newUBound) {
					int v = d[nm];

					if (edgeType[v] < 0) {
						// edge missing in both graphs: skip
						continue;
					}
					if (edgeType[v] > 0) {
						// induced version of the problem -> we want only connected nodes
						newP.add(v);
					}
					else {
						newColors = removeFromColoring(colorClass, newClassCount, newColors, v);
					}
					swap(d, newLBound, nm);
					newLBound++;
				}
			}

			assert (!((newP.size() + dSize(newLBound, newUBound)) < newColors));

			if (!newP.isEmpty()) {
				extendCandFast(maxSize, clique, newP, d, newLBound, newUBound,
						adj, degrees, colorClass, newClassCount, newColors);
			}

			clique.removeLast();
		}
	}

	private int removeFromColoring(int[] colorClass, ArrayList<Integer> classCount, int colors,
			int vertice) {
		int cClassOfVertice = colorClass[vertice];
		Integer numSameClass = classCount.get(cClassOfVertice);
		assert numSameClass > 0;
		if (numSameClass==1) {
			classCount.set(cClassOfVertice, 0);
			colors--;
		}else {
			classCount.set(cClassOfVertice, numSameClass-1);
		}
		return colors;
	}

	/**
	 * Starts the clique search by trying every vertex of the ordering d as the first clique
	 * vertex.
	 */
	private void extendCandFastInit(CountingInt maxSize, LinkedList<Integer> clique, int[] d,
			int[][] adj, int[] degrees, int[] colorClass, ArrayList<Integer> classCount,
			int colors) {
		calls++;
		int lBound = 0;
		int uBound = d.length - 1;

		if (uBound >= 0) {
			maxSize.increment();
		}

		for (int it = 0; it <= uBound; it++) {
			if (clique.size() + colors <= maxSize.get()) {
				return; // if not good enough, return (early abort)
			}

			int i = d[it];

			colors = removeFromColoring(colorClass, classCount, colors, i);
			clique.add(i);
			LinkedList<Integer> newP = new LinkedList<>();
			int[] edgeType = adj[i];

			// update datastructures (local da all new)
			int newColors = colors;
			ArrayList<Integer> newClassCount = new ArrayList<>(classCount);
			int newUBound = uBound;
			int newLBound = it + 1;

			// drop unconnected entries from the upper end
			while (newUBound >= newLBound && edgeType[d[newUBound]]==0 ) {
				newColors = removeFromColoring(colorClass, newClassCount, newColors, d[newUBound]);
				newUBound--;
			}

			// drop unconnected entries from the lower end
			while (newLBound<=newUBound && edgeType[d[newLBound]]==0 ) {
				newColors = removeFromColoring(colorClass, newClassCount, newColors, d[newLBound]);
				newLBound++;
			}

			// filter vertices for next round according to remaining nodes of current iteration
			int nm = newLBound-1;
			while (++nm <= newUBound) {
				int v = d[nm];

				if (edgeType[v] < 0) {
					// edge missing in both graphs: skip
					continue;
				}
				if (edgeType[v] > 0) {
					// induced version of the problem -> we want only connected nodes
					newP.add(v);
				}
				else {
					newColors = removeFromColoring(colorClass, newClassCount, newColors, v);
				}
				swap(d, newLBound, nm);
				newLBound++;
			}

			assert (!((newP.size() + dSize(newLBound, newUBound)) < newColors));

			if (!newP.isEmpty()) {
				extendCandFast(maxSize, clique, newP, d, newLBound, newUBound, adj,
						degrees, colorClass, newClassCount, newColors);
			}

			clique.removeLast();
		}

	}

	/** Greedy coloring method */
	private void greedycoloring(LinkedList<Integer> P, int[][] adj, int[] degrees, int[] colorclass,
			List<Integer> classcount) {
		int n = P.size();

		// (u1,u2,...,un) ←MinWidthOr der(P)
		minWidthOrder(P, degrees, adj);

		// init an array of LinkedList as map of color classes to their vertices
		List<Integer>[] colourClass = new LinkedList[n];
		for (int i = 0; i < n; i++) {
			colourClass[i] = new LinkedList<>();
		}

		// v_i can be added to one of {C_1, ..., C_#Colors} if no conflict, so iterate until no
		// conflict happens
		for (Integer v : P) {
			int k = 0;
			while (conflicts(v, colourClass[k], adj)) {
				k++;
			}

			colourClass[k].add(v);
			colorclass[v] = k;
		}
		// collect class count information without empty sets
		for (List<Integer> cClass : colourClass) {
			if (cClass.size() == 0) {
				break;
			}
			classcount.add(cClass.size());
		}
	}

	/** Orders the vertices by repeatedly removing a vertex of minimum remaining degree. */
	private void minWidthOrder(LinkedList<Integer> vertices, int[] degrees, int[][] adj) {
		int[] deg = new int[degrees.length];
		System.arraycopy(degrees, 0, deg, 0, degrees.length);

		Stack<Integer> S = new Stack<>();

		while (!vertices.isEmpty()) {
			Integer v = vertices.getFirst();
			for (Integer u : vertices) {
				if (deg[u] < deg[v]) {
					v = u;
				}
			}
			S.push(v);
			vertices.remove(v);

			// update degrees
			for (Integer u : vertices) {
				if (adj[v][u] != 0) {
					deg[u]--;
				}
			}
		}

		while (!S.isEmpty()) {
			vertices.addFirst(S.pop());
		}
	}

	/**
	 * Returns whether v conflicts with the colour class, i.e. is adjacent (1 or -1) to a vertex
	 * in it.
	 */
	private boolean conflicts(int v, List<Integer> colourClass, int[][] adj) {
		for (int i = 0; i < colourClass.size(); i++) {
			int w = colourClass.get(i);
			if (adj[v][w] != 0) {
				return true;
			}
		}
		return false;
	}

	private int dSize(int lBound, int uBound) {
		return Math.max(uBound - lBound + 1, 0);
	}

	/** Swaps two entries of d. */
	private void swap(int[] d, int newLBound, int nm) {
		int tmp = d[newLBound];
		d[newLBound] = d[nm];
		d[nm] = tmp;
	}

	@Override
	public String getDescription() {
		return "MccisKriegeColor2MSA";
	}

	@Override
	public boolean isConnected() {
		return true;
	}

	@Override
	public boolean isInduced() {
		return true;
	}
}
