package bea.tuxadm;

/* A message catalog's help file and the highest message number it holds. */
class CatalogFilename {
    public String filename;
    public int highNum;

    public CatalogFilename(String filename, int highNum) {
	this.filename = filename;
	this.highNum = highNum;
    }
}
