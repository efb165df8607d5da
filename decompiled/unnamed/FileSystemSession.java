/*
 * Closable session that hands out storage, file system, config and cache.
 */
package unnamed;

public interface FileSystemSession extends AutoCloseable {
    Storage getStorage();

    FileSystem getFileSystem();

    Config getConfig();
    Cache getCache();
}
