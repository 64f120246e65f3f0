package uk.ac.calrolor.harvester;

//
// DoNothing marks no attribute and leaves the position unchanged.
//
public class DoNothing implements AttributeMarker {

	/**
	 * Marks nothing, so the next marker starts at the same position.
	 */
	public int markAttribute(DeciterState state, int pos) {
		return pos;
	}
}
