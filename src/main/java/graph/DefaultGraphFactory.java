/*
 * Lets code written against GraphFactory build DefaultGraphs, passing each addition straight to
 * the graph's own methods.
 */
package graph;

public class DefaultGraphFactory<NL, EL> implements GraphFactory<NL, EL, DefaultGraph<NL, EL>> {

	@Override
	public DefaultGraph<NL, EL> createGraph() {
		return new DefaultGraph<>();
	}

	@Override
	public Node<NL, EL> addNode(DefaultGraph<NL, EL> g, NL label) {
		return g.addNode(label);
	}

	@Override
	public Edge<NL, EL> addEdge(DefaultGraph<NL, EL> g, Node<NL, EL> u, Node<NL, EL> v, EL label) {
		return g.addEdge(u, v, label);
	}
}
