/*
 * Holds an immutable pair of two possibly null values whose equality and hash ignore slot order,
 * so {a, b} equals {b, a}. The key/value and first/second getters read the same two fields, and
 * toString shows them in stored order.
 */
package pelsanix.datastructures;

public class UnorderedPair<K,V> {
	private final K key;
	private final V value;
	
	/**
	 * Constructs a new unmodifiable UnorderedPair with the given key and value.
	 * 
	 * @param k - the key
	 * @param v - the value
	 */
	public UnorderedPair(K k, V v) {
		key = k;
		value = v;
	}
	
	public UnorderedPair(UnorderedPair<? extends K,? extends V> uPair){
		this(uPair.getKey(), uPair.getValue());
	}
	
	public K getKey(){
		return key;
	}
	
	public V getValue(){
		return value;
	}
	
	public K getFirst(){
		return key;
	}
	
	public V getSecond(){
		return value;
	}
	
	
	@Override
	public boolean equals(Object o){
		if(this == o){
			return true;
		}
		if(!(o instanceof UnorderedPair)){
			return false;
		}
		UnorderedPair<?,?> oP = (UnorderedPair<?,?>) o;
		
		// inorder compares slot for slot; revOrder compares each value against the other pair's
		// opposite slot, both null-aware.
		boolean inorder = (key == null ? oP.key == null : key.equals(oP.key))
			&& (value == null ? oP.value == null : value.equals(oP.value));
		boolean revOrder = (key == null ? oP.value == null : key.equals(oP.value))
		&& (value == null ? oP.key == null : value.equals(oP.key));
		
		if(!(inorder || revOrder)) return false;
		return true;
	}
	
	@Override
	public int hashCode(){
		int k = key == null ? 0 : key.hashCode();
		int v = value == null ? 0 : value.hashCode();
		
		// order independent: the larger hash always takes the same role
		if(k < v){
			// Giving the larger hash the fixed role makes swapped pairs hash alike: hashes 3 and 5
			// give 37*5+3 = 188, xor 5>>>16 = 0, so 188 in either order.
			return ((37 * v + k) ^ ((v >>> 16)));
		}else{
			return ((37 * k + v) ^ ((k >>> 16)));
		}
	}
	
	@Override
	public String toString(){
		return new StringBuilder("{").append(getKey()).append(", ").append(getValue()).append("}").toString();
	}
	
	public static <K,V> UnorderedPair<K,V> create(K k, V v){
		return new UnorderedPair<K,V>(k,v);
	}
	
	
}
