/*
 * Marker interface that extends the raw ModelLoader type and adds no members.
 */
package unnamed;

public interface ExtendedLoader extends ModelLoader {
}
