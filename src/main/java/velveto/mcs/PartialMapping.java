package velveto.mcs;

import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;

import velveto.datastructure.Pair;
import velveto.graph.Graph;
import velveto.graph.Graph.Edge;
import velveto.graph.Graph.Vertex;

/**
 * A partial mapping between the vertices of two graphs that is an isomorphism between the subgraphs they induce.
 */
public class PartialMapping {

	final Graph g1;
	final Graph g2;
	private final int[] map12;
	private final int[] map21;
	private int size;

	public PartialMapping(Graph g1, Graph g2) {
		this.g1 = g1;
		this.g2 = g2;
		map12 = new int[g1.getVertexCount()];
		map21 = new int[g2.getVertexCount()];
		Arrays.fill(map12, -1);
		Arrays.fill(map21, -1);
	}

	public int getSize() {
		return size;
	}

	/**
	 * @return a new list of the mapped pairs, by increasing index of the g1 vertex
	 */
	public LinkedList<Pair<Vertex, Vertex>> getMapping() {
		LinkedList<Pair<Vertex, Vertex>> mapping = new LinkedList<>();
		for (int i = 0; i < map12.length; i++) {
			if (map12[i] != -1) {
				mapping.add(new Pair<>(g1.getVertex(i), g2.getVertex(map12[i])));
			}
		}
		return mapping;
	}

	/**
	 * @param uEdges the edges of u
	 * @param vEdges the edges of v
	 * @return whether u and v are unmapped and u is adjacent to a mapped g1 vertex exactly if v is adjacent to its
	 *         image
	 */
	public boolean isFeasiblePair(Vertex u, Vertex v, List<Edge> uEdges, List<Edge> vEdges) {
		if (map12[u.getIndex()] != -1 || map21[v.getIndex()] != -1) {
			return false;
		}
		int uMappedNeighbours = 0;
		for (Edge e : uEdges) {
			int x = e.getOppositeVertex(u).getIndex();
			if (map12[x] != -1) {
				if (!g2.hasEdge(v, g2.getVertex(map12[x]))) {
					return false;
				}
				uMappedNeighbours++;
			}
		}
		int vMappedNeighbours = 0;
		for (Edge e : vEdges) {
			if (map21[e.getOppositeVertex(v).getIndex()] != -1) {
				vMappedNeighbours++;
			}
		}
		return uMappedNeighbours == vMappedNeighbours;
	}

	public void extend(Vertex u, Vertex v) {
		map12[u.getIndex()] = v.getIndex();
		map21[v.getIndex()] = u.getIndex();
		size++;
	}

	public void remove(Vertex u, Vertex v) {
		map12[u.getIndex()] = -1;
		map21[v.getIndex()] = -1;
		size--;
	}
}
