package graph;

/**
 * Creates DefaultGraphs typed as plain Graphs, so that they can be mixed with other graph implementations.
 */
public class GenericDefaultGraphFactory<NL, EL> implements GraphFactory<NL, EL, Graph<NL, EL>> {

	@Override
	public Graph<NL, EL> createGraph() {
		return new DefaultGraph<>();
	}

	@Override
	public Node<NL, EL> addNode(Graph<NL, EL> g, NL label) {
		return ((DefaultGraph<NL, EL>) g).addNode(label);
	}

	@Override
	public Edge<NL, EL> addEdge(Graph<NL, EL> g, Node<NL, EL> u, Node<NL, EL> v, EL label) {
		return ((DefaultGraph<NL, EL>) g).addEdge(u, v, label);
	}
}
