/*
 * The builder from returns or returnsValue; a condition is added through the inherited implies.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface ReturnsEffectBuilder : ConditionalEffectBuilder
