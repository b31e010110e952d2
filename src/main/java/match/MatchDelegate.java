package match;

import java.util.LinkedList;

public interface MatchDelegate<NL, EL> {

	/**
	 * A PartialMapping contained within the matching process.
	 * 
	 * @param pm
	 * @return A boolean indicating if the matching should be prematurely stopped.
	 */
	public boolean handleMatch(PartialMapping<NL, EL> pm);

	/**
	 * Prints the mapping of the matched nodes between pattern and host node.
	 */
	public static class PrintAll<NL, EL> implements MatchDelegate<NL, EL> {

		@Override
		public boolean handleMatch(PartialMapping<NL, EL> pm) {

			for (NodePair<NL, EL> p : pm.getMapping()) {
				System.out.println(
						new StringBuilder(p.patternNode.getIndex() + "").append(" -> ").append(p.hostNode.getIndex()));
			}
			System.out.println("-----------------------");
			return false;
		}

	}

	public static class CollectAll<NL, EL> implements MatchDelegate<NL, EL> {
		private LinkedList<LinkedList<NodePair<NL, EL>>> matches = new LinkedList<>();

		@Override
		public boolean handleMatch(PartialMapping<NL, EL> pm) {
			matches.add(pm.getMapping());
			return false;
		}

		public LinkedList<LinkedList<NodePair<NL, EL>>> getMatches() {
			return matches;
		}

	}

	public static class CountAll<NL, EL> implements MatchDelegate<NL, EL> {
		private int count = 0;

		@Override
		public boolean handleMatch(PartialMapping<NL, EL> pm) {
			count++;
			return false;
		}

		public int getCount() {
			return count;
		}

	}

}
