/*
 * Finds the size of a largest clique in a graph by branch and bound. computeMaxSize colours the
 * graph greedily and joins the colour classes from last to first, sorting each class by ascending
 * degree, then starts maxClique on that list. maxSize, colors and the states counter are shared
 * fields, so getStates reports the count from the latest computeMaxSize call.
 */
package velveto.mcs;

import velveto.algorithm.graph.coloring.GreedyGraphColorer;
import velveto.graph.Graph;
import velveto.graph.Graph.Vertex;
import velveto.graph.properties.VertexArray;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Iterator;
import java.util.List;

public class MaximumCliqueFinder {

	private int maxSize;
	private Graph graph;
	private int states;
	private VertexArray<Integer> colors;

	public MaximumCliqueFinder(Graph graph) {
		this.graph = graph;
	}

	public int computeMaxSize() {
		maxSize = 0;
		states = 0;
		List<Vertex> cand = new ArrayList<Vertex>(graph.getVertexCount());

		GreedyGraphColorer colorer = new GreedyGraphColorer();

		ArrayList<ArrayList<Vertex>> partition = colorer.colorClassPartition(graph);
		colors = colorer.color(graph);

		for (int i = partition.size() - 1; i >= 0; --i) {
			Collections.sort(partition.get(i), new Comparator<Vertex>() {
				@Override
				public int compare(Vertex u, Vertex v) {
					int du = u.getDegree();
					int dv = v.getDegree();
					if (du > dv)
						return 1;
					else if (dv > du)
						return -1;
					else
						return 0;
				}
			});

			cand.addAll(partition.get(i));

		}

		maxClique(0, cand);

		return maxSize;
	}

	private void maxClique(int size, List<Vertex> cand) {
		++states;
		if (!cand.isEmpty()) {

			// prune as soon as the candidates cannot yield a larger clique
			while (size + cand.size() > maxSize) {
				Vertex v = nextCandidate(cand);
				// Branch only if v's colour number plus one could lift the clique past maxSize.
				// For example, size 2, colour 1 and maxSize 4 give 4, which does not exceed 4, so
				// v is skipped.
				if (size + colors.get(v) + 1 > maxSize) {
					List<Vertex> newCand = newIntersectionSet(cand, v);
					maxClique(size + 1, newCand);
				}
				cand.remove(v);
			}
		} else {
			// An empty candidate list completes a clique of the current size.
			if (size > maxSize)
				maxSize = size;
		}
	}

	private Vertex nextCandidate(List<Vertex> cand) {
		Iterator<Vertex> it = cand.iterator();
		Vertex v = it.next();
		it.remove();
		return v;
	}

	private List<Vertex> newIntersectionSet(List<Vertex> set1, Vertex u) {

		List<Vertex> result = new ArrayList<>(Math.min(set1.size(), u.getDegree()));

		for (Vertex v : set1) {
			if (graph.hasEdge(u, v))
				result.add(v);
		}

		return result;
	}

	public int getStates() {
		return states;
	}

}
