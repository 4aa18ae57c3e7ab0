/*
 * Proof that the registry is being built by NodeRealizer, the only class that makes one.
 */
package app.table;

final class BuilderToken {
    BuilderToken() {
    }
}
