/*
 * An Effect whose implies call attaches a Boolean condition and yields a SimpleEffect.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface ConditionalEffectBuilder : Effect {
    @ContractsDsl
    infix fun implies(booleanExpression: Boolean): SimpleEffect
}
