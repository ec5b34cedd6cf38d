/*
 * Marks contract DSL types; it is kept in binary output and documented.
 */
package contracts

@MustBeDocumented
@Retention(AnnotationRetention.BINARY)
@SinceKotlin("1.3")
annotation class ContractsDsl
