/*
 * Glide fetcher for a File model: the File given at construction goes straight to the callback,
 * and the data class and source tell Glide what arrived.
 */
package app.loader;

import java.io.File;

import com.bumptech.glide.Priority;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.data.DataFetcher;

/** Hands the model file itself on as the loaded data: nothing to open, fetch or release. */
class FileDataFetcher implements DataFetcher<File> {
  private final File file;

  FileDataFetcher(File file) {
    this.file = file;
  }

  @Override
  public void loadData(Priority priority, DataCallback<? super File> callback) {
    // The callback runs synchronously on the calling thread, so the data is ready before loadData
    // returns.
    callback.onDataReady(file);
  }

  @Override
  public void cleanup() {
  }

  @Override
  public void cancel() {
  }

  @Override
  public Class<File> getDataClass() {
    return File.class;
  }

  @Override
  public DataSource getDataSource() {
    return DataSource.LOCAL;
  }
}
