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
 * alpha*n, is searched depth-first over closed itemsets, pruning branches whose bound on mu cannot
 * beat the best one (and stopping after MAX_ITEMSETS itemsets). Of several random medoids, the best
 * cluster (support set and D) is kept and its points are removed from the data. This repeats until
 * k clusters are found or no itemset reaches the minimum support.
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

  /**
   * The search for one medoid visits at most this many itemsets (most frequent extensions first) and
   * then keeps the best one found: the number of frequent itemsets grows exponentially with the
   * dimensionality.
   */
  private static final int MAX_ITEMSETS = 2000;

  // search state for the current medoid
  private int m_visited;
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
   * @param nb &gt;= 0 to assign, at the end, each point outside every cluster to the cluster whose
   *          medoid is nearest (Manhattan segmental distance on the cluster dimensions); &lt; 0 to
   *          leave those points (outliers) unclustered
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
    m_assignRest = nb >= 0;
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
    int words = (rest.size() + 63) / 64;
    long[][] tids = new long[m_numDims][words];
    for (int r = 0; r < rest.size(); r++) {
      double[] q = m_data[rest.get(r)];
      for (int j = 0; j < m_numDims; j++)
        if (Math.abs(q[j] - m[j]) <= m_w)
          tids[j][r >> 6] |= 1L << r;
    }
    BitSet allSet = new BitSet(rest.size());
    allSet.set(0, rest.size());
    long[] all = Arrays.copyOf(allSet.toLongArray(), words);
    int[] items = new int[m_numDims];
    int numItems = 0;
    for (int j = 0; j < m_numDims; j++)
      if (count(tids[j], all) >= m_minSupport)
        items[numItems++] = j;

    m_bestLogMu = Double.NEGATIVE_INFINITY;
    m_bestSupport = null;
    m_bestItems = null;
    m_visited = 0;
    search(all, new BitSet(m_numDims), Arrays.copyOf(items, numItems), tids);
  }

  /**
   * Depth-first search of the closed itemsets that extend prefix (with the support set support) by
   * candidates; tids[j] is the support set of item j.
   */
  private void search(long[] support, BitSet prefix, int[] candidates, long[][] tids) {
    m_visited++;
    int a = count(support, support);
    BitSet items = (BitSet) prefix.clone();
    int[] extensions = new int[candidates.length];
    int[] extensionSupport = new int[m_numDims];
    int numExtensions = 0;
    for (int j : candidates) {
      int sup = count(tids[j], support);
      if (sup == a)
        items.set(j); // closure: costs no support
      else if (sup >= m_minSupport) {
        extensions[numExtensions++] = j;
        extensionSupport[j] = sup;
      }
    }
    int b = items.cardinality();
    double logMu = Math.log(a) + b * m_logDimGain;
    if (b >= 1 && logMu > m_bestLogMu) {
      m_bestLogMu = logMu;
      m_bestSupport = BitSet.valueOf(support);
      m_bestItems = items;
    }

    // extend by the most frequent items first
    Integer[] order = new Integer[numExtensions];
    for (int e = 0; e < numExtensions; e++)
      order[e] = extensions[e];
    Arrays.sort(order, (x, y) -> extensionSupport[y] - extensionSupport[x]);
    for (int e = 0; e < order.length && m_visited < MAX_ITEMSETS; e++) {
      int later = order.length - e - 1;
      // bound: every later item joins without losing support
      if (Math.log(extensionSupport[order[e]]) + (b + 1 + later) * m_logDimGain <= m_bestLogMu)
        break; // later items have no more support and fewer extensions
      long[] t = tids[order[e]].clone();
      for (int w = 0; w < t.length; w++)
        t[w] &= support[w];
      BitSet newPrefix = (BitSet) items.clone();
      newPrefix.set(order[e]);
      int[] newCandidates = new int[later];
      for (int f = e + 1; f < order.length; f++)
        newCandidates[f - e - 1] = order[f];
      search(t, newPrefix, newCandidates, tids);
    }
  }

  /** The number of transactions in both sets. */
  private static int count(long[] a, long[] b) {
    int count = 0;
    for (int w = 0; w < a.length; w++)
      count += Long.bitCount(a[w] & b[w]);
    return count;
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
