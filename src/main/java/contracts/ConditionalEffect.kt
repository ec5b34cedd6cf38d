/*
 * An Effect subtype returned by callsInPlace that adds no members.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface ConditionalEffect : Effect
