/*
 * Builds a LoadData that returns the given SourceModel unchanged, ignoring width, height and
 * priority. Nothing is opened, so cancel and close do nothing.
 */
package unnamed;

// Hands the model itself back as the loaded data.
class PassthroughModelLoader implements ModelLoader<SourceModel, SourceModel> {

  @Override
  public LoadData<SourceModel> buildLoadData(SourceModel model, int width, int height) {
    return new ModelFetcher(model);
  }

  private static class ModelFetcher implements LoadData<SourceModel> {

    private final SourceModel model;

    public ModelFetcher(SourceModel model) {
      this.model = model;
    }

    @Override
    public String getId() {
      // Models with equal identifiers get the same id string.
      return String.valueOf(model.getIdentifier());
    }

    @Override
    public void cancel() {
      // Do nothing.
    }

    @Override
    public SourceModel loadData(FetchPriority priority) throws Exception {
      // Delegates to loadModel, which returns the stored model and throws nothing.
      return loadModel(priority);
    }

    public SourceModel loadModel(FetchPriority priority) {
      return model;
    }

    @Override
    public void close() {
      // Do nothing.
    }
  }
}
