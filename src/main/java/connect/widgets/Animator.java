/*
 * Plays an animation from one horizontal image strip in which frame i starts at x = i * width. A
 * background thread calls nextFrame every delay milliseconds, which advances curFrame cyclically
 * and repaints. paint clips to one frame and draws the strip shifted left so that frame shows. The
 * thread field serves both as the thread handle and as the loop's run flag. stop, suspend, reset
 * and setAnimatorImage clear it to end playback. A mouse press is turned into an event with the
 * configured id.
 */
package connect.widgets;

import java.awt.Canvas;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.image.ImageObserver;

public class Animator extends Canvas implements Runnable {
    Image aniFrames;
    ImageObserver imgObserver;
    boolean bOffscreen;
    int numframes, width, height;
    long delay;
    int evtId, curFrame;
    Thread thread;

    public Animator() {
        this(null, null, 0, 0, 0, 0, -1, false);
    }

    public Animator(Image frames, ImageObserver observer,
                    int frameCount, int frameWidth, int frameHeight,
                    long delayTime, int eventId, boolean startup) {
        setAnimatorImage(frames, observer,
                         frameCount, frameWidth, frameHeight);
        delay = delayTime;
        evtId = eventId;
        if(startup) {
            resume();
        }
    }

    public void setAnimatorImage(Image frames, ImageObserver observer,
                                  int frameCount, int frameWidth,
                                  int frameHeight) {
        // Ends any running animation and leaves it stopped with curFrame 0, so callers must call
        // resume to restart.
        stop();
        aniFrames = frames;
        // With no observer given, the canvas itself receives load notifications through
        // imageUpdate below.
        if(observer == null) {
            imgObserver = this;
        }
        else
        {
            imgObserver = observer;
        }
        if(null != aniFrames) {
            //  if loading has progressed, refresh the layout now;
            //  otherwise start loading the image
            if(0 < checkImage(aniFrames, imgObserver)) {
                // Passing ALLBITS makes imageUpdate run its relayout branch even if loading is not
                // yet complete.
                imageUpdate(aniFrames, ImageObserver.ALLBITS,
                            0, 0, // these do not matter
                            0, 0);// these do not matter
            }
            else {
                prepareImage(aniFrames, imgObserver);
            }
        }
        numframes = frameCount;
        width = frameWidth;
        height = frameHeight;

        // The canvas is sized to a single frame, not the whole strip.
        resize(width, height);
        thread = null;
        curFrame = 0;
    }

    public long getFrameDelay() {
        return delay;
    }

    public void setFrameDelay(long delayTime) {
        delay = delayTime;
    }

    public long getClickEventId() {
        return evtId;
    }

    public void setClickEventId(int eventId) {
        evtId = eventId;
    }

    public void run() {
        // The loop exits once thread has been set to null; an interrupted sleep is ignored and the
        // loop continues.
        while(thread != null) {
            nextFrame();
            try {
                Thread.sleep(delay);
            }
            catch(InterruptedException e) {}
        }
    }

    public void suspend() {
        if(thread != null) {
            thread.stop(); // stops the thread rather than suspending it
            thread = null;
        }
    }

    public void stop() {
        if(thread != null) {
            thread.stop();
            thread = null;
        }
    }

    public void resume() {
        // stop, suspend and reset all null the field, so after any of them this branch starts a
        // fresh thread.
        if(thread != null) {
            thread.resume();
        }
        else {
            thread = new Thread(this);

            thread.start();
        }
    }

    public void reset() {
        reset(0);
    }

    public void reset(int resetFrame) {
        if(thread != null) {
            thread.stop();
            thread = null;
        }
        // An out-of-range frame falls back to 0: with 4 frames, reset(4) shows frame 0.
        if((resetFrame < 0) || (resetFrame >= numframes)) {
            curFrame = 0;
        }
        else {
            curFrame = resetFrame;
        }
        repaint();
    }

    public void sleep(long millis) {
        // Pauses the calling thread only while an animation thread exists; otherwise it returns at
        // once.
        if(thread != null) {
            try {
                Thread.sleep(millis);
            }
            catch(InterruptedException e) {
            }
        }
    }

    void nextFrame() {
        // Cycles 0, 1, 2, 0 for three frames; with numframes 0 it stays at 0.
        curFrame++;
        if(curFrame >= numframes) {
            curFrame = 0;
        }
        invalidate();
        repaint();
        repaint();
    }
    // paints directly without clearing the background first
    public void update(Graphics g) {
        if(g != null) {
            paint(g);
        }
    }

    public void paint(Graphics g) {
        int destLeft;

        // Frame 2 at width 32 draws the strip at x = -64, so its pixels 64 to 95 fill the clipped
        // area.
        destLeft = curFrame * width;
        // clip to the area of a single frame
        g.clipRect(0, 0, width, height);
        if(aniFrames != null) {
            // shift the frame strip so the current frame
            // lands in the clipped area
            g.drawImage(aniFrames, -destLeft, 0, imgObserver);
        }
    }

    public boolean handleEvent(Event e) {
        switch(e.id) {
            case Event.MOUSE_DOWN :
                // The press is consumed and replaced by a new event carrying evtId with this
                // canvas as target, which the default constructor sets to -1.
                postEvent(new Event(this, evtId, null));
                return true;
            default:
                return super.handleEvent(e);
        }
    }

    public Dimension preferredSize() {
        // Takes the larger of the current size and the single-frame size on each axis.
        Dimension pSet = size();
        Dimension mSet = minimumSize();
        return(new Dimension(Math.max(pSet.width,mSet.width),
                             Math.max(pSet.height,mSet.height)));
    }

    public synchronized Dimension minimumSize() {
        return(new Dimension(width, height));
    }

    public boolean imageUpdate(Image img,
                               int flags,
                               int x,
                               int y,
                               int w,
                               int h) {
        // Returning false once all bits have arrived stops further notifications; true keeps them
        // coming.
        if((flags & ALLBITS) == ALLBITS) {
            // image fully loaded: re-layout and redraw
            invalidate();
            validate();
            repaint();
            return false;
        }
        return true;
    }
}
