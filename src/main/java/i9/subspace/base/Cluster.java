package i9.subspace.base;

import java.util.List;

/**
 * A subspace cluster: the objects (0-based row indices of the clustered data) and the subspace
 * (one flag per dimension, true when the dimension belongs to the cluster's subspace).
 */
public class Cluster {

	public boolean[] m_subspace;
	public List<Integer> m_objects;

	public Cluster(boolean[] subspace, List<Integer> objects) {
		m_subspace = subspace;
		m_objects = objects;
	}
}
