/*
 * Getter and setter contract for a boxed Integer counter and its limit.
 */
package app.realm;

public interface CounterAccessor {
    Integer getCounter();

    Integer getLimit();

    void setCounter(Integer num);

    void setLimit(Integer num);
}
