package pelsanix.competingalgorithms.opensubspace;

import graph.Graph;

import velveto.datastructure.FeatureVector;

import java.util.function.Function;

import pelsanix.Describable;

/**
 * {@link Function}, which maps from {@link Graph} to {@link FeatureVector}
 * 
 *
 * @param <NL>
 * @param <EL>
 * @param <G>
 */
public interface ToFeatureVectorFunction<NL,EL,G extends Graph<NL, EL>> extends Function<G, FeatureVector<? extends Object>>, Describable {

}
