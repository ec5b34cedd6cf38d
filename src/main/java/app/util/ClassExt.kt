package app.util

import java.lang.reflect.Method

/** The public method name(parameterTypes) of this class, made accessible; throws when it is missing. */
fun Class<*>.accessiblePublicMethod(name: String, vararg parameterTypes: Class<*>): Method =
	getMethod(name, *parameterTypes).apply { isAccessible = true }
