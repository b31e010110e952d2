package pelsanix.util;

import graph.DefaultGraph;
import graph.DefaultNode;
import graph.Edge;
import graph.Graph;
import graph.GraphSize;
import graph.MoleculeGraph;
import graph.Node;
import graph.SuccintGraph;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.Writer;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.function.Consumer;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;
import java.util.zip.GZIPInputStream;

import org.apache.commons.io.FilenameUtils;
import org.openscience.cdk.exception.InvalidSmilesException;
import org.openscience.cdk.interfaces.IAtomContainer;
import org.openscience.cdk.io.iterator.IteratingSDFReader;
import org.openscience.cdk.silent.SilentChemObjectBuilder;
import org.openscience.cdk.smiles.SmilesGenerator;
import org.openscience.cdk.smiles.SmilesParser;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import com.google.common.base.Preconditions;

import pelsanix.Cluster;
import pelsanix.comparison.mss.BioIsoster;
import pelsanix.graph.GraphContainer;

/**
 * Reads and writes graphs: SDF (through CDK), GML, clusterings as GML, protein sequences and bio-isoster CSV. Files
 * whose name ends in .gz are read gzip-compressed.
 * <p>
 * GML layout written here (one line per item, so that line based tools can process it):
 * 
 * <pre>
 * graph [
 *   name "value"                          (properties of a GraphContainer)
 *   property [ key "k" value "v" ]        (properties whose key is no plain GML key)
 *   node [ id 0 label "C" ]
 *   edge [ source 0 target 1 label "1" ]
 * ]
 * </pre>
 * 
 * A clustering is a sequence of blocks
 * 
 * <pre>
 * cluster [
 * id 7
 * representatives [
 * graph [ ... ]
 * ]
 * members [
 * graph [ ... ]
 * ]
 * ]
 * </pre>
 * 
 * Strings are quoted; '&amp;', '"', brackets, line breaks and the words "cluster" and "members" inside them are
 * written as character entities (e.g. &amp;#91;), so that no line but the block heads contains these words and every
 * line holds balanced brackets.
 */
public class GraphIO {

	private static final Logger logger = LoggerFactory.getLogger(GraphIO.class);

	/** edge label between consecutive residues of a protein sequence graph */
	public static final String PEPTIDE_BOND = "-";

	private static final Pattern GML_KEY = Pattern.compile("[A-Za-z][A-Za-z0-9_]*");
	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#x[0-9a-fA-F]+|quot|amp|lt|gt|apos);");

	private GraphIO() {
	}

	// ---------------------------------------------------------------- SDF

	/**
	 * {@link #sdfToMoleculeGraphs(String, boolean, boolean, int)} without limit
	 */
	public static ArrayList<MoleculeGraph> sdfToMoleculeGraphs(String sdfPath, boolean skipUnreadable,
			boolean ignoreHydrogens) throws IOException {
		return sdfToMoleculeGraphs(sdfPath, skipUnreadable, ignoreHydrogens, Integer.MAX_VALUE);
	}

	/**
	 * @param skipUnreadable
	 *            whether records CDK cannot read are skipped; if false, reading ends at the first such record
	 * @param ignoreHydrogens
	 *            see {@link MoleculeGraph#MoleculeGraph(IAtomContainer, boolean)}
	 * @param maxNum
	 *            the number of molecules after which reading stops
	 * @return one graph per molecule, in file order
	 */
	public static ArrayList<MoleculeGraph> sdfToMoleculeGraphs(String sdfPath, boolean skipUnreadable,
			boolean ignoreHydrogens, int maxNum) throws IOException {
		ArrayList<MoleculeGraph> graphs = new ArrayList<>();
		readSdf(sdfPath, skipUnreadable, maxNum, null, mol -> graphs.add(new MoleculeGraph(mol, ignoreHydrogens)));
		return graphs;
	}

	/**
	 * @param skipUnreadable
	 *            whether records CDK cannot read are skipped; if false, reading ends at the first such record
	 * @param ignoreHydrogens
	 *            see {@link MoleculeGraph#MoleculeGraph(IAtomContainer, boolean)}
	 * @param maxNum
	 *            the number of accepted molecules after which reading stops
	 * @param propNames
	 *            the SDF data fields copied into the container properties (where present)
	 * @param filter
	 *            tested on each molecule before conversion; null accepts all
	 * @return one container per accepted molecule, in file order
	 */
	public static ArrayList<GraphContainer<String, String, MoleculeGraph>> sdfToMoleculeGraphContainersWithProperties(
			String sdfPath, boolean skipUnreadable, boolean ignoreHydrogens, int maxNum, Set<String> propNames,
			Predicate<IAtomContainer> filter) throws IOException {
		ArrayList<GraphContainer<String, String, MoleculeGraph>> gcs = new ArrayList<>();
		sdfToMoleculeGraphContainersWithPropertiesStreaming(sdfPath, skipUnreadable, ignoreHydrogens, maxNum,
				propNames, filter, gcs::add);
		return gcs;
	}

	/**
	 * As {@link #sdfToMoleculeGraphContainersWithProperties(String, boolean, boolean, int, Set, Predicate)}, but
	 * hands each container to sink as soon as it is read.
	 * 
	 * @param maxNum
	 *            null for no limit
	 */
	public static void sdfToMoleculeGraphContainersWithPropertiesStreaming(String sdfPath, boolean skipUnreadable,
			boolean ignoreHydrogens, Integer maxNum, Set<String> propNames, Predicate<IAtomContainer> filter,
			Consumer<GraphContainer<String, String, MoleculeGraph>> sink) throws IOException {
		readSdf(sdfPath, skipUnreadable, maxNum, filter, mol -> {
			GraphContainer<String, String, MoleculeGraph> gc = new GraphContainer<>(
					new MoleculeGraph(mol, ignoreHydrogens));
			copyProperties(mol, propNames, gc);
			sink.accept(gc);
		});
	}

	/**
	 * Reads molecules (hydrogens ignored) as SuccintGraphs whose labels are translated by the given, shared maps.
	 * 
	 * @param addLabels
	 *            whether labels missing from the maps are added to them
	 * @see #sdfToMoleculeGraphContainersWithProperties(String, boolean, boolean, int, Set, Predicate)
	 */
	public static ArrayList<GraphContainer<Integer, Integer, SuccintGraph>> sdfToSuccintGraphContainersWithProperties(
			String sdfPath, boolean skipUnreadable, int maxNum, Set<String> propNames,
			Map<String, Integer> nodeLabelMap, Map<String, Integer> edgeLabelMap, boolean addLabels,
			Predicate<IAtomContainer> filter) throws IOException {
		ArrayList<GraphContainer<Integer, Integer, SuccintGraph>> gcs = new ArrayList<>();
		readSdf(sdfPath, skipUnreadable, maxNum, filter, mol -> {
			GraphContainer<Integer, Integer, SuccintGraph> gc = new GraphContainer<>(
					new SuccintGraph(new MoleculeGraph(mol, true), nodeLabelMap, edgeLabelMap, addLabels));
			copyProperties(mol, propNames, gc);
			gcs.add(gc);
		});
		return gcs;
	}

	/**
	 * One unique SMILES per record, in record order. Records CDK cannot read end the reading; a molecule whose
	 * SMILES cannot be generated gets the empty string, so that list indices stay record numbers.
	 * 
	 * @param maxNum
	 *            the number of accepted molecules after which reading stops, null for no limit
	 * @param filter
	 *            null accepts all
	 */
	public static ArrayList<String> sdfToSmiles(String sdfPath, Integer maxNum, Predicate<IAtomContainer> filter)
			throws IOException {
		SmilesGenerator generator = SmilesGenerator.unique();
		ArrayList<String> smiles = new ArrayList<>();
		readSdf(sdfPath, false, maxNum, filter, mol -> {
			String s;
			try {
				s = generator.create(mol);
			} catch (Exception e) {
				logger.warn("cannot create SMILES of record {}", smiles.size(), e);
				s = "";
			}
			smiles.add(s);
		});
		return smiles;
	}

	/**
	 * The SDF reading loop: null filter accepts all, maxNum (null = no limit) counts accepted molecules.
	 */
	private static void readSdf(String sdfPath, boolean skipUnreadable, Integer maxNum,
			Predicate<IAtomContainer> filter, Consumer<IAtomContainer> sink) throws IOException {
		Preconditions.checkNotNull(sdfPath);
		int count = 0;
		int filtered = 0;
		try (IteratingSDFReader reader = new IteratingSDFReader(open(sdfPath), SilentChemObjectBuilder.getInstance(),
				skipUnreadable)) {
			while (reader.hasNext()) {
				IAtomContainer mol = reader.next();
				if (filter != null && !filter.test(mol)) {
					filtered++;
					continue;
				}
				sink.accept(mol);
				count++;
				if (count % 1000 == 0) {
					logger.info("Read {}{} graphs so far...", count, (filter != null ? " filtered" : ""));
				}
				if (maxNum != null && count >= maxNum) {
					break;
				}
			}
		}
		if (filter != null) {
			logger.info("filtered {} graphs", filtered);
		}
	}

	private static void copyProperties(IAtomContainer mol, Set<String> propNames, GraphContainer<?, ?, ?> gc) {
		for (String name : propNames) {
			Object value = mol.getProperty(name);
			if (value != null) {
				gc.putProperty(name, value.toString());
			}
		}
	}

	/**
	 * Writes g as one V2000 molfile record: node labels as atom symbols (labels longer than 3 characters as
	 * pseudo atom "R" with the label as alias), edge labels "1", "2", "3" as bond orders, "a" as aromatic bond
	 * (MDL type 4) and any other label as single bond. The properties of a GraphContainer become data fields.
	 */
	public static void writeSdfGraph(Writer w, Graph<?, ?> g) throws IOException {
		Preconditions.checkArgument(g.getNodeCount() <= 999 && g.getEdgeCount() <= 999,
				"V2000 molfiles hold at most 999 atoms and bonds");
		StringBuilder sb = new StringBuilder();
		sb.append('\n').append("  pelsanix").append('\n').append('\n');
		sb.append(String.format("%3d%3d  0  0  0  0  0  0  0  0999 V2000\n", g.getNodeCount(), g.getEdgeCount()));
		List<String> aliases = new ArrayList<>();
		for (Node<?, ?> n : g.nodes()) {
			String label = String.valueOf(n.getLabel());
			String symbol = label;
			if (label.isEmpty() || label.length() > 3 || label.contains(" ")) {
				symbol = "R";
				aliases.add(String.format("A  %3d\n%s\n", n.getIndex() + 1, label));
			}
			sb.append(String.format("%10.4f%10.4f%10.4f %-3s 0  0  0  0  0  0  0  0  0  0  0  0\n", 0.0, 0.0, 0.0,
					symbol));
		}
		for (Edge<?, ?> e : g.edges()) {
			sb.append(String.format("%3d%3d%3d  0  0  0  0\n", e.getFirstNode().getIndex() + 1,
					e.getSecondNode().getIndex() + 1, bondType(String.valueOf(e.getLabel()))));
		}
		for (String alias : aliases) {
			sb.append(alias);
		}
		sb.append("M  END\n");
		if (g instanceof GraphContainer) {
			for (Map.Entry<String, String> p : ((GraphContainer<?, ?, ?>) g).getProperties().entrySet()) {
				sb.append("> <").append(p.getKey()).append(">\n");
				sb.append(p.getValue().replaceAll("(\r?\n)+", "\n")).append("\n\n");
			}
		}
		sb.append("$$$$\n");
		w.write(sb.toString());
	}

	private static int bondType(String label) {
		switch (label) {
		case "2":
			return 2;
		case "3":
			return 3;
		case MoleculeGraph.AROMATIC:
			return 4;
		default:
			return 1;
		}
	}

	// ---------------------------------------------------------------- GML writing

	/**
	 * Appends one graph block; labels are written by toString().
	 */
	public static <NL, EL> void writeGMLGraph(Writer w, Graph<NL, EL> g) throws IOException {
		writeGMLGraph(w, g, null, null);
	}

	/**
	 * Appends one graph block; labels are translated by the maps where these are non-null and hold the label, else
	 * written by toString(). The properties of a GraphContainer are written as graph attributes.
	 */
	public static <NL, EL> void writeGMLGraph(Writer w, Graph<NL, EL> g, Map<NL, String> nodeLabelMap,
			Map<EL, String> edgeLabelMap) throws IOException {
		StringBuilder sb = new StringBuilder();
		sb.append("graph [\n");
		if (g instanceof GraphContainer) {
			for (Map.Entry<String, String> p : ((GraphContainer<?, ?, ?>) g).getProperties().entrySet()) {
				String key = p.getKey();
				if (!isPlainKey(key) || !escape(key).equals(key)) {
					sb.append("  property [ key ").append(quote(key)).append(" value ").append(quote(p.getValue()))
							.append(" ]\n");
				} else {
					sb.append("  ").append(key).append(' ').append(quote(p.getValue())).append('\n');
				}
			}
		}
		for (Node<NL, EL> n : g.nodes()) {
			sb.append("  node [ id ").append(n.getIndex()).append(" label ")
					.append(quote(label(n.getLabel(), nodeLabelMap))).append(" ]\n");
		}
		for (Edge<NL, EL> e : g.edges()) {
			sb.append("  edge [ source ").append(e.getFirstNode().getIndex()).append(" target ")
					.append(e.getSecondNode().getIndex()).append(" label ")
					.append(quote(label(e.getLabel(), edgeLabelMap))).append(" ]\n");
		}
		sb.append("]\n");
		w.write(sb.toString());
	}

	/**
	 * Writes a whole clustering (see the class comment for the layout).
	 */
	public static <NL, EL, G extends Graph<NL, EL>> void writeClustersGML(Writer w, List<Cluster<NL, EL, G>> clusters,
			Map<NL, String> nodeLabelMap, Map<EL, String> edgeLabelMap) throws IOException {
		for (Cluster<NL, EL, G> cluster : clusters) {
			w.write("cluster [\n");
			w.write("id " + cluster.getId() + "\n");
			w.write("representatives [\n");
			for (GraphContainer<NL, EL, G> gc : cluster.getRepresentatives()) {
				writeGMLGraph(w, gc, nodeLabelMap, edgeLabelMap);
			}
			w.write("]\n");
			w.write("members [\n");
			for (GraphContainer<NL, EL, G> gc : cluster) {
				writeGMLGraph(w, gc, nodeLabelMap, edgeLabelMap);
			}
			w.write("]\n");
			w.write("]\n");
		}
	}

	private static boolean isPlainKey(String key) {
		return GML_KEY.matcher(key).matches() && !key.equals("node") && !key.equals("edge")
				&& !key.equals("property");
	}

	private static <L> String label(L label, Map<L, String> map) {
		if (map != null) {
			String mapped = map.get(label);
			if (mapped != null) {
				return mapped;
			}
		}
		return String.valueOf(label);
	}

	private static String quote(String s) {
		return '"' + escape(s) + '"';
	}

	private static String escape(String s) {
		return s.replace("&", "&amp;").replace("\"", "&quot;").replace("[", "&#91;").replace("]", "&#93;")
				.replace("\n", "&#10;").replace("\r", "&#13;").replace("cluster", "&#99;luster")
				.replace("members", "&#109;embers");
	}

	private static String unescape(String s) {
		if (s.indexOf('&') < 0) {
			return s;
		}
		Matcher m = ENTITY.matcher(s);
		StringBuilder sb = new StringBuilder();
		while (m.find()) {
			String e = m.group(1);
			String r;
			switch (e) {
			case "quot":
				r = "\"";
				break;
			case "amp":
				r = "&";
				break;
			case "lt":
				r = "<";
				break;
			case "gt":
				r = ">";
				break;
			case "apos":
				r = "'";
				break;
			default:
				int cp = e.startsWith("#x") ? Integer.parseInt(e.substring(2), 16) : Integer.parseInt(e.substring(1));
				r = new String(Character.toChars(cp));
			}
			m.appendReplacement(sb, Matcher.quoteReplacement(r));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	// ---------------------------------------------------------------- GML reading

	/**
	 * @return the top-level graphs of a GML file, with String labels (a missing label is read as "")
	 */
	public static ArrayList<DefaultGraph<String, String>> gmlToDefaultGraphs(String gmlPath) throws IOException {
		ArrayList<DefaultGraph<String, String>> graphs = new ArrayList<>();
		readGml(gmlPath, entry -> {
			if (entry.key.equals("graph")) {
				graphs.add(toGraph(entry).getGraph());
			}
		});
		return graphs;
	}

	/**
	 * @return the top-level graphs of a GML file; their scalar graph attributes (e.g. label) become properties
	 */
	public static ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> gmlToPropertyGraphContainer(
			String gmlPath) throws IOException {
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = new ArrayList<>();
		readGml(gmlPath, entry -> {
			if (entry.key.equals("graph")) {
				gcs.add(toGraph(entry));
			}
		});
		return gcs;
	}

	/**
	 * Reads a clustering written by {@link #writeClustersGML(Writer, List, Map, Map)}, also after the members have
	 * been stripped or sampled, or the clusters split into files.
	 */
	public static ArrayList<Cluster<String, String, DefaultGraph<String, String>>> clustersGmlToDefaultGraphs(
			String path, GraphSize gSize) throws IOException {
		ArrayList<Cluster<String, String, DefaultGraph<String, String>>> clusters = new ArrayList<>();
		readGml(path, entry -> {
			if (!entry.key.equals("cluster")) {
				return;
			}
			Integer id = null;
			List<GraphContainer<String, String, DefaultGraph<String, String>>> reps = new ArrayList<>();
			List<GraphContainer<String, String, DefaultGraph<String, String>>> members = new ArrayList<>();
			for (GmlEntry e : entry.list()) {
				if (e.key.equals("id")) {
					id = Integer.valueOf(e.scalar());
				} else if (e.key.equals("representatives") || e.key.equals("members")) {
					for (GmlEntry g : e.list()) {
						if (g.key.equals("graph")) {
							(e.key.equals("members") ? members : reps).add(toGraph(g));
						}
					}
				}
			}
			if (id == null) {
				throw new GmlFormatException("cluster without id");
			}
			clusters.add(new Cluster<>(members, reps, id, gSize));
		});
		return clusters;
	}

	private static GraphContainer<String, String, DefaultGraph<String, String>> toGraph(GmlEntry graphEntry) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		GraphContainer<String, String, DefaultGraph<String, String>> gc = new GraphContainer<>(g);
		HashMap<String, DefaultNode<String, String>> nodeById = new HashMap<>();
		List<GmlEntry> edges = new ArrayList<>();
		for (GmlEntry e : graphEntry.list()) {
			switch (e.key) {
			case "node":
				String id = e.get("id");
				if (id == null || nodeById.containsKey(id)) {
					throw new GmlFormatException("node without id or with duplicate id " + id);
				}
				String label = e.get("label");
				nodeById.put(id, g.addNode(label == null ? "" : label));
				break;
			case "edge":
				edges.add(e);
				break;
			case "property":
				if (e.get("key") != null && e.get("value") != null) {
					gc.putProperty(e.get("key"), e.get("value"));
				}
				break;
			default:
				if (!e.isList()) {
					gc.putProperty(e.key, e.scalar());
				}
			}
		}
		for (GmlEntry e : edges) {
			DefaultNode<String, String> u = nodeById.get(e.get("source"));
			DefaultNode<String, String> v = nodeById.get(e.get("target"));
			if (u == null || v == null) {
				throw new GmlFormatException("edge with unknown endpoint " + e.get("source") + "-" + e.get("target"));
			}
			String label = e.get("label");
			g.addEdge(u, v, label == null ? "" : label);
		}
		return gc;
	}

	/**
	 * Parses a GML file and hands each top-level key/value pair to sink.
	 */
	private static void readGml(String path, Consumer<GmlEntry> sink) throws IOException {
		try (Reader r = new BufferedReader(new InputStreamReader(open(path), StandardCharsets.UTF_8))) {
			GmlTokenizer t = new GmlTokenizer(r);
			parseList(t, true, sink);
		} catch (GmlFormatException e) {
			throw new IOException("invalid GML in " + path + ": " + e.getMessage(), e);
		}
	}

	private static List<GmlEntry> parseList(GmlTokenizer t, boolean topLevel, Consumer<GmlEntry> sink)
			throws IOException {
		List<GmlEntry> list = topLevel ? null : new ArrayList<>();
		while (true) {
			String key = t.next();
			if (key == null) {
				if (topLevel) {
					return null;
				}
				throw new GmlFormatException("unexpected end of file");
			}
			if (key.equals("]")) {
				if (topLevel) {
					throw new GmlFormatException("unbalanced ]");
				}
				return list;
			}
			if (t.lastWasString || key.equals("[")) {
				throw new GmlFormatException("key expected, found " + key);
			}
			String value = t.next();
			if (value == null || (value.equals("]") && !t.lastWasString)) {
				throw new GmlFormatException("value of " + key + " missing");
			}
			GmlEntry entry;
			if (value.equals("[") && !t.lastWasString) {
				entry = new GmlEntry(key, parseList(t, false, null));
			} else {
				entry = new GmlEntry(key, t.lastWasString ? unescape(value) : value);
			}
			if (topLevel) {
				sink.accept(entry);
			} else {
				list.add(entry);
			}
		}
	}

	/** a key with a scalar (String) or list (List of GmlEntry) value */
	private static final class GmlEntry {
		final String key;
		final Object value;

		GmlEntry(String key, Object value) {
			this.key = key;
			this.value = value;
		}

		boolean isList() {
			return value instanceof List;
		}

		@SuppressWarnings("unchecked")
		List<GmlEntry> list() {
			if (!isList()) {
				throw new GmlFormatException(key + " is no list");
			}
			return (List<GmlEntry>) value;
		}

		String scalar() {
			if (isList()) {
				throw new GmlFormatException(key + " is a list");
			}
			return (String) value;
		}

		/** @return the scalar value of the first entry named key within this list, or null */
		String get(String key) {
			for (GmlEntry e : list()) {
				if (e.key.equals(key) && !e.isList()) {
					return (String) e.value;
				}
			}
			return null;
		}
	}

	private static final class GmlFormatException extends RuntimeException {
		private static final long serialVersionUID = 1L;

		GmlFormatException(String message) {
			super(message);
		}
	}

	/** splits GML into brackets, quoted strings (without quotes) and other words; skips # comment lines */
	private static final class GmlTokenizer {
		private final Reader in;
		private int peeked = -2;
		boolean lastWasString;

		GmlTokenizer(Reader in) {
			this.in = in;
		}

		private int read() throws IOException {
			if (peeked != -2) {
				int c = peeked;
				peeked = -2;
				return c;
			}
			return in.read();
		}

		String next() throws IOException {
			lastWasString = false;
			int c = read();
			while (true) {
				while (c != -1 && Character.isWhitespace(c)) {
					c = read();
				}
				if (c != '#') {
					break;
				}
				while (c != -1 && c != '\n' && c != '\r') {
					c = read();
				}
			}
			if (c == -1) {
				return null;
			}
			if (c == '[' || c == ']') {
				return String.valueOf((char) c);
			}
			StringBuilder sb = new StringBuilder();
			if (c == '"') {
				lastWasString = true;
				for (c = read(); c != '"'; c = read()) {
					if (c == -1) {
						throw new GmlFormatException("unterminated string");
					}
					sb.append((char) c);
				}
				return sb.toString();
			}
			while (c != -1 && !Character.isWhitespace(c) && c != '[' && c != ']') {
				sb.append((char) c);
				c = read();
			}
			peeked = c;
			return sb.toString();
		}
	}

	// ---------------------------------------------------------------- protein sequences

	/**
	 * Reads protein sequences as path graphs: one node per residue (labelled with its one-letter code, upper case),
	 * edges labelled {@link #PEPTIDE_BOND} between consecutive residues. Whitespace, digits and a terminal '*' are
	 * ignored.
	 * 
	 * @param annotated
	 *            whether the file is FASTA-like: a line "&gt;name" (stored as property "name") before the sequence
	 *            lines of each protein; otherwise every non-empty line is one sequence, and its number (from 0)
	 *            becomes the name
	 */
	public static ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> proteinSeqToDefaultGraphs(
			String path, boolean annotated) throws IOException {
		ArrayList<GraphContainer<String, String, DefaultGraph<String, String>>> gcs = new ArrayList<>();
		try (BufferedReader r = new BufferedReader(new InputStreamReader(open(path), StandardCharsets.UTF_8))) {
			String name = null;
			StringBuilder seq = null;
			for (String line = r.readLine(); line != null; line = r.readLine()) {
				line = line.trim();
				if (annotated) {
					if (line.startsWith(">")) {
						if (seq != null) {
							gcs.add(sequenceGraph(name, seq));
						}
						name = line.substring(1).trim();
						seq = new StringBuilder();
					} else if (!line.isEmpty()) {
						if (seq == null) {
							throw new IOException("sequence without name line in " + path);
						}
						seq.append(line);
					}
				} else if (!line.isEmpty()) {
					gcs.add(sequenceGraph(Integer.toString(gcs.size()), new StringBuilder(line)));
				}
			}
			if (seq != null) {
				gcs.add(sequenceGraph(name, seq));
			}
		}
		return gcs;
	}

	private static GraphContainer<String, String, DefaultGraph<String, String>> sequenceGraph(String name,
			CharSequence seq) {
		DefaultGraph<String, String> g = new DefaultGraph<>();
		DefaultNode<String, String> prev = null;
		for (int i = 0; i < seq.length(); i++) {
			char c = seq.charAt(i);
			if (!Character.isLetter(c)) {
				continue;
			}
			DefaultNode<String, String> n = g.addNode(String.valueOf(Character.toUpperCase(c)));
			if (prev != null) {
				g.addEdge(prev, n, PEPTIDE_BOND);
			}
			prev = n;
		}
		GraphContainer<String, String, DefaultGraph<String, String>> gc = new GraphContainer<>(g);
		gc.putProperty("name", name);
		return gc;
	}

	/**
	 * Writes the sequences of all members, FASTA-like: per member a line "&gt;clusterId|name" (name = the member's
	 * property "name", else its position in the cluster) and a line with its node labels in index order. The file
	 * can be read by {@link #proteinSeqToDefaultGraphs(String, boolean)} (annotated).
	 */
	public static <NL, EL, G extends Graph<NL, EL>> void writeClustersProteinSeq(Writer w,
			List<Cluster<NL, EL, G>> clusters) throws IOException {
		for (Cluster<NL, EL, G> cluster : clusters) {
			for (int i = 0; i < cluster.size(); i++) {
				GraphContainer<NL, EL, G> gc = cluster.get(i);
				String name = gc.getProperty("name");
				StringBuilder sb = new StringBuilder();
				sb.append('>').append(cluster.getId()).append('|').append(name != null ? name : Integer.toString(i))
						.append('\n');
				for (Node<NL, EL> n : gc.nodes()) {
					sb.append(n.getLabel());
				}
				sb.append('\n');
				w.write(sb.toString());
			}
		}
		w.flush();
	}

	// ---------------------------------------------------------------- bio-isosters

	/**
	 * Reads bio-isoster pairs from a CSV file with the columns substitution id, SMILES of the first isoster, SMILES
	 * of the second isoster, activity preserving fraction. Rows whose SMILES cannot be parsed are skipped with a
	 * warning. Hydrogens are ignored in the molecule graphs.
	 * 
	 * @param header
	 *            whether the first line is a header (skipped)
	 */
	public static ArrayList<BioIsoster<String, String, MoleculeGraph>> csvToBioIsosters(String csvPath,
			boolean header) throws IOException {
		ArrayList<BioIsoster<String, String, MoleculeGraph>> isosters = new ArrayList<>();
		SmilesParser parser = new SmilesParser(SilentChemObjectBuilder.getInstance());
		try (BufferedReader r = new BufferedReader(new InputStreamReader(open(csvPath), StandardCharsets.UTF_8))) {
			String line = r.readLine();
			if (header && line != null) {
				line = r.readLine();
			}
			for (; line != null; line = r.readLine()) {
				if (line.trim().isEmpty()) {
					continue;
				}
				String[] cols = line.split(",");
				if (cols.length != 4) {
					throw new IOException("bio-isoster row with " + cols.length + " instead of 4 columns: " + line);
				}
				try {
					MoleculeGraph iso1 = new MoleculeGraph(parser.parseSmiles(cols[1].trim()), true);
					MoleculeGraph iso2 = new MoleculeGraph(parser.parseSmiles(cols[2].trim()), true);
					isosters.add(new BioIsoster<>(Integer.parseInt(cols[0].trim()), iso1, iso2,
							Double.parseDouble(cols[3].trim())));
				} catch (InvalidSmilesException e) {
					logger.warn("skipping bio-isoster row with invalid SMILES: {} ({})", line, e.getMessage());
				} catch (NumberFormatException e) {
					throw new IOException("bio-isoster row with invalid number: " + line, e);
				}
			}
		}
		return isosters;
	}

	// ---------------------------------------------------------------- helpers

	/**
	 * @return a buffered stream of the file, decompressed if its name ends in .gz
	 */
	private static InputStream open(String path) throws IOException {
		InputStream in = new BufferedInputStream(new FileInputStream(path));
		return FilenameUtils.isExtension(path, "gz") ? new GZIPInputStream(in) : in;
	}
}
