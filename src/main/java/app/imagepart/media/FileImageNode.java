/*
 * Image node that loads a drawable from path through the ResourceManager and caches it until the
 * requested size changes or the path is set again. bounds always starts at 0,0, so its right and
 * bottom hold the cached size, and each loaded or assigned drawable gets those bounds. The scaled
 * flag selects which loader method is used.
 */
package app.imagepart.media;

import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import app.resource.bitmap.ResourceManager;
import app.watchface.model.DrawNode;

import java.util.Objects;

public class FileImageNode extends BaseImageNode
{
    public Drawable drawable = null;
    /**
     * True loads through loader.loadDrawable; false loads through getScaledDrawable.
     */
    public Boolean scaled=false;
    public final ResourceManager loader;
    public String path;
    public final Rect bounds;

    public boolean isAnimated() {
        return false;
    }

    public Drawable loadScaledDrawable(int w, int h) {
        // Cached at 100×100, a call with 100×100 returns the cache, while 120×100 resizes bounds
        // to 0,0,120,100 and reloads. An empty path never loads and returns whatever drawable
        // holds.
        if (!path.isEmpty() && (drawable==null || w!=bounds.width() || h!=bounds.height())){
            bounds.right=w;
            bounds.bottom=h;
            try {
                drawable = scaled ?
                        loader.loadDrawable(path,bounds.width(),bounds.height()):
                        loader.getScaledDrawable(path,bounds.width(),bounds.height()) ;

                if (drawable!=null)
                    drawable.setBounds(bounds);

            } catch (Exception e) {

                e.printStackTrace();
                // Nothing is cached, so the next call at this size loads again.
                drawable = null;
            }
        }
        return drawable;
    }

    public FileImageNode(final DrawNode node, final String path, final int w, final int h, final ResourceManager loader) {
        super(node);
        bounds=new Rect(0,0,w,h);
		this.loader = loader;
		this.path = path;
        // Runs through setPath, so construction also clears the drawable and requests a redraw.
        setPath(this.path);
	}

    public void setDrawable(Drawable drawable) {
        // Setting the same drawable again does nothing and triggers no redraw.
        if (!Objects.equals(this.drawable,drawable)) {
            this.drawable=drawable;
            if (this.drawable!=null)
                this.drawable.setBounds(bounds);
            invalidate();
        }
    }
    /**
     * A null path is ignored. Any other path, even an unchanged one, drops the cache, so the next
     * loadScaledDrawable reloads.
     */
    public void setPath(String path) {
		if(path!=null) {
		    this.path = path;
		    drawable = null;
            invalidate();
		}
	}


}
