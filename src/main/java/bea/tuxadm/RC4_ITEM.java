/*
 * Pairs an int array with a separate length count, with no behavior.
 */
package bea.tuxadm;

public class RC4_ITEM{
    public int data[];
    public int len;
}
