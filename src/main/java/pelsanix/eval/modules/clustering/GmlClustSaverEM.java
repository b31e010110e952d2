/*
 * Saves precomputed clusters as GML graphs, optionally gzipped. The files go either one pair per
 * cluster (its member graphs and its representatives) or one file for the whole clustering.
 * runInternal first makes sure the target folder exists, optionally moves into a fresh unique
 * subfolder, then picks each file name and streams graphs through GraphIO with the optional label
 * maps. Write failures are only logged, and every path returns an empty result list, so the module
 * produces files but no evaluation results.
 */
package pelsanix.eval.modules.clustering;

import graph.Graph;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.Writer;
import java.util.Collection;
import java.util.Collections;
import java.util.List;
import java.util.Map;
import java.util.zip.GZIPOutputStream;

import org.apache.commons.io.FilenameUtils;
import org.slf4j.Logger;
import org.slf4j.LoggerFactory;

import pelsanix.Cluster;
import pelsanix.StructuralClustering;
import pelsanix.eval.EvalException;
import pelsanix.eval.EvalResult;
import pelsanix.graph.GraphContainer;
import pelsanix.util.FsOperations;
import pelsanix.util.GraphIO;

public class GmlClustSaverEM<NL,EL,G extends Graph<NL,EL>> extends PrecompClustEM<NL,EL,G> {
	private final static Logger logger = LoggerFactory.getLogger(GmlClustSaverEM.class);

	private String path="";
	private boolean singleFile=false;
	private boolean createUniqueSubfolder = false;
	private String basename;
	private boolean uniqueFileName;
	
	private boolean gzip;
	
	/**
	 * Optional maps from node and edge labels to the strings written into GML; the shorter
	 * constructors pass null for both, and the value is handed unchanged to GraphIO.
	 */
	private Map<NL,String> nodeLabelMap;
	private Map<EL,String> edgeLabelMap;
	
	/**
	 * Shortest form: no unique subfolder, but unique file names and gzip output are switched on.
	 */
	public GmlClustSaverEM(StructuralClustering<NL, EL, G> clust,String path, String basename, boolean singleFile) {
		this(clust,path,basename,singleFile,false,true);
	}
	
	public GmlClustSaverEM(StructuralClustering<NL, EL, G> clust,String path, String basename, boolean singleFile,boolean createUniqueSubfolder,boolean uniqueFileName) {
		this(clust,path,basename,singleFile,createUniqueSubfolder,uniqueFileName,true);
	}
	
	public GmlClustSaverEM(StructuralClustering<NL, EL, G> clust,String path, String basename, boolean singleFile,boolean createUniqueSubfolder, boolean uniqueFileName,boolean gzip) {
		this(clust,path,basename,singleFile,createUniqueSubfolder,uniqueFileName,gzip,null,null);
	}

	public GmlClustSaverEM(StructuralClustering<NL, EL, G> clust,String path, String basename, boolean singleFile,boolean createUniqueSubfolder, boolean uniqueFileName,boolean gzip,Map<NL,String> nodeLabelMap,Map<EL,String> edgeLabelMap) {
		super(clust);
		this.path=path;
		this.uniqueFileName=uniqueFileName;
		this.nodeLabelMap=nodeLabelMap;
		this.edgeLabelMap=edgeLabelMap;
		// A null basename falls back to "cluster", so the generated names always have a prefix.
		this.basename=basename==null?"cluster":basename;
		this.singleFile=singleFile;
		this.createUniqueSubfolder=createUniqueSubfolder;
		this.gzip=gzip;
	}
	
	@Override
	protected Collection<EvalResult> runInternal(List<Cluster<NL, EL, G>> testData) throws EvalException {
		{		
			// usedPath starts as the configured folder and is replaced by the unique subfolder
			// when one is requested; all file names below are built from it.
			String usedPath=path;
			File folder=new File(path);
			// An existing path that is a plain file, or a missing folder that mkdirs cannot
			// create, ends the run before anything is written.
			if(folder.exists()){
				if(!folder.isDirectory()){
					logger.error("path is a non-folder name");
					return Collections.emptyList();
				}
			}
			else{
				boolean success=folder.mkdirs();
				if(!success){
					logger.error("non existing folder cannot be created");
					return Collections.emptyList();
				}
			}
			if(createUniqueSubfolder){
				try {
					// The subfolder is created inside path; if this fails, nothing is written and
					// the run ends.
					usedPath=FsOperations.createUniqueFolder(path, "");
				} catch (IOException e) {
					logger.error("Crating unique folder failed",e);
					return Collections.emptyList();
				}
			}
					
			if(!singleFile){//each cluster in a file
				for(Cluster<NL,EL,G> cluster :testData){
					// Without unique names, basename "cluster" and cluster id 4 give
					// "cluster4_elem.gml" inside usedPath; with them,
					// FsOperations.getUniqueFileName chooses the name from the same prefix and
					// extension.
					String fullPathElem= uniqueFileName ? 
							FsOperations.getUniqueFileName(usedPath,basename+cluster.getId()+"_elem", "gml")
							:FilenameUtils.concat(usedPath, basename+cluster.getId()+"_elem."+"gml");
					
					// ".gz" is appended after the name is chosen, e.g. "cluster4_elem.gml.gz";
					// closing the try-with-resources writer also finishes the gzip stream.
					if(gzip){
						try (
								FileOutputStream fileStream=new FileOutputStream(fullPathElem+"."+"gz");
								GZIPOutputStream gzipStream = new GZIPOutputStream(fileStream);
								Writer elemWriter = new OutputStreamWriter(gzipStream);) {
							// All graphs of the cluster go into the same file, written one after
							// another.
							for(GraphContainer<NL,EL,G> g:cluster){
								GraphIO.writeGMLGraph(elemWriter,g,nodeLabelMap,edgeLabelMap);
							}
						} catch (IOException e) {
							logger.error("Writing clusters failed",e);
						} 
						
					}
					else{
						try (
								FileWriter fileWriter=new FileWriter(fullPathElem);
								BufferedWriter elemBuffer = new BufferedWriter(fileWriter);) {
							for(GraphContainer<NL,EL,G> g:cluster){
								GraphIO.writeGMLGraph(elemBuffer,g,nodeLabelMap,edgeLabelMap);
							}
						} catch (IOException e) {
							logger.error("Writing cluster elements failed",e);
						} 
					}
					
					// Representatives go to a sibling file with the "_rep" suffix, e.g.
					// "cluster4_rep.gml", built the same way as the element file.
					String fullPathRep= uniqueFileName ? 
							FsOperations.getUniqueFileName(usedPath,basename+cluster.getId()+"_rep", "gml")
							:FilenameUtils.concat(usedPath, basename+cluster.getId()+"_rep."+"gml");
					if(gzip){
						try (
								FileOutputStream fileStream=new FileOutputStream(fullPathRep+"."+"gz");
								GZIPOutputStream gzipStream = new GZIPOutputStream(fileStream);
								Writer repWriter = new OutputStreamWriter(gzipStream);) {
							for(GraphContainer<NL,EL,G> g:cluster.getRepresentatives()){
								GraphIO.writeGMLGraph(repWriter,g,nodeLabelMap,edgeLabelMap);
							}
						} catch (IOException e) {
							logger.error("Writing clusters failed",e);
						} 
						
					}
					else{
						try (
								FileWriter fileWriter=new FileWriter(fullPathRep);
								BufferedWriter repBuffer = new BufferedWriter(fileWriter);) {
							for(GraphContainer<NL,EL,G> g:cluster.getRepresentatives()){
								GraphIO.writeGMLGraph(repBuffer,g,nodeLabelMap,edgeLabelMap);
							}
						} catch (IOException e) {
							logger.error("Writing Representatives failed",e);
						} 
					}
				}
			}
			else{//all clusters in one file
				// In single-file mode the name comes from basename alone, e.g. "cluster.gml" when
				// unique names are off.
				String fullpath = uniqueFileName ? 
						FsOperations.getUniqueFileName(usedPath,basename, "gml", 3)
						: FilenameUtils.concat(usedPath, basename+"."+"gml");
				
				if(gzip){
					try (
							FileOutputStream fileStream=new FileOutputStream(fullpath+"."+"gz");
							GZIPOutputStream gzipStream = new GZIPOutputStream(fileStream);
							Writer writer = new OutputStreamWriter(gzipStream);
						) {
						// The whole cluster list goes through one writer, so the gzip and plain
						// branches differ only in the stream they open.
						GraphIO.writeClustersGML(writer, testData,nodeLabelMap,edgeLabelMap);
					} catch (IOException e) {
						logger.error("Writing clusters failed",e);
					} 
					
				}
				else{
					try (
						FileWriter fileWriter=new FileWriter(fullpath);
						BufferedWriter bufferedWriter = new BufferedWriter(fileWriter);
					) {
						GraphIO.writeClustersGML(bufferedWriter, testData,nodeLabelMap,edgeLabelMap);
					} catch (IOException e) {
						logger.error("Writing clusters failed",e);
					} 
				}
			}

			// The module's output is only the files, so no evaluation results are reported.
			return Collections.emptyList();
		}
	}

}
