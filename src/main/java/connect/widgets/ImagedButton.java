/*
 * An AWT button that draws an image, a text label, or both, on top of what its superclass paints.
 * Eight images cover the normal, pressed, checked and disabled states, with a second "alternate"
 * set of four. The alternate set is used only in toggle mode, where each mouse-up swaps between
 * the two sets. readyCurrentImage picks the image for the current state and reports its size.
 * paint and minimumSize both use that size, along with the display mode and image location, to
 * place the parts and compute the button's size. imageUpdate redoes layout and repaints once an
 * image has fully loaded.
 */
package connect.widgets;

import java.awt.Color;
import java.awt.Dimension;
import java.awt.Event;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Image;
import java.awt.Rectangle;
import java.awt.image.ImageObserver;

public class ImagedButton extends ButtonBlank {

    /**
     * Image positions relative to the label; paint and minimumSize treat any value outside these
     * four as LEFT.
     */
    final static public int LEFT            = 0;
    final static public int RIGHT           = 1;
    final static public int TOP             = 2;
    final static public int BOTTOM          = 3;
    
    /**
     * Set by the label rules and setDisplayMode; any unknown value passed to setDisplayMode
     * becomes DISPLAY_BOTH.
     */
    final static public int DISPLAY_BOTH        = 0;
    final static public int DISPLAY_ONLY_LABEL  = 1;
    final static public int DISPLAY_ONLY_IMAGE  = 2;
    
    private String sLabel;
    private Image imageNormal;
    private Image imagePressed;
    private Image imageDisabled;
    private Image imageChecked;
    private Image imageAlternate;
    private Image imageAltPressed;
    private Image imageAltDisabled;
    private Image imageAltChecked;
    private Image currentImage;
    private ImageObserver imageObserver;
    private boolean bToggleMode = false;
    /**
     * Flipped on each mouse-up while toggle mode is on, and read only while toggle mode is on.
     */
    private boolean bUseImageAlternate = false;
    private int displayMode;
    private int imageLocation;
    /**
     * Zero by default; -3 on the platform branch in the constructor, which lifts every drawn label
     * 3 pixels and selects different TOP/BOTTOM baselines.
     */
    private int osAdjustment;
    /**
     * -1 means no override; only positive values replace the image's own width or height.
     */
    private int userWidth = -1;
    private int userHeight = -1;

    public ImagedButton() {
        this("", -1, true, null, null, LEFT, -1, -1);
    }

    public ImagedButton(String label, int buttonId, boolean bEnabled,
            Image overlay, ImageObserver observer, boolean bImageLeft) {
        this(label, buttonId, bEnabled, overlay, observer, bImageLeft ? LEFT : RIGHT, -1, -1);
    }

    public ImagedButton(String label, int buttonId, boolean bEnabled,
            Image normal, ImageObserver observer, int imgLocation) {
        this(label, buttonId, bEnabled, normal, observer, imgLocation, -1, -1);
    }

    /**
     * All eight state images start as imgNormal, so a button given one image shows it in every
     * state. The label must be non-null, because its length is read; an empty label starts the
     * button in image-only mode. If checkImage reports any status bits, the image is handled as
     * already loaded and layout is redone at once; otherwise loading is started with prepareImage.
     */
    public ImagedButton(String label, int buttonId, boolean bEnabled,
            Image imgNormal, ImageObserver observer, int imgLocation,
            int nImageWidth, int nImageHeight) {
        super(buttonId, bEnabled);
        sLabel = label;
        imageNormal = imgNormal;
        imagePressed = imgNormal;
        imageDisabled = imgNormal;
        imageChecked = imgNormal;
        imageAlternate = imgNormal;
        imageAltPressed = imgNormal;
        imageAltDisabled = imgNormal;
        imageAltChecked = imgNormal;
        if (label.length() == 0)
            displayMode = DISPLAY_ONLY_IMAGE;
        if (observer == null) imageObserver = this;
        else imageObserver = observer;
        if (imgNormal != null) {
            if (checkImage(imgNormal, imageObserver) > 0) {
                imageUpdate(imgNormal, ImageObserver.ALLBITS, 0, 0, 0, 0);
            } else prepareImage(imgNormal, imageObserver);
        }
        imageLocation = imgLocation;
        userWidth = nImageWidth;
        userHeight = nImageHeight;
        // Platform-specific font and text offset for systems whose name starts with "S"
        if (System.getProperty("os.name").startsWith("S")) {
            setFont(new Font("Dialog", Font.PLAIN, 12));
            osAdjustment = -3;
        }
    }

    public void setImageSize(int width, int height) {
        userWidth = width;
        userHeight = height;
    }

    public int getImageLocation() { return imageLocation; }

    public void setImageLocation(int imgLocation) { imageLocation = imgLocation; }

    public boolean getToggleMode() { return bToggleMode; }

    public void setToggleMode(boolean bMode) { bToggleMode = bMode; }

    public Image getNormalImage() { return imageNormal; }

    /**
     * Unlike the other setters, null leaves the current normal image in place instead of choosing
     * a fallback.
     */
    public void setNormalImage(Image overlay) {
        if (overlay != null) imageNormal = overlay;
    }

    /**
     * The pressed image is reused as the checked image.
     */
    public void setImages(Image normal, Image pressed, Image disabled) {
        setImages(normal, pressed, disabled, pressed);
    }

    /**
     * The order matters: normal is set first so that a null pressed image falls back to the new
     * normal, and checked falls back to the pressed image just set. None of these setters repaint.
     */
    public void setImages(Image normal, Image pressed, Image disabled,
            Image checked) {
        setNormalImage(normal);
        setPressedImage(pressed);
        setDisabledImage(disabled);
        setCheckedImage(checked);
    }

    public Image getPressedImage() { return imagePressed; }

    public void setPressedImage(Image overlay) {
        if (overlay == null) {
            imagePressed = imageNormal;
        } else imagePressed = overlay;
    }

    public Image getCheckedImage() { return imageChecked; }

    public void setCheckedImage(Image overlay) {
        if (overlay == null) {
            imageChecked = imagePressed;
        } else imageChecked = overlay;
    }

    public Image getDisabledImage() { return imageDisabled; }

    public void setDisabledImage(Image overlay) {
        if (overlay == null) {
            imageDisabled = imageNormal;
        } else imageDisabled = overlay;
    }

    public Image getAlternateImage() { return imageAlternate; }

    public void setAlternateImage(Image overlay) {
        if (overlay == null) {
            imageAlternate = imageNormal;
        } else imageAlternate = overlay;
    }

    public void setAlternateImages(Image normal, Image pressed, Image disabled) {
        setAlternateImages(normal, pressed, disabled, pressed);
    }

    public void setAlternateImages(Image normal, Image pressed, Image disabled,
            Image checked) {
        setAlternateImage(normal);
        setAltPressedImage(pressed);
        setAltDisabledImage(disabled);
        setAltCheckedImage(checked);
    }

    public Image getAltPressedImage() { return imageAltPressed; }

    public void setAltPressedImage(Image overlay) {
        if (overlay == null) {
            imageAltPressed = imageAlternate;
        } else imageAltPressed = overlay;
    }

    public Image getAltCheckedImage() { return imageAltChecked; }

    public void setAltCheckedImage(Image overlay) {
        if (overlay == null) {
            imageAltChecked = imageAltPressed;
        } else imageAltChecked = overlay;
    }

    public Image getAltDisabledImage() { return imageAltDisabled; }

    public void setAltDisabledImage(Image overlay) {
        if (overlay == null) {
            imageAltDisabled = imageAlternate;
        } else imageAltDisabled = overlay;
    }

    public String getLabel() { return sLabel; }

    /**
     * A non-empty label always switches to DISPLAY_BOTH, which undoes an earlier
     * DISPLAY_ONLY_LABEL; a null label throws because its length is read.
     */
    public void setLabel(String label) {
        sLabel = label;
        if (label.length() == 0) {
            displayMode = DISPLAY_ONLY_IMAGE;
        } else displayMode = DISPLAY_BOTH;
        repaint();
    }

    public void setDisplayMode(int imgDisplayMode) {
        switch (imgDisplayMode) {
        case DISPLAY_ONLY_LABEL:
        case DISPLAY_ONLY_IMAGE:
            displayMode = imgDisplayMode;
            break;
        default:
            displayMode = DISPLAY_BOTH;
            break;
        }
        repaint();
    }

    public int getDisplayMode() { return displayMode; }

    /**
     * Chooses currentImage by priority: disabled, then pressed, then checked, then normal. The
     * alternate version is used only when toggle mode and the alternate flag are both on. When
     * bCheckUserSize is set and both user sizes are positive, it returns early without changing
     * currentImage. Each user size then overrides its own axis: a 16x16 image with userWidth 24
     * gives 24x16. An image that has not finished loading can report -1.
     */
    private Dimension readyCurrentImage(boolean bCheckUserSize) {
        if (displayMode == DISPLAY_ONLY_LABEL)
            return new Dimension(0, 0);
        if (bCheckUserSize && userWidth > 0 && userHeight > 0)
            return new Dimension(userWidth, userHeight);
        Dimension d = new Dimension(0, 0);
        currentImage = null;
        if (isEnabled()) {
            if (isPressed()) {
                if (bToggleMode && bUseImageAlternate) {
                    currentImage = imageAltPressed;
                } else currentImage = imagePressed;
            } else if (isChecked()) {
                if (bToggleMode && bUseImageAlternate) {
                    currentImage = imageAltChecked;
                } else currentImage = imageChecked;
            } else if (bToggleMode && bUseImageAlternate) {
                currentImage = imageAlternate;
            } else currentImage = imageNormal;
        } else if (bToggleMode && bUseImageAlternate) {
            currentImage = imageAltDisabled;
        } else currentImage = imageDisabled;
        if (currentImage != null) {
            d.width = currentImage.getWidth(null);
            d.height = currentImage.getHeight(null);
        }
        if (userWidth > 0) d.width = userWidth;
        if (userHeight > 0) d.height = userHeight;
        return d;
    }

    /**
     * The bounds are shrunk by one so the far edges stay inside the drawable area. The image is
     * centred by default: with r.width 49 and a 16-wide image, x is (49-16)/2 = 16. Then each
     * location moves one axis to a 4-pixel margin.
     */
    public void paint(Graphics g) {
        super.paint(g);
        Rectangle r = bounds();
        r.width--;
        r.height--;
        g.getColor();
        Dimension d = readyCurrentImage(false);
        int x, y;
        if (displayMode != DISPLAY_ONLY_LABEL &&
                (  (d.width > 0 || (d.height > 0 && currentImage != null))  )) {
            x = (r.width - d.width) / 2;
            y = (r.height - d.height) / 2;
            if (displayMode == DISPLAY_ONLY_IMAGE) {
                g.drawImage(currentImage, x, y, d.width, d.height, imageObserver);
                return;
            }
            // The image is drawn first; the clip then keeps the label out of the image area
            switch (imageLocation) {
            case RIGHT:
                x = r.width - 4 - d.width;
                g.drawImage(currentImage, x, y, d.width, d.height, imageObserver);
                g.clipRect(0, 0, x, r.height - 4);
                break;
            case TOP:
                y = 4;
                g.drawImage(currentImage, x, y, d.width, d.height, imageObserver);
                g.clipRect(0, d.height + 4, r.width - 4, r.height - 4);
                break;
            case BOTTOM:
                y = r.height - d.height - 4;
                g.drawImage(currentImage, x, y, d.width, d.height, imageObserver);
                g.clipRect(0, 0, r.width - 4, r.height - d.height - 4);
                break;
            default:
                x = 4;
                g.drawImage(currentImage, x, y, d.width, d.height, imageObserver);
            }
        }
        // Label-only mode uses the BOTTOM rules, which put the baseline near the top edge and
        // centre the text horizontally.
        if (displayMode != DISPLAY_ONLY_IMAGE) {
            FontMetrics fm = getFontMetrics(g.getFont());
            int imgLocation = imageLocation;
            if (displayMode == DISPLAY_ONLY_LABEL)
                imgLocation = BOTTOM;
            switch (imgLocation) {
            case LEFT:
                // Starts the label past the image, which was drawn at x = 4, leaving a 4-pixel gap
                // after it.
                x = d.width + 8;
                // Centres the text vertically: with r.height 23 and max ascent 13, the baseline is
                // (23+13)/2 = 18.
                y = (r.height + fm.getMaxAscent()) / 2;
                break;
            case RIGHT:
                x = 8;
                y = (r.height + fm.getMaxAscent()) / 2;
                break;
            case TOP:
                x = (r.width - fm.stringWidth(sLabel)) / 2;
                if (osAdjustment == 0) {
                    y = r.height - fm.getMaxAscent() + 3;
                } else y = r.height - fm.getMaxAscent() + 8;
                break;
            case BOTTOM:
                x = (r.width - fm.stringWidth(sLabel)) / 2;
                if (osAdjustment == 0) {
                    y = fm.getMaxAscent() + 4;
                } else y = fm.getMaxAscent() + 2;
                break;
            default:
                x = d.width + 8;
                y = (r.height + fm.getMaxAscent()) / 2;
            }
            // A disabled label is drawn twice, first white and offset by one pixel, then gray, for
            // an engraved look; the gray colour and any clip remain set on g.
            if (!isEnabled()) {
                g.setColor(Color.white);
                g.drawString(sLabel, x + 1, y + 1 + osAdjustment);
                g.setColor(Color.gray);
            }
            g.drawString(sLabel, x, y + osAdjustment);
        }
    }

    /**
     * The alternate flag flips before the superclass sees the event, so the next paint already
     * uses the other image set. The flag flips on every MOUSE_UP that reaches this component.
     */
    public boolean handleEvent(Event evt) {
        switch (evt.id) {
        case Event.MOUSE_UP:
            if (bToggleMode) bUseImageAlternate = !bUseImageAlternate;
            break;
        }
        return super.handleEvent(evt);
    }

    /**
     * Each axis is the larger of the current size and the minimum size, so the preferred size
     * never shrinks below what the content needs.
     */
    public Dimension preferredSize() {
        Dimension d = size();
        Dimension theSize = minimumSize();
        return new Dimension(Math.max(d.width, theSize.width),
                             Math.max(d.height, theSize.height));
    }

    /**
     * Passes true to readyCurrentImage so that a full user size is used without looking at the
     * image. A 9-pixel border is added on each axis. Stacked layouts add a 4-pixel gap, and
     * side-by-side layouts add 12, but only when both label and image have size on that axis.
     * Example with LEFT, label 40 wide, font height 15 and a 16x16 image: height is max(15,16)+9 =
     * 25, and width is 40+16+9+12 = 77.
     */
    public Dimension minimumSize() {
        FontMetrics fm = getFontMetrics(getFont());
        Dimension d = new Dimension(0, 0);
        int labelSize;
        Dimension dImage = readyCurrentImage(true);
        if (displayMode == DISPLAY_ONLY_IMAGE) {
            d.width = dImage.width + 9;
            d.height = dImage.height + 9;
        } else {
            int imgLocation = imageLocation;
            // In label-only mode the image size is 0x0, so the BOTTOM branch gives the label width
            // plus 9 by the font height plus 9, with no gap added.
            if (displayMode == DISPLAY_ONLY_LABEL)
                imgLocation = BOTTOM;
            switch (imgLocation) {
            case TOP:
            case BOTTOM:
                {
                    labelSize = fm.getHeight();
                    d.width = Math.max(fm.stringWidth(sLabel), dImage.width) + 9;
                    d.height = labelSize + dImage.height + 9;
                    if (labelSize > 0 && dImage.height > 0)
                        d.height += 4;
                }
                break;

            case LEFT:
            case RIGHT:
            default:
                {
                    labelSize = fm.stringWidth(sLabel);
                    d.height = Math.max(fm.getHeight(), dImage.height) + 9;
                    d.width = labelSize + dImage.width + 9;
                    if (labelSize > 0 && dImage.width > 0)
                        d.width += 12;
                }
                break;
            }
        }
        return d;
    }

    /**
     * Only a report with every ALLBITS bit set counts as loaded. Layout is redone at that point
     * because minimumSize depends on the image size, and returning false stops further updates.
     * Any partial report returns true, so updates keep coming.
     */
    public boolean imageUpdate(Image img, int flags, int x, int y,
            int w, int h) {
        if ((flags & ImageObserver.ALLBITS) == ImageObserver.ALLBITS) {
            invalidate();
            validate();
            repaint();
            return false;
        } else
            return true;
    }
}
