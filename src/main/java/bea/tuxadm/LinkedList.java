/*
 * Singly linked list of objects with head and tail pointers. It appends at the tail in constant
 * time, and it looks up or removes by equals, walking from the head. Lookup and delete act on the
 * first equal element, and a missing one makes getElement and deleteElement throw
 * NoSuchElementException. Stored elements must not be null, since each is the receiver of equals.
 */
package bea.tuxadm;

import java.util.NoSuchElementException;

public class LinkedList
{
    public LinkedList()
    {
	head		= null;
	tail		= null;
    }

    /**
     *  Add an object to the end of the list.
     *
     */

    public void addElement ( Object element )
    {
	LinkedListElement e  = new LinkedListElement ( element );
		                    
	// On an empty list, the new node becomes both head and tail.
	if ( tail == null )
	{
	    head = e;
	    tail = head;
	    return;
	}

	tail.next = e;

	tail = e;
    }

    public boolean isThere ( Object value )
    {
	LinkedListElement e = head;

	while (e != null)
	{
	    if ( e.value.equals ( value ) == true )
		{
		return ( true );
		}
			
	    e = e.next;
	}

	return ( false );
    }

    /**
     * Returns the stored object rather than the argument, so a caller can fetch the held instance
     * for an equal key.
     */
    public Object getElement ( Object value )
	throws NoSuchElementException
    {
	LinkedListElement e    = head;

	while (e != null)
	{
	    if ( e.value.equals ( value ) == true )
		{
		return ( e.value );
		}
			
	    e = e.next;
	}

	throw new NoSuchElementException ();
    }

    public void deleteElement ( Object value )
	throws NoSuchElementException
    {
	LinkedListElement e    = head;
	// last trails e as its predecessor, so the node can be unlinked.
	LinkedListElement last = null;

	while (e != null)
	{
	    if ( e.value.equals ( value ) == true )
		{
		break;
		}
			
	    last = e;

	    e = e.next;
	}

	if (e == null)
	{
	    throw new NoSuchElementException ();
	}

	if ( ( head == e ) && ( tail == e ) )
	{
	    tail = null;
	    head = null;
	}
	else
	    if ( head == e )
	    {
		head = e.next;
	    }
	    else
		if ( tail == e )
		{
		    last.next = null;

		    tail = last;
		}
		else
		{
		    last.next = e.next;
		}

	return;
    }

    private LinkedListElement 	head = null;

    private LinkedListElement 	tail = null;
}
