package i9.subspace.ken;

import i9.subspace.base.ArffStorage;
import i9.subspace.base.Cluster;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.List;
import java.util.Random;

/**
 * MINECLUS projected clustering (Yiu and Mamoulis, ICDM 2003): clusters are mined one after the
 * other as frequent itemsets, with the parameters alpha, beta and w of DOC.
 * <p>
 * For a medoid p, every point q is the itemset of the dimensions j with |q_j - p_j| &lt;= w. The
 * itemset D (|D| &gt;= 1) that maximises the quality mu(a, b) = a * (1/beta)^b, where a is its
 * support (the points within w of p on all of D) and b = |D|, among those with support &gt;=
 * alpha*n, is found by a depth-first search over closed itemsets that prunes branches whose bound
 * on mu cannot beat the best one. Of several random medoids, the best cluster (support set and D)
 * is kept and its points are removed from the data. This repeats until k clusters are found or no
 * itemset reaches the minimum support.
 * <p>
 * The constructor runs the whole clustering; the result is {@link #cluster_result}, disjoint
 * clusters of 0-based row indices.
 */
public class MineCLUS {

  public ArrayList<Cluster> cluster_result = new ArrayList<>();

  private final double[][] m_data;
  private final int m_numDims;
  private final double m_w;
  /** log(1/beta): the gain in log(mu) of one more dimension */
  private final double m_logDimGain;
  private final int m_minSupport;
  private final int m_maxOut;
  private final boolean m_assignRest;
  private final Random m_random = new Random();

  // search state for the current medoid
  private double m_bestLogMu;
  private BitSet m_bestSupport;
  private BitSet m_bestItems;

  /**
   * Runs MINECLUS on the data.
   *
   * @param alpha minimum support of a cluster, as a fraction of all points
   * @param beta trade-off between points and dimensions (0 &lt; beta &lt; 1): one more dimension is
   *          worth 1/beta times as many points
   * @param w width: a point is near a medoid in dimension j if their values differ by at most w
   * @param maxout number of random medoids tried for each cluster; &lt;= 0 for 2/alpha (as in DOC).
   *          At most the number of points not yet clustered.
   * @param nb &gt; 0 to assign, at the end, each point outside every cluster to the cluster whose
   *          medoid is nearest (Manhattan segmental distance on the cluster dimensions); 0 to leave
   *          those points (outliers) unclustered
   * @param k maximum number of clusters
   * @param data the points
   */
  public MineCLUS(double alpha, double beta, double w, int maxout, int nb, int k, ArffStorage data) {
    m_data = new double[data.getSize()][];
    for (int i = 0; i < m_data.length; i++)
      m_data[i] = data.getFeatureArray(i);
    m_numDims = data.getNumDimensions();
    m_w = w;
    m_logDimGain = Math.log(1 / beta);
    m_minSupport = Math.max(1, (int) Math.ceil(alpha * m_data.length));
    m_maxOut = maxout > 0 ? maxout : (int) Math.ceil(2 / alpha);
    m_assignRest = nb > 0;
    run(k);
  }

  private void run(int k) {
    List<Integer> rest = new ArrayList<>();
    for (int i = 0; i < m_data.length; i++)
      rest.add(i);
    List<Integer> medoids = new ArrayList<>();

    while (cluster_result.size() < k && rest.size() >= m_minSupport) {
      double bestLogMu = Double.NEGATIVE_INFINITY;
      BitSet bestSupport = null;
      BitSet bestItems = null;
      int bestMedoid = -1;
      List<Integer> tries = new ArrayList<>(rest);
      for (int t = 0; t < m_maxOut && !tries.isEmpty(); t++) {
        int medoid = tries.remove(m_random.nextInt(tries.size()));
        mine(medoid, rest);
        if (m_bestSupport != null && m_bestLogMu > bestLogMu) {
          bestLogMu = m_bestLogMu;
          bestSupport = m_bestSupport;
          bestItems = m_bestItems;
          bestMedoid = medoid;
        }
      }
      if (bestSupport == null)
        break;

      boolean[] subspace = new boolean[m_numDims];
      for (int j = bestItems.nextSetBit(0); j >= 0; j = bestItems.nextSetBit(j + 1))
        subspace[j] = true;
      List<Integer> objects = new ArrayList<>(bestSupport.cardinality());
      for (int r = bestSupport.nextSetBit(0); r >= 0; r = bestSupport.nextSetBit(r + 1))
        objects.add(rest.get(r));
      cluster_result.add(new Cluster(subspace, objects));
      medoids.add(bestMedoid);
      List<Integer> remaining = new ArrayList<>(rest.size() - objects.size());
      for (int r = 0; r < rest.size(); r++)
        if (!bestSupport.get(r))
          remaining.add(rest.get(r));
      rest = remaining;
    }

    if (m_assignRest && !cluster_result.isEmpty()) {
      for (int p : rest) {
        int nearest = 0;
        double min = Double.POSITIVE_INFINITY;
        for (int c = 0; c < cluster_result.size(); c++) {
          double dist = segmentalDistance(m_data[p], m_data[medoids.get(c)], cluster_result.get(c).m_subspace);
          if (dist < min) {
            min = dist;
            nearest = c;
          }
        }
        cluster_result.get(nearest).m_objects.add(p);
      }
    }
  }

  /**
   * Finds the best itemset for the medoid among the points rest (positions into rest are the
   * transaction ids); leaves it in m_bestLogMu, m_bestSupport and m_bestItems (null if none).
   */
  private void mine(int medoid, List<Integer> rest) {
    double[] m = m_data[medoid];
    BitSet[] tids = new BitSet[m_numDims];
    for (int j = 0; j < m_numDims; j++)
      tids[j] = new BitSet(rest.size());
    for (int r = 0; r < rest.size(); r++) {
      double[] q = m_data[rest.get(r)];
      for (int j = 0; j < m_numDims; j++)
        if (Math.abs(q[j] - m[j]) <= m_w)
          tids[j].set(r);
    }
    BitSet all = new BitSet(rest.size());
    all.set(0, rest.size());
    List<Integer> items = new ArrayList<>();
    for (int j = 0; j < m_numDims; j++)
      if (tids[j].cardinality() >= m_minSupport)
        items.add(j);

    m_bestLogMu = Double.NEGATIVE_INFINITY;
    m_bestSupport = null;
    m_bestItems = null;
    search(all, new BitSet(m_numDims), items, tids);
  }

  /**
   * Depth-first search of the closed itemsets that extend prefix (with the support set support) by
   * candidates; tids[j] is the support set of item j.
   */
  private void search(BitSet support, BitSet prefix, List<Integer> candidates, BitSet[] tids) {
    int a = support.cardinality();
    BitSet items = (BitSet) prefix.clone();
    List<Integer> extensions = new ArrayList<>();
    List<BitSet> extensionTids = new ArrayList<>();
    for (int j : candidates) {
      BitSet t = (BitSet) tids[j].clone();
      t.and(support);
      int sup = t.cardinality();
      if (sup == a)
        items.set(j); // closure: costs no support
      else if (sup >= m_minSupport) {
        extensions.add(j);
        extensionTids.add(t);
      }
    }
    int b = items.cardinality();
    double logMu = Math.log(a) + b * m_logDimGain;
    if (b >= 1 && logMu > m_bestLogMu) {
      m_bestLogMu = logMu;
      m_bestSupport = support;
      m_bestItems = items;
    }

    // extend by the most frequent items first
    Integer[] order = new Integer[extensions.size()];
    for (int e = 0; e < order.length; e++)
      order[e] = e;
    Arrays.sort(order, (x, y) -> extensionTids.get(y).cardinality() - extensionTids.get(x).cardinality());
    BitSet[] condTids = tids.clone();
    for (int e = 0; e < order.length; e++)
      condTids[extensions.get(order[e])] = extensionTids.get(order[e]);
    for (int e = 0; e < order.length; e++) {
      BitSet t = extensionTids.get(order[e]);
      int later = order.length - e - 1;
      // bound: every later item joins without losing support
      if (Math.log(t.cardinality()) + (b + 1 + later) * m_logDimGain <= m_bestLogMu)
        break; // later items have no more support and fewer extensions
      BitSet newPrefix = (BitSet) items.clone();
      newPrefix.set(extensions.get(order[e]));
      List<Integer> newCandidates = new ArrayList<>(later);
      for (int f = e + 1; f < order.length; f++)
        newCandidates.add(extensions.get(order[f]));
      search(t, newPrefix, newCandidates, condTids);
    }
  }

  /** Manhattan segmental distance: the average absolute difference on the given dimensions. */
  private static double segmentalDistance(double[] a, double[] b, boolean[] dims) {
    double sum = 0;
    int numDims = 0;
    for (int j = 0; j < a.length; j++) {
      if (dims[j]) {
        sum += Math.abs(a[j] - b[j]);
        numDims++;
      }
    }
    return sum / numDims;
  }
}
