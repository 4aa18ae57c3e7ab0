/*
 * Doubly linked list whose cells (ListNode) can be addressed directly, so that elements can be
 * inserted next to a known cell without a search.
 */
package app.util;

import java.util.ArrayList;
import java.util.List;

public class ItemList {
    private ListNode head;
    private ListNode tail;
    private int size;

    public int size() {
        return size;
    }

    public Object first() {
        return head == null ? null : head.value;
    }

    public Object last() {
        return tail == null ? null : tail.value;
    }

    public ListNode firstNode() {
        return head;
    }

    public ListNode lastNode() {
        return tail;
    }

    /** Returns the cell holding o (by identity), or null. */
    public ListNode nodeOf(Object o) {
        for (ListNode n = head; n != null; n = n.next) {
            if (n.value == o) {
                return n;
            }
        }
        return null;
    }

    public void add(Object o) {
        insertAfter(o, tail);
    }

    /** Inserts o before cell n; a null cell stands for the end of the list. */
    public void insertBefore(Object o, ListNode n) {
        if (n == null) {
            add(o);
        } else {
            insertAfter(o, n.prev);
        }
    }

    /** Inserts o after cell n; a null cell stands for the start of the list. */
    public void insertAfter(Object o, ListNode n) {
        ListNode c = new ListNode(o);
        c.prev = n;
        c.next = n == null ? head : n.next;
        if (c.next == null) {
            tail = c;
        } else {
            c.next.prev = c;
        }
        if (n == null) {
            head = c;
        } else {
            n.next = c;
        }
        size++;
    }

    public Object elementAt(int i) {
        ListNode n = head;
        while (i-- > 0) {
            n = n.next;
        }
        return n.value;
    }

    /** Removes o (by identity) and tells whether it was there. */
    public boolean remove(Object o) {
        ListNode n = nodeOf(o);
        if (n == null) {
            return false;
        }
        if (n.prev == null) {
            head = n.next;
        } else {
            n.prev.next = n.next;
        }
        if (n.next == null) {
            tail = n.prev;
        } else {
            n.next.prev = n.prev;
        }
        size--;
        return true;
    }

    public void clear() {
        head = tail = null;
        size = 0;
    }

    public List toList() {
        List l = new ArrayList(size);
        for (ListNode n = head; n != null; n = n.next) {
            l.add(n.value);
        }
        return l;
    }
}
