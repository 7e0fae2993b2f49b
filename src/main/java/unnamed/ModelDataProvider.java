package unnamed;

import java.io.File;

/**
 * Provides the decoders and encoders needed to load data of type T into resources of type Z.
 *
 * @param <T> The data type.
 * @param <Z> The resource type.
 */
public interface ModelDataProvider<T, Z>  {

  /** Returns an encoder to write or cache the resource. */
  ResourceEncoder<Z> getEncoder();

  /** Returns a decoder to decode the data type T into a resource of type Z. */
  ResourceDecoder<T, Z> getSourceDecoder();

  /** Returns an encoder for the data type T. */
  DataEncoder<T> getSourceEncoder();

  /** Returns a decoder for the data type File. */
  ResourceDecoder<File, Z> getCacheDecoder();
}
