/*
 * The root marker interface that every contract effect type extends; it declares nothing.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface Effect
