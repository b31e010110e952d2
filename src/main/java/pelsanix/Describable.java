package pelsanix;

public interface Describable {

	/**
	 * @return description of the class
	 */
	public String getDescription();
}
