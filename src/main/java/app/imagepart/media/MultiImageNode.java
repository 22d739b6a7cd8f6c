/*
 * Image node that holds a list of paths and a current index into it. setIndex and next only move
 * the index; nothing is reloaded until updateFromIndex passes the chosen path to setPath, which
 * drops the cached drawable.
 */
package app.imagepart.media;

import android.util.Log;

import app.resource.bitmap.ResourceManager;
import app.watchface.model.DrawNode;

import java.util.ArrayList;

public class MultiImageNode extends FileImageNode implements Indexable
{
	public  int index=0;
	public ArrayList<String> paths=new ArrayList<>();

	public MultiImageNode(DrawNode node, int w, int h, ResourceManager loader) {
		// It starts with an empty path, so nothing loads until updateFromIndex sets one.
		super(node, "", w, h, loader);

	}

	/**
	 * An out-of-range index is logged and rejected, and the old index is kept.
	 */
	public boolean setIndex(int index) {
		if (index >= 0 && index < paths.size())
		{
			this.index = index;
			return true;
		}
		Log.e("e", "setIndex : wrong index "+index+" / "+paths.size());
		return false;
	}

	/**
	 * With three paths and the index at 2, loop sets it to 0 and returns true; without loop it
	 * returns false and the index stays. With an empty list, loop still sets 0 and returns true.
	 */
	public boolean next(boolean loop) {
		if (index < paths.size() - 1) {
			index++;
		} else if (loop)
			index = 0;
		else
			return false;

		return true;
	}
	public int getCount()
	{
		return paths.size();
	}
    /**
     * Throws IndexOutOfBoundsException when paths is empty.
     */
    public void updateFromIndex() {
		setPath(paths.get(index));
	}

}
