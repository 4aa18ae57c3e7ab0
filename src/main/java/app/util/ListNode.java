/*
 * One cell of an ItemList: the value and the links to its neighbours.
 */
package app.util;

public class ListNode {
    Object value;
    ListNode prev;
    ListNode next;

    ListNode(Object value) {
        this.value = value;
    }

    public Object value() {
        return value;
    }

    public ListNode next() {
        return next;
    }
}
