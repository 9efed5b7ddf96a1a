package exception

/**
 * A downloaded or cached file could not be moved to its place under the app's download folder.
 */
class FileMoveException(path: String) : RuntimeException(path)
