/*
 * Declares four methods: two void ones taking String or long, and two returning those types.
 */
package h.b;

public interface u0 {
    public void Aa(String value);
    public void Ja(long value);
    public String f6();
    public long qb();
}
