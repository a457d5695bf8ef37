/*
 * Defines another empty public class, instantiable solely through its implicit default
 * constructor.
 */
package unnamed;

public class EmptyMarkerSecond {
}
