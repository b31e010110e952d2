package match;

import graph.DefaultNode;
import graph.Graph;
import graph.Node;

import java.util.HashMap;
import java.util.LinkedList;
import java.util.Map;

import match.pattern.SearchPattern;

import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

/**
 * 
 * Partial mapping that additionally enforces symmetry-breaking conditions derived from the automorphisms of the
 * pattern graph, so that symmetric matches are not found more than once.
 * 
 * 
 */
public class PartialMappingAuto<NL, EL> extends PartialMappingTerminal<NL, EL> {

	private static final Logger logger = LoggerFactory.getLogger(PartialMappingAuto.class);

	// Condition on which matches are feasible or not
	protected Map<Integer, LinkedList<AutoCondition<NL, EL>>> SymConditions = new HashMap<Integer, LinkedList<AutoCondition<NL, EL>>>();
	protected Map<Integer, LinkedList<Node<NL, EL>>> EquivalenceClasses = new HashMap<Integer, LinkedList<Node<NL, EL>>>();
	public LinkedList<LinkedList<NodePair<NL, EL>>> Automorphisms = new LinkedList<LinkedList<NodePair<NL, EL>>>();

	public PartialMappingAuto(SearchPattern searchPattern, Graph hostGraph) {
		super(searchPattern, hostGraph);
		calculateAutomorphismsOfPatternGraph();
		EquivalenceClasses = calculateEquivalenceClasses(Automorphisms);
		generateConditions();

	}

	// check for every map target candidate ti to every pattern candidate pi has
	// statement pj < pi, then restrict ti for index > or = tj.
	@Override
	public boolean isFeasibleCandidate(Node patternNode, Node hostNode) {
		if (super.isFeasibleCandidate(patternNode, hostNode)) {

			LinkedList<Node<NL, EL>> correspEquivClass = null;
			for (LinkedList<Node<NL, EL>> equivClass : EquivalenceClasses.values()) {
				if (equivClass.contains(patternNode)) {
					correspEquivClass = equivClass;
				}
			}
			if (SymConditions.containsKey(correspEquivClass.getFirst().getIndex())) {
				for (AutoCondition<NL, EL> cond : SymConditions.get(correspEquivClass.getFirst().getIndex())) {
					if (cond.firstNode.equals(patternNode) && mapPH[cond.getSecondNode().getIndex()]!=-1
							&& hostNode.getIndex() >= mapPH[cond.getSecondNode().getIndex()]) {
						return false;
					}
					if (cond.secondNode.equals(patternNode) && mapPH[cond.getFirstNode().getIndex()]!=-1
							&&  mapPH[cond.getFirstNode().getIndex()] >= hostNode.getIndex()) {
						return false;
					}

				}
			}

			return true;
		}
		return false;
	}

	protected void calculateAutomorphismsOfPatternGraph() {

		// "Main" Matcher to find Automorphisms in pattern graph itself
		Matcher matcher = new MatcherVF2(pattern, pattern);

		MatchDelegate.CollectAll<NL, EL> md = new MatchDelegate.CollectAll<NL, EL>();
		matcher.setMatchDelegate(md);

		// find all automorphisms within the pattern graph by matching the pattern graph
		// with itself
		matcher.match();
		Automorphisms = md.getMatches();

	}

	// every node starts in its own class keyed by its index; the automorphisms add the nodes mapped onto it
	protected Map<Integer, LinkedList<Node<NL, EL>>> calculateEquivalenceClasses(
			LinkedList<LinkedList<NodePair<NL, EL>>> automorphisms) {

		Map<Integer, LinkedList<Node<NL, EL>>> equivalenceClasses = new HashMap<Integer, LinkedList<Node<NL, EL>>>();

		for (DefaultNode<NL, EL> node : pattern.nodes()) {
			equivalenceClasses.put(node.getIndex(), new LinkedList<Node<NL, EL>>());
			equivalenceClasses.get(node.getIndex()).add(node);
		}

		for (LinkedList<NodePair<NL, EL>> autom : automorphisms) {
			for (NodePair<NL, EL> pair : autom) {
				if (!pair.patternNode.equals(pair.hostNode)) {
					if (!equivalenceClasses.get(pair.hostNode.getIndex()).contains(pair.patternNode)) {
						equivalenceClasses.get(pair.hostNode.getIndex()).add(pair.patternNode);
					}
				}
			}
		}

		// calculate partition, drop classes that overlap with another equivalence class
		LinkedList<Integer> classesToRemove = new LinkedList<Integer>();

		for (LinkedList<Node<NL, EL>> equivClass : equivalenceClasses.values()) {
			if (equivClass != null) {
				for (Node<NL, EL> node : equivClass) {

					if (equivalenceClasses.get(node.getIndex()) != null
							&& !equivalenceClasses.get(node.getIndex()).equals(equivClass)) {
						equivalenceClasses.put(node.getIndex(), null);
						classesToRemove.add(node.getIndex());
					}
				}
			}
		}

		for (Integer i : classesToRemove) {
			equivalenceClasses.remove(i);
		}

		return equivalenceClasses;
	}

	protected void generateConditions() {

		Map<Integer, LinkedList<Node<NL, EL>>> equivalenceClasses = calculateEquivalenceClasses(Automorphisms);

		LinkedList<Node<NL, EL>> reprNodes = new LinkedList<Node<NL, EL>>();

		// one representative node per equivalence class
		for (LinkedList<Node<NL, EL>> equivClass : calculateEquivalenceClasses(Automorphisms).values()) {
			reprNodes.add(equivClass.getFirst());
		}

		LinkedList<LinkedList<NodePair<NL, EL>>> currAutoms = Automorphisms;
		for (Node<NL, EL> reprNode : reprNodes) {
			equivalenceClasses = calculateEquivalenceClasses(currAutoms);
			if (equivalenceClasses.get(reprNode.getIndex()).size() > 1) {

				// this is the variable that will save all the conditions
				LinkedList<AutoCondition<NL, EL>> conditions = new LinkedList<AutoCondition<NL, EL>>();

				Node<NL, EL> currReprNode = reprNode;
				LinkedList<Node<NL, EL>> currEquivClass = equivalenceClasses.get(reprNode.getIndex());

				while (currAutoms.size() > 1 && currEquivClass.size() > 1) {

					// node with the smallest index in the class other than the representative
					Node<NL, EL> minNode = currReprNode;
					for (Node<NL, EL> node : currEquivClass) {
						if (minNode.equals(currReprNode)) {
							minNode = node;
						}
						if (minNode.getIndex() > node.getIndex() && !node.equals(currReprNode)) {
							minNode = node;
						}
					}

					if (!minNode.equals(currReprNode)) {
						conditions.add(new AutoCondition<NL, EL>(currReprNode, minNode));
					}
					// keep only the automorphisms that map the current representative onto itself
					LinkedList<LinkedList<NodePair<NL, EL>>> newCurrAutoms = new LinkedList<LinkedList<NodePair<NL, EL>>>();
					for (LinkedList<NodePair<NL, EL>> autom : currAutoms) {
						for (NodePair<NL, EL> pair : autom) {
							if (pair.hostNode.equals(currReprNode) && pair.patternNode.equals(currReprNode)) {
								newCurrAutoms.add(autom);
							}
						}
					}
					currAutoms = newCurrAutoms;

					// the largest equivalence class of the remaining automorphisms that lies within the current class
					LinkedList<Node<NL, EL>> maxSubClass = null;
					for (LinkedList<Node<NL, EL>> newCompClass : calculateEquivalenceClasses(currAutoms).values()) {
						if (currEquivClass.containsAll(newCompClass)) {
							if (maxSubClass == null) {
								maxSubClass = newCompClass;
							} else if (maxSubClass.size() < newCompClass.size()) {
								maxSubClass = newCompClass;
							}
						}

					}
					currEquivClass = maxSubClass;
					//get representatives of sub equivalence class
					currReprNode = maxSubClass.getFirst();

				}
				//save generated conditions keyed by the index of the class representative
				SymConditions.put(reprNode.getIndex(), conditions);
			}
		}
	}

}
