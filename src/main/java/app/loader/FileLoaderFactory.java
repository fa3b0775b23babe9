package app.loader;

import java.io.File;

import com.bumptech.glide.load.Options;
import com.bumptech.glide.load.model.ModelLoader;
import com.bumptech.glide.signature.ObjectKey;

public class FileLoaderFactory implements ModelLoader<File, File> {
  @Override
  public LoadData<File> buildLoadData(File model, int width, int height, Options options) {
    return new LoadData<>(new ObjectKey(model), new FileDataFetcher(model));
  }

  /**
   * Claims every model, even null. buildLoadData ignores width, height and options.
   */
  @Override
  public boolean handles(File model) {
    return true;
  }
}
