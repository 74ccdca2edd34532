/*
 * Holds a 256-entry int table, two int indices and an initialized flag.
 */
package bea.tuxadm;

public class RC4_CTX{
    public boolean initialized = false;
    public int i,j;
    public int table[] = new int[256];

}
