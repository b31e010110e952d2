package pelsanix.competingalgorithms;

import static org.junit.Assert.assertEquals;

import graph.DefaultGraph;
import graph.DefaultNode;

import com.google.common.collect.ContiguousSet;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;

import pelsanix.graph.GraphContainer;

/**
 * Data sets of 3 groups of graphs for the competitor tests. Graph i of group g consists of a path
 * labelled g, of the same length in all graphs, plus paths of noise[i % n] and noise[(i + 1) % n]
 * nodes labelled with the two other groups' labels: within a group the graphs differ only in those.
 */
public class GraphGroups {

	/** Groups of 6 graphs with paths of 12 nodes and noise paths of 3 to 6 nodes. */
	public static List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> create() {
		return create(6, 12, 3, 4, 5, 6);
	}

	public static List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> create(int size, int length,
			int... noise) {
		String[] labels = { "A", "B", "C" };
		List<GraphContainer<String, Integer, DefaultGraph<String, Integer>>> graphs = new ArrayList<>();
		for (int g = 0; g < 3; g++) {
			for (int i = 0; i < size; i++) {
				DefaultGraph<String, Integer> graph = new DefaultGraph<>();
				addPath(graph, labels[g], length);
				addPath(graph, labels[(g + 1) % 3], noise[i % noise.length]);
				addPath(graph, labels[(g + 2) % 3], noise[(i + 1) % noise.length]);
				graphs.add(new GraphContainer<>(graph));
			}
		}
		return graphs;
	}

	private static void addPath(DefaultGraph<String, Integer> graph, String label, int length) {
		DefaultNode<String, Integer> last = graph.addNode(label);
		for (int n = 1; n < length; n++) {
			DefaultNode<String, Integer> next = graph.addNode(label);
			graph.addEdge(last, next, 1);
			last = next;
		}
	}

	/** Asserts that the clusters are exactly the groups of graphs (in any order). */
	public static <T> void assertGroups(List<T> graphs, List<? extends List<T>> clusters) {
		Set<Set<Integer>> expected = new HashSet<>();
		int size = graphs.size() / 3;
		for (int g = 0; g < graphs.size(); g += size) {
			expected.add(new TreeSet<>(ContiguousSet.closedOpen(g, g + size)));
		}
		Set<Set<Integer>> found = new HashSet<>();
		for (List<T> cluster : clusters) {
			Set<Integer> indices = new TreeSet<>();
			for (T member : cluster) {
				indices.add(graphs.indexOf(member));
			}
			found.add(indices);
		}
		assertEquals(expected, found);
	}
}
