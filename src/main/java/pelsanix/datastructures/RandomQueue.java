package pelsanix.datastructures;

import java.util.AbstractQueue;
import java.util.Collection;
import java.util.Iterator;
import java.util.concurrent.ThreadLocalRandom;

/**
 * A queue whose head is a uniformly drawn remaining element. It holds its own copy of the elements
 * it was created with.
 */
public class RandomQueue<E> extends AbstractQueue<E> {

	private final SwappingArrayList<E> elements;
	/** index of the element returned by the next peek/poll, -1 if not drawn yet */
	private int next = -1;

	public RandomQueue(Collection<? extends E> c) {
		this.elements = new SwappingArrayList<>(c);
	}

	@Override
	public boolean offer(E e) {
		elements.add(e);
		next = -1;
		return true;
	}

	@Override
	public E poll() {
		if (elements.isEmpty()) {
			return null;
		}
		int i = draw();
		E retVal = elements.get(i);
		elements.swapAndRemove(i);
		next = -1;
		return retVal;
	}

	@Override
	public E peek() {
		return elements.isEmpty() ? null : elements.get(draw());
	}

	private int draw() {
		if (next < 0) {
			next = ThreadLocalRandom.current().nextInt(elements.size());
		}
		return next;
	}

	@Override
	public Iterator<E> iterator() {
		return elements.iterator();
	}

	@Override
	public int size() {
		return elements.size();
	}
}
