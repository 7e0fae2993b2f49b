/*
 * Transforms a resource to a target size, and getId identifies the transformation.
 */
package unnamed;

public interface ResourceTransformation<T> {

    Resource<T> transform(Resource<T> resource, int outWidth, int outHeight);

    String getId();
}
