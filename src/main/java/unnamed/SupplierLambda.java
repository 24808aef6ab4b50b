/*
 * A function with no arguments that returns the object it captured, cast to m0, when kind is 0 or
 * 1; any other kind throws on invoke.
 */
package unnamed;

import b.a.a.a.v0.b.g0;
import b.a.a.a.v0.b.m0;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.internal.Lambda;

public final class SupplierLambda extends Lambda implements Function0<g0> {
    public final int kind;
    public final Object captured;

    @Override
    public final Object invoke() {
        switch (this.kind) {
            default:
                throw null;
            case 0:
                return (m0) this.captured;
            case 1:
                return (m0) this.captured;
        }
    }

    public SupplierLambda(int n, Object object) {
        // Passes arity 0 to Lambda to match Function0.
        super(0);
        this.kind = n;
        this.captured = object;
    }
}
