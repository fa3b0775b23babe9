package app.loader;

import java.io.File;

import app.loading.LoaderFactory;
import app.loading.Options;

import app.result.BaseGlFilter;

public class FileLoaderFactory implements LoaderFactory<File, File> {
  @Override
  public BaseGlFilter<File> build(File model, int width, int height, Options options) {
    return new FileDataFetcher(model);
  }

  /**
   * Claims every model and options, even null. build ignores width, height and options.
   */
  @Override
  public boolean handles(File model, Options options) {
    return true;
  }
}
