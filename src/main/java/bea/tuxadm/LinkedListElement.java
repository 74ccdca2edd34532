/*
 * Node of LinkedList holding one value and the next node, which is null at the tail.
 */
package bea.tuxadm;

class LinkedListElement
{
    LinkedListElement ( Object value )
    {
		this.value 	= value;
		this.next   = null;
    }

    Object 			value;
    LinkedListElement 	next;
}
