/*
 * Single-method source of ProvidedObject values, fetched through get.
 */
package unnamed;

public interface Provider {

    ProvidedObject get();
}
