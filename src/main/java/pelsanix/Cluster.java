package pelsanix;

import graph.Graph;
import graph.GraphSize;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

import pelsanix.graph.GraphContainer;

/**
 * A cluster: its members (the list itself), its representatives and its id. Clusters compare by identity.
 */
public class Cluster<NL, EL, G extends Graph<NL, EL>> extends ArrayList<GraphContainer<NL, EL, G>> {

	private static final long serialVersionUID = 1L;

	private final ArrayList<GraphContainer<NL, EL, G>> representatives;
	private final int id;
	private final GraphSize gSize;

	public Cluster(Collection<? extends GraphContainer<NL, EL, G>> members,
			List<GraphContainer<NL, EL, G>> representatives, int id, GraphSize gSize) {
		super(members);
		this.representatives = new ArrayList<>(representatives);
		this.id = id;
		this.gSize = gSize;
	}

	public int getId() {
		return id;
	}

	public GraphSize getGSize() {
		return gSize;
	}

	/**
	 * @return the live list of representatives
	 */
	public ArrayList<GraphContainer<NL, EL, G>> getRepresentatives() {
		return representatives;
	}

	public double getAvgMemberSize() {
		return avgSize(this);
	}

	public double getAvgRepSize() {
		return avgSize(representatives);
	}

	/**
	 * @return the average representative size relative to the average member size, 0 without members
	 */
	public double getRepToMemberSize() {
		double m = getAvgMemberSize();
		return m == 0 ? 0 : getAvgRepSize() / m;
	}

	private double avgSize(List<GraphContainer<NL, EL, G>> l) {
		return l.stream().mapToInt(gc -> gc.size(gSize)).average().orElse(0);
	}

	@Override
	public boolean equals(Object o) {
		return this == o;
	}

	@Override
	public int hashCode() {
		return System.identityHashCode(this);
	}

	@Override
	public String toString() {
		return "Cluster[id=" + id + ", reps=" + representatives.size() + ", members=" + size() + "]";
	}
}
