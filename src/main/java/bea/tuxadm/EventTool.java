/*
 * Drives an event-viewer window over the socket manager. The constructor registers as a subsystem,
 * sends INITEVENT and shows the window with a waiting title. handleMessage dispatches replies by
 * their first field. INITEVENTREPLY builds frame names, buttons and filter checkboxes; CLEAR and
 * APPEND change the text; SHOWDOCUMENT opens a URL in the browser. Window callbacks send
 * CHANGEFORMAT, GETSNAPURL, SUBSCRIBE and UNSUBSCRIBE back to "EVENT".
 */
package bea.tuxadm;

import java.applet.Applet;
import java.applet.AppletContext;
import java.awt.Checkbox;
import java.awt.Font;
import java.net.URL;

public class EventTool
    implements LogViewerControl, Subsystem
{
  public EventTool (AdminContext aContext)
  {
     context = aContext;
     // The event window comes from a field initialiser, which runs before this constructor body,
     // so it already exists here.
     event.setTheFont ("Courier", Font.PLAIN, (int)12);
     sock = context.getSocketManager();
     applet = context.getApplet();
     appcon = applet.getAppletContext();
     sock.addSubsystem(this);
     sock.sendMessage("EVENT","EVENT","INITEVENT");
     // The applet parameter CATMSG06 overrides the default waiting title.
     String msg06 = applet.getParameter("CATMSG06");
     if(msg06 == null)
       msg06 = "Please Wait for Event Tool to Initialize...";
     event.setTitle(msg06);
     event.show();
  }

// this is the actual event GUI
     private LogViewerTool event = new LogViewerTool (this, true);

     private Checkbox [] cbs;
     private AppletSocketManager sock;
     private AppletContext appcon;
		private Applet applet;
     AdminContext context;

     public void show() { event.show(); event.requestFocus(); }

     public void handleMessage(String msg[], String src, String dest, long dataLen) {
      // Message types not listed below are ignored.
      if (msg[0].equals("INITEVENTREPLY"))
        initEvent(msg);
      else if (msg[0].equals("CLEAR"))
        clearEvent(msg);
      else if (msg[0].equals("APPEND"))
        appendEvent(msg);
      else if (msg[0].equals("SHOWDOCUMENT"))
        showDocumentEvent(msg);
      else if (msg[0].equals("EVENTHELP"))
        showEventHelp(msg);

     }

     public void showDocumentEvent(String msg[]) {
       String target="_blank";
       URL doc = null;
       if(sock.name(msg[1]).equals("URL")) {
          if(sock.val(msg[1]).startsWith("http:") || sock.val(msg[1]).startsWith("HTTP:")) {
            try {
              doc = new java.net.URL( sock.val(msg[1]) ) ;
            } catch (Exception e) { System.out.println("URL creation failed: "+e); }
          } else { // !startsWith("http:")
            try {
              doc = new java.net.URL (applet.getCodeBase().getProtocol(),applet.getCodeBase().getHost(),applet.getCodeBase().getPort(), sock.val(msg[1]));
            } catch (Exception e) { System.out.println("URL creation failed: "+e); }
          }
          // The window target defaults to "_blank" unless slot 2 is a TARGET field.
          if(msg[2] != null && sock.name(msg[2]).equals("TARGET")) {
            target = sock.val(msg[2]);
          }
          // With no applet context the request is only printed.
          if (appcon != null) {
            appcon.showDocument(doc, target);
          } else {
            System.out.println("Not running from an applet, but would have done showDocument("+msg[1]+", "+msg[2]+")");
          }
       } else {
         System.out.println("Bad SHOWDOCUMENT, no URL");
       }
     }

     public void showEventHelp(String msg[]) {
     }

     public void clearEvent(String msg[]) {
      event.clearInfo();
     }

     public void appendEvent(String msg[]) {
      int i=0;
      // Walks the whole null-terminated message and appends each field named "D" in order,
      // skipping the others.
      while(msg[i]!=null) {
        if (sock.name(msg[i]).equals("D")) {
         event.appendInfo(sock.val(msg[i]));
        }
        i++;
      }
     }
     public String getName() { return "EVENT"; }

     /**
      * Fields are read by fixed position: 1 to 5 are frame names, 6 to 11 are button labels, and
      * from 12 on each consecutive "C" field becomes a checkbox.
      */
     public void initEvent(String msg[]) {
      String events[] = new String[5];
      events[0]=sock.val(msg[1]); events[1]=sock.val(msg[2]);
      events[2]=sock.val(msg[3]); events[3]=sock.val(msg[4]);
      events[4]=sock.val(msg[5]);
      event.nameFrames(events);
      String btns[] = new String[6];
      btns[0]=sock.val(msg[6]);
      btns[1]=sock.val(msg[7]);
      btns[2]=sock.val(msg[8]);
      btns[3]=sock.val(msg[9]);
      btns[4]=sock.val(msg[10]);
      btns[5]=sock.val(msg[11]);
      event.constructButtonbars(btns);

      cbs = new Checkbox[20];
      int i=12; int j=0;
      // Checkboxes start checked and stop at the first non-"C" field. The 20-slot array holds at
      // most 19 checkboxes plus the null that CurrentStatus counting relies on.
      while(msg[i]!=null && sock.name(msg[i]).equals("C")) {
        cbs[j]= new Checkbox(sock.val(msg[i]));
        cbs[j++].setState(true);
        i+=1;
      }
      cbs[j]=null;
      event.storeCheckboxes(cbs);
      event.layout();
      event.show();
    }

    public String[] displayUpdate (CurrentStatus cs) {
      // Sizes the message as one field per checkbox plus the type and the terminator. For example,
      // three boxes give CHANGEFORMAT, F=true, F=false, F=true, null.
      String f[] = new String[2 + cs.getNumberCheckboxes()];
      f[0] = "CHANGEFORMAT";
      int i=0;
      while (i < cs.getNumberCheckboxes()) {
        f[i+1] = "F="+cs.getCheckboxState(i);
        i += 1;
      }
      f[i+1] = null;
      sock.sendMessage("EVENT","EVENT",f);
      return null;
    }

    public int searchForExpression (int strtlne,
			      String srchstr,
			      boolean caseFlag)
    {
      return strtlne;
    }

    public void supplyHelp (int num) { }
    public void openSnapshotWindow () {
     sock.sendMessage("EVENT","EVENT","GETSNAPURL");
    }

    /**
     * Unsubscribes before disposing the window; doDismiss only hides it and leaves the
     * subscription active.
     */
    public void doExit () {
      doUnsubscribe();
      event.hide();
      event.dispose();
    }

    public void doDismiss () {
      event.hide();
    }

    public void doHelp () {
      context.TuxHelp.showTuxHelp( "EVENT");
    }

    public void doSubscribe () {
      sock.sendMessage("EVENT","EVENT","SUBSCRIBE");
    }

    public void doUnsubscribe () {
      sock.sendMessage("EVENT","EVENT","UNSUBSCRIBE");
    }
};
