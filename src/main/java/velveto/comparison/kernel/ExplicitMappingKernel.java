package velveto.comparison.kernel;

import velveto.datastructure.FeatureVector;

import java.util.ArrayList;
import java.util.List;

/**
 * A kernel given by an explicit feature map: the kernel value of two objects is the inner product of their
 * feature vectors.
 *
 * @param <T>
 *            type of the mapped objects
 * @param <F>
 *            feature vector type
 */
public interface ExplicitMappingKernel<T, F extends FeatureVector<?>> extends Kernel<T> {

	/**
	 * @return the feature vectors of the objects, element i belonging to objects.get(i)
	 */
	public ArrayList<F> computeExplicitMapping(List<T> objects);
}
