/*
 * The builder from returnsNotNull; it takes a condition through the inherited implies and adds
 * nothing.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface ReturnsNotNullEffectBuilder : ConditionalEffectBuilder
