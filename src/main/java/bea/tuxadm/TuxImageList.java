/*
 * Forwards label and image changes to each TuxImage added so far.
 */
package bea.tuxadm;

import bea.tuxadm.tree.TuxImage;

public class TuxImageList {

    // max of 10 images supported
    private TuxImage[] images = new TuxImage[10];
    public int NImages=0;

    public void addImage(TuxImage i) {
	// At most ten images may be added.
	images[NImages] = i;
	NImages++;
    }

    public void changeLabel(String s) {
	for (int i=0 ; i < NImages ; i++)
	    images[i].changeLabel(s);
    }

    public void changeImage(int image) {
	for (int i=0 ; i < NImages ; i++)
	    images[i].changeImage(image);
    }
}
