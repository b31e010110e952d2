/*
 * Bundles a cluster ID, a per-dimension subspace mask and seven per-dimension statistic arrays,
 * which the constructor stores as given and the getters return unchanged; being Serializable, an
 * instance is written out together with all its arrays.
 */
package i9.subspace.visa.densities;

import java.io.Serializable;

/**
 * ClusterStatistic is a simple class description for Cluster Statistics.
 * It specifies a cluster with a description of its subspace and its distribution in this subspace:
 * for each dimension the mean, variance, minimum, maximum, 25th quantile, median and 75th quantile.
 */
public class ClusterStatistic implements Serializable {
  private int m_clusterID;
  /**
   * Entry i is true when dimension i belongs to the cluster's subspace, and the statistic arrays
   * are read at the same index i.
   */
  private boolean[] m_subspace;
  /**
   * Each statistic array holds one value per dimension; nothing here checks that its length
   * matches m_subspace.
   */
  private double[] m_clusterMean;
  private double[] m_clusterVariance;
  private double[] m_clusterMinimum;
  private double[] m_clusterMaximum;
  private double[] m_clusterQuantile25;
  private double[] m_clusterQuantile50;
  private double[] m_clusterQuantile75;

  /**
   *
   * @param clusterId - ID of the cluster
   * @param clusterSubspace - A boolean Vector describing the subspace of the cluster
   * @param clusterMean - Average value of the cluster in the corresponding dimension
   * @param clusterVariance - Variance of the cluster in the corresponding dimension
   * @param clusterMinimum - Lowest value of the cluster in the corresponding dimension
   * @param clusterMaximum - Highest value of the cluster in the corresponding dimension
   * @param clusterQuantile25 - 25th quantile of the cluster in the corresponding dimension
   * @param clusterQuantile50 - 50th quantile of the cluster in the corresponding dimension
   * @param clusterQuantile75 - 75th quantile of the cluster in the corresponding dimension
   */
  public ClusterStatistic(final int clusterId, final boolean[] clusterSubspace, final double[] clusterMean, final double[] clusterVariance,
                          final double[] clusterMinimum, final double[] clusterMaximum, final double[] clusterQuantile25,
                          final double[] clusterQuantile50, final double[] clusterQuantile75) {
    // The arrays are kept by reference, not copied, and null is accepted for any of them, so a
    // caller that later writes into an argument array changes this statistic too.
    this.m_clusterID = clusterId;
    this.m_subspace = clusterSubspace;
    this.m_clusterMean = clusterMean;
    this.m_clusterVariance = clusterVariance;
    this.m_clusterMinimum = clusterMinimum;
    this.m_clusterMaximum = clusterMaximum;
    this.m_clusterQuantile25 = clusterQuantile25;
    this.m_clusterQuantile50 = clusterQuantile50;
    this.m_clusterQuantile75 = clusterQuantile75;
  }

  public int getClusterID() { return m_clusterID; }

  public boolean[] getSubspace() { return m_subspace; }

  /**
   * Each getter returns the stored array itself, so writes through it alter this object and every
   * other holder of that array.
   */
  public double[] getClusterMean() { return m_clusterMean; }
  public double[] getClusterVariance() { return m_clusterVariance; }
  public double[] getClusterMaximum() { return m_clusterMaximum; }
  public double[] getClusterMinimum() { return m_clusterMinimum; }
  public double[] getClusterQuantile25() { return m_clusterQuantile25; }
  public double[] getClusterQuantile50() { return m_clusterQuantile50; }
  public double[] getClusterQuantile75() { return m_clusterQuantile75; }
}
