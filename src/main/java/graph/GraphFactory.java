package graph;

/**
 * Creates graphs of type G, e.g. for mined patterns and common subgraphs.
 */
public interface GraphFactory<NL, EL, G extends Graph<NL, EL>> {

	public G createGraph();

	public Node<NL, EL> addNode(G g, NL label);

	public Edge<NL, EL> addEdge(G g, Node<NL, EL> u, Node<NL, EL> v, EL label);
}
