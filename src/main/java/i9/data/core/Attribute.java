/*
 * Subclasses Weka's Attribute without adding any state or behaviour. Every constructor passes its
 * arguments unchanged to the superclass constructor with the same signature, so these objects
 * behave as Weka attributes.
 */
package i9.data.core;

import weka.core.FastVector;
import weka.core.ProtectedProperties;

public class Attribute extends weka.core.Attribute {

	private static final long serialVersionUID = 1L;

	public Attribute(String attributeName) {
		super(attributeName);
	}

	public Attribute(String attributeName, ProtectedProperties metadata) {
		super(attributeName, metadata);
	}

	public Attribute(String attributeName, String dateFormat) {
		super(attributeName, dateFormat);
	}

	public Attribute(String attributeName, String dateFormat,
			ProtectedProperties metadata) {
		super(attributeName, dateFormat, metadata);
	}

	/**
	 * The FastVector supplies the attribute's allowed values.
	 */
	public Attribute(String attributeName, FastVector attributeValues) {
		super(attributeName, attributeValues);
	}

	public Attribute(String attributeName, FastVector attributeValues,
			ProtectedProperties metadata) {
		super(attributeName, attributeValues, metadata);
	}

}
