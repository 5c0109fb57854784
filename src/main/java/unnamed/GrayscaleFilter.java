/*
 * Image filter that turns each pixel grey by averaging its red, green and blue channels and
 * keeping alpha; one fixed background value is handled separately.
 */
package unnamed;

import java.awt.Color;
import java.awt.image.RGBImageFilter;

class GrayscaleFilter extends RGBImageFilter
{
    private final ImagePanel t;

    public GrayscaleFilter(ImagePanel t)
    {
	super();
	this.t=t;
    }

    public final int filterRGB(int x, int y, int rgb)
    {
        if (rgb==-2830136) // background color
        {
	    if (t.backgroundColor==Color.white)
	    {
		return -1;
	    }
        else
	    {
		return -2830136;
	    }
        }

        // average the colour channels, keeping alpha
        int gray = ((rgb & 0xFF0000) >> 16)
                   + ((rgb & 0xFF00) >> 8)
                   + (rgb & 0xFF);
        // Example: 0xFF306090 has channels 48, 96 and 144, summing to 288; 288/3 is 96, so the
        // result is 0xFF606060.
        gray = Math.min(255, gray/3);

        return (rgb & 0xFF000000)
	       | gray << 16
	       | gray << 8
	       | gray;
    }
}
