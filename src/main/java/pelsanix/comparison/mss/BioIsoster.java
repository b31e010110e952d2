package pelsanix.comparison.mss;

import graph.Graph;

/**
 * A pair of bio-isosteric molecules: a substitution (by its id) that turns one into the other, and the fraction of
 * cases in which the substitution preserves the activity.
 */
public class BioIsoster<NL, EL, G extends Graph<NL, EL>> {

	private final int substitutionId;
	private final G iso1;
	private final G iso2;
	private final double activityPreservingFraction;

	public BioIsoster(int substitutionId, G iso1, G iso2, double activityPreservingFraction) {
		this.substitutionId = substitutionId;
		this.iso1 = iso1;
		this.iso2 = iso2;
		this.activityPreservingFraction = activityPreservingFraction;
	}

	public int getSubstitutionId() {
		return substitutionId;
	}

	public G getIso1() {
		return iso1;
	}

	public G getIso2() {
		return iso2;
	}

	public double getActivityPreservingFraction() {
		return activityPreservingFraction;
	}
}
