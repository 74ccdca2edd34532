package connect.widgetspro;

import java.awt.Component;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Graphics;
import java.awt.Panel;
import java.awt.Scrollbar;

/**
 * Shows a component that may be larger than itself, with scroll bars where
 * the component does not fit. The component sits in a viewport panel, so
 * it may ask its parent and grandparent to lay out again when it grows.
 */
public class ScrollingPanel extends Panel
{
    private Component comp;
    private Panel viewport;
    private Scrollbar VBar;
    private Scrollbar HBar;
    private int width;
    private int height;
    private int xOffset;
    private int yOffset;
    private int scrollBarSize = 16;

    public ScrollingPanel(Component comp, int width, int height)
    {
        this.comp = comp;
        this.width = width;
        this.height = height;
        setLayout(null);
        viewport = new Panel();
        viewport.setLayout(null);
        viewport.add(comp);
        VBar = new Scrollbar(Scrollbar.VERTICAL);
        HBar = new Scrollbar(Scrollbar.HORIZONTAL);
        add(viewport);
        add(VBar);
        add(HBar);
    }

    /**
     * Sets the amount scrolled by the arrows of both bars
     */
    public void setScrollLineIncrement(int n)
    {
        VBar.setLineIncrement(n);
        HBar.setLineIncrement(n);
    }

    public Dimension preferredSize()
    {
        return (new Dimension(width, height));
    }

    public Dimension minimumSize()
    {
        return (new Dimension(width, height));
    }

    public void reshape(int x, int y, int w, int h)
    {
        super.reshape(x, y, w, h);
        layout();
    }

    /**
     * Sizes the component to at least the visible area and shows a bar for
     * each direction it does not fit in
     */
    public synchronized void layout()
    {
        Dimension d = size();
        Dimension pref = comp.preferredSize();
        boolean bVert = pref.height > d.height;
        boolean bHoriz = pref.width > d.width - (bVert ? scrollBarSize : 0);
        if (bHoriz && !bVert)
            bVert = pref.height > d.height - scrollBarSize;
        int viewWidth = Math.max(0, d.width - (bVert ? scrollBarSize : 0));
        int viewHeight = Math.max(0, d.height - (bHoriz ? scrollBarSize : 0));
        int compWidth = Math.max(pref.width, viewWidth);
        int compHeight = Math.max(pref.height, viewHeight);

        xOffset = Math.max(0, Math.min(xOffset, compWidth - viewWidth));
        yOffset = Math.max(0, Math.min(yOffset, compHeight - viewHeight));

        viewport.reshape(0, 0, viewWidth, viewHeight);
        comp.reshape(-xOffset, -yOffset, compWidth, compHeight);

        if (bVert) {
            VBar.reshape(viewWidth, 0, scrollBarSize, viewHeight);
            VBar.setValues(yOffset, viewHeight, 0, compHeight);
            VBar.setPageIncrement(viewHeight);
            VBar.show();
        } else
            VBar.hide();

        if (bHoriz) {
            HBar.reshape(0, viewHeight, viewWidth, scrollBarSize);
            HBar.setValues(xOffset, viewWidth, 0, compWidth);
            HBar.setPageIncrement(viewWidth);
            HBar.show();
        } else
            HBar.hide();
    }

    public boolean handleEvent(Event evt)
    {
        switch (evt.id) {
            case Event.SCROLL_LINE_UP:
            case Event.SCROLL_LINE_DOWN:
            case Event.SCROLL_PAGE_UP:
            case Event.SCROLL_PAGE_DOWN:
            case Event.SCROLL_ABSOLUTE:
                if (evt.target == VBar)
                    yOffset = VBar.getValue();
                else if (evt.target == HBar)
                    xOffset = HBar.getValue();
                else
                    break;
                comp.move(-xOffset, -yOffset);
                return (true);
        }

        return (super.handleEvent(evt));
    }

    /**
     * Repaints the panel and the component it shows
     */
    public void update(Graphics g)
    {
        if (g != null)
            paint(g);
        comp.repaint();
    }
}
