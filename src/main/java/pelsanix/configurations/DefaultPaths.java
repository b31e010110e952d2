/*
 * Holds fixed relative path pieces for evaluation output: one result root folder, plus subfolder
 * names for evaluation, dataset, injection and clustering output, and a result file name.
 */
package pelsanix.configurations;

public class DefaultPaths {
	public static final String evalResultFolder = "data/promotion/projekte/struclus/eval_results";
	public static final String evalSubfolderName = "eval";
	public static final String evalResultFileName = "eval.txt";
	public static final String datasetSubfolderName = "dataset";
	public static final String injectionSubfolderName = "injection";
	public static final String clusteringSubfolderName = "gml";
	public static final String clusteringInjectionSubfolderName = "gml_injection";
}
