/*
 * The receiver of the contract lambda: its return builders take implies, and callsInPlace defaults
 * to InvocationKind.UNKNOWN.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
interface ContractBuilder {
    fun returns(): ReturnsEffectBuilder

    fun returnsValue(value: Any?): ReturnsEffectBuilder

    fun returnsNotNull(): ReturnsNotNullEffectBuilder

    public fun <R> callsInPlace(lambda: Function<R>, kind: InvocationKind = InvocationKind.UNKNOWN): ConditionalEffect

}
