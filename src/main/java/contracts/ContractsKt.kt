/*
 * Takes a ContractBuilder lambda, but the body is empty, so the lambda never runs.
 */
package contracts

@SinceKotlin("1.3")
@ContractsDsl
public fun contract(builder: ContractBuilder.() -> Unit): Unit {

}
