/*
 * The effect that implies produces; a marker with no members of its own.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface SimpleEffect : Effect
