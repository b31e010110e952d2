/*
 * Builds MoleculeGraphs through the GraphFactory interface: it starts from an empty molecule graph
 * and passes additions to its inherited DefaultGraph methods.
 */
package graph;

public class MoleculeGraphFactory implements GraphFactory<String, String, MoleculeGraph> {

	@Override
	public MoleculeGraph createGraph() {
		return new MoleculeGraph();
	}

	@Override
	public Node<String, String> addNode(MoleculeGraph g, String label) {
		return g.addNode(label);
	}

	@Override
	public Edge<String, String> addEdge(MoleculeGraph g, Node<String, String> u, Node<String, String> v, String label) {
		return g.addEdge(u, v, label);
	}
}
