/*
 * Declares a final class with no members, which therefore cannot be subclassed.
 */
package com.quasalor.calverel.ui.file;

public final class FileActionHelper {
}
