/*
 * Computes the size of a maximum common induced subgraph by building a MatrixAssociationGraph from
 * the two inputs and searching its adjacency matrix for a maximum clique. The vertices are ordered
 * once by orderVertices, and expand then recurses. At each level it greedily colours the
 * candidates and uses the colour numbers as an upper bound, so it can cut branches that cannot
 * beat the best size found so far. The best size lives in a MutableInt shared by all recursive
 * calls, and the colourClass lists are reused across calls.
 */
package pelsanix.mcs;

import graph.Graph;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.Stack;

import pelsanix.datastructures.MutableInt;

public class McisProsserMcsaMSA <NL, EL, G extends Graph<NL, EL>> implements McsSizeAlgorithm<NL, EL, G> {
	
	/**
	 * Orders vertices by descending degree, then descending nebDeg, then ascending index; for
	 * example degrees 3 and 2 give -1, putting the degree-3 vertex first.
	 */
	protected static class MCRComparator implements Comparator<Vertex> {
	
	    /**
	     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
	     */
	    @Override
		public int compare(final Vertex o1, final Vertex o2) {
			final Vertex u = o1;
			final Vertex v = o2;
			return ((u.degree >= v.degree)
					&& ((u.degree != v.degree) || (u.nebDeg >= v.nebDeg)
							&& ((u.degree != v.degree) || (u.nebDeg != v.nebDeg) || (u.index <= v.index)))) ? -1
					: 1;
		}
	}
	
	/**
	 * Per-vertex ordering data: index is the position in the association graph, degree and nebDeg
	 * are the sort keys.
	 */
	protected static class Vertex implements Comparable<Vertex> {
	
	    int index;
	
	    int degree;
	
	    int colour;
	
	    int saturation;
	
	    /**
	     * Sum of the degrees of all adjacent vertices, accumulated in orderVertices.
	     */
	    int nebDeg;
	
	    boolean[] domain;
	
	    public Vertex(final int index, final int degree) {
			this.index = index;
			this.degree = degree;
			this.nebDeg = 0;
		}
	
	    void init(final int n) {
			this.domain = new boolean[n];
			Arrays.fill(this.domain, true);
			this.colour = -1;
			this.saturation = 0;
		}
	
	    /**
	     * Picks the lowest colour still allowed in domain and removes it from the domain; indexing
	     * fails if no colour remains.
	     */
	    int colour() {
			this.colour = 0;
			while(!this.domain[this.colour])
				this.colour++;
			this.domain[this.colour] = false;
			return this.colour;
		}
	
	    /**
	     * Saturation counts each removed colour once, since a second removal of the same colour is
	     * ignored.
	     */
	    void removeColour(final int i) {
			if(this.domain[i]) {
				this.saturation++;
				this.domain[i] = false;
			}
		}
	
	  
	    /**
	     * Natural order: descending degree, ties broken by ascending index.
	     */
	    @Override
		public int compareTo(final Vertex v) {
	        return ((this.degree >= v.degree)
					&& ((this.degree != v.degree) || (this.index <= v.index)))
					? -1
					: 1;
	    }
	
	}

	//#############
	//# Variables #
	//#############
	
	private int style = 3;
	
	//##############
	//# Algorithms #
	//##############
	
	@Override
	public int calc(G graph1, G graph2) {
		MutableInt maxSize = new MutableInt(0);

		MatrixAssociationGraph<NL, EL> mag = new MatrixAssociationGraph<NL, EL>(graph1, graph2);

		clique(mag, maxSize);
		
		return maxSize.get();
	}

	
	/**
	 * Allocates reusable buffers, orders all vertices once and starts the search with an empty
	 * clique C.
	 */
	private void clique(final MatrixAssociationGraph<NL, EL> mag, MutableInt maxSize) {
		final int[][] adj = mag.getSimplifiedAdjacencies();
		final int n = mag.getVertexCount();
		final int[] degree = mag.getDegrees();
		
		// n lists are enough, because a greedy colouring of m ≤ n vertices never uses more than m
		// colours.
		final ArrayList<Integer>[] colourClass = new ArrayList[n];
		final ArrayList<Integer> C = new ArrayList<Integer>(n);
		final ArrayList<Integer> P = new ArrayList<Integer>(n);
		final ArrayList<Integer> ColOrd = new ArrayList<Integer>(n);
		for(int i = 0; i < n; ++i)
			colourClass[i] = new ArrayList<Integer>(n);
		
		
		orderVertices(ColOrd, adj, degree, n);
		
		expand(C, P, ColOrd, maxSize, adj, colourClass, degree);
	}


	/**
	 * P comes back from numberSort sorted by colour class, with colour[i] the number of colours
	 * used up to position i. Walking i downward, C.size()+colour[i] bounds any clique reachable
	 * from there. The colours never increase as i falls, so the first failing bound ends the whole
	 * level. Example: C has 2 vertices, colour[i] is 3 and maxSize is 5, so 2+3 ≤ 5 and the method
	 * returns.
	 */
	@SuppressWarnings("null")
	private void expand(final ArrayList<Integer> C, final ArrayList<Integer> P,
			final ArrayList<Integer> ColOrd, MutableInt maxSize, final int[][] adj,
			final ArrayList<Integer>[] colourClass, final int[] degree) {
		final int m = ColOrd.size();
		final int[] colour = new int[m];		
		numberSort(C, ColOrd, P, colour, adj, colourClass);
		for(int i = m-1; i >= 0; --i) {
			final int v = P.get(i);
			if(C.size()+colour[i] <= maxSize.get())
				return;
			C.add(v);
			final ArrayList<Integer> newP = new ArrayList<Integer>(i);
			final ArrayList<Integer> newColOrd = new ArrayList<Integer>(i);
			// Both new lists keep only neighbours of v among positions 0..i and preserve the
			// existing order.
			for(int j = 0; j <= i; ++j) {
				final int u = P.get(j);
				if(adj[v][u] == 1)
					newP.add(u);
				final int w = ColOrd.get(j);
				if(adj[v][w] == 1)
					newColOrd.add(w);
			}
			// No candidates are left, so C is a maximal clique and its size is recorded if it is a
			// new best.
			if((newP.isEmpty()) && (C.size() > maxSize.get()))
				maxSize.set(C.size());
			if(!newP.isEmpty())
				expand(C, newP, newColOrd, maxSize, adj, colourClass, degree);
			// Backtracks: v leaves C, P and ColOrd, so the vertices tried after it never consider
			// v again.
			C.remove(C.size()-1);
			P.remove(i);
			// The Integer cast selects remove-by-value rather than remove-by-index.
			ColOrd.remove((Integer)v);
			}
		}


	/**
	 * Greedy sequential colouring in ColOrd order: each vertex joins the first class with no
	 * adjacent member. For example, with ColOrd [a,b,c] and only a-b adjacent, this gives
	 * P=[a,c,b] and colour=[1,1,2].
	 */
	@SuppressWarnings("null")
	private void numberSort(final ArrayList<Integer> C, final ArrayList<Integer> ColOrd,
			final ArrayList<Integer> P, final int[] colour, final int[][] A,
			final ArrayList<Integer>[] colourClass) {
		int colours = 0;
		final int m = ColOrd.size();
		// Only the first m classes can be used at this level, so only they are cleared.
		for(int i = 0; i < m; ++i)
			colourClass[i].clear();
		int k, i;
		for(i = 0; i < m; ++i) {
			final int v = ColOrd.get(i);
			// Always stops at or before an empty class, because an empty class never conflicts.
			for(k = 0; conflicts(v, colourClass[k], A); ++k);
			colourClass[k].add(v);
			colours = Math.max(colours, k+1);
		}
		P.clear();
		i = 0;
		for(k = 0; k < colours; ++k) 
			for(int j = 0; j < colourClass[k].size(); ++j) {
				final int v = colourClass[k].get(j);
				P.add(v);
				colour[i++] = k+1;
			}
	}


	private boolean conflicts(final int v, final ArrayList<Integer> colourClass, final int[][] A) {
		for(int i = 0; i < colourClass.size(); ++i) {
			final int w = colourClass.get(i);
			if(A[v][w] == 1)
				return true;
		}
		return false;
	}


	/**
	 * Fills ColOrd with the original vertex indices in the order chosen by style (3 by default).
	 */
	private void orderVertices(final ArrayList<Integer> ColOrd, final int[][] adj,
			final int[] degree, final int n) {
		final Vertex[] V = new Vertex[n];

		for(int i = 0; i < n; ++i)
			V[i] = new Vertex(i, degree[i]);

		for(int i = 0; i < n; ++i)
			for(int j = 0; j < n; ++j)
				if(adj[i][j] == 1)
					V[i].nebDeg = V[i].nebDeg+degree[j];

		if(this.style == 1)
			Arrays.sort(V);
		if(this.style == 2)
			minWidthOrder(V, adj, n);
		if(this.style == 3)
			Arrays.sort(V, new MCRComparator());

		for(Vertex v : V)
			ColOrd.add(v.index);
	}


	/**
	 * Repeatedly removes the remaining vertex of smallest degree, taking the first on ties, and
	 * lowers the degrees of its remaining neighbours. The stack reverses the result so the last
	 * vertex removed comes first. This changes Vertex.degree.
	 */
	private void minWidthOrder(final Vertex[] V, final int[][] A, final int n) {
		final ArrayList<Vertex> L = new ArrayList<Vertex>(n);
		final Stack<Vertex> S = new Stack<Vertex>();

		for(Vertex v : V)
			L.add(v);

		while(!L.isEmpty()) {
			Vertex v = L.get(0);
			for(Vertex u : L)
				if(u.degree < v.degree)
					v = u;
			S.push(v);
			L.remove(v);
			for(Vertex u : L) 
				if(A[u.index][v.index] == 1)
					--u.degree;
		}

		int k = 0;
		while(!S.isEmpty())
			V[k++] = S.pop();
	}



	


	@Override
	public String getDescription() {
		return "McisProsserMcsaMSA"; //$NON-NLS-1$
	}


	@Override
	public boolean isConnected() {
		return false;
	}


	@Override
	public boolean isInduced() {
		return true;
	}
	
}
