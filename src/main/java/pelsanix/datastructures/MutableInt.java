package pelsanix.datastructures;

/**
 * An int that can be shared and changed, e.g. by recursive calls.
 */
public class MutableInt {

	private int value;

	public MutableInt(int value) {
		this.value = value;
	}

	public int get() {
		return value;
	}

	public void set(int value) {
		this.value = value;
	}

	@Override
	public String toString() {
		return Integer.toString(value);
	}
}
