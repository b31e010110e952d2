package pelsanix;

import java.util.List;

import pelsanix.eval.MetaDataAddable;

public interface Clustering<T> extends MetaDataAddable {

	List<? extends List<T>> calc();

	/**
	 * @return The configuration object used.
	 */
	ClusteringConf<T> getConf();

}
