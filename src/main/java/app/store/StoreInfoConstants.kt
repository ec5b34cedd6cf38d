/*
 * Defines a package-level log tag string visible across app.store.
 */
package app.store

const val TAG = "StoreInfoImpl"
