package bea.tuxadm;

import java.applet.Applet;
import java.awt.EventQueue;
import java.io.BufferedInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.math.BigInteger;
import java.net.ConnectException;
import java.net.Socket;
import java.net.URL;
import java.security.SecureRandom;
import java.util.Hashtable;

/**
 * AppletSocketManager: the console's link to the domain's admin gateway.
 *
 * The link is a TCP connection to the gateway's port on the host the
 * applet came from (this machine when the codebase is a file).  Both
 * sides write lines of UTF-8 text, each ended by a newline, their fields
 * separated by one TAB:
 *
 *   DH <bits> <A>              console, only when ENCRYPTBITS > 0: its
 *                              Diffie-Hellman value, in hex
 *   DH <B>                     gateway: its value.  From here on each
 *                              direction is an RC4 stream (see keyRC4)
 *   LOGIN <user> <password>    console
 *   OK | BADPASSWORD           gateway
 *   MSG <id> <from> <to> <word>...
 *                              a message, either way: id numbers it,
 *                              from is the sending subsystem or module,
 *                              to the one that gets it (on the AWT event
 *                              thread, in the order they came)
 *   DISCONNECT                 console: it is leaving
 *
 * Inside a field a backslash is written \\, a TAB \t, a newline \n and
 * a carriage return \r, so a word may hold any character.
 */
public class AppletSocketManager implements Runnable {

    // RFC 2409 group 2: the Diffie-Hellman prime and generator
    static final BigInteger DH_P = new BigInteger(
	"FFFFFFFFFFFFFFFFC90FDAA22168C234C4C6628B80DC1CD1" +
	"29024E088A67CC74020BBEA63B139B22514A08798E3404DD" +
	"EF9519B3CD3A431B302B0A6DF25F14374FE1356D6D51C245" +
	"E485B576625E7EC6F44C42E9A637ED6B0BFF5CB6F406B7ED" +
	"EE386BFB5A899FA5AE9F24117C4B1FE649286651ECE65381" +
	"FFFFFFFFFFFFFFFF", 16);
    static final BigInteger DH_G = BigInteger.valueOf(2);

    private Socket socket;
    private InputStream in;
    private OutputStream out;
    private RC4_CTX inCtx, outCtx;	// null while the link is clear
    private Thread reader;
    private boolean closing = false;
    private int nextId = 1;

    private Hashtable subsystems = new Hashtable();

    // work indicator: ids of pending requests -> Boolean (stop on first reply)
    private Hashtable pending = new Hashtable();
    private ToolBar tbar;
    private WorkIndicator workInd;

    // texts of the notice shown when the link drops
    private String exitTtl, exitMsg, exitBtn;

    public AppletSocketManager(Applet applet, int port, String secmode,
			       String user, String pw) {
	URL base = applet.getCodeBase();
	String host = base.getHost();
	if (base.getProtocol().equals("file") || host.length() == 0)
	    host = "localhost";
	int bits = 0;
	if (secmode != null && secmode.length() > 0)
	    bits = Integer.parseInt(secmode);
	String reply;
	try {
	    socket = new Socket(host, port);
	    in = new BufferedInputStream(socket.getInputStream());
	    out = socket.getOutputStream();
	    if (bits > 0)
		exchangeKeys(bits);
	    sendLine("LOGIN\t" + escape(user) + "\t" + escape(pw) + "\n");
	    reply = readLine();
	} catch (ConnectException e) {
	    throw new ASMNoListenerException();
	} catch (IOException e) {
	    close();
	    throw new ASMCannotConnectException("Connection Failed: " + e.getMessage());
	} catch (DHfailure e) {
	    close();
	    throw new ASMCannotConnectException("Key exchange failed: " + e.getMessage());
	}
	if (reply == null || !reply.equals("OK")) {
	    close();
	    if (reply != null && reply.equals("BADPASSWORD"))
		throw new ASMBadPasswordException();
	    throw new ASMCannotConnectException("Login failed: " + reply);
	}
    }

    /**
     * Send a message: the words up to the first null.
     * @return the message's id, which replies name in INREPLYTO=
     */
    public int sendMessage(String from, String to, String... words) {
	int id;
	StringBuffer line = new StringBuffer("MSG\t");
	synchronized (this) {
	    id = nextId++;
	}
	line.append(id).append('\t').append(escape(from)).append('\t').append(escape(to));
	for (int i = 0; i < words.length && words[i] != null; i++)
	    line.append('\t').append(escape(words[i]));
	line.append('\n');
	try {
	    sendLine(line.toString());
	} catch (IOException e) {
	    Debug.println("Can't send " + words[0] + ": " + e);
	}
	return id;
    }

    public synchronized void sendLine(String line) throws IOException {
	byte b[] = line.getBytes("UTF-8");
	if (outCtx != null)
	    crypt(outCtx, b, b.length);
	out.write(b);
	out.flush();
    }

    /** Start handing incoming messages to the subsystems. */
    public void start() {
	reader = new Thread(this, "AppletSocketManager");
	reader.setDaemon(true);
	reader.start();
    }

    /** Close the link on purpose. */
    public void stop() {
	closing = true;
	close();
	stopWorkInd();
    }

    public void dispose() {
	stop();
    }

    public void run() {
	String line;
	try {
	    while ((line = readLine()) != null) {
		if (line.startsWith("MSG\t")) {
		    // handled on the AWT event thread, in order, after the event
		    // that sent the request has registered what it waits for
		    final String message = line;
		    EventQueue.invokeLater(new Runnable() {
			public void run() {
			    deliver(message);
			}
		    });
		}
	    }
	} catch (IOException e) {
	    Debug.println("Link read failed: " + e);
	}
	if (!closing) {
	    stopWorkInd();
	    AdminContext ac = AdminContext.getDefaultContext();
	    if (exitTtl != null && ac != null && ac.state != 1)
		new ExitNotice(exitTtl, exitMsg, exitBtn);
	}
    }

    private void deliver(String line) {
	String f[] = split(line);
	String words[] = new String[f.length - 3];
	for (int i = 4; i < f.length; i++) {
	    words[i - 4] = f[i];
	    if (f[i].startsWith("INREPLYTO=")) {
		try {
		    int re = Integer.parseInt(val(f[i]));
		    Boolean stopOnReply = (Boolean)pending.get(new Integer(re));
		    if (stopOnReply != null && stopOnReply.booleanValue())
			removeMessageId(re);
		} catch (NumberFormatException e) {
		}
	    }
	}
	Subsystem s = getSubsystem(f[3]);
	if (s == null) {
	    Debug.println("No subsystem " + f[3] + " for " + words[0]);
	    return;
	}
	try {
	    s.handleMessage(words, f[2], f[3], Long.parseLong(f[1]));
	} catch (Throwable t) {
	    System.err.println(f[3] + ": " + words[0] + ": " + t);
	    t.printStackTrace();
	}
    }

    public void addSubsystem(Subsystem s) {
	subsystems.put(s.getName(), s);
    }

    public void removeSubsystem(Subsystem s) {
	subsystems.remove(s.getName());
    }

    public Subsystem getSubsystem(String name) {
	return (Subsystem)subsystems.get(name);
    }

    /** The part of a NAME=VALUE element after the first '='. */
    public String val(String s) {
	int i = s.indexOf('=');
	return (i == -1) ? "" : s.substring(i + 1);
    }

    /** The part of a NAME=VALUE element before the first '='. */
    public String name(String s) {
	int i = s.indexOf('=');
	return (i == -1) ? s : s.substring(0, i);
    }

    // ----------------------------- work indicator

    public void setToolBar(ToolBar tbar) {
	this.tbar = tbar;
    }

    /**
     * Request id is under way: run the work indicator until it ends.
     * @param stopOnReply true: it ends with the first reply naming it,
     *		false: when removeMessageId is called.
     */
    public synchronized void startWorkInd(int id, boolean stopOnReply) {
	if (tbar == null || id < 0)
	    return;
	pending.put(new Integer(id), new Boolean(stopOnReply));
	if (workInd == null) {
	    workInd = new WorkIndicator(tbar);
	    workInd.start();
	}
    }

    public synchronized void removeMessageId(int id) {
	pending.remove(new Integer(id));
	if (pending.isEmpty() && workInd != null) {
	    workInd.stopWorkInd();
	    workInd = null;
	}
    }

    /** The stop button: forget every request under way. */
    public synchronized void stopWorkInd() {
	pending.clear();
	if (workInd != null) {
	    workInd.stopWorkInd();
	    workInd = null;
	}
    }

    public void setExitTtl(String s) { exitTtl = s; }

    public void setExitMsg(String s) { exitMsg = s; }

    public void setExitBtn(String s) { exitBtn = s; }

    // ----------------------------- encryption

    /*
     * Diffie-Hellman over DH_P: the first bits/8 bytes of the shared
     * secret key what the console sends, the next bits/8 what it reads.
     */
    private void exchangeKeys(int bits) throws IOException, DHfailure {
	BigInteger a = new BigInteger(256, new SecureRandom());
	sendLine("DH\t" + bits + "\t" + DH_G.modPow(a, DH_P).toString(16) + "\n");
	String reply = readLine();
	if (reply == null || !reply.startsWith("DH\t"))
	    throw new DHfailure("no key from the gateway: " + reply);
	BigInteger b;
	try {
	    b = new BigInteger(reply.substring(3), 16);
	} catch (NumberFormatException e) {
	    throw new DHfailure("bad key from the gateway");
	}
	if (b.compareTo(BigInteger.ONE) <= 0 || b.compareTo(DH_P.subtract(BigInteger.ONE)) >= 0)
	    throw new DHfailure("key out of range");
	byte secret[] = secretBytes(b.modPow(a, DH_P));
	outCtx = keyRC4(secret, 0, bits);
	inCtx = keyRC4(secret, 1, bits);
    }

    /** The shared secret as the 128 bytes of DH_P's length, high first. */
    static byte[] secretBytes(BigInteger s) {
	byte raw[] = s.toByteArray();
	byte b[] = new byte[128];
	int n = Math.min(raw.length, 128);
	System.arraycopy(raw, raw.length - n, b, 128 - n, n);
	return b;
    }

    /** An RC4 context keyed by the part'th bits/8 bytes of the secret. */
    static RC4_CTX keyRC4(byte secret[], int part, int bits) {
	int len = Math.max(5, Math.min(bits / 8, 64));
	RC4_ITEM key = new RC4_ITEM();
	key.len = len;
	key.data = new int[len];
	for (int i = 0; i < len; i++)
	    key.data[i] = secret[part * len + i] & 0xff;

	RC4_CTX ctx = new RC4_CTX();
	for (int i = 0; i < 256; i++)
	    ctx.table[i] = i;
	for (int i = 0, j = 0; i < 256; i++) {
	    j = (j + ctx.table[i] + key.data[i % key.len]) & 0xff;
	    int t = ctx.table[i];
	    ctx.table[i] = ctx.table[j];
	    ctx.table[j] = t;
	}
	ctx.i = 0;
	ctx.j = 0;
	ctx.initialized = true;
	return ctx;
    }

    /** En- or decrypt the first len bytes of b in place. */
    static void crypt(RC4_CTX ctx, byte b[], int len) {
	for (int k = 0; k < len; k++) {
	    ctx.i = (ctx.i + 1) & 0xff;
	    ctx.j = (ctx.j + ctx.table[ctx.i]) & 0xff;
	    int t = ctx.table[ctx.i];
	    ctx.table[ctx.i] = ctx.table[ctx.j];
	    ctx.table[ctx.j] = t;
	    b[k] ^= ctx.table[(ctx.table[ctx.i] + ctx.table[ctx.j]) & 0xff];
	}
    }

    // ----------------------------- lines and fields

    private byte one[] = new byte[1];

    /** The next line without its newline, null at the end of the link. */
    private String readLine() throws IOException {
	ByteArrayOutputStream line = new ByteArrayOutputStream();
	while (in.read(one) == 1) {
	    if (inCtx != null)
		crypt(inCtx, one, 1);
	    if (one[0] == '\n')
		return line.toString("UTF-8");
	    line.write(one[0]);
	}
	return null;
    }

    static String escape(String s) {
	StringBuffer b = new StringBuffer(s.length());
	for (int i = 0; i < s.length(); i++) {
	    char c = s.charAt(i);
	    switch (c) {
	    case '\\': b.append("\\\\"); break;
	    case '\t': b.append("\\t"); break;
	    case '\n': b.append("\\n"); break;
	    case '\r': b.append("\\r"); break;
	    default: b.append(c);
	    }
	}
	return b.toString();
    }

    /** The TAB-separated fields of a line, unescaped. */
    static String[] split(String line) {
	int n = 1;
	for (int i = 0; i < line.length(); i++)
	    if (line.charAt(i) == '\t')
		n++;
	String f[] = new String[n];
	StringBuffer b = new StringBuffer();
	n = 0;
	for (int i = 0; i < line.length(); i++) {
	    char c = line.charAt(i);
	    if (c == '\t') {
		f[n++] = b.toString();
		b.setLength(0);
	    } else if (c == '\\' && i + 1 < line.length()) {
		c = line.charAt(++i);
		b.append(c == 't' ? '\t' : c == 'n' ? '\n' : c == 'r' ? '\r' : c);
	    } else
		b.append(c);
	}
	f[n] = b.toString();
	return f;
    }

    private void close() {
	try {
	    if (socket != null)
		socket.close();
	} catch (IOException e) {
	}
    }
}
