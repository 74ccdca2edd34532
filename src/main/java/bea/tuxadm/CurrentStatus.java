/*
 * Holds one snapshot of viewer settings: a set of checkboxes plus machine, severity, date, filter
 * and download-size strings. The strings are handed back unchanged by the getters. EventTool reads
 * the checkbox count and states to build its format-change message.
 */
package bea.tuxadm;

import java.awt.Checkbox;

class CurrentStatus {
    private Checkbox checkboxes[];
    private String machine;
    private String severity;
    private String date;
    private String filter;
    private String max_download;
    private String ini_download;

    public CurrentStatus(Checkbox cb[], String mac, String sev, String d,
			 String filt, String maxdld, String initdld){
	checkboxes = new Checkbox[cb.length];
	int i = 0;
	// Copies references up to the first null or the end of the array; the remaining slots stay
	// null.
	while((i<cb.length) && (cb[i]!=null)){
	    checkboxes[i] = cb[i];
	    i++;
	}
	machine = mac;
	severity = sev;
	date = d;
	filter = filt;
	max_download = maxdld;
	ini_download = initdld;
    }

    /**
     * Counts slots up to the first null, so the array passed in needs a null after its last
     * checkbox.
     */
    public int getNumberCheckboxes(){
	int i = 0;
	while(checkboxes[i]!=null)
	    i++;
	return i;
    }
    
    /**
     * num must be below getNumberCheckboxes().
     */
    public boolean getCheckboxState(int num){
	return checkboxes[num].getState();
    }
    
    public String getMachine(){
	return machine;
    }

    public String getSeverity(){
	return severity;
    }

    public String getDate(){
	return date;
    }
    
    public String getFilter(){
	return filter;
    }

    public String getMaxDownload(){
	return max_download;
    }

    public String getIniDownload(){
	return ini_download;
    }
}
