/*
 * Tells callsInPlace how often a lambda runs; UNKNOWN is the default.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
enum class InvocationKind {
    AT_MOST_ONCE,

    AT_LEAST_ONCE,

    EXACTLY_ONCE,

    UNKNOWN
}
