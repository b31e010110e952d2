/*
 * Narrows Distance to two arguments of one type, the base for these measures.
 */
package pelsanix.comparison;

public interface SameTypeDistance<T> extends Distance<T, T>{

}
