/*
 * Contract for a step that marks a citation attribute and returns a position.
 */
package uk.ac.calrolor.harvester;

public interface AttributeMarker
{
    public int markAttribute( DeciterState theState, int pos );
}
