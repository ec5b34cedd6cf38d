/*
 * Holds a file-private log tag string for the folder package.
 */
package app.folder

private const val TAG = "FolderControlImpl"
