/*
 * Names the ways AccRepCCD folds pairwise representative distances into one value.
 */
package pelsanix.comparison;

public  enum AccFunction{
	MIN, MAX, AVG, SUM
}
