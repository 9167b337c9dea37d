package app.trial;

/** Thrown when the external storage is not mounted or the unlock file can't be written. */
public class StorageException extends Throwable {
  public StorageException(String message, Throwable cause) {
    super(message, cause);
  }

  public StorageException(String message) {
    super(message);
  }
}
