package velveto.comparison.kernel.graph;

import velveto.comparison.kernel.Kernel;
import velveto.datastructure.FeatureVector;
import velveto.graph.LGraph;

/**
 * Weisfeiler-Lehman subtree kernel: the inner product of the counts of vertex labels over the original labelling
 * and h Weisfeiler-Lehman relabelling iterations (edge labels take part in the relabelling).
 */
public class WeisfeilerLehmanSubtreeKernel<NL, EL> implements Kernel<LGraph<NL, EL>> {

	private final int h;

	/**
	 * @param h
	 *            number of relabelling iterations
	 */
	public WeisfeilerLehmanSubtreeKernel(int h) {
		this.h = h;
	}

	@Override
	public double compute(LGraph<NL, EL> a, LGraph<NL, EL> b) {
		WeisfeilerLehmanLabeling<NL, EL> wl = new WeisfeilerLehmanLabeling<>();
		FeatureVector<Integer> fa = new FeatureVector<>();
		FeatureVector<Integer> fb = new FeatureVector<>();
		int[] la = wl.initialLabels(a);
		int[] lb = wl.initialLabels(b);
		for (int i = 0;; i++) {
			for (int l : la) {
				fa.increment(l);
			}
			for (int l : lb) {
				fb.increment(l);
			}
			if (i == h) {
				break;
			}
			la = wl.relabel(a, la);
			lb = wl.relabel(b, lb);
		}
		return fa.innerProduct(fb);
	}

	@Override
	public String getID() {
		return "WeisfeilerLehmanSubtreeKernel(h=" + h + ")";
	}

	@Override
	public String toString() {
		return getID();
	}
}
