/*
 * Field-only marker annotation kept in class files but not visible through runtime reflection.
 */
package com.lornenex.app.lib.player.live

@Target(AnnotationTarget.FIELD)
@Retention(AnnotationRetention.BINARY)
annotation class NativeField
