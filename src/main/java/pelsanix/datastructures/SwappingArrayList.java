package pelsanix.datastructures;

import java.util.ArrayList;
import java.util.Collection;

public class SwappingArrayList<E> extends ArrayList<E>{
	private static final long serialVersionUID = -3859463217479134778L;

	public SwappingArrayList() {
		super();
	}

	public SwappingArrayList(int initialCapacity) {
		super(initialCapacity);
	}

	public SwappingArrayList(Collection<? extends E> c) {
		super(c);
	}
	
	/**
	 * Replaces the element at index by the last element of the list and removes the last element.
	 * @param index
	 */
	public void swapAndRemove(int index){
		assert this.size() > index;
		assert index >= 0;
		int lastIndex = this.size()-1;
		this.set(index, this.get(lastIndex));
		this.remove(lastIndex);
	}

}
